/*
 * Binds a measured amount: a required value and units, any number of qualifier strings and
 * uncertainty entries, and notes. Value and Units are single objects stored through setters, while
 * qualifiers and uncertainties sit in lazily created live lists that the caller edits in place.
 */
package com.teamcenter.rac.imm.io.matml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Concentration", propOrder = { "value", "units", "qualifier", "uncertainty", "notes" })
public class Concentration
{

    @XmlElement(name = "Value", required = true)
    protected Value value;
    @XmlElement(name = "Units", required = true)
    protected Units units;
    // Qualifier repeats here, unlike in DimensionalDetails, so several Qualifier elements are all
    // kept in document order.
    @XmlElement(name = "Qualifier")
    protected List<String> qualifier;
    @XmlElement(name = "Uncertainty")
    protected List<Uncertainty> uncertainty;
    @XmlElement(name = "Notes")
    protected String notes;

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

    // Returns an empty list, never null, when no Qualifier element was present; edits to the
    // returned list are marshalled.
    public List<String> getQualifier()
    {
        if (qualifier == null)
        {
            qualifier = new ArrayList<String>();
        }
        return qualifier;
    }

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
