package com.teamcenter.schemas.internal.core._2006_03.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="typeNames" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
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
    "typeNames"
})
@XmlRootElement(name = "InitTypeByNamesInput")
public class InitTypeByNamesInput
    implements Serializable
{

    // Adapter1 converts each string in the list one at a time, not the list as a whole.
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected List<String> typeNames;

    /**
     * Gets the value of the typeNames property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the typeNames property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTypeNames().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getTypeNames() {
        // This getter never returns null. The first call creates the list, and later calls return
        // the same one.
        if (typeNames == null) {
            typeNames = new ArrayList<>();
        }
        return this.typeNames;
    }

    /**
     * Returns true if typeNames is set
     * 
     */
    public boolean isSetTypeNames() {
        // An empty list reads as unset, the same as a null one.
        return ((this.typeNames != null)&&(!this.typeNames.isEmpty()));
    }

    /**
     * Unsets the typeNames property (sets it to null)
     * 
     */
    public void unsetTypeNames() {
        // Lists returned before this call are detached. The next getTypeNames call returns a new
        // empty list.
        this.typeNames = null;
    }

}
