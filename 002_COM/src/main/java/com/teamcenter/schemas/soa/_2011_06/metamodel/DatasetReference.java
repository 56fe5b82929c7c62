package com.teamcenter.schemas.soa._2011_06.metamodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A named reference whose info entries are written as repeated child elements. The name is an
 * attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatasetReference", propOrder = {
    "info"
}) 
public class DatasetReference implements java.io.Serializable
{ 

@XmlElement(required = true) 
protected java.util.List<DatasetReferenceInfo> info; 

@XmlAttribute(name = "name", required = true) 
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected String name; 

/**
 * Gets the value of the info property.
 * 
 * <p>
 * This accessor method returns a reference to the live list,
 * not a snapshot. Therefore any modification you make to the
 * returned list will be present inside the JAXB object.
 */
public java.util.List<DatasetReferenceInfo> getInfo() {
    if (info == null) {
        info = new java.util.ArrayList<DatasetReferenceInfo>();
    }
    return this.info;
}


// A list that was never created and an empty list both read as not set.
public boolean isSetInfo() {
    return ((this.info!= null)&&(!this.info.isEmpty()));
}


// After this, getInfo returns a new empty list. References to the old list are detached.
public void unsetInfo() {
    this.info = null;
}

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


}
