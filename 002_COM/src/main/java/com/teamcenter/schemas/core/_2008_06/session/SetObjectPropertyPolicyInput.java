package com.teamcenter.schemas.core._2008_06.session;

import com.teamcenter.schemas.soa._2006_03.base.ObjectPropertyPolicy;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *         Holds the object property policy settings.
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
 *       &lt;sequence>
 *         &lt;element ref="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ObjectPropertyPolicy"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "objectPropertyPolicy"
})
@XmlRootElement(name = "SetObjectPropertyPolicyInput")
public class SetObjectPropertyPolicyInput implements Serializable
{

    // The policy element belongs to the Base namespace, not to this package's Session namespace,
    // so it is named explicitly. required only marks the schema and is not enforced by the setter.
    @XmlElement(name = "ObjectPropertyPolicy", namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base", required = true)
    protected ObjectPropertyPolicy objectPropertyPolicy;

    /**
     * Gets the value of the objectPropertyPolicy property.
     * 
     * @return
     *     possible object is
     *     {@link ObjectPropertyPolicy }
     *     
     */
    public ObjectPropertyPolicy getObjectPropertyPolicy() {
        return objectPropertyPolicy;
    }

    /**
     * Sets the value of the objectPropertyPolicy property.
     * 
     * @param value
     *     allowed object is
     *     {@link ObjectPropertyPolicy }
     *     
     */
    public void setObjectPropertyPolicy(ObjectPropertyPolicy value) {
        // Null is accepted and leaves isSetObjectPropertyPolicy false.
        this.objectPropertyPolicy = value;
    }

    /**
     * Gets whether or not the objectPropertyPolicy property is set.
     * 
     * @return
     *     true if and only if the objectPropertyPolicy property has been set.
     */
    public boolean isSetObjectPropertyPolicy() {
        // This is true for any non-null policy, whatever it contains.
        return (this.objectPropertyPolicy!= null);
    }

}
