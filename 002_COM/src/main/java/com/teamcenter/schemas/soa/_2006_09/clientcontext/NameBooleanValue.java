package com.teamcenter.schemas.soa._2006_09.clientcontext;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Pairs a name with a boolean, both as XML attributes. Field access means JAXB reads and writes
 * the fields directly and does not call these accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NameBooleanValue") 
public class NameBooleanValue implements java.io.Serializable
{ 

@XmlAttribute(name = "name", required = true) 
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected String name; 

@XmlAttribute(name = "value", required = true) 
protected boolean value; 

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
 */
public boolean isValue() {
    return value;
}

/**
 * Sets the value of the value property.
 * 
 */
public void setValue(boolean value) {
    this.value = value;
}


/**
 * A primitive boolean can never be absent, so this always returns true. A value that was never set
 * reads as false.
 */
public boolean isSetValue() {
    return true;
}


}
