package com.teamcenter.schemas.core._2007_12.session;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
 *         &lt;element name="identifiableObjects" type="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ModelObject" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="displayRule" type="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ModelObject"/>
 *       &lt;/sequence>
 *       &lt;attribute name="setRuleAsCurrentInDB" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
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
	"identifiableObjects", "displayRule"
})
@XmlRootElement(name = "SetAndEvaluateIdDisplayRuleInput")
public class SetAndEvaluateIdDisplayRuleInput implements Serializable
{
	// Null until the getter first runs. Both null and empty mean that no identifiableObjects
	// elements are sent.
	protected List<ModelObject> identifiableObjects;
	// Required by the schema, but nothing in this class stops it from being null; isSetDisplayRule
	// reports that case.
	@XmlElement(required = true)
	protected ModelObject displayRule;
	@XmlAttribute(name = "setRuleAsCurrentInDB", required = true)
	protected boolean setRuleAsCurrentInDB;

	/**
	 * Gets the value of the identifiableObjects property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the identifiableObjects property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getIdentifiableObjects().add( newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ModelObject }
	 * 
	 * 
	 */
	public List<ModelObject> getIdentifiableObjects()
	{
		// Created lazily so the getter never returns null and callers can add to it in place.
		// Calling the getter alone does not make isSetIdentifiableObjects true.
		if (identifiableObjects == null)
		{
			identifiableObjects = new ArrayList<ModelObject>();
		}
		return this.identifiableObjects;
	}

	public boolean isSetIdentifiableObjects()
	{
		// An allocated but empty list counts as unset, matching minOccurs of zero.
		return ((this.identifiableObjects != null) && (!this.identifiableObjects.isEmpty()));
	}

	public void unsetIdentifiableObjects()
	{
		// Drops the list. A list the caller got earlier no longer changes this object, and the
		// next get starts a new empty list.
		this.identifiableObjects = null;
	}

	/**
	 * Gets the value of the displayRule property.
	 * 
	 * @return possible object is {@link ModelObject }
	 * 
	 */
	public ModelObject getDisplayRule()
	{
		return displayRule;
	}

	/**
	 * Sets the value of the displayRule property.
	 * 
	 * @param value
	 *            allowed object is {@link ModelObject }
	 * 
	 */
	public void setDisplayRule(ModelObject value)
	{
		this.displayRule = value;
	}

	public boolean isSetDisplayRule()
	{
		return (this.displayRule != null);
	}

	/**
	 * Gets the value of the setRuleAsCurrentInDB property.
	 * 
	 */
	public boolean isSetRuleAsCurrentInDB()
	{
		// This is the value getter for setRuleAsCurrentInDB, despite reading like a presence
		// check. isSetSetRuleAsCurrentInDB is the presence check.
		return setRuleAsCurrentInDB;
	}

	/**
	 * Sets the value of the setRuleAsCurrentInDB property.
	 * 
	 */
	public void setSetRuleAsCurrentInDB(boolean value)
	{
		this.setRuleAsCurrentInDB = value;
	}

	public boolean isSetSetRuleAsCurrentInDB()
	{
		// Always true, because the primitive always holds a value, which is false unless set.
		return true;
	}

}
