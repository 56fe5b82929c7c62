/*
 * Sends the two 2013-05 publish operations over REST through the connection's Sender, both on the
 * same port. Each method pushes a request ID, marks the monitor start, wraps its one array
 * argument in an Object array and calls invoke3 with the operation name. It then clears the client
 * data model unless OPT_CACHE_MODEL_OBJECTS is exactly "true", marks the monitor end and returns
 * the ServiceData. The request ID is popped in a finally block, so it is popped even when the call
 * throws.
 */
package com.velsatec.services.internal.strong.cbaext;

import com.velsatec.services.internal.strong.cbaext._2013_05.PublishManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

//Class to do the actual web service calls
public class PublishManagementRestBindingStub extends PublishManagementService
{
    private Sender restSender;
    private Connection localConnection;

    /**
     * Both publish operations share this one port, since both come from the 2013-05 interface.
     */
    static final String PUBLISHMANAGEMENT_201305_PORT_NAME ="Internal-CbaExt-2013-05-PublishManagement";

    public PublishManagementRestBindingStub( Connection connection )
    {
        localConnection = connection;
        restSender = connection.getSender();
        // Called on each stub construction, before any publish call can run.
        StrongObjectFactory.init();
    }
    
	/**
	 * Operation publishCadOccurrences
	 */
    public ServiceData publishCadOccurrences(PublishManagement.CADOccPublishInfo [] inputCadOccurrencesPubInfo) 
    {
        try
        {
            // Paired with the pop in the finally block; this push comes before the monitor mark so
            // that even an early failure stays balanced.
            restSender.pushRequestId();
            Monitor.markStart( "com.velsatec.services.internal.strong.cbaext.PublishManagementRestBindingStub.publishCadOccurrences" );

            Object args[] = { inputCadOccurrencesPubInfo };
            // The array parameter is sent as a single argument, not spread out, so invoke3
            // receives a one-element Object array.
            ServiceData ret = (ServiceData)restSender.invoke3( PUBLISHMANAGEMENT_201305_PORT_NAME, "publishCadOccurrences", args, PublishManagement.class );

            // Without caching, each call clears every cached model object, including objects from
            // earlier calls.
            if( ! localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( "com.velsatec.services.internal.strong.cbaext.PublishManagementRestBindingStub.publishCadOccurrences" );
            return ret;
        }
        finally
        {
            // If invoke3 throws, markEnd is skipped but this pop still runs.
            restSender.popRequestId();
        }

	}
    
	/**
	 * Operation publishItems
	 */
    public ServiceData publishItems(PublishManagement.ItemRevPublishInfo [] itemPubInfo) 
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.velsatec.services.internal.strong.cbaext.PublishManagementRestBindingStub.publishItems" );

            Object args[] = { itemPubInfo };
            // Same port and interface class as publishCadOccurrences; only the operation name and
            // the element type of the input array differ.
            ServiceData ret = (ServiceData)restSender.invoke3( PUBLISHMANAGEMENT_201305_PORT_NAME, "publishItems", args, PublishManagement.class );

            if( ! localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( "com.velsatec.services.internal.strong.cbaext.PublishManagementRestBindingStub.publishItems" );
            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }

	}
}
