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
 *       &lt;attribute name="registryIndex" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "RegisterIndex")
public class RegisterIndex implements Serializable
{
	/**
	 * Required only in the schema. The JAXB unmarshaller does not enforce it unless a schema is
	 * set, so a missing attribute leaves this null. xs:integer is unbounded, hence BigInteger.
	 * Converting with intValue silently truncates values outside the int range.
	 */
	@XmlAttribute(name = "registryIndex", required = true)
	protected BigInteger registryIndex;

	/**
	 * Gets the value of the registryIndex property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *     
	 */
	public BigInteger getRegistryIndex() {
	    return registryIndex;
	}

	/**
	 * Sets the value of the registryIndex property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *     
	 */
	public void setRegistryIndex(BigInteger value) {
	    this.registryIndex = value;
	}

	/**
	 * Returns true if registryIndex is not null.
	 * 
	 * @return
	 *     returns true if registryIndex is not null.
	 */
	public boolean isSetRegistryIndex() {
	    // False means the attribute was absent when read, or was never set.
	    return (this.registryIndex!= null);
	}

}
