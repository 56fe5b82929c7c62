package com.teamcenter.schemas.core._2007_12.session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="pairs" type="{http://teamcenter.com/Schemas/Core/2007-12/Session}StateNameValue" maxOccurs="unbounded" minOccurs="0"/>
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
	"pairs"
})
@XmlRootElement(name = "SetUserSessionStateInput")
public class SetUserSessionStateInput implements Serializable
{
	// Null until getPairs runs. Both null and empty mean that no pairs elements are sent.
	protected List<StateNameValue> pairs;

	/**
	 * Gets the value of the pairs property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the pairs property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPairs().add( newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link StateNameValue }
	 * 
	 * 
	 */
	public List<StateNameValue> getPairs()
	{
		// Created lazily so callers can add pairs without a null check.
		if (pairs == null)
		{
			pairs = new ArrayList<StateNameValue>();
		}

		return this.pairs;
	}

	public boolean isSetPairs()
	{
		// A list that was fetched but never filled still reports unset.
		return ((this.pairs != null) && (!this.pairs.isEmpty()));
	}

	public void unsetPairs()
	{
		// Detaches the current list. References obtained earlier no longer affect this object.
		this.pairs = null;
	}

}
