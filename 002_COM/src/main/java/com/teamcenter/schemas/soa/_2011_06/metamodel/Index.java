package com.teamcenter.schemas.soa._2011_06.metamodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element holding key/value pairs in list order. Duplicate keys are not detected here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "pairs"
}) 
@XmlRootElement(name = "Index") 
public class Index implements java.io.Serializable
{ 

protected java.util.List<KeyValue> pairs; 

/**
 * Gets the value of the pairs property.
 * 
 * <p>
 * This accessor method returns a reference to the live list,
 * not a snapshot. Therefore any modification you make to the
 * returned list will be present inside the JAXB object.
 */
public java.util.List<KeyValue> getPairs() {
    // Created lazily. Callers edit the live list rather than a copy.
    if (pairs == null) {
        pairs = new java.util.ArrayList<KeyValue>();
    }
    return this.pairs;
}


public boolean isSetPairs() {
    return ((this.pairs!= null)&&(!this.pairs.isEmpty()));
}


public void unsetPairs() {
    this.pairs = null;
}


}
