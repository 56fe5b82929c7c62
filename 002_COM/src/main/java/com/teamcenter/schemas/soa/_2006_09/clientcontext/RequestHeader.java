package com.teamcenter.schemas.soa._2006_09.clientcontext;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Client state sent with a request as three lists of name/value pairs, one per value type. They
 * are written in the order strings, integers, then booleans.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestHeader", propOrder = {
    "stringState",
    "integerState",
    "booleanState"
}) 
public class RequestHeader implements java.io.Serializable
{ 

protected java.util.List<NameStringValue> stringState; 

protected java.util.List<NameIntegerValue> integerState; 

protected java.util.List<NameBooleanValue> booleanState; 

/**
 * Gets the value of the stringState property.
 * 
 * <p>
 * This accessor method returns a reference to the live list,
 * not a snapshot. Therefore any modification you make to the
 * returned list will be present inside the JAXB object.
 */
public java.util.List<NameStringValue> getStringState() {
    // Created on first access so callers can add to the returned list directly. The list returned
    // is the live field, not a copy.
    if (stringState == null) {
        stringState = new java.util.ArrayList<NameStringValue>();
    }
    return this.stringState;
}


// An empty list counts as not set, exactly like a null one.
public boolean isSetStringState() {
    return ((this.stringState!= null)&&(!this.stringState.isEmpty()));
}


// Drops the list, so the next get starts a new empty one. Any list obtained earlier is no longer
// attached to this header.
public void unsetStringState() {
    this.stringState = null;
}

/**
 * Gets the value of the integerState property.
 * 
 * <p>
 * This accessor method returns a reference to the live list,
 * not a snapshot. Therefore any modification you make to the
 * returned list will be present inside the JAXB object.
 */
public java.util.List<NameIntegerValue> getIntegerState() {
    if (integerState == null) {
        integerState = new java.util.ArrayList<NameIntegerValue>();
    }
    return this.integerState;
}


public boolean isSetIntegerState() {
    return ((this.integerState!= null)&&(!this.integerState.isEmpty()));
}


public void unsetIntegerState() {
    this.integerState = null;
}

/**
 * Gets the value of the booleanState property.
 * 
 * <p>
 * This accessor method returns a reference to the live list,
 * not a snapshot. Therefore any modification you make to the
 * returned list will be present inside the JAXB object.
 */
public java.util.List<NameBooleanValue> getBooleanState() {
    if (booleanState == null) {
        booleanState = new java.util.ArrayList<NameBooleanValue>();
    }
    return this.booleanState;
}


public boolean isSetBooleanState() {
    return ((this.booleanState!= null)&&(!this.booleanState.isEmpty()));
}


public void unsetBooleanState() {
    this.booleanState = null;
}


}
