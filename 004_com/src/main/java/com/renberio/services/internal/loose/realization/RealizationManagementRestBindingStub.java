/*
 * Sends createRelations through the connection's sender and returns the response cast to
 * CreateRelationsResponse. Each call is wrapped in a pushed and popped request id and in Monitor
 * start and end marks. After each call the client data model is cleared unless model-object
 * caching is switched on.
 */
package com.renberio.services.internal.loose.realization;

import com.renberio.services.internal.loose.realization._2016_10.RealizationManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class RealizationManagementRestBindingStub extends RealizationManagementService
{
    private Sender restSender;
	private Connection localConnection;

    static final String REALIZATIONMANAGEMENT_201610_PORT_NAME = "Internal-Realization-2016-10-RealizationManagement";

    /**
     * The connection and its sender are both captured once here, so the stub stays tied to the
     * connection it was built with.
     */
    public RealizationManagementRestBindingStub( Connection connection ) 
	{
		localConnection = connection;
		restSender = connection.getSender();

    }

    @Override
    public CreateRelationsResponse createRelations( Relationship[] input ) 
	{
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.renberio.services.internal.loose.realization.RealizationManagementRestBindingStub.createRelations");

            // The relationships array is passed as the single element of the argument array handed
            // to invoke3.
            Object[] jaxbInputs = { input };
            CreateRelationsResponse response = (CreateRelationsResponse) restSender.invoke3( REALIZATIONMANAGEMENT_201610_PORT_NAME, "createRelations", jaxbInputs, RealizationManagement.class );
            
            // Only the exact string "true" keeps cached model objects; any other value empties the
            // client data model after every successful call.
            if( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.renberio.services.internal.loose.realization.RealizationManagementRestBindingStub.createRelations");
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
