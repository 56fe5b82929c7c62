package com.teamcenter.schemas.internal.core._2018_11.filemanagement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Input structure for the GetTransientFileReadTickets operation.
 * 				
 * 
 * <p>Java class for GetTransientFileTicketsForDownloadInput complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetTransientFileTicketsForDownloadInput">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="tickets" type="{http://teamcenter.com/Schemas/Internal/Core/2018-11/FileManagement}GetTransientTicketsDownloadInput" maxOccurs="unbounded" minOccurs="0"/>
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
    "tickets"
})
@XmlRootElement(name = "GetTransientFileTicketsForDownloadInput")
public class GetTransientFileTicketsForDownloadInput implements Serializable
{
	/**	 * 	 * The WriteTickets used to generate ReadTickets.	 	 */	
	protected List<GetTransientTicketsDownloadInput> tickets;

	// Creates the list lazily and returns it live. Write tickets are added to it directly, since
	// there is no setter.
	public List<GetTransientTicketsDownloadInput> getTickets() {
		if (tickets == null)
		  tickets = new ArrayList<GetTransientTicketsDownloadInput>();
		return tickets;
	}
  
	 // False for both null and an empty list, so fetching the list without adding anything still
	 // reads as not set.
	 public boolean isSetTickets() 
	 {
	   if (tickets != null && !(tickets.isEmpty() ) ) return true;
	   return false;
	 }
	 // Detaches the list. A later getTickets starts a new empty one, and references to the old
	 // list stay unlinked.
	 public void unsetTickets()
	 {
	   tickets = null;
	 }
}
