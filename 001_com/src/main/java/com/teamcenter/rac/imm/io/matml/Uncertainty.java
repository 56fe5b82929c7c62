package com.teamcenter.rac.imm.io.matml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *             The uncertainty of a value. The distribution type can be
 *             specified in the xsd, and can be one of the listed types. In
 *             addition, the numeric parameters of the distribution can be
 *             specified using the attributes. Note that different fields
 *             of this element should be used depending on the distribution
 *             which is being used.
 * 
 *             For example, for unspecified distributions, only Value
 *             should be used, for Normal/Gaussian distributions,
 *             Num_Std_Dev should be used (for example, if Value =
 *             8.0, and Num_Std_Dev = 2.0, the true value falls within the
 *             interval [6.0, 10.0] with 95% confidence. If the Percentile
 *             attribute is specified, then this is read as the probability
 *             that the value would be less than 10.0 (for example, Value
 *             could be 3.0 and Percentile = 90, implying the value would
 *             fall in the interval [0.0, 10.0] with 90% confidence).
 *             Similarly, if ConfidenceLevel is entered (for example, if
 *             Value = 7.0, ConfidenceLevel = 90), it is be read along with
 *             value to say that the true value has 90 percent confidence
 *             of being in the interval [6.0, 8.0].
 * 
 *             Really unknown distributions, where only lower and upper
 *             bounds can be specified should use the MinVal and MaxVal
 *             elements of Data For example, if a true distribution exist,
 *             but is not well-known, but the upper and lower bounds are
 *             known, then the statistically optimal distribution choice is
 *             the Uniform/Rectangular choice (for example, it has zero skew
 *             and maximum variance given the upper/lower bounds). In this
 *             case, at least the DistribType must be specified, and the
 *             Value field, and possibly the ConfidenceLevel/Percentile
 *             fields.
 * 
 *             The Scale element allows the value to stand for a log value
 *             (LnLogScale) or base-10 logarithm (Log10Scale), if not linear
 *             (Note that if using the CSV enumerated values in the
 *             DataFormat element, make sure to use LnLog and Log10Log as
 *             the case is relevant when interpreting the CSV).
 * 
 * 
 * <p>Uncertainty complex typeJava class.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Uncertainty">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Value"/>
 *         &lt;element ref="{}Units" minOccurs="0"/>
 *         &lt;element ref="{}Unitless" minOccurs="0"/>
 *         &lt;element ref="{}Notes" minOccurs="0"/>
 *         &lt;element ref="{}Scale" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="DistributionType">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *             &lt;enumeration value="Normal/Gaussian"/>
 *             &lt;enumeration value="Rectangular/Uniform"/>
 *             &lt;enumeration value="Triangular"/>
 *             &lt;enumeration value="Skewed"/>
 *             &lt;enumeration value="Unknown"/>
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="Num_Std_Dev" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="Percentile" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="ConfidenceLevel" type="{http://www.w3.org/2001/XMLSchema}float" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Uncertainty", propOrder = {
    "value",
    "units",
    "unitless",
    "notes",
    "scale"
})
public class Uncertainty {

    // With FIELD access JAXB reads these fields directly, so the defaults supplied by
    // getDistributionType and getNumStdDev are never written out. An unset attribute stays absent
    // in the marshalled XML.
    @XmlElement(name = "Value", required = true)
    protected Value value;
    @XmlElement(name = "Units")
    protected Units units;
    @XmlElement(name = "Unitless")
    protected Unitless unitless;
    @XmlElement(name = "Notes")
    protected String notes;
    // defaultValue only applies on reading when a Scale element is present but empty. If the
    // element is absent, the field and getScale stay null, and null then means no Scale was given.
    @XmlElement(name = "Scale", defaultValue = "Linear")
    protected String scale;
    // This is a free string, not an enum. Values outside the schema list (Normal/Gaussian,
    // Rectangular/Uniform, Triangular, Skewed, Unknown) are accepted and written unchanged.
    @XmlAttribute(name = "DistributionType")
    protected String distributionType;
    // A Float wrapper is used so an absent attribute can be told apart from a set value.
    // getNumStdDev hides that difference by returning 2 for null.
    @XmlAttribute(name = "Num_Std_Dev")
    protected Float numStdDev;
    // Percentile and ConfidenceLevel have no default and their getters return null when unset.
    // Unboxing either result to float without a null check throws NullPointerException.
    @XmlAttribute(name = "Percentile")
    protected Float percentile;
    @XmlAttribute(name = "ConfidenceLevel")
    protected Float confidenceLevel;

    /**
     * Gets the value of the value property.
     * 
     *
     * This method can
     * be called to get the uncertainty Value data from an Uncertainty 
     * object.
     * for example, 
     *        <p>
     * <pre>
     * // obtain the Value information
     * Value vlu = aPropDataValue.getValue();
     * </pre>
     *  
     * 
     * @return
     *     possible object is
     *     {@link Value }
     *     
     */
    public Value getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     *
     * This method can
     * be used to add a Value to an uncertainty.
     * For example, 
     *          <p>
     * <pre>
     * Value vlu = new Value();
     * vlu.setValue(this.valueField.getText());
     * //add the Value to the Uncertainty
     * aPropDataValue.setValue(vlu);
     * </pre>
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link Value }
     *     
     */
    public void setValue(Value value) {
        this.value = value;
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
     * scaleJava class.
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getScale() {
        return scale;
    }

    /**
     * scaleJava class.
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setScale(String value) {
        this.scale = value;
    }

    /**
     * Gets the value of the distributionType property.
     * 
     *
     * This method can
     * be used to retrieve an uncertainty distribution type.
     * For example,
     *      <p>
     * <pre>
     * // obtain the uncertainty distribution type 
     * String distType = aPropDataValue.getDistributionType();
     * </pre>
     *  
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDistributionType() {
        // Null means the attribute was never set or was absent in the input, and it is reported as
        // Normal/Gaussian. The field itself stays null, so the default never appears in marshalled
        // output, and setDistributionType(null) brings the default back.
        if (distributionType == null) {
            return "Normal/Gaussian";
        } else {
            return distributionType;
        }
    }

    /**
     * Sets the value of the distributionType property.
     * 
     *
     * This method can
     * be used to set the uncertainty distribution type.
     * For example,  
     *       <p>
     * <pre>
     * // set the uncertainty distribution type to be Rectangular/Uniform
     * aPropDataValue.setDistributionType("Rectangular/Uniform");
     * </pre>
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDistributionType(String value) {
        this.distributionType = value;
    }

    /**
     * Gets the value of the numStdDev property.
     * 
     *
     * This method can
     * get the uncertainty distribution standard deviation
     * For example if I did something like:
     * <p>
     * <pre>
     *  aPropDataValue.setNumStdDev(35);
     * then when I try to get the standard deviation 
     * I get "35". If I create a new uncertainty and try
     * to get the standard deviation, I get the "2" which is the default standard
     * deviation
     * 
     * </pre>
     * For example, 
     *      <p>
     * <pre>
     * // obtain the uncertainty distribution standard deviation
     * float stdDev = aPropDataValue.getNumStdDev();
     * </pre>
     * 
     * 
     * @return
     *     possible object is
     *     {@link Float } 
     */
    public float getNumStdDev() {
        // Returns the primitive 2 when unset, so through this getter an unset value cannot be told
        // apart from an explicit 2. For example, new Uncertainty() gives 2, and after
        // setNumStdDev(35f) it gives 35.
        if (numStdDev == null) {
            return 2;
        } else {
            // This auto-unboxes the Float; the null case is handled above, so it cannot throw
            // here.
            return numStdDev;
        }
    }

    /**
     * Sets the value of the numStdDev property.
     * 
     *
     * This method can
     * be used to set the uncertainty distribution standard deviation.
     *  For example
     *  <p>
     * <pre>
     * //set the uncertainty distribution standard deviation to 2    
     * aPropDataValue.setNumStdDev(2);
     * </pre>
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setNumStdDev(Float value) {
        this.numStdDev = value;
    }

    /**
     * Gets the value of the percentile property.
     * 
     *
     * this method can be used to get the uncertainty distribution precentile.
     * For example,
     * <p>
     * <pre>
     * // obtain the uncertainty distribution percentile
     * float pErcentile = aPropDataValue.getPercentile();
     * </pre>
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getPercentile() {
        return percentile;
    }

    /**
     * Sets the value of the percentile property.
     * 
     *
     * This method can
     * be used to add an uncertainty distribution percentile.
     * For example,
     * <p>
     * <pre>
     * // add an uncertainty distribution percentile
     * Uncertainty unc = new Uncertainty();
     * unc.setPercentile(percentileField.getFloat());
     * </pre>
     * 
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setPercentile(Float value) {
        this.percentile = value;
    }

    /**
     * Gets the value of the confidenceLevel property.
     * 
     *
     * This method can
     * be used to get the uncertainty distribution confidence level.
     * For example,
     * <p>
     * <pre>
     * // obtain th uncertainty distribution confidence level
     *  Uncertainty unc = new Uncertainty();
     *  float confLevel = unc.getConfidenceLevel();
     * </pre>
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getConfidenceLevel() {
        return confidenceLevel;
    }

    /**
     * Sets the value of the confidenceLevel property.
     * 
     *
     * This method can be used to set the uncertainty distribution confidence level.
     * For example,
     * <p>
     * <pre>
     * //create a new confidence level with a value of 2  
     * aPropDataValue.setConfidenceLevel(2);
     * </pre>
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setConfidenceLevel(Float value) {
        this.confidenceLevel = value;
    }

}
