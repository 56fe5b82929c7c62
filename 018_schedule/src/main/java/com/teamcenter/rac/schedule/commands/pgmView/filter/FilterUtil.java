/*
 * Static helpers that normalise column types and filter conditions for comparisons.
 * getImplementedDataType folds JDBC type codes into a few handled categories.
 * getPrecisionForNumericType picks a numeric tolerance from the original code. getConditionType
 * turns an operator string into one of the FILT_ codes. The class holds no state besides
 * constants.
 */
package com.teamcenter.rac.schedule.commands.pgmView.filter;

import java.sql.Types;

public class FilterUtil {

    /**
     * Operator strings recognised by getConditionType; matching is exact and case-sensitive, so
     * "between" is not BETWEEN.
     */
    public static final String  CRITERIA_GREATER_THAN           = ">";
    public static final String  CRITERIA_LESS_THAN              = "<";
    public static final String  CRITERIA_EQUAL_TO               = "=";
    public static final String  CRITERIA_GREATER_THAN_EQUAL_TO  = ">=";
    public static final String  CRITERIA_LESS_THAN_EQUAL_TO     = "<=";
    public static final String  CRITERIA_NOT_EQUAL_TO           = "!=";
    public static final String  CRITERIA_BETWEEN                = "BETWEEN";

    /**
     * Codes returned by getConditionType, which returns -1 for any other string.
     */
    public static final int     FILT_EQ                         = 0;
    public static final int     FILT_NOTEQ                      = 1;
    public static final int     FILT_LT                         = 2;
    public static final int     FILT_GT                         = 3;
    public static final int     FILT_LTEQ                       = 4;
    public static final int     FILT_GTEQ                       = 5;
    public static final int     FILT_BET                        = 6;
    public static final String  FIL_LINE_DELIM                  = "**";
    public static final String  FIL_VAL_DELIM                   = "$$";
    /**
     * Tolerances: zero for the integer types, 0.01 for every other code, numeric or not.
     */
    private static double       NO_PRECISION                    = 0d;
    private static double       PRECISION                       = 0.01d;


    /**
     * Folds BIT and BOOLEAN to BOOLEAN, the numeric codes to DOUBLE, and CHAR and LONGVARCHAR to
     * VARCHAR, and keeps DATE, TIME and TIMESTAMP; any other code is returned unchanged, e.g.
     * Types.INTEGER (4) becomes Types.DOUBLE (8) while Types.BLOB stays BLOB.
     */
    public static int getImplementedDataType(int sqlDataType) {

        int implementedType = sqlDataType;

        switch (sqlDataType) {

        case Types.BIT:
            implementedType = Types.BOOLEAN;
            break;

        case Types.BIGINT:
            implementedType = Types.DOUBLE;
            break;

        case Types.LONGVARCHAR:
            implementedType = Types.VARCHAR;
            break;

        case Types.CHAR:
            implementedType = Types.VARCHAR;
            break;

        case Types.NUMERIC:
            implementedType = Types.DOUBLE;
            break;

        case Types.DECIMAL:
            implementedType = Types.DOUBLE;
            break;

        case Types.INTEGER:
            implementedType = Types.DOUBLE;
            break;

        case Types.FLOAT:
            implementedType = Types.DOUBLE;
            break;

        case Types.DOUBLE:
            implementedType = Types.DOUBLE;
            break;

        case Types.VARCHAR:
            implementedType = Types.VARCHAR;
            break;

        case Types.BOOLEAN:
            implementedType = Types.BOOLEAN;
            break;

        case Types.DATE:
            implementedType = Types.DATE;
            break;

        case Types.TIME:
            implementedType = Types.TIME;
            break;

        case Types.TIMESTAMP:
            implementedType = Types.TIMESTAMP;
            break;
        }

        return implementedType;

    }


    /**
     * Expects the original JDBC code: after getImplementedDataType an INTEGER has become DOUBLE
     * and would get 0.01 instead of 0. The case labels are the java.sql.Types values named in each
     * comment.
     */
    public static double getPrecisionForNumericType(int sqlDataType) {

        double tolerance = PRECISION;
        switch (sqlDataType) {

        case -5:     //Types.BIGINT:
            tolerance = NO_PRECISION;
            break;

        case 2:     //Types.NUMERIC:
            tolerance = PRECISION;
            break;

        case 3:     //Types.DECIMAL:
            tolerance = PRECISION;
            break;

        case 4:     //Types.INTEGER:
            tolerance = NO_PRECISION;
            break;

        case 6:     //Types.FLOAT:
            tolerance = PRECISION;
            break;

        case 8:     //Types.DOUBLE:
            tolerance = PRECISION;
            break;
        }

        return tolerance;
    }


    /**
     * Compares the whole string, so ">=" maps to FILT_GTEQ (5) rather than FILT_GT; an unknown
     * operator gives -1 and a null condition throws NullPointerException.
     */
    public static int getConditionType(String condition) {

        if (condition.equals(CRITERIA_EQUAL_TO))
            return FilterUtil.FILT_EQ;

        else if (condition.equals(CRITERIA_NOT_EQUAL_TO))
            return FilterUtil.FILT_NOTEQ;

        else if (condition.equals(CRITERIA_BETWEEN))
            return FilterUtil.FILT_BET;

        else if (condition.equals(CRITERIA_GREATER_THAN))
            return FilterUtil.FILT_GT;

        else if (condition.equals(CRITERIA_GREATER_THAN_EQUAL_TO))
            return FILT_GTEQ;

        else if (condition.equals(CRITERIA_LESS_THAN))
            return FilterUtil.FILT_LT;

        else if (condition.equals(CRITERIA_LESS_THAN_EQUAL_TO))
            return FilterUtil.FILT_LTEQ;

        else
            return -1;
    }

}
