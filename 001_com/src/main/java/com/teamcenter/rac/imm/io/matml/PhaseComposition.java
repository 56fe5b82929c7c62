package com.teamcenter.rac.imm.io.matml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PhaseComposition complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PhaseComposition">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Name" type="{}Name"/>
 *         &lt;element ref="{}Concentration" minOccurs="0"/>
 *         &lt;element ref="{}PropertyData" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}Notes" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PhaseComposition", propOrder = { "name", "concentration", "propertyData", "notes" })
public class PhaseComposition {

    // propOrder fixes the output as Name, Concentration, PropertyData entries, Notes. Each entry
    // must match a field name.
    @XmlElement(name = "Name", required = true)
    protected Name                name;
    @XmlElement(name = "Concentration")
    protected Concentration       concentration;
    // The list keeps the document order of the PropertyData elements.
    @XmlElement(name = "PropertyData")
    protected List<PropertyData>  propertyData;
    // Notes is plain text. It is null when the element is absent, in which case it is not written.
    @XmlElement(name = "Notes")
    protected String              notes;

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
     * Gets the value of the concentration property.
     * 
     * @return possible object is {@link Concentration }
     * 
     */
    public Concentration getConcentration() {
        return concentration;
    }

    /**
     * Sets the value of the concentration property.
     * 
     * @param value
     *            allowed object is {@link Concentration }
     * 
     */
    public void setConcentration(Concentration value) {
        this.concentration = value;
    }

    /**
     * Gets the value of the propertyData property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list
     * will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the propertyData property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getPropertyData().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link PropertyData }
     * 
     * 
     */
    public List<PropertyData> getPropertyData() {
        // The list is created on first access and is never null. A null field and an empty list
        // both produce no PropertyData elements on output.
        if (propertyData == null) {
            propertyData = new ArrayList<PropertyData>();
        }
        return this.propertyData;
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

}
