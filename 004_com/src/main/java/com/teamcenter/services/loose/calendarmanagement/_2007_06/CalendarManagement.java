package com.teamcenter.services.loose.calendarmanagement._2007_06;

public interface CalendarManagement
{
    public class CalendarUpdate
    {
    }

    public class CreateCalendarResponse
    {
    }
}
