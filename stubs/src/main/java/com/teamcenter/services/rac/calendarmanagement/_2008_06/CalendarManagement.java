/*
 * Data holders for creating and updating calendars: CalendarContainer feeds createCalendars and
 * CalendarUpdate feeds updateCalendars in CalendarManagementService, reusing the event and range
 * structures of the 2007_06 release. Arrays start empty; CalendarUpdate starts with an empty
 * CalendarData, but CalendarContainer's tccalendarAttributes starts null.
 */
package com.teamcenter.services.rac.calendarmanagement._2008_06;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCComponentTCCalendarEvent;

/**
 * Stand-in for CalendarManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface CalendarManagement
{
    public class CalendarContainer
    {
        public com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.CalendarEventData[] newEvents = new com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.CalendarEventData[0];
        public CalendarManagement.CalendarData tccalendarAttributes;
    }

    public class CalendarData
    {
        public TCComponentTCCalendar baseCalendar;
        public String description = "";
        public com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.RangeData[] friRanges = new com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.RangeData[0];
        public com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.RangeData[] monRanges = new com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.RangeData[0];
        public String name = "";
        public com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.RangeData[] satRanges = new com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.RangeData[0];
        public TCComponentSchedule schedule;
        public TCComponent source;
        public com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.RangeData[] sunRanges = new com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.RangeData[0];
        public com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.RangeData[] thuRanges = new com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.RangeData[0];
        public String timeZone = "";
        public com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.RangeData[] tueRanges = new com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.RangeData[0];
        public int type;
        public com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.RangeData[] wedRanges = new com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.RangeData[0];
    }

    public class CalendarUpdate
    {
        public TCComponentTCCalendar calendar;
        public CalendarManagement.CalendarData calendarAttributes = new CalendarManagement.CalendarData();
        public com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.CalendarEventData[] eventsToAdd = new com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.CalendarEventData[0];
        public TCComponentTCCalendarEvent[] eventsToDelete = new TCComponentTCCalendarEvent[0];
        public com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.ModifyCalendarEvent[] eventsToUpdate = new com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.ModifyCalendarEvent[0];
    }
}
