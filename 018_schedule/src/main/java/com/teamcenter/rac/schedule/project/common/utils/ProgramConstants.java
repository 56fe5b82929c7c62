/*
 * Defines the shared string and int constants for the program views. These cover element and
 * attribute names for an XML table and column description, keys for stored view preferences, and
 * operator codes for filtering, sorting and rollup. They also cover logical set names, boolean
 * words, and default date and number patterns. Composite values are built by joining codes with
 * "," separators. Four parallel arrays describe 21 task columns by index: allowed rollups, allowed
 * filter operators, java.sql.Types data type and whether grouping is allowed. Two more parallel
 * arrays list 14 supported java.sql.Types codes, once as names and once as int values. As
 * interface fields, every member is implicitly public static final, and no other state is held.
 */
package com.teamcenter.rac.schedule.project.common.utils;

/**
 * This interface defines the many constants that are used across the entire implementation of the Program Views.
 * This file should not be used just for constants, it can also define engineering dependant variables such as 
 * the table definitions, attribute definitions and also meta infomation about the attributes.
 * 
 * it is reccomended that all constants be defined as truly constant or static final 
 */
public interface ProgramConstants {
    /**
     * Holds the exact text "ProgramView"; string matching through equals is case-sensitive, so a
     * change here changes every lookup that compares against this constant.
     */
    public static final String PROGRAMVIEWDATASET     =  "ProgramView";  
    // XML element names
    public static final String XML_TABLE_ELEMENT      =  "table";
    /**
     * Same text, "column", as PREF_COLUMN, but a separate constant, so changing one leaves the
     * other as it is.
     */
    public static final String XML_COL_ELEMENT        =  "column";

    // XML attribute names
    public static final String XML_COL_ID_ATTR        =  "columnID";
    /**
     * The attribute names from here to XML_IS_EDITABLE are camel-case strings, and XML attribute
     * names are case-sensitive, so "columnID" would not match an attribute written "columnId".
     */
    public static final String XML_FILT_CRITERIA_ATTR =  "criteria";
    /**
     * Holds "value", the same text as PREF_FILT_VALUE.
     */
    public static final String XML_FILT_VALUE_ATTR    =  "value";
    public static final String XML_TABLE_NUM_ATTR     =  "tableNumber";
    public static final String XML_TABLE_NAME_ATTR    =  "tableName";
    /**
     * Holds "columnPosition", a different string from PREF_COL_POSITION ("position"), so the XML
     * and preference forms do not share a key.
     */
    public static final String XML_COL_POSITION_ATTR  =  "columnPosition";
    public static final String XML_COL_NAME_ATTR      =  "columnName";
    public static final String XML_TCP_DIPLAY_NAME_ATTR = "displayName";
    public static final String XML_COL_TYPE_ATTR      =  "columnType";
    public static final String XML_COL_DISPLAY_TYPE_ATTR = "columnDisplayType";
    public static final String XML_FILTERING_OPTIONS_ATTR = "filteringOptionsSupported";   
    public static final String XML_SORTING_OPTIONS_ATTR  = "sortingOptionsSupported";
    public static final String XML_ROLLUP_OPTIONS_ATTR    =     "rollupOptionsSupported";
    public static final String XML_DEFAULT_VALUE_ATTR     =     "defaultValue";
    /**
     * XML_COMMENT, XML_IS_VIEWABLE and XML_IS_EDITABLE hold "comment", "viewable" and "editable",
     * without the _ATTR suffix the names above use.
     */
    public static final String XML_COMMENT           =     "comment";
    public static final String XML_IS_VIEWABLE       =     "viewable";
    public static final String XML_IS_EDITABLE         =     "editable";
    // Filtering Values
    public static final String FILT_EQ                =     "eq";
    /**
     * Filter operator codes are short lowercase tokens that TASK_ATTRIBUTES_FILTERS joins with
     * FILT_SEPERATOR, so a code must not contain ",", or splitting the joined list would cut it
     * into two codes.
     */
    public static final String FILT_NOT_EQ            =     "noteq";
    public static final String FILT_LT                =     "lt";
    public static final String FILT_GT                =     "gt";
    public static final String FILT_LTEQ              =     "lteq";
    public static final String FILT_GTEQ              =     "gteq";
    /**
     * "between" is the seventh and last code in the full operator list that
     * TASK_ATTRIBUTES_FILTERS builds.
     */
    public static final String FILT_BETWEEN           =     "between";
    /**
     * Holds "none", the same text as SORT_NONE and ROLL_NONE, so an equals test against any one of
     * the three also matches the other two.
     */
    public static final String FILT_NONE              =     "none";
    /**
     * Empty-string form of the no-filter value; "none".equals("") is false, so the two forms do
     * not match each other.
     */
    public static final String FILT_NONE2             =     "";
    /**
     * Joins operator codes; for example, "eq" + "," + "noteq" gives "eq,noteq", and splitting that
     * on "," gives the two codes back.
     */
    public static final String FILT_SEPERATOR         =     ",";
    /**
     * Same character "," as FILT_SEPERATOR and ROLL_SEPERATOR, but a separate constant, so it can
     * be changed alone.
     */
    public static final String BETWEEN_SEPERATOR      =     ",";
    // Sorting values
    public static final String SORT_ASC               =     "asc";
    /**
     * SORT_ASC and SORT_DESC are "asc" and "desc"; SORT_NONE and SORT_NONE2 give two distinct
     * strings, "none" and empty, for the unsorted case.
     */
    public static final String SORT_DESC              =     "desc";
    public static final String SORT_NONE              =     "none";
    public static final String SORT_NONE2             =     "";
    /**
     * Rollup codes are joined with ROLL_SEPERATOR in TASK_ATTRIBUTES_ROLLUP; for example, the
     * START DATE entry becomes "min,max,count,median" (4 codes) and the DURATION entry becomes
     * "min,max,count,sum,avg,median" (6 codes).
     */
    public static final String ROLL_MIN               =     "min";
    public static final String ROLL_MAX               =     "max";
    public static final String ROLL_SUM               =     "sum";
    public static final String ROLL_COUNT             =     "count";
    public static final String ROLL_AVG               =     "avg";
    public static final String ROLL_MEDIAN            =     "median";
    /**
     * ROLL_NONE and ROLL_NONE2 are "none" and the empty string, matching the FILT_ and SORT_ pairs
     * of the same names.
     */
    public static final String ROLL_NONE              =     "none";
    public static final String ROLL_NONE2             =     "";
    /**
     * Splitting "min,max,count" on this "," gives 3 codes, the list for the ACTUAL START and WBS
     * entries.
     */
    public static final String ROLL_SEPERATOR         =     ",";
    /**
     * Holds ":", a different character from the "," separators above, so a ":"-joined string can
     * carry ","-joined parts without the two split points clashing.
     */
    public static final String GB_SEPERATOR           =     ":";
    /**
     * OID_COL_NAME and WP_OID_COL_NAME are the lowercase column names "tcoid" and "wpoid".
     */
    public static final String OID_COL_NAME           =     "tcoid";
    public static final String WP_OID_COL_NAME        =     "wpoid";
    /**
     * BLANK has length 0 and BLANKSPACE has length 1; " ".trim() equals BLANK, but
     * BLANK.equals(BLANKSPACE) is false.
     */
    public static final String BLANK               =     "";
    public static final String BLANKSPACE              =     " ";
    // General Constants
    public static final int    MAX_GROUPBY_LEVEL      =     10;
    /**
     * MAX_GROUPBY_LEVEL and MAX_FILTERS both hold 10 but are separate constants, so each limit can
     * change alone.
     */
    public static final int    MAX_FILTERS            =     10;
    /**
     * Holds the exact text "Aktiv", compared case included.
     */
    public static final String ACTIVE_VIEW_PREF_NAME  =     "Aktiv";
    // Prefrences names 
    public static final String PREF_VIEWCONFIG        =     "viewConfig";
    public static final String PREF_VIEW              =     "view";
    public static final String PREF_WORKPLACES        =     "workplaces";
    /**
     * "System_" is a prefix of SYSTEM_BACKUP_PREF ("System_Backup_View"), so
     * startsWith(SYSTEM_PREF) is true for the backup name as well.
     */
    public static final String SYSTEM_PREF            =     "System_";
    public static final String SYSTEM_BACKUP_PREF     =     "System_Backup_View";
    /**
     * "columns" and "column" differ only by the final "s"; "columns".startsWith("column") is true,
     * so the two keys must be told apart with equals.
     */
    public static final String PREF_COLUMNS           =     "columns";
    public static final String PREF_COLUMN            =     "column";
    /**
     * "filters" and "filter" pair the same way as PREF_COLUMNS and PREF_COLUMN.
     */
    public static final String PREF_FILTERS           =     "filters";
    public static final String PREF_FILTER            =     "filter";
    /**
     * Holds "nestedFilter" with a capital F, so a case-sensitive search for "filter" does not find
     * it.
     */
    public static final String PREF_NESTEDFILTER      =     "nestedFilter";
    public static final String PREF_GROUPS            =     "groups";
    public static final String PREF_SORT_COL          =     "sortColumn";
    /**
     * PREF_GR_RES_OID_COL and PREF_GR_RES_NAME_COL hold "groupResOidColumn" and
     * "groupResNameColumn", which differ only in their middle word.
     */
    public static final String PREF_GR_RES_OID_COL    =     "groupResOidColumn";
    public static final String PREF_GR_RES_NAME_COL   =     "groupResNameColumn";
    public static final String PREF_COL_POSITION      =     "position";
    public static final String PREF_NAME              =     "name";
    public static final String PREF_USERDEFINED       =     "userDefined";
    /**
     * Holds "type", which is not the same string as XML_COL_TYPE_ATTR ("columnType").
     */
    public static final String PREF_COL_TYPE          =     "type";
    public static final String PREF_COL_WIDTH         =     "width";
    /**
     * Holds "value", the same text as XML_FILT_VALUE_ATTR.
     */
    public static final String PREF_FILT_VALUE        =     "value";
    public static final String PREF_FILT_TYPE         =     "filterType";
    public static final String PREF_FILT_DATATYPE     =     "dataType";
    /**
     * PREF_GROUPBY ("groupBy") and PREF_GROUPS ("groups") share the prefix "group" but neither is
     * a prefix of the other.
     */
    public static final String PREF_GROUPBY           =     "groupBy";
    /**
     * PREF_GRBY_PRIORITY, PREF_GRBY_ATTRIBUTENAME, PREF_GRBY_COLOR and PREF_GRBY_ORDER hold
     * "priority", "attributeName", "color" and "order".
     */
    public static final String PREF_GRBY_PRIORITY     =     "priority";
    public static final String PREF_GRBY_ATTRIBUTENAME =    "attributeName";
    public static final String PREF_GRBY_COLOR        =     "color";
    public static final String PREF_ROLLUP            =     "rollup";
    public static final String PREF_RANGE             =     "range";
    public static final String PREF_GRBY_ORDER        =     "order";
    /**
     * PREF_TYPE_TASK and PREF_TYPE_PROJECT hold "task" and "project", the same text as the
     * lowercase words with no further prefix.
     */
    public static final String PREF_TYPE_TASK         =     "task";
    public static final String PREF_TYPE_PROJECT      =     "project";
    public static final String PREF_OPTION            =     "option";
    
    // Logical operators
    public static final String AND_SET                =     "AndSet";    
    /**
     * "AndSet" starts with COND_AND ("And") and "OrSet" starts with COND_OR ("Or"), so a
     * startsWith test on the short form also matches the set form; these four are capitalised,
     * unlike the lowercase codes above.
     */
    public static final String OR_SET                 =     "OrSet";
    public static final String COND_AND               =     "And";    
    public static final String COND_OR                =     "Or";
    // Boolean format strings
    public static final String BIT_YES                =     "yes";
    /**
     * All four boolean words are lowercase; "True".equals(BIT_TRUE) is false, so mixed-case input
     * matches only through equalsIgnoreCase.
     */
    public static final String BIT_NO                 =     "no";
    public static final String BIT_TRUE               =     "true";
    public static final String BIT_FALSE              =     "false";

    /**
     * FORMAT_TF and FORMAT_YN are the two-letter codes "tf" and "yn".
     */
    public static final String FORMAT_TF              =     "tf";
    public static final String FORMAT_YN              =     "yn";
    /**
     * Refers to FORMAT_TF, so its value is "tf" and follows any change made to FORMAT_TF.
     */
    public static final String DEFAULT_BOOLEAN_FORMAT =     FORMAT_TF;
    /**
     * Read as a java.text.SimpleDateFormat pattern: hh is the hour on a 12-hour clock (01 to 12),
     * mm minutes, ss seconds, and a the AM/PM marker.
     */
    public static final String DEFAULT_TIME_FORMAT    =     "hh:mm:ss a";
    /**
     * As a SimpleDateFormat pattern, MMM is the abbreviated month name (locale dependent), dd the
     * two-digit day and yyyy the year.
     */
    public static final String DEFAULT_DATE_FORMAT    =     "MMM dd, yyyy";
    /**
     * Equals DEFAULT_DATE_FORMAT + " " + DEFAULT_TIME_FORMAT, but it is written as its own
     * literal, so changing either of those does not change this one.
     */
    public static final String DEFAULT_TIMESTAMP_FORMAT =   "MMM dd, yyyy hh:mm:ss a";
    /**
     * As a java.text.DecimalFormat pattern, this groups by thousands and shows at most two
     * fraction digits; for example, 1234567.891 formats as "1,234,567.89".
     */
    public static final String DEFAULT_NUMBER_FORMAT  =     "#,###.##";
    /**
     * Ends with "_", so it works as a prefix to which a suffix is appended.
     */
    public static final String CUSTOM_ATT_KEY         =     "CUSTOM_PGV_ATT_";
    /**
     * The value is the same text as the constant's own name.
     */
    public static final String TASK_PGM_ATTRIBUTE_TYPE=     "TASK_PGM_ATTRIBUTE_TYPE";
    
    ////////////////////////////////////////////////
    ///////////// TCP Column Meta-data //////////////
    ///////////////////////////////////////////////
    
    // The following arrays are used as a meta description of the column attributes. Never change the ordering!
    
    //Task Columns Rollup supported 
    public static final String[] TASK_ATTRIBUTES_ROLLUP = { ROLL_COUNT, // OID 
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_MEDIAN,  // START DATE
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_MEDIAN,  // FINISH DATE
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN,  // DURATION
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN, // REMAINING DURATION
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN, // ACTUAL DURATION 
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT, // ACTUAL START
                                          ROLL_COUNT,  // ASSIGNED RESOURCES
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_MEDIAN,  // ACTUAL FINISH
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_MEDIAN,  // IS MILESTONE
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN, // CONSTRAINT TYPE
                                          ROLL_COUNT,  // PEREENT COMPLETE
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN, // PHYSICAL PERCENT COMPLETE 
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN, // UNITS COMPLETE PERCENT
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN, // UNITS COMPLETE    
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN, // FINANCIAL COMPLETE 
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN, // QUANTITY COMPLETE PERCENT
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT+ROLL_SEPERATOR+ROLL_SUM+ROLL_SEPERATOR+ROLL_AVG+ROLL_SEPERATOR+ROLL_MEDIAN, // QUANTITY COMPLETE
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT, // WBS 
                                          ROLL_COUNT, // Split Flag
                                          ROLL_MIN+ROLL_SEPERATOR+ROLL_MAX+ROLL_SEPERATOR+ROLL_COUNT}; // Project Column 
    
    /**
     * One operator list per task column, in the same index order as TASK_ATTRIBUTES_ROLLUP,
     * TASK_ATTRIBUTES_DATATYPE and TASK_ATTRIBUTES_GROUPING, all of which have 21 entries. Indexes
     * 7, 11 and 19 allow only "eq,noteq". Every other entry is "eq,noteq,lt,gt,lteq,gteq,between",
     * which splits on "," into 7 codes.
     */
    public static final String[] TASK_ATTRIBUTES_FILTERS = { FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ,
                                          FILT_EQ+FILT_SEPERATOR+FILT_NOT_EQ+FILT_SEPERATOR+FILT_LT+FILT_SEPERATOR+FILT_GT+FILT_SEPERATOR+FILT_LTEQ+FILT_SEPERATOR+FILT_GTEQ+FILT_SEPERATOR+FILT_BETWEEN };   

    // Declaration for attribute types
    // Task Columns 
    public static final int[]    TASK_ATTRIBUTES_DATATYPE = { java.sql.Types.VARCHAR,       // id of the Task
                                          java.sql.Types.DATE,     // start date
                                          java.sql.Types.DATE,    // finish date
                                          java.sql.Types.INTEGER,      // duration
                                          java.sql.Types.INTEGER,    // remaining_duration
                                          java.sql.Types.INTEGER,       // actual_duration
                                          java.sql.Types.INTEGER,    // actual_Start date
                                          java.sql.Types.VARCHAR,    // assigned resources
                                          java.sql.Types.DATE,  // actual finish date
                                          java.sql.Types.DATE,  // isMilestone
                                          java.sql.Types.FLOAT,       // constraint_type
                                          java.sql.Types.VARCHAR,    // percentage_complete
                                          java.sql.Types.BIGINT,             // physical _percent_complete
                                          java.sql.Types.BIGINT,           // units complete percent
                                          java.sql.Types.BIGINT,           // Units complete
                                          java.sql.Types.BIGINT,    // Financial Complete 
                                          java.sql.Types.BIGINT,           // Quantity Complete Percent
                                          java.sql.Types.BIGINT,       // Quantity complete
                                          java.sql.Types.VARCHAR,    // WBS 
                                          java.sql.Types.VARCHAR,    // Split Flag 
                                          java.sql.Types.VARCHAR };       // criticality 
                                        
                                             
    // These values indicate whether the column can be used for grouping or not. true = Can group, false = cannot.
    public static final boolean[] TASK_ATTRIBUTES_GROUPING = { true,  // id of the Task
                                          true,  // start date
                                          true,  // finish date
                                          true,  // duration
                                          true,  // remaining_duration
                                          true,  // actual_duration
                                          true,  // actual_Start date
                                          true,  // assigned resources
                                          true,  // actual finish date
                                          true,  // isMilestone
                                          true,  // constraint_type
                                          true,  // percentage_complete
                                          true,  // physical percent complete 
                                          true,  // units complete percent 
                                          true,  // units complete 
                                          true,  // financial complete 
                                          true,  // quantity complete percent 
                                          true,  // quantity complete 
                                         true,  // wbs 
                                         true,  // split flag 
                                          true};  // criticality
    
    
    public static final int    TCP_OID_COLS           =     2;
    
    //TCP DataType support information
    public static final String[]  supportedDataTypesStr  = { 
                                                    "java.sql.Types.BIGINT",
                                                    "java.sql.Types.BIT",
                                                      "java.sql.Types.BOOLEAN",
                                                      "java.sql.Types.CHAR",
                                                      "java.sql.Types.DATE",
                                                      "java.sql.Types.DECIMAL",
                                                      "java.sql.Types.DOUBLE",
                                                      "java.sql.Types.FLOAT",
                                                      "java.sql.Types.INTEGER",
                                                    "java.sql.Types.NUMERIC",
                                                    "java.sql.Types.LONGVARCHAR",
                                                      "java.sql.Types.TIME",
                                                      "java.sql.Types.TIMESTAMP",
                                                      "java.sql.Types.VARCHAR"
                                                    };

    /**
     * Parallel to supportedDataTypesStr: both have 14 entries, and index i of the string array
     * spells the java.sql.Types constant held at index i here; for example, index 4 is
     * "java.sql.Types.DATE" and java.sql.Types.DATE.
     */
    public static final int[]     supportedDataTypesInt  = { 
                                                java.sql.Types.BIGINT,
                                                java.sql.Types.BIT,
                                                  java.sql.Types.BOOLEAN,
                                                  java.sql.Types.CHAR,
                                                  java.sql.Types.DATE,
                                                  java.sql.Types.DECIMAL,
                                                  java.sql.Types.DOUBLE,
                                                  java.sql.Types.FLOAT,
                                                  java.sql.Types.INTEGER,
                                                java.sql.Types.NUMERIC,
                                                java.sql.Types.LONGVARCHAR,
                                                  java.sql.Types.TIME,
                                                  java.sql.Types.TIMESTAMP,
                                                  java.sql.Types.VARCHAR
                                                     };
    /**
     * Lists 4 types, all of which are also in supportedDataTypesInt: BOOLEAN, CHAR, LONGVARCHAR
     * and VARCHAR. DATE, TIME, TIMESTAMP and the numeric types are not in this list.
     */
    public static final int[] RANGE_NOT_SUPPORTED = {java.sql.Types.BOOLEAN, java.sql.Types.CHAR, java.sql.Types.LONGVARCHAR, java.sql.Types.VARCHAR};   

}
