package com.calrivik.cpm.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Klasse für die Speicherung von CommercialPartNodes und Comm. Parts.
 * 
 * <p>Java class for CommercialPartNode complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommercialPartNode", propOrder = {
    "complianceStates",
    "commercialPartNode"
})
public class CommercialPartNode {

    // Nodes nest through commercialPartNode to form a tree below Structure. Nothing here prevents
    // a node from being added inside its own subtree.
    protected List<ComplianceState> complianceStates;
    protected List<CommercialPartNode> commercialPartNode;
    // amount is boxed so that an absent attribute stays null. Because the marshaller reads the
    // field, reading and then rewriting a document keeps the attribute absent rather than writing
    // 1.
    @XmlAttribute(namespace = "http://pe-international.com/cpm/model")
    protected Integer amount;
    // commercialPartId is required. No lookup against CommercialPart ids happens in this class.
    @XmlAttribute(namespace = "http://pe-international.com/cpm/model", required = true)
    protected String commercialPartId;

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
     * Gets the value of the commercialPartNode property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the commercialPartNode property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getCommercialPartNode().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link CommercialPartNode }
     * 
     * 
     */
    public List<CommercialPartNode> getCommercialPartNode() {
        if (commercialPartNode == null) {
            commercialPartNode = new ArrayList<CommercialPartNode>();
        }
        return this.commercialPartNode;
    }

    /**
     * Gets the value of the amount property.
     * 
     * @return
     *     the amount, or 1 if it is not set
     *     
     */
    public int getAmount() {
        // An absent amount reads as 1. A node without the attribute and one with amount="1" give
        // the same result here but marshal differently. Zero and negative values are returned
        // unchanged.
        if (amount == null) {
            return  1;
        } else {
            // Unboxing cannot throw here because null was handled above.
            return amount;
        }
    }

    /**
     * Sets the value of the amount property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setAmount(Integer value) {
        // Passing null restores the default, so getAmount returns 1 again.
        this.amount = value;
    }

    /**
     * Gets the value of the commercialPartId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCommercialPartId() {
        return commercialPartId;
    }

    /**
     * Sets the value of the commercialPartId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCommercialPartId(String value) {
        this.commercialPartId = value;
    }

}
