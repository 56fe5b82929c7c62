package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ServiceData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://teamcenter.com/Schemas/Internal/Core/2008-06/FileManagement}TicketMap" maxOccurs="unbounded" minOccurs="0"/>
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
    "tickets",
    "serviceData"
})
@XmlRootElement(name = "FileTicketsResponse")
public class FileTicketsResponse
    implements Serializable
{

    // propOrder places the tickets before ServiceData. A null list writes no TicketMap elements.
    @XmlElement(name = "TicketMap", namespace = "http://teamcenter.com/Schemas/Internal/Core/2008-06/FileManagement")
    protected List<TicketMap> tickets;
    // An explicit namespace is needed because ServiceData comes from another schema than this
    // package.
    @XmlElement(name = "ServiceData", namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base", required = true)
    protected ServiceData serviceData;

    /**
     * Gets the value of the tickets property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tickets property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTickets().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TicketMap }
     * 
     * 
     */
    public List<TicketMap> getTickets() {
        // The list is created on first access so that callers never have to check for null.
        if (tickets == null) {
            tickets = new ArrayList<>();
        }
        return this.tickets;
    }

    /**
     * Returns true if tickets is set
     * 
     */
    public boolean isSetTickets() {
        // A null list and an empty list both report false.
        return ((this.tickets != null)&&(!this.tickets.isEmpty()));
    }

    /**
     * Unsets the tickets property (sets it to null)
     * 
     */
    public void unsetTickets() {
        // Lists returned earlier are detached. The next getTickets call starts a new empty list.
        this.tickets = null;
    }

    /**
     * Gets the value of the serviceData property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceData }
     *     
     */
    public ServiceData getServiceData() {
        return serviceData;
    }

    /**
     * Sets the value of the serviceData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceData }
     *     
     */
    public void setServiceData(ServiceData value) {
        this.serviceData = value;
    }

    /**
     * Returns true if serviceData is set
     * 
     */
    public boolean isSetServiceData() {
        return (this.serviceData != null);
    }

}
