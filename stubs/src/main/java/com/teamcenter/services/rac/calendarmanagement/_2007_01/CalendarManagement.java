package com.teamcenter.services.rac.calendarmanagement._2007_01;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCComponentTCCalendarEvent;

/**
 * Stand-in for CalendarManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface CalendarManagement
{
    public class GetTCCalendarData
    {
        public TCComponent resource;
        public TCComponent schedule;
        public int type;
    }

    public class TCCalendarContainer
    {
        public TCComponentTCCalendarEvent[] events = new TCComponentTCCalendarEvent[0];
        public TCComponentTCCalendar tccalendar;
    }

    public class TCCalendarModification
    {
        public String action = "";
        public TCComponentTCCalendar scheduleTCCalendar;
    }

    public class TCCalendarResponse
    {
        public ServiceData serviceData;
        public CalendarManagement.TCCalendarContainer[] tccalendars = new CalendarManagement.TCCalendarContainer[0];
    }
}
