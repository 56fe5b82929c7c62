package com.teamcenter.schemas.core._2009_04.session;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * 
 *         Input structure containing the operation ID.
 *         
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="opId" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "StopOperationInput")
public class StopOperationInput implements Serializable
{

    /**
     * The class description calls this the operation ID. It is a required attribute, read and
     * written through Adapter1.
     */
    @XmlAttribute(name = "opId", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String opId;

    /**
     * Gets the value of the opId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOpId() {
        return opId;
    }

    /**
     * Sets the value of the opId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOpId(String value) {
        // The setter accepts null, which then omits the required attribute from the XML.
        this.opId = value;
    }

    /**
     * Gets whether or not the opId property is set.
     * 
     * @return
     *     true if and only if the opId property has been set.
     */
    public boolean isSetOpId() {
        // This is false only when opId is null.
        return (this.opId!= null);
    }

}
