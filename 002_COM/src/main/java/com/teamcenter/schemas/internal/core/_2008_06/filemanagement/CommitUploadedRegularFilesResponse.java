package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ServiceData;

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
 *         &lt;element ref="{http://teamcenter.com/Schemas/Internal/Core/2008-06/FileManagement}ImanFilesMap" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="ServiceData" type="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ServiceData"/>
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
    "files",
    "serviceData"
})
@XmlRootElement(name = "CommitUploadedRegularFilesResponse")
public class CommitUploadedRegularFilesResponse
    implements Serializable
{

    // propOrder writes files before ServiceData. A null list writes no ImanFilesMap elements.
    @XmlElement(name = "ImanFilesMap", namespace = "http://teamcenter.com/Schemas/Internal/Core/2008-06/FileManagement")
    protected List<ImanFilesMap> files;
    // The namespace is given explicitly because ServiceData belongs to a different namespace than
    // this package. Leaving it out would bind the element under the package namespace instead.
    @XmlElement(name = "ServiceData", namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base", required = true)
    protected ServiceData serviceData;

    /**
     * Gets the value of the files property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the files property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFiles().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ImanFilesMap }
     * 
     * 
     */
    public List<ImanFilesMap> getFiles() {
        // The list is created lazily, so this getter never returns null.
        if (files == null) {
            files = new ArrayList<>();
        }
        return this.files;
    }

    /**
     * Returns true if files is set
     * 
     */
    public boolean isSetFiles() {
        // An empty files list counts as unset, the same as a null one.
        return ((this.files != null)&&(!this.files.isEmpty()));
    }

    /**
     * Unsets the files property (sets it to null)
     * 
     */
    public void unsetFiles() {
        this.files = null;
    }

    /**
     * Gets the value of the serviceData property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceData }
     *     
     */
    public ServiceData getServiceData() {
        return serviceData;
    }

    /**
     * Sets the value of the serviceData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceData }
     *     
     */
    public void setServiceData(ServiceData value) {
        this.serviceData = value;
    }

    /**
     * Returns true if serviceData is set
     * 
     */
    public boolean isSetServiceData() {
        // The schema requires this element, but it stays null until it is set. This check is how
        // to detect that.
        return (this.serviceData != null);
    }

}
