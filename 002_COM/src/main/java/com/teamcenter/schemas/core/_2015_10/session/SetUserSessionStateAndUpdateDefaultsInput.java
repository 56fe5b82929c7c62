package com.teamcenter.schemas.core._2015_10.session;

import com.teamcenter.schemas.core._2007_12.session.StateNameValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A root element that carries only the pairs list. With field access JAXB bypasses getPairs, so
 * the field can stay null when no pairs are present.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "pairs"
})
@XmlRootElement(name = "SetUserSessionStateAndUpdateDefaultsInput")
public class SetUserSessionStateAndUpdateDefaultsInput
    implements Serializable
{

    protected List<StateNameValue> pairs;

    /**
     * Gets the value of the pairs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pairs property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPairs().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StateNameValue }
     * 
     * 
     */
    public List<StateNameValue> getPairs() {
        // This getter never returns null. The list is shared with the caller, so edits to it go
        // straight into this object.
        if (pairs == null) {
            pairs = new ArrayList<StateNameValue>();
        }
        return this.pairs;
    }

    /**
     * Returns true if pairs is set.
     * 
     */
    public boolean isSetPairs() {
        // An empty list is reported as unset, just like null.
        return ((this.pairs!= null)&&(!this.pairs.isEmpty()));
    }

    public void unsetPairs() {
        this.pairs= null;
    }

}
