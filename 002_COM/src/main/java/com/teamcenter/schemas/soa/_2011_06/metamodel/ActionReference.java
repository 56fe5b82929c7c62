package com.teamcenter.schemas.soa._2011_06.metamodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActionReference") 
public class ActionReference implements java.io.Serializable
{ 

@XmlAttribute(name = "referenceName", required = true) 
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected String referenceName; 

/**
 * Optional attribute, held as a Boolean so that absent can be told apart from false.
 */
@XmlAttribute(name = "exprt") 
protected Boolean exprt; 

/**
 * Gets the value of the referenceName property.
 * 
 * @return
 *     possible object is
 *     {@link String }
 *     
 */
public String getReferenceName() {
    return referenceName;
}

/**
 * Sets the value of the referenceName property.
 * 
 * @param value
 *     allowed object is
 *     {@link String }
 *     
 */
public void setReferenceName(String value) {
    this.referenceName = value;
}


public boolean isSetReferenceName() {
    return (this.referenceName!= null);
}

/**
 * Gets the value of the exprt property.
 * 
 * @return
 *     possible object is
 *     {@link Boolean }
 *     
 */
public boolean isExprt() {
    // An absent attribute reads as false here. Use isSetExprt to tell absent from an explicit
    // false.
    if (exprt == null) {
        return false;
    } else {
        return exprt;
    }
}

/**
 * Sets the value of the exprt property.
 * 
 * @param value
 *     allowed object is
 *     {@link Boolean }
 *     
 */
public void setExprt(boolean value) {
    this.exprt = value;
}


public boolean isSetExprt() {
    return (this.exprt!= null);
}


/**
 * Clears the attribute so it is left out of the output. After this, isExprt returns false.
 */
public void unsetExprt() {
    this.exprt = null;
}


}
