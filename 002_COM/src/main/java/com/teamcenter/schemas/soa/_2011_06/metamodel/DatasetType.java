package com.teamcenter.schemas.soa._2011_06.metamodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Extends ModelType with tool lists, references and actions. They are written in this propOrder
 * after the elements ModelType contributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatasetType", propOrder = {
    "editTools",
    "viewTools",
    "references",
    "actions"
}) 
public class DatasetType
    extends ModelType
    implements java.io.Serializable
{ 

// Each edit tool is its own element, and the converter is applied to each string separately. The
// list is required, but an empty one writes nothing.
@XmlElement(required = true) 
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected java.util.List<String> editTools; 

// Optional counterpart of editTools, with the same per-item conversion.
@XmlJavaTypeAdapter(com.teamcenter.soa.internal.common.utils.SoaStringConverter.class)
protected java.util.List<String> viewTools; 

protected java.util.List<DatasetReference> references; 

protected java.util.List<DatasetAction> actions; 

/**
 * Gets the value of the editTools property.
 * 
 * <p>
 * This accessor method returns a reference to the live list,
 * not a snapshot. Therefore any modification you make to the
 * returned list will be present inside the JAXB object.
 */
public java.util.List<String> getEditTools() {
    if (editTools == null) {
        editTools = new java.util.ArrayList<String>();
    }
    return this.editTools;
}


// The same rule holds for all four lists: isSet is false when the list is null or empty. Unset
// sets null so that the getter recreates an empty list.
public boolean isSetEditTools() {
    return ((this.editTools!= null)&&(!this.editTools.isEmpty()));
}


public void unsetEditTools() {
    this.editTools = null;
}

/**
 * Gets the value of the viewTools property.
 * 
 * <p>
 * This accessor method returns a reference to the live list,
 * not a snapshot. Therefore any modification you make to the
 * returned list will be present inside the JAXB object.
 */
public java.util.List<String> getViewTools() {
    if (viewTools == null) {
        viewTools = new java.util.ArrayList<String>();
    }
    return this.viewTools;
}


public boolean isSetViewTools() {
    return ((this.viewTools!= null)&&(!this.viewTools.isEmpty()));
}


public void unsetViewTools() {
    this.viewTools = null;
}

/**
 * Gets the value of the references property.
 * 
 * <p>
 * This accessor method returns a reference to the live list,
 * not a snapshot. Therefore any modification you make to the
 * returned list will be present inside the JAXB object.
 */
public java.util.List<DatasetReference> getReferences() {
    if (references == null) {
        references = new java.util.ArrayList<DatasetReference>();
    }
    return this.references;
}


public boolean isSetReferences() {
    return ((this.references!= null)&&(!this.references.isEmpty()));
}


public void unsetReferences() {
    this.references = null;
}

/**
 * Gets the value of the actions property.
 * 
 * <p>
 * This accessor method returns a reference to the live list,
 * not a snapshot. Therefore any modification you make to the
 * returned list will be present inside the JAXB object.
 */
public java.util.List<DatasetAction> getActions() {
    if (actions == null) {
        actions = new java.util.ArrayList<DatasetAction>();
    }
    return this.actions;
}


public boolean isSetActions() {
    return ((this.actions!= null)&&(!this.actions.isEmpty()));
}


public void unsetActions() {
    this.actions = null;
}


}
