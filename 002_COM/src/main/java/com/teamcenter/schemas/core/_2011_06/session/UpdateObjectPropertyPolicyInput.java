package com.teamcenter.schemas.core._2011_06.session;

import com.teamcenter.schemas.soa._2006_03.base.PolicyType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * propOrder writes every addProperties element before any removeProperties element. Fields are
 * bound directly, so either list stays null after unmarshalling when its elements are absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "addProperties",
    "removeProperties"
})
@XmlRootElement(name = "UpdateObjectPropertyPolicyInput")
public class UpdateObjectPropertyPolicyInput
    implements Serializable
{

    // Each entry becomes its own repeated element. A null list and an empty list both write
    // nothing, so they look the same on the wire.
    protected List<PolicyType> addProperties;
    protected List<PolicyType> removeProperties;
    // Read and written as an attribute through Adapter1. required is not enforced; setPolicyID
    // accepts null, and a null policyID writes no attribute.
    @XmlAttribute(name = "policyID", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String policyID;

    /**
     * Gets the value of the addProperties property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the addProperties property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAddProperties().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PolicyType }
     * 
     * 
     */
    public List<PolicyType> getAddProperties() {
        // Created on first access so callers always get a list they can add to.
        if (addProperties == null) {
            addProperties = new ArrayList<PolicyType>();
        }
        return this.addProperties;
    }

    // Null and empty both count as unset.
    public boolean isSetAddProperties() {
        return ((this.addProperties!= null)&&(!this.addProperties.isEmpty()));
    }

    // Lists fetched earlier stay detached; the next getter call makes a new one.
    public void unsetAddProperties() {
        this.addProperties = null;
    }

    /**
     * Gets the value of the removeProperties property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the removeProperties property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRemoveProperties().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PolicyType }
     * 
     * 
     */
    public List<PolicyType> getRemoveProperties() {
        // Created on first access, independently of addProperties.
        if (removeProperties == null) {
            removeProperties = new ArrayList<PolicyType>();
        }
        return this.removeProperties;
    }

    // Null and empty both count as unset.
    public boolean isSetRemoveProperties() {
        return ((this.removeProperties!= null)&&(!this.removeProperties.isEmpty()));
    }

    // Lists fetched earlier stay detached; the next getter call makes a new one.
    public void unsetRemoveProperties() {
        this.removeProperties = null;
    }

    /**
     * Gets the value of the policyID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPolicyID() {
        return policyID;
    }

    /**
     * Sets the value of the policyID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPolicyID(String value) {
        this.policyID = value;
    }

    public boolean isSetPolicyID() {
        return (this.policyID!= null);
    }

}
