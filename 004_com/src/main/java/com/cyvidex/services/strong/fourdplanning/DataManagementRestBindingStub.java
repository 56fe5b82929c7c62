/*
 * Sends the strong 2013-05 createOrUpdateProcessToTaskRelation call over the REST binding through
 * the connection's Sender. Construction keeps the connection and its sender and initialises
 * StrongObjectFactory. Each call then pushes a request id, marks a profiling start and invokes the
 * port with the inputs. It clears the client data model unless caching is on, marks the profiling
 * end and pops the id.
 */
package com.cyvidex.services.strong.fourdplanning;

import com.cyvidex.services.strong.fourdplanning._2013_05.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class DataManagementRestBindingStub extends DataManagementService
{
    private Sender restSender;
    private Connection localConnection;
    static final String DATAMANAGEMENT_201305_PORT_NAME = "FourDPlanning-2013-05-DataManagement";

    public DataManagementRestBindingStub( Connection connection )
    {
        this.localConnection = connection;
        this.restSender = connection.getSender();
        // Called in the constructor, so it has run before this stub sends its first request.
        StrongObjectFactory.init();
    }

    @Override
    public ServiceData createOrUpdateProcessToTaskRelation(
        DataManagement.CreateOrUpdateProcessToTaskRelationInfo[] inputs )
    {
        try
        {
            restSender.pushRequestId();
            // Add profiling instrumentation
            Monitor.markStart("com.cyvidex.services.strong.fourdplanning.DataManagementRestBindingStub.createOrUpdateProcessToTaskRelation");
            
            ServiceData returnValue = (ServiceData) restSender.invoke3(DATAMANAGEMENT_201305_PORT_NAME,
                                                         "createOrUpdateProcessToTaskRelation",
                                                         new Object[]{inputs},
                                                         DataManagement.class);

            // Only the exact, case-sensitive value "true" skips removeAllObjects; any other value
            // clears every cached object after the call.
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.cyvidex.services.strong.fourdplanning.DataManagementRestBindingStub.createOrUpdateProcessToTaskRelation");
            return returnValue;
        }
        finally
        {
            // Sits in finally, so the pop matches the push even when invoke3 throws.
            restSender.popRequestId();
        }
    }
}
