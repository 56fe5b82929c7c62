package com.teamcenter.schemas.internal.core._2007_12.session;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;

/**
 * <p>Java class for anonymous complex type
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ModelObject" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="attributes" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "objects",
    "attributes"
})
@XmlRootElement(name = "GetPropertiesInput")
public class GetPropertiesInput
    implements Serializable
{

    // propOrder writes the objects before the attributes. The two lists are independent, and
    // nothing here ties their lengths together.
    @XmlElement(name = "ModelObject", namespace = "http://teamcenter.com/Schemas/Soa/2006-03/Base")
    protected List<ModelObject> objects;
    // Adapter1 is applied to each attribute name separately.
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected List<String> attributes;

    /**
     * Gets the value of the objects property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the objects property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getObjects().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ModelObject }
     * 
     * 
     */
    public List<ModelObject> getObjects() {
        // The list is created on first access, so this getter never returns null.
        if (objects == null) {
            objects = new ArrayList<>();
        }
        return this.objects;
    }

    /**
     * Returns true if objects is set
     * 
     */
    public boolean isSetObjects() {
        // An empty objects list counts as unset.
        return ((this.objects != null)&&(!this.objects.isEmpty()));
    }

    /**
     * Unsets the objects property (sets it to null)
     * 
     */
    public void unsetObjects() {
        // References to the old list stay valid but are detached. getObjects will create a new
        // list.
        this.objects = null;
    }

    /**
     * Gets the value of the attributes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the attributes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttributes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getAttributes() {
        // Like objects, this list is created lazily and shared with the caller, so changes made
        // through the returned list show up here.
        if (attributes == null) {
            attributes = new ArrayList<>();
        }
        return this.attributes;
    }

    /**
     * Returns true if attributes is set
     * 
     */
    public boolean isSetAttributes() {
        // This is false both when the list is null and when it is empty.
        return ((this.attributes != null)&&(!this.attributes.isEmpty()));
    }

    /**
     * Unsets the attributes property (sets it to null)
     * 
     */
    public void unsetAttributes() {
        // This clears only attributes. The objects list is left as it is.
        this.attributes = null;
    }

}
