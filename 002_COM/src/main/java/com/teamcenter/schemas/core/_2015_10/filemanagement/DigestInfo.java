package com.teamcenter.schemas.core._2015_10.filemanagement;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * <p>
 * Java class for DigestInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DigestInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="digestAlgorithm" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="digest" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="certainty" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DigestInfo")
public class DigestInfo implements Serializable
{
	@XmlAttribute(name = "digestAlgorithm", required = true)
	@XmlJavaTypeAdapter(Adapter1 .class)
	protected String digestAlgorithm;

	/**
	 * Passes through Adapter1 like digestAlgorithm, so the string kept here is the adapted form.
	 * Nothing here checks that it agrees with digestAlgorithm.
	 */
	@XmlAttribute(name = "digest", required = true)
	@XmlJavaTypeAdapter(Adapter1 .class)
	protected String digest;

	/**
	 * Unbounded xs:integer, hence BigInteger. No range is enforced here, and intValue truncates
	 * silently outside the int range.
	 */
	@XmlAttribute(name = "certainty", required = true)
	protected BigInteger certainty;

	/**
	 * Gets the value of the digestAlgorithm property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDigestAlgorithm() {
	    return digestAlgorithm;
	}

	/**
	 * Sets the value of the digestAlgorithm property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDigestAlgorithm(String value) {
	    this.digestAlgorithm = value;
	}

	/**
	 * Returns true if digestAlgorithm is not null.
	 * 
	 * @return
	 *     returns true if digestAlgorithm is not null.
	 */
	public boolean isSetDigestAlgorithm() {
	    return (this.digestAlgorithm!= null);
	}

	/**
	 * Gets the value of the digest property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDigest() {
	    return digest;
	}

	/**
	 * Sets the value of the digest property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDigest(String value) {
	    this.digest = value;
	}

	/**
	 * Returns true if digest is not null.
	 * 
	 * @return
	 *     returns true if digest is not null.
	 */
	public boolean isSetDigest() {
	    return (this.digest!= null);
	}

	/**
	 * Gets the value of the certainty property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *     
	 */
	public BigInteger getCertainty() {
	    return certainty;
	}

	/**
	 * Sets the value of the certainty property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *     
	 */
	public void setCertainty(BigInteger value) {
	    this.certainty = value;
	}

	/**
	 * Returns true if certainty is not null.
	 * 
	 * @return
	 *     returns true if certainty is not null.
	 */
	public boolean isSetCertainty() {
	    return (this.certainty!= null);
	}

}
