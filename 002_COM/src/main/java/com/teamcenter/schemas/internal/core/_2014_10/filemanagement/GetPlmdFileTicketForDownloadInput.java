package com.teamcenter.schemas.internal.core._2014_10.filemanagement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="infos" type="{http://teamcenter.com/Schemas/Internal/Core/2014-10/FileManagement}DatashareManagerDownloadInfo" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{
    "infos"
})
@XmlRootElement(name = "GetPlmdFileTicketForDownloadInput")
public class GetPlmdFileTicketForDownloadInput
    implements Serializable
{

    // Each entry marshals as one repeated infos element. An empty list is valid, because the
    // schema sets minOccurs to 0.
    protected List<DatashareManagerDownloadInfo> infos;

    /**
     * Gets the value of the infos property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the infos property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInfos().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DatashareManagerDownloadInfo }
     *
     *
     */
    public List<DatashareManagerDownloadInfo> getInfos()
    {
        // Lazy creation gives callers a live list to add to, in place of a setter.
        if( infos == null )
        {
            infos = new ArrayList<>();
        }
        return this.infos;
    }

    /**
     * Returns whether the infos property is set and not empty.
     *
     */
    public boolean isSetInfos()
    {
        // An empty list is treated like null, and both produce no infos elements.
        return ( ( this.infos != null ) && ( !this.infos.isEmpty() ) );
    }

    public void unsetInfos()
    {
        // Any list handed out earlier is detached, and the next getInfos call creates a new one.
        this.infos = null;
    }

}
