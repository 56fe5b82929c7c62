/*
 * Binds one glossary term: a required name and definition, any number of abbreviations and
 * synonyms, and notes, serialized in that order. Single values go through setters. Abbreviations
 * and synonyms are lazily created live lists that callers edit directly, and each repeated element
 * in the XML becomes one string in its list, in document order.
 */
package com.teamcenter.rac.imm.io.matml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GlossaryTerm", propOrder = { "name", "definition", "abbreviation", "synonym", "notes" })
public class GlossaryTerm
{

    @XmlElement(name = "Name", required = true)
    protected Name name;
    @XmlElement(name = "Definition", required = true)
    protected String definition;
    @XmlElement(name = "Abbreviation")
    protected List<String> abbreviation;
    @XmlElement(name = "Synonym")
    protected List<String> synonym;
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

    public String getDefinition()
    {
        return definition;
    }

    public void setDefinition(String value)
    {
        this.definition = value;
    }

    // Never returns null; a term with no Abbreviation elements gives an empty list.
    public List<String> getAbbreviation()
    {
        if (abbreviation == null)
        {
            abbreviation = new ArrayList<String>();
        }
        return abbreviation;
    }

    public List<String> getSynonym()
    {
        if (synonym == null)
        {
            synonym = new ArrayList<String>();
        }
        return synonym;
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
