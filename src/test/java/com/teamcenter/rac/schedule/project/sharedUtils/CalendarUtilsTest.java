package com.teamcenter.rac.schedule.project.sharedUtils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/**
 * A task bar dragged in the Gantt chart moves by the whole days between its old and new start.
 */
public class CalendarUtilsTest
{
    @Test
    public void daysAcrossTheEndOfDaylightTimeAreWholeDays()
    {
        TimeZone newYork = TimeZone.getTimeZone("America/New_York");
        Calendar friday = Calendar.getInstance(newYork);
        friday.clear();
        friday.set(2025, Calendar.OCTOBER, 31, 10, 0);
        // the clocks go back on Sunday 2 November, so the span holds one hour more than three days
        Calendar monday = (Calendar) friday.clone();
        monday.set(2025, Calendar.NOVEMBER, 3, 10, 0);

        assertEquals(3, CalendarUtils.getDaysBetween(friday.getTime(), monday.getTime(), false, newYork));
    }
}
