package com.teamcenter.schemas.core._2008_03.session;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FavoritesInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="FavoritesInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="curFavorites" type="{http://teamcenter.com/Schemas/Core/2008-03/Session}FavoritesList"/>
 *         &lt;element name="newFavorites" type="{http://teamcenter.com/Schemas/Core/2008-03/Session}FavoritesList"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FavoritesInfo", propOrder =
{
	"curFavorites", "newFavorites"
})
public class FavoritesInfo implements Serializable
{
	// Required by the schema but null until set here. propOrder writes curFavorites before
	// newFavorites.
	@XmlElement(required = true)
	protected FavoritesList curFavorites;
	// Also required and also nullable here. Marshalled second in the sequence.
	@XmlElement(required = true)
	protected FavoritesList newFavorites;

	/**
	 * Gets the value of the curFavorites property.
	 * 
	 * @return possible object is {@link FavoritesList }
	 * 
	 */
	public FavoritesList getCurFavorites()
	{
		return curFavorites;
	}

	/**
	 * Sets the value of the curFavorites property.
	 * 
	 * @param value
	 *            allowed object is {@link FavoritesList }
	 * 
	 */
	public void setCurFavorites(FavoritesList value)
	{
		this.curFavorites = value;
	}

	/**
	 * Checks whether the curFavorites property is set.
	 */
	public boolean isSetCurFavorites()
	{
		// Only null counts as unset. A FavoritesList whose lists are empty still counts as set.
		return (this.curFavorites != null);
	}

	/**
	 * Gets the value of the newFavorites property.
	 * 
	 * @return possible object is {@link FavoritesList }
	 * 
	 */
	public FavoritesList getNewFavorites()
	{
		return newFavorites;
	}

	/**
	 * Sets the value of the newFavorites property.
	 * 
	 * @param value
	 *            allowed object is {@link FavoritesList }
	 * 
	 */
	public void setNewFavorites(FavoritesList value)
	{
		this.newFavorites = value;
	}

	/**
	 * Checks whether the newFavorites property is set.
	 */
	public boolean isSetNewFavorites()
	{
		// Only null counts as unset. An empty FavoritesList still counts as set.
		return (this.newFavorites != null);
	}

}
