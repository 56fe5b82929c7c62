/*
 * Collects the shared integer and string constants of the classification code. Some groups are bit
 * flags: modes, access rights, child counts, creation options and attribute properties. Others are
 * enumerated codes (unit systems, object kinds, auto-compute modes), and the rest are string
 * tokens for layout elements, definition prefixes, preference names and property values. Being
 * interface fields, all of them are implicitly public, static and final, so any class reads them
 * directly without an instance. Flag groups are combined with | and tested with &, while each
 * enumerated group holds one value at a time.
 */
package com.teamcenter.rac.kernel.ics;

public interface G4MConstants {
    /**
     * Modes are single bits so several can share one int; MODE_UNKNOWN, being 0, carries no bit
     * and passes no & test.
     */
    public final static int MODE_UNKNOWN = 0;
    public final static int MODE_SEARCH = 1;
    public final static int MODE_SHOW = 2;
    public final static int MODE_EDIT = 4;
    public final static int MODE_NEW = 8;
    /**
     * Equals 1|2|4|8 = 15, so (mode & MODE_ALL) != 0 holds for every mode here except
     * MODE_UNKNOWN.
     */
    public final static int MODE_ALL = (MODE_SEARCH | MODE_SHOW | MODE_EDIT | MODE_NEW);

    public final static int IDENTIFIER_SIZE = 32;

    public final static String SEARCH_SCOPE_HIERARCHY = "Hierarchy";
    public final static String SEARCH_SCOPE_CLASS = "Class";

    public final static String EXACT_SEARCH_STRING = "\"";

    /**
     * single characters representing wild card character(s) for searching in
     * identifiers, names, attribute values, etc.
     */
    public final static String WILDCARD_SEARCH_STRING = "*";

    //
    // CONSTANTS FOR ICS LOGIC
    //

    // UNIT SYSTEMS
    //
    public final static int UNITSYSTEM_UNSPECIFIED = -1;
    /**
     * Unit system codes are sequential values, not bits, so BOTH is its own value 2 rather than
     * METRIC|NONMETRIC, which would give 1.
     */
    public final static int UNITSYSTEM_METRIC = 0;
    public final static int UNITSYSTEM_NONMETRIC = 1;
    public final static int UNITSYSTEM_BOTH = 2;

    /**
     * Holds the same numbers as the matching UNITSYSTEM names above (metric 0, non-metric 1, both
     * 2).
     */
    public final static int SEARCH_IN_UNITSYS_METRIC = 0;
    public final static int SEARCH_IN_UNITSYS_NONMETRIC = 1;
    public final static int SEARCH_IN_UNITSYS_BOTH = 2;

    // UNIT DEFINITION ATTRIBUTE NAMES
    //
    public final static int UNITDEF_LABEL = -60001;
    /**
     * Continues the series begun by UNITDEF_LABEL at -60001, counting down by one per attribute to
     * -60009 for UNITDEF_OPTIMIZATION.
     */
    public final static int UNITDEF_NAME = -60002;
    public final static int UNITDEF_MULT_FACT = -60003;
    public final static int UNITDEF_UNITSYS = -60004;
    public final static int UNITDEF_BASEUNIT = -60005;
    public final static int UNITDEF_MEASURE = -60006;
    public final static int UNITDEF_ADD_FACT = -60007;
    public final static int UNITDEF_DEC_PLAC = -60008;
    public final static int UNITDEF_OPTIMIZATION = -60009;

    /**
     * Channels created from EditH
     */
    public final static String VIEW_MODE_CREATED = "Create";
    /**
     * Channels for searched Objects
     */
    public final static String VIEW_MODE_SEARCHED = "Search";

    /**
     * access rights
     */
    public final static int READ_ACCESS = 1;
    /**
     * Each right is its own power of two, so rights combine by + or | alike; e.g. READ_ACCESS +
     * WRITE_ACCESS = 3, and (3 & WRITE_ACCESS) != 0.
     */
    public final static int WRITE_ACCESS = 2;
    public final static int DELETE_ACCESS = 4;
    public final static int CHANGE_ACCESS = 8;
    public final static int SHARE_ACCESS = 16;
    public final static int TRANSFER_IN_ACCESS = 32;
    public final static int WRITE_ICOS_ACCESS = 64;
    /**
     * Sum of all seven rights, 1+2+4+8+16+32+64 = 127; addition gives the same result as | here
     * only because no two rights share a bit.
     */
    public final static int ALL_ACCESS = (READ_ACCESS + WRITE_ACCESS + DELETE_ACCESS + CHANGE_ACCESS + SHARE_ACCESS
            + TRANSFER_IN_ACCESS + WRITE_ICOS_ACCESS);

    /**
     * Class access rights.
     */
    public final static String[] INCLASS_PRIVILEGES = new String[] { "READ", "WRITE", "DELETE", "CHANGE",
            "CHANGE_OWNER", "PUBLISH", "TRANSFER_IN", "WRITE_ICOS" };

    /**
     * Class write access rights.
     */
    public final static String[] WRITE_PRIVILEGES = new String[] { "WRITE", "WRITE_ICOS" };

    /**
     * Tri-state answer codes; UNKNOWN is -1, so it is distinct from both YES and NO.
     */
    public static final int YES = 1;
    public static final int NO = 0;
    public static final int UNKNOWN = -1;

    /**
     * Child-count options are bits, except NO_COUNT, which as 0 selects none of them.
     */
    public final static int ICS_CHILDREN_NO_COUNT = 0; /* ICS_children_no_count */
    public final static int ICS_CHILDREN_INSTANCE_COUNT = 1; /* ICS_children_instance_count */
    public final static int ICS_CHILDREN_CHILD_COUNT = 2; /* ICS_children_child_count */
    public final static int ICS_CHILDREN_VIEW_COUNT = 4; /* ICS_children_view_count */
    public final static int ICS_CHILDREN_INCLUDE_HIDDEN_INSTANCES = 16; /*ICS_children_include_hidden_instances*/
    /**
     * Equals 1|2|4 = 7; ICS_CHILDREN_INCLUDE_HIDDEN_INSTANCES (16) is not part of it and must be
     * ORed in separately, e.g. 7|16 = 23.
     */
    public final static int ICS_CHILDREN_ALL_COUNT = (ICS_CHILDREN_INSTANCE_COUNT | ICS_CHILDREN_CHILD_COUNT | ICS_CHILDREN_VIEW_COUNT);  /*ICS_children_all_count*/

    public final static int ICS_CLASS_USE_VIEW_IMAGE = 1;

    /**
     * Object kinds are sequential codes 0 to 4, not bits, so they are compared with == and never
     * combined.
     */
    public final static int GROUP = 0;
    public final static int CLASS = 1;
    public final static int SUBCLASS = 2;
    public final static int INSTANCE = 3;
    public final static int NOTHING = 4;

    // EXPORT VISIBLE ICS FLAGS (CREATION FLAGS)
    public static final int ICS_IGNORE_UNREADABLE_CHILDREN = 2;
    /**
     * Creation flags are bits starting at 2; no flag in this group uses the value 1.
     */
    public static final int ICS_COPY_INHERITED_ATTRIBUTES = 4;
    public static final int ICS_DRY_RUN = 8;
    public static final int ICS_COPY_THIS_CLASS_ONLY = 16;
    public static final int ICS_SHARED_IS_ERROR = 32;
    public static final int ICS_ADD_ATTRBIUTES_FROM_PARENT = 64;

    public static final int FLAG_INSTANCE_HAS_PSP = 1;

    // INLINE LAYOUT DEFINITIONS
    public final static String LT_SEPARATOR = "LT_Separator"; /*"Line or spaces"*/
    public final static String LT_BLOCK_START = "LT_BlockStart"; /*"New line"*/
    public final static String LT_BLOCK_END = "LT_BlockEnd"; /*"New line"*/
    public final static String LT_FRAME_START = "LT_FrameStart"; /*"Open a frame"*/
    public final static String LT_FRAME_END = "LT_FrameEnd"; /*"Close a frame"*/
    public final static String LT_HORIZONTAL_START = "LT_HorizontalLayoutStart";
    /* "Start a horizontal layout" */
    public final static String LT_HORIZONTAL_END = "LT_HorizontalLayoutEnd"; /*"End a horizontal layout*/
    public final static String LT_COLUMN_START = "LT_ColumnLayoutStart"; /*"Start a column */
    public final static String LT_COLUMN_END = "LT_ColumnLayoutEnd"; /*"End a column */

    /**
     * Lists all nine layout tokens in declaration order, so each position is fixed, e.g.
     * LT_FRAME_START is at index 3.
     */
    public final static String[] LT_ELEMENTS = new String[] { LT_SEPARATOR, LT_BLOCK_START, LT_BLOCK_END, LT_FRAME_START,
            LT_FRAME_END, LT_HORIZONTAL_START, LT_HORIZONTAL_END, LT_COLUMN_START, LT_COLUMN_END };

    public static final String AFL_OPTION_HORIZONTAL = "AFL_OPTION_Horizontal";
    public static final String AFL_OPTION_VERTICAL_NARROW = "AFL_OPTION_VerticalNarrow";
    public static final String AFL_OPTION_VERTICAL_WIDE = "AFL_OPTION_VerticalWide";
    public static final String AFL_OPTION_NOT_DEFINED = "AFL_OPTION_NotDefined";

    /**
     * The order differs from the declarations above: NOT_DEFINED is index 0, then horizontal 1,
     * vertical narrow 2 and vertical wide 3.
     */
    public final static String[] AFL_OBJECTS = new String[] { AFL_OPTION_NOT_DEFINED, AFL_OPTION_HORIZONTAL,
            AFL_OPTION_VERTICAL_NARROW, AFL_OPTION_VERTICAL_WIDE };

    // ACO_DEFINITION prefixes
    //
    public final static String ACO_DEF_SEPARATOR = "s:";
    /**
     * Definition prefixes are case-sensitive codes ending in a colon, so M: (mandatory) and m:
     * (multi-field) are different prefixes; AC: is the only three-character prefix in this run.
     */
    public final static String ACO_DEF_BLOCK = "b:";
    public final static String ACO_DEF_FRAME = "f:";
    public final static String ACO_DEF_HORIZONTAL = "h:";
    public final static String ACO_DEF_COLUMN = "c:";
    public final static String ACO_DEF_USER_BUTTON = "a:";
    public final static String ACO_DEF_KEEP_WIDTH = "w:";
    public final static String ACO_DEF_MANDATORY = "M:";
    public final static String ACO_DEF_UNIQUE = "U:";
    public final static String ACO_DEF_PROTECTED = "P:";
    public final static String ACO_DEF_MULTI_FIELD = "m:";
    public final static String ACO_DEF_AUTO_COMPUTE = "AC:";
    public final static String ACO_DEF_HIDDEN = "V:";
    public final static String ACO_DEF_HAS_DEPENDENTS = "D:";

    /**
     * The three list-of-values styles share the S: start and differ only in the trailing digit, so
     * all three characters must be compared; startsWith("S:") matches each of them.
     */
    public final static String ACO_DEF_LOV_COMBO_BOX = "S:1";
    public final static String ACO_DEF_LOV_CHECK_BOX = "S:2";
    public final static String ACO_DEF_LOV_TOGGLE_BOX = "S:3";

    // AFL_DEFINITION prefixes
    //
    final static String AFL_DEF_HORIZONTAL = ACO_DEF_HORIZONTAL;
    /**
     * These AFL prefixes have no modifiers but, as interface fields, are still public static
     * final; horizontal reuses h: and vertical wide reuses V:, the same text as ACO_DEF_HORIZONTAL
     * and ACO_DEF_HIDDEN, so the prefix alone does not tell an AFL entry from an ACO one.
     */
    final static String AFL_DEF_VERTICAL_NARROW = "v:";
    final static String AFL_DEF_VERTICAL_WIDE = ACO_DEF_HIDDEN;

    // DataDictionary attribute extensions
    public final static int DICT_IS_DISPLAY_OPT = 0x00004000;

    // Attribute property flags
    public final static int VLA = 1;
    /**
     * Attribute property flags are single bits from 1 up to 2^30 (SEARCHFILTER), so any set fits
     * in one non-negative int; e.g. MANDATORY|UNIQUE = 20, and (20 & PROTECTED) == 0. The bits 512
     * and 16777216 are not assigned in this list.
     */
    public final static int EVLA = 2;
    public final static int MANDATORY = 4;
    public final static int PROTECTED = 8;
    public final static int UNIQUE = 16;
    public final static int PROPAGATED = 32;
    public final static int LOCAL_VALUE = 64;
    public final static int REFERENCE = 128;
    public final static int USER_BUTTON = 256;
    public final static int DEFAULTVALUE = 1024;
    public final static int DEFAULTVALUE_IS_FIXED = 2048;
    public final static int DEFAULTVALUE_2 = 4096;
    public final static int DEFAULTVALUE_2_IS_FIXED = 8192;
    /**
     * Same value as DICT_IS_DISPLAY_OPT: 0x00004000 = 16384.
     */
    public final static int IS_DISPLAY_OPT = 16384;
    public final static int ENCRYPTED = 32768;
    public final static int MINENABLED = 65536;
    public final static int MAXENABLED = 131072;
    public final static int MIN2ENABLED = 262144;
    public final static int MAX2ENABLED = 524288;
    public final static int HIDDEN = 1048576;
    public final static int AUTO_COMPUTE = 2097152;
    public final static int LOCALIZED = 4194304;
    public final static int HAS_AUTO_COMPUTE_DEPENDENTS = 8388608;
    public final static int APPLICABILITY_1 = 33554432;
    public final static int APPLICABILITY_2 = 67108864;
    public final static int APPLICABILITY_3 = 134217728;
    public final static int APPLICABILITY_4 = 268435456;
    public final static int APPLICABILITY_5 = 536870912;
    /**
     * Equals APPLICABILITY_1 through APPLICABILITY_5 combined: 33554432 × (1+2+4+8+16) = 33554432
     * × 31 = 1040187392.
     */
    public final static int ALL_APPLICABILITIES = 1040187392;
    public final static int SEARCHFILTER = 1073741824;

    public final static int DICT_METADATA_BEGINING_INDEX = 1979;

    // Auto compute modes
    public final static int AUTO_COMPUTE_LOAD_MODE = 0;
    /**
     * Auto-compute modes are plain codes 0, 1 and 2, held one at a time; they are separate from
     * the AUTO_COMPUTE attribute bit above.
     */
    public final static int AUTO_COMPUTE_CREATE_MODE = 1;
    public final static int AUTO_COMPUTE_EDIT_MODE = 2;

    // Preference可配置信息
    public static final int DECIMAL_PRECISION = 10;
    /**
     * Preference names used as lookup keys, unlike DECIMAL_PRECISION just above, which is a
     * number.
     */
    public static final String ICS_CLASSIFIABLE_TYPES = "ICS_classifiable_types";
    public static final String ICS_OVERRIDE_UNIT_DEFINITION_PRECISION = "ICS_override_unit_definition_precision";
    public static final String ICS_FAVORITES_SEPARATOR = "ICS_favorites_separator"; // 收藏夹联结点分隔符
    // 常用常量
    public static final String TRUE = "true";
    /**
     * Boolean and unit-system words are kept as strings; the short forms m and nm sit beside the
     * long forms metric and non-metric, and a match on one form does not match the other.
     */
    public static final String FALSE = "false";
    public static final String METRIC_SYSTEM_STRING = "m";
    public static final String NON_METRIC_SYSTEM_STRING = "nm";
    public static final String METRIC_STRING = "metric";
    public static final String NON_METRIC_STRING = "non-metric";
    public static final String BOTH_STRING = "both";
    public static final String LABEL_STRING = "label";
    public static final String MEASURE_STRING = "measure";

    // GCS 局部变量设置
    public static final int CLASS_ATTR_MAX_LENGTH = 80; /*ICP Default最大长度(set 80?)*/
    public static final int CLASS_ATTR_DISP_LENGTH = 30; /*ICP Default显示长度(set 30?)*/
    public static final int CLASS_ID_SIZE = 31; // CLASS ID size = 30 CHAR + 1 FOR NULL CHAR 
    public static final int ICO_ID_SIZE = 161;/*ICO ID size = 160 CHAR + 1 FOR NULL CHAR*/

    // MRM MODULE
    public static final String MRM_APPLICATION_ID = "com.teamcenter.rac.cme.mrm.MRMApplication";

    public static final String G4M_GTC_ROOT_CLASSID = "GTC_Root";
    public static final String TOOL_COMPONENT_CLASSID = "TOOL_COMP";
    public final static int NAME_SIZE = 80;
    public final static int EXT_SIZE = 80;
    public final static int ANNOTATION_SIZE = 11;
    public final static int DEPENDS_ON_CONFIG_SIZE = 238;

    public final static int DICT_ATTR_NAME_SIZE = 63;
    /**
     * Template with a {0} slot, e.g. MessageFormat.format(DEPENDENCY_CONFIG, 2) yields
     * useKeyLOVLevel(2).
     */
    public final static String DEPENDENCY_CONFIG = "useKeyLOVLevel({0})";

    /**
     * ICO type names are exact, case-sensitive strings; GenericAndNeed is a token of its own, not
     * built from Generic and Need.
     */
    public final static String ICO_TYPE_DEFAULT = "Default";
    public final static String ICO_TYPE_GENERIC = "Generic";
    public final static String ICO_TYPE_NEED = "Need";
    public final static String ICO_TYPE_GENERIC_AND_NEED = "GenericAndNeed";

    public final static String ICO_INCLUDE_HIDDEN = "IncludeHidden";

    /* part families   */

    public final static String ICS_PART_FAMILY_TEMPLATE = "ICS_part_family_template"; // ICS Property
    public final static String FND0CLSTEMPLATEPART = "Fnd0ClsTemplatePart";// ICS Property Value
    public final static String ICS_PART_FAMILY_MEMBER = "ICS_part_family_member"; // ICS Property
    public final static String FND0CLSMEMBERPART = "Fnd0ClsMemberPart"; // ICS Property Value

    // EXPORT VISIBLE ICS FLAGS (CREATION FLAGS)

    public final static int ICS_CREATE_MEMBER_PART = 32;
    /**
     * This value and ICS_CREATE_MEMBER_PART (32) equal ICS_ADD_ATTRBIUTES_FROM_PARENT and
     * ICS_SHARED_IS_ERROR in the earlier creation-flag group, so a bit test on one mask cannot
     * tell the paired names apart.
     */
    public final static int ICS_REFRESH_MEMBER_PART = 64;
    public final static int ICS_RECREATE_MEMBER_FROM_TEMPLATE = 128;
    public final static String ICS_SHOW_MULTIPLE_CLASSIFICATION_TOOLTIP = "ICS_show_multiple_classification_tooltip";

    public static final String TOOL_MRL_CLASS_ID = "TOOL_MRL";

}
