package com.teamcenter.rac.vns.xml.session.vns;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NextIDList complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="NextIDList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="NextID" type="{}NextID" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NextIDList", propOrder = {
    "nextID"
})
public class NextIDList {

    // Zero or more NextID entries. Stays null until the getter or unmarshalling creates it.
    @XmlElement(name = "NextID")
    protected List<NextID> nextID;

    /**
     * Gets the value of the nextID property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the nextID property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNextID().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NextID }
     *
     *
     */
    public List<NextID> getNextID() {
        // Created on first read, so the returned list is never null and is the live backing list.
        if (nextID == null) {
            nextID = new ArrayList<NextID>();
        }
        return this.nextID;
    }

    /**
     * Returns true if the nextID property is set.
     *
     */
    public boolean isSetNextID() {
        // Null and empty both count as unset. Reading through the getter alone leaves this false.
        return ((this.nextID != null)&&(!this.nextID.isEmpty()));
    }

    /**
     * Unsets the nextID property.
     *
     */
    public void unsetNextID() {
        // Detaches the list. A list returned earlier is no longer connected, and the next getter
        // call creates a new empty one.
        this.nextID = null;
    }

}
