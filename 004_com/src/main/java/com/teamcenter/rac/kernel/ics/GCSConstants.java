/*
 * Holds the string constants for connection types: compare-criteria operators, shape and direction
 * codes, and preference id prefixes. All values are strings, so they must be compared with equals
 * rather than ==.
 */
package com.teamcenter.rac.kernel.ics;

//**********************************************************************
/**
 * Constants class
 */
//**********************************************************************

public interface GCSConstants {
  // compare criteria
  public static final String GCS_CC_OP_EMPTY = "";
  public static final String GCS_CC_OP_NA = "n.a.";
  public static final String GCS_CC_OP_EQ = "=";
  public static final String GCS_CC_OP_NE = "<>";
  public static final String GCS_CC_OP_LT = "<";
  public static final String GCS_CC_OP_LE = "<=";
  public static final String GCS_CC_OP_GT = ">";
  public static final String GCS_CC_OP_GE = ">=";
  public static final String GCS_CC_OP_FACT = "Fact.";
  public static final String GCS_CC_OP_DIFF = "Diff.";
  /**
   * Index 0 holds the empty operator and index 1 holds "n.a.", ahead of the six relational
   * operators and the "Fact." and "Diff." entries, so any stored position in this array depends on
   * this order.
   */
  public static final String GCS_CC_OPERATORS[] = new String[] {
    GCS_CC_OP_EMPTY, GCS_CC_OP_NA, GCS_CC_OP_EQ, GCS_CC_OP_NE,
    GCS_CC_OP_LT, GCS_CC_OP_LE, GCS_CC_OP_GT, GCS_CC_OP_GE,
    GCS_CC_OP_FACT, GCS_CC_OP_DIFF
  };

  // shapes
  public static final String GCS_SHAPE_PLUG = "1";
  /**
   * Shapes are the digit strings "1" to "3", not ints, so a parsed number must be turned back into
   * a string before it is compared.
   */
  public static final String GCS_SHAPE_SOCKET = "2";
  public static final String GCS_SHAPE_NEUTRAL = "3";

  // ict directions
  public static final String GCS_DIR_UPWARDS = "1";
  public static final String GCS_DIR_DOWNWARDS = "2";

  // Preference ids
  public static final String GCS_PREF_GCS_CT = "GCS_CT_";
  public static final String GCS_PREF_GCS_CPD = "GCS_CPD_";
  public static final String GCS_PREF_GCS_CP = "GCS_CP_";
    
}
