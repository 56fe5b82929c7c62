package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * <p>Java class for FileInfoTicket complex type
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="FileInfoTicket">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="clientFileId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="ticket" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FileInfoTicket")
public class FileInfoTicket
    implements Serializable
{

    /**
     * Both attributes are required by the schema, but either one can be null here. The isSet
     * methods expose that.
     */
    @XmlAttribute(name = "clientFileId", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String clientFileId;
    /**
     * The ticket string is converted through Adapter1 on the way in and on the way out.
     */
    @XmlAttribute(name = "ticket", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String ticket;

    /**
     * Gets the value of the clientFileId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClientFileId() {
        return clientFileId;
    }

    /**
     * Sets the value of the clientFileId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClientFileId(String value) {
        this.clientFileId = value;
    }

    /**
     * Returns true if clientFileId is set
     * 
     */
    public boolean isSetClientFileId() {
        // This is a null check only. An empty string still reports as set.
        return (this.clientFileId != null);
    }

    /**
     * Gets the value of the ticket property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTicket() {
        return ticket;
    }

    /**
     * Sets the value of the ticket property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTicket(String value) {
        this.ticket = value;
    }

    /**
     * Returns true if ticket is set
     * 
     */
    public boolean isSetTicket() {
        // This is true for any non-null ticket, including an empty one.
        return (this.ticket != null);
    }

}
