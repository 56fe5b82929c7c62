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
 * Meta-description of a Material Property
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
 *         &lt;element name="mds4_Category" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="mds4_cas_number" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="object_desc" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{}unit" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="Key" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="mds4_DisplayName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="mds4_Type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="object_name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="object_type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mds4Category",
    "mds4CasNumber",
    "objectDesc",
    "unit"
})
@SuppressWarnings("all")
public class MDSPropertyDesc {
	// Field access means JAXB reads and writes these fields directly. The getters and setters
	// below are never used for binding, so logic added to them will not run on unmarshal or
	// marshal.
	@XmlElement(name = "mds4_Category", required = true)
	protected String mds4Category;

	// The only optional element here. Null means it was absent, and nothing is written for it on
	// marshal.
	@XmlElement(name = "mds4_cas_number")
	protected String mds4CasNumber;

	@XmlElement(name = "object_desc", required = true)
	protected String objectDesc;

	// No name is given, so the element name "unit" comes from the field name. Renaming this field
	// changes the document format and must be mirrored in propOrder.
	@XmlElement(required = true)
	protected List<Unit> unit;

	// required=true is not checked when reading unless a schema is set on the unmarshaller. Any of
	// these attribute getters can therefore return null.
	@XmlAttribute(name = "Key", required = true)
	protected String key;

	@XmlAttribute(name = "mds4_DisplayName", required = true)
	protected String mds4DisplayName;

	@XmlAttribute(name = "mds4_Type", required = true)
	protected String mds4Type;

	@XmlAttribute(name = "object_name", required = true)
	protected String objectName;

	@XmlAttribute(name = "object_type", required = true)
	protected String objectType;

	// Not read from or written to XML. It is set only by the constructor and is public, so callers
	// can overwrite it.
	@XmlTransient
	public String tagName;

	public MDSPropertyDesc() {
		tagName = "MDSPropertyDesc";
	}

	/*
	 * Gets the value of the mds4Category property. possible object is {@link String }
	 */
	public String getMds4Category() {
		return mds4Category;
	}

	/*
	 * Sets the value of the mds4Category property. allowed object is {@link String }
	 */
	public void setMds4Category(final String value) {
		mds4Category = value;
	}

	public String getMds4CasNumber() {
		return mds4CasNumber;
	}

	public void setMds4CasNumber(final String mds4CasNumber) {
		this.mds4CasNumber = mds4CasNumber;
	}

	public String getObjectDesc() {
		return objectDesc;
	}

	public void setObjectDesc(final String objectDesc) {
		this.objectDesc = objectDesc;
	}

	/**
	 * Gets the value of the unit property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the unit property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUnit().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Unit }
	 * 
	 * 
	 */
	public List<Unit> getUnit() {
		// The list is created on first access, so callers always get a non-null list. An absent
		// unit sequence yields an empty list, and an empty list marshals to no unit elements.
		if (unit == null) {
			unit = new ArrayList<Unit>();
		}
		return unit;
	}

	/*
	 * Gets the value of the key property. possible object is {@link String }
	 */
	public String getKey() {
		return key;
	}

	/*
	 * Sets the value of the key property. allowed object is {@link String }
	 */
	public void setKey(final String value) {
		key = value;
	}

	/*
	 * Gets the value of the mds4DisplayName property. possible object is {@link String }
	 */
	public String getMds4DisplayName() {
		return mds4DisplayName;
	}

	/*
	 * Sets the value of the mds4DisplayName property. allowed object is {@link String }
	 */
	public void setMds4DisplayName(final String value) {
		mds4DisplayName = value;
	}

	/*
	 * Gets the value of the mds4Type property. possible object is {@link String }
	 */
	public String getMds4Type() {
		return mds4Type;
	}

	/*
	 * Sets the value of the mds4Type property. allowed object is {@link String }
	 */
	public void setMds4Type(final String value) {
		mds4Type = value;
	}

	/*
	 * Gets the value of the objectName property. possible object is {@link String }
	 */
	public String getObjectName() {
		return objectName;
	}

	/*
	 * Sets the value of the objectName property. allowed object is {@link String }
	 */
	public void setObjectName(final String value) {
		objectName = value;
	}

	/*
	 * Gets the value of the objectType property. possible object is {@link String }
	 */
	public String getObjectType() {
		return objectType;
	}

	/*
	 * Sets the value of the objectType property. allowed object is {@link String }
	 */
	public void setObjectType(final String value) {
		objectType = value;
	}
}
