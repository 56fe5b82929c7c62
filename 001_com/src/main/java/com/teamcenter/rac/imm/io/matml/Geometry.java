/*
 * Binds a geometry description as four plain strings: a required shape plus optional dimensions,
 * orientation and notes, emitted in that order. The values are free text and nothing here parses
 * them into numbers or units, so callers must interpret any structure inside dimensions.
 */
package com.teamcenter.rac.imm.io.matml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Geometry", propOrder = { "shape", "dimensions", "orientation", "notes" })
public class Geometry
{

    // Required only in the mapping; getShape returns null if the element was missing.
    @XmlElement(name = "Shape", required = true)
    protected String shape;
    @XmlElement(name = "Dimensions")
    protected String dimensions;
    @XmlElement(name = "Orientation")
    protected String orientation;
    @XmlElement(name = "Notes")
    protected String notes;

    public String getShape()
    {
        return shape;
    }

    public void setShape(String value)
    {
        this.shape = value;
    }

    public String getDimensions()
    {
        return dimensions;
    }

    public void setDimensions(String value)
    {
        this.dimensions = value;
    }

    public String getOrientation()
    {
        return orientation;
    }

    public void setOrientation(String value)
    {
        this.orientation = value;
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
