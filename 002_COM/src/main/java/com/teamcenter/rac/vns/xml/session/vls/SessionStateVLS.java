package com.teamcenter.rac.vns.xml.session.vls;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SessionStateVLS complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="SessionStateVLS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ActiveMaps">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{}MapSet">
 *                 &lt;attribute name="NextColorWheelIndex" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="SavedMaps">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{}MapSet">
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="SchemaVersion" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SessionStateVLS", propOrder = {
    "activeMaps",
    "savedMaps"
})
public class SessionStateVLS {

    // ActiveMaps is written before SavedMaps because of the propOrder list. Reordering that list
    // changes the element sequence, and a document in the new order no longer matches the schema.
    @XmlElement(name = "ActiveMaps", required = true)
    protected ActiveMaps activeMaps;
    @XmlElement(name = "SavedMaps", required = true)
    protected SavedMaps savedMaps;
    // Optional attribute. Null means it is left out of the written XML, and no default value is
    // supplied on read.
    @XmlAttribute(name = "SchemaVersion")
    protected String schemaVersion;

    /**
     * Gets the value of the activeMaps property.
     *
     * @return
     *     possible object is
     *     {@link ActiveMaps }
     *
     */
    public ActiveMaps getActiveMaps() {
        // Null until set or unmarshalled, although the schema requires the element.
        return activeMaps;
    }

    /**
     * Sets the value of the activeMaps property.
     *
     * @param value
     *     allowed object is
     *     {@link ActiveMaps }
     *
     */
    public void setActiveMaps(ActiveMaps value) {
        this.activeMaps = value;
    }

    /**
     * Gets the value of the savedMaps property.
     *
     * @return
     *     possible object is
     *     {@link SavedMaps }
     *
     */
    public SavedMaps getSavedMaps() {
        return savedMaps;
    }

    /**
     * Sets the value of the savedMaps property.
     *
     * @param value
     *     allowed object is
     *     {@link SavedMaps }
     *
     */
    public void setSavedMaps(SavedMaps value) {
        this.savedMaps = value;
    }

    /**
     * Gets the value of the schemaVersion property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSchemaVersion() {
        return schemaVersion;
    }

    /**
     * Sets the value of the schemaVersion property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSchemaVersion(String value) {
        this.schemaVersion = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;extension base="{}MapSet">
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SavedMaps
        extends MapSet
    {


    }


    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;extension base="{}MapSet">
     *       &lt;attribute name="NextColorWheelIndex" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ActiveMaps
        extends MapSet
    {

        /**
         * Primitive int. If a document omits the attribute, the field stays 0 after unmarshalling,
         * so a missing value cannot be told apart from an explicit 0.
         */
        @XmlAttribute(name = "NextColorWheelIndex", required = true)
        protected int nextColorWheelIndex;

        /**
         * Gets the value of the nextColorWheelIndex property.
         * 
         */
        public int getNextColorWheelIndex() {
            // Returns 0 on a freshly constructed instance.
            return nextColorWheelIndex;
        }

        /**
         * Sets the value of the nextColorWheelIndex property.
         * 
         */
        public void setNextColorWheelIndex(int value) {
            // Any int is stored without a range check, including negative values.
            this.nextColorWheelIndex = value;
        }

    }

}
