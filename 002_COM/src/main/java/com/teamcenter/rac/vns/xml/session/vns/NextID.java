package com.teamcenter.rac.vns.xml.session.vns;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NextID complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="NextID">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="ViewID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="NextID" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NextID")
public class NextID {

    @XmlAttribute(name = "ViewID")
    protected String viewID;
    /**
     * Boxed Integer so that the optional attribute can be absent (null), which isSetNextID
     * reports.
     */
    @XmlAttribute(name = "NextID")
    protected Integer nextID;

    /**
     * Gets the value of the viewID property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getViewID() {
        return viewID;
    }

    /**
     * Sets the value of the viewID property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setViewID(String value) {
        this.viewID = value;
    }

    /**
     * Returns true if the viewID property is set.
     *
     */
    public boolean isSetViewID() {
        return (this.viewID!= null);
    }

    /**
     * Gets the value of the nextID property.
     *
     */
    public int getNextID() {
        // Unboxes the stored Integer, so call this only after isSetNextID() has returned true.
        return nextID;
    }

    /**
     * Sets the value of the nextID property.
     *
     */
    public void setNextID(int value) {
        // Autoboxed on store. Any value, including 0, makes isSetNextID return true.
        this.nextID = value;
    }

    /**
     * Returns true if the nextID property is set.
     *
     */
    public boolean isSetNextID() {
        return (this.nextID!= null);
    }

    /**
     * Unsets the nextID property.
     *
     */
    public void unsetNextID() {
        // Afterwards the NextID attribute is left out when marshalling, and the getter must not be
        // called.
        this.nextID = null;
    }

}
