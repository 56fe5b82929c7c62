package com.teamcenter.schemas.internal.core._2006_03.types;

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
 * <p>Java class for anonymous complex type
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="uids" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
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
    "uids"
})
@XmlRootElement(name = "InitTypeByUidsInput")
public class InitTypeByUidsInput
    implements Serializable
{

    // Each uid string is passed through Adapter1 on its own when the element is read or written.
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected List<String> uids;

    /**
     * Gets the value of the uids property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the uids property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUids().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getUids() {
        // The list is created lazily so that callers can add to it straight away without a null
        // check.
        if (uids == null) {
            uids = new ArrayList<>();
        }
        return this.uids;
    }

    /**
     * Returns true if uids is set
     * 
     */
    public boolean isSetUids() {
        // This is false both for a null list and for an empty list.
        return ((this.uids != null)&&(!this.uids.isEmpty()));
    }

    /**
     * Unsets the uids property (sets it to null)
     * 
     */
    public void unsetUids() {
        // Any list handed out earlier stops being part of this object. The next read starts empty.
        this.uids = null;
    }

}
