package com.teamcenter.schemas.soa._2006_03.base;

import com.teamcenter.soa.internal.common.utils.SoaStringConverter;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for Attrib complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Attrib")
public class Attrib implements Serializable
{

    /**
     * Attribute UID
     * 
     */
    @XmlAttribute(name = "uid", required = true)
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String uid;
    /**
     * Attribute name
     * 
     */
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String name;
    /**
     * Type of attribute
     * 
     */
    @XmlAttribute(name = "type", required = true)
    protected BigInteger type;
    /**
     * Attribute UI name
     * 
     */
    @XmlAttribute(name = "uiName")
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String uiName;
    /**
     * Maximum length for string attribute
     * 
     */
    @XmlAttribute(name = "maxLength")
    protected BigInteger maxLength;
    /**
     * UID of Attribute&#39;s reference class
     * 
     */
    @XmlAttribute(name = "refClassUid")
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String refClassUid;
    /**
     * Bitmask of descriptor bits
     * 
     */
    @XmlAttribute(name = "descriptors", required = true)
    protected BigInteger descriptors;

    /**
     * Gets the value of the uid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUid()
    {
        // Returns null, not an empty string, when the uid attribute was absent from the
        // unmarshalled XML.
        return uid;
    }

    /**
     * Sets the value of the uid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUid(String value)
    {
        // Null is accepted even though the attribute is marked required, and a null uid is left
        // out when marshalling. Nothing here checks the value.
        this.uid = value;
    }

    /**
     * Returns <code>true</code> if the uid property has been set.
     * 
     */
    public boolean isSetUid()
    {
        // Set means non-null only, so an empty string counts as set. There is no unset method;
        // passing null to setUid is the way to clear it.
        boolean b = false;
        if(uid != null)
        {
            b = true;
        }
        return b;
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
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getType()
    {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setType(BigInteger value)
    {
        // No range applies while the value is held as a BigInteger. A caller that narrows it with
        // intValue keeps only the low 32 bits, so 2^32 + 5 reads as 5.
        this.type = value;
    }

    /**
     * Returns <code>true</code> if the type property has been set.
     * 
     */
    public boolean isSetType()
    {
        boolean b = false;
        if(type != null)
        {
            b = true;
        }
        return b;
    }

    /**
     * Gets the value of the uiName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUiName()
    {
        return uiName;
    }

    /**
     * Sets the value of the uiName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUiName(String value)
    {
        this.uiName = value;
    }

    /**
     * Returns <code>true</code> if the uiName property has been set.
     * 
     */
    public boolean isSetUiName()
    {
        boolean b = false;
        if(uiName != null)
        {
            b = true;
        }
        return b;
    }

    /**
     * Gets the value of the maxLength property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMaxLength()
    {
        return maxLength;
    }

    /**
     * Sets the value of the maxLength property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMaxLength(BigInteger value)
    {
        // Optional. Null means the maxLength attribute is absent, while zero is a real value and
        // still counts as set.
        this.maxLength = value;
    }

    /**
     * Returns <code>true</code> if the maxLength property has been set.
     * 
     */
    public boolean isSetMaxLength()
    {
        boolean b = false;
        if(maxLength != null)
        {
            b = true;
        }
        return b;
    }

    /**
     * Gets the value of the refClassUid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRefClassUid()
    {
        return refClassUid;
    }

    /**
     * Sets the value of the refClassUid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRefClassUid(String value)
    {
        // Optional. Null leaves the refClassUid attribute out of the marshalled XML.
        this.refClassUid = value;
    }

    /**
     * Returns <code>true</code> if the refClassUid property has been set.
     * 
     */
    public boolean isSetRefClassUid()
    {
        boolean b = false;
        if(refClassUid != null)
        {
            b = true;
        }
        return b;
    }

    /**
     * Gets the value of the descriptors property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getDescriptors()
    {
        // Bits are read with BigInteger.testBit. For 6 (binary 110), bits 1 and 2 are set and bit
        // 0 is not. Returns null, not zero, when the attribute is absent, so callers must test for
        // null before testing bits.
        return descriptors;
    }

    /**
     * Sets the value of the descriptors property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setDescriptors(BigInteger value)
    {
        this.descriptors = value;
    }

    /**
     * Returns <code>true</code> if the descriptors property has been set.
     * 
     */
    public boolean isSetDescriptors()
    {
        boolean b = false;
        if(descriptors != null)
        {
            b = true;
        }
        return b;
    }

}
