package com.teamcenter.schemas.core._2008_06.session;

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
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="info" type="{http://www.w3.org/2001/XMLSchema}token" maxOccurs="unbounded" minOccurs="0"/>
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
    "info"
})
@XmlRootElement(name = "GetDisplayStringsInput")
public class GetDisplayStringsInput implements Serializable
{

    // Each info entry is read and written through Adapter1. The list stays null until getInfo is
    // first called or the element is unmarshalled.
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected List<String> info;

    /**
     * Gets the value of the info property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the info property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     * @return
     *     The value of the info property.
     */
    public List<String> getInfo() {
        // The list is created on demand, so getInfo never returns null. Callers add to the
        // returned list, since there is no setter.
        if (info == null) {
            info = new ArrayList<String>();
        }
        return this.info;
    }

    /**
     * Gets whether or not the info property is set.
     * 
     * @return
     *     true if and only if the info property has been set.
     */
    public boolean isSetInfo() {
        // An empty list reports false, so an empty list and an absent element look the same to
        // callers.
        return ((this.info!= null)  && (!this.info.isEmpty()));
    }

    /**
     * Unsets the info property.
     * 
     */
    public void unsetInfo() {
        // Lists obtained earlier are no longer attached to this object. The next getInfo call
        // starts a new empty list.
        this.info = null;
    }

}
