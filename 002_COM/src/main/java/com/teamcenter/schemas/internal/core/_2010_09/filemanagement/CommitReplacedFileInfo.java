package com.teamcenter.schemas.internal.core._2010_09.filemanagement;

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
 * <p>Java class for CommitReplacedFileInfo complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="CommitReplacedFileInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="imanFile" type="{http://teamcenter.com/Schemas/SOA/2006-03/Base}ModelObject"/>
 *       &lt;/sequence>
 *       &lt;attribute name="replaceFileTicket" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="newOriginalFileName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommitReplacedFileInfo", propOrder =
{
    "imanFile"
})
public class CommitReplacedFileInfo
    implements Serializable
{

    // This is the only child element, so it alone is listed in propOrder. Attributes have no order
    // in XML and stay out of it. Because of the package's qualified form, the element takes this
    // package's namespace, not the one ModelObject is defined in.
    @XmlElement(required = true)
    protected ModelObject imanFile;
    // The schema requires this attribute, yet without schema validation a missing one unmarshals
    // to null instead of failing. isSetReplaceFileTicket reports that case.
    @XmlAttribute(name = "replaceFileTicket", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String replaceFileTicket;
    // The same rule as replaceFileTicket applies: it is required by the schema but left null when
    // absent from unvalidated input.
    @XmlAttribute(name = "newOriginalFileName", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String newOriginalFileName;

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
        // Returns false both when the value was never set and when the imanFile element was
        // missing from the input.
        return ( this.imanFile != null );
    }

    /**
     * Gets the value of the replaceFileTicket property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getReplaceFileTicket()
    {
        return replaceFileTicket;
    }

    /**
     * Sets the value of the replaceFileTicket property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setReplaceFileTicket( String value )
    {
        this.replaceFileTicket = value;
    }

    /**
     * Returns whether the replaceFileTicket property is set.
     *
     */
    public boolean isSetReplaceFileTicket()
    {
        return ( this.replaceFileTicket != null );
    }

    /**
     * Gets the value of the newOriginalFileName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNewOriginalFileName()
    {
        return newOriginalFileName;
    }

    /**
     * Sets the value of the newOriginalFileName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNewOriginalFileName( String value )
    {
        this.newOriginalFileName = value;
    }

    /**
     * Returns whether the newOriginalFileName property is set.
     *
     */
    public boolean isSetNewOriginalFileName()
    {
        return ( this.newOriginalFileName != null );
    }

}
