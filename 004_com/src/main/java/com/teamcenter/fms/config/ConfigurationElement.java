/*
 * generateElement takes a JDOM document and returns null, not an element.
 */
package com.teamcenter.fms.config;

import org.jdom2.Document;
import org.jdom2.Element;

public class ConfigurationElement
{
    public Element generateElement(Document document)
    {
        return null;
    }
}
