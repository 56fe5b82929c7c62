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
 * Metadata of the source of a material's data that a Source refers to by id; its name becomes
 * the data source of the imported material.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SourceDetails", propOrder = { "name", "notes" })
public class SourceDetails {

    @XmlElement(name = "Name", required = true)
    protected Name       name;
    @XmlElement(name = "Notes")
    protected String     notes;
    // The XML ID that the IDREF attributes of the document point at.
    @XmlAttribute(name = "id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String     id;

    public Name getName() {
        return name;
    }

}
