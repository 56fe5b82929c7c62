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
 *         &lt;element name="datasetDigestInfo" type="{http://teamcenter.com/Schemas/Core/2015-10/FileManagement}DatasetDigestInfoMap" maxOccurs="unbounded" minOccurs="0"/>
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
    "datasetDigestInfo",
    "serviceData"
})
@XmlRootElement(name = "DatasetDigestInfoResponse")
public class DatasetDigestInfoResponse implements Serializable
{
	// No annotation: with FIELD access the element name defaults to the field name and is
	// qualified in the FileManagement namespace. Zero or more entries, which propOrder places
	// before ServiceData.
	protected List<DatasetDigestInfoMap> datasetDigestInfo;

	// ServiceData is declared in the Soa Base namespace, so its namespace is given here
	// explicitly. Required only in the schema.
	@XmlElement(name = "ServiceData", namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base", required = true)
	protected ServiceData serviceData;

	/**
	 * Gets the value of the datasetDigestInfo property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. 
	 * Therefore any modification you make to the returned list will be present
	 *  inside the Java representation.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getDatasetDigestInfo().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DatasetDigestInfoMap }
	 * 
	 * 
	 */
	public List<DatasetDigestInfoMap> getDatasetDigestInfo() {
	    // Created on first access so callers can add without a null check. The schema allows zero
	    // entries, so an empty list is normal. JAXB fills this field directly on unmarshal.
	    if (datasetDigestInfo == null) {
	        datasetDigestInfo = new ArrayList<DatasetDigestInfoMap>();
	    }
	    return this.datasetDigestInfo;
	}

	/**
	 * Returns true if datasetDigestInfo is not null and not empty.
	 * 
	 * @return
	 *     returns true if datasetDigestInfo is not null and not empty.
	 */
	public boolean isSetDatasetDigestInfo() {
	    return ((this.datasetDigestInfo!= null)&&(!this.datasetDigestInfo.isEmpty()));
	}

	/**
	 * Unsets the datasetDigestInfo property.
	 * 
	 */
	public void unsetDatasetDigestInfo() {
	    // Drops the list. A list obtained earlier from the getter is detached, and changes to it
	    // no longer reach this object. The next get creates a new empty list.
	    this.datasetDigestInfo = null;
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
