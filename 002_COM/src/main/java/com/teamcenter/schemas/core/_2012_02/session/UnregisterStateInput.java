package com.teamcenter.schemas.core._2012_02.session;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *       &lt;attribute name="index" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "UnregisterStateInput")
public class UnregisterStateInput implements Serializable
{
	/**
	 * Unbounded xs:integer, held as BigInteger. intValue truncates silently outside the int range,
	 * while intValueExact throws instead. Required only in the schema: a missing attribute leaves
	 * null, and a null field is omitted when marshalled, giving a document the schema rejects.
	 */
	@XmlAttribute(name = "index", required = true)
	protected BigInteger index;

	/**
	 * Gets the value of the index property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *     
	 */
	public BigInteger getIndex() {
	    return index;
	}

	/**
	 * Sets the value of the index property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *     
	 */
	public void setIndex(BigInteger value) {
	    this.index = value;
	}

	/**
	 * Returns true if index is not null.
	 * 
	 * @return
	 *     returns true if index is not null.
	 */
	public boolean isSetIndex() {
	    return (this.index!= null);
	}

}
