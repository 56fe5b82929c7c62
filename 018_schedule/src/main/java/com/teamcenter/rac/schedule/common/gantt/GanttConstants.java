/*
 * Two groups of shared int codes: timescale choices numbered from 0 and detail levels numbered
 * from 1.
 */
package com.teamcenter.rac.schedule.common.gantt;

public interface GanttConstants
{
    // Timescale constants
    public static final int YEARS_MONTH         = 0;
    public static final int QTRS_MONTHS         = 1;
    public static final int MONTHS_WEEKS        = 2;
    public static final int WEEKS_DAYS          = 3;

    /**
     * Detail codes start at 1, so their values do not line up with the timescale codes.
     */
    public static final int DETAIL_PROJECTS                     = 1;
    public static final int DETAIL_PROJECTS_AND_LEVEL1_TASKS	= 2;
    public static final int DETAIL_PROJECTS_AND_ALL_TASKS       = 3;
    public static final int DETAIL_PROJECTS_AND_LEVEL1_TASKS_DATE = 4;
}
