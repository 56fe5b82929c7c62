package com.teamcenter.schemas.core._2012_02.session;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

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
 *       &lt;attribute name="out" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "UnregisterStateOutput")
public class UnregisterStateOutput implements Serializable
{
	/**
	 * Primitive boolean: a missing attribute reads as false, the same as an explicit false, and
	 * the attribute is always written.
	 */
	@XmlAttribute(name = "out", required = true)
	protected boolean out;

	/**
	 * Gets the value of the out property.
	 * 
	 */
	public boolean isOut() {
	    return out;
	}

	/**
	 * Sets the value of the out property.
	 * 
	 */
	public void setOut(boolean value) {
	    this.out = value;
	}

	/**
	 * Always returns true, since out is a primitive.
	 * 
	 * @return
	 *     always true.
	 */
	public boolean isSetOut() {
	    // Fixed at true because a primitive cannot be unset. It says nothing about whether the
	    // attribute was present.
	    return true;
	}

}
