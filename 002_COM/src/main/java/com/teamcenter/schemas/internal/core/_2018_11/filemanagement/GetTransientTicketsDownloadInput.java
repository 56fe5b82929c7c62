package com.teamcenter.schemas.internal.core._2018_11.filemanagement;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * 
 * 				The WriteTicket, and a flag that, when set to true, indicates that after the
particular ReadTicket is used the corresponding server-side file
pointed to by the ticket, as well as the ticket itself, is deleted.
				
 * 
 * <p>Java class for GetTransientTicketsDownloadInput complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetTransientTicketsDownloadInput">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="transientFileWriteTicket" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="deleteFlag" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetTransientTicketsDownloadInput")
public class GetTransientTicketsDownloadInput implements Serializable
{
	/**	 * 	 * The WriteTicket.	 	 */	
	@XmlAttribute(name = "transientFileWriteTicket", required = true)
		@XmlJavaTypeAdapter(Adapter1 .class)
	protected String transientFileWriteTicket;
	/**	 * 	 * The flag to indicate deletion after download is finished.	 	 */	
	@XmlAttribute(name = "deleteFlag", required = true)
	protected boolean deleteFlag;

	/**
	 * Null until set or unmarshalled, even though the attribute is required.
	 */
	public String getTransientFileWriteTicket() {
		return transientFileWriteTicket;
	}
  
	public void setTransientFileWriteTicket(String transientFileWriteTicket) {
		this.transientFileWriteTicket = transientFileWriteTicket;
	}
  
	 /**
	  * Only a null check, so an empty ticket string counts as set.
	  */
	 public boolean isSetTransientFileWriteTicket() {
	   if (transientFileWriteTicket != null) return true;
	   return false;
	 }
	/**
	 * A primitive field, so it defaults to false and is always written when marshalled.
	 */
	public boolean isDeleteFlag() {
		return deleteFlag;
	}
  
	/**
	 * Per the type comment, true means the server-side file and the ticket are deleted once the
	 * ReadTicket is used.
	 */
	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
  
	 /**
	  * Always true, because a primitive boolean has no unset state. An explicit false cannot be
	  * told apart from the default.
	  */
	 public boolean isSetDeleteFlag() {
	   return true;
	 }
}
