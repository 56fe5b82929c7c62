package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * <p>Java class for FileInfo complex type
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="FileInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="clientFileId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="refName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="isText" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="fileName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FileInfo")
public class FileInfo
    implements Serializable
{

    /**
     * Each string attribute goes through Adapter1. A null field means the attribute is not
     * written.
     */
    @XmlAttribute(name = "clientFileId", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String clientFileId;
    /**
     * The schema requires this attribute, but nothing here stops it from being null.
     */
    @XmlAttribute(name = "refName", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String refName;
    /**
     * A primitive boolean, so it defaults to false. An input missing this attribute reads as
     * false, not as absent.
     */
    @XmlAttribute(name = "isText", required = true)
    protected boolean isText;
    /**
     * This value is also passed through Adapter1 during binding.
     */
    @XmlAttribute(name = "fileName", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String fileName;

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
        return (this.clientFileId != null);
    }

    /**
     * Gets the value of the refName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRefName() {
        return refName;
    }

    /**
     * Sets the value of the refName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRefName(String value) {
        this.refName = value;
    }

    /**
     * Returns true if refName is set
     * 
     */
    public boolean isSetRefName() {
        return (this.refName != null);
    }

    /**
     * Gets the value of the isText property.
     * 
     */
    public boolean isIsText() {
        return isText;
    }

    /**
     * Sets the value of the isText property.
     * 
     */
    public void setIsText(boolean value) {
        this.isText = value;
    }

    /**
     * Returns true if isText is set
     * 
     */
    public boolean isSetIsText() {
        // This always returns true, because isText is a primitive and cannot be unset. Only its
        // value carries meaning.
        return true;
    }

    /**
     * Gets the value of the fileName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets the value of the fileName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileName(String value) {
        this.fileName = value;
    }

    /**
     * Returns true if fileName is set
     * 
     */
    public boolean isSetFileName() {
        return (this.fileName != null);
    }

}
