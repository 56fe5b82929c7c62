package com.teamcenter.rac.imm.io.matml;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *             Data structure for storing a Unit enable the Units element to
 *             support units from different unit system, e.g. IS, Imperial,
 *             Custom. Power is an attribute of the Unit element that
 *             represent the order of the unit, e.g. kg has power of 1, 
 *             g^2 has power of 2, and the default value is 1. Description
 *             attribute is added for the user defined units. Name and 
 *             description are the same as they are in Unified Code for 
 *             Units of Measure.
 *             		
 * 
 * <p>Unit complex typeJava class.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Unit">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice>
 *         &lt;element ref="{}Name"/>
 *         &lt;element ref="{}Currency"/>
 *       &lt;/choice>
 *       &lt;attribute name="power" type="{http://www.w3.org/2001/XMLSchema}decimal" default="1" />
 *       &lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Unit", propOrder = {
    "name",
    "currency"
})
public class Unit {

    // Name and Currency form a schema choice, but here they are two independent nullable fields.
    // Keeping exactly one of them set is left to the caller.
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Currency")
    protected CurrencyCode currency;
    // The schema default of 1 is not applied by the getter: an absent power attribute leaves null,
    // which by the schema means power 1. For example, kg has power 1 and g^2 has power 2.
    // BigDecimal keeps fractional powers exact.
    @XmlAttribute(name = "power")
    protected BigDecimal power;
    // This is free text intended for user-defined units, and it is null when the attribute is
    // absent.
    @XmlAttribute(name = "description")
    protected String description;

    /**
     * nameJava class.
     * 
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
     * nameJava class.
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * currencyJava class.
     * 
     * 
     * @return
     *     possible object is
     *     {@link CurrencyCode }
     *     
     */
    public CurrencyCode getCurrency() {
        return currency;
    }

    /**
     * currencyJava class.
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link CurrencyCode }
     *     
     */
    public void setCurrency(CurrencyCode value) {
        this.currency = value;
    }

    /**
     * Gets the value of the power property.
     * Java class.  This method
     * can be called to get the
     * power attribute of a unit.
     * For example,
     *       <p>
     * <pre>
     * //get the power associated with this unit
     * BigDecimal power = this.getPower();
     * </pre>
     * 
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPower() {
        return power;
    }

    /**
     * Sets the value of the power property.
     * 
     *
     * This method 
     *  can be used to add the 
     *  power attribute.
     *  For example,  
     *         <p>
     * <pre>
     * //set this unit's power to 2
     * this.setPower(new BigDecimal(2));
     * </pre>
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPower(BigDecimal value) {
        this.power = value;
    }

    /**
     * Gets the value of the description property.
     * 
     *
     * This method
     * can be called to get the
     * description of a particular unit. 
     * For example,
     *        <p>
     * <pre>
     * String desc = this.getDescription();
     * </pre>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     *
     * This method
     * can be used to add a
     * description to a unit.
     * For example,
     *     <p>
     * <pre>
     * this.setDescription("This is my new description");
     * </pre>
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

}
