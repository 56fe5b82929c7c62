package com.teamcenter.schemas.core._2007_06.session;

import java.io.Serializable;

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
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="out" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "RefreshPOMCachePerRequestOutput")
public class RefreshPOMCachePerRequestOutput implements Serializable
{
	/**
	 * Required by the schema. As a primitive boolean it is false until set, so there is no way to
	 * tell an unset value from false.
	 */
	@XmlAttribute(name = "out", required = true)
	protected boolean out;

	/**
	 * Gets the value of the out property.
	 * 
	 */
	public boolean isOut()
	{
		return out;
	}

	/**
	 * Sets the value of the out property.
	 * 
	 */
	public void setOut(boolean value)
	{
		this.out = value;
	}

	/**
	 * Always true, since the primitive out property always holds a value.
	 */
	public boolean isSetOut()
	{
		// Kept so callers can check every property the same way; a primitive never lacks a value.
		return true;
	}

}
