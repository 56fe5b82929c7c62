/*
 * Binds one named dimension with its value and units, a single optional qualifier, any number of
 * uncertainties, and notes, serialized in the propOrder sequence. Name, Value and Units are mapped
 * as required but are only stored as given, so any of them stays null until it is set or read from
 * XML.
 */
package com.teamcenter.rac.imm.io.matml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DimensionalDetails", propOrder = { "name", "value", "units", "qualifier", "uncertainty", "notes" })
public class DimensionalDetails
{

    @XmlElement(name = "Name", required = true)
    protected Name name;
    @XmlElement(name = "Value", required = true)
    protected Value value;
    @XmlElement(name = "Units", required = true)
    protected Units units;
    // This field holds a single Qualifier string, whereas Concentration keeps a list for the same
    // element name.
    @XmlElement(name = "Qualifier")
    protected String qualifier;
    @XmlElement(name = "Uncertainty")
    protected List<Uncertainty> uncertainty;
    @XmlElement(name = "Notes")
    protected String notes;

    public Name getName()
    {
        return name;
    }

    public void setName(Name value)
    {
        this.name = value;
    }

    public Value getValue()
    {
        return value;
    }

    public void setValue(Value value)
    {
        this.value = value;
    }

    public Units getUnits()
    {
        return units;
    }

    public void setUnits(Units value)
    {
        this.units = value;
    }

    public String getQualifier()
    {
        return qualifier;
    }

    public void setQualifier(String value)
    {
        this.qualifier = value;
    }

    // Creates the list on first use and returns the live instance; adding to it is the only way to
    // attach uncertainties.
    public List<Uncertainty> getUncertainty()
    {
        if (uncertainty == null)
        {
            uncertainty = new ArrayList<Uncertainty>();
        }
        return uncertainty;
    }

    public String getNotes()
    {
        return notes;
    }

    public void setNotes(String value)
    {
        this.notes = value;
    }
}
