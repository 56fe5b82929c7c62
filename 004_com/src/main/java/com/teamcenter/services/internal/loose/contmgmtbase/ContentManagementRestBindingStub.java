package com.teamcenter.services.internal.loose.contmgmtbase;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.common.Monitor;

public class ContentManagementRestBindingStub extends ContentManagementService
 {
    private com.teamcenter.soa.internal.client.Sender restSender;
    private Connection localConnection;
    /**
     * Every call passes this port name to invoke3. It must name the 2020-01 ContentManagement
     * port, which matches the namespace on the interface passed with it.
     */
    final static String CONTENTMANAGEMENT_202001_PORT_NAME = "Internal-ContMgmtBase-2020-01-ContentManagement";
    
    public ContentManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = connection.getSender();
    }

    //@formatter:off

    @Override
    public ServiceData importTranslation( 
        final String[] fileTickets)
    {

        // pushRequestId is inside the try, so the finally block always pops it. This holds even
        // when invoke3 throws, and it keeps the request-id stack balanced.
        try
        {
            // Use the current request ID or create a new one if it does not exist.
            restSender.pushRequestId();

            
            // Mark this catch as the start point for sending a request to the server.
            Monitor.markStart( "com.teamcenter.services.internal.loose.contmgmtbase.ContentManagementRestBindingStub.importTranslation" );
            // The argument array is positional. Its order must match the names listed in the
            // operation's InputParam annotation.
            final Object[] args = new Object[] {  
                fileTickets };
            
            // Invoke operation "importTranslation".
            final com.teamcenter.soa.client.model.ServiceData retObj = ( com.teamcenter.soa.client.model.ServiceData )
                    restSender.invoke3( CONTENTMANAGEMENT_202001_PORT_NAME, "importTranslation", args, com.teamcenter
                            .services.internal.loose.contmgmtbase._2020_01.ContentManagement.class );

            // Unless OPT_CACHE_MODEL_OBJECTS is exactly "true", the whole client data model is
            // emptied after each call. Objects from earlier responses are then dropped, and only
            // retObj keeps references to its own objects.
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {                                                    
                localConnection.getClientDataModel().removeAllObjects();
            }         

            //Mark this catch as the end point for sending a request to the server.
            Monitor.markEnd( "com.teamcenter.services.internal.loose.contmgmtbase.ContentManagementRestBindingStub.importTranslation" );
            // markEnd is reached only on success. If invoke3 throws, the start mark has no
            // matching end, and only the request id is popped.
            return retObj;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
