/*
 * Holds the lookup data for program-view grouping: the standard task attributes read from
 * preferences, the roll-up labels with their numeric IDs, and helpers that convert between them.
 * populateGroupFieldNameOption fills two parallel static arrays, one of display names and one of
 * raw field names, and several attribute helpers read them, so it must run first.
 * getPreviousGroupData rebuilds GroupByData from saved ProgramGroup objects using the
 * display-name, roll-up and color helpers. All state is static and shared by every caller.
 */
package com.teamcenter.rac.schedule.commands.pgmView.group;

import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.pgmView.GroupByData;
import com.teamcenter.rac.schedule.commands.pgmView.ProgramAttrColumn;
import com.teamcenter.rac.schedule.commands.pgmView.filter.FilterDialog;
import com.teamcenter.rac.schedule.common.gantt.calendar.CalendarProperty;
import com.teamcenter.rac.schedule.common.util.TaskUtil;
import com.teamcenter.rac.schedule.project.scheduling.ProgramGroup;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

public class GroupConstants {

	/**
	 * Declared before the ROLL_* labels because static initializers run in textual order, and
	 * those labels read their text from this registry.
	 */
	private static Registry r = Registry.getRegistry(GroupConstants.class);

	/**
	 * The display name at index i pairs with the raw field name at the same index of
	 * TASK_ALL_ATTRIBUTES; both stay null until populateGroupFieldNameOption runs.
	 */
	private static String[] TASK_STANDARD_ATTRIBUTES;
	private static String[] TASK_ALL_ATTRIBUTES;

	/**
	 * Index i holds the ID of the attribute at index i of TASK_STANDARD_ATTRIBUTES, so the
	 * preference order must follow this order; for example, ID 16 sits at index 1 and names the
	 * second preference entry.
	 */
	public static Integer[] TASK_STANDARD_ATTRIBUTES_ID = { 19, 16, 17, 18,
			24, 4, 9, 3, 11, 5, 7, 10, 20 };

	public static final int[] TASK_ATTRIBUTES_DATATYPE = { 6, 91, 91, 4, 12,
			12, 4, 12, 12, 91, 91, 4, 12 };

	public static final int ROLL_MIN_ID = 1;
	public static final int ROLL_MAX_ID = 2;
	public static final int ROLL_COUNT_ID = 3;
	public static final int ROLL_SUM_ID = 4;
	public static final int ROLL_AVG_ID = 5;
	public static final int ROLL_MEDIAN_ID = 6;

	public static final String ROLL_MIN = r.getString("ROLL_MIN");
	public static final String ROLL_MAX = r.getString("ROLL_MAX");
	public static final String ROLL_SUM = r.getString("ROLL_SUM");
	public static final String ROLL_COUNT = r.getString("ROLL_COUNT");
	public static final String ROLL_AVG = r.getString("ROLL_AVG");
	public static final String ROLL_MEDIAN = r.getString("ROLL_MEDIAN");
    public static final String ROLL_SEPERATOR=",";
	/**
	 * Parallel to ROLLUP_ATTRIBUTES_ID, so the label at index i has the ID at index i; for
	 * example, ROLL_COUNT at index 2 pairs with ROLL_COUNT_ID 3. Both must come after the ROLL_*
	 * fields they copy.
	 */
	private static String[] ROLLUP_ATTRIBUTES = { ROLL_MIN, ROLL_MAX,
			ROLL_COUNT, ROLL_SUM, ROLL_AVG, ROLL_MEDIAN };

	private static Integer[] ROLLUP_ATTRIBUTES_ID = { ROLL_MIN_ID, ROLL_MAX_ID,
			ROLL_COUNT_ID, ROLL_SUM_ID, ROLL_AVG_ID, ROLL_MEDIAN_ID };
	
	
	
	/**
	 * Each entry is a ROLL_SEPERATOR-joined list of roll-up labels; there are 13 entries, as in
	 * the ID and data-type arrays above.
	 */
	public static final String[] TASK_ATTRIBUTES_ROLLUP = {
		ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN,
		ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_MEDIAN,
		ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_MEDIAN,
		ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN,
		ROLL_COUNT,
		ROLL_COUNT,
		ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN,
		ROLL_COUNT,
		ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT,
		ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_MEDIAN,
		ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_MEDIAN,
		ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN,
		ROLL_COUNT };

	public static final String Assignees_Attribute = "assignees";
	
	public static final String BLANK = "";

	static int MAX_GROUPBY_LEVEL = 10;

	static final public String DEFAULT_DATE_FORMAT = "MMM dd, yyyy";

	public static int[] RANGE_NOT_SUPPORTED = { 16, 1, -1, 12 };

	private static String comma = ",";
	protected static final Logger logger = Logger
	.getLogger(GroupConstants.class);
	
	/**
	 * Returns a new array holding the cached display names, so changes to it leave the cache
	 * alone; the cache is read directly, so populateGroupFieldNameOption must have filled it
	 * first.
	 */
	public static String[] getAllStandardTaskAttributes() {

		
		String[] array = TASK_STANDARD_ATTRIBUTES;

			int count = 0;
		
		int size = array.length;
		String[] tempArray = new String[size];

		for (int i = 0; i < size; i++) {
			
			tempArray[count++] = array[i];

		}

		return tempArray;

	}

	/**
	 * Loads once. If a preference read fails, empty arrays are kept and the load is retried on
	 * the next call. Lists of unequal length are treated as a failed read.
	 */
	public static void populateGroupFieldNameOption(TCSession theSession) {
		if (TASK_STANDARD_ATTRIBUTES == null || TASK_STANDARD_ATTRIBUTES.length == 0) {
			String preferencesKeyGroupProperties = "ProgramViewGroupProperties";
			String[] groupList = getPreferenceList(
					preferencesKeyGroupProperties, 0, theSession);
			
			String[] groupListDup = getPreferenceListDup(
			 preferencesKeyGroupProperties, 0, theSession);

			if (groupList.length != groupListDup.length) {
				groupList = new String[0];
				groupListDup = new String[0];
			}

			TASK_STANDARD_ATTRIBUTES = new String[groupList.length];
			
			TASK_ALL_ATTRIBUTES = new String[groupListDup.length];
			// store the value of the preferences
			for (int i = 0; i < groupList.length; i++) {
				TASK_STANDARD_ATTRIBUTES[i] = groupList[i];
				TASK_ALL_ATTRIBUTES[i] = groupListDup[i];
			}
		} 
	}
	
	/* Returns the raw preference values, not converted to display names.*/
	public static String[] getPreferenceListDup(String key, int location,
			TCSession theSession) {
		String preferenceValues[] = null;
		try {
			TCPreferenceService prefService = theSession
			.getPreferenceService();
			// Reads the values from the preference scope given by location; any exception prints a
			// stack trace and yields an empty array, which populateGroupFieldNameOption treats as
			// a failed read.
			preferenceValues = prefService.getStringArray(location, key);
		} catch (Exception e2) {
			e2.printStackTrace();
			
			return new String[0];
		}
		
		return preferenceValues;
	}
	
	@SuppressWarnings({ "unchecked", "static-access" })
	public static String[] getPreferenceList(String key, int location,
			TCSession theSession) {
		String preferenceValues[] = null;
		try {
			TCPreferenceService prefService = theSession
			.getPreferenceService();
			preferenceValues = prefService.getStringArray(location, key);
			// Unlike getPreferenceListDup, the raw values go through
			// FilterDialog.getDisplayableHeaderValue; an exception from either call yields an
			// empty array.
			preferenceValues =  FilterDialog.getDisplayableHeaderValue(theSession, preferenceValues);
		} catch (Exception e2) {
			e2.printStackTrace();
			
			return new String[0];
		}
		
		return preferenceValues;
	}

	/**
	 * Same copy as getAllStandardTaskAttributes but of the raw field names, with the same need for
	 * an earlier load.
	 */
	public static String[] getAllTaskAttributes() {

		
		String[] array = TASK_ALL_ATTRIBUTES; 

		int count = 0;
		
		int size = array.length;
		String[] tempArray = new String[size];

		for (int i = 0; i < size; i++) {

			tempArray[count++] = array[i];

		}

		return tempArray;

	}

	/**
	 * Builds one non-user-defined column per cached entry, with the display name and field name
	 * from the same index of the two arrays; roll-up options and data type both come from the raw
	 * field name.
	 */
	public static Vector getStandardTaskProgramAttrColumn() {

		String[] standardTaskAttribute = getAllStandardTaskAttributes();
		String[] allTaskAttributes = getAllTaskAttributes();
		Vector standardTaskAttr = new Vector(standardTaskAttribute.length);

		for (int i = 0; i < standardTaskAttribute.length; i++) {
			ProgramAttrColumn pgmAttrColumn = new ProgramAttrColumn();
				pgmAttrColumn.setTcpDisplayName(standardTaskAttribute[i]);
				pgmAttrColumn.setFieldName(allTaskAttributes[i]);
				pgmAttrColumn
					.setColumnType(11);
				pgmAttrColumn.setUserDefinedColumn(false);
				pgmAttrColumn.setRollupOptionsSupported(getRollUp(allTaskAttributes[i]));
				pgmAttrColumn.setColumnDataType(TaskUtil
						.getDataType(allTaskAttributes[i]));
				standardTaskAttr.add(pgmAttrColumn);
		}

		return standardTaskAttr;
	}

	/**
	 * Picks labels by data type: 4, 6 and 8 get all six, 12 and 16 get only ROLL_COUNT, and 91
	 * gets min, max, count and median. Any other type leaves BLANK. For example, a type-12
	 * attribute yields just the ROLL_COUNT label.
	 */
	public static String getRollUp(String attrName) {

		String rollUpOption = BLANK;

		int dataType = TaskUtil.getDataType(attrName);
				
		switch (dataType) {
		
		case 4:
			// returns ROLL_MIN, ROLL_MAX, ROLL_COUNT, ROLL_SUM, ROLL_AVG and
			// ROLL_MEDIAN
			rollUpOption =  ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN;
			break;
			
		case 6:
			// returns ROLL_MIN, ROLL_MAX, ROLL_COUNT, ROLL_SUM, ROLL_AVG and
			// ROLL_MEDIAN
			rollUpOption = ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN;
			break;
			
		case 8:
			rollUpOption =  ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN;
			break;
			
		case 12:
			// returns count roll-up
			rollUpOption =  ROLL_COUNT;
			break;
			
		case 16:
			// returns count roll-up
			rollUpOption =  ROLL_COUNT;
			break;
			
		case 91:
			// returns ROLL_MIN,ROLL_MAX,ROLL_COUNT,ROLL_MEDIAN of program
			// column attributes

			rollUpOption =  ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_MEDIAN;

			break;
		}
		
		return rollUpOption;
	}

	/**
	 * Return <code>ProgramAttrColumn</code> for Groupby schedules attribute
	 * 
	 * @return ProgramAttrColumn
	 */
	public static ProgramAttrColumn getGroupByWorkplacesAttribute() {
		ProgramAttrColumn pgmAttrColumn = new ProgramAttrColumn();
		pgmAttrColumn.setTcpDisplayName(r.getString("SCHEDULES"));
		pgmAttrColumn
				.setColumnType(11);
		pgmAttrColumn.setUserDefinedColumn(false);
		pgmAttrColumn
				.setAttributeId(1);
		return pgmAttrColumn;
	}

	/**
	 * Return a <code>Vector</code> of <code>GroupByData</code> containing
	 * Groupby data for previous Groupby process
	 * 
	 * @param al
	 *            ArrayList
	 * @return Vector
	 */
	public static Vector getPreviousGroupData(ArrayList al,TCSession theSession) {

		Vector groupFieldVector = new Vector();
		String fieldName;
		ProgramAttrColumn pgmAttrColumn;
		String tcpDisplayName;
		GroupByData groupFieldAttr;

		// Each element of al must be a ProgramGroup, and each one yields one GroupByData in the
		// same order.
		for (int i = 0; i < al.size(); i++) {

			groupFieldAttr = new GroupByData();

			if (groupFieldAttr != null) {
				ProgramGroup programGroup = (ProgramGroup) al.get(i);

				pgmAttrColumn = new ProgramAttrColumn();
				fieldName = programGroup.getFieldName();
							
				// For a dotted name, the text before the first dot is looked up as a type and the
				// text after it as that type's property, which gives the display name; a name
				// without a dot, or a failed lookup, leaves it empty.
				int dotPoistion = fieldName.indexOf(".");
				tcpDisplayName="";
				if(dotPoistion!=-1)
				{
					String attribute =fieldName.substring(dotPoistion+1);
					String type = fieldName.substring(0, dotPoistion);
					
					try {
						tcpDisplayName = theSession.getTypeComponent(type)
								.getPropertyDescriptor(attribute).getDisplayName();
						
					} catch (Exception e) {
						tcpDisplayName="";
					}
				}
				
				// The schedules entry is recognised by its localized registry label, ignoring
				// case, and is stored under the fixed field name Schedule with no roll-up options
				// or data type.
				if (fieldName.equalsIgnoreCase(r.getString("SCHEDULES"))) {
					pgmAttrColumn
							.setTcpDisplayName(r.getString("SCHEDULES"));
					pgmAttrColumn
							.setColumnType(11);
					pgmAttrColumn.setUserDefinedColumn(false);
					pgmAttrColumn.setFieldName("Schedule");
				} else {
					pgmAttrColumn.setTcpDisplayName(tcpDisplayName);
					pgmAttrColumn.setFieldName(fieldName);
					pgmAttrColumn
							.setColumnType(11);
					pgmAttrColumn.setUserDefinedColumn(false);
					pgmAttrColumn.setRollupOptionsSupported(getRollUp(fieldName));
					pgmAttrColumn.setColumnDataType(TaskUtil
							.getDataType(fieldName));
				}
				
				groupFieldAttr.setProgramAttrColumn(pgmAttrColumn);
				groupFieldAttr.setCellColor(getColorForGroup(programGroup.getColor()));

				// Bounds are stored as two parallel lists, all from values and then all to values,
				// so ranges 0–10 and 10–20 give [[0.0, 10.0], [10.0, 20.0]]. A bound that is not a
				// number throws NumberFormatException, and a group with no range leaves the range
				// unset.
				Collection range = programGroup.getRange();
				ArrayList groupFieldValList = null;
				if ((range != null) && (range.size() > 0)) {
					List rangeList = new ArrayList(range);

					List valList1 = new ArrayList(10);
					List valList2 = new ArrayList(10);

					if (range.size() > 0) {
						for (int j = 0; j < range.size(); j++) {
							ProgramGroup.ProgramRange rangeObj = (ProgramGroup.ProgramRange) rangeList
									.get(j);

							String from = rangeObj.getFrom();
							String to = rangeObj.getTo();
							valList1.add(j, Double.valueOf(from));
							valList2.add(j, Double.valueOf(to));
						}
					} else {
						valList1 = null;
						valList2 = null;
					}
                    groupFieldValList = new ArrayList(2);
					groupFieldValList.add(valList1);
					groupFieldValList.add(valList2);
					groupFieldAttr.setRange(groupFieldValList);
				}
				
				// The checks are ordered, so ascending wins over descending, and a group with none
				// of the three flags gets no sort setter call.
				if (programGroup.isAscending()) {
					groupFieldAttr.setAscending(true);
				} else if (programGroup.isDescending()) {
					groupFieldAttr.setDescending(true);
				} else if (programGroup.isOrderNone()) {
					groupFieldAttr.setAscending(false);
				}
				
				// MAX_GROUPBY_LEVEL is only the initial capacity, and the vector grows past ten
				// roll-ups.
				Vector rollupVect = new Vector(MAX_GROUPBY_LEVEL);
				ProgramAttrColumn rollupAttrColumn;
				ProgramGroup.ProgramRollup rollup;
				List list;
				String rollupName;
				String rollupTcpDisplayName;
				
				Collection rollups = programGroup.getRollups();

				if (rollups != null) {
					list = new ArrayList(rollups);

					for (int j = 0; j < rollups.size(); j++) {
						rollup = (ProgramGroup.ProgramRollup) list.get(j);

						rollupAttrColumn = new ProgramAttrColumn();
						rollupName = rollup.getFieldName();
							
						dotPoistion = rollupName.indexOf(".");
						rollupTcpDisplayName="";
						if(dotPoistion!=-1)
						{
							String attribute =rollupName.substring(dotPoistion+1);
							String type = rollupName.substring(0, dotPoistion);
						
						try {
								rollupTcpDisplayName = theSession.getTypeComponent(type)
										.getPropertyDescriptor(attribute).getDisplayName();
								
							} catch (Exception e) {
								rollupTcpDisplayName="";
							}
						}
						rollupAttrColumn.setTcpDisplayName(rollupTcpDisplayName);
						rollupAttrColumn.setFieldName(rollupName);
						// The roll-up condition ID is turned back into its label, so condition 4
						// gives the ROLL_SUM label; an unknown ID gives an empty string.
						rollupAttrColumn.setRollupOptionsSupported(getRollupName(rollup.getRollupCondition()));

						rollupVect.add(rollupAttrColumn);
						
						// The same vector is passed on every pass, so after the loop the
						// GroupByData holds all the roll-ups; when there are none, no vector is
						// set.
						groupFieldAttr.setRollupVector(rollupVect);

					}
				}

				groupFieldVector.add(groupFieldAttr);
			}
		}
		return groupFieldVector;
	}

	/**
	 * Return <code>Object</code> for corresponding <code>val</code>
	 * 
	 * @param val
	 *            Object
	 * @param attrColumn
	 *            ProgramAttrColumn
	 * @return Object
	 */
	public static Object getFormattedString(Object val,
			ProgramAttrColumn attrColumn) {

		String fieldName = null;

		if (val instanceof String) {

			return val;
		}

		if (attrColumn.isStandardColumn()) {

			fieldName = attrColumn.getFieldName();
			val = getFormattedValueForStandardAttribute(fieldName, val);

		}

		return val;

	}

	/**
	 * Return <code>Object</code> for <code>val</code> corresponding to group by
	 * attribute <code>types.</code>
	 * 
	 * @param types
	 *            String
	 * @param val
	 *            Object
	 * @return Object
	 */
	private static Object getFormattedValueForStandardAttribute(String types,
			Object val) {
		// Integer, Long and BigDecimal are widened to Double. BigDecimal keeps its fraction, so
		// 12.7 stays 12.7. Any other type is returned unformatted.
		if (!(val instanceof Double)) {
			if (val instanceof Integer) {
				val = new Double(Integer.valueOf(val.toString()).longValue());
			} else if (val instanceof BigDecimal) {
				val = new Double(((BigDecimal) val).doubleValue());
			} else if (val instanceof Long) {
				val = new Double(((Long) val));
			} else {
				return val;
			}
		}
		int tp = TaskUtil.getDataType(types);
		Object result;
		// Completion percent is held on a 0–100 scale and divided by 100 for the percent
		// formatter, so 45.0 becomes 0.45 and prints as 45.0% in an English locale, with one to
		// three fraction digits.
		if (types.equals("ScheduleTaskcomplete_percent")) {
			NumberFormat nf = NumberFormat.getPercentInstance();
			nf.setMinimumFractionDigits(1);
			nf.setMaximumFractionDigits(3);
			result = nf.format(((Double) val).doubleValue() / 100);
		} else {
			switch (tp) {
			case 91:
				// For type 91, -1.0 and 0.0 show as an empty string; any other value is truncated
				// to a long and passed to CalendarProperty.getFormatDateString.
				if (!(((Double) val).equals(-1.0)) && !((Double) val).equals(0.0))							 			
					result = CalendarProperty
							.getFormatDateString(((Double) val).longValue());					
	
				else
					result = "";
				break;
			default:
				result = val;
				break;
			}
		}
		return result;
	}

	/**
	 * Return <code>int</code> attribute index for corresponding standard task
	 * attribute <code>attrId</code>
	 * 
	 * @param attrId
	 *            int
	 * @return int
	 */
	public static int getAttrIndex(int attrId) {

		// Linear search over the 13 IDs; it returns the first matching position, or -1 when attrId
		// is not a standard ID.
		int index = -1;
		for (int i = 0; i < TASK_STANDARD_ATTRIBUTES_ID.length; i++) {

			if (attrId == TASK_STANDARD_ATTRIBUTES_ID[i].intValue()) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Return <code>int</code> attribute id for corresponding standard task
	 * attribute <code>attrName</code>
	 * 
	 * @param attrName
	 *            String
	 * @return int
	 */
	public static int getAttributeId(String attrName) {
		// Matches attrName against display names, ignoring case, and returns the ID at the same
		// position; no match, or a match past the 13 known IDs, gives -1. The column list is
		// rebuilt on every call.
		Vector fieldNames = getStandardTaskProgramAttrColumn();
		int attrId = -1;

		 for (int i = 0; i < fieldNames.size(); i++) {                
             ProgramAttrColumn pgmAttrColumn = (ProgramAttrColumn)fieldNames.get(i);                        
             if(attrName.equalsIgnoreCase(pgmAttrColumn.getTcpDisplayName())) {                
                 if (i < TASK_STANDARD_ATTRIBUTES_ID.length) {
                     attrId = TASK_STANDARD_ATTRIBUTES_ID[i].intValue();
                 }
                 return attrId;
             }
         }
		return attrId;
	}

	/**
	 * Return <code>int</code> roll up id for corresponding standard task
	 * attribute <code>rollupAttr</code>
	 * 
	 * @param rollupAttr
	 *            String
	 * @return int
	 */
	public static int getRollupId(String rollupAttr) {
		int rollupId = -1;
		// Compares case-insensitively against the localized registry labels, so unknown text gives
		// -1.
		for (int i = 0; i < ROLLUP_ATTRIBUTES.length; i++) {

			if (rollupAttr.equalsIgnoreCase(ROLLUP_ATTRIBUTES[i])) {
				rollupId = ROLLUP_ATTRIBUTES_ID[i].intValue();
				break;
			}
		}
		return rollupId;
	}

	/**
	 * Return <code>String</code> attribute name for corresponding standard task
	 * attribute <code>id</code>
	 * 
	 * @param id
	 *            int
	 * @return String
	 */
	public static String getAttributeName(int id, TCSession theSession) {
		// Loads the arrays if they are still empty, so this lookup works before any explicit load.
		// The loop is bounded by both lengths, so a preference list shorter than 13 entries cannot
		// overrun it.
		populateGroupFieldNameOption(theSession);
		String attributeName = "";
		for (int i = 0; i < TASK_STANDARD_ATTRIBUTES_ID.length
				&& i < TASK_STANDARD_ATTRIBUTES.length; i++) {
			if (id == TASK_STANDARD_ATTRIBUTES_ID[i].intValue()) {
				attributeName = TASK_STANDARD_ATTRIBUTES[i];
				break;
			}
		}
		return attributeName;

	}

	/**
	 * Return <code>String</code> rollup name for corresponding rollup attribute
	 * <code>id</code>
	 * 
	 * @param id
	 *            int
	 * @return String
	 */
	public static String getRollupName(int id) {
		String rollupName = "";
		for (int i = 0; i < ROLLUP_ATTRIBUTES_ID.length; i++) {
			if (id == ROLLUP_ATTRIBUTES_ID[i].intValue()) {
				rollupName = ROLLUP_ATTRIBUTES[i];
				break;
			}
		}
		return rollupName;
	}

	/**
	 * Return <code>Color</code> for corresponding <code>colorText</code>
	 * 
	 * @param colorText
	 *            String
	 * @return Color
	 */
	public static Color getColorForGroup(String colorText) {
		// Expects comma-separated integers: three give an opaque color and four add alpha, so
		// "255,0,0,128" is semi-transparent red. Any other count returns null, a non-integer token
		// throws NumberFormatException, and a value outside 0–255 makes Color throw
		// IllegalArgumentException.
		Color c = null;
		StringTokenizer st = new StringTokenizer(colorText, comma);
		int count1 = st.countTokens();
		int cT = 0;

		int[] data = new int[count1];
		while (st.hasMoreElements()) {

			data[cT] = (new Integer(st.nextToken())).intValue();
			cT++;
		}
		switch (count1) {
		case 3:
			c = new Color(data[0], data[1], data[2]);
			break;
		case 4:
			c = new Color(data[0], data[1], data[2], data[3]);
			break;
		default:
			break;
		}
		return c;
	}
}
