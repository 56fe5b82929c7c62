/*
 * Sends the 2013-05 createOrUpdateProcessToTaskRelation call over the REST binding through the
 * connection's Sender. Each call pushes a request id and marks a profiling start, then invokes the
 * named port and operation with the inputs array. It clears the client data model when model
 * caching is off, marks the profiling end and pops the request id in a finally block.
 */
package com.cyvidex.services.loose.fourdplanning;

import com.cyvidex.services.loose.fourdplanning._2013_05.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class DataManagementRestBindingStub extends DataManagementService
{
    private Sender restSender;
    private Connection localConnection;
    /**
     * Names the port that is passed to invoke3 together with the operation name.
     */
    static final String DATAMANAGEMENT_201305_PORT_NAME = "FourDPlanning-2013-05-DataManagement";

    public DataManagementRestBindingStub( Connection connection )
    {
        this.localConnection = connection;
        this.restSender = connection.getSender();
    }

    @Override
    public ServiceData createOrUpdateProcessToTaskRelation(
        DataManagement.CreateOrUpdateProcessToTaskRelationInfo[] inputs )
    {
        try
        {
            restSender.pushRequestId();
            // Add profiling instrumentation
            Monitor.markStart("com.cyvidex.services.loose.fourdplanning.DataManagementRestBindingStub.createOrUpdateProcessToTaskRelation");
            
            ServiceData returnValue = (ServiceData) restSender.invoke3(DATAMANAGEMENT_201305_PORT_NAME,
                                                         "createOrUpdateProcessToTaskRelation",
                                                         new Object[]{inputs},
                                                         DataManagement.class);

            // The comparison is case sensitive, so only the exact option value "true" keeps cached
            // objects, and a value such as "TRUE" clears them.
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.cyvidex.services.loose.fourdplanning.DataManagementRestBindingStub.createOrUpdateProcessToTaskRelation");
            return returnValue;
        }
        finally
        {
            // Runs even when invoke3 throws, which keeps each push paired with a pop, though
            // markEnd is then skipped.
            restSender.popRequestId();
        }
    }
}
