/*
 * String constants and integer event codes for the schedule module; codes 1 to 8 are consecutive,
 * while the component-change and other-event codes sit apart at 50 and 100.
 */
package com.teamcenter.rac.schedule;

public class ScheduleManagerConstants
{
    public static final String BLANK = "";

    public static final String HOUR = "h";

    public static final String BLANKSPACE = " ";

    public static final int AIF_PROPERTY_CHANGE_EVENT = 1;

    public static final int AIF_DELETE_EVENT = 2;

    public static final int AIF_REMOVE_CHILD_EVENT = 3;

    public static final int AIF_ADD_CHILD_EVENT = 4;

    public static final int AIF_CREATE_EVENT = 5;

    public static final int AIF_CHILD_COUNT_CHANGE_EVENT = 6;

    public static final int AIF_COMPONENT_CHANGE_PARENT_EVENT = 7;

    public static final int AIF_CUT_PASTE_CHANGE_EVENT = 8;

    public static final int AIF_COMPONENT_CHANGE_EVENT = 50;

    public static final int AIF_OTHER_EVENT = 100;   
    
}
