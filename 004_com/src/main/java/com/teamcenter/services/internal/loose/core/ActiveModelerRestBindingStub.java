package com.teamcenter.services.internal.loose.core;

import com.teamcenter.services.internal.loose.core._2020_01.ActiveModeler;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.common.Monitor;

public class ActiveModelerRestBindingStub extends ActiveModelerService
 {
    private com.teamcenter.soa.internal.client.Sender restSender;
    private Connection localConnection;
    /**
     * Both operations send this same port name, which must name the 2020-01 ActiveModeler port on
     * the server.
     */
    final static String ACTIVEMODELER_202001_PORT_NAME = "Internal-Core-2020-01-ActiveModeler";
    
    public ActiveModelerRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = connection.getSender();
    }

    //@formatter:off

    @Override
    public ServiceData addPropertiesOnTypes(
        final ActiveModeler.AddPropsOnTypeInput[] addPropsOnTypeInput)
    {

        // The push happens inside the try so that the finally block always pops it. Without this,
        // an exception from invoke3 would leave a stale request id for the next call on this
        // sender.
        try
        {
            // Use the current request ID or create a new one if it does not exist.
            restSender.pushRequestId();

            
            // Mark this catch as the start point for sending a request to the server.
            Monitor.markStart( "com.teamcenter.services.internal.loose.core.ActiveModelerRestBindingStub.addPropertiesOnTypes" );
            // The array holds a single positional argument. Its position must match the one name
            // in the InputParam annotation for addPropertiesOnTypes.
            final Object[] args = new Object[] {  
                addPropsOnTypeInput };
            
            // Invoke operation "addPropertiesOnTypes".
            final com.teamcenter.soa.client.model.ServiceData retObj = ( com.teamcenter.soa.client.model.ServiceData )
                    restSender.invoke3( ACTIVEMODELER_202001_PORT_NAME, "addPropertiesOnTypes", args, ActiveModeler.class );

            // The model is cleared unless the option is exactly "true". Any other value, including
            // "TRUE", clears every cached object after the call returns.
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {                                                    
                localConnection.getClientDataModel().removeAllObjects();
            }         

            //Mark this catch as the end point for sending a request to the server.
            Monitor.markEnd( "com.teamcenter.services.internal.loose.core.ActiveModelerRestBindingStub.addPropertiesOnTypes" );
            return retObj;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * This method repeats the sequence of addPropertiesOnTypes: push id, mark start, invoke,
     * optional cache clear, mark end, pop id. Keep the two in step when either changes.
     */
    @Override
    public ServiceData createTypes( 
        final ActiveModeler.TypeInput[] typeInputs)
    {

        // As above, the finally block pops the request id even when the invoke throws.
        try
        {
            // Use the current request ID or create a new one if it does not exist.
            restSender.pushRequestId();

            
            // Mark this catch as the start point for sending a request to the server.
            Monitor.markStart( "com.teamcenter.services.internal.loose.core.ActiveModelerRestBindingStub.createTypes" );
            final Object[] args = new Object[] {  
                typeInputs };
            
            // Invoke operation "createTypes".
            final com.teamcenter.soa.client.model.ServiceData retObj = ( com.teamcenter.soa.client.model.ServiceData )
                    restSender.invoke3( ACTIVEMODELER_202001_PORT_NAME, "createTypes", args, ActiveModeler.class );

            // The cache is cleared after createTypes as well, so objects received in this response
            // are not kept in the model unless caching is on.
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {                                                    
                localConnection.getClientDataModel().removeAllObjects();
            }         

            //Mark this catch as the end point for sending a request to the server.
            Monitor.markEnd( "com.teamcenter.services.internal.loose.core.ActiveModelerRestBindingStub.createTypes" );
            return retObj;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
