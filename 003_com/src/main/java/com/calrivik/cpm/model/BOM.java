package com.calrivik.cpm.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BOM element declaration.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "complianceStates",
    "amount",
    "structure",
    "substanceEntries",
    "commercialPart",
    "vendorPart",
    "validationMessage"
})
@XmlRootElement(name = "BOM")
public class BOM {

    // BOM is the only root element in this model; every other class appears nested inside it. With
    // FIELD access the marshaller reads these fields directly, not the getters. A list that was
    // never fetched therefore stays null and writes no elements. Elements are written in propOrder
    // order, so renaming a field also means updating propOrder, or creating the JAXBContext fails.
    @XmlElement(required = true)
    protected List<ComplianceStateWithGradingTime> complianceStates;
    // amount, structure and substanceEntries are never created lazily, so their getters return
    // null when the element is absent.
    protected Amount amount;
    protected Structure structure;
    // This is a wrapper element. A missing wrapper (null) and an empty wrapper are different
    // states and marshal differently.
    protected BOM.SubstanceEntries substanceEntries;
    protected List<CommercialPart> commercialPart;
    protected List<VendorPart> vendorPart;
    protected List<Message> validationMessage;
    // id and name are required. version is optional and null when absent. All three attributes
    // must be in the model namespace.
    @XmlAttribute(namespace = "http://pe-international.com/cpm/model", required = true)
    protected String id;
    @XmlAttribute(namespace = "http://pe-international.com/cpm/model")
    protected String version;
    @XmlAttribute(namespace = "http://pe-international.com/cpm/model", required = true)
    protected String name;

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
     * {@link ComplianceStateWithGradingTime }
     * 
     * 
     */
    public List<ComplianceStateWithGradingTime> getComplianceStates() {
        // The first call stores a new empty list and returns that same list. Later adds and
        // removes change this BOM directly.
        if (complianceStates == null) {
            complianceStates = new ArrayList<ComplianceStateWithGradingTime>();
        }
        return this.complianceStates;
    }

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
     * Gets the value of the structure property.
     * 
     * @return
     *     possible object is
     *     {@link Structure }
     *     
     */
    public Structure getStructure() {
        return structure;
    }

    /**
     * Sets the value of the structure property.
     * 
     * @param value
     *     allowed object is
     *     {@link Structure }
     *     
     */
    public void setStructure(Structure value) {
        this.structure = value;
    }

    /**
     * Gets the value of the substanceEntries property.
     * 
     * @return
     *     possible object is
     *     {@link BOM.SubstanceEntries }
     *     
     */
    public BOM.SubstanceEntries getSubstanceEntries() {
        return substanceEntries;
    }

    /**
     * Sets the value of the substanceEntries property.
     * 
     * @param value
     *     allowed object is
     *     {@link BOM.SubstanceEntries }
     *     
     */
    public void setSubstanceEntries(BOM.SubstanceEntries value) {
        this.substanceEntries = value;
    }

    /**
     * Gets the value of the commercialPart property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the commercialPart property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getCommercialPart().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link CommercialPart }
     * 
     * 
     */
    public List<CommercialPart> getCommercialPart() {
        // The returned list is the stored one, so clearing it removes the parts from this BOM.
        if (commercialPart == null) {
            commercialPart = new ArrayList<CommercialPart>();
        }
        return this.commercialPart;
    }

    /**
     * Gets the value of the vendorPart property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the vendorPart property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getVendorPart().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link VendorPart }
     * 
     * 
     */
    public List<VendorPart> getVendorPart() {
        // This uses the same lazy creation as getComplianceStates.
        if (vendorPart == null) {
            vendorPart = new ArrayList<VendorPart>();
        }
        return this.vendorPart;
    }

    /**
     * Gets the value of the validationMessage property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the validationMessage property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getValidationMessage().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Message }
     * 
     * 
     */
    public List<Message> getValidationMessage() {
        // This uses the same lazy creation. The list order is the order in which messages are
        // written.
        if (validationMessage == null) {
            validationMessage = new ArrayList<Message>();
        }
        return this.validationMessage;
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

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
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
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "substance"
    })
    public static class SubstanceEntries {

        // Entries are written as repeated substance elements inside the SubstanceEntries wrapper.
        protected List<Substance> substance;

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
         * {@link Substance }
         * 
         * 
         */
        public List<Substance> getSubstance() {
            // The list is created on first access. It stays null, and writes nothing, if it is
            // never fetched.
            if (substance == null) {
                substance = new ArrayList<Substance>();
            }
            return this.substance;
        }

    }

}
