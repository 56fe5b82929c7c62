package com.teamcenter.schemas.soa._2011_06.metamodel;

import com.teamcenter.soa.internal.common.utils.SoaStringConverter;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Attributes only, with field access. The three Integer fields are the only numbers here that keep
 * a real unset state.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RevNameRule")
public class RevNameRule implements Serializable
{

    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String name;
    @XmlAttribute(name = "startRevision", required = true)
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String startRevision;
    @XmlAttribute(name = "description")
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String description;
    /**
     * Because this is a primitive int, an absent attribute reads as 0 and isSetType always returns
     * true.
     */
    @XmlAttribute(name = "type", required = true)
    protected int type;
    @XmlAttribute(name = "secondaryStartRevision")
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String secondaryStartRevision;
    @XmlAttribute(name = "secondaryDescription")
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String secondaryDescription;
    /**
     * The field is boxed so that absence stays null. getSecondaryType unboxes it to int, so call
     * isSetSecondaryType first or a NullPointerException is thrown.
     */
    @XmlAttribute(name = "secondaryType")
    protected Integer secondaryType;
    /**
     * Because this is a primitive, an absent attribute reads as false.
     */
    @XmlAttribute(name = "excludeSkipLetters", required = true)
    protected boolean excludeSkipLetters;
    @XmlAttribute(name = "skipLetters")
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String skipLetters;
    /**
     * Follows the same null-for-absent rule and unboxing getter as secondaryType.
     */
    @XmlAttribute(name = "alphabecticCase")
    protected Integer alphabecticCase;
    @XmlAttribute(name = "supplementalType")
    protected Integer supplementalType;
    @XmlAttribute(name = "conditionName", required = true)
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String conditionName;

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

    public boolean isSetName() {
        return (this.name!= null);
    }

    /**
     * Gets the value of the startRevision property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStartRevision() {
        return startRevision;
    }

    /**
     * Sets the value of the startRevision property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStartRevision(String value) {
        this.startRevision = value;
    }

    public boolean isSetStartRevision() {
        return (this.startRevision!= null);
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    public boolean isSetDescription() {
        return (this.description!= null);
    }

    /**
     * Gets the value of the type property.
     * 
     */
    public int getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     */
    public void setType(int value) {
        this.type = value;
    }

    public boolean isSetType() {
        // Always true, since an int field cannot be unset. A 0 from getType may be explicit or
        // absent.
        return true;
    }

    /**
     * Gets the value of the secondaryStartRevision property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecondaryStartRevision() {
        return secondaryStartRevision;
    }

    /**
     * Sets the value of the secondaryStartRevision property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecondaryStartRevision(String value) {
        this.secondaryStartRevision = value;
    }

    public boolean isSetSecondaryStartRevision() {
        return (this.secondaryStartRevision!= null);
    }

    /**
     * Gets the value of the secondaryDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecondaryDescription() {
        return secondaryDescription;
    }

    /**
     * Sets the value of the secondaryDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecondaryDescription(String value) {
        this.secondaryDescription = value;
    }

    public boolean isSetSecondaryDescription() {
        return (this.secondaryDescription!= null);
    }

    /**
     * Gets the value of the secondaryType property.
     * 
     */
    public int getSecondaryType() {
        // Unboxing a null secondaryType throws NullPointerException, so check isSetSecondaryType
        // first.
        return secondaryType;
    }

    /**
     * Sets the value of the secondaryType property.
     * 
     */
    public void setSecondaryType(int value) {
        // The int is boxed, so after any call the attribute counts as present. Only
        // unsetSecondaryType brings back null.
        this.secondaryType = value;
    }

    public boolean isSetSecondaryType() {
        return (this.secondaryType!= null);
    }

    public void unsetSecondaryType() {
        // This is the only way back to unset, because the setter takes a primitive.
        this.secondaryType = null;
    }

    /**
     * Gets the value of the excludeSkipLetters property.
     * 
     */
    public boolean isExcludeSkipLetters() {
        return excludeSkipLetters;
    }

    /**
     * Sets the value of the excludeSkipLetters property.
     * 
     */
    public void setExcludeSkipLetters(boolean value) {
        this.excludeSkipLetters = value;
    }

    public boolean isSetExcludeSkipLetters() {
        // Always true, so a false from isExcludeSkipLetters may be explicit or absent.
        return true;
    }

    /**
     * Gets the value of the skipLetters property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSkipLetters() {
        return skipLetters;
    }

    /**
     * Sets the value of the skipLetters property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSkipLetters(String value) {
        this.skipLetters = value;
    }

    public boolean isSetSkipLetters() {
        return (this.skipLetters!= null);
    }

    /**
     * Gets the value of the alphabecticCase property.
     * 
     */
    public int getAlphabecticCase() {
        // Unboxes to int and throws NullPointerException when unset, so check isSetAlphabecticCase
        // first.
        return alphabecticCase;
    }

    /**
     * Sets the value of the alphabecticCase property.
     * 
     */
    public void setAlphabecticCase(int value) {
        this.alphabecticCase = value;
    }

    public boolean isSetAlphabecticCase() {
        return (this.alphabecticCase!= null);
    }

    public void unsetAlphabecticCase() {
        this.alphabecticCase = null;
    }

    /**
     * Gets the value of the supplementalType property.
     * 
     */
    public int getSupplementalType() {
        // Unboxes to int and throws NullPointerException when unset, so check
        // isSetSupplementalType first.
        return supplementalType;
    }

    /**
     * Sets the value of the supplementalType property.
     * 
     */
    public void setSupplementalType(int value) {
        this.supplementalType = value;
    }

    public boolean isSetSupplementalType() {
        return (this.supplementalType!= null);
    }

    public void unsetSupplementalType() {
        this.supplementalType = null;
    }

    /**
     * Gets the value of the conditionName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConditionName() {
        return conditionName;
    }

    /**
     * Sets the value of the conditionName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConditionName(String value) {
        this.conditionName = value;
    }

    public boolean isSetConditionName() {
        return (this.conditionName!= null);
    }

}
