package com.calrivik.cpm.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Klasse zur Speicherung von CommercialParts und der Vendor Parts, welche sie
 * repräsentieren
 * 
 * <p>Java class for CommercialPart complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommercialPart", propOrder = {
    "complianceStates",
    "vendorPartIds"
})
public class CommercialPart {

    // The list holds plain ComplianceState. A ComplianceStateWithGradingTime placed here is
    // written with xsi:type, which the XmlSeeAlso on ComplianceState makes possible.
    protected List<ComplianceState> complianceStates;
    // These ids are plain strings with no XmlIDREF. Nothing here checks that each one matches a
    // VendorPart, and duplicates are kept. An empty list is accepted despite required.
    @XmlElement(required = true)
    protected List<String> vendorPartIds;
    // id is optional and name is required, so code that indexes parts by id must handle a null id.
    @XmlAttribute(namespace = "http://pe-international.com/cpm/model")
    protected String id;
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
     * {@link ComplianceState }
     * 
     * 
     */
    public List<ComplianceState> getComplianceStates() {
        // The list is created on first access. With FIELD access, an unfetched list stays null.
        if (complianceStates == null) {
            complianceStates = new ArrayList<ComplianceState>();
        }
        return this.complianceStates;
    }

    /**
     * Gets the value of the vendorPartIds property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the vendorPartIds property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getVendorPartIds().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getVendorPartIds() {
        // This uses the same lazy creation as getComplianceStates.
        if (vendorPartIds == null) {
            vendorPartIds = new ArrayList<String>();
        }
        return this.vendorPartIds;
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

}
