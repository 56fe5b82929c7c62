/*
 * Sends the single create-or-update hierarchy view operation through the Sender taken from the
 * Connection, and casts the result to its response type. A request id is pushed before the call
 * and popped in a finally block, and monitor markers bracket the call. The client data model is
 * then emptied unless object caching is enabled. The constructor captures the connection and
 * sender that this call relies on.
 */
package com.bellatra.services.internal.loose.classificationcore;

import com.bellatra.services.internal.loose.classificationcore._2013_05.Classification;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ClassificationRestBindingStub extends ClassificationService
{
    private Sender restSender;
    private Connection localConnection;
    
    /**
     * Port name given to invoke3 together with the operation name string to select the remote
     * operation.
     */
    static final String CLASSIFICATION_201305_PORT_NAME     = "Internal-ClassificationCore-2013-05-Classification";
    

	
    public ClassificationRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }
    
 
    @Override 
    public Classification.CreateOrUpdateHierarchyViewsResponse createOrUpdateHierarchyViews( Classification.HierarchyViewDetails[] hierarchyViewCreateOrUpdateInput )
    {
        Classification.CreateOrUpdateHierarchyViewsResponse response = null;
        try
        {
            // Pushed first so the pop in the finally block always has a matching entry, even when
            // markStart or invoke3 throws.
            restSender.pushRequestId();
            Monitor.markStart( "com.bellatra.services.internal.loose.classificationcore.ClassificationRestBindingStub.createOrUpdateHierarchyViews" );
          
            Object objects[] =  { hierarchyViewCreateOrUpdateInput } ;
            response = (Classification.CreateOrUpdateHierarchyViewsResponse)restSender.invoke3( CLASSIFICATION_201305_PORT_NAME, "createOrUpdateHierarchyViews", objects, Classification.class ); 
            
            // Any option value other than exactly "true", such as "TRUE" or "false", makes every
            // object in the client data model be removed after this call.
            if( ! ( localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( "com.bellatra.services.internal.loose.classificationcore.ClassificationRestBindingStub.createOrUpdateHierarchyViews" );
        }
        finally
        {
            restSender.popRequestId();
        }
        
        return response;
    }

}
