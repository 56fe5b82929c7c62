package com.teamcenter.schemas.core._2017_05.filemanagement;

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
 * <p>Java class for ReplaceFileInput complex type
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ReplaceFileInput">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ModelObject"/>
 *       &lt;/sequence>
 *       &lt;attribute name="newFileTicket" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="retainOriginalFileName" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplaceFileInput", propOrder = {
    "imanFile"
})
public class ReplaceFileInput
    implements Serializable
{

    // The schema requires this element, but nothing here enforces that. The field stays null until
    // it is set, and isSetImanFile reports that.
    @XmlElement(name = "ModelObject", namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base", required = true)
    protected ModelObject imanFile;
    // This value goes through Adapter1 on both marshal and unmarshal. A null value means the
    // required attribute is left out.
    @XmlAttribute(name = "newFileTicket", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String newFileTicket;
    // A primitive boolean can never be absent in Java. It defaults to false, so input that lacks
    // this attribute reads as false rather than as unset.
    @XmlAttribute(name = "retainOriginalFileName", required = true)
    protected boolean retainOriginalFileName;

    /**
     * Gets the value of the imanFile property.
     * 
     * @return
     *     possible object is
     *     {@link ModelObject }
     *     
     */
    public ModelObject getImanFile() {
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
    public void setImanFile(ModelObject value) {
        this.imanFile = value;
    }

    /**
     * Returns true if imanFile is set
     * 
     */
    public boolean isSetImanFile() {
        return (this.imanFile!= null);
    }

    /**
     * Gets the value of the newFileTicket property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNewFileTicket() {
        return newFileTicket;
    }

    /**
     * Sets the value of the newFileTicket property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNewFileTicket(String value) {
        this.newFileTicket = value;
    }

    /**
     * Returns true if newFileTicket is set
     * 
     */
    public boolean isSetNewFileTicket() {
        return (this.newFileTicket != null);
    }

    /**
     * Gets the value of the retainOriginalFileName property.
     * 
     */
    public boolean isRetainOriginalFileName() {
        return retainOriginalFileName;
    }

    /**
     * Sets the value of the retainOriginalFileName property.
     * 
     */
    public void setRetainOriginalFileName(boolean value) {
        this.retainOriginalFileName = value;
    }

    /**
     * Returns true if retainOriginalFileName is set
     * 
     */
    public boolean isSetRetainOriginalFileName() {
        // This is always true because a primitive cannot be null. Read the value itself to learn
        // what was sent.
        return true;
    }

}
