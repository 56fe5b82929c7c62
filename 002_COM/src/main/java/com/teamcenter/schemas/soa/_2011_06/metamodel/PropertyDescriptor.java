package com.teamcenter.schemas.soa._2011_06.metamodel;

import com.teamcenter.soa.internal.common.utils.SoaStringConverter;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 
 * 				This element represents information about Teamcenter property descriptor
 * 				
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyDescriptor", propOrder = {
    "lovs",
    "namingRules",
    "basedOn",
    "constants",
    "renderers"
})
public class PropertyDescriptor implements Serializable
{

    // These five unannotated fields are child elements, written in propOrder sequence: every lovs
    // entry, then namingRules, basedOn, constants and renderers. Reordering that array changes the
    // element order in the XML.
    protected List<LovReference> lovs;
    protected List<NamingRule> namingRules;
    protected BasedOn basedOn;
    protected List<Constant> constants;
    protected List<Renderer> renderers;
    // The required flag drives schema generation. Unmarshalling without a schema set on the
    // Unmarshaller still leaves name null when the attribute is absent, so check isSetName before
    // use.
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String name;
    // BigInteger holds any integer value from the document without overflow. An absent attribute
    // leaves null, not zero.
    @XmlAttribute(name = "propertyType", required = true)
    protected BigInteger propertyType;
    @XmlAttribute(name = "propertyType2")
    protected BigInteger propertyType2;
    @XmlAttribute(name = "fieldType")
    protected BigInteger fieldType;
    @XmlAttribute(name = "compoundObjType")
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String compoundObjType;
    @XmlAttribute(name = "valueType", required = true)
    protected BigInteger valueType;
    // Because this is a primitive, an absent attribute reads as false and cannot be told apart
    // from an explicit false.
    @XmlAttribute(name = "anArray", required = true)
    protected boolean anArray;
    @XmlAttribute(name = "maxArraySize")
    protected BigInteger maxArraySize;
    @XmlAttribute(name = "maxLength")
    protected BigInteger maxLength;
    @XmlAttribute(name = "lovCategory", required = true)
    protected BigInteger lovCategory;
    @XmlAttribute(name = "displayName")
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String displayName;
    // minValue and maxValue are kept as strings, so nothing here parses them or checks one against
    // the other.
    @XmlAttribute(name = "minValue")
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String minValue;
    @XmlAttribute(name = "maxValue")
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String maxValue;

    /**
     * Gets the value of the lovs property.
     * 
     */
    public List<LovReference> getLovs() {
        // Created on first read, so the result is never null and changes to it go straight into
        // this object.
        if (lovs == null) {
            lovs = new ArrayList<LovReference>();
        }
        return this.lovs;
    }

    public boolean isSetLovs() {
        // An empty list counts as unset, just as null does.
        return ((this.lovs!= null)&&(!this.lovs.isEmpty()));
    }

    public void unsetLovs() {
        // The next getLovs call returns a new empty list, not the old one.
        this.lovs = null;
    }

    /**
     * Gets the value of the namingRules property.
     * 
     */
    public List<NamingRule> getNamingRules() {
        // Uses the same lazy creation as getLovs, and the returned list is live.
        if (namingRules == null) {
            namingRules = new ArrayList<NamingRule>();
        }
        return this.namingRules;
    }

    public boolean isSetNamingRules() {
        return ((this.namingRules!= null)&&(!this.namingRules.isEmpty()));
    }

    public void unsetNamingRules() {
        this.namingRules = null;
    }

    /**
     * Gets the value of the basedOn property.
     * 
     * @return
     *     possible object is
     *     {@link BasedOn }
     *     
     */
    public BasedOn getBasedOn() {
        // Unlike the lists, this single element is not created on demand, so it returns null when
        // absent.
        return basedOn;
    }

    /**
     * Sets the value of the basedOn property.
     * 
     * @param value
     *     allowed object is
     *     {@link BasedOn }
     *     
     */
    public void setBasedOn(BasedOn value) {
        // Passing null clears basedOn. It is then left out of marshalled output and isSetBasedOn
        // returns false.
        this.basedOn = value;
    }

    public boolean isSetBasedOn() {
        return (this.basedOn!= null);
    }

    /**
     * Gets the value of the constants property.
     * 
     */
    public List<Constant> getConstants() {
        if (constants == null) {
            constants = new ArrayList<Constant>();
        }
        return this.constants;
    }

    public boolean isSetConstants() {
        return ((this.constants!= null)&&(!this.constants.isEmpty()));
    }

    public void unsetConstants() {
        this.constants = null;
    }

    /**
     * Gets the value of the renderers property.
     * 
     */
    public List<Renderer> getRenderers() {
        if (renderers == null) {
            renderers = new ArrayList<Renderer>();
        }
        return this.renderers;
    }

    public boolean isSetRenderers() {
        return ((this.renderers!= null)&&(!this.renderers.isEmpty()));
    }

    public void unsetRenderers() {
        this.renderers = null;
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

    public boolean isSetName() {
        // Only null counts as unset, so an empty string reports as set.
        return (this.name!= null);
    }

    /**
     * Gets the value of the propertyType property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getPropertyType() {
        return propertyType;
    }

    /**
     * Sets the value of the propertyType property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setPropertyType(BigInteger value) {
        this.propertyType = value;
    }

    public boolean isSetPropertyType() {
        return (this.propertyType!= null);
    }

    /**
     * Gets the value of the propertyType2 property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getPropertyType2() {
        return propertyType2;
    }

    /**
     * Sets the value of the propertyType2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setPropertyType2(BigInteger value) {
        this.propertyType2 = value;
    }

    public boolean isSetPropertyType2() {
        return (this.propertyType2!= null);
    }

    /**
     * Gets the value of the fieldType property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getFieldType() {
        return fieldType;
    }

    /**
     * Sets the value of the fieldType property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setFieldType(BigInteger value) {
        this.fieldType = value;
    }

    public boolean isSetFieldType() {
        return (this.fieldType!= null);
    }

    /**
     * Gets the value of the compoundObjType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCompoundObjType() {
        return compoundObjType;
    }

    /**
     * Sets the value of the compoundObjType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCompoundObjType(String value) {
        this.compoundObjType = value;
    }

    public boolean isSetCompoundObjType() {
        return (this.compoundObjType!= null);
    }

    /**
     * Gets the value of the valueType property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getValueType() {
        return valueType;
    }

    /**
     * Sets the value of the valueType property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setValueType(BigInteger value) {
        this.valueType = value;
    }

    public boolean isSetValueType() {
        return (this.valueType!= null);
    }

    /**
     * Gets the value of the anArray property.
     * 
     */
    public boolean isAnArray() {
        return anArray;
    }

    /**
     * Sets the value of the anArray property.
     * 
     */
    public void setAnArray(boolean value) {
        this.anArray = value;
    }

    public boolean isSetAnArray() {
        // This always returns true because a primitive boolean has no unset state. Read the value
        // through isAnArray.
        return true;
    }

    /**
     * Gets the value of the maxArraySize property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMaxArraySize() {
        return maxArraySize;
    }

    /**
     * Sets the value of the maxArraySize property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMaxArraySize(BigInteger value) {
        this.maxArraySize = value;
    }

    public boolean isSetMaxArraySize() {
        return (this.maxArraySize!= null);
    }

    /**
     * Gets the value of the maxLength property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMaxLength() {
        return maxLength;
    }

    /**
     * Sets the value of the maxLength property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMaxLength(BigInteger value) {
        this.maxLength = value;
    }

    public boolean isSetMaxLength() {
        return (this.maxLength!= null);
    }

    /**
     * Gets the value of the lovCategory property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getLovCategory() {
        return lovCategory;
    }

    /**
     * Sets the value of the lovCategory property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setLovCategory(BigInteger value) {
        this.lovCategory = value;
    }

    public boolean isSetLovCategory() {
        return (this.lovCategory!= null);
    }

    /**
     * Gets the value of the displayName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Sets the value of the displayName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDisplayName(String value) {
        this.displayName = value;
    }

    public boolean isSetDisplayName() {
        return (this.displayName!= null);
    }

    /**
     * Gets the value of the minValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMinValue() {
        return minValue;
    }

    /**
     * Sets the value of the minValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMinValue(String value) {
        this.minValue = value;
    }

    public boolean isSetMinValue() {
        return (this.minValue!= null);
    }

    /**
     * Gets the value of the maxValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxValue() {
        return maxValue;
    }

    /**
     * Sets the value of the maxValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxValue(String value) {
        this.maxValue = value;
    }

    public boolean isSetMaxValue() {
        return (this.maxValue!= null);
    }

}
