/*
 * Reads a view-preference XML document with a SAX parser and turns it into a
 * ProgramMetaDataContainer. Either getPreferences overload feeds a reader to readXMLPreferences
 * and then doParse, which registers this object as the content handler. The startElement,
 * characters and endElement callbacks fill vectors for workplace IDs, column names, group-by
 * entries with their rollups, the sort column and AND filter sets. Flags record which parent
 * elements have been opened; a child seen without its parent, or with the wrong attribute count,
 * sets isXMLInvalid. Failures are logged rather than thrown, so the container comes back holding
 * whatever was collected.
 */
package com.teamcenter.rac.schedule.project.scheduling;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ProgramPreferenceXMLParser extends DefaultHandler
{
	private static final Logger logger = Logger.getLogger(ProgramPreferenceXMLParser.class);
	/**
	 * Created in init and filled by both getPreferences overloads; all parse state is set up once
	 * in the constructor, so a second parse on the same instance adds to the lists from the first.
	 */
	private ProgramMetaDataContainer pvp=null;
	/**
	 * Taken from the name attribute of a view element and stored in the container as the data set
	 * UID.
	 */
	private String viewName = "";
	/**
	 * Workplace IDs, with comma-separated text split into separate entries.
	 */
	private Vector wpV;
	/**
	 * One ProgramGroup per groupBy element; rollups are attached to the last entry.
	 */
	private Vector grV;
	/**
	 * Rollups wait here until a group exists to receive them.
	 */
	private Vector rollV;
	/**
	 * Column names in document order; stays null until the first column element, so it is null
	 * when the document has none.
	 */
	private Vector colV;
	/**
	 * One NestedProgramFilter per AndSet element; each filter element is added to the most recent
	 * one.
	 */
	private Vector<NestedProgramFilter> andSetV;

	/**
	 * A later sortColumn element replaces an earlier one; null if there is none.
	 */
	private ProgramSortColumn sortColumn = null;

	public static final String COMMA = ",";
	public static final String SEMI_COLON = ";";

	// Expected attribute counts per element; these shall never be zero:
	private static final int NUM_GROUPBY_ATTR = 5;
	private static final int NUM_ROLLUP_ATTR = 2;
	private static final int NUM_SORT_ATTR = 2;
	private static final int NUM_COL_ATTR = 3;

	/**
	 * Elements with no attributes are skipped without marking the XML invalid.
	 */
	private static final int  ZERO_ATTRS = 0;

	/**
	 * These flags are set when the opening tag is seen and never reset, so any child that comes
	 * after its parent has opened counts as nested.
	 */
	boolean workplacesExist = false;
	boolean groupsParentExists = false;
	boolean columnsParentExists = false;
	boolean filtersParentExists = false;
	boolean orSetParentExists = false;
	
	// Set when the XML cannot be parsed or does not have the expected element structure
	boolean isXMLInvalid = false;

	// Collects workplace text while inside a workplaces element; null outside it
	private StringBuilder wpText = null;


	public ProgramPreferenceXMLParser()
	{
		init();
	}

	/**
	 * A null string returns the empty container without parsing.
	 */
	public ProgramMetaDataContainer getPreferences(String strXML)
	{
		if(strXML==null)
		{
			return pvp;
		}
		StringReader st=null;
		BufferedReader brXML=null;
		try	{
			st = new StringReader(strXML);
			brXML = new BufferedReader(st);
			readXMLPreferences(brXML);
			try	{
				brXML.close();
				brXML=null;
			}catch(IOException ioe)	{
				logger.error("IOException:: getPreferences", ioe);
			}
		}catch(Exception e)	{
			logger.error("Exception:: getPreferences", e);
		}finally{
			if (brXML != null)
			{
				try {
					brXML.close();
				}catch (IOException ioe_inner)	{
					logger.error("IOException:: getPreferences", ioe_inner);
				}
			}
		}
		// The collected values are copied in even when parsing failed, so the caller must check
		// getIsXMLInvalid to tell a partial result from a good one.
		pvp.setScheduleIDs(this.wpV);
		pvp.setColumnOrder(this.colV);
		pvp.setGroupSet(this.grV);
		pvp.setSortColumn(this.sortColumn);
		pvp.setProgramFilter(this.andSetV);
		pvp.setDataSetUID(viewName);
		return pvp;
	}

	/**
	 * Throws only when the file does not exist; the file is decoded as UTF-8, and any other
	 * failure is logged.
	 */
	public ProgramMetaDataContainer getPreferences(String fileName,String defaultFilePath)
			throws FileNotFoundException
			{
		BufferedReader brXML=null;
		File vpXML=new File(defaultFilePath,fileName);
		if(!vpXML.exists())
		{
			throw new FileNotFoundException("File '" +defaultFilePath + File.separatorChar + fileName + "' not found");
		}
		try 
		{
			brXML = new BufferedReader(new InputStreamReader(new FileInputStream(vpXML), "UTF-8"));
			readXMLPreferences(brXML);
			try
			{	
				brXML.close();
				brXML=null;
			}catch(IOException ioe)
			{
				logger.error("IOException:: getPreferences", ioe);
			}
		}catch(Exception e)
		{
			logger.error("Exception:: getPreferences", e);	
		}finally
		{
			if (brXML != null)
			{
				try
				{
					brXML.close();
				}catch (IOException ioe_inner)
				{
					logger.error("IOException:: getPreferences", ioe_inner);
				}
			}	
		}
		pvp.setScheduleIDs(this.wpV);
		pvp.setGroupSet(this.grV);
		pvp.setSortColumn(this.sortColumn);
		pvp.setProgramFilter(this.andSetV);
		pvp.setDataSetUID(viewName);
		pvp.setColumnOrder(this.colV);
		return pvp;
			}

	/**
	 * Any exception thrown during parsing, including runtime exceptions from the callbacks, marks
	 * the XML invalid; the reader is closed in every case.
	 */
	public void readXMLPreferences(BufferedReader brXML)
	{
		try 
		{
			doParse(brXML);
		}catch (Exception e)
		{
			isXMLInvalid = true;
			logger.error("Exception:: readXMLPreferences", e);
		}finally
		{
			if (brXML != null)
			{
				try { brXML.close(); }
				catch (IOException ioe) { logger.error("IOException:: readXMLPreferences", ioe); }
			}
		}
	}

	/**
	 * Builds a new parser for each call; SAX errors mark the XML invalid, while I/O errors are
	 * only logged.
	 */
	public void doParse(Reader brXML) throws Exception
	{
		SAXParserFactory sax_factory = SAXParserFactory.newInstance();
		SAXParser sax_parser = sax_factory.newSAXParser();

		XMLReader xr = sax_parser.getXMLReader();
		// Do not resolve external entities
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		xr.setContentHandler(this);
		try 
		{
			xr.parse(new InputSource(brXML));
		}catch (SAXException se)
		{
			isXMLInvalid = true;
			logger.error("Exception:: doParse", se);
		}catch (IOException ioe)
		{
			logger.error("IOException:: doParse", ioe);
		}	
	}

	public void startElement(String uri, String localName, String qName, Attributes attrs)
	throws SAXException
	{
		// Flushing first makes sure workplace text read before this tag is stored before the new
		// element is handled.
		flushWorkplaceText();
		if ("view".equals(qName))
		{
			if(attrs.getLength() == ZERO_ATTRS)
				return;
			updateViewName(attrs);
		}else if("workplaces".equals(qName))
		{
			workplacesExist = true;
			wpText = new StringBuilder();
		}else if("columns".equals(qName))
		{
			columnsParentExists = true;
		}else if( ("column".equals(qName)) && attrs != null)
		{
			if(!columnsParentExists)
			{
				isXMLInvalid = true;
				return;
			}
			if(attrs.getLength() == ZERO_ATTRS)
				return;
			// A column element must have exactly three attributes; zero is skipped and any other
			// count marks the XML invalid.
			if(attrs.getLength() != NUM_COL_ATTR)
			{
				isXMLInvalid = true;
				return;
			}
			updateColumnVec(attrs);
		}else if( ("sortColumn".equals(qName)) && attrs != null)
		{
			if(attrs.getLength() == ZERO_ATTRS)
				return;
			if(attrs.getLength() != NUM_SORT_ATTR)
			{
				isXMLInvalid = true;
				return;
			}
			updateColumnSortingDetails(attrs);
		}else if("groups".equals(qName))
		{
			groupsParentExists = true;
		}else if( ("groupBy".equals(qName)) && attrs != null)
		{
			if(!groupsParentExists)
			{
				isXMLInvalid = true;
				return;
			}
			if(attrs.getLength() == ZERO_ATTRS)
				return;
			// A groupBy element must sit inside groups and have exactly five attributes.
			if(attrs.getLength() != NUM_GROUPBY_ATTR)
			{
				isXMLInvalid = true;
				return;
			}
			updateGroupByVec(attrs);
		}else if ( ("rollup".equals(qName)) && attrs != null)
		{
			if(attrs.getLength() == ZERO_ATTRS)
				return;
			if(attrs.getLength() != NUM_ROLLUP_ATTR)
			{
				isXMLInvalid = true;
				return;
			}
			updateRollUpVec(attrs);
			// A rollup is linked straight away to the latest groupBy. If no group exists yet, it
			// stays pending until a later rollup arrives after a group.
			LinkRollUpToGroup();
		}else if(("filters".equals(qName) && attrs!=null))
		{
			filtersParentExists = true;
			

		}else if(("OrSet".equals(qName)&& attrs!=null))
		{
			orSetParentExists = true;

		}else if("AndSet".equals(qName))
		{
			// An AndSet element is accepted inside either filters or OrSet.
			if(!filtersParentExists&&!orSetParentExists)
			{
				isXMLInvalid = true;
				return;
			}
			NestedProgramFilter filter=new NestedProgramFilter();
			andSetV.add(filter);

		}else if(("filter".equals(qName)&& attrs !=null))
		{
			DefaultProgramFilter pf=getFilterContent(attrs);
			// Needs an AndSet opened earlier. With none, lastElement throws
			// NoSuchElementException, which readXMLPreferences catches and records as invalid XML.
			andSetV.lastElement().addAnd(pf);
		}
	}

	/**
	 * The columnID and criteria attributes are parsed as ints. A non-zero columnID is replaced by
	 * its name from the filter table and then reset to 0; for example columnID 8 yields
	 * "ScheduleTask.object_name" with id 0, and an unmapped id yields an empty name.
	 */
	private DefaultProgramFilter getFilterContent(Attributes attrs)
	{
		int columnId=Integer.parseInt(attrs.getValue("columnID"));
		String columnName=attrs.getValue("columnName");
		int operationId=Integer.parseInt(attrs.getValue("criteria"));
		String value=attrs.getValue("value");
		if(columnId!=0)
		{
			columnName=getFilterAttributeNameById(columnId);
			columnId=0;

		}
		DefaultProgramFilter filter=new DefaultProgramFilter(columnId,columnName,operationId,value);
		return filter;
	}

	/**
	 * Text inside a workplaces element is collected and handed to the workplace list when an
	 * element boundary is reached; other text that is not whitespace is handed on directly.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		String strWPV= new String(ch, start, length);
		if(wpText!=null)
		{
			wpText.append(strWPV);
		}
		else if(strWPV.trim().length()>0)
		{
			// Text outside a workplaces element is passed on too; updateWorkPlaceVec keeps it only
			// if a workplaces element was opened earlier, and otherwise marks the XML invalid.
			updateWorkPlaceVec(strWPV);
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		// Flushing at every element boundary joins text the parser delivered in several characters
		// calls before it is split on commas.
		flushWorkplaceText();
		if("workplaces".equals(qName))
		{
			wpText = null;
		}
	}

	private void flushWorkplaceText()
	{
		if(wpText==null)
			return;
		String strWPV = wpText.toString().trim();
		// The buffer is cleared so the same text is not added twice at the next boundary.
		wpText.setLength(0);
		if(strWPV.length()>0)
		{
			updateWorkPlaceVec(strWPV);
		}
	}


	/**
	 * Only meaningful after a getPreferences call has finished.
	 */
	public boolean getIsXMLInvalid()
	{
		return isXMLInvalid;
	}
	/**
	 * Recoverable parse errors are ignored.
	 */
	public void error(SAXParseException err)
	throws SAXException
	{
	}
	private void init()
	{
		wpV=new Vector();
		grV=new Vector();
		rollV = new Vector();
		andSetV=new Vector();
		pvp=new ProgramMetaDataContainer();
	}

	private void updateViewName(Attributes attrs)
	{
		if (attrs.getValue("name") != null)
		{
			this.viewName = attrs.getValue("name");
		}
	}

	/**
	 * Only the exact value "Asc" gives true; any other value gives false, and a missing order
	 * leaves null, which isOrderAsc reads as false.
	 */
	private void updateColumnSortingDetails(Attributes pAttrs)
	{
		String column = pAttrs.getValue("name");
		String order = pAttrs.getValue("order");
		Boolean orderb = null;
		if (order != null)
			orderb = Boolean.valueOf("Asc".equals(order));
		sortColumn = new ProgramSortColumn(column,orderb);
	}

	/**
	 * Maps the numeric column IDs used by groupBy and rollup to attribute names; for example 5
	 * gives "ScheduleTask.start_date", and any unlisted ID gives an empty string.
	 */
	public static String getAttributeNameById(int pID)
	{
		String attrName = "";
		switch(pID)
		{
			case 3:
				attrName = "ScheduleTask.object_name";	
				break;
			case 4:
				attrName = "ScheduleTask.object_desc";	
				break;
			case 5:
				attrName = "ScheduleTask.start_date";	
				break;
			case 7:
				attrName = "ScheduleTask.finish_date";	
				break;
			case 9:
				attrName = "ScheduleTask.duration";	
				break;
			case 10:
				attrName = "ScheduleTask.work_estimate";	
				break;
			case 11:
				attrName = "ScheduleTask.priority";	
				break;
			case 16:
				attrName = "ScheduleTask.actual_start_date";	
				break;
			case 17:
				attrName = "ScheduleTask.actual_finish_date";	
				break;
			case 18:
				attrName = "ScheduleTask.work_complete";	
				break;
			case 19:
				attrName = "ScheduleTask.complete_percent";	
				break;
			case 20:
				attrName = "ScheduleTask.fnd0status";	
				break;
			case 26:
				attrName = "ScheduleTask.fnd0state";	
				break;
		}
		return attrName;
	}

	/**
	 * Uses a different numbering from getAttributeNameById: 3 here is actual_finish_date, while
	 * there 3 is object_name.
	 */
	private static String getFilterAttributeNameById(int pID)
	{
		String attrName = "";
		switch(pID)
		{
		case 1:
			attrName = "ScheduleTask.complete_percent";
			break;
		case 2:
			attrName = "ScheduleTask.actual_start_date";
			break;
		case 3:
			attrName = "ScheduleTask.actual_finish_date";
			break;
		case 4:
			attrName = "ScheduleTask.work_complete";
			break;
		case 6:
			attrName = "ScheduleTask.object_desc";
			break;
		case 7:
			attrName = "ScheduleTask.duration";
			break;
		case 8:
			attrName = "ScheduleTask.object_name";
			break;
		case 9:
			attrName = "ScheduleTask.priority";
			break;
		case 10:
			attrName = "ScheduleTask.start_date";
			break;
		case 11:
			attrName = "ScheduleTask.finish_date";
			break;
		case 12:
			attrName = "ScheduleTask.work_estimate";
			break;
		case 13:
			attrName = "ScheduleTask.fnd0status";
			break;
		case 14:
			attrName = "Schedule.object_name";
			break;
		}


		return attrName;
	}
	/**
	 * A numeric attributeName with no dot is mapped by ID, so "9" becomes "ScheduleTask.duration";
	 * "0" and non-numeric names are kept as they are. An order of "asc" or "desc" (lower case)
	 * sets the direction; any other value falls back to sColumn, which was built with false.
	 */
	private void updateGroupByVec(Attributes pAttrs)
	{
		ProgramSortColumn sColumn=null;
		ProgramGroup grObj = new ProgramGroup();

		sColumn=new ProgramSortColumn(pAttrs.getValue("attributeName"),new Boolean(false));
		String color = pAttrs.getValue("color");
		if(color.length()>0)
		{
			grObj.setColor(color);
		}
		String colName = pAttrs.getValue("attributeName");

		if(colName!=null)
		{
			if(colName.indexOf(".")==-1) //Numerical ID
			{
				try
				{
					int id = Integer.parseInt(colName);
					if (id != 0)
						colName = getAttributeNameById(id);

				}catch(NumberFormatException nfe){/*Ignore*/}
			}
			grObj.setFieldName(colName);
		}
		if((pAttrs.getValue("order")).equals("asc"))
		{
			grObj.setAscending(true);
		}
		else if((pAttrs.getValue("order")).equals("desc"))
		{
			grObj.setDescending(true);
		}
		else
		{
			grObj.setOrder(sColumn.isOrderAsc());
		}
		// Each semicolon-separated segment is parsed into the same list; "0,10;10,20" yields two
		// ranges.
		String range2=pAttrs.getValue("range");
		if(range2!=null&&range2.length()>0)
		{
			ArrayList aryList=new ArrayList(2);
			StringTokenizer st=new StringTokenizer(range2,SEMI_COLON);
			while(st.hasMoreTokens())
			{
				getRange(st.nextToken(),aryList);

			}
			grObj.setRange(aryList);
		}
		grV.add(grObj);
	}
	/**
	 * Reads comma tokens two at a time as the bounds of one ProgramRange; the local ProgramGroup
	 * exists only to build the inner-class instances.
	 */
	private void getRange(String range,ArrayList aryList)
	{
		ProgramGroup grObj = new ProgramGroup();
		StringTokenizer st=new StringTokenizer(range,COMMA);
		while(st.hasMoreTokens())
		{
			ProgramGroup.ProgramRange range2=grObj.new ProgramRange(st.nextToken(), st.nextToken());
			aryList.add(range2);
		}

	}
	/**
	 * Attaches every pending rollup to the most recent group and clears the pending list; with no
	 * group yet, nothing changes.
	 */
	private void LinkRollUpToGroup()
	{
		ProgramGroup grObj = null;
		if(rollV.size() > 0)
		{
			if(grV.size() > 0)
			{
				for(int i=0;i<rollV.size();i++)
				{
					grObj=(ProgramGroup)grV.get(grV.size()-1);
					grObj.addRollup((ProgramGroup.ProgramRollup)rollV.get(i));
				}
				rollV.clear();
			}
		}
	}

	/**
	 * The attribute name is mapped the same way as in groupBy, and option must parse as an int.
	 */
	private void updateRollUpVec(Attributes attrs)
	{
		String id = attrs.getValue("attributeName");	
		if(id.indexOf(".")==-1)
		{
			int colid = Integer.parseInt(id);
			if (colid != 0)
				id = getAttributeNameById(colid);
		}
		String option= attrs.getValue("option");
		ProgramGroup grObj = new ProgramGroup();
		ProgramGroup.ProgramRollup roll=grObj.new ProgramRollup(id, Integer.parseInt(option));	
		rollV.add(roll);

	}


	/**
	 * For example "A,B" adds two entries. StringTokenizer skips empty tokens, so "A,,B" also gives
	 * two, and tokens are not trimmed.
	 */
	private void updateWorkPlaceVec(String licWPV)
	{
		if(!workplacesExist){
			isXMLInvalid =true;
			return;
		}
		if(licWPV.indexOf(COMMA)==-1)
		{
			wpV.add(licWPV);
		}
		else{
			StringTokenizer st=new StringTokenizer(licWPV,COMMA);
			while(st.hasMoreTokens()){
				wpV.add(st.nextToken());
			}
		}
	}

	private void updateColumnVec(Attributes pAttrs)
	{
		String name =pAttrs.getValue("name");
		if(colV==null)
		{
			colV=new Vector();
		}
		colV.add(name);
	}

}
