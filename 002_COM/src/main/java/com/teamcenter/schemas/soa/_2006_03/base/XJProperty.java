package com.teamcenter.schemas.soa._2006_03.base;

import com.teamcenter.soa.internal.common.utils.SoaStringConverter;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for XJProperty complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="XJProperty">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="value" type="{http://teamcenter.com/Schemas/Soa/2006-03/Base}XJPropertyValue"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XJProperty", propOrder = { "value" })
public class XJProperty implements Serializable
{
    // JAXB reads and writes the fields directly, so value is the single required child element.
    // propOrder lists only value because name is carried as an attribute.
    @XmlElement(required = true)
    protected XJPropertyValue value;
    // The required name attribute is converted by SoaStringConverter during marshalling and
    // unmarshalling. setName stores its argument as given.
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String name;

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link XJPropertyValue }
     * 
     */
    public XJPropertyValue getValue()
    {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *            allowed object is {@link XJPropertyValue }
     * 
     */
    public void setValue(XJPropertyValue value)
    {
        this.value = value;
    }

    /**
     * Checks whether value is set.
     * @return true if value is set, false otherwise.
     */
    public boolean isSetValue()
    {
        // Reports false after setValue(null), even though the schema marks value as required.
        if (this.value != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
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
     *            allowed object is {@link String }
     * 
     */
    public void setName(String value)
    {
        this.name = value;
    }

    /**
     * Checks whether name is set.
     * @return true if name is set, false otherwise.
     */
    public boolean isSetName()
    {
        // Same null test as isSetValue, applied to the required name attribute.
        if (this.name != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
