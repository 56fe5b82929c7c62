/*
 * Sends the publish and unpublish operations for model objects and site names to one REST service
 * port. Both methods push a request id, mark a monitor start, send the packed arguments with
 * invoke3, and cast the result to SearchResponse. They then clear the client data model unless
 * object caching is on, mark the monitor end and return, with the request id popped in a finally
 * block.
 */
package com.teamcenter.services.strong.multisite;

import com.teamcenter.services.strong.multisite._2019_06.Search;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

import java.util.Map;

public class SearchRestBindingStub extends SearchService
{
    /**
     * Both fields are set once in the constructor from the caller's Connection and are shared by
     * the two operations.
     */
    private Sender restSender;
    private Connection localConnection;
    /**
     * Both invocations below repeat this port name as a string literal, so a change here must be
     * matched there.
     */
    static final String SEARCH_201906_PORT_NAME = "Multisite-2019-06-Search";
    
    public SearchRestBindingStub( Connection connection )
    {
        localConnection = connection;
        restSender = localConnection.getSender();
        // Runs each time a stub is constructed, before publish or unpublish can be called.
        StrongObjectFactory.init();
    }
    
    public Search.SearchResponse publish( ModelObject[] objects, String[] siteNames, Map<String, String[]> operationInfo )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.teamcenter.services.strong.multisite.SearchRestBindingStub.publish" );
            // Three elements in parameter order: objects, siteNames, then operationInfo.
            Object[] param = new Object[] { (Object)objects, (Object)siteNames, (Object)operationInfo };
            Search.SearchResponse returnObj = (Search.SearchResponse)restSender.invoke3( "Multisite-2019-06-Search", "publish", param, Search.class );
            // Exact, case-sensitive match: only "true" keeps the cached objects, while "TRUE" or
            // "false" both clear them.
            if( localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) == false )
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd( "com.teamcenter.services.strong.multisite.SearchRestBindingStub.publish" );
            return returnObj;
        }
        finally
        {
            // Runs on both return and exception, so the push above is always matched by one pop.
            restSender.popRequestId();
        }
    }
    
    /**
     * Takes an array of site names even though the parameter is named targetSiteName, and returns
     * the same SearchResponse type as publish.
     */
    public Search.SearchResponse unpublish( ModelObject[] objects, String[] targetSiteName, Map<String, String[]> operationInfo )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.teamcenter.services.strong.multisite.SearchRestBindingStub.unpublish" );
            // Three elements in parameter order: objects, targetSiteName, then operationInfo.
            Object[] param = new Object[] { (Object)objects, (Object)targetSiteName, (Object)operationInfo };
            Search.SearchResponse returnObj = (Search.SearchResponse)restSender.invoke3( "Multisite-2019-06-Search", "unpublish", param, Search.class );
            if( localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) == false )
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd( "com.teamcenter.services.strong.multisite.SearchRestBindingStub.unpublish" );
            return returnObj;
        }
        finally
        {
            // Keeps the request id stack balanced whether invoke3 returns or throws.
            restSender.popRequestId();
        }
    }
}
