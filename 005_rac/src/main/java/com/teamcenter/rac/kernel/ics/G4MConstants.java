/*
 * Shared constants for classification code: integer bit flags for modes, access rights, child
 * counts, copy options and dictionary attribute options, plain ordinals for unit systems, node
 * types and tri-state answers, and string tokens and prefixes for layouts and attribute options.
 * Bit-flag groups are built so that flags combine with | and are tested with &, and each group's
 * "all" value is the OR of its members. Ordinal groups are compared with == instead, because their
 * values overlap as bits. Nothing here holds state, so order of use does not matter.
 */
package com.teamcenter.rac.kernel.ics;

/**
 * Every field in an interface is implicitly public, static and final, so a class that implements
 * it can use these names without qualifying them.
 */
public interface G4MConstants {
    /**
     * Mode
     */
    public static final int MODE_UNKNOWN = 0x00;

    /**
     * Each mode is a single bit, so modes combine: MODE_SHOW | MODE_EDIT is 0x06, and (mode &
     * MODE_EDIT) != 0 tests for edit.
     */
    public static final int MODE_SEARCH = 0x01;

    public static final int MODE_SHOW = 0x02;

    public static final int MODE_EDIT = 0x04;

    public static final int MODE_NEW = 0x08;

    /**
     * 0x0F is 0x01 | 0x02 | 0x04 | 0x08, the four modes above together; MODE_UNKNOWN (0) sets no
     * bit.
     */
    public static final int MODE_ALL = 0x0F;

    public static final int IDENTIFIER_SIZE = 32;

    /**
     * Possible Scopes
     */
    public static final String SEARCH_SCOPE_HIERARCHY = "Hierarchy";

    public static final String SEARCH_SCOPE_CLASS = "Class";

    /**
     * Strings Used for Search
     */
    public static final String EXACT_SEARCH_STRING = "\"";

    /**
     * The exact marker is one double-quote character and the wildcard is one asterisk, each a
     * single-character string.
     */
    public static final String WILDCARD_SEARCH_STRING = "*";

    /**
     * Unit System
     */
    public static final int UNITSYSTEM_UNSPECIFIED = -1;

    /**
     * These are ordinals, not bits: UNITSYSTEM_BOTH is 2, while METRIC | NONMETRIC is 0 | 1 = 1,
     * so compare with ==. The SEARCH_IN_UNITSYS values repeat the same numbers 0, 1 and 2.
     */
    public static final int UNITSYSTEM_METRIC = 0;

    public static final int UNITSYSTEM_NONMETRIC = 1;

    public static final int UNITSYSTEM_BOTH = 2;

    public static final int SEARCH_IN_UNITSYS_METRIC = 0;

    public static final int SEARCH_IN_UNITSYS_NONMETRIC = 1;

    public static final int SEARCH_IN_UNITSYS_BOTH = 2;

    /**
     * Property IDs for unit definitions (for internal use!)
     */
    public static final int UNITDEF_LABEL = -60001;

    /**
     * Nine consecutive negative ids, counting down from -60001 to -60009.
     */
    public static final int UNITDEF_NAME = -60002;

    public static final int UNITDEF_MULT_FACT = -60003;

    public static final int UNITDEF_UNITSYS = -60004;

    public static final int UNITDEF_BASEUNIT = -60005;

    public static final int UNITDEF_MEASURE = -60006;

    public static final int UNITDEF_ADD_FACT = -60007;

    public static final int UNITDEF_DEC_PLAC = -60008;

    public static final int UNITDEF_OPTIMIZATION = -60009;

    /**
     * Viewmode
     */
    public static final String VIEW_MODE_CREATED = "Create";

    public static final String VIEW_MODE_SEARCHED = "Search";

    /**
     * Access Modes and Privileges
     */
    public static final int READ_ACCESS = 0x01;

    /**
     * Seven access bits from 0x01 to 0x40; a set of rights is their OR, for example READ_ACCESS |
     * WRITE_ACCESS is 0x03.
     */
    public static final int WRITE_ACCESS = 0x02;

    public static final int DELETE_ACCESS = 0x04;

    public static final int CHANGE_ACCESS = 0x08;

    public static final int SHARE_ACCESS = 0x10;

    public static final int TRANSFER_IN_ACCESS = 0x20;

    public static final int WRITE_ICOS_ACCESS = 0x40;

    /**
     * 0x7f is 1 + 2 + 4 + 8 + 16 + 32 + 64, every access bit above set at once.
     */
    public static final int ALL_ACCESS = 0x7f;

    /**
     * Array index does not follow bit position: the eight names include CHANGE_OWNER and PUBLISH,
     * which have no access bit here, so "TRANSFER_IN" sits at index 6 while TRANSFER_IN_ACCESS is
     * 0x20, bit 5.
     */
    public static final String[] INCLASS_PRIVILEGES = { "READ", "WRITE", "DELETE", "CHANGE", "CHANGE_OWNER",
            "PUBLISH", "TRANSFER_IN", "WRITE_ICOS" };

    public static final String[] WRITE_PRIVILEGES = { "WRITE", "WRITE_ICOS" };

    /**
     * Generic Return Codes
     */
    public static final int YES = 1;

    /**
     * Tri-state answer where UNKNOWN (-1) is kept apart from both YES (1) and NO (0).
     */
    public static final int NO = 0;

    public static final int UNKNOWN = -1;

    /**
     * Ways to get Number of children
     */
    public static final int ICS_CHILDREN_NO_COUNT = 0;

    public static final int ICS_CHILDREN_INSTANCE_COUNT = 1;

    public static final int ICS_CHILDREN_CHILD_COUNT = 2;

    public static final int ICS_CHILDREN_VIEW_COUNT = 4;

    /**
     * 7 is 1 | 2 | 4, the instance, child and view counts together; ICS_CHILDREN_NO_COUNT (0) asks
     * for none of them.
     */
    public static final int ICS_CHILDREN_ALL_COUNT = 7;

    /**
     * Use image for view definition
     */
    public static final int ICS_CLASS_USE_VIEW_IMAGE = 1;

    /**
     * Node types
     */
    public static final int GROUP = 0;

    /**
     * Node types are ordinals 0 to 4, not bits, so a node has exactly one type and is compared
     * with ==.
     */
    public static final int CLASS = 1;

    public static final int SUBCLASS = 2;

    public static final int INSTANCE = 3;

    public static final int NOTHING = 4;

    /**
     * Copy flags
     */
    public static final int ICS_IGNORE_UNREADABLE_CHILDREN = 0x02;

    public static final int ICS_COPY_INHERITED_ATTRIBUTES = 0x04;

    public static final int ICS_DRY_RUN = 0x08;

    public static final int ICS_COPY_THIS_CLASS_ONLY = 0x10;

    public static final int ICS_SHARED_IS_ERROR = 0x20;

    public static final int ICS_ADD_ATTRBIUTES_FROM_PARENT = 0x40;

    // flag for an instance
    public static final int FLAG_INSTANCE_HAS_PSP = 0x01;

    // Layout Tokens
    public static final String LT_SEPARATOR = "LT_Separator";

    public static final String LT_BLOCK_START = "LT_BlockStart";

    public static final String LT_BLOCK_END = "LT_BlockEnd";

    public static final String LT_FRAME_START = "LT_FrameStart";

    public static final String LT_FRAME_END = "LT_FrameEnd";

    public static final String LT_HORIZONTAL_START = "LT_HorizontalLayoutStart";

    public static final String LT_HORIZONTAL_END = "LT_HorizontalLayoutEnd";

    public static final String LT_COLUMN_START = "LT_ColumnLayoutStart";

    public static final String LT_COLUMN_END = "LT_ColumnLayoutEnd";

    /**
     * Lists the nine layout tokens in declaration order; each start token has a matching end
     * token, and the separator stands alone.
     */
    public static final String[] LT_ELEMENTS = { LT_SEPARATOR, LT_BLOCK_START, LT_BLOCK_END, LT_FRAME_START,
            LT_FRAME_END, LT_HORIZONTAL_START, LT_HORIZONTAL_END, LT_COLUMN_START, LT_COLUMN_END };

    // Alternate Field Layout Objects
    public static final String AFL_OPTION_HORIZONTAL = "AFL_OPTION_Horizontal";

    public static final String AFL_OPTION_VERTICAL_NARROW = "AFL_OPTION_VerticalNarrow";

    public static final String AFL_OPTION_VERTICAL_WIDE = "AFL_OPTION_VerticalWide";

    public static final String AFL_OPTION_NOT_DEFINED = "AFL_OPTION_NotDefined";

    /**
     * NOT_DEFINED is put first, so index 0 means no alternate layout and indexes 1 to 3 are
     * horizontal, vertical narrow and vertical wide.
     */
    public static final String[] AFL_OBJECTS = { AFL_OPTION_NOT_DEFINED, AFL_OPTION_HORIZONTAL,
            AFL_OPTION_VERTICAL_NARROW, AFL_OPTION_VERTICAL_WIDE };

    /**
     * Defines for class attribute options
     */
    public static final String ACO_DEF_SEPARATOR = "s:"; // Start layout element

    public static final String ACO_DEF_BLOCK = "b:"; // start layout element

    public static final String ACO_DEF_FRAME = "f:"; // Start layout element

    public static final String ACO_DEF_HORIZONTAL = "h:"; // Start layout element

    public static final String ACO_DEF_COLUMN = "c:"; // Start layout element

    public static final String ACO_DEF_USER_BUTTON = "a:"; // Continuation layout element

    public static final String ACO_DEF_KEEP_WIDTH = "w:"; // Continuation layout element

    public static final String ACO_DEF_MANDATORY = "M:"; // All other options are,

    public static final String ACO_DEF_UNIQUE = "U:"; // aligned in rows after

    public static final String ACO_DEF_PROTECTED = "P:"; // their layout element.

    public static final String ACO_DEF_MULTI_FIELD = "m:";

    public static final String ACO_DEF_AUTO_COMPUTE = "AC:";

    public static final String ACO_DEF_HIDDEN = "V:";

    public static final String ACO_DEF_HAS_DEPENDENTS = "D:";

    /**
     * The three list styles share the "S:" prefix and differ only in the trailing digit 1, 2 or 3.
     */
    public static final String ACO_DEF_LOV_COMBO_BOX = "S:1";

    public static final String ACO_DEF_LOV_CHECK_BOX = "S:2";

    public static final String ACO_DEF_LOV_TOGGLE_BOX = "S:3";

    /*
     * defines for Alternate Field Layout objects
     */
    public static final String AFL_DEF_HORIZONTAL = "h:"; // AFL_horizontal wide

    public static final String AFL_DEF_VERTICAL_NARROW = "v:"; // AFL_vertical narrow

    /**
     * "h:" and "V:" also appear among the ACO_DEF codes, for the horizontal layout element and for
     * hidden, so a code string alone does not show which set it belongs to.
     */
    public static final String AFL_DEF_VERTICAL_WIDE = "V:"; // AFL_vertical wide

    /**
     * Dictionary options
     */
    public static final int DICT_IS_DISPLAY_OPT = 0x4000;

    /**
     * Attribute options are bits in one int; for example MANDATORY | UNIQUE is 0x0014. Values are
     * not declared in ascending order: LOCALIZED (0x400000) comes before HIDDEN (0x100000).
     */
    public static final int VLA = 0x0001;

    public static final int EVLA = 0x0002;

    public static final int MANDATORY = 0x0004;

    public static final int PROTECTED = 0x0008;

    public static final int UNIQUE = 0x0010;

    public static final int PROPAGATED = 0x0020;

    public static final int LOCAL_VALUE = 0x0040;

    public static final int REFERENCE = 0x0080;

    public static final int USER_BUTTON = 0x0100;

    public static final int DEFAULTVALUE = 0x0400;

    public static final int DEFAULTVALUE_IS_FIXED = 0x0800;

    public static final int DEFAULTVALUE_2 = 0x1000;

    public static final int DEFAULTVALUE_2_IS_FIXED = 0x2000;

    /**
     * Same value as DICT_IS_DISPLAY_OPT (0x4000), so a test with either constant checks the same
     * bit.
     */
    public static final int IS_DISPLAY_OPT = 0x4000;

    public static final int ENCRYPTED = 0x8000;

    public static final int MINENABLED = 0x10000;

    public static final int MAXENABLED = 0x20000;

    public static final int MIN2ENABLED = 0x40000;

    public static final int MAX2ENABLED = 0x80000;

    public static final int LOCALIZED = 0x400000;

    public static final int HIDDEN = 0x100000;

    public static final int AUTO_COMPUTE = 0x200000;

    public static final int APPLICABILITY_1 = 0x2000000;

    public static final int APPLICABILITY_2 = 0x4000000;

    public static final int APPLICABILITY_3 = 0x8000000;

    public static final int APPLICABILITY_4 = 0x10000000;

    public static final int APPLICABILITY_5 = 0x20000000;

    /**
     * 0x2000000 + 0x4000000 + 0x8000000 + 0x10000000 + 0x20000000 gives 0x3E000000, so (opts &
     * ALL_APPLICABILITIES) != 0 is true when any of the five is set.
     */
    public static final int ALL_APPLICABILITIES = (APPLICABILITY_1 | APPLICABILITY_2 | APPLICABILITY_3
            | APPLICABILITY_4 | APPLICABILITY_5);

    /**
     * Bit 30 is the highest bit that keeps an int positive; the next bit up would make the value
     * negative.
     */
    public static final int HAS_DEPENDENTS = 0x40000000;

    public static final int DICT_METADATA_BEGINING_INDEX = 1979;

    /**
     * Because the load mode is 0, testing it with & always gives 0, so it has to be checked with
     * ==.
     */
    public static final int AUTO_COMPUTE_LOAD_MODE = 0x00000000;

    public static final int AUTO_COMPUTE_CREATE_MODE = 0x00000001;

    public static final int AUTO_COMPUTE_EDIT_MODE = 0x00000002;

    public static final int DECIMAL_PRECISION = 10;

    public static final String ICS_CLASSIFIABLE_TYPES = "ICS_classifiable_types";

    public static final String ICS_OVERRIDE_UNIT_DEFINITION_PRECISION = "ICS_override_unit_definition_precision";

    /**
     * Lower-case literals, equal to what Boolean.toString returns for true and false.
     */
    public static final String TRUE = "true";

    public static final String FALSE = "false";

    /**
     * Unit conversion
     */
    public static final String METRIC_SYSTEM_STRING = "m";

    /**
     * Short unit-system codes that stand beside UNITSYSTEM_METRIC (0) and UNITSYSTEM_NONMETRIC
     * (1).
     */
    public static final String NON_METRIC_SYSTEM_STRING = "nm";

    public static final String LABEL_STRING = "label";

    public static final String MEASURE_STRING = "measure";

    /**
     * Class util constants
     */
    public static final int CLASS_ATTR_MAX_LENGTH = 80;

    public static final int CLASS_ATTR_DISP_LENGTH = 30;

    /**
     * One less than IDENTIFIER_SIZE (32), while the attribute display length of 30 is shorter than
     * the maximum of 80.
     */
    public static final int CLASS_ID_SIZE = 31;

    /**
     * Holds a fully qualified Java class name as a plain string, so comparing against it does not
     * require that class to be loaded.
     */
    public static final String MRM_APPLICATION_ID = "com.teamcenter.rac.cme.mrm.MRMApplication";
}
