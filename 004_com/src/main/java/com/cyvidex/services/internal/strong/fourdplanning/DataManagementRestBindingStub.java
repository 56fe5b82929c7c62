/*
 * Sends the 4D Planning data management operations through the connection's REST sender and
 * returns the typed responses. Each method follows the same order of steps: push a request id,
 * mark a monitor start, pack its input into an object array, call invoke3 with the port and
 * versioned interface for that operation, clear the client data model unless caching is on, mark
 * the end, then pop the request id in a finally block. The sender and connection come from the
 * constructor and are shared by all three operations.
 */
package com.cyvidex.services.internal.strong.fourdplanning;

import com.cyvidex.services.internal.strong.fourdplanning._2013_05.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class DataManagementRestBindingStub extends DataManagementService
    {
    /**
     * Sender taken from the connection; each operation pushes and pops its request id around its
     * invoke3 call.
     */
    private Sender                restSender;
    private Connection            localConnection;

    /**
     * Port for automaticProcessCreation; the 2013-12 port below serves
     * compareProcessWithScheduleTask and propagateScheduleChanges.
     */
    static final String           DATAMANAGEMENT_201305_PORT_NAME = "Internal-FourDPlanning-2013-05-DataManagement";

    static final String           DATAMANAGEMENT_201312_PORT_NAME = "Internal-FourDPlanning-2013-12-DataManagement";

    /**
     * This is the constructor
     * 
     */
    public DataManagementRestBindingStub( Connection connection )
        {
        localConnection = connection;
        restSender = connection.getSender();
        // Runs during construction, so it has completed before any operation on this stub can be
        // called.
        StrongObjectFactory.init();
        }

    /**
     * This operation is used to create processes based on a list of source
     * tasks.
     * 
     */
    @Override
    public DataManagement.AutomaticProcessCreationResponse automaticProcessCreation(
            DataManagement.AutomaticProcessCreationInfo automaticProcessCreationInput )
        {
        try
            {
            // Pushed first so the id is in place for the monitor mark and the invoke3 call; the
            // finally block pops it even when invoke3 throws, so pushes and pops stay paired.
            restSender.pushRequestId();
            Monitor.markStart( "com.cyvidex.services.internal.strong.fourdplanning.DataManagementRestBindingStub.automaticProcessCreation" );

            // invoke3 takes the arguments as an object array, here of length one, together with
            // the 2013-05 interface class.
            Object[] _jaxbObjects = new Object[] { automaticProcessCreationInput };
            DataManagement.AutomaticProcessCreationResponse retVal =
                    (DataManagement.AutomaticProcessCreationResponse) restSender.invoke3( DATAMANAGEMENT_201305_PORT_NAME,
                            "automaticProcessCreation", _jaxbObjects, DataManagement.class );

            // The option is checked with equals, so only the exact string true keeps cached model
            // objects; a value such as TRUE or false removes every object from the client data
            // model after each call.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
                {
                localConnection.getClientDataModel().removeAllObjects();
                }

            // markEnd is reached only when invoke3 and the cache check finish normally; on an
            // exception the start mark gets no matching end, but the request id is still popped.
            Monitor.markEnd( "com.cyvidex.services.internal.strong.fourdplanning.DataManagementRestBindingStub.automaticProcessCreation" );
            return retVal;
            }
        finally
            {
            restSender.popRequestId();
            }
        }

    /**
     * This Operation is used to compare a scheduletask with process tasks.
     * 
     */
    @Override
    public com.cyvidex.services.internal.strong.fourdplanning._2013_12.DataManagement.CompareProcessWithScheduleTaskResponse compareProcessWithScheduleTask(
            com.cyvidex.services.internal.strong.fourdplanning._2013_12.DataManagement.CompareProcessWithScheduleTaskInfo comareProcessWithScheduleTaskInput )
        {
        try
            {
            restSender.pushRequestId();
            Monitor.markStart( "com.cyvidex.services.internal.strong.fourdplanning.DataManagementRestBindingStub.compareProcessWithScheduleTask" );

            Object[] _jaxbObjects = new Object[] { comareProcessWithScheduleTaskInput };
            // Uses the 2013-12 port and interface class, unlike automaticProcessCreation, because
            // this operation belongs to the later version.
            com.cyvidex.services.internal.strong.fourdplanning._2013_12.DataManagement.CompareProcessWithScheduleTaskResponse retVal =
                    (com.cyvidex.services.internal.strong.fourdplanning._2013_12.DataManagement.CompareProcessWithScheduleTaskResponse) restSender.invoke3( DATAMANAGEMENT_201312_PORT_NAME,
                            "compareProcessWithScheduleTask", _jaxbObjects,
                            com.cyvidex.services.internal.strong.fourdplanning._2013_12.DataManagement.class );

            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
                {
                localConnection.getClientDataModel().removeAllObjects();
                }

            Monitor.markEnd( "com.cyvidex.services.internal.strong.fourdplanning.DataManagementRestBindingStub.compareProcessWithScheduleTask" );
            return retVal;
            }
        finally
            {
            restSender.popRequestId();
            }
        }

    /**
     * This Operation is used to propagate (push) schedule changes into
     * associated process tasks and work templates.
     * 
     */
    @Override
    public ServiceData propagateScheduleChanges(
            com.cyvidex.services.internal.strong.fourdplanning._2013_12.DataManagement.PropagateScheduleChangesInfo propagateScheduleChangesInput )
        {
        try
            {
            restSender.pushRequestId();
            Monitor.markStart( "com.cyvidex.services.internal.strong.fourdplanning.DataManagementRestBindingStub.propagateScheduleChanges" );

            Object[] _jaxbObjects = new Object[] { propagateScheduleChangesInput };
            // The service data is itself the return value, since this operation has no separate
            // response struct.
            ServiceData retVal =
                    (ServiceData) restSender.invoke3( DATAMANAGEMENT_201312_PORT_NAME,
                            "propagateScheduleChanges", _jaxbObjects,
                            com.cyvidex.services.internal.strong.fourdplanning._2013_12.DataManagement.class );

            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
                {
                localConnection.getClientDataModel().removeAllObjects();
                }

            Monitor.markEnd( "com.cyvidex.services.internal.strong.fourdplanning.DataManagementRestBindingStub.propagateScheduleChanges" );
            return retVal;
            }
        finally
            {
            restSender.popRequestId();
            }
        }
    }
