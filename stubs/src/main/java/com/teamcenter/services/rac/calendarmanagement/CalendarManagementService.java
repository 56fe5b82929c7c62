/*
 * Each public operation here hands its array of inputs to invoke under a fixed port and operation
 * name, then casts the server's answer to the declared response type. getService builds a new
 * instance on every call around the session's SOA connection. call keeps the sender's request id
 * pushed for the length of one exchange.
 */
package com.teamcenter.services.rac.calendarmanagement;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.calendarmanagement._2008_06.CalendarManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for CalendarManagementService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class CalendarManagementService
{
    private final Connection connection;

    private CalendarManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.CreateCalendarResponse createCalendars(CalendarManagement.CalendarContainer[] calendarContainers)
    {
        return (com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.CreateCalendarResponse) invoke("Calendarmanagement-2007-06-CalendarManagement", "createCalendars", new Object[] { calendarContainers });
    }

    public ServiceData deleteTCCalendars(TCComponentTCCalendar[] tCComponentTCCalendars)
    {
        return (ServiceData) invoke("Calendarmanagement-CalendarManagement", "deleteTCCalendars", new Object[] { tCComponentTCCalendars });
    }

    public static CalendarManagementService getService(TCSession tCSession)
    {
        return new CalendarManagementService(tCSession.getSoaConnection());
    }

    public com.teamcenter.services.rac.calendarmanagement._2007_01.CalendarManagement.TCCalendarResponse getTCCalendars(com.teamcenter.services.rac.calendarmanagement._2007_01.CalendarManagement.GetTCCalendarData[] getTCCalendarDatas)
    {
        return (com.teamcenter.services.rac.calendarmanagement._2007_01.CalendarManagement.TCCalendarResponse) invoke("Calendarmanagement-2007-01-CalendarManagement", "getTCCalendars", new Object[] { getTCCalendarDatas });
    }

    public com.teamcenter.services.rac.calendarmanagement._2007_01.CalendarManagement.TCCalendarResponse modifyTCCalendars(com.teamcenter.services.rac.calendarmanagement._2007_01.CalendarManagement.TCCalendarModification[] tCCalendarModifications)
    {
        return (com.teamcenter.services.rac.calendarmanagement._2007_01.CalendarManagement.TCCalendarResponse) invoke("Calendarmanagement-2007-01-CalendarManagement", "modifyTCCalendars", new Object[] { tCCalendarModifications });
    }

    public ServiceData updateCalendars(CalendarManagement.CalendarUpdate[] calendarUpdates)
    {
        return (ServiceData) invoke("Calendarmanagement-2008-06-CalendarManagement", "updateCalendars", new Object[] { calendarUpdates });
    }

    /**
     * Hands one operation to the server through the connection's sender; the server answers from
     * its store with the response, or with the ServiceException to throw.
     */
    private Object call(String port, String operation, Object[] params) throws ServiceException
    {
        Sender sender = connection.getSender();
        sender.pushRequestId();
        try
        {
            Object result = sender.invoke3(port, operation, params, getClass());
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            return result;
        }
        finally
        {
            sender.popRequestId();
        }
    }

    /**
     * As call, for the operations that declare no ServiceException: a failure is unchecked.
     */
    private Object invoke(String port, String operation, Object[] params)
    {
        try
        {
            return call(port, operation, params);
        }
        catch (ServiceException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
