package com.teamcenter.services.loose.calendarmanagement._2008_06;

public interface CalendarManagement
{
    public class CalendarContainer
    {
    }

    public class CalendarUpdate
    {
    }
}
