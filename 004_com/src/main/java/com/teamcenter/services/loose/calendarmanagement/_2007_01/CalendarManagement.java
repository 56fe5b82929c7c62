/*
 * Declares the TC calendar operations: create, get, modify and update each take an array of their
 * own input struct and return TCCalendarResponse, while delete takes model objects and returns
 * ServiceData. The nested classes declare no fields, and CalendarContainer here is a separate type
 * from the containers in the other calendar interfaces.
 */
package com.teamcenter.services.loose.calendarmanagement._2007_01;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

public interface CalendarManagement
{
    public CalendarManagement.TCCalendarResponse createTCCalendars(CalendarManagement.NewTCCalendar[] newTCCalendars);

    public ServiceData deleteTCCalendars(ModelObject[] modelObjects);

    public CalendarManagement.TCCalendarResponse getTCCalendars(CalendarManagement.GetTCCalendarData[] getTCCalendarDatas);

    public CalendarManagement.TCCalendarResponse modifyTCCalendars(CalendarManagement.TCCalendarModification[] tCCalendarModifications);

    public CalendarManagement.TCCalendarResponse updateTCCalendars(CalendarManagement.TCCalendarUpdate[] tCCalendarUpdates);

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
