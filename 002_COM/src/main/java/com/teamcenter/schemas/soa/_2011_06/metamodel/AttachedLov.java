package com.teamcenter.schemas.soa._2011_06.metamodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Ties a lovUid to a condition name. Both attributes are declared required, yet nothing here
 * checks them, so either may be null until set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttachedLov") 
public class AttachedLov implements java.io.Serializable
{ 

@XmlAttribute(name = "lovUid", required = true) 
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected String lovUid; 

@XmlAttribute(name = "conditionName", required = true) 
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected String conditionName; 

/**
 * Gets the value of the lovUid property.
 * 
 * @return
 *     possible object is
 *     {@link String }
 *     
 */
public String getLovUid() {
    return lovUid;
}

/**
 * Sets the value of the lovUid property.
 * 
 * @param value
 *     allowed object is
 *     {@link String }
 *     
 */
public void setLovUid(String value) {
    this.lovUid = value;
}


/**
 * Checks only for null, so an empty string counts as set.
 */
public boolean isSetLovUid() {
    return (this.lovUid!= null);
}

/**
 * Gets the value of the conditionName property.
 * 
 * @return
 *     possible object is
 *     {@link String }
 *     
 */
public String getConditionName() {
    return conditionName;
}

/**
 * Sets the value of the conditionName property.
 * 
 * @param value
 *     allowed object is
 *     {@link String }
 *     
 */
public void setConditionName(String value) {
    this.conditionName = value;
}


public boolean isSetConditionName() {
    return (this.conditionName!= null);
}


}
