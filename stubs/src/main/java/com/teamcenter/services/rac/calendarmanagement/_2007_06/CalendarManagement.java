package com.teamcenter.services.rac.calendarmanagement._2007_06;

/**
 * Stand-in for CalendarManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface CalendarManagement
{
    public class CalendarEventData
    {
        public Object eventExpiryDate;
        public CalendarManagement.RangeData[] eventRanges = new CalendarManagement.RangeData[0];
        public Object eventType;
        public Object firstRecurEnd;
        public Object firstRecurStart;
        public int numRecurrences;
    }

    public class CreateCalendarResponse
    {
        public Object calendarResponse;
        public Object serviceData;
    }

    public class ModifyCalendarEvent
    {
        public Object event;
        public Object eventAttributes;
    }

    public class RangeData
    {
        public Object endRange;
        public Object startRange;
    }
}
