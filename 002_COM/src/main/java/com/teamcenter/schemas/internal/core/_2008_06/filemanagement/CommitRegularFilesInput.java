package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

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
 *         &lt;element ref="{http://teamcenter.com/Schemas/Internal/Core/2008-06/FileManagement}CommitUploadedRegularFilesInput" maxOccurs="unbounded" minOccurs="0"/>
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
@XmlRootElement(name = "CommitRegularFilesInput")
public class CommitRegularFilesInput
    implements Serializable
{

    // JAXB binds this field directly. A null list produces no CommitUploadedRegularFilesInput
    // elements.
    @XmlElement(name = "CommitUploadedRegularFilesInput", namespace = "http://teamcenter.com/Schemas/Internal/Core/2008-06/FileManagement")
    protected List<CommitUploadedRegularFilesInput> inputs;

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
     * {@link CommitUploadedRegularFilesInput }
     * 
     * 
     */
    public List<CommitUploadedRegularFilesInput> getInputs() {
        // The list is created on first read, so the returned list is never null and belongs to
        // this object.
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
        // Both a null list and an empty list report as unset.
        return ((this.inputs != null)&&(!this.inputs.isEmpty()));
    }

    /**
     * Unsets the inputs property (sets it to null)
     * 
     */
    public void unsetInputs() {
        // The next getInputs call after this creates a new list, and lists handed out earlier no
        // longer count.
        this.inputs = null;
    }

}
