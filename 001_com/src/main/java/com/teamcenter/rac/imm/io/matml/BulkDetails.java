package com.teamcenter.rac.imm.io.matml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * <p>
 * Java class for BulkDetails complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="BulkDetails">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.MatML.com/V3.0}Name"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}Class" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}Subclass" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}Specification" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}Source" minOccurs="0"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}Form" minOccurs="0"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}ProcessingDetails" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}Characterization" minOccurs="0"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}PropertyData" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}SubstanceData" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.MatML.com/V3.0}Notes" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BulkDetails", propOrder =
{ "name", "clazz", "subclass", "specification", "source", "form", "processingDetails", "characterization",
        "propertyData", "substanceData", "notes", "externalIdentifier" })
public class BulkDetails
{

    /**
     * The Name
     */
    @XmlElement(name = "Name", required = true)
    protected Name name;
    /**
     * The Clazz
     */
    @XmlElement(name = "Class")
    protected List<Class> clazz;
    /**
     * The Subclass
     */
    @XmlElement(name = "Subclass")
    protected List<Class> subclass;
    /**
     * The Specification
     */
    @XmlElement(name = "Specification")
    protected List<Specification> specification;
    /**
     * The Source
     */
    @XmlElement(name = "Source")
    protected Source source;
    /**
     * The Form
     */
    @XmlElement(name = "Form")
    protected Form form;
    /**
     * The processingDetails
     */
    @XmlElement(name = "ProcessingDetails")
    protected List<ProcessingDetails> processingDetails;
    /**
     * The characterization
     */
    @XmlElement(name = "Characterization")
    protected Characterization characterization;
    /**
     * The propertyData
     */
    @XmlElement(name = "PropertyData")
    protected List<PropertyData> propertyData;
    /**
     * The substanceData
     */
    @XmlElement(name = "SubstanceData")
    protected List<SubstanceData> substanceData;
    /**
     * The notes
     */
    @XmlElement(name = "Notes")
    protected String notes;
    /**
     * The externalIdentifier
     */
    @XmlElement(name = "ExternalIdentifier")
    protected String externalIdentifier;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link Name }
     */
    public Name getName()
    {
        // Name is marked required, but it can still be null after unmarshalling unless a schema
        // was set. Elements are written in the order given by propOrder on the class, not in the
        // order of these fields or getters.
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *            allowed object is {@link Name }
     */
    public void setName(Name value)
    {
        // Setting null omits Name when marshalling, and the output then no longer matches the
        // schema.
        this.name = value;
    }

    /**
     * Gets the value of the clazz property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the clazz property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getClazz().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Class }
     *
     *
     */
    public List<Class> getClazz()
    {
        // JAXB writes the field directly, so the field stays null when the XML has no Class
        // element. This getter creates the list on first use and never returns null.
        if (this.clazz == null)
        {
            // The new list is stored in the field. Items added through the returned reference are
            // therefore marshalled with this object.
            this.clazz = new ArrayList<Class>();
        }
        return this.clazz;
    }

    /**
     * Gets the value of the subclass property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the subclass property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getSubclass().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Class }
     *
     *
     */
    public List<Class> getSubclass()
    {
        // Subclass entries use the same Class type as Class entries. Each one can hold its own
        // chain of ParentSubClass entries.
        if (this.subclass == null)
        {
            // The list is created lazily, as for Class, so an absent element and an empty list
            // look the same to callers.
            this.subclass = new ArrayList<Class>();
        }
        return this.subclass;
    }

    /**
     * Gets the value of the specification property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the specification property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getSpecification().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Specification }
     *
     *
     */
    public List<Specification> getSpecification()
    {
        // This never returns null. With no Specification elements the list is simply empty.
        if (this.specification == null)
        {
            this.specification = new ArrayList<Specification>();
        }
        return this.specification;
    }

    /**
     * Gets the value of the source property.
     *
     * @return possible object is {@link Source }
     */
    public Source getSource()
    {
        // Source is a single optional element and is not created on demand, so callers must handle
        // null.
        return source;
    }

    /**
     * Sets the value of the source property.
     *
     * @param value
     *            allowed object is {@link Source }
     */
    public void setSource(Source value)
    {
        // Null removes Source from the marshalled output.
        this.source = value;
    }

    /**
     * Gets the value of the form property.
     *
     * @return possible object is {@link Form }
     */
    public Form getForm()
    {
        // Form is optional, so null means the element was absent.
        return form;
    }

    /**
     * Sets the value of the form property.
     *
     * @param value
     *            allowed object is {@link Form }
     */
    public void setForm(Form value)
    {
        this.form = value;
    }

    /**
     * Gets the value of the processingDetails property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the processingDetails property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getProcessingDetails().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ProcessingDetails }
     *
     *
     */
    public List<ProcessingDetails> getProcessingDetails()
    {
        // ProcessingDetails can repeat. Entries keep document order.
        if (this.processingDetails == null)
        {
            this.processingDetails = new ArrayList<ProcessingDetails>();
        }
        return this.processingDetails;
    }

    /**
     * Gets the value of the characterization property.
     *
     * @return possible object is {@link Characterization }
     */
    public Characterization getCharacterization()
    {
        // Characterization is a single optional element, so null means absent. Unlike the list
        // getters, it is never created here.
        return characterization;
    }

    /**
     * Sets the value of the characterization property.
     *
     * @param value
     *            allowed object is {@link Characterization }
     */
    public void setCharacterization(Characterization value)
    {
        this.characterization = value;
    }

    /**
     * Gets the value of the propertyData property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the propertyData property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getPropertyData().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link PropertyData }
     *
     *
     */
    public List<PropertyData> getPropertyData()
    {
        // PropertyData can repeat. The list keeps the order the entries had in the XML and writes
        // them back in that order.
        if (this.propertyData == null)
        {
            this.propertyData = new ArrayList<PropertyData>();
        }
        return this.propertyData;
    }

    /**
     * Gets the value of the substanceData property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE>
     * method for the substanceData property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getSubstanceData().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SubstanceData }
     *
     *
     */
    public List<SubstanceData> getSubstanceData()
    {
        // This never returns null. An empty list marshals to no SubstanceData elements at all.
        if (this.substanceData == null)
        {
            this.substanceData = new ArrayList<SubstanceData>();
        }
        return this.substanceData;
    }

    /**
     * Gets the value of the notes property.
     *
     * @return possible object is {@link String }
     */
    public String getNotes()
    {
        // Notes is optional, so null means it was absent.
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

    /**
     * Gets the value of the externalIdentifier property.
     *
     * @return possible object is {@link String }
     */
    public String getExternalIdentifier()
    {
        // ExternalIdentifier is the last name in propOrder, so it is written after Notes.
        return externalIdentifier;
    }

    /**
     * Sets the value of the externalIdentifier property.
     *
     * @param externalIdentifier
     *            allowed object is {@link String }
     */
    public void setExternalIdentifier(String externalIdentifier)
    {
        // Null omits ExternalIdentifier from the output.
        this.externalIdentifier = externalIdentifier;
    }

}
