package com.calrivik.cpm.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Klasse für zusammengeschnürte Statusinformationen, welche aus
 * Comp. State und einer Message besteht.
 * 
 * <p>Java class for StatusInfo complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatusInfo", propOrder = {
    "complianceState",
    "message"
})
public class StatusInfo {

    // Both elements are required but unchecked, so the getters return null on a new object.
    // complianceState is declared as the base type, so a subclass instance is written with
    // xsi:type.
    @XmlElement(required = true)
    protected ComplianceState complianceState;
    @XmlElement(required = true)
    protected Message message;

    /**
     * Gets the value of the complianceState property.
     * 
     * @return
     *     possible object is
     *     {@link ComplianceState }
     *     
     */
    public ComplianceState getComplianceState() {
        return complianceState;
    }

    /**
     * Sets the value of the complianceState property.
     * 
     * @param value
     *     allowed object is
     *     {@link ComplianceState }
     *     
     */
    public void setComplianceState(ComplianceState value) {
        this.complianceState = value;
    }

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link Message }
     *     
     */
    public Message getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link Message }
     *     
     */
    public void setMessage(Message value) {
        this.message = value;
    }

}
