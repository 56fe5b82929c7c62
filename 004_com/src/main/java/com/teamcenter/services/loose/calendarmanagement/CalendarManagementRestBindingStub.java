package com.teamcenter.services.loose.calendarmanagement;

import com.teamcenter.services.loose.calendarmanagement._2007_01.CalendarManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST binding of the Calendar Management service. It creates, obtains, modifies, updates and deletes
 * Teamcenter calendars (TCCalendar) and creates and updates calendars (EPMCalendar).
 * <br><br><b>Methods:</b><br>
 * createTCCalendars(NewTCCalendar[] calendars)<br>
 * getTCCalendars(GetTCCalendarData[] calendarData)<br>
 * modifyTCCalendars(TCCalendarModification[] calendarData)<br>
 * updateTCCalendars(TCCalendarUpdate[] calendarData)<br>
 * deleteTCCalendars(ModelObject[] objects)<br>
 * createCalendars(CalendarContainer[] calendarContainer)<br>
 * updateCalendars(CalendarUpdate[] calendarUpdate)<br>
 */
public class CalendarManagementRestBindingStub extends CalendarManagementService
{
    /**
     * The sender is pushed a request id before each call and popped in finally, so the id stack
     * stays balanced even when invoke3 throws.
     */
    private Sender restSender;
    private Connection localConnection;
    /**
     * The port name carries the service version. Each call must pair it with the interface class
     * of the same version that it passes to invoke3, as the 2007-01, 2007-06 and 2008-06 methods
     * below do.
     */
    static final String CALENDARMANAGEMENT_200701_PORT_NAME = "CalendarManagement-2007-01-CalendarManagement";
    static final String CALENDARMANAGEMENT_200706_PORT_NAME = "CalendarManagement-2007-06-CalendarManagement";
    static final String CALENDARMANAGEMENT_200806_PORT_NAME = "CalendarManagement-2008-06-CalendarManagement";
    /**
     * Constructor with the local Connection.
     */
    public CalendarManagementRestBindingStub( Connection con )
    {
        // The sender is read from the connection once here and reused for every call of this stub.
        localConnection = con;
        restSender = con.getSender();
    }
    
    /**
     * createTCCalendars is used to create Teamcenter calendars.
     *
     * @param calendars NewTCCalendar An array of the calendars to create.
     *
     * @return  TCCalendarResponse
     *          The structure that contains an array of TCCalendar objects
     *          and an error summary.
     */
    @Override
    @Deprecated
    public CalendarManagement.TCCalendarResponse createTCCalendars(CalendarManagement.NewTCCalendar[] calendars)
    {
        // Every method in this class follows the same order: push the id, mark the start, send,
        // maybe clear the cache, mark the end, return. Only the pop is in finally.
        try
        {
            restSender.pushRequestId();
               
            Monitor.markStart( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.createTCCalendars" );
                
            // There is one slot per InputParam name. This operation takes only the calendar array.
            Object[] requestObjs = new Object[1];
            requestObjs[0]=calendars;
                
            CalendarManagement.TCCalendarResponse returnValue = (CalendarManagement.TCCalendarResponse)restSender.invoke3( CALENDARMANAGEMENT_200701_PORT_NAME, "createTCCalendars", requestObjs, CalendarManagement.class);
            // Unless OPT_CACHE_MODEL_OBJECTS is exactly "true" (case-sensitive), the whole client
            // data model is emptied after each call. The response has already been returned by
            // invoke3 by then.
            if( !(localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" )))
            {
                // Free memory from the client cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            // This is reached only when invoke3 returns. If it throws, the timing mark is not
            // closed.
            Monitor.markEnd( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.createTCCalendars" );
            return returnValue;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * getTCCalendars is used to obtain Teamcenter calendar objects.
     *
     * @param calendarData GetTCCalendarData The array of data that the user wants to return.
     * @return  TCCalendarResponse
     *          The structure that contains an array of TCCalendar objects
     *          and an error summary.
     */
    @Override
    public CalendarManagement.TCCalendarResponse getTCCalendars(CalendarManagement.GetTCCalendarData[] calendarData)
    {
        try
        {
            restSender.pushRequestId();
               
            Monitor.markStart( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.getTCCalendars" );
                
            Object[] requestObjs = new Object[1];
            requestObjs[0]=calendarData;
                
            // This uses the 2007-01 port with the 2007-01 interface, like the other TCCalendar
            // operations.
            CalendarManagement.TCCalendarResponse returnValue = (CalendarManagement.TCCalendarResponse)restSender.invoke3( CALENDARMANAGEMENT_200701_PORT_NAME, "getTCCalendars", requestObjs, CalendarManagement.class);
            if( !(localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" )))
            {
                // Free memory from the client cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.getTCCalendars" );
            return returnValue;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * modifyTCCalendars is used to replace the Teamcenter calendar information already in place for a given calendar.
     *
     * @param calendarData TCCalendarModification The object data used to update the specified calendar(s).
     *
     * @return  TCCalendarResponse
     *          The structure that contains an array of TCCalendar objects
     *          and an error summary.
     */
    @Override
    @Deprecated
    public CalendarManagement.TCCalendarResponse modifyTCCalendars(CalendarManagement.TCCalendarModification[] calendarData )
    {
        try
        {
            restSender.pushRequestId();
               
            Monitor.markStart( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.modifyTCCalendars" );
                
            Object[] requestObjs = new Object[1];
            requestObjs[0]=calendarData;
                
            CalendarManagement.TCCalendarResponse returnValue = (CalendarManagement.TCCalendarResponse)restSender.invoke3( CALENDARMANAGEMENT_200701_PORT_NAME, "modifyTCCalendars", requestObjs, CalendarManagement.class);
            if( !(localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" )))
            {
                // Free memory from the client cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.modifyTCCalendars" );
            return returnValue;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * updateTCCalendars is used to update the properties of Teamcenter calendar objects.
     *
     * @param calendarData TCCalendarUpdate The object data used to update the specified calendar(s).
     *
     * @return  TCCalendarResponse
     *          The structure that contains an array of TCCalendar objects
     *          and an error summary.
     */
    @Override
    @Deprecated
    public CalendarManagement.TCCalendarResponse updateTCCalendars(CalendarManagement.TCCalendarUpdate[] calendarData)
    {
        try
        {
            restSender.pushRequestId();
               
            Monitor.markStart( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.updateTCCalendars" );
                
            Object[] requestObjs = new Object[1];
            requestObjs[0]=calendarData;
                
            CalendarManagement.TCCalendarResponse returnValue = (CalendarManagement.TCCalendarResponse)restSender.invoke3( CALENDARMANAGEMENT_200701_PORT_NAME, "updateTCCalendars", requestObjs, CalendarManagement.class);
            if( !(localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" )))
            {
                // Free memory from the client cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.updateTCCalendars" );
            return returnValue;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * deleteTCCalendars is used to delete persisted objects that are no longer needed.
     *
     * @param objects com.teamcenter.soa.client.model.ModelObject An array of objects to be deleted.
     *
     * @return  com.teamcenter.soa.client.model.ServiceData
     *          The structure containing error information.
     */
    @Override
    public ServiceData deleteTCCalendars(com.teamcenter.soa.client.model.ModelObject[] objects)
    {
        try
        {
            restSender.pushRequestId();
               
            Monitor.markStart( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.deleteTCCalendars" );
                
            Object[] requestObjs = new Object[1];
            requestObjs[0]=objects;
                
            // The reply is bare ServiceData with no wrapper response, so the cast is to
            // ServiceData.
            ServiceData returnValue = (ServiceData)restSender.invoke3( CALENDARMANAGEMENT_200701_PORT_NAME, "deleteTCCalendars", requestObjs, CalendarManagement.class);
            if( !(localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" )))
            {
                // Free memory from the client cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.deleteTCCalendars" );
            return returnValue;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * createCalendars is used to create Calendar (EPMCalendar) objects.
     *
     * @param calendarContainer CalendarContainer An array of CalendarContainer objects.
     *
     * @return  CreateCalendarResponse
     *          The response for createCalendars(...) methods.
     */
    @Override
    @Deprecated
    public com.teamcenter.services.loose.calendarmanagement._2007_06.CalendarManagement.CreateCalendarResponse createCalendars(com.teamcenter.services.loose.calendarmanagement._2007_06.CalendarManagement.CalendarContainer[] calendarContainer)
    {
        try
        {
            restSender.pushRequestId();
               
            // Both createCalendars overloads use this same Monitor label, so their timings cannot
            // be told apart.
            Monitor.markStart( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.createCalendars" );
                
            Object[] requestObjs = new Object[1];
            requestObjs[0]=calendarContainer;
                
            // This uses the 2007-06 port with the 2007-06 interface. The parameter type from the
            // 2007-06 package is what selects this overload.
            com.teamcenter.services.loose.calendarmanagement._2007_06.CalendarManagement.CreateCalendarResponse returnValue = (com.teamcenter.services.loose.calendarmanagement._2007_06.CalendarManagement.CreateCalendarResponse)restSender.invoke3( CALENDARMANAGEMENT_200706_PORT_NAME, "createCalendars", requestObjs, com.teamcenter.services.loose.calendarmanagement._2007_06.CalendarManagement.class);
            if( !(localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" )))
            {
                // Free memory from the client cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.createCalendars" );
            return returnValue;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * updateCalendars is used to fully replace the calendar information in each specified Calendar (EPMCalendar) object.
     *
     * @param calendarUpdate CalendarUpdate[] An array of CalendarUpdate objects to update.
     *
     * @return com.teamcenter.soa.client.model.ServiceData
     *          The structure containing error information.
     */
    @Override
    public ServiceData updateCalendars(com.teamcenter.services.loose.calendarmanagement._2007_06.CalendarManagement.CalendarUpdate[] calendarUpdate)
    {
        try
        {
            restSender.pushRequestId();
               
            Monitor.markStart( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.updateCalendars" );
                
            Object[] requestObjs = new Object[1];
            requestObjs[0]=calendarUpdate;
                
            // This uses the 2007-06 port with the 2007-06 interface. As in deleteTCCalendars, the
            // reply is plain ServiceData.
            ServiceData returnValue = (ServiceData)restSender.invoke3( CALENDARMANAGEMENT_200706_PORT_NAME, "updateCalendars", requestObjs, com.teamcenter.services.loose.calendarmanagement._2007_06.CalendarManagement.class);
            if( !(localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" )))
            {
                // Free memory from the client cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.updateCalendars" );
            return returnValue;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * This operation is used to create Calendar (EPMCalendar) objects.
     *
     * @param calendarContainer CalendarContainer An array of CalendarContainer objects.
     *
     * @return  CreateCalendarResponse
     *          The response for createCalendars(...) methods.
     */
    @Override
    public com.teamcenter.services.loose.calendarmanagement._2007_06.CalendarManagement.CreateCalendarResponse createCalendars(com.teamcenter.services.loose.calendarmanagement._2008_06.CalendarManagement.CalendarContainer[] calendarContainer)
    {
        try
        {
            restSender.pushRequestId();
               
            Monitor.markStart( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.createCalendars" );
                
            Object[] requestObjs = new Object[1];
            requestObjs[0]=calendarContainer;
                
            // The 2008-06 overload sends to the 2008-06 port with the 2008-06 interface, but it
            // still casts to the 2007-06 CreateCalendarResponse type, which is what it returns.
            com.teamcenter.services.loose.calendarmanagement._2007_06.CalendarManagement.CreateCalendarResponse returnValue = (com.teamcenter.services.loose.calendarmanagement._2007_06.CalendarManagement.CreateCalendarResponse)restSender.invoke3( CALENDARMANAGEMENT_200806_PORT_NAME, "createCalendars", requestObjs, com.teamcenter.services.loose.calendarmanagement._2008_06.CalendarManagement.class);
            if( !(localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" )))
            {
                // Free memory from the client cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.createCalendars" );
            return returnValue;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * This operation is used to fully replace the calendar information in each specified Calendar (EPMCalendar) object.
     *
     * @param calendarUpdate CalendarUpdate[] An array of CalendarUpdate objects to update.
     *
     * @return  com.teamcenter.soa.client.model.ServiceData
     *          The structure containing error information.
     */
    @Override
    public ServiceData updateCalendars(com.teamcenter.services.loose.calendarmanagement._2008_06.CalendarManagement.CalendarUpdate[] calendarUpdate)
    {
        try
        {
            restSender.pushRequestId();
               
            // Both updateCalendars overloads share this Monitor label.
            Monitor.markStart( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.updateCalendars" );
                
            Object[] requestObjs = new Object[1];
            requestObjs[0]=calendarUpdate;
                
            // This uses the 2008-06 port and interface. The overload is chosen only by the 2008-06
            // CalendarUpdate parameter type, since both return ServiceData.
            ServiceData returnValue = (ServiceData)restSender.invoke3( CALENDARMANAGEMENT_200806_PORT_NAME, "updateCalendars", requestObjs, com.teamcenter.services.loose.calendarmanagement._2008_06.CalendarManagement.class);
            if( !(localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" )))
            {
                // Free memory from the client cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd( "com.teamcenter.services.loose.calendarmanagement.CalendarManagementRestBindingStub.updateCalendars" );
            return returnValue;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
}
