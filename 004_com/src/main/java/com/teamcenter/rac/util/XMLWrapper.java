package com.teamcenter.rac.util;

import java.io.Serializable;

/**
 * A wrapper class for an XML String
 */
public class XMLWrapper implements Serializable
{
    /**
     * The string is kept exactly as given, including null. getXML and toString both return it
     * unchanged.
     */
    private String xml;

    /**
     * Constructor
     * @param xml - xml as String
     */
    public XMLWrapper(String xml)
    {
        this.xml = xml;
    }

    /**
     * Returns XML
     * @return the xml as String
     */
    public String getXML()
    {
        return xml;
    }

    /**
     * Returns XML in String format
     * @return XML as String
     */
    public String toString()
    {
        return xml;
    }
}
