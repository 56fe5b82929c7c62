/*
 * Sends logistics-planning requests through the connection's REST sender and returns typed
 * responses. Each of the three operations runs the same sequence: push a request id, start a
 * monitor mark, and put the ModelObject array into a one-element argument array. It then calls
 * invoke3 on the 2014-06 port by operation name, casts the reply, empties the client data model
 * unless caching is on, ends the mark, and pops the id in finally. The connection and its sender
 * are captured once at construction and shared by every call.
 */
package com.dorvimex.services.loose.logistics;

import com.dorvimex.services.loose.logistics._2014_06.LogisticsPlanning;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class LogisticsPlanningRestBindingStub extends LogisticsPlanningService
{
    /**
     * Taken from the connection once, in the constructor; every request pushes and pops its id on
     * this same sender.
     */
    private Sender restSender;
    private Connection localConnection;
    
    /**
     * Passed to invoke3 by all three methods, so each operation is addressed by this port plus its
     * method name.
     */
    static final String LOGISTICSPLANNING_201406_PORT_NAME = "Logistics-2014-06-LogisticsPlanning";
    
    public LogisticsPlanningRestBindingStub( Connection connection )
    {
        localConnection = connection;
        restSender = connection.getSender();
    }

    /**
     * The reply is cast to AssignStationsResponse with no ServiceException test first, so any
     * other returned type fails at the cast. Monitor.markEnd is reached only on a normal return.
     */
    @Override
    public AssignStationsResponse assignContainersToStations( ModelObject[] inputObjects )
    {
        try 
        {
            restSender.pushRequestId();
            Monitor.markStart("com.dorvimex.services.loose.logistics.LogisticsPlanningRestBindingStub.assignContainersToStations" );

            Object retObject;
            Object[] inputArgs = new Object[1];
            inputArgs[0] = inputObjects;
            
            retObject = restSender.invoke3( LOGISTICSPLANNING_201406_PORT_NAME, "assignContainersToStations", inputArgs, LogisticsPlanning.class );
            
            AssignStationsResponse result = (AssignStationsResponse)retObject;
            // Cached objects are kept only when the option is exactly "true", compared
            // case-sensitively; any other value clears the whole client data model after the cast.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd("com.dorvimex.services.loose.logistics.LogisticsPlanningRestBindingStub.assignContainersToStations" );
            return result;
        }
        finally
        {
            // Runs on every exit path, so each push is matched by one pop even when invoke3 or the
            // cast throws.
            restSender.popRequestId();
        }
    }

    /**
     * Same sequence as assignContainersToStations, with the operation name getCandidateStations
     * and a CandidateStationResponse cast.
     */
    @Override
    public CandidateStationResponse getCandidateStations( ModelObject[] inputObjects )
    {
        try 
        {
            restSender.pushRequestId();
            Monitor.markStart("com.dorvimex.services.loose.logistics.LogisticsPlanningRestBindingStub.getCandidateStations" );

            Object retObject;
            Object[] inputArgs = new Object[1];
            inputArgs[0] = inputObjects;
            
            retObject = restSender.invoke3( LOGISTICSPLANNING_201406_PORT_NAME, "getCandidateStations", inputArgs, LogisticsPlanning.class );
            
            CandidateStationResponse result = (CandidateStationResponse)retObject;
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd("com.dorvimex.services.loose.logistics.LogisticsPlanningRestBindingStub.getCandidateStations" );
            return result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Same sequence for getTransportNetworkInfo; the argument slot holds the caller's array
     * reference as passed.
     */
    @Override
    public TransportNetworkResponse getTransportNetworkInfo( ModelObject[] inputObjects )
    {
        try 
        {
            restSender.pushRequestId();
            Monitor.markStart("com.dorvimex.services.loose.logistics.LogisticsPlanningRestBindingStub.getTransportNetworkInfo" );

            Object retObject;
            Object[] inputArgs = new Object[1];
            inputArgs[0] = inputObjects;
            
            retObject = restSender.invoke3( LOGISTICSPLANNING_201406_PORT_NAME, "getTransportNetworkInfo", inputArgs, LogisticsPlanning.class );
            
            TransportNetworkResponse result = (TransportNetworkResponse)retObject;
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            } 
            Monitor.markEnd("com.dorvimex.services.loose.logistics.LogisticsPlanningRestBindingStub.getTransportNetworkInfo" );
            return result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

}
