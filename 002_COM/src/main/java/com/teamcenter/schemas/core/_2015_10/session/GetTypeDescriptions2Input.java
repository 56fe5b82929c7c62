package com.teamcenter.schemas.core._2015_10.session;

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
 * Field access makes JAXB read and write the fields directly rather than through these accessors.
 * propOrder fixes typeNames before options in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "typeNames",
    "options"
})
@XmlRootElement(name = "GetTypeDescriptions2Input")
public class GetTypeDescriptions2Input
    implements Serializable
{

    // Each name is converted through Adapter1 when read from or written to XML.
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected List<String> typeNames;
    protected List<TypeDescriptionOptions> options;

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
        // The list is created on first use, so this getter never returns null and callers can add
        // to it without a null check.
        if (typeNames == null) {
            typeNames = new ArrayList<String>();
        }
        return this.typeNames;
    }

    /**
     * Returns true if typeNames is set.
     * 
     */
    public boolean isSetTypeNames() {
        // An empty list counts as unset, the same as null.
        return ((this.typeNames!= null)&&(!this.typeNames.isEmpty()));
    }

    // After this, the next getTypeNames call hands out a new empty list, and any list obtained
    // earlier no longer belongs to this object.
    public void unsetTypeNames() {
        this.typeNames= null;
    }

    /**
     * Gets the value of the options property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the options property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOptions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TypeDescriptionOptions }
     * 
     * 
     */
    public List<TypeDescriptionOptions> getOptions() {
        if (options == null) {
            options = new ArrayList<TypeDescriptionOptions>();
        }
        return this.options;
    }

    /**
     * Returns true if options is set.
     * 
     */
    public boolean isSetOptions() {
        return ((this.options!= null)&&(!this.options.isEmpty()));
    }

    public void unsetOptions() {
        this.options= null;
    }

}
