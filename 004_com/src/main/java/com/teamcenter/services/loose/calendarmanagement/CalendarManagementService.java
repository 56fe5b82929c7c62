/*
 * Abstract client facade joining three CalendarManagement interfaces; getService returns the REST
 * stub for a REST connection and throws IllegalArgumentException otherwise. The TC calendar
 * operations take arrays of the imported interface's structs, while createCalendars and
 * updateCalendars are each overloaded twice and told apart only by which interface's
 * CalendarContainer or CalendarUpdate array is passed.
 */
package com.teamcenter.services.loose.calendarmanagement;

import com.teamcenter.services.loose.calendarmanagement._2007_01.CalendarManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class CalendarManagementService implements com.teamcenter.services.loose.calendarmanagement._2007_01.CalendarManagement, com.teamcenter.services.loose.calendarmanagement._2007_06.CalendarManagement, com.teamcenter.services.loose.calendarmanagement._2008_06.CalendarManagement
{
    /**
     * Only the REST binding is served.
     */
    public static CalendarManagementService getService(Connection connection)
    {
        // The binding name is compared ignoring case.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new CalendarManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract CalendarManagement.TCCalendarResponse createTCCalendars(CalendarManagement.NewTCCalendar[] calendars);

    public abstract CalendarManagement.TCCalendarResponse getTCCalendars(CalendarManagement.GetTCCalendarData[] calendarData);

    public abstract CalendarManagement.TCCalendarResponse modifyTCCalendars(CalendarManagement.TCCalendarModification[] calendarData );

    public abstract CalendarManagement.TCCalendarResponse updateTCCalendars(CalendarManagement.TCCalendarUpdate[] calendarData);

    /**
     * Takes the model objects to delete and answers with ServiceData alone, with no response
     * struct.
     */
    public abstract ServiceData deleteTCCalendars(com.teamcenter.soa.client.model.ModelObject[] objects);

    /**
     * Both createCalendars overloads return the same response type and Java chooses between them
     * by the static type of the array argument, so a call passing a bare null literal is ambiguous
     * and does not compile without a cast.
     */
    public abstract com.teamcenter.services.loose.calendarmanagement._2007_06.CalendarManagement.CreateCalendarResponse createCalendars(com.teamcenter.services.loose.calendarmanagement._2007_06.CalendarManagement.CalendarContainer[] calendarContainer);

    /**
     * Both updateCalendars overloads return bare ServiceData, unlike the create path.
     */
    public abstract ServiceData updateCalendars(com.teamcenter.services.loose.calendarmanagement._2007_06.CalendarManagement.CalendarUpdate[] calendarUpdate);

    public abstract com.teamcenter.services.loose.calendarmanagement._2007_06.CalendarManagement.CreateCalendarResponse createCalendars(com.teamcenter.services.loose.calendarmanagement._2008_06.CalendarManagement.CalendarContainer[] calendarContainer);

    public abstract ServiceData updateCalendars(com.teamcenter.services.loose.calendarmanagement._2008_06.CalendarManagement.CalendarUpdate[] calendarUpdate);
}
