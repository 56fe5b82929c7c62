package com.teamcenter.rac.charts.resourcegraph;

import java.util.Calendar;

/**
 * Tells a resource graph which days are working days, so the others are shaded.
 */
public interface ICalendarBackground
{
    public boolean isWorkingDay(Calendar date);

    /**
     * The day is given as its day of the year.
     */
    public boolean isWorkingDay(int dayOfYear);
}
