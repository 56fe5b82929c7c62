package com.teamcenter.rac.common.propertyicon.binding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}propertyMap" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}primaryIcon" maxOccurs="unbounded"/>
 *         &lt;element ref="{}overlayIcon" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "propertyMap",
    "primaryIcon",
    "overlayIcon"
})
@XmlRootElement(name = "icons")
public class Icons {

    // Field access binds this list to repeated propertyMap elements without a wrapper. The
    // propOrder above fixes marshal order as propertyMap, then primaryIcon, then overlayIcon. The
    // field stays null until JAXB fills it or a getter creates it.
    protected List<PropertyMap> propertyMap;
    // required reflects the schema's one-or-more rule for primaryIcon. An empty list still
    // marshals unless a schema is set for validation.
    @XmlElement(required = true)
    protected List<PrimaryIcon> primaryIcon;
    protected List<OverlayIcon> overlayIcon;
    // version must be set before marshalling a valid document. A null attribute is left out of the
    // output.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the propertyMap property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the propertyMap property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPropertyMap().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PropertyMap }
     * 
     * 
     */
    public List<PropertyMap> getPropertyMap() {
        // The getter never returns null. It hands out the field's own list, so items added through
        // it are marshalled.
        if (propertyMap == null) {
            propertyMap = new ArrayList<>();
        }
        return this.propertyMap;
    }

    /**
     * Gets the value of the primaryIcon property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the primaryIcon property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPrimaryIcon().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PrimaryIcon }
     * 
     * 
     */
    public List<PrimaryIcon> getPrimaryIcon() {
        // Same lazy creation as getPropertyMap. An empty result means no primaryIcon was read,
        // which breaks the schema's minimum of one.
        if (primaryIcon == null) {
            primaryIcon = new ArrayList<>();
        }
        return this.primaryIcon;
    }

    /**
     * Gets the value of the overlayIcon property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the overlayIcon property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOverlayIcon().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OverlayIcon }
     * 
     * 
     */
    public List<OverlayIcon> getOverlayIcon() {
        // These are the top-level overlay icons. They are kept apart from the overlays nested in
        // each PrimaryIcon.
        if (overlayIcon == null) {
            overlayIcon = new ArrayList<>();
        }
        return this.overlayIcon;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
