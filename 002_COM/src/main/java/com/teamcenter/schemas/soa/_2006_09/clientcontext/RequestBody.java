package com.teamcenter.schemas.soa._2006_09.clientcontext;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The body holds a single text element, bodystring. It is declared required, but nothing in this
 * class rejects a null value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestBody", propOrder = {
    "bodystring"
}) 
public class RequestBody implements java.io.Serializable
{ 

@XmlElement(required = true) 
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected String bodystring; 

/**
 * Gets the value of the bodystring property.
 * 
 * @return
 *     possible object is
 *     {@link String }
 *     
 */
public String getBodystring() {
    return bodystring;
}

/**
 * Sets the value of the bodystring property.
 * 
 * @param value
 *     allowed object is
 *     {@link String }
 *     
 */
public void setBodystring(String value) {
    this.bodystring = value;
}


// False until a value is set, and false again after setting null.
public boolean isSetBodystring() {
    return (this.bodystring!= null);
}


}
