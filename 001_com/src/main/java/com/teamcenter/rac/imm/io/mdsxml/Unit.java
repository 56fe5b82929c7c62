package com.teamcenter.rac.imm.io.mdsxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Unit of a material property
 * 
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="aliasName" maxOccurs="unbounded">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *                 &lt;attribute name="Locale" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *               &lt;/extension>
 *             &lt;/simpleContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="Unitless" type="{http://www.w3.org/2001/XMLSchema}anyType" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="attr" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="mds4UnitDescription" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "aliasName",
    "unitless"
})
@SuppressWarnings("all")
public class Unit {
	// The element name "aliasName" comes from the field name. The schema expects at least one
	// entry, but an empty list is accepted when reading without validation.
	@XmlElement(required = true)
	protected List<AliasName> aliasName;

	// Typed Object because the element is xs:anyType. Null means the element was absent; content
	// of no known type comes back as a DOM Element.
	@XmlElement(name = "Unitless")
	protected Object unitless;

	// Both attribute names come from the field names. Renaming either field changes the XML
	// attribute name.
	@XmlAttribute(required = true)
	protected String attr;

	@XmlAttribute(required = true)
	protected String mds4UnitDescription;

	@XmlTransient
	public String tagName;

	public Unit() {
		// Transient to JAXB, so this value is not what names the element in the document.
		tagName = "unit";
	}

	/**
	 * Gets the value of the aliasName property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the aliasName property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAliasName().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link AliasName }
	 * 
	 * 
	 */
	public List<AliasName> getAliasName() {
		// Never returns null. The list is created and stored on first access, and an empty list
		// writes no aliasName elements.
		if (aliasName == null) {
			aliasName = new ArrayList<AliasName>();
		}
		return aliasName;
	}

	/*
	 * Gets the value of the unitless property. possible object is {@link Object }
	 */
	public Object getUnitless() {
		return unitless;
	}

	/*
	 * Sets the value of the unitless property. allowed object is {@link Object }
	 */
	public void setUnitless(final Object value) {
		unitless = value;
	}

	/*
	 * Gets the value of the attr property. possible object is {@link String }
	 */
	public String getAttr() {
		return attr;
	}

	/*
	 * Sets the value of the attr property. allowed object is {@link String }
	 */
	public void setAttr(final String value) {
		attr = value;
	}

	public String getMds4UnitDescription() {
		return mds4UnitDescription;
	}

	public void setMds4UnitDescription(final String mds4UnitDescription) {
		this.mds4UnitDescription = mds4UnitDescription;
	}
}
