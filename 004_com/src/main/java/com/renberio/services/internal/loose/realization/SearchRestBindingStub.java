/*
 * Sends executeSearchInComposition through the connection's sender and returns the cast
 * SearchResponse. Each call is wrapped in a request id push and pop and in Monitor marks. After
 * each call the client data model is cleared unless caching is enabled.
 */
package com.renberio.services.internal.loose.realization;

import com.renberio.services.internal.loose.realization._2016_05.Search;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class SearchRestBindingStub extends SearchService
{
    private Sender restSender;
	private Connection localConnection;

    static final String SEARCH_201605_PORT_NAME = "Internal-Realization-2016-05-Search";

    /**
     * The sender is fetched once from the connection and reused for every call on this stub.
     */
    public SearchRestBindingStub( Connection connection ) 
	{
		localConnection = connection;
		restSender = connection.getSender();

    }

    @Override
    public SearchResponse executeSearchInComposition( SearchRecipe recipe, SearchOptions options ) 
	{
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.renberio.services.internal.loose.realization.SearchRestBindingStub.executeSearchInComposition");

            // Arguments are packed in the same order as the InputParam names "recipe" and
            // "options" on the interface method.
            Object[] jaxbInputs = { recipe, options };
            SearchResponse response = (SearchResponse) restSender.invoke3( SEARCH_201605_PORT_NAME, "executeSearchInComposition", jaxbInputs, Search.class );
            
            // Any option value other than the exact string "true" empties the client data model
            // after each successful search.
            if( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.renberio.services.internal.loose.realization.SearchRestBindingStub.executeSearchInComposition");
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
