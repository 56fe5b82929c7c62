package com.teamcenter.schemas.core._2008_03.session;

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
 *         &lt;element name="input" type="{http://teamcenter.com/Schemas/Core/2008-03/Session}FavoritesInfo"/>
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
	"input"
})
@XmlRootElement(name = "SetFavoritesInput")
public class SetFavoritesInput implements Serializable
{
	// Required by the schema, but null until setInput is called; this class does not enforce it.
	@XmlElement(required = true)
	protected FavoritesInfo input;

	/**
	 * Gets the value of the input property.
	 * 
	 * @return possible object is {@link FavoritesInfo }
	 * 
	 */
	public FavoritesInfo getInput()
	{
		return input;
	}

	/**
	 * Sets the value of the input property.
	 * 
	 * @param value
	 *            allowed object is {@link FavoritesInfo }
	 * 
	 */
	public void setInput(FavoritesInfo value)
	{
		this.input = value;
	}

	/**
	 * Checks whether the input property is set.
	 */
	public boolean isSetInput()
	{
		// Only null counts as unset. A FavoritesInfo whose lists are null still counts as set.
		return (this.input != null);
	}

}
