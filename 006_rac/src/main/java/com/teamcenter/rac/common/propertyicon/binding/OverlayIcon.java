package com.teamcenter.rac.common.propertyicon.binding;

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
 *       &lt;/sequence>
 *       &lt;attribute name="source" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="mapName" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *       &lt;attribute name="attachedTo" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "visibleWhen"
})
@XmlRootElement(name = "overlayIcon")
public class OverlayIcon {

    // visibleWhen is optional (minOccurs 0). Null means the element is absent and is not written
    // on marshal.
    protected VisibleWhen visibleWhen;
    // source is a required attribute. Nothing here rejects null, so callers must set it for output
    // to match the schema.
    @XmlAttribute(name = "source", required = true)
    protected String source;
    // As an IDREF, mapName holds the referenced object itself, not its id text. On unmarshal JAXB
    // resolves the id against @XmlID values in the same document. On marshal it writes that
    // object's id, so the object needs an @XmlID property and should also appear in the document.
    // Object is used because a schema IDREF does not limit the target type.
    @XmlAttribute(name = "mapName")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object mapName;
    // attachedTo is an optional plain string. Unlike mapName, JAXB does not resolve it to an
    // object.
    @XmlAttribute(name = "attachedTo")
    protected String attachedTo;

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
        this.mapName = value;
    }

    /**
     * Gets the value of the attachedTo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAttachedTo() {
        return attachedTo;
    }

    /**
     * Sets the value of the attachedTo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAttachedTo(String value) {
        this.attachedTo = value;
    }

}
