/*
 * Collects the int and String constants for the classification code: mode bits, access and
 * attribute flag bits, unit system codes, layout and definition prefixes, preference names and
 * size limits. Fields of an interface are implicitly public static final, so callers read them by
 * name or pick them up by implementing the interface, and nothing here holds state or runs code.
 * Many int groups are single-bit masks that are ORed together and tested with &. Other groups,
 * such as link levels, auto-compute modes and unit systems, are sequential codes that must not be
 * combined. Values repeat across groups, so a number has meaning only within its own group.
 */
package com.teamcenter.rac.kernel.ics;

/**
 * constants used for Classification
 */
public interface G4MConstants {

	/**
	 * unknown mode
	 */
	public static final int MODE_UNKNOWN = 0;
	/**
	 * searchmode
	 */
	public static final int MODE_SEARCH = 1;
	/**
	 * showmode
	 */
	public static final int MODE_SHOW = 2;
	/**
	 * editmode
	 */
	public static final int MODE_EDIT = 4;
	/**
	 * newmode
	 */
	public static final int MODE_NEW = 8;
	/**
	 * all modes
	 */
	public static final int MODE_ALL = 15;

	public static final int IDENTIFIER_SIZE = 32;

	/**
	 * search scope
	 */
	public static final String SEARCH_SCOPE_HIERARCHY = "Hierarchy";
	/**
	 * search scope
	 */
	public static final String SEARCH_SCOPE_CLASS = "Class";

	/**
	 * searchstring
	 */
	public static final String EXACT_SEARCH_STRING = "\"";
	/**
	 * searchstring
	 */
	public static final String WILDCARD_SEARCH_STRING = "*";

    ///////////////////////////////////
    // search in different unit systems
    ///////////////////////////////////
    public static final int UNITSYSTEM_UNSPECIFIED = - 1;
    /**
     * UNITSYSTEM_* values 0, 1 and 2 match SEARCH_IN_UNITSYS_* one for one, but only this group
     * has UNSPECIFIED (-1), so code that maps a unit system to a search choice must handle -1
     * separately.
     */
    public static final int UNITSYSTEM_METRIC = 0;
    public static final int UNITSYSTEM_NONMETRIC = 1;
    public static final int UNITSYSTEM_BOTH = 2;

    public static final int SEARCH_IN_UNITSYS_METRIC = 0;
    public static final int SEARCH_IN_UNITSYS_NONMETRIC = 1;
    public static final int SEARCH_IN_UNITSYS_BOTH = 2;

    /**
     * The UNITDEF_* codes run from -60001 to -60009 in steps of one, one code per unit definition
     * field.
     */
    public static final int UNITDEF_LABEL = -60001;
    public static final int UNITDEF_NAME = -60002;
    public static final int UNITDEF_MULT_FACT = -60003;
    public static final int UNITDEF_UNITSYS = -60004;
    public static final int UNITDEF_BASEUNIT = -60005;
    public static final int UNITDEF_MEASURE = -60006;
    public static final int UNITDEF_ADD_FACT = -60007;
    public static final int UNITDEF_DEC_PLAC = -60008;
    public static final int UNITDEF_OPTIMIZATION = -60009;

    ///////////////////////////////////
    // VIEW MODE values
    ///////////////////////////////////
  public static final String VIEW_MODE_CREATED = "Create";
  /**
   * The view modes are plain text, "Create" and "Search", so any comparison with them must match
   * the spelling and case exactly.
   */
  public static final String VIEW_MODE_SEARCHED = "Search";

    ///////////////////////////////////
    // available tag CLASS_PRIVILEGE values
    ///////////////////////////////////
  public static final int READ_ACCESS = 1;
  /**
   * Access values are single bits from 1 to 64 that combine with OR; for example read plus write
   * is 1 | 2 = 3, and write access is tested with (mask & WRITE_ACCESS) != 0.
   */
  public static final int WRITE_ACCESS = 2;
  public static final int DELETE_ACCESS = 4;
  public static final int CHANGE_ACCESS = 8;
  public static final int SHARE_ACCESS = 16;
  public static final int TRANSFER_IN_ACCESS = 32;
  public static final int WRITE_ICOS_ACCESS = 64;
  /**
   * ALL_ACCESS is the OR of the seven bits above: 1+2+4+8+16+32+64 = 127, so a new access bit also
   * means raising this value.
   */
  public static final int ALL_ACCESS = 127;
    
  public static final String INCLASS_PRIVILEGES[] = { "READ" , "WRITE" , "DELETE" 
														  , "CHANGE", "CHANGE_OWNER"
														  , "PUBLISH"
														  , "TRANSFER_IN", "WRITE_ICOS"};
  /**
   * Names the two entries of INCLASS_PRIVILEGES, "WRITE" and "WRITE_ICOS", which correspond to
   * WRITE_ACCESS and WRITE_ICOS_ACCESS.
   */
  public static final String WRITE_PRIVILEGES[] = { "WRITE" , "WRITE_ICOS" };

  //////////////////////////////
  // booleans
  //////////////////////////////
    public static final int YES = 1;
    /**
     * YES, NO and UNKNOWN form a three-state int, so a Java boolean cannot hold the UNKNOWN case
     * of -1.
     */
    public static final int NO = 0;
    public static final int UNKNOWN = -1;
    
   //////////////////////////////
  // ics_children return flags
  //////////////////////////////
    public static final int ICS_CHILDREN_NO_COUNT = 0;
    /**
     * These return flags are bits 1, 2, 4 and 16 that combine with OR; for example instance count
     * plus hidden instances is 1 | 16 = 17.
     */
    public static final int ICS_CHILDREN_INSTANCE_COUNT = 1;
    public static final int ICS_CHILDREN_CHILD_COUNT = 2;
    public static final int ICS_CHILDREN_VIEW_COUNT = 4;
    public static final int ICS_CHILDREN_INCLUDE_HIDDEN_INSTANCES = 16;
    /**
     * ALL_COUNT is 1 + 2 + 4 = 7 and leaves out ICS_CHILDREN_INCLUDE_HIDDEN_INSTANCES (16), which
     * must be ORed in separately, giving 23.
     */
    public static final int ICS_CHILDREN_ALL_COUNT = ICS_CHILDREN_INSTANCE_COUNT + ICS_CHILDREN_CHILD_COUNT + ICS_CHILDREN_VIEW_COUNT;
    
    //////////////////////////////
  // ics_class_flags
  //////////////////////////////
    public static final int ICS_CLASS_USE_VIEW_IMAGE = 1;

  //////////////////////////////
  // ics_icos_link_flags
  //////////////////////////////
  
    public final static int GROUP = 0;
    /**
     * Unlike the flag groups, GROUP through NOTHING are sequential codes 0 to 4; each value names
     * one level, and ORing them gives nonsense (CLASS | SUBCLASS equals INSTANCE).
     */
    public final static int CLASS = 1;
    public final static int SUBCLASS = 2;
    public final static int INSTANCE = 3;
    public final static int NOTHING = 4;

  //////////////////////////////
  // ics_object_link_flags
  //////////////////////////////
    public static final int ICS_IGNORE_UNREADABLE_CHILDREN = 0x2;
    /**
     * Object link flags are single bits from 0x2 to 0x40. The values 0x20 and 0x40 are also used
     * by ICS_CREATE_MEMBER_PART and ICS_REFRESH_MEMBER_PART, so the two groups cannot share one
     * int.
     */
    public static final int ICS_COPY_INHERITED_ATTRIBUTES = 0x4;
    public static final int ICS_DRY_RUN = 0x8;
    public static final int ICS_COPY_THIS_CLASS_ONLY = 0x10;
    public static final int ICS_SHARED_IS_ERROR = 0x20;
    public static final int ICS_ADD_ATTRBIUTES_FROM_PARENT = 0x40;

  //////////////////////////////
  // ics_instance_flags
  //////////////////////////////
    public static final int FLAG_INSTANCE_HAS_PSP = 1;

  //////////////////////////////////////////////
  // ACO Filter Definitions
  //////////////////////////////////////////////
    public static final String LT_SEPARATOR = "LT_Separator";
    /**
     * Every layout start marker has a matching end marker, and only LT_SEPARATOR stands alone.
     */
    public static final String LT_BLOCK_START = "LT_BlockStart";
    public static final String LT_BLOCK_END = "LT_BlockEnd";
    public static final String LT_FRAME_START = "LT_FrameStart";
    public static final String LT_FRAME_END = "LT_FrameEnd";
    public static final String LT_HORIZONTAL_START = "LT_HorizontalLayoutStart";
    public static final String LT_HORIZONTAL_END = "LT_HorizontalLayoutEnd";
    public static final String LT_COLUMN_START = "LT_ColumnLayoutStart";
    public static final String LT_COLUMN_END = "LT_ColumnLayoutEnd";
    
  /**
   * Lists the separator first and then each start/end pair in order, so a name can be checked for
   * being a layout element by looking it up in this array.
   */
  public static final String LT_ELEMENTS[] = 
  { LT_SEPARATOR
  , LT_BLOCK_START, LT_BLOCK_END, LT_FRAME_START, LT_FRAME_END
  , LT_HORIZONTAL_START, LT_HORIZONTAL_END
  , LT_COLUMN_START, LT_COLUMN_END
  };
  
  public static final String AFL_OPTION_HORIZONTAL = "AFL_OPTION_Horizontal";
  public static final String AFL_OPTION_VERTICAL_NARROW = "AFL_OPTION_VerticalNarrow";
  public static final String AFL_OPTION_VERTICAL_WIDE = "AFL_OPTION_VerticalWide";
  public static final String AFL_OPTION_NOT_DEFINED = "AFL_OPTION_NotDefined";
  /**
   * AFL_OPTION_NOT_DEFINED sits at index 0, ahead of the three defined options at indexes 1 to 3.
   */
  public static final String AFL_OBJECTS[] = 
  { AFL_OPTION_NOT_DEFINED , AFL_OPTION_HORIZONTAL , AFL_OPTION_VERTICAL_NARROW , AFL_OPTION_VERTICAL_WIDE };

  /**
   * Definition prefixes are short tags that end in a colon. Most are two characters, but
   * ACO_DEF_AUTO_COMPUTE is three ("AC:"), so code matching prefixes must not assume a fixed
   * length.
   */
  public static final String ACO_DEF_SEPARATOR = "s:";
  public static final String ACO_DEF_BLOCK = "b:";
  public static final String ACO_DEF_FRAME = "f:";
  public static final String ACO_DEF_HORIZONTAL = "h:";
  public static final String ACO_DEF_COLUMN = "c:";
  public static final String ACO_DEF_USER_BUTTON = "a:";
  public static final String ACO_DEF_KEEP_WIDTH = "w:";
  /**
   * Case matters here: "M:" is mandatory while "m:" is multi-field, and "S:" (the LOV styles)
   * differs from the separator's "s:", so prefix comparisons must be case-sensitive.
   */
  public static final String ACO_DEF_MANDATORY = "M:";
  public static final String ACO_DEF_UNIQUE = "U:";
  public static final String ACO_DEF_PROTECTED = "P:";
  public static final String ACO_DEF_MULTI_FIELD = "m:";
  public static final String ACO_DEF_AUTO_COMPUTE = "AC:";
  public static final String ACO_DEF_HIDDEN = "V:";
  public static final String ACO_DEF_HAS_DEPENDENTS = "D:";
  /**
   * The three LOV styles share the "S:" tag and differ only in the digit that follows it: 1 for
   * combo box, 2 for check box, 3 for toggle box.
   */
  public static final String ACO_DEF_LOV_COMBO_BOX = "S:1";
  public static final String ACO_DEF_LOV_CHECK_BOX = "S:2";
  public static final String ACO_DEF_LOV_TOGGLE_BOX = "S:3";
  
  /**
   * AFL prefixes reuse ACO strings: "h:" equals ACO_DEF_HORIZONTAL and "V:" equals ACO_DEF_HIDDEN,
   * so a prefix can only be read correctly once the kind of definition string is known.
   */
  public static final String AFL_DEF_HORIZONTAL = "h:";
  public static final String AFL_DEF_VERTICAL_NARROW = "v:";
  public static final String AFL_DEF_VERTICAL_WIDE = "V:";

  //////////////////////////////////////////////
  // agent_definition
  //////////////////////////////////////////////

    public static final int DICT_IS_DISPLAY_OPT = 16384;

  //////////////////////////////////////////////
  // ICA Flags
  //////////////////////////////////////////////

    public static final int	VLA			=		0x0001;
    /**
     * ICA flags are single bits that combine with OR and are tested with &; for example MANDATORY
     * | UNIQUE is 0x4 | 0x10 = 0x14.
     */
    public static final int	EVLA			 =  						0x0002;
    public static final int	MANDATORY  	   =         0x0004;
    public static final int	PROTECTED   	  =        0x0008;
    public static final int	UNIQUE 		 =          0x0010;
    public static final int	PROPAGATED  	  =        0x0020;
    public static final int	LOCAL_VALUE 	  =        0x0040;
    public static final int	REFERENCE 		   =       0x0080;
    public static final int	USER_BUTTON		   =       0x0100;
    public static final int	DEFAULTVALUE	   =         0x0400;
    public static final int	DEFAULTVALUE_IS_FIXED		=  0x0800;
    public static final int	DEFAULTVALUE_2	   =       0x1000;
    public static final int	DEFAULTVALUE_2_IS_FIXED  =  0x2000;
    /**
     * IS_DISPLAY_OPT is 0x4000, the same value as DICT_IS_DISPLAY_OPT (16384).
     */
    public static final int	IS_DISPLAY_OPT    =         0x4000;
    public static final int	ENCRYPTED	   =            0x8000;
    public static final int	MINENABLED 					 =         0x10000;
    public static final int	MAXENABLED 					 =         0x20000;
    public static final int	MIN2ENABLED					  =        0x40000;
    public static final int	MAX2ENABLED 				   =       0x80000;
    public static final int	HIDDEN  	   				=       0x100000;
    public static final int	AUTO_COMPUTE 				=       0x200000;
    public static final int	LOCALIZED				 =          0x400000;
    public static final int	HAS_AUTO_COMPUTE_DEPENDENTS  =    0x800000;
    public static final int	SEARCHSIMILAR			  =      0x1000000;
    /**
     * APPLICABILITY_1 to APPLICABILITY_5 are five adjacent bits, from 0x2000000 to 0x20000000.
     */
    public static final int	APPLICABILITY_1	  =        0x2000000;
    public static final int	APPLICABILITY_2	  =        0x4000000;
    public static final int	APPLICABILITY_3 	  =       0x8000000;
    public static final int	APPLICABILITY_4 	  =      0x10000000;
    public static final int	APPLICABILITY_5 	  =      0x20000000;
    /**
     * ALL_APPLICABILITIES is the OR of those five bits: 0x02000000 + 0x04000000 + 0x08000000 +
     * 0x10000000 + 0x20000000 = 0x3E000000, so (flags & ALL_APPLICABILITIES) != 0 tests for any
     * one of them.
     */
    public static final int	ALL_APPLICABILITIES	  =	  0x3E000000;
    /**
     * SEARCHFILTER is the highest bit used here; the next bit, 0x80000000, is the sign bit of a
     * Java int and would make a flag value negative.
     */
    public static final int	SEARCHFILTER	   =         0x40000000;


    public static final int  DICT_METADATA_BEGINING_INDEX = 1979;

  //////////////////////////////////////////////
  // AutoCompute Lod/Create/Edit Dynamic Definition Modes
  //////////////////////////////////////////////

    public static final int AUTO_COMPUTE_LOAD_MODE = 0 ;
    /**
     * The auto-compute modes are sequential codes 0, 1 and 2, not bits, so exactly one mode
     * applies at a time.
     */
    public static final int AUTO_COMPUTE_CREATE_MODE = 1 ;
    public static final int AUTO_COMPUTE_EDIT_MODE = 2 ;
    
  //////////////////////////////////////////////
  // default decimal precision in case of error
  //////////////////////////////////////////////

    public static final int DECIMAL_PRECISION = 10;

  //////////////////////////////////////////////
  // ICA preferences
  //////////////////////////////////////////////
    public static final String ICS_CLASSIFIABLE_TYPES = "ICS_classifiable_types";
    public static final String ICS_OVERRIDE_UNIT_DEFINITION_PRECISION = "ICS_override_unit_definition_precision";
    public static final String ICS_FAVORITES_SEPARATOR = "ICS_favorites_separator";
    
  //////////////////////////////////////////////
  // Boolean attributes in Style sheets
  //////////////////////////////////////////////
    public static final String TRUE = "true";
    /**
     * TRUE and FALSE are lower-case strings, not Java booleans; Boolean.parseBoolean(TRUE) yields
     * true.
     */
    public static final String FALSE = "false";

  //////////////////////////////////////////////
  // Unit system String attributes in Style sheets
  //////////////////////////////////////////////
    public static final String METRIC_SYSTEM_STRING = "m";
    /**
     * Metric and non-metric each have two spellings, the short "m"/"nm" and the long
     * "metric"/"non-metric", and only the long form has a "both" counterpart.
     */
    public static final String NON_METRIC_SYSTEM_STRING = "nm";
    public static final String METRIC_STRING = "metric";
    public static final String NON_METRIC_STRING = "non-metric";
    public static final String BOTH_STRING = "both";
	public static final String LABEL_STRING = "label";
	public static final String MEASURE_STRING = "measure"; 

  //////////////////////////////////////////////
  // string length
  //////////////////////////////////////////////
    public static final int CLASS_ATTR_MAX_LENGTH = 80;
    public static final int CLASS_ATTR_DISP_LENGTH = 30;

    //////////////////////////////////////////////
    // String length
    //////////////////////////////////////////////
        public static final int CLASS_ID_SIZE = 31;
        public static final int ICO_ID_SIZE = 161;    ///< max ICO-ID-Length + 0-Terminator
    //////////////////////////////////////////////
    // String classification values
    //////////////////////////////////////////////
    public static final String MRM_APPLICATION_ID = "com.teamcenter.rac.cme.mrm.MRMApplication";
	public static final String G4M_GTC_ROOT_CLASSID = "GTC_Root";
    public static final String TOOL_COMPONENT_CLASSID = "TOOL_COMP";

  /** max name size) */
    public static final int NAME_SIZE = 80;
  /** max ext size */
    public static final int EXT_SIZE = 80;
  /** max annotation size) */
    public static final int ANNOTATION_SIZE = 10 + 1;
  /** max size of dependency String */
    public static final int DEPENDS_ON_CONFIG_SIZE = 238;
  /** max class attribute name size, max length of DICT_ATTR_TYPE_TO_CLASS_KEY */
    public static final int DICT_ATTR_NAME_SIZE = 63;

    /**
     * The {0} marks where a single value is inserted; with java.text.MessageFormat, a value of 2
     * produces "useKeyLOVLevel(2)".
     */
    public static final String DEPENDENCY_CONFIG = "useKeyLOVLevel({0})";

    //////////////////////////////////////////////
    // String ICO types
    //////////////////////////////////////////////
    public static final String ICO_TYPE_DEFAULT = "Default";    ///< default icotype of createICO
    public static final String ICO_TYPE_GENERIC = "Generic";
    public static final String ICO_TYPE_NEED = "Need";
    public static final String ICO_TYPE_GENERIC_AND_NEED = "GenericAndNeed";
    public static final String ICO_INCLUDE_HIDDEN = "IncludeHidden";
    
  //////////////////////////////////////////////
  // Part Family Plug-In new attribute
  //////////////////////////////////////////////
    public static final String ICS_PART_FAMILY_TEMPLATE = "ICS_part_family_template";
    public static final String FND0CLSTEMPLATEPART = "Fnd0ClsTemplatePart";
    public static final String ICS_PART_FAMILY_MEMBER = "ICS_part_family_member";
    public static final String FND0CLSMEMBERPART = "Fnd0ClsMemberPart";
    /**
     * Member-part flags are bits 0x20, 0x40 and 0x80 that combine with OR; for example create plus
     * refresh is 0x60.
     */
    public static final int ICS_CREATE_MEMBER_PART = 0x20;
    public static final int ICS_REFRESH_MEMBER_PART = 0x40;
    public static final int ICS_RECREATE_MEMBER_FROM_TEMPLATE = 0x80;    
    
  //////////////////////////////////////////////
  // new preferences
  //////////////////////////////////////////////
  public static final String ICS_SHOW_MULTIPLE_CLASSIFICATION_TOOLTIP = "ICS_show_multiple_classification_tooltip";

    public final static String TOOL_MRL_CLASS_ID = "TOOL_MRL";
}
