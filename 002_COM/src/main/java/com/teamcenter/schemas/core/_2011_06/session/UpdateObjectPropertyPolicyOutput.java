package com.teamcenter.schemas.core._2011_06.session;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * No propOrder is needed because the type has no child elements; its only content is the out
 * attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "UpdateObjectPropertyPolicyOutput")
public class UpdateObjectPropertyPolicyOutput
    implements Serializable
{

    /**
     * Passed through Adapter1. required is not enforced; a null value writes no attribute.
     */
    @XmlAttribute(name = "out", required = true)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected String out;

    /**
     * Gets the value of the out property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOut() {
        return out;
    }

    /**
     * Sets the value of the out property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOut(String value) {
        this.out = value;
    }

    public boolean isSetOut() {
        return (this.out!= null);
    }

}
