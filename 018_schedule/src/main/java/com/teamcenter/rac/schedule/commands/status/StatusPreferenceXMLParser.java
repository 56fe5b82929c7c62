/*
 * Turns a status preference XML string into a MasterStatusDataSetContainer, with this object
 * acting as the SAX handler. getPreferences wraps the string in a reader and parses it; each view
 * element with attributes records its name, and each row element with attributes appends a
 * StateStatusRow. After parsing, the last view name becomes the container's master id and the row
 * Vector becomes its rows. Parse and IO errors are printed rather than thrown, so a bad document
 * yields the rows read before the failure. The container and list are built once in the
 * constructor, so a second getPreferences call on one instance keeps adding to the same list.
 */
package com.teamcenter.rac.schedule.commands.status;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class StatusPreferenceXMLParser extends DefaultHandler
{
	
  private MasterStatusDataSetContainer dsContainer;
  /**
   * These values carry over between rows: a row that omits an attribute reuses the previous row's
   * value, e.g. a row with id 2 and no state after a row with state open also gets state open.
   */
  private int rowNum;
  private String state = "";
  private String status = "";
  private String statusIndicator = "";
  private String viewName = "";
  private Vector stateStatusRowVec;

  public StatusPreferenceXMLParser()
  {
    init();
  }

  private void init()
  {
    dsContainer = new MasterStatusDataSetContainer();
    stateStatusRowVec = new Vector();
  }

  public MasterStatusDataSetContainer getPreferences(String masterXml)
  {
    // A null input returns the container without setting its rows or id, so on a fresh parser both
    // stay null.
    if (masterXml == null)
    {
      return dsContainer;
    }
    
	BufferedReader reader = null;
	try
	{
	   StringReader stringReader = new StringReader(masterXml);
      reader = new BufferedReader(stringReader);
      
      readXMLPreferences(reader);
      // readXMLPreferences has already closed the reader, and closing a BufferedReader again has
      // no effect; nulling it skips the close in finally.
      try
      {
      	reader.close();
      	reader = null;
      }
      catch (IOException closeEx)
      {
      	
      }
    } catch (Exception ex)
    {
    	ex.printStackTrace();
    }
    finally
    {
      if (reader != null)
      {
	      try
	      {
	         reader.close();
	      } catch (IOException ex)
	      {
            ex.printStackTrace();
	      }
      }
    }
    
    // These are set even after a failed parse, so partial results are kept.
    dsContainer.setMasterDsUId(viewName);
    dsContainer.setStateStatuRow(stateStatusRowVec);
    return dsContainer;
  }
  
  
  private void readXMLPreferences(BufferedReader breader)
  {
	  try
	  {
		  doParse(breader);
	  } catch (Exception x)
	  {
		  x.printStackTrace();
	  } finally
	  {
		  if (breader != null)
		  {
			  try
			  {
				  breader.close();	
			  } catch (IOException f)
			  {
				f.printStackTrace();
			  }
		  }
	  }

  }

  private void doParse(Reader r) throws SAXException
  {
    SAXParserFactory factory = SAXParserFactory.newInstance();

    // keep external entities and DTDs out of the parse
    try
    {
      // setFeature throws when the parser lacks a feature; the failure is printed and parsing goes
      // on.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }
    catch (Exception fe)
    {
      fe.printStackTrace();
    }

    SAXParser parser = null;
    try
    {
      parser = factory.newSAXParser();
    }
    catch (ParserConfigurationException pce)
    {
      pce.printStackTrace();
    }
    catch (SAXException sae)
    {
      sae.printStackTrace();
    }

   
    // If no parser could be created, nothing is parsed and the results stay empty.
    if (parser != null)
    {
      
      XMLReader reader = parser.getXMLReader();
      // Callbacks come to this instance, so startElement fills its fields and list.
      reader.setContentHandler(this);
      try
      {
        reader.parse(new InputSource(r));
      }
      catch (SAXException se)
      {
        // Parse errors are printed, not rethrown; rows read before the error stay in the list.
        System.out.println("SAXException: " + se);
      }
      catch (IOException ie)
      {
        System.out.println("IOException: " + ie);
      }
    }

  }

  public void startElement(String namespaceURI, String localName, String rawName, Attributes attr)
    throws SAXException
  {
    // Names are matched on the qualified name, since the factory is not made namespace aware and
    // localName may then be empty.
    if (StatusIndicatoConstants.PREF_VIEW.equals(rawName))
    {
      // Elements with no attributes are skipped.
      if (attr.getLength() == 0)
      {
        return;
      }
      updateViewName(attr);
    }
    if (StatusIndicatoConstants.PREF_ROW.equals(rawName))
    {
      if (attr.getLength() == 0)
      {
        return;
      }
      updateStatusRow(attr);
    }
  }

  private void updateStatusRow(Attributes attr)
  {
    StateStatusRow stateStatusRow = new StateStatusRow();
    if (attr.getValue(StatusIndicatoConstants.PREF_ID) != null)
    {
      // A non-numeric id throws NumberFormatException, which ends the parse and is caught in
      // readXMLPreferences.
      rowNum = Integer.parseInt(attr.getValue(StatusIndicatoConstants.PREF_ID));
    }
    if (attr.getValue(StatusIndicatoConstants.PREF_STATE) != null)
    {
      state = attr.getValue(StatusIndicatoConstants.PREF_STATE);
    }
    if (attr.getValue(StatusIndicatoConstants.PREF_STATUS) != null)
    {
      status = attr.getValue(StatusIndicatoConstants.PREF_STATUS);
    }
    if (attr.getValue(StatusIndicatoConstants.PREF_INDICATOR) != null)
    {
      statusIndicator = attr.getValue(StatusIndicatoConstants.PREF_INDICATOR);
    }
    stateStatusRow.setRowNum(rowNum);
    stateStatusRow.setState(state);
    stateStatusRow.setStatus(status);
    stateStatusRow.setIndicator(statusIndicator);
    stateStatusRowVec.add(stateStatusRow);
  }

  private void updateViewName(Attributes attr)
  {
    if (attr.getValue(StatusIndicatoConstants.PREF_NAME) != null)
    {
      // With several view elements the last one with a name wins.
      viewName = attr.getValue(StatusIndicatoConstants.PREF_NAME);
    }
  }

}
