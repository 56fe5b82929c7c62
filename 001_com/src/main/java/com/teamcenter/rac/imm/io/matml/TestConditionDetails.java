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
 *             Conditions under which a property test was conducted, 
 *             to determine if the test was performed consistent with accepted sound
 *             testing practice
 *             		
 * 
 * <p>TestConditionDetails complex typeJava class.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TestConditionDetails">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}ParameterValue" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}Notes" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TestConditionDetails", propOrder = {
    "parameterValue",
    "notes"
})
public class TestConditionDetails {

    // This list is null until getParameterValue is first called or unmarshalling fills it. Zero
    // ParameterValue elements are allowed, and a null or empty list writes none.
    @XmlElement(name = "ParameterValue")
    protected List<ParameterValue> parameterValue;
    @XmlElement(name = "Notes")
    protected String notes;
    // This is bound as an XML ID: whitespace is collapsed, and the value must be unique in the
    // document for references to it to resolve. The setter does not check for null.
    @XmlAttribute(name = "id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;

    /**
     * Gets the value of the parameterValue property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the parameterValue property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParameterValue().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ParameterValue }
     * 
     * 
     */
    public List<ParameterValue> getParameterValue() {
        // The list is created lazily so callers never see null and can add straight to it, since
        // there is no setter. Merely reading it allocates an empty list.
        if (parameterValue == null) {
            parameterValue = new ArrayList<ParameterValue>();
        }
        return this.parameterValue;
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

}
