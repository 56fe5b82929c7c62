package com.teamcenter.rac.imm.io.matml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Characterization complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Characterization">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.MatML.com/V3.0}Formula"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}ChemicalComposition" minOccurs="0"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}PhaseComposition" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}DimensionalDetails" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}Notes" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Characterization", propOrder =
{ "formula", "chemicalComposition", "phaseComposition", "dimensionalDetails", "notes" })
public class Characterization
{

    /**
     * The formula
     */
    @XmlElement(name = "Formula", required = true)
    protected String formula;
    /**
     * The chemicalComposition
     */
    @XmlElement(name = "ChemicalComposition")
    protected ChemicalComposition chemicalComposition;
    /**
     * The phaseComposition
     */
    @XmlElement(name = "PhaseComposition")
    protected List<PhaseComposition> phaseComposition;
    /**
     * The dimensionalDetails
     */
    @XmlElement(name = "DimensionalDetails")
    protected List<DimensionalDetails> dimensionalDetails;
    /**
     * The notes
     */
    @XmlElement(name = "Notes")
    protected String notes;

    /**
     * Gets the value of the formula property.
     *
     * @return possible object is {@link String }
     */
    public String getFormula()
    {
        // Formula is marked required, but it is null if the XML lacked it and no schema validation
        // ran.
        return formula;
    }

    /**
     * Sets the value of the formula property.
     *
     * @param value
     *            allowed object is {@link String }
     */
    public void setFormula(String value)
    {
        // Setting null omits Formula, and the output then no longer matches the schema.
        this.formula = value;
    }

    /**
     * Gets the value of the chemicalComposition property.
     *
     * @return possible object is {@link ChemicalComposition }
     */
    public ChemicalComposition getChemicalComposition()
    {
        // ChemicalComposition is a single optional element and is not created on demand. Null
        // means absent, and callers must check before reading its list.
        return chemicalComposition;
    }

    /**
     * Sets the value of the chemicalComposition property.
     *
     * @param value
     *            allowed object is {@link ChemicalComposition }
     */
    public void setChemicalComposition(ChemicalComposition value)
    {
        // Null removes ChemicalComposition from the output.
        this.chemicalComposition = value;
    }

    /**
     * Gets the value of the phaseComposition property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the phaseComposition property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getPhaseComposition().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link PhaseComposition }
     *
     *
     */
    public List<PhaseComposition> getPhaseComposition()
    {
        // The field stays null when no PhaseComposition element was read. This getter replaces it
        // with an empty list and never returns null.
        if (this.phaseComposition == null)
        {
            // The list is stored in the field, so later additions are marshalled.
            this.phaseComposition = new ArrayList<PhaseComposition>();
        }
        return this.phaseComposition;
    }

    /**
     * Gets the value of the dimensionalDetails property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the dimensionalDetails property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getDimensionalDetails().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link DimensionalDetails }
     *
     *
     */
    public List<DimensionalDetails> getDimensionalDetails()
    {
        // DimensionalDetails can repeat. The list keeps document order and is never null.
        if (this.dimensionalDetails == null)
        {
            this.dimensionalDetails = new ArrayList<DimensionalDetails>();
        }
        return this.dimensionalDetails;
    }

    /**
     * Gets the value of the notes property.
     *
     * @return possible object is {@link String }
     */
    public String getNotes()
    {
        // Notes is optional, so null means the element was absent.
        return notes;
    }

    /**
     * Sets the value of the notes property.
     *
     * @param value
     *            allowed object is {@link String }
     */
    public void setNotes(String value)
    {
        // Null omits Notes on marshalling.
        this.notes = value;
    }

}
