package com.teamcenter.rac.imm.io.matml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * <p>
 * Java class for AssociationDetails complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="AssociationDetails">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.MatML.com/V3.0}Associate"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}Relationship" minOccurs="0"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}Notes" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AssociationDetails", propOrder =
{ "associate", "relationship", "notes" })
public class AssociationDetails
{

    /**
     * The Associate
     */
    @XmlElement(name = "Associate")
    protected String associate;
    /**
     * The Relationship
     */
    @XmlElement(name = "Relationship")
    protected String relationship;
    /**
     * The Notes
     */
    @XmlElement(name = "Notes")
    protected String notes;

    /**
     * Gets the value of the associate property.
     *
     * @return possible object is {@link String }
     */
    public String getAssociate()
    {
        // This is null when the XML had no Associate element. Unmarshalling without a schema does
        // not enforce the required element.
        return associate;
    }

    /**
     * Sets the value of the associate property.
     *
     * @param value
     *            allowed object is {@link String }
     */
    public void setAssociate(String value)
    {
        // If this is set to null, Associate is left out of the marshalled output.
        this.associate = value;
    }

    /**
     * Gets the value of the relationship property.
     *
     * @return possible object is {@link String }
     */
    public String getRelationship()
    {
        // Relationship is optional in the schema, so null means it was absent.
        return relationship;
    }

    /**
     * Sets the value of the relationship property.
     *
     * @param value
     *            allowed object is {@link String }
     */
    public void setRelationship(String value)
    {
        // Setting null omits the element rather than writing an empty one.
        this.relationship = value;
    }

    /**
     * Gets the value of the notes property.
     *
     * @return possible object is {@link String }
     */
    public String getNotes()
    {
        // Notes is optional, so null means no Notes element.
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
        this.notes = value;
    }

}
