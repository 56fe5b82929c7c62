package com.calrivik.cpm.model;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Klasse zur Speicherung von Mengen
 * 
 * <p>Java class for Amount type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Amount")
public class Amount {

    /**
     * Both attributes carry the model namespace explicitly, so an unprefixed unit or value
     * attribute in input does not bind and the field stays null. The setters accept null even
     * though the attributes are marked required.
     */
    @XmlAttribute(namespace = "http://pe-international.com/cpm/model", required = true)
    protected Unit unit;
    /**
     * BigDecimal keeps the scale it was parsed with. compareTo treats 1.50 and 1.5 as equal;
     * equals does not.
     */
    @XmlAttribute(namespace = "http://pe-international.com/cpm/model", required = true)
    protected BigDecimal value;

    /**
     * Gets the value of the unit property.
     * 
     * @return
     *     possible object is
     *     {@link Unit }
     *     
     */
    public Unit getUnit() {
        return unit;
    }

    /**
     * Sets the value of the unit property.
     * 
     * @param value
     *     allowed object is
     *     {@link Unit }
     *     
     */
    public void setUnit(Unit value) {
        this.unit = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setValue(BigDecimal value) {
        this.value = value;
    }

}
