package com.teamcenter.schemas.internal.core._2014_11.session;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Specifies the input structure for the getSecurityToken operation.
 * 				
 * 
 * <p>Java class for GetSecurityTokenInput complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetSecurityTokenInput">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="duration" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "GetSecurityTokenInput")
public class GetSecurityTokenInput implements Serializable
{

	/**	 * 	 * Indicates the number of minutes for which the token can be used.	 	 */	
	@XmlAttribute(name = "duration", required = true)
	protected BigInteger duration;

	/**
	 * Returns null until set or read from XML, even though the schema requires the attribute.
	 */
	public BigInteger getDuration() {
		return duration;
	}
  
	/**
	 * The value is in minutes, per the field comment. BigInteger has no upper bound, and nothing
	 * here rejects zero or negative values.
	 */
	public void setDuration(BigInteger duration) {
		this.duration = duration;
	}
  
	 /**
	  * Only a null check, so a duration of zero still counts as set.
	  */
	 public boolean isSetDuration() {
	   if (duration != null) return true;
	   return false;
	 }
}
