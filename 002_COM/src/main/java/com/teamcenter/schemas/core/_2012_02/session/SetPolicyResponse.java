package com.teamcenter.schemas.core._2012_02.session;

import com.teamcenter.schemas.soa._2006_03.base.ObjectPropertyPolicy;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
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
 *       &lt;sequence>
 *         &lt;element ref="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ObjectPropertyPolicy"/>
 *       &lt;/sequence>
 *       &lt;attribute name="policyId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "objectPropertyPolicy"
})
@XmlRootElement(name = "SetPolicyResponse")
public class SetPolicyResponse implements Serializable
{
	// The element ref points into the Soa Base namespace, so the namespace here must stay
	// explicit. Without it JAXB would look for a differently qualified element, and an incoming
	// ObjectPropertyPolicy would not bind to this field. It is the only propOrder entry because
	// attributes take no part in element order.
	@XmlElement(name = "ObjectPropertyPolicy", namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base", required = true)
	protected ObjectPropertyPolicy objectPropertyPolicy;

	// Attribute on the root element, passed through Adapter1. Required only in the schema: without
	// validation a missing policyId reads as null.
	@XmlAttribute(name = "policyId", required = true)
	@XmlJavaTypeAdapter(Adapter1 .class)
	protected String policyId;

	/**
	 * Gets the value of the objectPropertyPolicy property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ObjectPropertyPolicy }
	 *     
	 */
	public ObjectPropertyPolicy getObjectPropertyPolicy() {
	    return objectPropertyPolicy;
	}

	/**
	 * Sets the value of the objectPropertyPolicy property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ObjectPropertyPolicy }
	 *     
	 */
	public void setObjectPropertyPolicy(ObjectPropertyPolicy value) {
	    this.objectPropertyPolicy = value;
	}

	/**
	 * Returns true if objectPropertyPolicy is not null.
	 * 
	 * @return
	 *     returns true if objectPropertyPolicy is not null.
	 */
	public boolean isSetObjectPropertyPolicy() {
	    return (this.objectPropertyPolicy!= null);
	}

	/**
	 * Gets the value of the policyId property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getPolicyId() {
	    return policyId;
	}

	/**
	 * Sets the value of the policyId property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setPolicyId(String value) {
	    this.policyId = value;
	}

	/**
	 * Returns true if policyId is not null.
	 * 
	 * @return
	 *     returns true if policyId is not null.
	 */
	public boolean isSetPolicyId() {
	    return (this.policyId!= null);
	}

}
