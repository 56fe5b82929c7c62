package com.teamcenter.rac.imm.io.matml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Class to hold the actual string representation of the value
 *             of a Data element, and the DataFormat of the value.
 *             		
 * 
 * <p>Value complex typeJava class.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Value">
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
@XmlType(name = "Value", propOrder = {
    "value"
})
public class Value {

    // XmlValue makes this string the element's text content. A class with an XmlValue may carry
    // only attributes besides it, so adding an element field here makes building the JAXB context
    // fail. The text is kept exactly as given, with no numeric parsing.
    @XmlValue
    protected String value;
    // The format tells readers how to interpret the text. The schema requires it, but the setter
    // does not check it, so it may be null in memory.
    @XmlAttribute(name = "format", required = true)
    protected DataFormat format;

    /**
     * Gets the value of the value property.
     * 
    *
     * This method can
     * be used to 
     * get the data value from a value object.
     * For example,
     *         <p>
     * <pre>
     * // obtain the data value
     * String dataVal = aPropDataValue.getValue();
     * </pre>
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     *
     * This method can
     * be used to add the data value attribute to a value object.
     * For example,
     *       <p>
     * <pre>
     * //set the value
     * aPropDataValue.setValue(valueField.getText());
     * </pre>
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the format property.
     * Java class.  This method can be used to
     * get the format of a particular data set.
     * For example,
     *   <p>
     * <pre>
     * // obtain the data format from a string formatted value object
     * DataFormat dataFormat = myStringVal.getFormat();
     * </pre>
     * 
     * 
     * @return
     *     possible object is
     *     {@link DataFormat }
     *     
     */
    public DataFormat getFormat() {
        return format;
    }

    /**
     * Sets the value of the format property.
     * Java class.  This method can
     * be used to add the data format attribute to a
     * data value.
     * <p>
     * <pre>
     * //add a format to a string formatted data value
     * myStringVal.setFormat(dataFormat);
     * </pre>
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link DataFormat }
     *     
     */
    public void setFormat(DataFormat value) {
        this.format = value;
    }

}
