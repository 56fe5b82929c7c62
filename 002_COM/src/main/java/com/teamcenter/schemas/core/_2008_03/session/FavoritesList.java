package com.teamcenter.schemas.core._2008_03.session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FavoritesList complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="FavoritesList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="containers" type="{http://teamcenter.com/Schemas/Core/2008-03/Session}FavoritesContainer" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="objects" type="{http://teamcenter.com/Schemas/Core/2008-03/Session}FavoritesObject" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FavoritesList", propOrder =
{
	"containers", "objects"
})
public class FavoritesList implements Serializable
{
	// Both lists start null and are created on first get. Null and empty both mean no elements are
	// written.
	protected List<FavoritesContainer> containers;
	// Marshalled after containers, because propOrder fixes the sequence.
	protected List<FavoritesObject> objects;

	/**
	 * Gets the value of the containers property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the containers property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getContainers().add( newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link FavoritesContainer }
	 * 
	 * 
	 */
	public List<FavoritesContainer> getContainers()
	{
		// Lazy creation keeps the getter from returning null, so callers can add items in place.
		if (containers == null)
		{
			containers = new ArrayList<FavoritesContainer>();
		}

		return this.containers;
	}

	public boolean isSetContainers()
	{
		// An allocated but empty list reports false.
		return ((this.containers != null) && (!this.containers.isEmpty()));
	}

	public void unsetContainers()
	{
		// Detaches the list; references obtained earlier no longer change this object.
		this.containers = null;
	}

	/**
	 * Gets the value of the objects property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the objects property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getObjects().add( newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link FavoritesObject }
	 * 
	 * 
	 */
	public List<FavoritesObject> getObjects()
	{
		// Same lazy creation as containers.
		if (objects == null)
		{
			objects = new ArrayList<FavoritesObject>();
		}

		return this.objects;
	}

	public boolean isSetObjects()
	{
		// Empty counts as unset, as for containers.
		return ((this.objects != null) && (!this.objects.isEmpty()));
	}

	public void unsetObjects()
	{
		// Detaches the list; the next get starts a new empty one.
		this.objects = null;
	}

}
