package com.teamcenter.services.internal.strong.businessmodeler;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.strong.businessmodeler._2013_05.DynamicLOVQuery;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * This REST binding stub implements the interface for the Internal-BusinessModeler Dynamic List of Values Query service.
 *
 */
public class DynamicLOVQueryRestBindingStub extends DynamicLOVQueryService
{
    private Sender restSender;
    private Connection localConnection;
    
    
    /**
     * The only port in this stub. It pairs with the _2013_05 DynamicLOVQuery interface passed to
     * invoke3.
     */
    static final String DYNAMICLOVQUERY_201305_PORT_NAME = "Internal-BusinessModeler-2013-05-DynamicLOVQuery";
    
    /**
     * Constructs a local stub object using the given connection. 
     *
     * @param connection The connection to the Teamcenter server.
     */
    public DynamicLOVQueryRestBindingStub(Connection connection)
    {
        // Initialize this stub using the given connection.
        this.localConnection = connection;
        // The sender is captured once at construction and used for every request id push and pop.
        this.restSender = connection.getSender();
     
        //Register the strong model object classes with the StrongObjectFactory.
        StrongObjectFactory.init();
    }

    /**
     * Executes a dynamic LOV query.
     *
     * @param queryData The query data
     *
     * @return The LOV search results.
     */
    public DynamicLOVQuery.LOVSearchResults executeDynamicLOVQuery( DynamicLOVQuery.QueryData queryData)
                    throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.businessmodeler.DynamicLOVQueryRestBindingStub.executeDynamicLOVQuery");

            // Invoke the remote method.
            Object[] inputs = {queryData };
            // Held as Object so a ServiceException reply can be detected before the cast to
            // LOVSearchResults.
            Object retVal = 
                    restSender.invoke3( DYNAMICLOVQUERY_201305_PORT_NAME, "executeDynamicLOVQuery",
                                                                inputs, DynamicLOVQuery.class );
            // Rethrown before the cache step, so a failed query leaves the ClientDataModel as it
            // was and skips markEnd. popRequestId still runs.
            if( retVal instanceof ServiceException )
            {
                throw (ServiceException) retVal;
            }
            DynamicLOVQuery.LOVSearchResults results = (DynamicLOVQuery.LOVSearchResults) retVal;

            // Only an exact "true" keeps cached objects. The search results are already held in
            // results when the clear runs.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {     
                // All objects are cleared from the ClientDataModel after invoking a SOA method unless it is caching objects.
                localConnection.getClientDataModel().removeAllObjects();
            }     
        
            Monitor.markEnd("com.teamcenter.services.internal.strong.businessmodeler.DynamicLOVQueryRestBindingStub.executeDynamicLOVQuery");

            return results;
        }
        finally
        {
            restSender.popRequestId();
        }

    }  

}
