package com.teamcenter.schemas.core._2015_10.filemanagement;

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
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="fileDigestInfo" type="{http://teamcenter.com/Schemas/Core/2015-10/FileManagement}FileDigestInfoMap" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ServiceData"/>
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
    "fileDigestInfo",
    "serviceData"
})
@XmlRootElement(name = "FileDigestInfoResponse")
public class FileDigestInfoResponse implements Serializable
{
	// Zero or more entries, written before ServiceData as propOrder requires. The element name
	// defaults to the field name, qualified in the FileManagement namespace. Duplicate keys across
	// entries are not rejected.
	protected List<FileDigestInfoMap> fileDigestInfo;

	// The namespace is given explicitly because ServiceData belongs to the Soa Base namespace, not
	// FileManagement. Required only in the schema.
	@XmlElement(name = "ServiceData", namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base", required = true)
	protected ServiceData serviceData;

	/**
	 * Gets the value of the fileDigestInfo property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. 
	 * Therefore any modification you make to the returned list will be present
	 *  inside the Java representation.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getFileDigestInfo().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link FileDigestInfoMap }
	 * 
	 * 
	 */
	public List<FileDigestInfoMap> getFileDigestInfo() {
	    // The getter never returns null, so callers must use isSetFileDigestInfo, not a null
	    // check, to see whether anything arrived.
	    if (fileDigestInfo == null) {
	        fileDigestInfo = new ArrayList<FileDigestInfoMap>();
	    }
	    return this.fileDigestInfo;
	}

	/**
	 * Returns true if fileDigestInfo is not null and not empty.
	 * 
	 * @return
	 *     returns true if fileDigestInfo is not null and not empty.
	 */
	public boolean isSetFileDigestInfo() {
	    return ((this.fileDigestInfo!= null)&&(!this.fileDigestInfo.isEmpty()));
	}

	/**
	 * Unsets the fileDigestInfo property.
	 * 
	 */
	public void unsetFileDigestInfo() {
	    // A list handed out earlier stays with the caller and no longer affects this response.
	    this.fileDigestInfo = null;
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
	 * Returns true if serviceData is not null.
	 * 
	 * @return
	 *     returns true if serviceData is not null.
	 */
	public boolean isSetServiceData() {
	    return (this.serviceData!= null);
	}

}
