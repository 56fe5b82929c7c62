package com.teamcenter.rac.imm.io.mdsxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}MDSProperty" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "mdsProperty" })

public class MDSParameters {

	// The schema requires at least one MDSProperty. In memory the list may be null or empty, and
	// an empty list writes no children.
	@XmlElement(name = "MDSProperty", required = true)
	protected List<MDSProperty> mdsProperty;

	// This field is transient and excluded from the XML. Each instance starts with MDSParameters.
	@XmlTransient
	public String tagName = "MDSParameters";

	/**
	 * Gets the value of the mdsProperty property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the mdsProperty property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getMDSProperty().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link MDSProperty }
	 * 
	 * 
	 */
	public List<MDSProperty> getMDSProperty() {
		// The list is created lazily so callers always get a live, non-null list to add to; there
		// is no setter.
		if (mdsProperty == null) {
			mdsProperty = new ArrayList<MDSProperty>();
		}
		return this.mdsProperty;
	}

}
