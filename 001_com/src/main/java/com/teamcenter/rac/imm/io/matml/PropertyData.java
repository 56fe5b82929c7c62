package com.teamcenter.rac.imm.io.matml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for PropertyData complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PropertyData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Data">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *                 &lt;attribute name="format" use="required" type="{}DataFormat" />
 *               &lt;/extension>
 *             &lt;/simpleContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element ref="{}Uncertainty" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Qualifier" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}ParameterValue" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Notes" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="property" use="required" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *       &lt;attribute name="technique" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *       &lt;attribute name="source" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *       &lt;attribute name="specimen" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *       &lt;attribute name="test" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *       &lt;attribute name="delimiter" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="quote" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyData", propOrder = { "data", "uncertainty", "qualifier", "parameterValue", "notes" })
public class PropertyData {

    // propOrder fixes the output as Data, Uncertainty, Qualifier, ParameterValue, Notes, and each
    // entry must match a field name. Data is the only required child.
    @XmlElement(name = "Data", required = true)
    protected PropertyData.Data  data;
    @XmlElement(name = "Uncertainty")
    protected List<Uncertainty>  uncertainty;
    @XmlElement(name = "Qualifier")
    protected List<String>       qualifier;
    // These nested ParameterValue entries each carry their own IDREF to a parameter.
    @XmlElement(name = "ParameterValue")
    protected List<ParameterValue> parameterValue;
    @XmlElement(name = "Notes")
    protected String             notes;
    // The required IDREF holds the referenced object, e.g. a PropertyDetails whose id matches, not
    // the id string. Writing emits that object's id, so the object must have an @XmlID field.
    @XmlAttribute(name = "property", required = true)
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object             property;
    // technique, source, specimen and test are optional IDREFs. Each is null when its attribute is
    // absent, and when set it holds the referenced object.
    @XmlAttribute(name = "technique")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object             technique;
    @XmlAttribute(name = "source")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object             source;
    @XmlAttribute(name = "specimen")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object             specimen;
    @XmlAttribute(name = "test")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object             test;
    // The raw attribute is stored here. It stays null when absent, and the default is only applied
    // in getDelimiter.
    @XmlAttribute(name = "delimiter")
    protected String             delimiter;
    // quote has no default. It is null when the attribute is absent.
    @XmlAttribute(name = "quote")
    protected String             quote;

    /**
     * Gets the value of the data property.
     * 
     * @return possible object is {@link PropertyData.Data }
     * 
     */
    public PropertyData.Data getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     * 
     * @param value
     *            allowed object is {@link PropertyData.Data }
     * 
     */
    public void setData(PropertyData.Data value) {
        this.data = value;
    }

    /**
     * Gets the value of the uncertainty property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list
     * will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the uncertainty property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getUncertainty().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Uncertainty }
     * 
     * 
     */
    public List<Uncertainty> getUncertainty() {
        // The list is created on first access and is never null. Changes go through the returned
        // live list.
        if (uncertainty == null) {
            uncertainty = new ArrayList<Uncertainty>();
        }
        return this.uncertainty;
    }

    /**
     * Gets the value of the qualifier property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list
     * will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the qualifier property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getQualifier().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getQualifier() {
        if (qualifier == null) {
            qualifier = new ArrayList<String>();
        }
        return this.qualifier;
    }

    /**
     * Gets the value of the parameterValue property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list
     * will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the parameterValue property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getParameterValue().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ParameterValue }
     * 
     * 
     */
    public List<ParameterValue> getParameterValue() {
        // The list is created on first access and is never null. An empty list writes no
        // ParameterValue elements.
        if (parameterValue == null) {
            parameterValue = new ArrayList<ParameterValue>();
        }
        return this.parameterValue;
    }

    /**
     * Gets the value of the notes property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Sets the value of the notes property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNotes(String value) {
        this.notes = value;
    }

    /**
     * Gets the value of the property property.
     * 
     * @return possible object is {@link Object }
     * 
     */
    public Object getProperty() {
        // The returned object is whatever the IDREF resolved to, so callers must check its type
        // before casting.
        return property;
    }

    /**
     * Sets the value of the property property.
     * 
     * @param value
     *            allowed object is {@link Object }
     * 
     */
    public void setProperty(Object value) {
        this.property = value;
    }

    /**
     * Gets the value of the technique property.
     * 
     * @return possible object is {@link Object }
     * 
     */
    public Object getTechnique() {
        return technique;
    }

    /**
     * Sets the value of the technique property.
     * 
     * @param value
     *            allowed object is {@link Object }
     * 
     */
    public void setTechnique(Object value) {
        this.technique = value;
    }

    /**
     * Gets the value of the source property.
     * 
     * @return possible object is {@link Object }
     * 
     */
    public Object getSource() {
        return source;
    }

    /**
     * Sets the value of the source property.
     * 
     * @param value
     *            allowed object is {@link Object }
     * 
     */
    public void setSource(Object value) {
        this.source = value;
    }

    /**
     * Gets the value of the specimen property.
     * 
     * @return possible object is {@link Object }
     * 
     */
    public Object getSpecimen() {
        return specimen;
    }

    /**
     * Sets the value of the specimen property.
     * 
     * @param value
     *            allowed object is {@link Object }
     * 
     */
    public void setSpecimen(Object value) {
        this.specimen = value;
    }

    /**
     * Gets the value of the test property.
     * 
     * @return possible object is {@link Object }
     * 
     */
    public Object getTest() {
        return test;
    }

    /**
     * Sets the value of the test property.
     * 
     * @param value
     *            allowed object is {@link Object }
     * 
     */
    public void setTest(Object value) {
        this.test = value;
    }

    /**
     * Gets the value of the delimiter property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDelimiter() {
        // A missing attribute reads as ",", but the field stays null, so writing still omits the
        // attribute. An empty string is returned as is, not replaced.
        if (delimiter == null) {
            return ",";
        } else {
            return delimiter;
        }
    }

    /**
     * Sets the value of the delimiter property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDelimiter(String value) {
        this.delimiter = value;
    }

    /**
     * Gets the value of the quote property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getQuote() {
        // Unlike delimiter, no default is substituted here.
        return quote;
    }

    /**
     * Sets the value of the quote property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setQuote(String value) {
        this.quote = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
     *       &lt;attribute name="format" use="required" type="{}DataFormat" />
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "value" })
    public static class Data {

        // The element's text content becomes the value. Here format is required, unlike in
        // ParameterValue.Data.
        @XmlValue
        protected String     value;
        @XmlAttribute(name = "format", required = true)
        protected DataFormat format;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Gets the value of the format property.
         * 
         * @return possible object is {@link DataFormat }
         * 
         */
        public DataFormat getFormat() {
            return format;
        }

        /**
         * Sets the value of the format property.
         * 
         * @param value
         *            allowed object is {@link DataFormat }
         * 
         */
        public void setFormat(DataFormat value) {
            // A null format leaves the required attribute out when writing.
            this.format = value;
        }

    }

}
