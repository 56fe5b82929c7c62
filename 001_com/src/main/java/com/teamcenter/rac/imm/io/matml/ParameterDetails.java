package com.teamcenter.rac.imm.io.matml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for ParameterDetails complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ParameterDetails">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Name" type="{}Name"/>
 *         &lt;element ref="{}Units" minOccurs="0"/>
 *         &lt;element ref="{}Unitless" minOccurs="0"/>
 *         &lt;element ref="{}Notes" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParameterDetails", propOrder = { "name", "units", "unitless", "notes" })
public class ParameterDetails {

    // With field access, propOrder fixes the output order as Name, Units, Unitless, Notes. Each
    // entry must match a field name, or creating the JAXB context fails.
    @XmlElement(name = "Name", required = true)
    protected Name       name;
    // Units and Unitless are both optional. Nothing here prevents both, or neither, from being
    // set.
    @XmlElement(name = "Units")
    protected Units      units;
    @XmlElement(name = "Unitless")
    protected Unitless   unitless;
    @XmlElement(name = "Notes")
    protected String     notes;
    // This is the XML ID that IDREF fields elsewhere resolve against, so it must be unique across
    // the whole document. When reading, CollapsedStringAdapter trims the value and collapses inner
    // whitespace, so "  p 1 " becomes "p 1".
    @XmlAttribute(name = "id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String     id;

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link Name }
     * 
     */
    public Name getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link Name }
     * 
     */
    public void setName(Name value) {
        this.name = value;
    }

    /**
     * Gets the value of the units property.
     * 
     * @return possible object is {@link Units }
     * 
     */
    public Units getUnits() {
        return units;
    }

    /**
     * Sets the value of the units property.
     * 
     * @param value
     *            allowed object is {@link Units }
     * 
     */
    public void setUnits(Units value) {
        this.units = value;
    }

    /**
     * Gets the value of the unitless property.
     * 
     * @return possible object is {@link Unitless }
     * 
     */
    public Unitless getUnitless() {
        return unitless;
    }

    /**
     * Sets the value of the unitless property.
     * 
     * @param value
     *            allowed object is {@link Unitless }
     * 
     */
    public void setUnitless(Unitless value) {
        this.unitless = value;
    }

    /**
     * Gets the value of the notes property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Sets the value of the notes property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNotes(String value) {
        this.notes = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setId(String value) {
        // The value is stored and written out unchanged. Whitespace collapsing only happens when a
        // document is read.
        this.id = value;
    }

}
