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
 *             A classification of a substance n this document. Applies to
 *             elements and compounds.
 *             		
 * 
 * <p>SubstanceDetails complex typeJava class.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SubstanceDetails">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice>
 *         &lt;element ref="{}Units"/>
 *         &lt;element ref="{}Unitless"/>
 *       &lt;/choice>
 *       &lt;sequence>
 *         &lt;element ref="{}Name"/>
 *         &lt;element ref="{}CasNumber"/>
 *         &lt;element ref="{}Units" minOccurs="0"/>
 *         &lt;element ref="{}Unitless" minOccurs="0"/>
 *         &lt;element ref="{}Notes" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubstanceDetails", propOrder = {
    "name",
    "casnumber",
    "units",
    "unitless",
    "notes"
})
public class SubstanceDetails {

    // The order of these element fields is fixed by propOrder above, which must name each bound
    // field by its Java name. Renaming a field without updating propOrder makes building the JAXB
    // context fail. With FIELD access, JAXB reads and writes these fields directly, not the
    // getters.
    @XmlElement(name = "Name", required = true)
    protected Name name;
    // The field is spelled casnumber while its accessors use CasNumber, so propOrder has to keep
    // the lower-case field name. The text is stored as given, with no format check.
    @XmlElement(name = "CasNumber", required = true)
    protected String casnumber;
    // Units and Unitless are independent nullable fields. Nothing in this class stops both, or
    // neither, from being set.
    @XmlElement(name = "Units")
    protected Units units;
    @XmlElement(name = "Unitless")
    protected Unitless unitless;
    @XmlElement(name = "Notes")
    protected String notes;
    // This is the element's XML ID. Whitespace is collapsed on reading and writing, and the value
    // must be unique across the document for references to it to resolve. The setter accepts null,
    // so "required" only takes effect through schema validation.
    @XmlAttribute(name = "id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // The type is free text with no default. getType returns null when the attribute is absent, so
    // check for null before calling methods on the result.
    @XmlAttribute(name = "type")
    protected String type;

    /**
     * nameJava class.
     * 
     * 
     * @return
     *     possible object is
     *     {@link Name }
     *     
     */
    public Name getName() {
        return name;
    }

    /**
     * nameJava class.
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link Name }
     *     
     */
    public void setName(Name value) {
        this.name = value;
    }

    /**
     * unitsJava class.
     * 
     * 
     * @return
     *     possible object is
     *     {@link Units }
     *     
     */
    public Units getUnits() {
        return units;
    }

    /**
     * unitsJava class.
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link Units }
     *     
     */
    public void setUnits(Units value) {
        this.units = value;
    }

    /**
     * unitlessJava class.
     * 
     * 
     * @return
     *     possible object is
     *     {@link Unitless }
     *     
     */
    public Unitless getUnitless() {
        return unitless;
    }

    /**
     * unitlessJava class.
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link Unitless }
     *     
     */
    public void setUnitless(Unitless value) {
        this.unitless = value;
    }

    /**
     * notesJava class.
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNotes() {
        return notes;
    }

    /**
     * notesJava class.
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNotes(String value) {
        this.notes = value;
    }

    /**
     * idJava class.
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * idJava class.
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * <p>
     * Java class.  This method can
     * be called to identify the type of substance.
     * For example, a substance could be of type solute or solvent.
     * For example, 
     *       <p>
     * <pre>
     * // confirm the type of this substance risky or not
     * if (mySubstance.getType().equals("risky"){
     *   // do something if substance is risky
     * }
     * </pre>
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * <p>
     * Java class.  This
     * method can be used to add a type to a substance.
     * For example,
     *       <p>
     * <pre>
     * mySubstance.setType("risky");
     * </pre>
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * casnumberJava class.
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCasNumber() {
        return casnumber;
    }

    /**
     * casnumberJava class.
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCasNumber(String value) {
        this.casnumber = value;
    }

}
