package com.teamcenter.schemas.core._2015_10.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DatasetDigestInfoMap complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DatasetDigestInfoMap">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="key" type="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ModelObject"/>
 *         &lt;element name="value" type="{http://teamcenter.com/Schemas/Core/2015-10/FileManagement}FileDigestInfoSet"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatasetDigestInfoMap", propOrder = {
    "key",
    "value"
})
public class DatasetDigestInfoMap implements Serializable
{
	// One key/value entry standing in for a map: a ModelObject key and its FileDigestInfoSet
	// value. A list of these entries may hold duplicate keys, and nothing here rejects them.
	// Required elements are checked only by schema validation, so either field may come back null.
	@XmlElement(required = true)
	protected ModelObject key;

	@XmlElement(required = true)
	protected FileDigestInfoSet value;

	/**
	 * Gets the value of the key property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ModelObject }
	 *     
	 */
	public ModelObject getKey() {
	    return key;
	}

	/**
	 * Sets the value of the key property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ModelObject }
	 *     
	 */
	public void setKey(ModelObject value) {
	    this.key = value;
	}

	/**
	 * Returns true if key is not null.
	 * 
	 * @return
	 *     returns true if key is not null.
	 */
	public boolean isSetKey() {
	    return (this.key!= null);
	}

	/**
	 * Gets the value of the value property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link FileDigestInfoSet }
	 *     
	 */
	public FileDigestInfoSet getValue() {
	    return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link FileDigestInfoSet }
	 *     
	 */
	public void setValue(FileDigestInfoSet value) {
	    // Stores the given reference, not a copy, so later changes to that set show through this
	    // entry.
	    this.value = value;
	}

	/**
	 * Returns true if value is not null.
	 * 
	 * @return
	 *     returns true if value is not null.
	 */
	public boolean isSetValue() {
	    return (this.value!= null);
	}

}
