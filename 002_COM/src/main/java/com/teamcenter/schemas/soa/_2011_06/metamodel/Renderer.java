package com.teamcenter.schemas.soa._2011_06.metamodel;

import com.teamcenter.soa.internal.common.utils.SoaStringConverter;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Uses field access. renderData is the only child element and conditionName is an attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Renderer", propOrder = {
    "renderData"
})
public class Renderer implements Serializable
{

    // The required flag shapes the generated schema only. The setter still accepts null, so use
    // isSetRenderData as the check before reading.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String renderData;
    // Like renderData, this value passes through SoaStringConverter on both marshal and unmarshal.
    @XmlAttribute(name = "conditionName", required = true)
    @XmlJavaTypeAdapter(SoaStringConverter.class)
    protected String conditionName;

    /**
     * Gets the value of the renderData property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRenderData() {
        return renderData;
    }

    /**
     * Sets the value of the renderData property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRenderData(String value) {
        this.renderData = value;
    }

    public boolean isSetRenderData() {
        return (this.renderData!= null);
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
