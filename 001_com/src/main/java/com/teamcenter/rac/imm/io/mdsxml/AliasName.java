package com.teamcenter.rac.imm.io.mdsxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * This is an anonymous type (empty XmlType name) holding text content plus a required
 * sysTargetUnit attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
public class AliasName {

    @XmlValue
    protected String value;
    @XmlAttribute(required = true)
    protected String sysTargetUnit;
    // This field is transient, so it is never read from or written to XML. Every instance,
    // including ones built by unmarshalling, starts with "aliasName".
    @XmlTransient
    public String tagName = "aliasName";
    
    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the sysTargetUnit property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSysTargetUnit() {
        return sysTargetUnit;
    }

    /**
     * Sets the value of the sysTargetUnit property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSysTargetUnit(String value) {
        this.sysTargetUnit = value;
    }

}
