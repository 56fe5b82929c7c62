/*
 * Binds one material: required bulk details, any number of component trees, optional graphs and
 * glossary, and id, layers and local_frame_of_reference attributes. Repeated components sit in a
 * lazily created live list, while single children and attributes use setters that just store the
 * given reference. The id is the anchor that IDREF values elsewhere in the document can point to.
 */
package com.teamcenter.rac.imm.io.matml;

import java.math.BigInteger;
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Material", propOrder = { "bulkDetails", "componentDetails", "graphs", "glossary" })
public class Material
{

    @XmlElement(name = "BulkDetails", required = true)
    protected BulkDetails bulkDetails;
    @XmlElement(name = "ComponentDetails")
    protected List<ComponentDetails> componentDetails;
    @XmlElement(name = "Graphs")
    protected Graphs graphs;
    @XmlElement(name = "Glossary")
    protected Glossary glossary;
    // Whitespace is collapsed on read, so "  m1 " is stored as "m1". The ID must be unique across
    // the whole document, including ComponentDetails ids.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // BigInteger holds any integer the XML contains without overflow; the field is null when the
    // attribute is absent, and no default is applied.
    @XmlAttribute(name = "layers")
    protected BigInteger layers;
    @XmlAttribute(name = "local_frame_of_reference")
    protected String localFrameOfReference;

    public BulkDetails getBulkDetails()
    {
        return bulkDetails;
    }

    public void setBulkDetails(BulkDetails value)
    {
        this.bulkDetails = value;
    }

    // Top-level components; each may nest further ComponentDetails below it.
    public List<ComponentDetails> getComponentDetails()
    {
        if (componentDetails == null)
        {
            componentDetails = new ArrayList<ComponentDetails>();
        }
        return componentDetails;
    }

    public Graphs getGraphs()
    {
        return graphs;
    }

    public void setGraphs(Graphs value)
    {
        this.graphs = value;
    }

    public Glossary getGlossary()
    {
        return glossary;
    }

    public void setGlossary(Glossary value)
    {
        this.glossary = value;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String value)
    {
        this.id = value;
    }

    public BigInteger getLayers()
    {
        return layers;
    }

    public void setLayers(BigInteger value)
    {
        this.layers = value;
    }

    public String getLocalFrameOfReference()
    {
        return localFrameOfReference;
    }

    public void setLocalFrameOfReference(String value)
    {
        this.localFrameOfReference = value;
    }
}
