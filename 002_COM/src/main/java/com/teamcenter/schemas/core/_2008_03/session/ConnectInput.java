package com.teamcenter.schemas.core._2008_03.session;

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
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="featureKey" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="action" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "ConnectInput")
public class ConnectInput implements Serializable
{
	/**
	 * The schema requires this attribute, but nothing here enforces it. Adapter1 sits between the
	 * XML text and this field, so the stored string is whatever the adapter yields.
	 */
	@XmlAttribute(name = "featureKey", required = true)
	@XmlJavaTypeAdapter(Adapter1.class)
	protected String featureKey;
	/**
	 * The same adapter and the same unenforced required rule as featureKey.
	 */
	@XmlAttribute(name = "action", required = true)
	@XmlJavaTypeAdapter(Adapter1.class)
	protected String action;

	/**
	 * Gets the value of the featureKey property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFeatureKey()
	{
		return featureKey;
	}

	/**
	 * Sets the value of the featureKey property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFeatureKey(String value)
	{
		this.featureKey = value;
	}

	/**
	 * Checks whether the featureKey property is set.
	 */
	public boolean isSetFeatureKey()
	{
		// Only null counts as unset; an empty string counts as set.
		return (this.featureKey != null);
	}

	/**
	 * Gets the value of the action property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAction()
	{
		return action;
	}

	/**
	 * Sets the value of the action property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAction(String value)
	{
		this.action = value;
	}

	/**
	 * Checks whether the action property is set.
	 */
	public boolean isSetAction()
	{
		// Only null counts as unset; an empty string counts as set.
		return (this.action != null);
	}

}
