package com.teamcenter.schemas.core._2011_06.session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * Fields are bound directly, so features stays null after unmarshalling when no element appears.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "features"
})
@XmlRootElement(name = "GetClientCacheDataInput")
public class GetClientCacheDataInput
    implements Serializable
{

    // On a list, the adapter applies to each string, not to the list as a whole.
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected List<String> features;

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
     * {@link String }
     * 
     * 
     */
    public List<String> getFeatures() {
        // Created on first access so callers always get a list they can add to.
        if (features == null) {
            features = new ArrayList<String>();
        }
        return this.features;
    }

    // An emptied list reads as unset, like null.
    public boolean isSetFeatures() {
        return ((this.features!= null)&&(!this.features.isEmpty()));
    }

    // Lists fetched earlier stay detached after this call.
    public void unsetFeatures() {
        this.features = null;
    }

}
