/*
 * Names the integer error codes used by this package as constants, so callers compare or report
 * codes by name. Most values are the base 71000 plus an offset below 1000. SML_ names fill the
 * lowest offsets, and a block without that prefix runs from 71501 to 71524. The last three values
 * lie outside that range. Every shown value is distinct. These are compile-time constants, so Java
 * copies their values into the classes that use them, and a changed value only reaches those
 * classes once they are recompiled.
 */
package com.teamcenter.rac.kernel.ics;

public abstract interface ICSErrors
{
  /**
   * The other constants are written as literals rather than as this base plus an offset, so
   * changing the base moves none of them; for example, SML_NO_COMMAND is 71000 + 1 by value only.
   */
  public static final int ICS_ERROR_BASE = 71000;
  /**
   * The SML_ run climbs one at a time from 71001 to 71065, except that no constant here holds
   * 71008.
   */
  public static final int SML_NO_COMMAND = 71001;
  public static final int SML_MISSING_PARAMETER = 71002;
  public static final int SML_INCONSISTENT_PARAMETER = 71003;
  public static final int SML_INVALID_OPTION = 71004;
  public static final int SML_UNSUPPORTED_FUNCTION = 71005;
  public static final int SML_UNKNOWN_FUNCTION = 71006;
  public static final int SML_NO_CLASS_INSTANCE = 71007;
  public static final int SML_ATTR_NOT_IN_USE = 71009;
  public static final int SML_INVALID_UNCT = 71010;
  public static final int SML_ATTR_NOT_IN_CLASS = 71011;
  public static final int SML_ATTR_NOT_UNIQUE = 71012;
  public static final int SML_VALUE_NOT_AVAILABLE = 71013;
  public static final int SML_INVALID_VALUE = 71014;
  public static final int SML_OUT_OF_MEMORY = 71015;
  public static final int SML_NO_FREE_ATTR = 71016;
  public static final int SML_ID_NOT_UNIQUE = 71017;
  public static final int SML_NOT_LOADED = 71018;
  public static final int SML_NOT_LOCKED = 71019;
  public static final int SML_IN_FORMAT = 71020;
  public static final int SML_INVALID_RANGE_DEF = 71021;
  public static final int SML_BEFORE_FIRST_INSTANCE = 71022;
  public static final int SML_BEHIND_LAST_INSTANCE = 71023;
  public static final int SML_NO_INSTANCE_FOUND = 71024;
  public static final int SML_UNKNOWN_PARAMETER = 71025;
  public static final int SML_UNSUPPORTED_OBJECT = 71026;
  public static final int SML_READING_FILE = 71027;
  public static final int SML_NO_ENQUIRY_CREATED = 71028;
  public static final int SML_TO_MANY_VALUES = 71029;
  public static final int SML_INVALID_USERNAME = 71030;
  public static final int SML_INVALID_PASSWORD = 71031;
  public static final int SML_ALREADY_SET = 71032;
  public static final int SML_CLASS_NOT_SET = 71033;
  public static final int SML_SUBCLASS_NOT_SET = 71034;
  public static final int SML_LOCKED_BY_OTHER_USER = 71035;
  public static final int SML_INVALID_PRIVILEGES = 71036;
  public static final int SML_INVALID_CIM_FILE = 71037;
  public static final int SML_NAMED_REF_EXISTS = 71038;
  public static final int SML_INSTANCE_MODIFIED = 71039;
  public static final int SML_UNABLE_TO_OPEN_FILE = 71040;
  public static final int SML_NO_SUBCLASS_INSTANCE = 71041;
  public static final int SML_DB_TABLE_NOT_AVAILABLE = 71042;
  public static final int SML_DBC_ID_NOT_OPEN = 71043;
  public static final int SML_MISSING_ENVIRONMENT = 71044;
  public static final int SML_INSTANCE_NOT_UNIQUE = 71045;
  public static final int SML_ONLY_SUBSET_LOADED = 71046;
  public static final int SML_INVALID_DBC_ID = 71047;
  public static final int SML_PROCESSING_UCL_FUNCTION = 71048;
  public static final int SML_INVALID_PARAMETER = 71049;
  public static final int SML_UNSUPPORTED_OPERATOR = 71050;
  public static final int SML_CLASS_NOT_FOUND = 71051;
  public static final int SML_SUBCLASS_NOT_FOUND = 71052;
  public static final int SML_STXT_NOT_FOUND = 71053;
  public static final int SML_UNCT_NOT_FOUND = 71054;
  public static final int SML_UNABLE_TO_DELETE_NODE = 71055;
  public static final int SML_UNABLE_TO_COPY_FILE = 71056;
  public static final int SML_UNABLE_TO_RENAME_FILE = 71057;
  public static final int SML_UNABLE_TO_DELETE_FILE = 71058;
  public static final int SML_MODULE_NOT_INITIALIZED = 71059;
  public static final int SML_CANT_SET_PARENT = 71060;
  public static final int SML_NO_ACCESS = 71061;
  public static final int SML_WRITE_ACCESS = 71062;
  public static final int SML_CLASS_INSTANTIATED = 71063;
  public static final int SML_CLASS_IS_SUBCLASSED = 71064;
  public static final int SML_NO_DEFAULT_VIEW = 71065;
  /**
   * From here, the SML_ codes use scattered offsets (171, 177, 181 to 183, 191, 192, 194) rather
   * than a consecutive run.
   */
  public static final int SML_ERR_ATTR_IN_DESCENDANTS = 71171;
  public static final int SML_ERR_DBINDEX_IS_IN_USE = 71177;
  public static final int SML_ERR_PLMXML_UPDATE_PARENT = 71181;
  public static final int SML_ERR_PLMXML_ADD_CLASSATTR = 71182;
  public static final int SML_ERR_OBJECT_IS_A_STUB = 71183;
  public static final int SML_ERR_VIEW_ATTR_NOT_IN_SYNC_WITH_CLASS = 71191;
  public static final int SML_ERR_ANNOTATION_NOT_UNIQUE = 71192;
  public static final int SML_ID_WITH_INVALID_CHARS = 71194;
  /**
   * The two format codes sit at offsets 356 and 368, far above the other SML_ values.
   */
  public static final int SML_ERR_FORMAT_TOO_MANY_DIGITS_BEFORE = 71356;
  public static final int SML_ERR_FORMAT_TOO_MANY_DIGITS_AFTER = 71368;
  /**
   * The second block runs consecutively from 71501 to 71524 and has no SML_ prefix.
   */
  public static final int FIND_RELATION_FAILED = 71501;
  public static final int WSO_ALREADY_CLASSIFIED = 71502;
  public static final int CANNOT_CLASSIFY_WSO = 71503;
  public static final int WSO_NOT_CLASSIFIED = 71504;
  public static final int RELATION_TYPE_DOES_NOT_EXIST = 71505;
  public static final int INVALID_WSO = 71506;
  public static final int INVALID_TAG = 71507;
  public static final int CANNOT_ADD_IMAGE_TO_TYPE = 71508;
  public static final int INVALID_ICO = 71509;
  public static final int EMPTY_RESOURCE_ID = 71510;
  public static final int EMPTY_NAME = 71511;
  public static final int INVALID_GROUP = 71512;
  public static final int INVALID_CLASS = 71513;
  public static final int INVALID_VIEW = 71514;
  public static final int INVALID_CLASS_ID = 71515;
  public static final int INVALID_VIEW_ID = 71516;
  public static final int INVALID_UNCT = 71517;
  public static final int INVALID_FORMAT = 71518;
  public static final int INVALID_ATTRIBUTE = 71519;
  public static final int ICO_DOES_NOT_EXIST = 71520;
  public static final int WSO_DOES_NOT_EXIST = 71521;
  public static final int MISMATCH_IN_ID = 71522;
  public static final int INVALID_CONFIG_FIELD_STRING = 71523;
  public static final int ICO_ALREADY_CLASSIFYING = 71524;
  /**
   * These three values do not follow the 71000 base, so range checks based on ICS_ERROR_BASE would
   * not include them.
   */
  public static final int CLASS_ID_NOT_UNIQUE = 515106;
  public static final int CREATE_GRAPHICS_UPDATE_UNDO = 670024;
  public static final int CREATE_GRAPHICS_SYNTAX = 1050006;
}
