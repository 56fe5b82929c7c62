package com.teamcenter.schemas.internal.core._2014_10.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="files" type="{http://teamcenter.com/Schemas/SOA/2006-03/Base}ModelObject" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{
    "files"
})
@XmlRootElement(name = "PostCleanUpFileCommitsInput")
public class PostCleanUpFileCommitsInput
    implements Serializable
{

    // The elements are named files but typed as ModelObject. Under qualified form they take this
    // package's namespace.
    protected List<ModelObject> files;

    /**
     * Gets the value of the files property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the files property.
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
    public List<ModelObject> getFiles()
    {
        // The list is created on first read, so reading it alone leaves isSetFiles false.
        if( files == null )
        {
            files = new ArrayList<>();
        }
        return this.files;
    }

    /**
     * Returns whether the files property is set and not empty.
     *
     */
    public boolean isSetFiles()
    {
        // An empty list counts as unset, and like null it marshals no files elements.
        return ( ( this.files != null ) && ( !this.files.isEmpty() ) );
    }

    public void unsetFiles()
    {
        // Any list handed out earlier is detached, and the next getFiles call creates a new one.
        this.files = null;
    }

}
