package com.teamcenter.schemas.internal.core._2008_03.session;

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
 *         &lt;element name="names" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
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
    "names"
})
@XmlRootElement(name = "DisableUserSessionStateInput")
public class DisableUserSessionStateInput
    implements Serializable
{

    // Adapter1 converts each name string on its own during binding.
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected List<String> names;

    /**
     * Gets the value of the names property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the names property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNames().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getNames() {
        // The list is created lazily. Callers add names to the list they get back, because there
        // is no setter.
        if (names == null) {
            names = new ArrayList<>();
        }
        return this.names;
    }

    /**
     * Returns true if names is set
     * 
     */
    public boolean isSetNames() {
        // An empty names list cannot be told apart from a null one through this check.
        return ((this.names != null)&&(!this.names.isEmpty()));
    }

    /**
     * Unsets the names property (sets it to null)
     * 
     */
    public void unsetNames() {
        // Lists returned earlier are detached. The next getNames call returns a fresh empty list.
        this.names = null;
    }

}
