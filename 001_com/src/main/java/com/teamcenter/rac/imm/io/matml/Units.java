package com.teamcenter.rac.imm.io.matml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *             An expression defining a value real physical entities, such
 *             as force, temperature, etc.; or abstract entities such as
 *             currency, demand, etc.
 *             		
 * 
 * <p>Units complex typeJava class.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Units">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Unit" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="system" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="factor" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Units", propOrder = {
    "unit"
})
public class Units {

    // The schema requires at least one Unit, but in memory the list may be null or empty; either
    // way, no Unit children are written. Each entry carries its own power.
    @XmlElement(name = "Unit", required = true)
    protected List<Unit> unit;
    // The unit system is a free-text label, and it is null when the attribute is absent.
    @XmlAttribute(name = "system")
    protected String system;
    // This is a nullable multiplier that brings a non-standard unit to a standard form; null means
    // no factor was given. For example, kilograms defined from grams use factor 1000.
    @XmlAttribute(name = "factor")
    protected Float factor;
    // This names the whole Units set, for example "kg". It is an attribute, separate from the Name
    // element inside each Unit.
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "description")
    protected String description;

    /**
     * Gets the value of the unit property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the unit property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUnit().add(newItem);
     * </pre>
    
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Unit }
     * 
     * 
     */
    public List<Unit> getUnit() {
        // The list is created lazily so it is never null and edits to it are stored in this
        // object. There is no setter, so replacing the contents means clearing the list and adding
        // again.
        if (unit == null) {
            unit = new ArrayList<Unit>();
        }
        return this.unit;
    }

    /**
     * Gets the value of the system property.
     * 
     *
     * This method
     * can be called to get the units system.
     * For example,
     *       <p>
     * <pre>
     * //obtain the unit system of an array or vector
     * Units units = myArray.getUnits();
     * String sys = units.getSystem(); 
     * </pre>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSystem() {
        return system;
    }

    /**
     * Sets the value of the system property.
     * 
     *
     * This method
     * can be called to set the units system.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSystem(String value) {
        this.system = value;
    }

    /**
     * Gets the value of the factor property.
     * 
     *
     * This method
     * can be called to get the multiplying factor of the units.
     * For example,
     *    <p>
     * <pre>
     * //obtain the multiplying factor for these units
     * Units untz = new Units();
     * Float fact = untz.getFactor();
     * </pre>
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getFactor() {
        return factor;
    }

    /**
     * Sets the value of the factor property.
     * 
     *
     * This method
     * can be called to set the conversion factor of a non-standard unit.
     * (puts the nonstandard unit into a standard form). To create
     * a kilogram from a gram, the factor would be 1000. For example,
     * <p>
     * <pre>
     * //define units for kilograms based on the unit grams,
     * //set the conversion factor to 1000
     * Units untz = new Units();
     * untz.setFactor(1000f);
     * </pre>
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setFactor(Float value) {
        this.factor = value;
    }

    /**
     * Gets the value of the name property.
     * 
     *
     * This method
     * can be used to get the units name.
     * For example, getting the name "kg"
     *     <p>
     * <pre> 
     * //obtain the Name for these units
     * Units untz = new Units();
     * String name = untz.getName();
     * </pre>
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
     *
     * This method
     * can be used to set the Units name.
     * For example, here we will set
     * the name to "kg".
     *       <p>
     * <pre>
     * Units untz = new Units();
     * untz.setName("kg");
     * </pre>
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the description property.
     * 
     *
     * This method
     * can be used to get the description of a particular units
     * For example, 
     *         <p>
     * <pre>
     * //obtain the description of the units
     * Units untz = new Units();
     * String descrip = untz.getDescription();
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
     * can be called to set a units description.
     * For example, 
     *         <p>
     * <pre>
     * //set a unit's description
     * this.setDescription("The official unit used to measure mass");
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
