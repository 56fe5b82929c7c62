package com.calrivik.cpm.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Klasse für die Zusammenfassung von Substanzen in einer Substanzkategorie.
 * 
 * <p>Java class for SubstanceCategory complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubstanceCategory", propOrder = {
    "substanceReference"
})
public class SubstanceCategory {

    // References are plain strings with no XmlIDREF, so duplicates and references to missing
    // substances are kept. An empty list is accepted even though the element is marked required.
    @XmlElement(required = true)
    protected List<String> substanceReference;
    @XmlAttribute(namespace = "http://pe-international.com/cpm/model", required = true)
    protected String name;

    /**
     * Gets the value of the substanceReference property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the substanceReference property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getSubstanceReference().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getSubstanceReference() {
        // The list is created on first access, and the returned list is the stored one, so adds
        // change this category.
        if (substanceReference == null) {
            substanceReference = new ArrayList<String>();
        }
        return this.substanceReference;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

}
