/*
 * Holds the descriptive fields of one archived media file and the components archived on it; all
 * are set once in the constructor and then only read.
 */
package com.teamcenter.rac.kernel;

/**
 *  This class is used to store information about a single archived
 *  file (media). The information will include all objects in the file.
 */
public class ArchiveFileDetails
{
    private String mediaType;
    private String label;
    private String logicalDeviceName;
    private String mediaName;
    private String comments;
    private String creationDate;
    private TCComponent[] objectsArchived;

    /**
     * Stores every argument as given, with no null checks, trimming or parsing; the creation date
     * stays a plain string.
     */
    public ArchiveFileDetails(String mediaType, String label,
                    String logicalDeviceName, String mediaName, 
                    String comments, String creationDate, 
                    TCComponent[] objectsArchived)
    {
        super();
        this.mediaType = mediaType;
        this.label = label;
        this.logicalDeviceName = logicalDeviceName;
        this.mediaName = mediaName;
        this.comments = comments;
        this.creationDate = creationDate;
        this.objectsArchived = objectsArchived;
    }

    public String getMediaType()
    {
        return mediaType;
    }

    public String getLabel()
    {
        return label;
    }

    public String getLogicalDeviceName()
    {
        return logicalDeviceName;
    }

    public String getMediaName()
    {
        return mediaName;
    }

    public String getComments()
    {
        return comments;
    }

    public String getCreationDate()
    {
        return creationDate;
    }

    /**
     * Returns the stored array itself rather than a copy, so callers editing it change this
     * object's contents.
     */
    public TCComponent[] getObjects()
    {
        return objectsArchived;
    }

}
