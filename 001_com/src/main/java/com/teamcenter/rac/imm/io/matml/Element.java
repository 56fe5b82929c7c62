/*
 * Binds one chemical element entry of a compound: a required Symbol, an optional Concentration,
 * and notes. The nested Symbol type carries the symbol as the element's text content, typed as
 * ChemicalElementSymbol, plus an optional subscript attribute whose getter supplies a default.
 */
package com.teamcenter.rac.imm.io.matml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Element", propOrder = { "symbol", "concentration", "notes" })
public class Element
{

    @XmlElement(name = "Symbol", required = true)
    protected Symbol symbol;
    @XmlElement(name = "Concentration")
    protected Concentration concentration;
    @XmlElement(name = "Notes")
    protected String notes;

    public Symbol getSymbol()
    {
        return symbol;
    }

    public void setSymbol(Symbol value)
    {
        this.symbol = value;
    }

    public Concentration getConcentration()
    {
        return concentration;
    }

    public void setConcentration(Concentration value)
    {
        this.concentration = value;
    }

    public String getNotes()
    {
        return notes;
    }

    public void setNotes(String value)
    {
        this.notes = value;
    }

    // An anonymous type (empty name) used only inside Element. Because the symbol is text content,
    // this type can carry attributes but no child elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "value" })
    public static class Symbol
    {

        @XmlValue
        protected ChemicalElementSymbol value;
        @XmlAttribute(name = "subscript")
        protected String subscript;

        public ChemicalElementSymbol getValue()
        {
            return value;
        }

        public void setValue(ChemicalElementSymbol value)
        {
            this.value = value;
        }

        // Returns "1" when the subscript attribute is absent or was set to null, so a bare symbol
        // reads as a count of 1. The field itself stays null in that case, so marshalling leaves
        // the attribute out instead of writing 1.
        public String getSubscript()
        {
            if (subscript == null)
            {
                return "1";
            }
            else
            {
                return subscript;
            }
        }

        public void setSubscript(String value)
        {
            this.subscript = value;
        }
    }
}
