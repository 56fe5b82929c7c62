/*
 * Parses an XML document from a URI with a SAX parser, optionally validating it against a W3C XML
 * Schema, and uses itself as the event handler. parseURI configures the factory, resets the done
 * flag and runs the parse. The content callbacks only write the markup they receive to the debug
 * log, and endDocument sets the flag that getPaserDoneState reports. Warnings, errors and fatal
 * errors are logged with a short "file:line:column" prefix. A fatal error is rethrown, which ends
 * the parse, and parseURI then catches and logs it instead of passing it to the caller.
 */
package com.teamcenter.rac.util.xml;

import com.teamcenter.rac.util.log.Debug;

import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLSAXParser extends DefaultHandler
{
  /**
   * The static initializer raises this logger to DEBUG when the "XMLSAXParser" debug switch is on,
   * which makes the callback output visible.
   */
  private static final Logger logger = Logger.getLogger(XMLSAXParser.class);
  /**
   * Lets a caller tell a completed parse from one that stopped early, because parseURI returns
   * nothing in either case.
   */
  private boolean isParserDone = false;
  private Locator m_locator;

  public void parseURI(String uri, URL schemaUrl)
  {
    try
    {
      // Reset so that a reused instance does not report an earlier parse as finished.
      this.isParserDone = false;
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // Do not resolve external entities from the parsed document
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // When a schema is set on the factory, validation problems arrive at error() and warning()
      // below; error() only logs, so the parse continues past them.
      if (schemaUrl != null)
      {
        SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
        Schema schema = schemaFactory.newSchema(schemaUrl);
        factory.setSchema(schema);
      }
      SAXParser parser = factory.newSAXParser();
      // Passing this makes the instance both the content handler and the error handler for the
      // parse.
      parser.parse(uri, this);
    }
    catch (SAXException e)
    {
      // Exceptions are logged and not rethrown, so a caller learns of a failure only because
      // getPaserDoneState stays false.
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

  public void parseURI(String uri)
  {
    parseURI(uri, null);
  }

  public void processingInstruction(String target, String data)
  {
    logger.debug("<?");
    logger.debug(target);
    if ((data != null) && (data.length() > 0))
    {
      logger.debug(" ");
      logger.debug(data);
    }
    logger.debug("?>");
  }

  public void startDocument()
  {
    logger.debug("StartDocument");
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    // When attributes is null, nothing is logged for this element, not even its name.
    if (attributes == null)
      return;
    logger.debug("<");
    logger.debug(qName);
    int count = attributes.getLength();
    for (int i = 0; i < count; i++)
    {
      logger.debug(" ");
      logger.debug(attributes.getQName(i));
      logger.debug("=\"");
      logger.debug(attributes.getValue(i));
      logger.debug("\"");
    }
    logger.debug(">");
  }

  public void characters(char[] ch, int start, int length)
  {
    // SAX may deliver one run of text in several chunks, so each chunk is logged on its own.
    String text = new String(ch, start, length);
    logger.debug(text);
  }

  public void ignorableWhitespace(char[] ch, int start, int length)
  {
  }

  public void endElement(String uri, String localName, String qName)
  {
    logger.debug("end of Element");
    logger.debug(qName);
    logger.debug(">");
  }

  public void endDocument()
  {
    // This is the only place the flag is set to true; parseURI clears it before each parse.
    this.isParserDone = true;
    logger.debug("End of Document");
  }

  public boolean getPaserDoneState()
  {
    return this.isParserDone;
  }

  public void warning(SAXParseException exception)
  {
    logger.warn(getLocationString(exception), constructExceptionTruncatingSystemId(exception));
  }

  public void error(SAXParseException exception)
  {
    logger.error(getLocationString(exception), constructExceptionTruncatingSystemId(exception));
  }

  public void fatalError(SAXParseException exception)
    throws SAXException
  {
    logger.fatal(getLocationString(exception), constructExceptionTruncatingSystemId(exception));
    // Rethrowing stops the parser, so endDocument is not reached and the exception ends up in the
    // SAXException catch of parseURI.
    throw exception;
  }

  private String getLocationString(SAXParseException exception)
  {
    StringBuffer buffer = new StringBuffer();
    String systemId = exception.getSystemId();
    int slashIndex;
    if (systemId != null)
    {
      slashIndex = systemId.lastIndexOf('/');
      if (slashIndex != -1)
        systemId = systemId.substring(slashIndex + 1);
      buffer.append(systemId);
    }
    buffer.append(':');
    buffer.append(exception.getLineNumber());
    buffer.append(':');
    buffer.append(exception.getColumnNumber());
    return buffer.toString();
  }

  private SAXParseException constructExceptionTruncatingSystemId(SAXParseException exception)
  {
    String publicId = exception.getPublicId();
    int lineNumber = exception.getLineNumber();
    int columnNumber = exception.getColumnNumber();
    String message = exception.getLocalizedMessage();
    // Rebuilt with a null system ID so the logged exception does not repeat the full path, while
    // the original exception stays attached as the cause.
    SAXParseException truncated = new SAXParseException(message, publicId, null, lineNumber, columnNumber, exception);
    return truncated;
  }

  public void setDocumentLocator(Locator locator)
  {
    // The parser calls this before it sends content events; the locator gives the current position
    // only while a parse is running.
    this.m_locator = locator;
  }

  public Locator getLocator()
  {
    return this.m_locator;
  }

  static
  {
    if (Debug.isOn("XMLSAXParser"))
      if (!logger.isDebugEnabled())
        logger.setLevel(Level.DEBUG);
  }
}
