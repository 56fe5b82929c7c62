/*
 * Integer type codes that StringValuePair stores next to each value. Its typed constructors pick
 * codes STRING_TYPE through CAL_TYPE from the Java argument type. The remaining codes are set only
 * when the three-argument constructor is given them explicitly.
 */
package com.teamcenter.rac.schedule.project.scheduling;

public interface StringValueConstants
{
     public static final int UNKNOWN_TYPE = -1;
     public static final int STRING_TYPE = 1;
     public static final int INTEGER_TYPE = 2;
     public static final int LONG_TYPE = 3;
     public static final int DOUBLE_TYPE = 4;
     public static final int FLOAT_TYPE = 5;
     public static final int BOOLEAN_TYPE = 6;
     public static final int DATE_TYPE = 7;
     public static final int CAL_TYPE = 8;
     public static final int NULL_TYPE = 9;

     public static final int TYPED_REF_TYPE = 10;
     public static final int UNTYPED_REF_TYPE = 11;
     public static final int EXTERNAL_REF_TYPE = 12;

    public static final int LONG_STRING_TYPE = 13;

    public static final int OTHER_TYPE = 100;

}
