package com.teamcenter.schemas.core._2017_05.filemanagement;

import com.teamcenter.schemas.core._2006_03.filemanagement.CommitDatasetFileInfo;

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
 *         &lt;element ref="{http://teamcenter.com/Schemas/Core/2006-03/FileManagement}CommitDatasetFileInfo" maxOccurs="unbounded" minOccurs="0"/>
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
    "commitInput"
})
@XmlRootElement(name = "CommitDatasetFilesInBulkInput")
public class CommitDatasetFilesInBulkInput
    implements Serializable
{

    // JAXB binds this field directly and does not go through the getter. A list that is still null
    // marshals as no CommitDatasetFileInfo elements at all.
    @XmlElement(name = "CommitDatasetFileInfo", namespace = "http://teamcenter.com/Schemas/Core/2006-03/FileManagement")
    protected List<CommitDatasetFileInfo> commitInput;

    /**
     * Gets the value of the commitInput property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the commitInput property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCommitInput().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CommitDatasetFileInfo CommitDatasetFileInfo }
     * 
     * 
     */
    public List<CommitDatasetFileInfo> getCommitInput() {
        // The list is created on first read, so this getter never returns null. Callers fill the
        // list they get back, because there is no setter to replace it.
        if (commitInput == null) {
            commitInput = new ArrayList<>();
        }
        return this.commitInput;
    }

    /**
     * Returns true if commitInput is set
     * 
     */
    public boolean isSetCommitInput() {
        // An empty list also counts as unset, so this check cannot tell an empty list from one
        // that was never created.
        return ((this.commitInput != null)&&(!this.commitInput.isEmpty()));
    }

    /**
     * Unsets the commitInput property (sets it to null)
     * 
     */
    public void unsetCommitInput() {
        // Lists returned earlier are cut off from this object. The next getCommitInput call builds
        // a new empty list.
        this.commitInput = null;
    }

}
