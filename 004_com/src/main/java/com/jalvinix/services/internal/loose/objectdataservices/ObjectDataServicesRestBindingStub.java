/*
 * Sends two object-finding queries over the connection's sender, each to the port of the interface
 * version that declares it, and returns the typed results. Both methods run the same steps: push a
 * request id, start a monitor mark, wrap the operands in a one-element argument array, invoke,
 * clear the client data model unless caching is on, end the mark, and pop the id in a finally
 * block.
 */
package com.jalvinix.services.internal.loose.objectdataservices;

import com.jalvinix.services.internal.loose.objectdataservices._2020_04.ObjectDataServices;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ObjectDataServicesRestBindingStub extends ObjectDataServicesService
{
    private Sender restSender;
    private Connection localConnection;

    /**
     * findObjects uses the 2020-04 port with the _2020_04 interface class; findObjects2 uses the
     * 2020-12 port with the _2020_12 class.
     */
    static final String OBJECTDATASERVICES_202004_PORT_NAME = "Internal-ObjectDataServices-2020-04-ObjectDataServices";
    static final String OBJECTDATASERVICES_202012_PORT_NAME = "Internal-ObjectDataServices-2020-12-ObjectDataServices";

    public ObjectDataServicesRestBindingStub( Connection connection )
    {
        localConnection = connection;
        // Only the connection and its sender are kept; no object factory initialization is done in
        // this constructor.
        restSender = localConnection.getSender();
    }

    public ObjectDataServices.ReturnObjects findObjects( ObjectDataServices.Operand[] operands )
    {
        try
        {
            // Balanced by popRequestId in the finally block, even if invoke3 throws.
            restSender.pushRequestId();

            final String MID_NAME = "com.jalvinix.services.internal.loose.objectdataservices.ObjectDataServicesRestBindingStub.findObjects";
            Monitor.markStart( MID_NAME );

            // The whole operands array is one element of requestData rather than being spread into
            // it.
            Object [] requestData =
            {
                operands
            };

            ObjectDataServices.ReturnObjects ret = (ObjectDataServices.ReturnObjects)restSender.invoke3( OBJECTDATASERVICES_202004_PORT_NAME, "findObjects", requestData, ObjectDataServices.class );
            // Unless the option is exactly "true", every call removes all objects from the client
            // data model after the response arrives.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd( MID_NAME );

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    public com.jalvinix.services.internal.loose.objectdataservices._2020_12.ObjectDataServices.ReturnObjects2 findObjects2( com.jalvinix.services.internal.loose.objectdataservices._2020_12.ObjectDataServices.OperandAndOperator[] operands )
    {
        try
        {
            restSender.pushRequestId();

            final String MID_NAME = "com.jalvinix.services.internal.loose.objectdataservices.ObjectDataServicesRestBindingStub.findObjects2";
            Monitor.markStart( MID_NAME );

            Object [] requestData =
            {
                operands
            };

            // The _2020_12 types are written with full names because the import covers only the
            // _2020_04 interface, which has the same simple name.
            com.jalvinix.services.internal.loose.objectdataservices._2020_12.ObjectDataServices.ReturnObjects2 ret = (com.jalvinix.services.internal.loose.objectdataservices._2020_12.ObjectDataServices.ReturnObjects2)restSender.invoke3( OBJECTDATASERVICES_202012_PORT_NAME, "findObjects2", requestData, com.jalvinix.services.internal.loose.objectdataservices._2020_12.ObjectDataServices.class );
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            // Reached only if invoke3 returns normally.
            Monitor.markEnd( MID_NAME );

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

}
