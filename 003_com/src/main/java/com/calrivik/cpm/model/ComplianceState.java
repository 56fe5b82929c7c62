package com.calrivik.cpm.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Klasse zur Speicherung des Compliance State 
 * 
 * <p>Java class for ComplianceState complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComplianceState", propOrder = {
    "regulation",
    "value",
    "authorizedValue"
})
@XmlSeeAlso({
    // This registers the subclass with any JAXBContext built from ComplianceState. Subclass
    // instances in ComplianceState-typed fields are then written with xsi:type and read back as
    // the subclass.
    ComplianceStateWithGradingTime.class
})
public class ComplianceState {

    // regulation and value are required but not checked; the setters accept null. These are child
    // elements, namespace-qualified by the package-level elementFormDefault.
    @XmlElement(required = true)
    protected Regulation regulation;
    @XmlElement(required = true)
    protected ComplianceValue value;
    // authorizedValue is optional and null when the element is absent.
    protected ComplianceValue authorizedValue;

    /**
     * Gets the value of the regulation property.
     * 
     * @return
     *     possible object is
     *     {@link Regulation }
     *     
     */
    public Regulation getRegulation() {
        return regulation;
    }

    /**
     * Sets the value of the regulation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Regulation }
     *     
     */
    public void setRegulation(Regulation value) {
        this.regulation = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link ComplianceValue }
     *     
     */
    public ComplianceValue getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link ComplianceValue }
     *     
     */
    public void setValue(ComplianceValue value) {
        this.value = value;
    }

    /**
     * Gets the value of the authorizedValue property.
     * 
     * @return
     *     possible object is
     *     {@link ComplianceValue }
     *     
     */
    public ComplianceValue getAuthorizedValue() {
        return authorizedValue;
    }

    /**
     * Sets the value of the authorizedValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link ComplianceValue }
     *     
     */
    public void setAuthorizedValue(ComplianceValue value) {
        this.authorizedValue = value;
    }

}
