package com.teamcenter.schemas.core._2008_03.session;

import com.teamcenter.schemas.soa._2006_03.base.ServiceData;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="output" type="{http://teamcenter.com/Schemas/Core/2008-03/Session}FavoritesList"/>
 *         &lt;element ref="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ServiceData"/>
 *       &lt;/sequence>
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
	"output", "serviceData"
})
@XmlRootElement(name = "FavoritesResponse")
public class FavoritesResponse implements Serializable
{
	// Required by the schema but nullable here. propOrder writes output before ServiceData.
	@XmlElement(required = true)
	protected FavoritesList output;
	// The name and namespace come from the base-schema ServiceData element, not from this package.
	@XmlElement(name = "ServiceData", namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base", required = true)
	protected ServiceData serviceData;

	/**
	 * Gets the value of the output property.
	 * 
	 * @return possible object is {@link FavoritesList }
	 * 
	 */
	public FavoritesList getOutput()
	{
		return output;
	}

	/**
	 * Sets the value of the output property.
	 * 
	 * @param value
	 *            allowed object is {@link FavoritesList }
	 * 
	 */
	public void setOutput(FavoritesList value)
	{
		this.output = value;
	}

	/**
	 * Checks whether the output property is set.
	 */
	public boolean isSetOutput()
	{
		// Only null counts as unset; a FavoritesList with no entries still counts as set.
		return (this.output != null);
	}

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
		// Only null counts as unset.
		return (this.serviceData != null);
	}

}
