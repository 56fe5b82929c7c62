/*
 * Binds the physical form of a material: a description that reuses the Name type, and so its
 * authority reference, then an optional Geometry and notes, written in that order. Each setter
 * stores the given reference as it is.
 */
package com.teamcenter.rac.imm.io.matml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Form", propOrder = { "description", "geometry", "notes" })
public class Form
{

    // Required in the mapping only; getDescription returns null if the element was missing.
    @XmlElement(name = "Description", required = true)
    protected Name description;
    @XmlElement(name = "Geometry")
    protected Geometry geometry;
    @XmlElement(name = "Notes")
    protected String notes;

    public Name getDescription()
    {
        return description;
    }

    public void setDescription(Name value)
    {
        this.description = value;
    }

    public Geometry getGeometry()
    {
        return geometry;
    }

    public void setGeometry(Geometry value)
    {
        this.geometry = value;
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
