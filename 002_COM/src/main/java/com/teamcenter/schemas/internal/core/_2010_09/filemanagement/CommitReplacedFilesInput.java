package com.teamcenter.schemas.internal.core._2010_09.filemanagement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element name="commitInfos" type="{http://teamcenter.com/Schemas/Internal/Core/2010-09/FileManagement}CommitReplacedFileInfo" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="flags" type="{http://www.w3.org/2001/XMLSchema}boolean" maxOccurs="unbounded" minOccurs="0"/>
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
    "commitInfos", "flags"
})
@XmlRootElement(name = "CommitReplacedFilesInput")
public class CommitReplacedFilesInput
    implements Serializable
{

    // There is no setter, so callers fill the live list returned by getCommitInfos. Nothing here
    // keeps its length equal to that of flags.
    protected List<CommitReplacedFileInfo> commitInfos;
    // The explicit Boolean type writes each entry as one boolean element named flags. Following
    // propOrder, all commitInfos elements are written before any flags element.
    @XmlElement(type = Boolean.class)
    protected List<Boolean> flags;

    /**
     * Gets the value of the commitInfos property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the commitInfos property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCommitInfos().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CommitReplacedFileInfo }
     *
     *
     */
    public List<CommitReplacedFileInfo> getCommitInfos()
    {
        // The list is created on first read, so callers always get a list to add to. Reading it
        // alone leaves isSetCommitInfos false.
        if( commitInfos == null )
        {
            commitInfos = new ArrayList<>();
        }
        return this.commitInfos;
    }

    /**
     * Returns whether the commitInfos property is set and not empty.
     *
     */
    public boolean isSetCommitInfos()
    {
        // An empty list counts as unset, the same as null, and both marshal no commitInfos
        // elements.
        return ( ( this.commitInfos != null ) && ( !this.commitInfos.isEmpty() ) );
    }

    public void unsetCommitInfos()
    {
        // A list obtained before this call is detached from the object, and the next getter call
        // creates a new empty one.
        this.commitInfos = null;
    }

    /**
     * Gets the value of the flags property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the flags property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFlags().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Boolean }
     *
     *
     */
    public List<Boolean> getFlags()
    {
        if( flags == null )
        {
            flags = new ArrayList<>();
        }
        return this.flags;
    }

    /**
     * Returns whether the flags property is set and not empty.
     *
     */
    public boolean isSetFlags()
    {
        return ( ( this.flags != null ) && ( !this.flags.isEmpty() ) );
    }

    // A list obtained before this call is detached from the object, and the next getFlags call
    // creates a new empty one.
    public void unsetFlags()
    {
        this.flags = null;
    }

}
