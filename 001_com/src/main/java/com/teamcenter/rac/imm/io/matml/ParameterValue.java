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
 * Java class for ParameterValue complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ParameterValue">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Data">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *                 &lt;attribute name="format" type="{}DataFormat" />
 *               &lt;/extension>
 *             &lt;/simpleContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element ref="{}Uncertainty" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Qualifier" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Notes" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="parameter" use="required" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *       &lt;attribute name="isreferenceparam" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="format" use="required" type="{}DataFormat" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParameterValue", propOrder = { "data", "uncertainty", "qualifier", "notes" })
public class ParameterValue {

    // Data is the one required child element. The propOrder entries must keep matching the field
    // names data, uncertainty, qualifier and notes.
    @XmlElement(name = "Data", required = true)
    protected ParameterValue.Data data;
    @XmlElement(name = "Uncertainty")
    protected List<Uncertainty>   uncertainty;
    @XmlElement(name = "Qualifier")
    protected List<String>        qualifier;
    @XmlElement(name = "Notes")
    protected String              notes;
    // As an IDREF, this holds the referenced object rather than its id string. Reading replaces
    // the id with the object whose @XmlID matches, and writing emits that object's id. The object
    // must therefore have an @XmlID field, as ParameterDetails does.
    @XmlAttribute(name = "parameter", required = true)
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object              parameter;
    // The initializer runs before unmarshalling, so an element without this attribute keeps
    // "false". Because the field is non-null, the attribute is also written out unless it is set
    // to null.
    @XmlAttribute(name = "isreferenceparam")
    protected String              isreferenceparam = "false";
    // This required format is independent of Data.format, which is optional. The two values may
    // differ.
    @XmlAttribute(name = "format", required = true)
    protected DataFormat          format;

    /**
     * Gets the value of the data property.
     * 
     * @return possible object is {@link ParameterValue.Data }
     * 
     */
    public ParameterValue.Data getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     * 
     * @param value
     *            allowed object is {@link ParameterValue.Data }
     * 
     */
    public void setData(ParameterValue.Data value) {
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
        // The list is created on first access, so this never returns null. There is no setter:
        // callers change the contents through the returned list, and unmarshalling fills this same
        // field.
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
        // Qualifier strings keep the order in which the elements appear. An empty list writes no
        // Qualifier elements.
        if (qualifier == null) {
            qualifier = new ArrayList<String>();
        }
        return this.qualifier;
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
     * Gets the value of the parameter property.
     * 
     * @return possible object is {@link Object }
     * 
     */
    public Object getParameter() {
        return parameter;
    }

    /**
     * Sets the value of the parameter property.
     * 
     * @param value
     *            allowed object is {@link Object }
     * 
     */
    public void setParameter(Object value) {
        // Pass the referenced object itself, not its id string.
        this.parameter = value;
    }

    /**
     * Gets the value of the isreferenceparam property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String isreferenceparam() {
        // An empty attribute reads as "false". A null set through setIsreferenceparam is returned
        // as null, and any other text, e.g. "yes", is returned as is.
        if ("".equals(isreferenceparam)) {
            return "false";
        } else {
            return isreferenceparam;
        }
    }

    /**
     * Sets the value of the isreferenceparam property.
     * 
     * @param isreferenceparam
     *            allowed object is {@link String }
     * 
     */
    public void setIsreferenceparam(String isreferenceparam) {
        this.isreferenceparam = isreferenceparam;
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
        this.format = value;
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
     *       &lt;attribute name="format" type="{}DataFormat" />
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

        // The element's text content becomes the value. Here format is optional and is null when
        // the attribute is absent.
        @XmlValue
        protected String     value;
        @XmlAttribute(name = "format")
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
            this.format = value;
        }

    }

}
