package com.teamcenter.schemas.core._2008_03.session;

import com.teamcenter.schemas.soa._2006_03.base.ServiceData;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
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
 *         &lt;element ref="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ServiceData"/>
 *       &lt;/sequence>
 *       &lt;attribute name="outputVal" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{
	"serviceData"
})
@XmlRootElement(name = "ConnectResponse")
public class ConnectResponse implements Serializable
{
	// The name and namespace come from the referenced base-schema ServiceData element, so the XML
	// name is capitalised and in a different namespace from this package.
	@XmlElement(name = "ServiceData", namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base", required = true)
	protected ServiceData serviceData;
	// BigInteger matches xsd:integer, which has no size limit. Narrowing it to int or long can
	// overflow on large values. Null means the attribute is absent.
	@XmlAttribute(name = "outputVal", required = true)
	protected BigInteger outputVal;

	/**
	 * Gets the value of the serviceData property.
	 * 
	 * @return possible object is {@link ServiceData }
	 * 
	 */
	public ServiceData getServiceData()
	{
		return serviceData;
	}

	/**
	 * Sets the value of the serviceData property.
	 * 
	 * @param value
	 *            allowed object is {@link ServiceData }
	 * 
	 */
	public void setServiceData(ServiceData value)
	{
		this.serviceData = value;
	}

	/**
	 * Checks whether the serviceData property is set.
	 */
	public boolean isSetServiceData()
	{
		// Only null counts as unset. The schema requires ServiceData, so false here means the
		// response is incomplete.
		return (this.serviceData != null);
	}

	/**
	 * Gets the value of the outputVal property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getOutputVal()
	{
		return outputVal;
	}

	/**
	 * Sets the value of the outputVal property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setOutputVal(BigInteger value)
	{
		this.outputVal = value;
	}

	/**
	 * Checks whether the outputVal property is set.
	 */
	public boolean isSetOutputVal()
	{
		// Only null counts as unset; zero is a set value.
		return (this.outputVal != null);
	}

}
