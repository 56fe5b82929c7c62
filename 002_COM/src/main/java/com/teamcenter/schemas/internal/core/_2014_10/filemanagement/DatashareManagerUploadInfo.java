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
 * <p>Java class for DatashareManagerUploadInfo complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="DatashareManagerUploadInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="dataset" type="{http://teamcenter.com/Schemas/SOA/2006-03/Base}ModelObject"/>
 *       &lt;/sequence>
 *       &lt;attribute name="namedReferenceName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="absoluteFilePath" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatashareManagerUploadInfo", propOrder =
{
    "dataset"
})
public class DatashareManagerUploadInfo
    implements Serializable
{

    // This is the single child element. namedReferenceName and absoluteFilePath are attributes, so
    // they sit outside propOrder.
    @XmlElement(required = true)
    protected ModelObject dataset;
    // The schema requires this attribute, but unmarshalling without schema validation leaves it
    // null when absent instead of failing.
    @XmlAttribute(name = "namedReferenceName", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String namedReferenceName;
    // The same rule as namedReferenceName applies. The two attributes may appear in either order
    // in the XML.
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
        // Returns false both when the value was never set and when the dataset element was absent
        // from the input.
        return ( this.dataset != null );
    }

    /**
     * Gets the value of the namedReferenceName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNamedReferenceName()
    {
        return namedReferenceName;
    }

    /**
     * Sets the value of the namedReferenceName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNamedReferenceName( String value )
    {
        this.namedReferenceName = value;
    }

    /**
     * Returns whether the namedReferenceName property is set.
     *
     */
    public boolean isSetNamedReferenceName()
    {
        return ( this.namedReferenceName != null );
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
