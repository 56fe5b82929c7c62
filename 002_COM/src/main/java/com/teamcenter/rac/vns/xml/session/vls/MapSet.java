package com.teamcenter.rac.vns.xml.session.vls;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MapSet complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="MapSet">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="FolderIdMap" type="{}ViewKeyEntryList"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapSet", propOrder = {
    "folderIdMap"
})
@XmlSeeAlso({
    // Registers the ActiveMaps and SavedMaps subclasses so JAXB binds them even where only MapSet
    // is named.
    SessionStateVLS.ActiveMaps.class,
    SessionStateVLS.SavedMaps.class
})
public class MapSet {

    // Required in the schema, but the setter still accepts null. Until an instance is unmarshalled
    // or set, the getter returns null.
    @XmlElement(name = "FolderIdMap", required = true)
    protected ViewKeyEntryList folderIdMap;

    /**
     * Gets the value of the folderIdMap property.
     *
     * @return
     *     possible object is
     *     {@link ViewKeyEntryList }
     *
     */
    public ViewKeyEntryList getFolderIdMap() {
        return folderIdMap;
    }

    /**
     * Sets the value of the folderIdMap property.
     *
     * @param value
     *     allowed object is
     *     {@link ViewKeyEntryList }
     *
     */
    public void setFolderIdMap(ViewKeyEntryList value) {
        this.folderIdMap = value;
    }

}
