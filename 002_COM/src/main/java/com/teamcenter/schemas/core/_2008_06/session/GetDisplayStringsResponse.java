package com.teamcenter.schemas.core._2008_06.session;

import com.teamcenter.schemas.soa._2006_03.base.ServiceData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="output" type="{http://teamcenter.com/Schemas/Core/2008-06/Session}GetDisplayStringsOutput" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ServiceData"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "output",
    "serviceData"
})
@XmlRootElement(name = "GetDisplayStringsResponse")
public class GetDisplayStringsResponse implements Serializable
{

    // This field has no annotation, so it binds to element output in the Session namespace from
    // package-info. propOrder keeps it before ServiceData, as the schema sequence requires.
    protected List<GetDisplayStringsOutput> output;
    // ServiceData belongs to the Base namespace, so the namespace must be named here rather than
    // taken from the package default.
    @XmlElement(name = "ServiceData", namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base", required = true)
    protected ServiceData serviceData;

    /**
     * Gets the value of the output property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the output property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOutput().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link GetDisplayStringsOutput }
     * 
     * 
     * @return
     *     The value of the output property.
     */
    public List<GetDisplayStringsOutput> getOutput() {
        // This never returns null. An empty list is created on demand, and edits to it go straight
        // into this response.
        if (output == null) {
            output = new ArrayList<GetDisplayStringsOutput>();
        }
        return this.output;
    }

    /**
     * Gets whether or not the output property is set.
     * 
     * @return
     *     true if and only if the output property has been set.
     */
    public boolean isSetOutput() {
        // This is false for an empty list as well as for a list that was never created.
        return ((this.output!= null)  && (!this.output.isEmpty()));
    }

    /**
     * Unsets the output property.
     * 
     */
    public void unsetOutput() {
        this.output = null;
    }

    /**
     * Gets the value of the serviceData property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceData }
     *     
     */
    public ServiceData getServiceData() {
        return serviceData;
    }

    /**
     * Sets the value of the serviceData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceData }
     *     
     */
    public void setServiceData(ServiceData value) {
        // Null is accepted even though the element is marked required. isSetServiceData then
        // reports false.
        this.serviceData = value;
    }

    /**
     * Gets whether or not the serviceData property is set.
     * 
     * @return
     *     true if and only if the serviceData property has been set.
     */
    public boolean isSetServiceData() {
        return (this.serviceData!= null);
    }

}
