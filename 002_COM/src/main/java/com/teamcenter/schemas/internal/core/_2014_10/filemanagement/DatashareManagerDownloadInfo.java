package com.teamcenter.schemas.internal.core._2014_10.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * <p>Java class for DatashareManagerDownloadInfo complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="DatashareManagerDownloadInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="dataset" type="{http://teamcenter.com/Schemas/SOA/2006-03/Base}ModelObject"/>
 *         &lt;element name="imanFile" type="{http://teamcenter.com/Schemas/SOA/2006-03/Base}ModelObject"/>
 *       &lt;/sequence>
 *       &lt;attribute name="absoluteFilePath" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatashareManagerDownloadInfo", propOrder =
{
    "dataset", "imanFile"
})
public class DatashareManagerDownloadInfo
    implements Serializable
{

    // propOrder fixes dataset before imanFile, matching the schema sequence. Swapping them changes
    // the output order and breaks validation against that schema.
    @XmlElement(required = true)
    protected ModelObject dataset;
    // Required like dataset. Without validation, a missing element unmarshals to null, which
    // isSetImanFile reports.
    @XmlElement(required = true)
    protected ModelObject imanFile;
    // This is the only attribute, so it stays outside propOrder. The schema requires it, but
    // unvalidated input may leave it null.
    @XmlAttribute(name = "absoluteFilePath", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String absoluteFilePath;

    /**
     * Gets the value of the dataset property.
     *
     * @return
     *     possible object is
     *     {@link ModelObject }
     *
     */
    public ModelObject getDataset()
    {
        return dataset;
    }

    /**
     * Sets the value of the dataset property.
     *
     * @param value
     *     allowed object is
     *     {@link ModelObject }
     *
     */
    public void setDataset( ModelObject value )
    {
        this.dataset = value;
    }

    /**
     * Returns whether the dataset property is set.
     *
     */
    public boolean isSetDataset()
    {
        // Returns false both when the value was never set and when the dataset element was missing
        // from the input.
        return ( this.dataset != null );
    }

    /**
     * Gets the value of the imanFile property.
     *
     * @return
     *     possible object is
     *     {@link ModelObject }
     *
     */
    public ModelObject getImanFile()
    {
        return imanFile;
    }

    /**
     * Sets the value of the imanFile property.
     *
     * @param value
     *     allowed object is
     *     {@link ModelObject }
     *
     */
    public void setImanFile( ModelObject value )
    {
        this.imanFile = value;
    }

    /**
     * Returns whether the imanFile property is set.
     *
     */
    public boolean isSetImanFile()
    {
        return ( this.imanFile != null );
    }

    /**
     * Gets the value of the absoluteFilePath property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAbsoluteFilePath()
    {
        return absoluteFilePath;
    }

    /**
     * Sets the value of the absoluteFilePath property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAbsoluteFilePath( String value )
    {
        this.absoluteFilePath = value;
    }

    /**
     * Returns whether the absoluteFilePath property is set.
     *
     */
    public boolean isSetAbsoluteFilePath()
    {
        return ( this.absoluteFilePath != null );
    }

}
