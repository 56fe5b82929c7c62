/*
 * Holds one component of a material as an XML-bound object. JAXB fills the protected fields
 * directly from the child elements listed in propOrder and writes them back in that order.
 * Single-valued children have getter and setter pairs. Repeated children have only a getter, which
 * creates an empty ArrayList on its first call and returns that live list, so callers add or
 * remove items on it instead of replacing it. Components nest through the componentDetails list,
 * so a tree of any depth can be read, and the id attribute lets other elements refer to this one.
 */
package com.teamcenter.rac.imm.io.matml;

import java.util.ArrayList;
import java.util.List;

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
 * FIELD access means the binding reads and writes the fields themselves, so any logic added to the
 * getters or setters is skipped during unmarshalling and marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComponentDetails", propOrder = { "name", "clazz", "subclass", "specification", "source", "form", "processingDetails", "characterization", "propertyData", "associationDetails", "componentDetails" })
public class ComponentDetails
{

    // Required only in the schema mapping; nothing here enforces it, so getName returns null when
    // the element was absent.
    @XmlElement(name = "Name", required = true)
    protected Name name;
    @XmlElement(name = "Class")
    protected List<Class> clazz;
    @XmlElement(name = "Subclass")
    protected List<Class> subclass;
    @XmlElement(name = "Specification")
    protected List<Specification> specification;
    @XmlElement(name = "Source")
    protected Source source;
    @XmlElement(name = "Form")
    protected Form form;
    @XmlElement(name = "ProcessingDetails")
    protected List<ProcessingDetails> processingDetails;
    @XmlElement(name = "Characterization")
    protected Characterization characterization;
    @XmlElement(name = "PropertyData")
    protected List<PropertyData> propertyData;
    @XmlElement(name = "AssociationDetails")
    protected List<AssociationDetails> associationDetails;
    @XmlElement(name = "ComponentDetails")
    protected List<ComponentDetails> componentDetails;
    // The id is whitespace-collapsed on read, so " c1 " becomes "c1". As an XmlID it must be
    // unique within the document, and Name.authority values that carry it resolve to this object.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;

    public Name getName()
    {
        return name;
    }

    public void setName(Name value)
    {
        this.name = value;
    }

    // After the first call the same list instance comes back every time, and its contents are what
    // gets marshalled; with no Class children the result is an empty list, not null.
    public List<Class> getClazz()
    {
        if (clazz == null)
        {
            clazz = new ArrayList<Class>();
        }
        return clazz;
    }

    public List<Class> getSubclass()
    {
        if (subclass == null)
        {
            subclass = new ArrayList<Class>();
        }
        return subclass;
    }

    public List<Specification> getSpecification()
    {
        if (specification == null)
        {
            specification = new ArrayList<Specification>();
        }
        return specification;
    }

    public Source getSource()
    {
        return source;
    }

    public void setSource(Source value)
    {
        this.source = value;
    }

    public Form getForm()
    {
        return form;
    }

    public void setForm(Form value)
    {
        this.form = value;
    }

    public List<ProcessingDetails> getProcessingDetails()
    {
        if (processingDetails == null)
        {
            processingDetails = new ArrayList<ProcessingDetails>();
        }
        return processingDetails;
    }

    public Characterization getCharacterization()
    {
        return characterization;
    }

    public void setCharacterization(Characterization value)
    {
        this.characterization = value;
    }

    public List<PropertyData> getPropertyData()
    {
        if (propertyData == null)
        {
            propertyData = new ArrayList<PropertyData>();
        }
        return propertyData;
    }

    public List<AssociationDetails> getAssociationDetails()
    {
        if (associationDetails == null)
        {
            associationDetails = new ArrayList<AssociationDetails>();
        }
        return associationDetails;
    }

    // Child components of this component; the binding puts no limit on how deep this recursion
    // goes.
    public List<ComponentDetails> getComponentDetails()
    {
        if (componentDetails == null)
        {
            componentDetails = new ArrayList<ComponentDetails>();
        }
        return componentDetails;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String value)
    {
        this.id = value;
    }
}
