package com.teamcenter.rac.util.viewer.test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/** Parser for XMLData. */

class BKMSAXParser extends DefaultHandler
{
	private static final Logger logger = Logger.getLogger(BKMSAXParser.class);

	/** Table between JT ID and its file URL. . */
	private final Map jtTbl;

	/** Table between transform ID and its corresponding transform string. */
	private final Map xfrmTbl;

	/** List of JT IDs. */
	private final List jtIDs;

	/** List of Transform IDs. */
	private final List xfrmIDs;

	/** This boolean is true if parser finished parsing data. */
	private boolean isParserDone;

	/** This boolean is true if parser is in ProductDef tag. */
	private boolean isInProductDef = false;

	/** Id of current tag */
	private String curId;

	/** Local name of tag while parsing data */
	private String curName;

	/** This boolean is true if parser is in InstanceGraphics */
	private boolean isInInstanceGraphics = false;

	/** This boolean is true if parser is in ProductView */
	protected boolean isInProductView = false;

	/** This boolean is true if parser is in ViewControl */
	protected boolean isInViewControl = false;

	/**
	 * Part ID to rep. refs table from XML. <br>
	 * Derived from <code>Part</code> element from XML.
	 */
	private final Map part2RefsTbl;

	/**
	 * Instance ID to part ID table from XML. <br>
	 * Derived from <code>Instance</code> element from XML.
	 */
	private final Map inst2PartTbl;

	/**
	 * Instance ID to XFRM ID table from XML. <br>
	 * Derived from <code>Instance</code> element from XML.
	 */
	private final Map inst2XfrmTbl;

	/**
	 * XFRM ID to transform string table from XML. <br>
	 * Derived from <code>Transform</code> element from XML.
	 */
	private final Map xfrm2XstrTbl;

	/**
	 * JT ID to file URL table from XML. <br>
	 * Derived from <code>Representaion</code> element from XML.
	 */
	private final Map jtid2FURLTbl;

	/** The string separates list of values. */
	private static final String SPACE = " ";

	/** Representation element name. */
	private static final String REPRESENTATION = "Representation";

	/** Representation element's format attribute name. */
	private static final String FORMAT = "format";

	/** The value of the format attribute for JT presentation. */
	private static final String JT_NAME = "JT";

	/** Representation element's location attribute name. */
	private static final String LOCATION = "location";

	/** ID name. */
	private static final String ID = "id";

	/** Transform reference name. */
	private static final String XFRM_REF = "transformRef";

	/** InstanceGraph element name. */
	private static final String INSTANCEGRAPH = "InstanceGraph";

	/** Representation references list name. */
	private static final String REP_REFS = "representationRefs";

	/** Instance element name. */
	private static final String INSTANCE = "Instance";

	/** Part reference name. */
	private static final String PART_REF = "partRef";

	/** Transform element name. */
	private static final String TRANSFORM = "Transform";

	/** Part element name. */
	private static final String PART = "Part";

	/** ProductDef element name. */
	private static final String PRODUCT_DEF = "ProductDef";

	/** ProductView element name. */
	private static final String PRODUCT_VIEW = "ProductView";

	/** ViewControl element name. */
	private static final String VIEW_CONTROL = "ViewControl";


    BKMSAXParser()
    {
		jtIDs = new ArrayList();
		xfrmIDs = new ArrayList();
		jtTbl = new HashMap();
		xfrmTbl = new HashMap();
		part2RefsTbl = new HashMap();
		inst2PartTbl = new HashMap();
		inst2XfrmTbl = new HashMap();
		xfrm2XstrTbl = new HashMap();
		jtid2FURLTbl = new HashMap();
		isInInstanceGraphics = false;
		isParserDone = false;
	}

	/**
	 * Starts parsing XML data from URI.
	 * 
	 * @param uri
	 */
	void parseURI(String uri)
	{
		
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			// Parsing is synchronous and uses this object as the handler, so every table is filled
			// by the time parse returns; on any exception, only the failure is logged.
			parser.parse(uri, this);
		}
		catch (SAXException e)
		{
			logger.error(e.getClass().getName(), e);
		}
		catch (IOException e)
		{
			logger.error(e.getClass().getName(), e);
		}
		catch (ParserConfigurationException e)
		{
			logger.error(e.getClass().getName(), e);
		}
	}

	/**
	 * Overrides DefaultHandler.
	 */
	public void processingInstruction(String target, String data)
	{
		if (logger.isDebugEnabled())
		{
			StringBuffer buf = new StringBuffer();
			buf.append("<?");
			buf.append(target);
			if (data != null && data.length() > 0)
			{
				buf.append(' ');
				buf.append(data);
			}
			buf.append("?>");

			logger.debug(buf);
		}
	}

	/**
	 * Overrides DefaultHandler.
	 */
	public void startDocument()
	{
		logger.debug("StartDocument");
	}

	/**
	 * Overrides DefaultHandler.
	 * 
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		if (localName == null) return;
		curName = localName;

		if (localName.equals(PRODUCT_DEF))
		{
			isInProductDef = true;
		}

		else if (isInProductDef && localName.equals(PRODUCT_VIEW))
		{
			isInProductView = true;
			// ProductView and ViewControl each end InstanceGraph scope, so Part, Instance and
			// Transform inside them are ignored.
			isInInstanceGraphics = false;
		}

		else if (isInProductDef && localName.equals(VIEW_CONTROL))
		{
			isInViewControl = true;
			isInInstanceGraphics = false;

		}

		else if (isInProductDef && localName.equals(REPRESENTATION))
		{
			// A JT Representation is read only when it has more than two attributes, for format,
			// location and id.
			if (attributes != null && attributes.getLength() > 2)
			{
				String name = attributes.getValue(FORMAT);
				// getValue returns null when format is absent; such a Representation is not JT.
				if (JT_NAME.equals(name))
				{
					String url = attributes.getValue(LOCATION);
					String jtId = attributes.getValue(ID);
					jtid2FURLTbl.put(jtId, url);
				}
			}
		}

		else if (isInProductDef && localName.equals(INSTANCEGRAPH))
		{
			isInInstanceGraphics = true;
		}

		else if (isInProductDef && isInInstanceGraphics && localName.equals(PART))
		{
			// A Part needs at least two attributes, its id and representationRefs.
			if (attributes != null && attributes.getLength() > 1)
			{
				String partId = attributes.getValue(ID);
				String repRefsList = attributes.getValue(REP_REFS);
				part2RefsTbl.put(partId, repRefsList);
			}
		}

		else if (isInProductDef && isInInstanceGraphics && localName.equals(INSTANCE))
		{
			// An Instance needs more than two attributes: id, partRef and transformRef.
			if (attributes != null && attributes.getLength() > 2)
			{
				String instId = attributes.getValue(ID);
				String partId = attributes.getValue(PART_REF);
				inst2PartTbl.put(instId, partId);

				String xfrmId = attributes.getValue(XFRM_REF);
				// Missing partRef or transformRef is stored as a null value, not skipped.
				inst2XfrmTbl.put(instId, xfrmId);
			}
		}

		else if (isInProductDef && isInInstanceGraphics && localName.equals(TRANSFORM))
		{
			// still not ready to read transform string.
			// need to know if this will be used by instance.
			if (attributes != null && attributes.getLength() > 0)
			{
				curId = attributes.getValue(ID);
				// Keeps curName on Transform so characters knows the following text is a transform
				// string.
				curName = localName;
			}
		}

		if (logger.isDebugEnabled())
		{
			if (attributes != null)
			{
				StringBuffer buf = new StringBuffer();
				buf.append('<');
				buf.append(localName);

				int len = attributes.getLength();
				for (int i = 0; i < len; i++)
				{
					buf.append(' ');
					buf.append(attributes.getLocalName(i));
					buf.append("=\"");
					buf.append(attributes.getValue(i));
					buf.append('"');
				}
				buf.append('>');

				logger.debug(buf);
			}
		}
	}

	/**
	 * Overrides DefaultHandler.
	 */
	public void characters(char[] buf, int offset, int length)
	{
		if (curName == null) return;

		// The Transform id is stored in startElement; the text arrives here. curName is not
		// cleared in endElement, so it still names the last element opened.
		if (curName.equals(TRANSFORM) && isInInstanceGraphics)
		{
			String str = new String(buf, offset, length);
			String prev = (String) xfrm2XstrTbl.get(curId);
			// Text may arrive in several chunks, so chunks are joined and the result is trimmed
			// when read; blank text before any other text is skipped.
			if (prev == null && str.trim().length() < 1) return;

			xfrm2XstrTbl.put(curId, prev == null ? str : prev + str);
		}

		if (logger.isDebugEnabled())
		{
			logger.debug(new String(buf, offset, length));
		}
	}

	/**
	 * Overrides DefaultHandler.
	 * 
	 */
	public void ignorableWhitespace(char[] buf, int offset, int length)
	{

		// Ignore tabs, carriage returns.
	}

	/**
	 * Overrides DefaultHandler.
	 * 
	 */
	public void endElement(String uri, String localName, String qName)
	{
		if (localName == null) return;
		if (localName.equals(PRODUCT_DEF))
		{
			isInProductDef = false;
		}

		else if (isInProductDef && localName.equals(INSTANCEGRAPH))
		{
			isInInstanceGraphics = false;
		}
		else if (isInProductDef && localName.equals(PRODUCT_VIEW))
		{
			isInProductView = false;
		}
		else if (isInProductDef && localName.equals(VIEW_CONTROL))
		{
			isInViewControl = false;
		}

		if (logger.isDebugEnabled())
		{
			logger.debug("end of Element");
			logger.debug(localName + '>');
		}
	}

	/**
	 * Called when parsing XML data ends. Reads in values from parsed data.
	 * 
	 */
	public void endDocument()
	{
		// The done flag is set before the tables are built, so on this thread it is already true
		// while handleReadinValues runs.
		isParserDone = true;
		// Matching waits until the whole document is read, so an Instance may refer to a Part,
		// Representation or Transform that appears later in the file.
		handleReadinValues();
		logger.debug("End of Document");
	}

	/**
	 * Returns table between transform ID and its corresponding transform string. <br>
	 * Transform string is the transform used by the JT instance.
	 * 
	 * @return table between transform ID and its corresponding transform string.
	 */
	Map getXFRMTable()
	{
		return xfrmTbl;
	}

	/**
	 * Returns table between JT ID and its file URL.
	 * 
	 * @return table between JT ID and its file URL.
	 */
	Map getJTTable()
	{
		return jtTbl;
	}

	/**
	 * Returns read-only list of JT IDs.
	 * 
	 * @return read-only list of JT IDs.
	 */
	List getJTIDs()
	{
		// The view is read-only but not a copy, so it reflects entries added to the list later.
		return Collections.unmodifiableList(jtIDs);
	}

	/**
	 * Returns read-only list of Transform IDs.
	 * 
	 * @return read-only list of Transform IDs.
	 */
	List getXFRMIDs()
	{
		return Collections.unmodifiableList(xfrmIDs);
	}

	/**
	 * Returns status of parser.
	 * 
	 * @return true if parser finished parsing data.
	 */
	boolean getPaserDoneState()
	{
		return isParserDone;
	}

	// ////////////////////////////////////////////////////////////
	// Implementation of ErrorHandler interface.
	// ///////////////////////////////////////////////////////////

	/**
	 * Log warnings
	 * 
	 * @param e
	 */
	public void warning(SAXParseException e)
	{
		logger.warn(getLocationString(e), e);
	}

	/**
	 * Log errors
	 * 
	 * @param e
	 */
	public void error(SAXParseException e)
	{
		logger.error(getLocationString(e), e);
	}

	/**
	 * Log fatal errors
	 * 
	 * @param e
	 */
	public void fatalError(SAXParseException e) throws SAXException
	{
		logger.fatal(getLocationString(e), e);
		// Rethrowing stops the parse; parseURI then catches and logs it, endDocument is never
		// reached, the done flag stays false and the result tables stay empty.
		throw e;
	}

	/**
	 * Returns a string of the location.
	 * 
	 * @param ex
	 *            The SAXParseException
	 * @return location text string
	 */
	private String getLocationString(SAXParseException ex)
	{
		StringBuffer defStr = new StringBuffer();

		String systemId = ex.getSystemId();
		if (systemId != null)
		{
			int index = systemId.lastIndexOf('/');
			// Keeps only the part after the last slash. For example "file:/data/model.xml" at line
			// 12, column 5 gives "model.xml:12:5".
			if (index != -1) systemId = systemId.substring(index + 1);
			defStr.append(systemId);
		}

		// Line and column are always appended; an unknown position shows as -1.
		defStr.append(':');
		defStr.append(ex.getLineNumber());
		defStr.append(':');
		defStr.append(ex.getColumnNumber());

		return defStr.toString();
	}

	/**
	 * Returns true if tokens of <code>aString</code> include <code>aValue</code>.
	 * 
	 * @param aString
	 *            a string of space separated values.
	 * @param aValue
	 *            a value that might be one of the values in <code>aString</code>.
	 * 
	 */
	private boolean isValueInSpaceSeparatedList(String aString, String aValue)
	{
		// A null list or value counts as not found.
		if ((aString == null) || (aValue == null)) return false;

		// Consecutive spaces give no empty tokens. For example "jt1  jt2" gives the tokens "jt1"
		// and "jt2", so "jt2" matches. Only spaces separate values; a tab stays inside a token.
		StringTokenizer st = new StringTokenizer(aString, SPACE);
		int maxCount = st.countTokens();
		for (int i = 0; i < maxCount; i++)
		{
			String tkn = st.nextToken().trim();
			if (aValue.equals(tkn)) return true;
		}
		return false;
	}

	/**
	 * Reads parsed tables if values are relevant and keeps them in other tables.
	 */
	private void handleReadinValues()
	{
		// first see what JTs are used by which instance.
		// If an instance is the one, get its transform and
		// get the URL of the JT it uses.

		// for JTs and XFRMs that are used, put the URL and XSTR in
		// + jtTbl collection.
		// + xfrmTbl collection.

		if (inst2PartTbl.isEmpty()) return;
		// Instance IDs come from a HashMap key set, so the order of the result lists is
		// unspecified.
		Set keySet = inst2PartTbl.keySet();
		String[] instIDs = new String[keySet.size()];
		instIDs = (String[]) keySet.toArray(instIDs);

		keySet = jtid2FURLTbl.keySet();
		String[] jtIDs = new String[keySet.size()];
		jtIDs = (String[]) keySet.toArray(jtIDs);

		int maxCount = instIDs.length;
		for (int i = 0; i < maxCount; i++)
		{
			// A partRef with no matching Part gives null refs, which never match any JT below.
			String partId = (String) inst2PartTbl.get(instIDs[i]);
			String jtRefIds = (String) part2RefsTbl.get(partId);

			int maxJTs = jtIDs.length;

			for (int j = 0; j < maxJTs; j++)
			{

				// Only the first matching JT per instance is taken; the break skips any other JT
				// the part lists.
				if (isValueInSpaceSeparatedList(jtRefIds, jtIDs[j]))
				{

					// we got a JT.

					String jtId = jtIDs[j];

					// add jt id to list for this process.
					this.jtIDs.add(jtId);

					String jtUrl = (String) jtid2FURLTbl.get(jtId);
					// add URL of JT as raw URL.
					jtTbl.put(jtId, jtUrl);

					String xfrmId = (String) inst2XfrmTbl.get(instIDs[i]);
					xfrmIDs.add(xfrmId);

					// Null when the instance names a transform with no non-blank text; the null is
					// still stored.
					String str = (String) xfrm2XstrTbl.get(xfrmId);
					if (str != null) str = str.trim();

					xfrmTbl.put(xfrmId, str);

					break;
				}
			}
		} // end of for
	}

}
