/*
 * Collects the fixed strings and tables of the program view: XML names for column definitions,
 * tokens for filter, sort and rollup options written as comma-joined lists, keys for stored view
 * settings, default boolean, date and number formats, and index-aligned arrays for the standard
 * task attributes. The TASK_ATTRIBUTES_ROLLUP, FILTERS, DATATYPE and GROUPING arrays each hold 21
 * entries, and the two supportedDataTypes arrays each hold 14, one position in each describing the
 * same attribute or data type.
 */
package com.teamcenter.rac.schedule.pgmview;

import java.sql.Types;

/**This interface holds the program constants
 * 
 *
 */
public  interface ProgramViewConstants 
{

	public static final String PROGRAMVIEWDATASET = "ProgramView";

	/**
	 * Element names for the XML column definitions; the constants ending in _ATTR below name
	 * attributes.
	 */
	public static final String XML_TABLE_ELEMENT = "table";
	public static final String SCHEDULETASK = "ScheduleTask";
	
	

	public static final String XML_COL_ELEMENT = "column";

	public static final String XML_TABLE_NUM_ATTR = "tableNumber";
	public static final String XML_TABLE_NAME_ATTR = "tableName";
	public static final String XML_COL_POSITION_ATTR = "columnPosition";
	public static final String XML_COL_NAME_ATTR = "columnName";
	public static final String XML_TCP_DIPLAY_NAME_ATTR = "displayName";
	public static final String XML_COL_TYPE_ATTR = "columnType";
	public static final String XML_COL_DISPLAY_TYPE_ATTR = "columnDisplayType";

	/**
	 * Attribute names for a column's supported filtering, sorting and rollup options and for its
	 * default value.
	 */
	public static final String XML_FILTERING_OPTIONS_ATTR = "filteringOptionsSupported";
	public static final String XML_SORTING_OPTIONS_ATTR = "sortingOptionsSupported";
	public static final String XML_ROLLUP_OPTIONS_ATTR = "rollupOptionsSupported";
	public static final String XML_DEFAULT_VALUE_ATTR = "defaultValue";
	public static final String XML_COMMENT = "comment";
	public static final String XML_IS_VIEWABLE = "viewable";
	public static final String XML_IS_EDITABLE = "editable";

	// Filtering Types
	public static final String FILT_EQ = "eq";
	/**
	 * The seven filter tokens from "eq" to "between" make up the full list used in
	 * TASK_ATTRIBUTES_FILTERS, joined by FILT_SEPERATOR in the order eq, noteq, lt, gt, lteq,
	 * gteq, between.
	 */
	public static final String FILT_NOT_EQ = "noteq";
	public static final String FILT_LT = "lt";
	public static final String FILT_GT = "gt";
	public static final String FILT_LTEQ = "lteq";
	public static final String FILT_GTEQ = "gteq";
	public static final String FILT_BETWEEN = "between";
	/**
	 * FILT_NONE, SORT_NONE and ROLL_NONE share the text "none", so the string alone does not show
	 * which option group it came from.
	 */
	public static final String FILT_NONE = "none";
	public static final String FILT_NONE2 = "";
	/**
	 * Both separators are a comma, so a filter-type list such as "eq,noteq" and a between range
	 * split on the same character.
	 */
	public static final String FILT_SEPERATOR = ",";
	public static final String BETWEEN_SEPERATOR = ",";

	public static final String SORT_ASC = "asc";
	public static final String SORT_DESC = "desc";
	public static final String SORT_NONE = "none";
	public static final String SORT_NONE2 = "";
	/**
	 * Rollup tokens for the TASK_ATTRIBUTES_ROLLUP lists; "min,max,count" splits on ROLL_SEPERATOR
	 * into three tokens. Sum and avg appear only in entries whose data type is INTEGER, FLOAT or
	 * BIGINT, and the DATE entries allow min, max, count and median.
	 */
	public static final String ROLL_MIN = "min";
	public static final String ROLL_MAX = "max";
	public static final String ROLL_SUM = "sum";
	public static final String ROLL_COUNT = "count";
	public static final String ROLL_AVG = "avg";
	public static final String ROLL_MEDIAN = "median";
	public static final String ROLL_NONE = "none";
	public static final String ROLL_NONE2 = "";
	public static final String ROLL_SEPERATOR = ",";
	public static final String GB_SEPERATOR = ":";

	public static final String OID_COL_NAME = "tcoid";
	public static final String WP_OID_COL_NAME = "wpoid";

	public static final int MAX_GROUPBY_LEVEL = 10;
	public static final int MAX_FILTERS = 10;

	public static final String ACTIVE_VIEW_PREF_NAME = "Aktiv";

	/**
	 * Key names for stored view settings, with plural container keys such as "columns", "filters"
	 * and "groups" next to the singular item keys "column" and "filter".
	 */
	public static final String PREF_VIEWCONFIG = "viewConfig";
	public static final String PREF_VIEW = "view";
	public static final String PREF_WORKPLACES = "workplaces";
	/**
	 * SYSTEM_BACKUP_PREF begins with the text of SYSTEM_PREF, so a startsWith test on "System_"
	 * also matches the backup view name.
	 */
	public static final String SYSTEM_PREF = "System_";
	public static final String SYSTEM_BACKUP_PREF = "System_Backup_View";
	public static final String PREF_COLUMNS = "columns";
	public static final String PREF_COLUMN = "column";
	public static final String PREF_FILTERS = "filters";
	public static final String PREF_FILTER = "filter";
	public static final String PREF_NESTEDFILTER = "nestedFilter";
	public static final String PREF_GROUPS = "groups";
	public static final String PREF_SORT_COL = "sortColumn";
	public static final String PREF_GR_RES_OID_COL = "groupResOidColumn";
	public static final String PREF_GR_RES_NAME_COL = "groupResNameColumn";
	
	
	
	/**
	 * Item-level keys; PREF_COL_TYPE is "type" while PREF_FILT_TYPE is "filterType", so column and
	 * filter types are stored under different names.
	 */
	public static final String PREF_COL_POSITION = "position";
	public static final String PREF_NAME = "name";
	public static final String PREF_USERDEFINED = "userDefined";
	public static final String PREF_COL_TYPE = "type";
	public static final String PREF_COL_WIDTH = "width";
	public static final String PREF_FILT_VALUE = "value";
	public static final String PREF_FILT_TYPE = "filterType";
	public static final String PREF_FILT_DATATYPE = "dataType";
	public static final String PREF_GROUPBY = "groupBy";
	public static final String PREF_GRBY_PRIORITY = "priority";
	public static final String PREF_GRBY_ATTRIBUTENAME = "attributeName";
	public static final String PREF_GRBY_COLOR = "color";
	public static final String PREF_ROLLUP = "rollup";
	public static final String PREF_RANGE = "range";
	public static final String PREF_GRBY_ORDER = "order";

	public static final String PREF_TYPE_TASK = "task";
	public static final String PREF_TYPE_PROJECT = "project";

	public static final String PREF_OPTION = "option";

	/**
	 * Condition words start with a capital letter, so a case-sensitive comparison with "and" or
	 * "or" does not match them.
	 */
	public static final String COND_AND = "And";
	public static final String COND_OR = "Or";

	public static final String BIT_YES = "yes";
	public static final String BIT_NO = "no";
	public static final String BIT_TRUE = "true";
	public static final String BIT_FALSE = "false";

	/**
	 * DEFAULT_BOOLEAN_FORMAT refers to FORMAT_TF, so it equals "tf" and changes whenever FORMAT_TF
	 * does.
	 */
	public static final String FORMAT_TF = "tf";
	public static final String FORMAT_YN = "yn";
	public static final String DEFAULT_BOOLEAN_FORMAT = FORMAT_TF;
	/**
	 * Read as SimpleDateFormat patterns, hh is the hour on a 12-hour clock, a is the AM/PM marker
	 * and MMM gives the month as short text; the timestamp pattern is the date pattern and the
	 * time pattern joined by a space.
	 */
	public static final String DEFAULT_TIME_FORMAT = "hh:mm:ss a";
	public static final String DEFAULT_DATE_FORMAT = "MMM dd, yyyy";
	public static final String DEFAULT_TIMESTAMP_FORMAT = "MMM dd, yyyy hh:mm:ss a";
	/**
	 * Read as a DecimalFormat pattern, this groups digits by three and keeps at most two fraction
	 * digits, so 1234.567 becomes "1,234.57".
	 */
	public static final String DEFAULT_NUMBER_FORMAT = "#,###.##";
	
	public static final String CUSTOM_ATT_KEY ="CUSTOM_PGV_ATT_";
	

	/*
	 * Add new standard columns to Program View here. Add to all arrays here and
	 * update ProgramViewMain.XML as well. Remember to NOT have any space
	 * between the ',' above. Its a string array...and the code parses it
	 */
	public static final String[] TASK_ATTRIBUTES_ROLLUP = { 
														    "count", //2
														    "min,max,count,median", //3
														    "min,max,count,median",//4
														    "min,max,count,sum,avg,median", //5
														    "min,max,count,sum,avg,median",//7
														    "min,max,count,sum,avg,median", //8
														    "min,max,count", //9
														    "count", //10
														    "min,max,count,median", //11
														    "min,max,count,median", //12
														    "min,max,count,sum,avg,median",//13
														    "count", //17
														    "min,max,count,sum,avg,median", //18
														    "min,max,count,sum,avg,median", //19
														    "min,max,count,sum,avg,median", //20
														    "min,max,count,sum,avg,median", //21
														    "min,max,count,sum,avg,median", //22
														    "min,max,count,sum,avg,median", //23
														    "min,max,count", //24
														    "count", //25
														    "min,max,count" //26

	};
	/**
	 * Each entry lists the filter tokens allowed for the attribute at the same position; ids 10,
	 * 17 and 25 allow only eq and noteq, and those same three positions allow only count in
	 * TASK_ATTRIBUTES_ROLLUP, while every other entry allows all seven tokens.
	 */
	public static final String[] TASK_ATTRIBUTES_FILTERS = { 
														    "eq,noteq,lt,gt,lteq,gteq,between", //2
														    "eq,noteq,lt,gt,lteq,gteq,between", //3
														    "eq,noteq,lt,gt,lteq,gteq,between", //4
														    "eq,noteq,lt,gt,lteq,gteq,between", //5
														    "eq,noteq,lt,gt,lteq,gteq,between", //7
														    "eq,noteq,lt,gt,lteq,gteq,between", //8
														    "eq,noteq,lt,gt,lteq,gteq,between", //9
														    "eq,noteq", // 10
														    "eq,noteq,lt,gt,lteq,gteq,between", //11
														    "eq,noteq,lt,gt,lteq,gteq,between", //12
														    "eq,noteq,lt,gt,lteq,gteq,between", //13
														    "eq,noteq",  //17
														    "eq,noteq,lt,gt,lteq,gteq,between", //18
														    "eq,noteq,lt,gt,lteq,gteq,between", //19
														    "eq,noteq,lt,gt,lteq,gteq,between", //20
														    "eq,noteq,lt,gt,lteq,gteq,between", //21
														    "eq,noteq,lt,gt,lteq,gteq,between", //22
														    "eq,noteq,lt,gt,lteq,gteq,between", //23
														    "eq,noteq,lt,gt,lteq,gteq,between", //24
														    "eq,noteq", //25
														    "eq,noteq,lt,gt,lteq,gteq,between", //26

	};
	/*
	 * Note : If adding a new standard data type define the new type here. Any
	 * new standard data type will need a corresponding data type to be added to
	 * the supportedDataTypeStr . May need to update some of the filtering
	 * ranges and this depending on the data-type
	 */
	public static final int[] TASK_ATTRIBUTES_DATATYPE = {Types.VARCHAR, // 2 - object_name
														  Types.DATE, //3 - start_date
														  Types.DATE, //4 - finish_date
														  Types.INTEGER, //5 - duration
														  Types.INTEGER, //7 - work_estimate
														  Types.INTEGER, //8 - work_complete
														  Types.INTEGER, //9 - complete_pct
														  Types.VARCHAR, //10 -  resource_tags
														  Types.DATE, //11 - early_start
														  Types.DATE, //12 - early_start
														  Types.FLOAT, //13 - order_in_parent
														  Types.VARCHAR, //17 - Object Desc
														  Types.BIGINT, // 18
														  Types.BIGINT, //19
														  Types.BIGINT, //20
														  Types.BIGINT, //21
														  Types.BIGINT, //22
														  Types.BIGINT, //23
														  Types.VARCHAR, //24
														  Types.VARCHAR, //25
														  Types.VARCHAR, //26
														  
	};
	/**
	 * Holds 14 boxed Integer ids in the listed order, not sorted, so finding an id's position
	 * means searching the array rather than indexing into it.
	 */
	public static final Integer[] TASK_STANDARD_ATTRIBUTES_ID = {
														 19, 17, 16, 18, 24, 4, 9, 3, 11, 7, 5, 10, 20, 1 
														 //start, end, name pid, basestart, baseend, jan, early start, early finish
														 /* Rollup options unavailable if not present here 
														  * after adding the new id in the table the indices should match 
														  * with the one in array TASK_ATTRIBUTES_ROLLUP and TASK_ATTRIBUTES_DATATYPE
														  * NOTE: This has to be same as the probe Ids
														  */
			};
	/**
	 * All 21 entries are true, one per position of the other TASK_ATTRIBUTES arrays, so no
	 * position is marked false.
	 */
	public static final boolean[] TASK_ATTRIBUTES_GROUPING = {true,true,true,true,true,true,true,true,true,true,
																true,true,true,true,true,true,true,true,true,
																true,true};
	public static final int TCP_OID_COLS = 2; //This indicates the number of columns in the datasetcolumn TCPOID (without workplaces)
	/*
	 * supportedDataTypesInt and supportedDataTypesStr have to match in count
	 * and have corresponding values (use as SQL XML values ). See
	 * ProgramAttrColumn.For new or deleted data type update both lists and
	 * corresponding arrays for supported ranges
	 */
	public static final String[] supportedDataTypesStr = { "java.sql.Types.BIGINT", // 0
			"java.sql.Types.BIT", // 1
			"java.sql.Types.BOOLEAN", // 2
			"java.sql.Types.CHAR", // 3
			"java.sql.Types.DATE", // 4
			"java.sql.Types.DECIMAL", // 5
			"java.sql.Types.DOUBLE", // 6
			"java.sql.Types.FLOAT", // 7
			"java.sql.Types.INTEGER", // 8
			"java.sql.Types.NUMERIC", // 9
			"java.sql.Types.LONGVARCHAR", // 10
			"java.sql.Types.TIME", // 11
			"java.sql.Types.TIMESTAMP", // 12
			"java.sql.Types.VARCHAR" // 13
	};

	/**
	 * Same 14 types in the same order as supportedDataTypesStr: Types.DATE sits at index 4 here
	 * and "java.sql.Types.DATE" at index 4 there. Every Types value used in
	 * TASK_ATTRIBUTES_DATATYPE (VARCHAR, DATE, INTEGER, FLOAT and BIGINT) is in this list.
	 */
	public static final int[] supportedDataTypesInt = { Types.BIGINT, Types.BIT, Types.BOOLEAN,
			Types.CHAR, Types.DATE, Types.DECIMAL, Types.DOUBLE, Types.FLOAT,
			Types.INTEGER, Types.NUMERIC, Types.LONGVARCHAR, Types.TIME,
			Types.TIMESTAMP, Types.VARCHAR };

	/**
	 * The four types here, BOOLEAN, CHAR, LONGVARCHAR and VARCHAR, all appear in
	 * supportedDataTypesInt; the numeric, date and time types are left out.
	 */
	public static final int[] RANGE_NOT_SUPPORTED = { Types.BOOLEAN,
			Types.CHAR, Types.LONGVARCHAR, Types.VARCHAR};

}
