package com.teamcenter.schemas.core._2015_10.filemanagement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FileDigestInfoSet complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="FileDigestInfoSet">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="map" type="{http://teamcenter.com/Schemas/Core/2015-10/FileManagement}FileDigestInfoMap" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FileDigestInfoSet", propOrder = {
    "map"
})
public class FileDigestInfoSet implements Serializable
{
	// Wraps a list of FileDigestInfoMap so it can serve as the single value of a
	// DatasetDigestInfoMap entry. Each list item is written as a map element.
	protected List<FileDigestInfoMap> map;

	/**
	 * Gets the value of the map property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. 
	 * Therefore any modification you make to the returned list will be present
	 *  inside the Java representation.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getMap().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link FileDigestInfoMap }
	 * 
	 * 
	 */
	public List<FileDigestInfoMap> getMap() {
	    // Never returns null. An empty list and an unset field marshal the same way, as no map
	    // elements.
	    if (map == null) {
	        map = new ArrayList<FileDigestInfoMap>();
	    }
	    return this.map;
	}

	/**
	 * Returns true if map is not null and not empty.
	 * 
	 * @return
	 *     returns true if map is not null and not empty.
	 */
	public boolean isSetMap() {
	    return ((this.map!= null)&&(!this.map.isEmpty()));
	}

	/**
	 * Unsets the map property.
	 * 
	 */
	public void unsetMap() {
	    // Detaches any list returned earlier. The next getMap starts a fresh empty one.
	    this.map = null;
	}

}
