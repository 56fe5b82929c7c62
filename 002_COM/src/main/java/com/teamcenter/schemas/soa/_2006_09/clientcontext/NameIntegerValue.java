package com.teamcenter.schemas.soa._2006_09.clientcontext;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Pairs a name with an integer of any size, both as attributes. Unlike the boolean pair, the value
 * is an object, so it stays null until it is set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NameIntegerValue") 
public class NameIntegerValue implements java.io.Serializable
{ 

@XmlAttribute(name = "name", required = true) 
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected String name; 

@XmlAttribute(name = "value", required = true) 
protected java.math.BigInteger value; 

/**
 * Gets the value of the name property.
 * 
 * @return
 *     possible object is
 *     {@link String }
 *     
 */
public String getName() {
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
public void setName(String value) {
    this.name = value;
}


public boolean isSetName() {
    return (this.name!= null);
}

/**
 * Gets the value of the value property.
 * 
 * @return
 *     possible object is
 *     {@link java.math.BigInteger }
 *     
 */
public java.math.BigInteger getValue() {
    return value;
}

/**
 * Sets the value of the value property.
 * 
 * @param value
 *     allowed object is
 *     {@link java.math.BigInteger }
 *     
 */
public void setValue(java.math.BigInteger value) {
    this.value = value;
}


/**
 * False until a value is assigned. A null value is left out of the output when marshalled.
 */
public boolean isSetValue() {
    return (this.value!= null);
}


}
