/*
 * Binds a compound entry: one or more Element children, then an optional concentration and
 * free-text notes, written in that order. The element list is created lazily and returned live, so
 * callers fill it by adding to getElement(); there is no setter for it.
 */
package com.teamcenter.rac.imm.io.matml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Compound", propOrder = { "element", "concentration", "notes" })
public class Compound
{

    // Required in the mapping, yet a compound unmarshalled without Element children still yields
    // an empty list, not an error.
    @XmlElement(name = "Element", required = true)
    protected List<Element> element;
    @XmlElement(name = "Concentration")
    protected Concentration concentration;
    @XmlElement(name = "Notes")
    protected String notes;

    public List<Element> getElement()
    {
        if (element == null)
        {
            element = new ArrayList<Element>();
        }
        return element;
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
}
