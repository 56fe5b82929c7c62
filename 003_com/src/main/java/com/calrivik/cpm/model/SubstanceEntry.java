package com.calrivik.cpm.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Klasse zur Speicherung von Substanzen und Statusinfos
 * 
 * <p>Java class for SubstanceEntry complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubstanceEntry", propOrder = {
    "amount",
    "statusInfos"
})
public class SubstanceEntry {

    // amount is optional and null when absent. Elements are written in the order amount, then
    // statusInfos. substanceId is a required plain string that is not resolved against any
    // Substance here.
    protected Amount amount;
    protected List<StatusInfo> statusInfos;
    @XmlAttribute(namespace = "http://pe-international.com/cpm/model", required = true)
    protected String substanceId;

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
     * Gets the value of the statusInfos property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the statusInfos property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getStatusInfos().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link StatusInfo }
     * 
     * 
     */
    public List<StatusInfo> getStatusInfos() {
        // The list is created on first access. Status infos are written in list order.
        if (statusInfos == null) {
            statusInfos = new ArrayList<StatusInfo>();
        }
        return this.statusInfos;
    }

    /**
     * Gets the value of the substanceId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubstanceId() {
        return substanceId;
    }

    /**
     * Sets the value of the substanceId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubstanceId(String value) {
        this.substanceId = value;
    }

}
