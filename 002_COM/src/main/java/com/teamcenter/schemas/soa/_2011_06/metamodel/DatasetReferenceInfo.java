package com.teamcenter.schemas.soa._2011_06.metamodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Pairs a tmplate with a format, both as required attributes. The attribute name is given
 * explicitly, so renaming the field leaves the XML unchanged, but renaming the attribute does not.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatasetReferenceInfo") 
public class DatasetReferenceInfo implements java.io.Serializable
{ 

@XmlAttribute(name = "tmplate", required = true) 
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected String tmplate; 

@XmlAttribute(name = "format", required = true) 
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected String format; 

/**
 * Gets the value of the tmplate property.
 * 
 * @return
 *     possible object is
 *     {@link String }
 *     
 */
public String getTmplate() {
    return tmplate;
}

/**
 * Sets the value of the tmplate property.
 * 
 * @param value
 *     allowed object is
 *     {@link String }
 *     
 */
public void setTmplate(String value) {
    this.tmplate = value;
}


public boolean isSetTmplate() {
    return (this.tmplate!= null);
}

/**
 * Gets the value of the format property.
 * 
 * @return
 *     possible object is
 *     {@link String }
 *     
 */
public String getFormat() {
    return format;
}

/**
 * Sets the value of the format property.
 * 
 * @param value
 *     allowed object is
 *     {@link String }
 *     
 */
public void setFormat(String value) {
    this.format = value;
}


public boolean isSetFormat() {
    return (this.format!= null);
}


}
