/*
 * Parses an XML string with SAX and gathers one MyMarkupComponent per Dataset element into
 * m_markupSet. parseXML builds a non-validating reader, turns off external entities and feeds the
 * string to the inner XMLContentHandler. That handler writes straight into the outer instance's
 * fields: Item, ItemRev and DatasetType elements set context values that each later Dataset
 * copies, and end tags clear them again. A ControlObject element fills in the most recent
 * Dataset's component. Callers run parseXML and then read the set through getMyMarkupComponent.
 */
package com.teamcenter.rac.common.services.util;

import com.teamcenter.rac.common.markup.MyMarkupComponent;

import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AppLauncherXMLParser
{
    private static final Logger m_logger = Logger.getLogger(AppLauncherXMLParser.class);
    private static final String NAME = "name";
    private static final String UID = "uid";
    private static final String ITEM = "Item";
    private static final String ITEMREV = "ItemRev";
    private static final String DATASET_TYPE = "DatasetType";
    private static final String DATASET = "Dataset";
    private static final String CONTROL_OBJECT = "ControlObject";

    /**
     * Qualified name of the latest start tag; it is never reset, so it is null only before the
     * first element.
     */
    private String curName;
    private String m_datasetType;
    private String m_itemName;
    private String m_itemRevName;
    private String m_itemUid;
    /**
     * Component built by the latest Dataset element; a ControlObject element writes into it until
     * the ControlObject end tag sets it back to null.
     */
    private MyMarkupComponent m_currentMyMarkupComp = null;

    /**
     * Collects components across every parseXML call on this instance, since nothing here clears
     * it.
     */
    public Set<MyMarkupComponent> m_markupSet = new HashSet<MyMarkupComponent>();

    public boolean parseXML(final String s)
    {
        // A null or empty input returns false before any parser is built, and the set is left
        // unchanged.
        if (s == null || s.length() == 0)
        {
            return false;
        }
        XMLReader xmlReader = null;
        SAXParserFactory factory = null;
        try
        {
            factory = SAXParserFactory.newInstance();
        }
        catch (final Exception e)
        {
            // If the default factory lookup throws, the Xerces implementation is forced through
            // the system property and the previous value is put back, or the property is cleared
            // when there was none. A second failure here is not caught and reaches the caller.
            final String previousValue = System.setProperty("javax.xml.parsers.SAXParserFactory",
                    "org.apache.xerces.jaxp.SAXParserFactoryImpl");
            try
            {
                factory = SAXParserFactory.newInstance();
            }
            finally
            {
                if (previousValue != null)
                {
                    System.setProperty("javax.xml.parsers.SAXParserFactory", previousValue);
                }
                else
                {
                    System.clearProperty("javax.xml.parsers.SAXParserFactory");
                }
            }
        }
        factory.setValidating(false);
        try
        {
            // Any failure from here on, including malformed XML, is printed and turned into false,
            // so parse errors never reach the caller. Components added before the error stay in
            // the set.
            xmlReader = factory.newSAXParser().getXMLReader();
            disableExternalEntities(xmlReader);
            xmlReader.setContentHandler(new XMLContentHandler());
            final StringReader reader = new StringReader(s);
            // Parsing is synchronous, so the set is complete once this returns.
            xmlReader.parse(new InputSource(reader));
            return true;
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    // Keeps the parser from resolving external entities; unsupported features are skipped.
    private static void disableExternalEntities(final XMLReader xmlReader)
    {
        final String[] features = { "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities" };
        for (final String feature : features)
        {
            try
            {
                xmlReader.setFeature(feature, false);
            }
            catch (final SAXException e)
            {
                m_logger.debug("XML feature not supported: " + feature);
            }
        }
    }



    /**
     * Inner class rather than static, because its callbacks write the enclosing parser's fields.
     */
    public class XMLContentHandler implements ContentHandler
    {

        @Override
        public void setDocumentLocator(final Locator locator)
        {

        }

        @Override
        public void startDocument() throws SAXException
        {

        }

        @Override
        public void processingInstruction(final String target, final String data) throws SAXException
        {

        }

        @Override
        public void startPrefixMapping(final String prefix, final String uri)
        {

        }

        @Override
        public void endPrefixMapping(final String prefix)
        {

        }

        @Override
        public void startElement(final String uri, final String localName, final String qName, final Attributes attributes)
                throws SAXException
        {
            // The name is compared with equals, so the tags must match exactly, with case and any
            // prefix included.
            curName = qName;

            if (qName.equals(ITEM))
            {
                m_itemName = attributes.getValue(NAME);
                m_itemUid = attributes.getValue(UID);
            }
            else if (qName.equals(ITEMREV))
            {
                m_itemRevName = attributes.getValue(NAME);
            }
            else if (qName.equals(DATASET_TYPE))
            {
                m_datasetType = attributes.getValue(NAME);
            }
            else if (qName.equals(DATASET))
            {
                final String dsName = attributes.getValue(NAME);
                final String dsUid = attributes.getValue(UID);
                m_currentMyMarkupComp = new MyMarkupComponent();
                m_currentMyMarkupComp.setDatasetUid(dsUid);
                // Dataset names are prefixed with the open revision name when there is one:
                // ItemRev "A" and Dataset "part" give "A:part". With no revision, or an empty one,
                // the name stays "part".
                if (m_itemRevName != null && m_itemRevName.length() > 0)
                {
                    m_currentMyMarkupComp.setName(m_itemRevName + ":" + dsName);
                }
                else
                {
                    m_currentMyMarkupComp.setName(dsName);
                }
                // Copies whatever context is open at this point; a Dataset outside an Item or
                // DatasetType gets null for those fields.
                m_currentMyMarkupComp.setDatasetType(m_datasetType);
                m_currentMyMarkupComp.setItemName(m_itemName);
                m_currentMyMarkupComp.setItemUid(m_itemUid);
                // The component is added before any ControlObject data is set; later changes go
                // into the same object.
                m_markupSet.add(m_currentMyMarkupComp);
            }
            else if (qName.equals(CONTROL_OBJECT))
            {
                final String coUid = attributes.getValue(UID);
                final String coName = attributes.getValue(NAME);
                // A ControlObject with no current component is ignored. Once a ControlObject ends,
                // a second one for the same Dataset is dropped as well.
                if (m_currentMyMarkupComp != null)
                {
                    m_currentMyMarkupComp.setControlObjectUID(coUid);
                    m_currentMyMarkupComp.setControlObjectName(coName);
                }
            }

            m_logger.debug("STARTELEMENT<");
            m_logger.debug(qName);
            m_logger.debug(">");
        }

        @Override
        public void characters(final char[] ch, final int start, final int length) throws SAXException
        {
            if (curName == null)
                return;
            // Log the value in debug mode.
            m_logger.debug("CHARACTER::" + new String(ch, start, length));
        }

        @Override
        public void endDocument() throws SAXException
        {
            m_logger.debug("**** End Document -- Collating Information ****");
        }

        @Override
        public void endElement(final String uri, final String localName, final String qName) throws SAXException
        {
            // Clearing on end tags keeps context from leaking into Datasets of the next sibling
            // element.
            if (qName.equals(ITEM))
            {
                m_itemName = null;
                m_itemUid = null;
            }
            else if (qName.equals(ITEMREV))
            {
                m_itemRevName = null;
            }
            else if (qName.equals(DATASET_TYPE))
            {
                m_datasetType = null;
            }
            else if (qName.equals(CONTROL_OBJECT) && m_currentMyMarkupComp != null)
            {
                m_currentMyMarkupComp = null;
            }
        }

        @Override
        public void ignorableWhitespace(final char[] ch, final int start, final int length) throws SAXException
        {

        }

        @Override
        public void skippedEntity(final String name) throws SAXException
        {

        }
    }



    /**
     * Returns the field itself, not a copy, so the caller sees and can change the live set.
     */
    public Set<MyMarkupComponent> getMyMarkupComponent()
    {
        return m_markupSet;
    }

}
