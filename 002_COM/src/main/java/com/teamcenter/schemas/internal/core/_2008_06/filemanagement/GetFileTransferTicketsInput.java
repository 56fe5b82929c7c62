package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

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
 *         &lt;element ref="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ModelObject" maxOccurs="unbounded" minOccurs="0"/>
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
    "imanFiles"
})
@XmlRootElement(name = "GetFileTransferTicketsInput")
public class GetFileTransferTicketsInput
    implements Serializable
{

    // JAXB binds this field directly. A null list writes no ModelObject elements.
    @XmlElement(name = "ModelObject", namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base")
    protected List<ModelObject> imanFiles;

    /**
     * Gets the value of the imanFiles property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the imanFiles property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getImanFiles().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ModelObject }
     * 
     * 
     */
    public List<ModelObject> getImanFiles() {
        // The list is created lazily and shared with the caller, so items are added through the
        // returned list.
        if (imanFiles == null) {
            imanFiles = new ArrayList<>();
        }
        return this.imanFiles;
    }

    /**
     * Returns true if imanFiles is set
     * 
     */
    public boolean isSetImanFiles() {
        // An empty imanFiles list counts as unset.
        return ((this.imanFiles != null)&&(!this.imanFiles.isEmpty()));
    }

    /**
     * Unsets the imanFiles property (sets it to null)
     * 
     */
    public void unsetImanFiles() {
        // Earlier references to the list are detached. The next getImanFiles call creates a new
        // empty list.
        this.imanFiles = null;
    }

}
