package com.teamcenter.rac.common.propertyicon.binding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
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
 *         &lt;element ref="{}visibleWhen" minOccurs="0"/>
 *         &lt;element ref="{}overlayIcon" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="source" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="mapName" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "visibleWhen",
    "overlayIcon"
})
@XmlRootElement(name = "primaryIcon")
public class PrimaryIcon {

    // visibleWhen is optional. When present it is written before any nested overlayIcon elements,
    // per propOrder.
    protected VisibleWhen visibleWhen;
    // These overlays nest inside this primary icon. They are separate from Icons' top-level
    // overlayIcon list, and zero or more are allowed.
    protected List<OverlayIcon> overlayIcon;
    // source is required by the schema but is not checked here. It stays null unless read or set.
    @XmlAttribute(name = "source", required = true)
    protected String source;
    // IDREF binding as in OverlayIcon: the value is the referenced object, resolved within the
    // same document on unmarshal. That object's @XmlID value is written on marshal.
    @XmlAttribute(name = "mapName")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object mapName;

    /**
     * Gets the value of the visibleWhen property.
     * 
     * @return
     *     possible object is
     *     {@link VisibleWhen }
     *     
     */
    public VisibleWhen getVisibleWhen() {
        return visibleWhen;
    }

    /**
     * Sets the value of the visibleWhen property.
     * 
     * @param value
     *     allowed object is
     *     {@link VisibleWhen }
     *     
     */
    public void setVisibleWhen(VisibleWhen value) {
        this.visibleWhen = value;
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
        // Lazy creation means callers never see null. Adding to the returned list changes what
        // gets marshalled.
        if (overlayIcon == null) {
            overlayIcon = new ArrayList<>();
        }
        return this.overlayIcon;
    }

    /**
     * Gets the value of the source property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSource() {
        return source;
    }

    /**
     * Sets the value of the source property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSource(String value) {
        this.source = value;
    }

    /**
     * Gets the value of the mapName property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getMapName() {
        return mapName;
    }

    /**
     * Sets the value of the mapName property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setMapName(Object value) {
        // Pass the referenced object that carries an @XmlID, not the id string. Marshalling
        // depends on reading the id from that object.
        this.mapName = value;
    }

}
