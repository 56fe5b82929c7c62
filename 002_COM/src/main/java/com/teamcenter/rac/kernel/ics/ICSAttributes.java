/*
 * Declares only int constants, grouped by name prefix into dictionary, key-LOV, class,
 * class-attribute, view, instance, create/modify, count and macro codes, with no methods or state.
 * Every group except the class-attribute one uses negative values. Several names in different
 * groups share one value, so the number alone cannot tell them apart and one switch statement
 * cannot hold case labels for both.
 */
package com.teamcenter.rac.kernel.ics;

public interface ICSAttributes
{

    /**
     * These are compile-time constants, so the Java compiler copies each value into the classes
     * that use it, and a changed number here reaches those classes only after they are recompiled.
     */
    public static final int DICTIONARY_ID = -400;
    public static final int DICTIONARY_NAME = -401;
    public static final int DICTIONARY_SHORTNAME = -402;
    public static final int DICTIONARY_ANNOTATION = -403;
    public static final int DICTIONARY_FORMAT1 = -404;
    public static final int DICTIONARY_UNIT1 = -405;
    public static final int DICTIONARY_FORMAT2 = -406;
    public static final int DICTIONARY_UNIT2 = -407;
    public static final int DICTIONARY_FLAGS = -408;
    public static final int DICTIONARY_DESCRIPTION = -409;
    public static final int DICTIONARY_COMMENT = -410;
    public static final int DICTIONARY_USER1 = -411;
    public static final int DICTIONARY_USER2 = -412;
    /**
     * The dictionary codes run from -400 to -412 and resume at -421 to -424, leaving -413 to -420
     * unassigned in this interface.
     */
    public static final int DICTIONARY_MIN_VALUE = -421;
    public static final int DICTIONARY_MAX_VALUE = -422;
    public static final int DICTIONARY_MIN_VALUE2 = -423;
    public static final int DICTIONARY_MAX_VALUE2 = -424;

    public static final int KEYLOV_ID = -430;
    public static final int KEYLOV_NAME = -431;
    public static final int KEYLOV_FLAGS = -432;
    public static final int KEYLOV_KEY = -433;
    public static final int KEYLOV_VALUE = -434;

    /*
     * convert the ID to a CODE (unique part of the ICS id only!)
     */
    public static final int KEYLOV_ID_TO_NUMBER = -439;

    /**
     * CLASS_CID holds -600, the same value as VIEW_CID and INSTANCE_CID.
     */
    public static final int CLASS_CID = -600;
    public static final int CLASS_TYPE = -601;
    public static final int CLASS_GROUP = -602;
    public static final int CLASS_PARENTS = -603;
    public static final int CLASS_ALL_PARENTS = -604;
    public static final int CLASS_ALIAS_NAMES = -605;
    public static final int CLASS_ALL_NAMES = -606;
    public static final int CLASS_NAME = -607;
    public static final int CLASS_SHORTNAME = -608;
    public static final int CLASS_IMAGE = -609;
    public static final int CLASS_USER1 = -612;
    public static final int CLASS_USER2 = -613;
    public static final int CLASS_DESCRIPTION = -614;
    /**
     * CLASS_COMMENT is -615, which CREATE_NAME below also uses.
     */
    public static final int CLASS_COMMENT = -615;
    public static final int CLASS_FLAGS = -629;
    /**
     * CLASS_UNIT is -630, shared with INSTANCE_UNIT_SYSTEM.
     */
    public static final int CLASS_UNIT = -630;
    public static final int CLASS_IS_GROUP = -631;
    public static final int CLASS_FLAG3 = -632;
    public static final int CLASS_FLAG4 = -633;

    /**
     * CLASS_DEPENDS_ON_CONFIG is -634, shared with INSTANCE_UNIT_SYSTEM_SEARCH.
     */
    public static final int CLASS_DEPENDS_ON_CONFIG = -634;

    /**
     * Unlike the other groups, the class-attribute codes are small positive numbers and are not
     * declared in ascending order.
     */
    public static final int CLASS_ATTR_INDEX = 1;
    public static final int CLASS_ATTR_CID = 26;
    public static final int CLASS_ATTR_ATTRID = 8;
    public static final int CLASS_ATTR_ID = 10;
    public static final int CLASS_ATTR_MIN = 19;
    public static final int CLASS_ATTR_MAX = 20;
    public static final int CLASS_ATTR_FLAG = 21;
    public static final int CLASS_ATTR_USER1 = 22;
    public static final int CLASS_ATTR_USER2 = 23;
    public static final int CLASS_ATTR_GROUPS = 24;
    public static final int CLASS_ATTR_NAME = 3;
    public static final int CLASS_ATTR_SHORTNAME = 2;
    /**
     * CLASS_ATTR_REFERENCE repeats the value 26 of CLASS_ATTR_CID, so both names stand for the
     * same code.
     */
    public static final int CLASS_ATTR_REFERENCE = 26;

    public static final int CLASS_ATTR_UNIT = 6;
    /**
     * CLASS_ATTR_UNIT2 is 24, the same value as CLASS_ATTR_GROUPS, and CLASS_ATTR_FORMAT2 takes
     * the next number, 25.
     */
    public static final int CLASS_ATTR_UNIT2 = 24;
    public static final int CLASS_ATTR_FORMAT = 7;
    public static final int CLASS_ATTR_FORMAT2 = 25;

    /**
     * VIEW_CSID, VIEW_CID, VIEW_SID and VIEW_FLAGS repeat the values of INSTANCE_CSID, CLASS_CID,
     * INSTANCE_SID and INSTANCE_FLAGS; the other view codes use -621 to -627 out of declaration
     * order.
     */
    public static final int VIEW_CSID = -611;
    public static final int VIEW_CID = -600;
    public static final int VIEW_SID = -620;
    public static final int VIEW_NAME = -621;
    public static final int VIEW_SHORTNAME = -622;
    public static final int VIEW_IMAGE = -623;
    public static final int VIEW_USER1 = -626;
    public static final int VIEW_USER2 = -627;
    public static final int VIEW_FLAGS = -624;
    public static final int VIEW_FLAG1 = -660;
    public static final int VIEW_FLAG2 = -661;
    public static final int VIEW_FLAG3 = -662;
    public static final int VIEW_FLAG4 = -663;

    public static final int INSTANCE_CSID = -611;
    public static final int INSTANCE_CSID_FORCE_RELOAD = -699;
    public static final int INSTANCE_UNIT_SYSTEM = -630;
    public static final int INSTANCE_UNIT_SYSTEM_SEARCH = -634;
    public static final int INSTANCE_OWNING_SITE = -554;
    /**
     * The INSTANCE_WSO_ codes use -570 to -578, except INSTANCE_WSO_UID, which is -589.
     */
    public static final int INSTANCE_WSO_UID = -589;
    public static final int INSTANCE_WSO_TYPE = -570;
    public static final int INSTANCE_WSO_ID = -571;
    public static final int INSTANCE_WSO_NAME = -572;
    public static final int INSTANCE_WSO_CURRENT_NAME = -573;
    public static final int INSTANCE_WSO_TYPE_TAG = -574;
    public static final int INSTANCE_WSO_ITEM_ID = -575;
    public static final int INSTANCE_WSO_CURRENT_ID = -576;
    public static final int INSTANCE_WSO_ITEM_REV_ID = -577;
    public static final int INSTANCE_WSO_CURRENT_REV_ID = -578;
    public static final int INSTANCE_UID = -591;
    public static final int INSTANCE_ID = -599;
    public static final int INSTANCE_EREF = -598;
    public static final int INSTANCE_IREF = -597;
    public static final int INSTANCE_CID = -600;
    public static final int INSTANCE_SID = -620;
    public static final int INSTANCE_FLAGS = -624;
    public static final int INSTANCE_ACCESS_FLAGS = -642;
    /**
     * The instance codes from -722 to -735 form one run with -725 and -727 to -729 left unused.
     */
    public static final int INSTANCE_RESOURCE_LIST = -722;
    public static final int INSTANCE_PROPAGATION_LIST = -723;
    public static final int INSTANCE_RELATED_OBJECTS = -724;
    public static final int INSTANCE_REVISION_RULE = -726;
    public static final int INSTANCE_TEMPLATE_PART_UID = -730;
    public static final int INSTANCE_TEMPLATE_PART_NAME = -731;
    public static final int INSTANCE_ICO_TYPE = -732;
    public static final int INSTANCE_IGNORE_MANDATORY = -733;
    public static final int INSTANCE_IGNORE_UNIQUE = -734;
    public static final int INSTANCE_IS_HIDDEN = -735;
    /**
     * The create and modify codes -615 to -619 sit next to VIEW_SID at -620, and CREATE_NAME
     * collides with CLASS_COMMENT at -615.
     */
    public static final int CREATE_NAME = -615;
    public static final int CREATE_DATE = -616;
    public static final int CREATE_GROUP = -617;
    public static final int MODIFY_NAME = -618;
    public static final int MODIFY_DATE = -619;

    public static final int NUM_HITS = -550;
    public static final int NUM_ATTR = -551;

    /**
     * These two codes lie far outside the other ranges, below -500000.
     */
    public static final int MTL_MACRO_NAME = -501019;
    public static final int MTL_MODEL_NAME = -501020;

    //CAPP macros
    public static final int MRL_WEIGHT_ATTRIBUTE = -40195;
    /**
     * CLASS_ATTR_VENDOR_REFERENCE_OBJECT_ID is negative, unlike the other CLASS_ATTR_ codes, and
     * sits in the -40000 range with the macro codes around it.
     */
    public static final int CLASS_ATTR_VENDOR_REFERENCE_OBJECT_ID = -40930;

    //Tools macros
    public static final int MRL_TOOL_DESCRIPTION_ATTRIBUTE = -45001;
    public static final int MRL_TOOL_TRACKING_POINT_TR_ATTRIBUTE = -45015;

    /**
     * The tool codes span -45001 to -45041 with gaps, so an added tool code needs a value not
     * already listed here.
     */
    public static final int MRL_MULTI_TOOL_ATTRIBUTE = -45040;
    public static final int MRL_CUTTER_ID_ATTRIBUTE = -45041;
}
