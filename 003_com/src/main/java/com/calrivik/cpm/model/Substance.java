package com.calrivik.cpm.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Klasse für Speicherung von Inhaltsstoffen mit Namen und
 * CAS-Nummer.
 * 
 * <p>Java class for Substance complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Substance")
public class Substance {

    /**
     * casNumber is a plain string with no format or uniqueness check here. Both attributes are
     * required and namespace-qualified. The element has no child content.
     */
    @XmlAttribute(namespace = "http://pe-international.com/cpm/model", required = true)
    protected String casNumber;
    @XmlAttribute(namespace = "http://pe-international.com/cpm/model", required = true)
    protected String name;

    /**
     * Gets the value of the casNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCasNumber() {
        return casNumber;
    }

    /**
     * Sets the value of the casNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCasNumber(String value) {
        this.casNumber = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

}
