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
 * Fields are bound directly, so typeNames stays null after unmarshalling when no element appears.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "typeNames"
})
@XmlRootElement(name = "GetTypeDescriptionsInput")
public class GetTypeDescriptionsInput
    implements Serializable
{

    // On a list, the adapter applies to each string, not to the list as a whole.
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected List<String> typeNames;

    /**
     * Gets the value of the typeNames property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the typeNames property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTypeNames().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getTypeNames() {
        // Created on first access so callers always get a list they can add to.
        if (typeNames == null) {
            typeNames = new ArrayList<String>();
        }
        return this.typeNames;
    }

    // An emptied list reads as unset, like null.
    public boolean isSetTypeNames() {
        return ((this.typeNames!= null)&&(!this.typeNames.isEmpty()));
    }

    public void unsetTypeNames() {
        // Lists fetched earlier stay detached after this call.
        this.typeNames = null;
    }

}
