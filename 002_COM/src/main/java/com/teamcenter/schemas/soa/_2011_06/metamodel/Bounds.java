package com.teamcenter.schemas.soa._2011_06.metamodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Both bounds are kept as strings. Nothing here parses them or checks that the lower bound does
 * not exceed the upper.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Bounds") 
public class Bounds implements java.io.Serializable
{ 

@XmlAttribute(name = "upperBound", required = true) 
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected String upperBound; 

@XmlAttribute(name = "lowerBound", required = true) 
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected String lowerBound; 

/**
 * Gets the value of the upperBound property.
 * 
 * @return
 *     possible object is
 *     {@link String }
 *     
 */
public String getUpperBound() {
    return upperBound;
}

/**
 * Sets the value of the upperBound property.
 * 
 * @param value
 *     allowed object is
 *     {@link String }
 *     
 */
public void setUpperBound(String value) {
    this.upperBound = value;
}


/**
 * Both bounds are declared required, yet each can be null until set. Check these before relying on
 * a bound.
 */
public boolean isSetUpperBound() {
    return (this.upperBound!= null);
}

/**
 * Gets the value of the lowerBound property.
 * 
 * @return
 *     possible object is
 *     {@link String }
 *     
 */
public String getLowerBound() {
    return lowerBound;
}

/**
 * Sets the value of the lowerBound property.
 * 
 * @param value
 *     allowed object is
 *     {@link String }
 *     
 */
public void setLowerBound(String value) {
    this.lowerBound = value;
}


public boolean isSetLowerBound() {
    return (this.lowerBound!= null);
}


}
