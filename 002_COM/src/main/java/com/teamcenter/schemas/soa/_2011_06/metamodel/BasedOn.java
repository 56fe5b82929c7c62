package com.teamcenter.schemas.soa._2011_06.metamodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Names a source type and a source property. Both attributes are optional, and a null one is
 * omitted when marshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BasedOn") 
public class BasedOn implements java.io.Serializable
{ 

@XmlAttribute(name = "sourceType") 
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected String sourceType; 

@XmlAttribute(name = "sourceProperty") 
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected String sourceProperty; 

/**
 * Gets the value of the sourceType property.
 * 
 * @return
 *     possible object is
 *     {@link String }
 *     
 */
public String getSourceType() {
    return sourceType;
}

/**
 * Sets the value of the sourceType property.
 * 
 * @param value
 *     allowed object is
 *     {@link String }
 *     
 */
public void setSourceType(String value) {
    this.sourceType = value;
}


/**
 * True for any non-null string, including an empty one. False after setting null.
 */
public boolean isSetSourceType() {
    return (this.sourceType!= null);
}

/**
 * Gets the value of the sourceProperty property.
 * 
 * @return
 *     possible object is
 *     {@link String }
 *     
 */
public String getSourceProperty() {
    return sourceProperty;
}

/**
 * Sets the value of the sourceProperty property.
 * 
 * @param value
 *     allowed object is
 *     {@link String }
 *     
 */
public void setSourceProperty(String value) {
    this.sourceProperty = value;
}


public boolean isSetSourceProperty() {
    return (this.sourceProperty!= null);
}


}
