/*
 * Data holders: arrays start empty, while Calendar and component fields stay null until a caller
 * or the server sets them.
 */
package com.teamcenter.services.rac.calendarmanagement._2007_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTCCalendarEvent;
import java.util.Calendar;

/**
 * Stand-in for CalendarManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface CalendarManagement
{
    public class CalendarEventData
    {
        public Calendar eventExpiryDate;
        public CalendarManagement.RangeData[] eventRanges = new CalendarManagement.RangeData[0];
        public int eventType;
        public Calendar firstRecurEnd;
        public Calendar firstRecurStart;
        public int numRecurrences;
    }

    public class CalendarResponse
    {
        public TCComponent calendar;
    }

    public class CreateCalendarResponse
    {
        public CalendarManagement.CalendarResponse[] calendarResponse = new CalendarManagement.CalendarResponse[0];
        public ServiceData serviceData;
    }

    public class ModifyCalendarEvent
    {
        public TCComponentTCCalendarEvent event;
        public CalendarManagement.CalendarEventData eventAttributes = new CalendarManagement.CalendarEventData();
    }

    public class RangeData
    {
        public int endRange;
        public int startRange;
    }
}
