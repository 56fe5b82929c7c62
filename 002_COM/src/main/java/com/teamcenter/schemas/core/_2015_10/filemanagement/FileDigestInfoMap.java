package com.teamcenter.schemas.core._2015_10.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FileDigestInfoMap complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="FileDigestInfoMap">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="key" type="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ModelObject"/>
 *         &lt;element name="value" type="{http://teamcenter.com/Schemas/Core/2015-10/FileManagement}DigestInfo" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FileDigestInfoMap", propOrder = {
    "key",
    "value"
})
public class FileDigestInfoMap implements Serializable
{
	// One key/value entry of a map from a ModelObject key to its digests. The value is a list, so
	// one key may carry several DigestInfo entries. The key is required only in the schema.
	@XmlElement(required = true)
	protected ModelObject key;

	// Zero or more DigestInfo. A null list and an empty list both write no value elements, so the
	// two cannot be told apart after a round trip.
	protected List<DigestInfo> value;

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
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. 
	 * Therefore any modification you make to the returned list will be present
	 *  inside the Java representation.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getValue().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DigestInfo }
	 * 
	 * 
	 */
	public List<DigestInfo> getValue() {
	    // Created lazily so add works without a null check. isSetValue still reports false until
	    // something is added.
	    if (value == null) {
	        value = new ArrayList<DigestInfo>();
	    }
	    return this.value;
	}

	/**
	 * Returns true if value is not null and not empty.
	 * 
	 * @return
	 *     returns true if value is not null and not empty.
	 */
	public boolean isSetValue() {
	    return ((this.value!= null)&&(!this.value.isEmpty()));
	}

	/**
	 * Unsets the value property.
	 * 
	 */
	public void unsetValue() {
	    // Nulling detaches any list previously returned by getValue, so later additions to it are
	    // lost.
	    this.value = null;
	}

}
