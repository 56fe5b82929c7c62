package com.teamcenter.services.loose.calendarmanagement._2007_01;

public interface CalendarManagement
{
    public class CalendarContainer
    {
    }

    public class GetTCCalendarData
    {
    }

    public class NewTCCalendar
    {
    }

    public class TCCalendarModification
    {
    }

    public class TCCalendarResponse
    {
    }

    public class TCCalendarUpdate
    {
    }
}
