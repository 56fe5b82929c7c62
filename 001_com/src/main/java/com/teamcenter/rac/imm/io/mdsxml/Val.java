package com.teamcenter.rac.imm.io.mdsxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * value of a property
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="sysTargetUnit" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@SuppressWarnings("all")
public class Val {
	// @XmlValue maps the element's text content. JAXB allows only attributes beside it, so adding
	// an element field here makes context creation fail.
	@XmlValue
	protected String value;

	// The attribute is kept as a plain string next to the text value. Nothing here converts or
	// checks either one.
	@XmlAttribute(required = true)
	protected String sysTargetUnit;

	@XmlTransient
	public String tagName;

	public Val() {
		// Not bound to XML; it only labels the object in memory.
		tagName = "val";
	}

	/*
	 * Gets the value of the value property. possible object is {@link String }
	 */
	public String getValue() {
		return value;
	}

	/*
	 * Sets the value of the value property. allowed object is {@link String }
	 */
	public void setValue(final String value) {
		this.value = value;
	}

	/*
	 * Gets the value of the sysTargetUnit property. possible object is {@link String }
	 */
	public String getSysTargetUnit() {
		return sysTargetUnit;
	}

	/*
	 * Sets the value of the sysTargetUnit property. allowed object is {@link String }
	 */
	public void setSysTargetUnit(final String value) {
		sysTargetUnit = value;
	}
}
