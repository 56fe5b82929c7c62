package com.calrivik.cpm.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Klasse zur Speicherung von Vendor Parts und den eventuell enthaltenen
 * Materialien
 * 
 * <p>Java class for VendorPart complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VendorPart", propOrder = {
    "amount",
    "complianceStates",
    "material"
})
public class VendorPart {

    // amount is optional and never created lazily. Changing propOrder changes the element order
    // written, and the order the schema expects.
    protected Amount amount;
    protected List<ComplianceState> complianceStates;
    protected List<Material> material;
    // id is required. CommercialPart.vendorPartIds refers to it only by string, with no check in
    // this class.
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
        if (complianceStates == null) {
            complianceStates = new ArrayList<ComplianceState>();
        }
        return this.complianceStates;
    }

    /**
     * Gets the value of the material property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the material property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getMaterial().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Material }
     * 
     * 
     */
    public List<Material> getMaterial() {
        // The list is created on first access. An unfetched list stays null and writes no material
        // elements.
        if (material == null) {
            material = new ArrayList<Material>();
        }
        return this.material;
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
