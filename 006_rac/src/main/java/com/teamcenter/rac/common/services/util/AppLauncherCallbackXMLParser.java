/*
 * Reads an XML callback message with a SAX parser and turns the text of the elements whose names
 * match the constants below into one MarkupDigitalSignComponent. parseXML configures the parser
 * and feeds the string to the inner XMLContentHandler. The handler writes element text into the
 * outer instance's fields as it arrives, then builds the component from those fields when the
 * document ends. The fields are never cleared, so a value from an earlier parseXML call stays
 * until a later document overwrites it.
 */
package com.teamcenter.rac.common.services.util;

import com.teamcenter.rac.common.markup.MarkupDigitalSignComponent;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AppLauncherCallbackXMLParser {
	private static final Logger m_logger = Logger.getLogger(AppLauncherCallbackXMLParser.class);
	
	/**
	 * Element names are matched exactly and case-sensitively against the element name as written
	 * in the XML.
	 */
	private static final String CALLBACK_ACTION = "CallbackAction";
	private static final String DATASET_UID = "DatasetUID";
	private static final String TOOL_NAME = "ToolName";
	private static final String MARKUP_FILE_PATH = "MarkupFilePath";
	private static final String MARKUP_DATASET_UID = "MarkupDSUID";
	private static final String DATASET_FILE_PATH = "DatasetFilePath";
	private static final String SIGNED_TIME = "SignTimeStamp";
	private static final String CONTROL_OBJECT_NAME = "ControlObjName";
	private static final String CONTROL_OBJECT_UID = "ControlObjUID";
	
	/**
	 * Name of the element whose text is being collected; null between a closing tag and the next
	 * opening tag.
	 */
	private String m_curName;
	private final StringBuilder m_curText = new StringBuilder();
	private String m_callbackAction;
	private String m_datasetUid;
	private String m_toolName;
	private String m_markupFilePath;
	private String m_datasetFilePath;
	private String m_signedTime;
	private String m_markupDSUid;
	private String m_controlObjName;
	private String m_controlObjUid;
	private MarkupDigitalSignComponent m_curMarkupDigitalSignComp = null;
	/**
	 * Starts as an empty component, so the getter never returns null even before a successful
	 * parse.
	 */
	public MarkupDigitalSignComponent m_markupDigitalSignComp = new MarkupDigitalSignComponent();

	
	public boolean parseXML(String XMLString) 
	{
		// Returns false without touching any stored values.
		if (XMLString == null || XMLString.length() == 0)
			return false;
		XMLReader xmlReader = null;
		SAXParserFactory spf = null;
		try
		{
			spf = SAXParserFactory.newInstance();
		}
		catch (Exception ex)
		{
			// If the default factory lookup fails, point the JAXP property at Xerces for this one
			// lookup, then put back any previous setting, or clear the property when there was
			// none.
			String existingSetting = System.setProperty("javax.xml.parsers.SAXParserFactory", "org.apache.xerces.jaxp.SAXParserFactoryImpl");
			
			// This second lookup is not guarded, so if it also fails the exception leaves
			// parseXML.
			spf = SAXParserFactory.newInstance();
			if (existingSetting != null){
				System.setProperty("javax.xml.parsers.SAXParserFactory", existingSetting);
			} else {
				System.clearProperty("javax.xml.parsers.SAXParserFactory");
			}
		}

		spf.setValidating(false);

		// keep external entities and DTDs from being resolved
		try
		{
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (Exception ex)
		{
			// When a feature is unsupported, parsing still goes ahead with the factory's default
			// entity handling.
			m_logger.debug("XML parser does not support disabling external entities");
		}

		try
		{
			SAXParser sp = spf.newSAXParser();

			xmlReader = sp.getXMLReader();

			xmlReader.setContentHandler(new XMLContentHandler());

			StringReader reader = new StringReader(XMLString);
			
			xmlReader.parse(new InputSource(reader));
		}
		catch (Exception e)
		{
			// Malformed XML and parser setup failures both end up here. Fields set from elements
			// read before the error keep those values.
			e.printStackTrace();
			return false;
		}

		return true;
	}
	/**
	 * Returns the component from the most recent document parsed to its end, or the initial empty
	 * one.
	 */
	public MarkupDigitalSignComponent getMarkupDigitalSignComponent() 
	{
		return m_markupDigitalSignComp;
	}
	public class XMLContentHandler
	implements ContentHandler
	{
		public void setDocumentLocator(Locator locator)
		{
		}

		public void startDocument()
				throws SAXException
		{
		}

		public void startElement(String uri, String name, String raw, Attributes attributes)
		throws SAXException
		{
			// Matching uses the raw name, so a prefixed element such as x:ToolName matches none of
			// the constants.
			m_curName = raw;
			// Without this reset, text from the previous element would be prefixed to the new
			// element's text.
			m_curText.setLength(0);

			m_logger.debug("STARTELEMENT<");
			m_logger.debug(raw);
			m_logger.debug(">");
		}

		public void characters(char[] ch, int start, int length)
				throws SAXException
		{
			// Text before the first element is ignored. After that, text goes to the most recently
			// opened element until its closing tag.
			if (m_curName == null)
				return;

			// SAX may deliver one element's text in several chunks. For "abc" sent as "ab" then
			// "c", the field first holds "ab" and then "abc".
			m_curText.append(ch, start, length);
			String s = m_curText.toString();

			m_logger.debug("CHARACTER::" + s);
			// Each call stores the element's text collected so far.
			if (m_curName.equals(CALLBACK_ACTION))
			{
				m_callbackAction = s;
			}
			else if(m_curName.equals(DATASET_UID))
			{
				m_datasetUid = s;
			}
			else if(m_curName.equals(TOOL_NAME))
			{
				m_toolName = s;
			}
			else if(m_curName.equals(MARKUP_DATASET_UID))
			{
				m_markupDSUid = s;
			}
			else if(m_curName.equals(MARKUP_FILE_PATH))
			{
				m_markupFilePath = s;
			}
			else if(m_curName.equals(DATASET_FILE_PATH))
			{
				m_datasetFilePath = s;
			}
			else if(m_curName.equals(SIGNED_TIME))
			{
				m_signedTime = s;
			}
			else if(m_curName.equals(CONTROL_OBJECT_NAME))
			{
				m_controlObjName = s;
			}
			else if(m_curName.equals(CONTROL_OBJECT_UID))
			{
				m_controlObjUid = s;
			}
		}

		public void ignorableWhitespace(char[] ch, int start, int length)
				throws SAXException
		{
		}

		public void processingInstruction(String target, String data)
				throws SAXException
		{
		}

		public void endDocument()
				throws SAXException
		{
			m_logger.debug("**** End Document -- Collating Information ****");
			// A fresh object is filled and only then published, so the public field changes only
			// once the whole document has been read. Any element missing from the document leaves
			// its setter with null or a value from an earlier parse.
			m_curMarkupDigitalSignComp = new MarkupDigitalSignComponent();		
			
			m_curMarkupDigitalSignComp.setCallbackAction(m_callbackAction);
			m_curMarkupDigitalSignComp.setTool(m_toolName);
			m_curMarkupDigitalSignComp.setDatasetUid(m_datasetUid);
			m_curMarkupDigitalSignComp.setMarkupDatasetUid(m_markupDSUid);
			m_curMarkupDigitalSignComp.setMarkupFilePath(m_markupFilePath);
			m_curMarkupDigitalSignComp.setFilePath(m_datasetFilePath);
			m_curMarkupDigitalSignComp.setSignedTime(m_signedTime);
			m_curMarkupDigitalSignComp.setControlObjName(m_controlObjName);
			m_curMarkupDigitalSignComp.setControlObjUid(m_controlObjUid);

			m_markupDigitalSignComp = m_curMarkupDigitalSignComp;
		}

		public void endPrefixMapping(String prefix){}

		public void startPrefixMapping(String prefix, String uri){}

		public void skippedEntity(String name) throws SAXException{}

		
		public void endElement(String uri, String name, String raw)
		throws SAXException
		{
			// Text after a closing tag, such as whitespace between elements or parent text after a
			// child, is not collected.
			m_curName = null;
		}

	
	}

}
