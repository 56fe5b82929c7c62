package com.teamcenter.schemas.soa._2006_03.base;

import com.teamcenter.soa.internal.common.utils.SoaStringConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for DisplayProperty complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DisplayProperty", propOrder =
{
    "uiValues"
})
public class DisplayProperty implements Serializable
{

    // The adapter converts each string in the list, not the list as a whole. Each entry becomes
    // one uiValues element, written in list order.
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected List<String> uiValues;
    /**
     * Property name
     * 
     */
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String name;

    /**
     * Gets the value of the uiValues property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the uiValues property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUiValues().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getUiValues()
    {
        // The list is created on first access, so callers never get null. A freshly created empty
        // list still leaves isSetUiValues false.
        if(uiValues == null)
        {
            uiValues = new ArrayList<String>();
        }
        return this.uiValues;
    }

    /**
     * Returns <code>true</code> if the uiValues property has been set.
     * 
     */
    public boolean isSetUiValues()
    {
        boolean b = false;
        // An empty list counts as unset, the same as null, so calling getUiValues alone never
        // makes this true.
        if((uiValues != null) && ! uiValues.isEmpty())
        {
            b = true;
        }
        return b;
    }

    /**
     * Unsets the value of the uiValues property.
     * 
     */
    public void unsetUiValues()
    {
        // Lists handed out earlier stay with their holders and are no longer part of this object.
        // The next getUiValues call starts a new empty list.
        uiValues = null;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName()
    {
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
    public void setName(String value)
    {
        this.name = value;
    }

    /**
     * Returns <code>true</code> if the name property has been set.
     * 
     */
    public boolean isSetName()
    {
        boolean b = false;
        if(name != null)
        {
            b = true;
        }
        return b;
    }

}
