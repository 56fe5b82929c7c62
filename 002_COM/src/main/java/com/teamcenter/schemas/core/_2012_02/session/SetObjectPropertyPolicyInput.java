package com.teamcenter.schemas.core._2012_02.session;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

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
 *       &lt;attribute name="policyName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="useRefCounting" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "SetObjectPropertyPolicyInput")
public class SetObjectPropertyPolicyInput implements Serializable
{
	/**
	 * Passes through Adapter1 on both read and write. Required only in the schema: a missing
	 * attribute unmarshals as null, and a null is not written back out.
	 */
	@XmlAttribute(name = "policyName", required = true)
	@XmlJavaTypeAdapter(Adapter1 .class)
	protected String policyName;

	/**
	 * A primitive, so an absent attribute reads as false and cannot be told from an explicit
	 * false. It is always written when marshalled.
	 */
	@XmlAttribute(name = "useRefCounting", required = true)
	protected boolean useRefCounting;

	/**
	 * Gets the value of the policyName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getPolicyName() {
	    return policyName;
	}

	/**
	 * Sets the value of the policyName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setPolicyName(String value) {
	    this.policyName = value;
	}

	/**
	 * Returns true if policyName is not null.
	 * 
	 * @return
	 *     returns true if policyName is not null.
	 */
	public boolean isSetPolicyName() {
	    return (this.policyName!= null);
	}

	/**
	 * Gets the value of the useRefCounting property.
	 * 
	 */
	public boolean isUseRefCounting() {
	    return useRefCounting;
	}

	/**
	 * Sets the value of the useRefCounting property.
	 * 
	 */
	public void setUseRefCounting(boolean value) {
	    this.useRefCounting = value;
	}

	/**
	 * Always returns true, since useRefCounting is a primitive.
	 * 
	 * @return
	 *     always true.
	 */
	public boolean isSetUseRefCounting() {
	    // Fixed at true because a primitive has no unset state. It cannot detect a missing
	    // attribute.
	    return true;
	}

}
