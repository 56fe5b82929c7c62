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
 * one (a range of) value(s) of a property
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
 *         &lt;element ref="{}val" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="attr" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "val"
})
@SuppressWarnings("all")
public class MDSValue {
	// The element name "val" comes from the field name. Renaming the field changes the element
	// name and needs the same change in propOrder.
	@XmlElement(required = true)
	protected List<Val> val;

	// Not enforced on read without schema validation, so this may be null.
	@XmlAttribute(required = true)
	protected String attr;

	@XmlTransient
	public String tagName;

	// tagName is transient to JAXB and plays no part in the marshalled element name.
	public MDSValue() {
		tagName = "MDSValue";
	}

	/**
	 * Gets the value of the val property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the val property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getVal().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Val }
	 * 
	 * 
	 */
	public List<Val> getVal() {
		// A read-only call still stores an empty list in the object. An empty list marshals to no
		// val elements.
		if (val == null) {
			val = new ArrayList<Val>();
		}
		return val;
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
}
