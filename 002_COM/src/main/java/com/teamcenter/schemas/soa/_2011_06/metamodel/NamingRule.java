package com.teamcenter.schemas.soa._2011_06.metamodel;

import com.teamcenter.soa.internal.common.utils.SoaStringConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Maps the NamingRule schema type with field access, so JAXB reads and writes the fields directly
 * and never calls these accessors. Only rulePatterns appears in propOrder because the other three
 * fields are attributes, not child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NamingRule", propOrder = {
    "rulePatterns"
})
public class NamingRule implements Serializable
{

    // Each entry becomes one rulePatterns child element, in list order. The field stays null until
    // it is first read or unmarshalled.
    protected List<RulePattern> rulePatterns;
    @XmlAttribute(name = "pattern", required = true)
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String pattern;
    @XmlAttribute(name = "caze", required = true)
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String caze;
    @XmlAttribute(name = "conditionName", required = true)
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String conditionName;

    /**
     * Gets the value of the rulePatterns property.
     * 
     */
    public List<RulePattern> getRulePatterns() {
        // Creating the list on first read means this getter never returns null. There is no
        // setter, so callers add to this live list.
        if (rulePatterns == null) {
            rulePatterns = new ArrayList<RulePattern>();
        }
        return this.rulePatterns;
    }

    public boolean isSetRulePatterns() {
        // An empty list counts as unset, just as null does.
        return ((this.rulePatterns!= null)&&(!this.rulePatterns.isEmpty()));
    }

    public void unsetRulePatterns() {
        // After this, the next getRulePatterns call returns a new empty list, not the old one.
        this.rulePatterns = null;
    }

    /**
     * Gets the value of the pattern property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPattern() {
        return pattern;
    }

    /**
     * Sets the value of the pattern property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPattern(String value) {
        this.pattern = value;
    }

    public boolean isSetPattern() {
        return (this.pattern!= null);
    }

    /**
     * Gets the value of the caze property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCaze() {
        return caze;
    }

    /**
     * Sets the value of the caze property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCaze(String value) {
        this.caze = value;
    }

    public boolean isSetCaze() {
        return (this.caze!= null);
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
