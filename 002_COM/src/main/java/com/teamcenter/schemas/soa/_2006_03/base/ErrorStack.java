package com.teamcenter.schemas.soa._2006_03.base;

import com.teamcenter.soa.internal.common.utils.SoaStringConverter;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for ErrorStack complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ErrorStack", propOrder =
{
    "errorValues"
})
public class ErrorStack implements Serializable
{

    // Marked required, yet a null or empty list is held here without complaint. isSetErrorValues
    // reports both as unset.
    @XmlElement(required = true)
    protected List<ErrorValue> errorValues;
    @XmlAttribute(name = "uid")
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String uid;
    /**
     * Client id
     * 
     */
    @XmlAttribute(name = "clientId")
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String clientId;
    /**
     * Index of the corresponding client object
     * 
     */
    @XmlAttribute(name = "clientIndex")
    protected BigInteger clientIndex;

    /**
     * Gets the value of the errorValues property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the errorValues property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getErrorValues().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ErrorValue }
     * 
     * 
     */
    public List<ErrorValue> getErrorValues()
    {
        // The list is created lazily so callers can add to it directly. The new empty list still
        // leaves isSetErrorValues false.
        if(errorValues == null)
        {
            errorValues = new ArrayList<ErrorValue>();
        }
        return this.errorValues;
    }

    /**
     * Returns <code>true</code> if the errorValues property has been set.
     * 
     */
    public boolean isSetErrorValues()
    {
        boolean b = false;
        // Empty and null are treated alike, so an error stack whose list was only read, never
        // filled, still reports unset.
        if((errorValues != null) && ! errorValues.isEmpty())
        {
            b = true;
        }
        return b;
    }

    /**
     * Unsets the value of the errorValues property.
     * 
     */
    public void unsetErrorValues()
    {
        // Lists returned earlier are detached from this object. Later adds to them are not
        // marshalled.
        errorValues = null;
    }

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
        // Optional. Null leaves the uid attribute out of the marshalled XML.
        this.uid = value;
    }

    /**
     * Returns <code>true</code> if the uid property has been set.
     * 
     */
    public boolean isSetUid()
    {
        boolean b = false;
        if(uid != null)
        {
            b = true;
        }
        return b;
    }

    /**
     * Gets the value of the clientId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClientId()
    {
        return clientId;
    }

    /**
     * Sets the value of the clientId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClientId(String value)
    {
        // Optional. Null means no client id is attached to this error stack.
        this.clientId = value;
    }

    /**
     * Returns <code>true</code> if the clientId property has been set.
     * 
     */
    public boolean isSetClientId()
    {
        boolean b = false;
        if(clientId != null)
        {
            b = true;
        }
        return b;
    }

    /**
     * Gets the value of the clientIndex property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getClientIndex()
    {
        return clientIndex;
    }

    /**
     * Sets the value of the clientIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setClientIndex(BigInteger value)
    {
        // No range limit applies while held as a BigInteger. Null means the attribute is absent,
        // while zero is a valid index and counts as set.
        this.clientIndex = value;
    }

    /**
     * Returns <code>true</code> if the clientIndex property has been set.
     * 
     */
    public boolean isSetClientIndex()
    {
        boolean b = false;
        if(clientIndex != null)
        {
            b = true;
        }
        return b;
    }

}
