/*
 * Represents one filestore element: a required group id plus a priority checked by
 * FMSConfigParser. Identity rests on the group id alone. compareTo, equals and hashCode all use
 * groupid, so two entries with the same group id but different priorities count as equal and sort
 * together.
 */
package com.teamcenter.fms.config;

import org.jdom2.Document;
import org.jdom2.Element;

public class FileStore implements ConfigurationElement, Comparable<FileStore>
{
    public static final String ELEMENT_NAME = "filestore";

    public static final String ATTR_GROUPID = "groupid";

    public static final String ATTR_PRIORITY = "priority";

    private final String groupid;

    private final int priority;

    @SuppressWarnings("unused")
	private FileStore()
    {
        // Block the use of the default constructor
        throw new UnsupportedOperationException();
    }

    public FileStore(String aFileStoreGroupId, String aPriority) throws ConfigurationAttributeValueException
    {
        // Null and empty group ids both fail here, before the priority is examined.
        if (aFileStoreGroupId == null || aFileStoreGroupId.length() == 0)
            throw new ConfigurationAttributeValueException(ELEMENT_NAME, ATTR_GROUPID, null);

        this.groupid = aFileStoreGroupId;
        priority = FMSConfigParser.validatePriorityAttribute(aPriority, ELEMENT_NAME);
    }

    protected static FileStore processElement(Element elem, Element parent) throws ConfigurationAttributeValueException
    {
        String aFileStoreGroupId = elem.getAttributeValue(ATTR_GROUPID);
        String aPriority = elem.getAttributeValue(ATTR_PRIORITY);

        FileStore fileStore = new FileStore(aFileStoreGroupId, aPriority);

        return fileStore;
    }

    /**
     * Generate an XML element representing this object.
     * @param document
     */
    @Override
	public Element generateElement(Document document)
    {
        Element newElem;

        newElem = new Element(ELEMENT_NAME);
        newElem.setAttribute(ATTR_GROUPID, groupid);
        newElem.setAttribute(ATTR_PRIORITY, String.valueOf(priority));

        return newElem;
    }

    public String getGroupId()
    {
        return groupid;
    }

    public int getPriority()
    {
        return priority;
    }

    @Override
	public String getElementName()
    {
        return ELEMENT_NAME;
    }

    @Override
	public String getAttributeId()
    {
        // Returns the name of the identifying attribute, "groupid", not its value.
        return ATTR_GROUPID;
    }

    @Override
    public int compareTo(FileStore fs)
    {
        // Plain String ordering of group ids; priority plays no part, e.g. "b" with priority 1
        // sorts after "a" with priority 9.
        return groupid.compareTo(fs.groupid);
    }

    @Override
	public boolean equals( Object obj )
    {
        // Null and non-FileStore objects are never equal; for a FileStore the answer matches
        // compareTo returning zero.
        if( obj != null && obj instanceof FileStore )
        {
            FileStore fstore = (FileStore)obj;

            return ( compareTo( fstore ) == 0 );
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same field that equals compares, so equal entries produce equal hash codes.
        return groupid.hashCode();
    }
}
