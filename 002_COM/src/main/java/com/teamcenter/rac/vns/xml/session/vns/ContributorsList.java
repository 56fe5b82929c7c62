package com.teamcenter.rac.vns.xml.session.vns;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ContributorsList complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ContributorsList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Contributors" type="{}Contributors" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContributorsList", propOrder = {
    "contributors"
})
public class ContributorsList {

    // Zero or more Contributors entries. The list stays null until the getter or unmarshalling
    // creates it.
    @XmlElement(name = "Contributors")
    protected List<Contributors> contributors;

    /**
     * Gets the value of the contributors property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the contributors property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContributors().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Contributors }
     *
     *
     */
    public List<Contributors> getContributors() {
        // Allocated on first read, so the returned list is never null and always live.
        if (contributors == null) {
            contributors = new ArrayList<Contributors>();
        }
        return this.contributors;
    }

    /**
     * Returns true if the contributors property is set.
     *
     */
    public boolean isSetContributors() {
        // Null and empty are both unset. Calling the getter alone leaves this false until an
        // element is added.
        return ((this.contributors != null)&&(!this.contributors.isEmpty()));
    }

    /**
     * Unsets the contributors property.
     *
     */
    public void unsetContributors() {
        // Drops the list reference. Changes made afterwards through a previously returned list are
        // not marshalled.
        this.contributors = null;
    }

}
