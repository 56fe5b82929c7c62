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
 * <p>Java class for ErrorValue complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ErrorValue")
public class ErrorValue implements Serializable
{

    /**
     * Error code
     * 
     */
    @XmlAttribute(name = "code", required = true)
    protected BigInteger code;
    /**
     * Severity level
     * 
     */
    @XmlAttribute(name = "level", required = true)
    protected BigInteger level;
    /**
     * Detail error message
     * 
     */
    @XmlAttribute(name = "message")
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String message;

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getCode()
    {
        // Returns null when the code attribute is absent, although the schema marks it required.
        // Check for null before calling intValue.
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setCode(BigInteger value)
    {
        // Null is accepted here despite the required flag. The attribute is then omitted when
        // marshalling.
        this.code = value;
    }

    /**
     * Returns <code>true</code> if the code property has been set.
     * 
     */
    public boolean isSetCode()
    {
        // Only null counts as unset, so a code of zero is reported as set.
        boolean b = false;
        if(code != null)
        {
            b = true;
        }
        return b;
    }

    /**
     * Gets the value of the level property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getLevel()
    {
        return level;
    }

    /**
     * Sets the value of the level property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setLevel(BigInteger value)
    {
        // Any BigInteger is stored as given. No range of severity levels is enforced here.
        this.level = value;
    }

    /**
     * Returns <code>true</code> if the level property has been set.
     * 
     */
    public boolean isSetLevel()
    {
        boolean b = false;
        if(level != null)
        {
            b = true;
        }
        return b;
    }

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessage(String value)
    {
        // Optional. Null leaves the message attribute out, while an empty string is kept and
        // counts as set.
        this.message = value;
    }

    /**
     * Returns <code>true</code> if the message property has been set.
     * 
     */
    public boolean isSetMessage()
    {
        boolean b = false;
        if(message != null)
        {
            b = true;
        }
        return b;
    }

}
