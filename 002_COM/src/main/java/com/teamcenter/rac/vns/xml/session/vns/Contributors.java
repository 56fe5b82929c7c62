package com.teamcenter.rac.vns.xml.session.vns;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for Contributors complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Contributors">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PrimaryContribution" type="{}PrimaryContribution" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ViewKey" use="required" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Contributors", propOrder = {
    "primaryContribution"
})
public class Contributors {

    // Null until first read through the getter or filled by unmarshalling. Holds zero or more
    // contributions.
    @XmlElement(name = "PrimaryContribution")
    protected List<PrimaryContribution> primaryContribution;
    // CollapsedStringAdapter trims the value and collapses internal whitespace runs on read, so "
    // a  b " becomes "a b". Values written out are not altered.
    @XmlAttribute(name = "ViewKey", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String viewKey;

    /**
     * Gets the value of the primaryContribution property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the primaryContribution property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPrimaryContribution().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PrimaryContribution }
     *
     *
     */
    public List<PrimaryContribution> getPrimaryContribution() {
        // Lazily created so that getPrimaryContribution().add(...) works on a new instance. This
        // read does not make isSetPrimaryContribution true.
        if (primaryContribution == null) {
            primaryContribution = new ArrayList<PrimaryContribution>();
        }
        return this.primaryContribution;
    }

    /**
     * Returns true if the primaryContribution property is set.
     *
     */
    public boolean isSetPrimaryContribution() {
        // Reports false for both null and empty lists. Only a list with at least one element
        // counts as set.
        return ((this.primaryContribution != null)&&(!this.primaryContribution.isEmpty()));
    }

    /**
     * Unsets the primaryContribution property.
     *
     */
    public void unsetPrimaryContribution() {
        // Detaches the list. A list obtained earlier from the getter is no longer connected, and
        // the next getter call creates a fresh empty list.
        this.primaryContribution = null;
    }

    /**
     * Gets the value of the viewKey property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getViewKey() {
        return viewKey;
    }

    /**
     * Sets the value of the viewKey property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setViewKey(String value) {
        this.viewKey = value;
    }

    /**
     * Returns true if the viewKey property is set.
     *
     */
    public boolean isSetViewKey() {
        // The attribute is required in the schema, yet this returns false until a value is set or
        // read.
        return (this.viewKey!= null);
    }

}
