package com.teamcenter.rac.imm.io.mdsxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Meta Data Station Result File
 * 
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
 *         &lt;element ref="{}MDSSessionDecimalFormat"/>
 *         &lt;element ref="{}MDSMetaParameters"/>
 *         &lt;element ref="{}MDSMaterial" maxOccurs="unbounded"/>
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
    "mdsSessionDecimalFormat",
    "mdsMetaParameters",
    "mdsMaterial"
})
@XmlRootElement(name = "MDSXML")
@SuppressWarnings("all")
public class MDSXML {
	// This is the root element an unmarshaller returns for an MDSXML document. The nested types
	// are reached only through these fields, and the three elements are written in propOrder
	// order.
	@XmlElement(name = "MDSSessionDecimalFormat", required = true)
	protected String mdsSessionDecimalFormat;

	@XmlElement(name = "MDSMetaParameters", required = true)
	protected MDSMetaParameters mdsMetaParameters;

	// Written in list order, one MDSMaterial element per entry, after the two single elements.
	@XmlElement(name = "MDSMaterial", required = true)
	protected List<MDSMaterial> mdsMaterial;

	// Transient to JAXB, so changing it does not affect the root element name, which comes from
	// @XmlRootElement.
	@XmlTransient
	public String tagName;

	public MDSXML() {
		tagName = "MDSXML";
	}

	/*
	 * Gets the value of the mdsSessionDecimalFormat property. possible object is {@link String }
	 */
	public String getMDSSessionDecimalFormat() {
		// The accessor names use upper-case MDS and the fields do not. With field access, only
		// field names and annotation names matter to JAXB.
		return mdsSessionDecimalFormat;
	}

	/*
	 * Sets the value of the mdsSessionDecimalFormat property. allowed object is {@link String }
	 */
	public void setMDSSessionDecimalFormat(final String value) {
		mdsSessionDecimalFormat = value;
	}

	/*
	 * Gets the value of the mdsMetaParameters property. possible object is {@link MDSMetaParameters }
	 */
	public MDSMetaParameters getMDSMetaParameters() {
		return mdsMetaParameters;
	}

	/*
	 * Sets the value of the mdsMetaParameters property. allowed object is {@link MDSMetaParameters }
	 */
	public void setMDSMetaParameters(final MDSMetaParameters value) {
		mdsMetaParameters = value;
	}

	/**
	 * Gets the value of the mdsMaterial property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the mdsMaterial property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMDSMaterial().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link MDSMaterial }
	 * 
	 * 
	 */
	public List<MDSMaterial> getMDSMaterial() {
		// The list is created lazily, so an absent or empty material sequence gives an empty list,
		// never null.
		if (mdsMaterial == null) {
			mdsMaterial = new ArrayList<MDSMaterial>();
		}
		return mdsMaterial;
	}
}
