package com.teamcenter.schemas.core._2011_06.session;

import com.teamcenter.schemas.soa._2006_03.base.PartialErrors;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so unmarshalling fills serverInfo without calling getServerInfo and
 * leaves it null when no element appears. propOrder fixes the output order: serverInfo first, then
 * PartialErrors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "serverInfo",
    "partialErrors"
})
@XmlRootElement(name = "LoginResponse")
public class LoginResponse
    implements Serializable
{

    protected List<ServerInfo> serverInfo;
    // Uses the Base namespace instead of this package's. required only describes the schema;
    // setPartialErrors still accepts null.
    @XmlElement(name = "PartialErrors", namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base", required = true)
    protected PartialErrors partialErrors;

    /**
     * Gets the value of the serverInfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the serverInfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getServerInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ServerInfo }
     * 
     * 
     */
    public List<ServerInfo> getServerInfo() {
        // Created on first access so callers always get a list they can add to.
        if (serverInfo == null) {
            serverInfo = new ArrayList<ServerInfo>();
        }
        return this.serverInfo;
    }

    // An empty list counts as unset, the same as null.
    public boolean isSetServerInfo() {
        return ((this.serverInfo!= null)&&(!this.serverInfo.isEmpty()));
    }

    // A later getServerInfo call makes a fresh list; lists fetched earlier are no longer attached.
    public void unsetServerInfo() {
        this.serverInfo = null;
    }

    /**
     * Gets the value of the partialErrors property.
     * 
     * @return
     *     possible object is
     *     {@link PartialErrors }
     *     
     */
    public PartialErrors getPartialErrors() {
        return partialErrors;
    }

    /**
     * Sets the value of the partialErrors property.
     * 
     * @param value
     *     allowed object is
     *     {@link PartialErrors }
     *     
     */
    public void setPartialErrors(PartialErrors value) {
        this.partialErrors = value;
    }

    public boolean isSetPartialErrors() {
        return (this.partialErrors!= null);
    }

}
