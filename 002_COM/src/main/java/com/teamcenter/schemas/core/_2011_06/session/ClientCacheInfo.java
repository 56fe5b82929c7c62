package com.teamcenter.schemas.core._2011_06.session;

import com.teamcenter.schemas.soa._2006_03.base.PartialErrors;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so unmarshalling fills features without calling getFeatures and
 * leaves it null when no element appears. propOrder fixes the output order: features first, then
 * PartialErrors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "features",
    "partialErrors"
})
@XmlRootElement(name = "ClientCacheInfo")
public class ClientCacheInfo
    implements Serializable
{

    protected List<Feature> features;
    // Uses the Base namespace instead of this package's. required only describes the schema;
    // setPartialErrors still accepts null.
    @XmlElement(name = "PartialErrors", namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base", required = true)
    protected PartialErrors partialErrors;

    /**
     * Gets the value of the features property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the features property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFeatures().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Feature }
     * 
     * 
     */
    public List<Feature> getFeatures() {
        // Created on first access so callers always get a list they can add to.
        if (features == null) {
            features = new ArrayList<Feature>();
        }
        return this.features;
    }

    // An empty list counts as unset, the same as null.
    public boolean isSetFeatures() {
        return ((this.features!= null)&&(!this.features.isEmpty()));
    }

    // A later getFeatures call makes a fresh list; lists fetched earlier are no longer attached to
    // this object.
    public void unsetFeatures() {
        this.features = null;
    }

    /**
     * Gets the value of the partialErrors property.
     * 
     * @return
     *     possible object is
     *     {@link PartialErrors }
     *     
     */
    public PartialErrors getPartialErrors() {
        return partialErrors;
    }

    /**
     * Sets the value of the partialErrors property.
     * 
     * @param value
     *     allowed object is
     *     {@link PartialErrors }
     *     
     */
    public void setPartialErrors(PartialErrors value) {
        this.partialErrors = value;
    }

    public boolean isSetPartialErrors() {
        return (this.partialErrors!= null);
    }

}
