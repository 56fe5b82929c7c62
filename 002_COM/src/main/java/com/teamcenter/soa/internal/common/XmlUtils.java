/*
 * Offers null-tolerant helpers for XML: a string test of a document's root element name, and DOM
 * walks over children and siblings that skip every node but elements.
 */
package com.teamcenter.soa.internal.common;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Small helpers for reading the server's XML documents.
 */
public final class XmlUtils
{
    private XmlUtils()
    {
    }

    /**
     * @return the namespace of the name, e.g. of an exception's element
     */
    public static String getTargetNameSpace(QName name)
    {
        // A null name gives an empty namespace.
        return name == null ? "" : name.getNamespaceURI();
    }

    /**
     * @return true when the document's root element is an exception (its name ends in
     *         "Exception")
     */
    public static boolean isException(String xml)
    {
        if (xml == null)
        {
            return false;
        }
        int start = xml.indexOf('<');
        // Skips declarations, processing instructions, comments and doctype, which start with "<?"
        // or "<!"; in "<?xml version='1.0'?><ns:ServiceException a='1'>" the scan reaches the
        // second '<'.
        while (start >= 0 && start + 1 < xml.length() && (xml.charAt(start + 1) == '?' || xml.charAt(start + 1) == '!'))
        {
            start = xml.indexOf('<', start + 1);
        }
        if (start < 0)
        {
            return false;
        }
        int end = start + 1;
        // The name runs to whitespace, '>' or '/', prefix included, so the example yields
        // "ns:ServiceException" and true; a '<' at the very end yields an empty name and false.
        while (end < xml.length() && !Character.isWhitespace(xml.charAt(end)) && xml.charAt(end) != '>' && xml.charAt(end) != '/')
        {
            end++;
        }
        return xml.substring(start + 1, end).endsWith("Exception");
    }

    public static Element getFirstChildElement(Node parent)
    {
        if (parent == null)
        {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() == Node.ELEMENT_NODE)
            {
                return (Element) n;
            }
        }
        return null;
    }

    public static Element getFirstChildElement(Document document)
    {
        // Chosen only when the static type is Document; it returns the root element itself, not a
        // child of it.
        return document == null ? null : document.getDocumentElement();
    }

    public static Element getNextSiblingElement(Node node)
    {
        if (node == null)
        {
            return null;
        }
        for (Node n = node.getNextSibling(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() == Node.ELEMENT_NODE)
            {
                return (Element) n;
            }
        }
        return null;
    }

    /**
     * @return the text of the element or attribute
     */
    public static String getElementValue(Node node)
    {
        // getTextContent joins the text of all descendants.
        return node == null ? "" : node.getTextContent();
    }
}
