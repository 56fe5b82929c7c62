package com.teamcenter.schemas.core._2011_06.session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * Fields are bound directly, so cacheTickets stays null after unmarshalling when no element
 * appears; name is an attribute and takes no place in propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Feature", propOrder = {
    "cacheTickets"
})
public class Feature
    implements Serializable
{

    protected List<CacheTickets> cacheTickets;
    // Read and written as an XML attribute through Adapter1. required is not enforced here;
    // setName accepts null, and a null name writes no attribute.
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String name;

    /**
     * Gets the value of the cacheTickets property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cacheTickets property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCacheTickets().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CacheTickets }
     * 
     * 
     */
    public List<CacheTickets> getCacheTickets() {
        // Created on first access so callers always get a live list.
        if (cacheTickets == null) {
            cacheTickets = new ArrayList<CacheTickets>();
        }
        return this.cacheTickets;
    }

    // Null and empty both count as unset.
    public boolean isSetCacheTickets() {
        return ((this.cacheTickets!= null)&&(!this.cacheTickets.isEmpty()));
    }

    // Earlier references to the list stay detached after this call.
    public void unsetCacheTickets() {
        this.cacheTickets = null;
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

    public boolean isSetName() {
        return (this.name!= null);
    }

}
