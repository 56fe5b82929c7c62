/*
 * Turns the view preferences of one ProgramMetaDataContainer into a single line of XML text and
 * can write that text to a UTF-8 file. writeToXML writes the declaration and then the result of
 * getViewConfigXMLNode, which wraps getViewXMLNode. That method emits one view element named by
 * the data set UID and fills it, in a fixed order, with workplaces, columns, sortColumn, groups
 * and filters, each built by its own getter from the container held in pref. The helpers
 * loadNestedFilter, loadAndSetAt and addFilterToDisplay flatten a filter tree into the parallel
 * andList and valList fields instead of producing XML.
 */
package com.teamcenter.rac.schedule.project.scheduling;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Serializes the view preferences held in a ProgramMetaDataContainer into an XML document built by
 * string concatenation. Filter attribute values are escaped; every other attribute value is
 * inserted exactly as the getter returns it.
 */
public class XMLProgramViewPreferenceExporter {

	/**
	 * Parallel lists that share indices: andList holds the "And" or "Or" label for a row, and
	 * valList holds that row's encoded filter value, or an empty string for a row that separates
	 * nested groups.
	 */
	private ArrayList andList = null;
	private ArrayList valList = null;
	public static final String FIL_LINE_DELIM = "**";
	/**
	 * Marker placed before each of the field ID, field name and value in the strings that
	 * addFilterToDisplay stores in valList.
	 */
	public static final String FIL_VAL_DELIM = "$$";
	private ProgramMetaDataContainer pref = null;
	/**
	 * XML declaration, written before any element.
	 */
	private static String XMLINFO = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
	private static final Logger logger = Logger.getLogger(XMLProgramViewPreferenceExporter.class);


	public XMLProgramViewPreferenceExporter(ProgramMetaDataContainer pref) {

		this.pref = pref;
	}

	/**
	 * Returns true once the whole document has been written and closed. On IOException it logs the
	 * error and returns false, and the finally block still closes whatever stream was opened.
	 * FileOutputStream opens the file without append, so any existing content is replaced.
	 */
	public boolean writeToXML(File xmlFile) {
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(xmlFile.getAbsolutePath()), "UTF-8"));
			writer.write(XMLINFO);
			String viewConfigXml = getViewConfigXMLNode();
			writer.write(viewConfigXml);
			writer.close();
			return true;
		} catch (IOException e) {
			logger.error("IOException", e);
			return false;
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				logger.error("IOException", e);
			}
		}
	}

	public String getViewConfigXMLNode() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<");
		buffer.append("viewConfig");
		buffer.append(">");
		String viewConfig = getViewXMLNode();
		buffer.append(viewConfig);
		buffer.append("</");
		buffer.append("viewConfig");
		buffer.append(">");
		return buffer.toString();

	}

	/**
	 * The order of the calls below sets the order of the child elements in the file. The UID goes
	 * into the name attribute without escaping.
	 */
	public String getViewXMLNode() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<");
		buffer.append("view ");
		buffer.append("name=");
		buffer.append("\"" + pref.getDataSetUID() + "\" ");
		buffer.append(">");

		String workPlaces = getWorkplacesXMLNode();
		buffer.append(workPlaces);
		String columns = getColumnsXMLNode();
		buffer.append(columns);
		String sortColumn = getSortColumnXMLNode();
		buffer.append(sortColumn);
		String groupBy = getGroupByXMLNode();
		buffer.append(groupBy);
		String filters = getFiltersXMLNode();
		buffer.append(filters);

		buffer.append("</");
		buffer.append("view");
		buffer.append(">");
		return buffer.toString();

	}

	/**
	 * These three getters share getXMLString, which chooses the content builder by tag name.
	 */
	public String getWorkplacesXMLNode() {
		return getXMLString("workplaces");
	}

	public String getColumnsXMLNode() {
		return getXMLString("columns");
	}

	public String getGroupByXMLNode() {
		return getXMLString("groups");
	}

	/**
	 * Emits the filters element even when the container has no filters, giving an empty
	 * <filters></filters>.
	 */
	public String getFiltersXMLNode() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<");
		buffer.append("filters");
		buffer.append(">");
		StringBuffer filtersContent = getFiltersNodeContent();
		buffer.append(filtersContent.toString());
		buffer.append("</");
		buffer.append("filters");
		buffer.append(">");
		return buffer.toString();

	}

	/**
	 * With order TRUE and column "Name", the result is <sortColumn name="Name" order="Asc" />. A
	 * null sort column or a null order leaves only <sortColumn />.
	 */
	public String getSortColumnXMLNode() {

		StringBuffer buffer = new StringBuffer();
		buffer.append("<");
		buffer.append("sortColumn ");
		ProgramSortColumn sortColumn = pref.getSortColumn();
		if (sortColumn != null) {
			Boolean order = sortColumn.getSortOrder();
			String sortOrder = "";
			if (order != null) {
				if (Boolean.TRUE.equals(order)) {
					sortOrder = "Asc";
				} else
					sortOrder = "Desc";
				buffer.append("name=");
				buffer.append("\"" + sortColumn.getColumn() + "\" ");
				buffer.append("order=");
				buffer.append("\"" + sortOrder + "\" ");
			}

		}
		buffer.append("/>");
		return buffer.toString();
	}

	/**
	 * Tag names are compared without regard to case. A tag other than the three known ones
	 * produces an empty element, such as <foo></foo>.
	 */
	protected String getXMLString(String mainTag) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<");
		buffer.append(mainTag);
		buffer.append(">");
		StringBuffer workplacesNodeContent = null;
		if (mainTag.equalsIgnoreCase("workplaces")) {
			workplacesNodeContent = getWorkplacesNodeContent();
			buffer.append(workplacesNodeContent);
		}

		else if (mainTag.equalsIgnoreCase("columns")) {
			workplacesNodeContent = getColumnsNodeContent();
			buffer.append(workplacesNodeContent);
		} else if (mainTag.equalsIgnoreCase("groups")) {
			workplacesNodeContent = getGroupByNodeContent();
			buffer.append(workplacesNodeContent);
		}
		buffer.append("</");
		buffer.append(mainTag);

		buffer.append(">");

		return buffer.toString();
	}

	/**
	 * Joins the schedule IDs with commas and no spaces, so ["a", "b"] becomes "a,b". An empty or
	 * null collection gives empty content.
	 */
	private StringBuffer getWorkplacesNodeContent() {
		StringBuffer buffer = new StringBuffer();
		Collection workplaceIds = pref.getScheduleIDs();
		if (workplaceIds != null && !workplaceIds.isEmpty()) {
			Iterator iterator = workplaceIds.iterator();
			while (iterator.hasNext()) {
				String wsID = (String) iterator.next();

				buffer.append(wsID);
				buffer.append(",");
			}
			// Removes the trailing comma. The non-empty check above guarantees there is one to
			// remove.
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer;
	}

	/**
	 * Emits one self-closing column element per entry, numbered from 0 in iteration order. For
	 * ["Name", "Start"] the result is position "0" for Name and position "1" for Start.
	 */
	private StringBuffer getColumnsNodeContent() {
		StringBuffer buffer = new StringBuffer();
		Collection<String> columns = pref.getColumnOrder();
		if (columns != null && !columns.isEmpty()) {
			Iterator iterator = columns.iterator();
			int position = 0;
			while (iterator.hasNext()) {
				String column = (String) iterator.next();

				buffer.append("<");

				buffer.append("column ");
				buffer.append("position=");
				buffer.append("\"" + position++ + "\" ");
				buffer.append("name=");
				buffer.append("\"");
				buffer.append(column);
				buffer.append("\" ");
				buffer.append("width=");
				// Every column is written with the same width of 15, whatever the column.
				buffer.append("\"" + 15 + "\" ");
				buffer.append("/>");
			}
		}
		return buffer;
	}

	/**
	 * Emits one groupBy element per group. Priority counts from 0 in iteration order, and each
	 * group's rollups become child rollup elements.
	 */
	private StringBuffer getGroupByNodeContent() {
		StringBuffer buffer = new StringBuffer();
		Collection<ProgramGroup> groups = pref.getGroupSet();
		if (groups != null && !groups.isEmpty()) {
			Iterator iterator = groups.iterator();
			int position = 0;
			while (iterator.hasNext()) {
				ProgramGroup group = (ProgramGroup) iterator.next();

				String color = group.getColor();

				buffer.append("<");

				buffer.append("groupBy ");
				buffer.append("priority=");

				buffer.append("\"" + position++ + "\" ");
				buffer.append("attributeName=");
				buffer.append("\"" + group.getFieldName() + "\" ");
				buffer.append("range=");
				buffer.append("\"");

				if (group.getRange() != null) {
					int p = 0;
					for (ProgramGroup.ProgramRange range : group.getRange()) {
						// The semicolon goes only between ranges, so the ranges (1,5) and (6,10)
						// become range="1,5;6,10". A null range list gives range="".
						if (p != 0) {
							buffer.append(";");
						}
						buffer.append(range.getFrom());
						buffer.append(",");
						buffer.append(range.getTo());
						p++;
					}

				}

				buffer.append("\" ");
				buffer.append("color=");
				buffer.append("\"" + color + "\" ");
				buffer.append("order=");
				// Ascending is checked first, so a group that reports both ascending and
				// descending is written as "asc".
				String sortOrder = group.isAscending() ? "asc"
						: group.isDescending() ? "desc" : "none";
				buffer.append("\"" + sortOrder + "\" ");

				buffer.append(">");

				if (group.getRollups() != null) {
					for (ProgramGroup.ProgramRollup groupRollUp : group.getRollups()) {
						buffer.append("<");

						buffer.append("rollup ");
						buffer.append("attributeName=");
						buffer.append("\"" + groupRollUp.getFieldName() + "\" ");
						buffer.append("option=");
						buffer.append("\"" + groupRollUp.getRollupCondition()
								+ "\" ");
						buffer.append("/>");
					}
				}
				buffer.append("</");

				buffer.append("groupBy");
				buffer.append(">");

			}

		}
		return buffer;
	}

	/**
	 * Wraps every non-null top-level filter in a single OrSet, each becoming one AndSet. A null or
	 * empty collection gives empty content, so the filters element has no child.
	 */
	private StringBuffer getFiltersNodeContent() {
		StringBuffer buffer = new StringBuffer();
		Collection filters = pref.getProgramFilter();
		if (filters != null && filters.size() != 0) {

			buffer.append("<");
			buffer.append("OrSet");
			buffer.append(">");
			Iterator iterator = filters.iterator();
			while (iterator.hasNext()) {
				NestedProgramFilter filter = (NestedProgramFilter) iterator.next();
				if (filter == null) {
					continue;
				}
				StringBuffer content = getNestedFilterContent(filter);
				buffer.append(content);
			}
			buffer.append("</");
			buffer.append("OrSet");
			buffer.append(">");
		}
		return buffer;
	}

	/**
	 * Inserts a separator row at index when index is greater than 0, then loads each and-set of
	 * this filter after it. It returns the next free index, so callers continue inserting from
	 * there.
	 */
	private int loadNestedFilter(NestedProgramFilter nestedProgramFilter,
			int index, boolean isAndOp) {

		int currentINDEX = index;

		if (index > 0) {
			andList.add(currentINDEX, isAndOp ? "And" : "Or");
			valList.add(currentINDEX, "");
			++currentINDEX;
		}

		ArrayList andSets = nestedProgramFilter.getAndSets();
		// This stays false, so the first nested filter met inside each and-set is joined by "Or"
		// and later ones by "And".
		boolean isFirst = false;
		for (int i = 0; i < andSets.size(); i++) {

			Object andSet = andSets.get(i);

			if (andSet instanceof ArrayList) {
				currentINDEX = loadAndSetAt((ArrayList) andSet, currentINDEX,
						isFirst);
			}

		}
		return currentINDEX;

	}

	/**
	 * Walks one and-set and places each plain filter at the running index. Any nested filter found
	 * there is expanded in place through loadNestedFilter, which can advance the index by several
	 * rows.
	 */
	private int loadAndSetAt(ArrayList arrayList, int index, boolean isFirst) {
		int currentIndex = index;
		boolean isAndOperator = false;
		for (int i = 0; i < arrayList.size(); i++) {
			Object object = arrayList.get(i);

			if (object instanceof DefaultProgramFilter) {
				DefaultProgramFilter filter = (DefaultProgramFilter) object;
				addFilterToDisplay(filter, currentIndex++, isAndOperator);
				// After the first plain filter, its later siblings are labelled "And".
				isAndOperator = true;
			}

			else if (object instanceof NestedProgramFilter) {
				NestedProgramFilter filter = (NestedProgramFilter) object;
				currentIndex = loadNestedFilter(filter, currentIndex,
						isFirst);
				isFirst = true;
			}

		}
		return currentIndex;
	}

	/**
	 * Stores the value as "$$" + ID + "$$" + name + "$$" + value. For example, ID "c1", name
	 * "Status" and value "Open" give "$$c1$$Status$$Open".
	 */
	private void addFilterToDisplay(DefaultProgramFilter filter,
			int currentFilterIndex, boolean isAndOp) {
		String value = FIL_VAL_DELIM + filter.getFieldID() + FIL_VAL_DELIM
				+ filter.getFieldName() + FIL_VAL_DELIM + filter.getValue();
		// The first row, and any row that directly follows a separator (which has an empty value),
		// is always labelled "And", whatever the caller passed.
		if (currentFilterIndex == 0) {
			isAndOp = true;
		} else if (((String) valList.get(currentFilterIndex - 1)).equals("")) {
			isAndOp = true;
		}
		valList.add(currentFilterIndex, value);
		andList.add(currentFilterIndex, isAndOp ? "And" : "Or");
	}

	/**
	 * Reads the filter's fields directly rather than through getters, and escapes all four
	 * attribute values.
	 */
	private StringBuffer getDefaultFilterContent(DefaultProgramFilter filter){
		StringBuffer buffer = new StringBuffer();
		buffer.append("<");
		buffer.append("filter");
		buffer.append(" ");
		buffer.append("columnID");
		buffer.append("=\"");
		buffer.append(escapeXmlAttribute(filter.fieldID));
		buffer.append("\" ");
		buffer.append("columnName");
		buffer.append("=\"");
		buffer.append(escapeXmlAttribute(filter.fieldName));
		buffer.append("\" ");
		buffer.append("criteria");
		buffer.append("=\"");
		buffer.append(escapeXmlAttribute(filter.comparisonCriteria));
		buffer.append("\" ");
		buffer.append("value");
		buffer.append("=\"");
		buffer.append(escapeXmlAttribute(filter.value));
		buffer.append("\" ");
		buffer.append("/>");
		return buffer;
	}
	
	/**
	 * Every element of getAndSets must be a DefaultProgramFilter; the cast throws
	 * ClassCastException for anything else, including a nested filter.
	 */
	private StringBuffer getNestedFilterContent(NestedProgramFilter filter) {

		StringBuffer buffer = new StringBuffer();
		buffer.append("<");
		buffer.append("AndSet");
		buffer.append(">");
		
		ArrayList andSets = filter.getAndSets();
		for (int i = 0; i < andSets.size(); i++) {

			DefaultProgramFilter object = (DefaultProgramFilter) andSets.get(i);
			buffer.append(getDefaultFilterContent(object));

		}
		
		buffer.append("</");
		buffer.append("AndSet");
		buffer.append(">");
		
		return buffer;
	}
	
	/**
	 * Uses String.valueOf, so a null value becomes the text "null". Escapes the five XML special
	 * characters, so a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeXmlAttribute(Object value) {
		String text = String.valueOf(value);
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	public ProgramMetaDataContainer readFromProgramXML(String xmpFilePath){
		return null;
	}
	
}
