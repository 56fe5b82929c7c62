package com.calrivik.cpm.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Klasse zur Speicherung des Compliance States mit Bewertungszeitpunkt
 * 
 * <p>Java class for ComplianceStateWithGradingTime complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComplianceStateWithGradingTime", propOrder = {
    "gradedAt"
})
public class ComplianceStateWithGradingTime
    extends ComplianceState
{

    // gradedAt is written after the inherited regulation, value and authorizedValue, because a
    // subclass's elements follow those of its base type. It is optional and null when absent. The
    // xs:dateTime text keeps any timezone given.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar gradedAt;

    /**
     * Gets the value of the gradedAt property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getGradedAt() {
        return gradedAt;
    }

    /**
     * Sets the value of the gradedAt property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setGradedAt(XMLGregorianCalendar value) {
        this.gradedAt = value;
    }

}
