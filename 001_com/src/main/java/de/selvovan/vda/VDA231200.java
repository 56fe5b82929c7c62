package de.selvovan.vda;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly and never calls these accessors. Each propOrder entry must match
 * a field name exactly, or building the context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "vda231200Entry"
})
@XmlRootElement(name = "VDA_231_200")
public class VDA231200 {

    // Required only shapes the schema. Unmarshalling without a schema set does not enforce it, so
    // this list can be null after reading a document with no entries.
    @XmlElement(name = "VDA_231_200_Entry", required = true)
    protected List<VDA231200Entry> vda231200Entry;
    @XmlAttribute(name = "Version", required = true)
    protected String version;
    @XmlAttribute(name = "Type")
    protected String type;

    /**
     * Gets the value of the vda231200Entry property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the vda231200Entry property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getVDA231200Entry().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VDA231200Entry }
     * 
     * 
     */
    public List<VDA231200Entry> getVDA231200Entry() {
        // The list is created on first access, so callers always get a list to add to. An empty
        // list writes no entry elements.
        if (vda231200Entry == null) {
            vda231200Entry = new ArrayList<VDA231200Entry>();
        }
        return this.vda231200Entry;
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

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

}
