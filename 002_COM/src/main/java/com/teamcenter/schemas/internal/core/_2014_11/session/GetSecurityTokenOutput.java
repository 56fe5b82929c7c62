package com.teamcenter.schemas.internal.core._2014_11.session;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * 
 * 				Specifies the output structure for the getSecurityToken operation.
 * 				
 * 
 * <p>Java class for GetSecurityTokenOutput complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetSecurityTokenOutput">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="out" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "GetSecurityTokenOutput")
public class GetSecurityTokenOutput implements Serializable
{

	/**	 * 	 * Usage : string out;
			DESCRIPTION : outputstring.	 	 */	
	@XmlAttribute(name = "out", required = true)
		@XmlJavaTypeAdapter(Adapter1 .class)
	protected String out;

	/**
	 * Null until set or unmarshalled. The value passes through Adapter1 in both directions.
	 */
	public String getOut() {
		return out;
	}
  
	/**
	 * No check on the value here, so null leaves the required out attribute without a value.
	 */
	public void setOut(String out) {
		this.out = out;
	}
  
	 /**
	  * Only a null check, so an empty string still counts as set.
	  */
	 public boolean isSetOut() {
	   if (out != null) return true;
	   return false;
	 }
}
