package com.teamcenter.rac.vns.xml.session.vns;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for LayoutState complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="LayoutState">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="NextIDMap4ViewSecondaryID" type="{}NextIDList"/>
 *         &lt;element name="NextIDMap4PrimaryID" type="{}NextIDList"/>
 *       &lt;/sequence>
 *       &lt;attribute name="Name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="NextCycleIndex" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="ApplicationCategoryID" use="required" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayoutState", propOrder = {
    "nextIDMap4ViewSecondaryID",
    "nextIDMap4PrimaryID"
})
public class LayoutState {

    // Both NextIDList elements are required and are written in propOrder sequence, the
    // secondary-id list first. Swapping them in propOrder changes the XML order.
    @XmlElement(name = "NextIDMap4ViewSecondaryID", required = true)
    protected NextIDList nextIDMap4ViewSecondaryID;
    @XmlElement(name = "NextIDMap4PrimaryID", required = true)
    protected NextIDList nextIDMap4PrimaryID;
    @XmlAttribute(name = "Name", required = true)
    protected String name;
    // Primitive int. If a document omits the attribute, the field defaults to 0 when read.
    @XmlAttribute(name = "NextCycleIndex", required = true)
    protected int nextCycleIndex;
    // Whitespace is collapsed on read, as for the other NMTOKEN attributes.
    @XmlAttribute(name = "ApplicationCategoryID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String applicationCategoryID;

    /**
     * Gets the value of the nextIDMap4ViewSecondaryID property.
     *
     * @return
     *     possible object is
     *     {@link NextIDList }
     *
     */
    public NextIDList getNextIDMap4ViewSecondaryID() {
        return nextIDMap4ViewSecondaryID;
    }

    /**
     * Sets the value of the nextIDMap4ViewSecondaryID property.
     *
     * @param value
     *     allowed object is
     *     {@link NextIDList }
     *
     */
    public void setNextIDMap4ViewSecondaryID(NextIDList value) {
        this.nextIDMap4ViewSecondaryID = value;
    }

    /**
     * Returns true if the nextIDMap4ViewSecondaryID property is set.
     *
     */
    public boolean isSetNextIDMap4ViewSecondaryID() {
        // Only a null check. An empty NextIDList still counts as set, unlike the list-typed
        // properties, where empty means unset.
        return (this.nextIDMap4ViewSecondaryID != null);
    }

    /**
     * Gets the value of the nextIDMap4PrimaryID property.
     *
     * @return
     *     possible object is
     *     {@link NextIDList }
     *
     */
    public NextIDList getNextIDMap4PrimaryID() {
        return nextIDMap4PrimaryID;
    }

    /**
     * Sets the value of the nextIDMap4PrimaryID property.
     *
     * @param value
     *     allowed object is
     *     {@link NextIDList }
     *
     */
    public void setNextIDMap4PrimaryID(NextIDList value) {
        this.nextIDMap4PrimaryID = value;
    }

    /**
     * Returns true if the nextIDMap4PrimaryID property is set.
     *
     */
    public boolean isSetNextIDMap4PrimaryID() {
        return (this.nextIDMap4PrimaryID != null);
    }

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Returns true if the name property is set.
     *
     */
    public boolean isSetName() {
        // Any non-null name counts as set. The content is not checked.
        return (this.name!= null);
    }

    /**
     * Gets the value of the nextCycleIndex property.
     *
     */
    public int getNextCycleIndex() {
        return nextCycleIndex;
    }

    /**
     * Sets the value of the nextCycleIndex property.
     *
     */
    public void setNextCycleIndex(int value) {
        // Stores any int, with no range check.
        this.nextCycleIndex = value;
    }

    /**
     * Returns true if the nextCycleIndex property is set.
     *
     */
    public boolean isSetNextCycleIndex() {
        // Always true because an int field has no unset state. A 0 left by a missing attribute is
        // also reported as set.
        return true;
    }

    /**
     * Gets the value of the applicationCategoryID property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getApplicationCategoryID() {
        return applicationCategoryID;
    }

    /**
     * Sets the value of the applicationCategoryID property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setApplicationCategoryID(String value) {
        this.applicationCategoryID = value;
    }

    /**
     * Returns true if the applicationCategoryID property is set.
     *
     */
    public boolean isSetApplicationCategoryID() {
        // Null only until a value is set or read, although the attribute is required.
        return (this.applicationCategoryID!= null);
    }

}
