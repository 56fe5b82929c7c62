/*
 * JAXB-bound type pairing a ticket string, a required attribute passed through Adapter1, with the
 * TransientFileInfo it was issued for, a required child element. GetTransientFileTicketsResponse
 * carries a list of these.
 */
package com.teamcenter.schemas.core._2007_01.filemanagement;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransientFileTicketInfo", propOrder = {
    "transientFileInfo"
})
public class TransientFileTicketInfo implements Serializable {

    @XmlElement(required = true)
    protected TransientFileInfo transientFileInfo;
    // isSetTicket tests only for null, so an empty ticket string counts as set; the setter does
    // not enforce the schema requirement.
    @XmlAttribute(name = "ticket", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String ticket;

    public TransientFileInfo getTransientFileInfo() {
        return transientFileInfo;
    }

    public void setTransientFileInfo(TransientFileInfo value) {
        this.transientFileInfo = value;
    }

    public boolean isSetTransientFileInfo() {
        return (this.transientFileInfo!= null);
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String value) {
        this.ticket = value;
    }

    public boolean isSetTicket() {
        return (this.ticket!= null);
    }

}
