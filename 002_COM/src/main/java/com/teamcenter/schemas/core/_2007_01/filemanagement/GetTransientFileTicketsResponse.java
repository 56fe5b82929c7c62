/*
 * JAXB-bound response pairing a list of TransientFileTicketInfo elements with a required
 * ServiceData element, written in that order as propOrder fixes. Each ticket entry holds a ticket
 * string together with the TransientFileInfo it belongs to. The ticket list is created lazily and
 * filled in place, while ServiceData is set directly.
 */
package com.teamcenter.schemas.core._2007_01.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ServiceData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "transientFileTicketInfos",
    "serviceData"
})
@XmlRootElement(name = "GetTransientFileTicketsResponse")
public class GetTransientFileTicketsResponse
    implements Serializable
{

    protected List<TransientFileTicketInfo> transientFileTicketInfos;
    // The explicit name and namespace make this element ServiceData in the base SOA schema
    // namespace rather than serviceData in this message's own namespace.
    @XmlElement(name = "ServiceData", namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base", required = true)
    protected ServiceData serviceData;

    public List<TransientFileTicketInfo> getTransientFileTicketInfos() {
        if (transientFileTicketInfos == null) {
            transientFileTicketInfos = new ArrayList<TransientFileTicketInfo>();
        }
        return this.transientFileTicketInfos;
    }

    public boolean isSetTransientFileTicketInfos() {
        return ((this.transientFileTicketInfos!= null)&&(!this.transientFileTicketInfos.isEmpty()));
    }

    public void unsetTransientFileTicketInfos() {
        this.transientFileTicketInfos = null;
    }

    public ServiceData getServiceData() {
        return serviceData;
    }

    public void setServiceData(ServiceData value) {
        this.serviceData = value;
    }

    public boolean isSetServiceData() {
        return (this.serviceData!= null);
    }

}
