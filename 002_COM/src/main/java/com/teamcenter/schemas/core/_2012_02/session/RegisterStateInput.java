package com.teamcenter.schemas.core._2012_02.session;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="level" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "RegisterStateInput")
public class RegisterStateInput implements Serializable
{
	/**
	 * Every read and write of this attribute passes through Adapter1, so the string held here is
	 * what Adapter1 returns, not necessarily the raw attribute text. Required only in the schema:
	 * without validation a missing attribute leaves null, and a null attribute is left out when
	 * marshalled.
	 */
	@XmlAttribute(name = "level", required = true)
	@XmlJavaTypeAdapter(Adapter1 .class)
	protected String level;

	/**
	 * Gets the value of the level property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getLevel() {
	    return level;
	}

	/**
	 * Sets the value of the level property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setLevel(String value) {
	    this.level = value;
	}

	/**
	 * Returns true if level is not null.
	 * 
	 * @return
	 *     returns true if level is not null.
	 */
	public boolean isSetLevel() {
	    return (this.level!= null);
	}

}
