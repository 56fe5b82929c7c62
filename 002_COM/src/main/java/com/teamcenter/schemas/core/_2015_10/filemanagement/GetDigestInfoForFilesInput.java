package com.teamcenter.schemas.core._2015_10.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="files" type="{http://teamcenter.com/Schemas/Soa/2006-03/Base}ModelObject" maxOccurs="unbounded" minOccurs="0"/>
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
    "files"
})
@XmlRootElement(name = "GetDigestInfoForFilesInput")
public class GetDigestInfoForFilesInput implements Serializable
{
	// Zero files is schema-valid, so an empty request is well-formed and nothing here rejects it.
	// Each item is written as a files element in the FileManagement namespace.
	protected List<ModelObject> files;

	/**
	 * Gets the value of the files property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. 
	 * Therefore any modification you make to the returned list will be present
	 *  inside the Java representation.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getFiles().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ModelObject }
	 * 
	 * 
	 */
	public List<ModelObject> getFiles() {
	    // Lazily created, so this getter never yields null. Use isSetFiles to test for content.
	    if (files == null) {
	        files = new ArrayList<ModelObject>();
	    }
	    return this.files;
	}

	/**
	 * Returns true if files is not null and not empty.
	 * 
	 * @return
	 *     returns true if files is not null and not empty.
	 */
	public boolean isSetFiles() {
	    return ((this.files!= null)&&(!this.files.isEmpty()));
	}

	/**
	 * Unsets the files property.
	 * 
	 */
	public void unsetFiles() {
	    // Any list returned earlier is detached, and the next get starts a new empty one.
	    this.files = null;
	}

}
