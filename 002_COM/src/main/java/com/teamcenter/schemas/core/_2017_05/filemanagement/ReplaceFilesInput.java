package com.teamcenter.schemas.core._2017_05.filemanagement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://teamcenter.com/Schemas/Core/2017-05/FileManagement}ReplaceFileInput" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "inputs"
})
@XmlRootElement(name = "ReplaceFilesInput")
public class ReplaceFilesInput
    implements Serializable
{

    // JAXB binds this field directly. While it is null, no ReplaceFileInput elements are written.
    @XmlElement(name = "ReplaceFileInput")
    protected List<ReplaceFileInput> inputs;

    /**
     * Gets the value of the inputs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inputs property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInputs().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ReplaceFileInput }
     * 
     * 
     */
    public List<ReplaceFileInput> getInputs() {
        // The list is created on demand, so callers always get a list they can change. Items are
        // added to it, never assigned.
        if (inputs == null) {
            inputs = new ArrayList<>();
        }
        return this.inputs;
    }

    /**
     * Returns true if inputs is set
     * 
     */
    public boolean isSetInputs() {
        // A null list and an empty list both report false here.
        return ((this.inputs != null)&&(!this.inputs.isEmpty()));
    }

    /**
     * Unsets the inputs property (sets it to null)
     * 
     */
    public void unsetInputs() {
        // Once this runs, earlier references to the list no longer affect this object. getInputs
        // then starts a fresh empty list.
        this.inputs = null;
    }

}
