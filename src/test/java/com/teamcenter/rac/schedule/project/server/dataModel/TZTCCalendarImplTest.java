package com.teamcenter.rac.schedule.project.server.dataModel;

import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarEvent;
import com.teamcenter.rac.schedule.project.common.dataModel.TCDate;
import com.teamcenter.rac.schedule.project.common.dataModel.TimeRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

/**
 * A schedule calendar as the schedule manager builds it from the server's calendar (seven day
 * ranges, Sunday first, plus dated exceptions) and the dates it computes from task durations.
 */
public class TZTCCalendarImplTest
{
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    @Test
    public void durationsWalkWorkingHoursOnly()
    {
        TZTCCalendarImpl cal = calendar(Collections.<TCCalendarEvent> emptyList());

        // Monday 8:00 plus two working days of 8 hours ends Tuesday 17:00.
        assertEquals(at(2026, 1, 6, 17, 0), cal.findEndDate(calendarAt(2026, 1, 5, 8, 0), 960).getTimeInMillis());
        // Friday 16:00 plus 2 hours goes over the weekend to Monday 9:00.
        assertEquals(at(2026, 1, 12, 9, 0), cal.findEndDate(calendarAt(2026, 1, 9, 16, 0), 120).getTimeInMillis());
        // Backwards from Monday 9:00 by the same 2 hours gives Friday 16:00 again.
        assertEquals(at(2026, 1, 9, 16, 0), cal.findStartDate(calendarAt(2026, 1, 12, 9, 0), 120).getTimeInMillis());
        // Monday 13:00 to Wednesday 10:00: 240 + 480 + 120 working minutes.
        assertEquals(840, cal.getFullDuration(calendarAt(2026, 1, 5, 13, 0), calendarAt(2026, 1, 7, 10, 0)));
    }

    @Test
    public void exceptionDayOverridesTheWeekday()
    {
        // Tuesday is a holiday (no ranges), Saturday a half working day.
        TCCalendarEvent holiday = new TCCalendarEventImpl(11, 1, new TCDate(6, 0, 2026), new ArrayList<TimeRange>());
        TCCalendarEvent saturday = new TCCalendarEventImpl(12, 1, new TCDate(10, 0, 2026), ranges(480, 720));
        TZTCCalendarImpl cal = calendar(Arrays.asList(holiday, saturday));

        assertEquals(0, cal.getMinutesOnDay(calendarAt(2026, 1, 6, 0, 0)));
        assertEquals(240, cal.getMinutesOnDay(calendarAt(2026, 1, 10, 0, 0)));
        assertEquals(at(2026, 1, 7, 17, 0), cal.findEndDate(calendarAt(2026, 1, 5, 8, 0), 960).getTimeInMillis());
        assertEquals(at(2026, 1, 10, 10, 0), cal.findEndDate(calendarAt(2026, 1, 9, 16, 0), 180).getTimeInMillis());
    }

    @Test
    public void workingDayIsJudgedInTheCalendarsZone()
    {
        TZTCCalendarImpl cal = calendar(Collections.<TCCalendarEvent> emptyList());
        TimeZone auckland = TimeZone.getTimeZone("Pacific/Auckland");

        // Saturday 9:00 in Auckland is Friday 20:00 UTC, a working day of the calendar.
        Calendar saturday = Calendar.getInstance(auckland);
        saturday.setTimeInMillis(at(2026, 1, 9, 20, 0));
        assertEquals(true, cal.isWorkingDay(saturday));
        // Monday 8:00 in Auckland is Sunday 19:00 UTC: no working day, so no early start.
        Calendar monday = Calendar.getInstance(auckland);
        monday.setTimeInMillis(at(2026, 1, 11, 19, 0));
        assertEquals(-1, cal.getEarlyStart(monday));
    }

    /** Monday to Friday 8:00-12:00 and 13:00-17:00, no work on the weekend. */
    @SuppressWarnings("unchecked")
    private static TZTCCalendarImpl calendar(List<TCCalendarEvent> events)
    {
        List<TimeRange>[] week = new List[7];
        week[0] = new ArrayList<TimeRange>();
        week[6] = new ArrayList<TimeRange>();
        for (int day = 1; day <= 5; day++)
        {
            week[day] = ranges(480, 720, 780, 1020);
        }
        TCCalendarProxyImpl proxy = new TCCalendarProxyImpl(1, "Base", "", week, 0, "UTC", events);
        return new TZTCCalendarImpl(UTC, proxy);
    }

    private static List<TimeRange> ranges(int... minutes)
    {
        List<TimeRange> list = new ArrayList<TimeRange>();
        for (int i = 0; i < minutes.length; i += 2)
        {
            list.add(new TimeRangeImpl(minutes[i], minutes[i + 1]));
        }
        return list;
    }

    private static Calendar calendarAt(int year, int month, int day, int hour, int minute)
    {
        Calendar c = Calendar.getInstance(UTC);
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c;
    }

    private static long at(int year, int month, int day, int hour, int minute)
    {
        return calendarAt(year, month, day, hour, minute).getTimeInMillis();
    }
}
