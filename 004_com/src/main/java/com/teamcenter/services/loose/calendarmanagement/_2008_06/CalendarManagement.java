/*
 * Declares createCalendars and updateCalendars over this interface's own container and update
 * types, reusing CreateCalendarResponse from another calendar interface as the creation result.
 */
package com.teamcenter.services.loose.calendarmanagement._2008_06;

import com.teamcenter.soa.client.model.ServiceData;

public interface CalendarManagement
{
    public com.teamcenter.services.loose.calendarmanagement._2007_06.CalendarManagement.CreateCalendarResponse createCalendars(CalendarManagement.CalendarContainer[] calendarContainers);

    public ServiceData updateCalendars(CalendarManagement.CalendarUpdate[] calendarUpdates);

    public class CalendarContainer
    {
    }

    public class CalendarUpdate
    {
    }
}
