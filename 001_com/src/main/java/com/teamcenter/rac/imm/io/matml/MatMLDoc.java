/*
 * Root object for the MatML_Doc XML element and the entry point for reading or writing a whole
 * document: a list of Material entries followed by optional Metadata.
 */
package com.teamcenter.rac.imm.io.matml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "material", "metadata" })
@XmlRootElement(name = "MatML_Doc")
public class MatMLDoc
{

    // Live, lazily created list; a document parsed without Material elements yields an empty list.
    @XmlElement(name = "Material", required = true)
    protected List<Material> material;
    @XmlElement(name = "Metadata")
    protected Metadata metadata;

    public List<Material> getMaterial()
    {
        if (material == null)
        {
            material = new ArrayList<Material>();
        }
        return material;
    }

    public Metadata getMetadata()
    {
        return metadata;
    }

    public void setMetadata(Metadata value)
    {
        this.metadata = value;
    }
}
