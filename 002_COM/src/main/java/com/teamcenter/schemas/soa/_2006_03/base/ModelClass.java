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
 * <p>Java class for ModelClass complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ModelClass", propOrder =
{
    "attributes"
})
public class ModelClass implements Serializable
{

    // Bound through field access with no annotation, so the element name comes from the field
    // name. The field is also listed in propOrder, so renaming it means updating propOrder too.
    protected List<Attrib> attributes;
    /**
     * Class name
     * 
     */
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String name;
    /**
     * Parent class name
     * 
     */
    @XmlAttribute(name = "parentClassName")
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String parentClassName;

    /**
     * Gets the value of the attributes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the attributes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttributes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Attrib }
     * 
     * 
     */
    public List<Attrib> getAttributes()
    {
        // The list is created on first access, so callers never get null. The empty list still
        // leaves isSetAttributes false.
        if(attributes == null)
        {
            attributes = new ArrayList<Attrib>();
        }
        return this.attributes;
    }

    /**
     * Returns <code>true</code> if the attributes property has been set.
     * 
     */
    public boolean isSetAttributes()
    {
        boolean b = false;
        // An empty list counts as unset, the same as null.
        if((attributes != null) && ! attributes.isEmpty())
        {
            b = true;
        }
        return b;
    }

    /**
     * Unsets the value of the attributes property.
     * 
     */
    public void unsetAttributes()
    {
        // Lists handed out earlier are detached from this object. The next getAttributes call
        // starts a new empty list.
        attributes = null;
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

    /**
     * Gets the value of the parentClassName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParentClassName()
    {
        return parentClassName;
    }

    /**
     * Sets the value of the parentClassName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParentClassName(String value)
    {
        // Optional. Null means no parent class name is given and the attribute is omitted.
        this.parentClassName = value;
    }

    /**
     * Returns <code>true</code> if the parentClassName property has been set.
     * 
     */
    public boolean isSetParentClassName()
    {
        boolean b = false;
        if(parentClassName != null)
        {
            b = true;
        }
        return b;
    }

}
