package com.teamcenter.schemas.internal.core._2018_11.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ServiceData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * 
 * 				The ReadTickets and the ServiceData returned for a download ticket request.
				
 * 
 * <p>Java class for GetTransientTicketsDownloadResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetTransientTicketsDownloadResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="transientFileReadTickets" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="ServiceData" type="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ServiceData"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "transientFileReadTickets",
    "serviceData"
})
@XmlRootElement(name = "GetTransientTicketsDownloadResponse")
public class GetTransientTicketsDownloadResponse implements Serializable
{
	/**	 * 	 * The ReadTickets resulting from those TicketWrites used to create
TransientFiles.	 	 */	
	@XmlJavaTypeAdapter(Adapter1 .class)
	protected List<String> transientFileReadTickets;
	/**	 * 	 * ServiceData.	 	 */	
	@XmlElement(name = "ServiceData", namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base", required = true)
	protected ServiceData serviceData;

	// Creates the list lazily and returns it live. Adapter1 applies to each string in it. If the
	// response held no tickets, this gives an empty list, not null.
	public List<String> getTransientFileReadTickets() {
		if (transientFileReadTickets == null)
		  transientFileReadTickets = new ArrayList<String>();
		return transientFileReadTickets;
	}
  
	 // A response with zero read tickets reads as not set, the same as one where the list was
	 // never created.
	 public boolean isSetTransientFileReadTickets() 
	 {
	   if (transientFileReadTickets != null && !(transientFileReadTickets.isEmpty() ) ) return true;
	   return false;
	 }
	 // Detaches the list. A later getTransientFileReadTickets creates a new empty list.
	 public void unsetTransientFileReadTickets()
	 {
	   transientFileReadTickets = null;
	 }
	// The ServiceData element is in the Soa Base namespace, not in this package's namespace. The
	// XmlElement annotation sets this.
	public ServiceData getServiceData() {
		return serviceData;
	}
  
	// Required by the schema, but a null value is not rejected here.
	public void setServiceData(ServiceData serviceData) {
		this.serviceData = serviceData;
	}
  
	 // Only a null check, regardless of what the ServiceData holds.
	 public boolean isSetServiceData() {
	   if (serviceData != null) return true;
	   return false;
	 }
}
