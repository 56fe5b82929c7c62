package com.teamcenter.schemas.core._2015_10.session;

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
 * A named complex type with no root element, so it is marshalled only inside the options of
 * GetTypeDescriptions2Input. key is written as an attribute, and the value list is written as
 * repeated value elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TypeDescriptionOptions", propOrder = {
    "value"
})
public class TypeDescriptionOptions
    implements Serializable
{

    // Each entry is converted through Adapter1. The list is created lazily by getValue.
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected List<String> value;
    // Required by the schema but not checked here, so a null key is simply left out when
    // marshalling.
    @XmlAttribute(name = "key", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String key;

    /**
     * Gets the value of the value property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the value property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getValue().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getValue() {
        if (value == null) {
            value = new ArrayList<String>();
        }
        return this.value;
    }

    /**
     * Returns true if value is set.
     * 
     */
    public boolean isSetValue() {
        // An empty list is reported as unset, the same as null.
        return ((this.value!= null)&&(!this.value.isEmpty()));
    }

    // After this, getValue returns a new empty list, and references taken earlier no longer affect
    // this object.
    public void unsetValue() {
        this.value= null;
    }

    /**
     * Gets the value of the key property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKey(String value) {
        this.key = value;
    }

    /**
     * Returns true if key is set.
     * 
     */
    public boolean isSetKey() {
        return (this.key!= null);
    }

}
