package com.teamcenter.schemas.soa._2011_06.metamodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * One action of a tool. Its action references are child elements, and the tool name and action are
 * attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatasetAction", propOrder = {
    "actionReferences"
}) 
public class DatasetAction implements java.io.Serializable
{ 

// Declared required, but the list is created empty on demand. An empty list marshals no elements
// at all.
@XmlElement(required = true) 
protected java.util.List<ActionReference> actionReferences; 

@XmlAttribute(name = "toolName", required = true) 
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected String toolName; 

@XmlAttribute(name = "action", required = true) 
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected String action; 

/**
 * Gets the value of the actionReferences property.
 * 
 * <p>
 * This accessor method returns a reference to the live list,
 * not a snapshot. Therefore any modification you make to the
 * returned list will be present inside the JAXB object.
 */
public java.util.List<ActionReference> getActionReferences() {
    // Returns the live field, so adding to the list changes this object.
    if (actionReferences == null) {
        actionReferences = new java.util.ArrayList<ActionReference>();
    }
    return this.actionReferences;
}


// False both when the list was never created and when it is empty.
public boolean isSetActionReferences() {
    return ((this.actionReferences!= null)&&(!this.actionReferences.isEmpty()));
}


public void unsetActionReferences() {
    this.actionReferences = null;
}

/**
 * Gets the value of the toolName property.
 * 
 * @return
 *     possible object is
 *     {@link String }
 *     
 */
public String getToolName() {
    return toolName;
}

/**
 * Sets the value of the toolName property.
 * 
 * @param value
 *     allowed object is
 *     {@link String }
 *     
 */
public void setToolName(String value) {
    this.toolName = value;
}


public boolean isSetToolName() {
    return (this.toolName!= null);
}

/**
 * Gets the value of the action property.
 * 
 * @return
 *     possible object is
 *     {@link String }
 *     
 */
public String getAction() {
    return action;
}

/**
 * Sets the value of the action property.
 * 
 * @param value
 *     allowed object is
 *     {@link String }
 *     
 */
public void setAction(String value) {
    this.action = value;
}


public boolean isSetAction() {
    return (this.action!= null);
}


}
