package com.calrivik.cpm.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Klasse zur Speicherung von Materialien eines Vendor Parts
 * 
 * <p>Java class for Material complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Material", propOrder = {
    "amount",
    "complianceStates",
    "substance"
})
public class Material {

    // amount is optional and never created lazily, so it is null when absent.
    protected Amount amount;
    protected List<ComplianceState> complianceStates;
    // The repeated substance elements hold SubstanceEntry, not Substance. The link to a Substance
    // is only the entry's substanceId string.
    protected List<SubstanceEntry> substance;
    // name is typed anySimpleType in the schema, so no string restrictions apply. It is optional,
    // while id is required.
    @XmlAttribute(namespace = "http://pe-international.com/cpm/model")
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    @XmlAttribute(namespace = "http://pe-international.com/cpm/model", required = true)
    protected String id;

    /**
     * Gets the value of the amount property.
     * 
     * @return
     *     possible object is
     *     {@link Amount }
     *     
     */
    public Amount getAmount() {
        return amount;
    }

    /**
     * Sets the value of the amount property.
     * 
     * @param value
     *     allowed object is
     *     {@link Amount }
     *     
     */
    public void setAmount(Amount value) {
        this.amount = value;
    }

    /**
     * Gets the value of the complianceStates property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the complianceStates property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getComplianceStates().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ComplianceState }
     * 
     * 
     */
    public List<ComplianceState> getComplianceStates() {
        // The list is created on first access, and the returned list is the stored one. With FIELD
        // access, an unfetched list stays null and writes nothing.
        if (complianceStates == null) {
            complianceStates = new ArrayList<ComplianceState>();
        }
        return this.complianceStates;
    }

    /**
     * Gets the value of the substance property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the substance property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getSubstance().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link SubstanceEntry }
     * 
     * 
     */
    public List<SubstanceEntry> getSubstance() {
        // This uses the same lazy creation. List order is the order in which the substance
        // elements are written.
        if (substance == null) {
            substance = new ArrayList<SubstanceEntry>();
        }
        return this.substance;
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
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
