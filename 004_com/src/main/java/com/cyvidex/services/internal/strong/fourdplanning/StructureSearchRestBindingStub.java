/*
 * Sends the three 4D structure search operations to the 2013-05 StructureSearch port through the
 * connection's REST sender. A caller starts with startFourDSearch, passes the returned
 * searchCursor to nextFourDSearch to continue, and can pass it to stopFourDSearch to request
 * cancellation; the stub keeps no cursor state between calls. Each method pushes a request id,
 * brackets invoke3 with monitor marks, clears the client data model unless caching is on, and pops
 * the id in a finally block.
 */
package com.cyvidex.services.internal.strong.fourdplanning;

import com.cyvidex.services.internal.strong.fourdplanning._2013_05.StructureSearch;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class StructureSearchRestBindingStub extends StructureSearchService
    {
    private Sender                restSender;
    private Connection            localConnection;

    /**
     * The only port this stub uses; all three operations share it and pass StructureSearch.class
     * to invoke3.
     */
    static final String           STRUCTURESEARCH_201305_PORT_NAME = "Internal-FourDPlanning-2013-05-StructureSearch";

    /**
     * This is the constructor
     * 
     */
    public StructureSearchRestBindingStub( Connection connection )
        {
        localConnection = connection;
        restSender = connection.getSender();
        // Runs during construction, before any search operation can be called on this stub.
        StrongObjectFactory.init();
        }

    /**
     * This operation is used to continue a 4D structure search using the
     * search cursor.
     * 
     */
    @Override
    public StructureSearch.FourDSearchResultResponse nextFourDSearch(
            StructureSearch.FourDSearchInputInfo fourDSearchInput,
            boolean findLinesInProcStructure, ModelObject searchCursor )
        {
        try
            {
            restSender.pushRequestId();
            Monitor.markStart( "com.cyvidex.services.internal.strong.fourdplanning.StructureSearchRestBindingStub.nextFourDSearch" );

            // Packed in parameter order: the input, the boolean autoboxed to Boolean, then the
            // cursor returned by an earlier start or next call.
            Object[] _jaxbObjects = new Object[] { fourDSearchInput, findLinesInProcStructure, searchCursor };
            StructureSearch.FourDSearchResultResponse retVal =
                    (StructureSearch.FourDSearchResultResponse) restSender.invoke3( STRUCTURESEARCH_201305_PORT_NAME,
                            "nextFourDSearch", _jaxbObjects, StructureSearch.class );

            // Only the exact string true keeps model objects; otherwise every call clears the
            // whole client data model, including objects referenced by earlier search responses.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
                {
                localConnection.getClientDataModel().removeAllObjects();
                }

            Monitor.markEnd( "com.cyvidex.services.internal.strong.fourdplanning.StructureSearchRestBindingStub.nextFourDSearch" );
            return retVal;
            }
        finally
            {
            restSender.popRequestId();
            }
        }

    /**
     * This operation is used to initiate a 4D Structure search. It returns the
     * search cursor along with the objects which meet the search criteria,
     * each one associated with an occurrence chain. The search cursor returned
     * can be subsequently used to proceed with the next search.
     * 
     */
    @Override
    public StructureSearch.FourDSearchResultResponse startFourDSearch(
            StructureSearch.FourDSearchInputInfo fourDSearchInput )
        {
        try
            {
            restSender.pushRequestId();
            Monitor.markStart( "com.cyvidex.services.internal.strong.fourdplanning.StructureSearchRestBindingStub.startFourDSearch" );

            // Only the input is sent; the searchCursor in this response is what nextFourDSearch
            // and stopFourDSearch then take.
            Object[] _jaxbObjects = new Object[] { fourDSearchInput };
            StructureSearch.FourDSearchResultResponse retVal =
                    (StructureSearch.FourDSearchResultResponse) restSender.invoke3( STRUCTURESEARCH_201305_PORT_NAME,
                            "startFourDSearch", _jaxbObjects, StructureSearch.class );

            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
                {
                localConnection.getClientDataModel().removeAllObjects();
                }

            Monitor.markEnd( "com.cyvidex.services.internal.strong.fourdplanning.StructureSearchRestBindingStub.startFourDSearch" );
            return retVal;
            }
        finally
            {
            restSender.popRequestId();
            }
        }

    /**
     * This operation is used to request cancellation of a previously requested
     * 4D Structure search.
     * 
     */
    @Override
    public StructureSearch.FourDSearchResultResponse stopFourDSearch(
            ModelObject searchCursor )
        {
        try
            {
            restSender.pushRequestId();
            Monitor.markStart( "com.cyvidex.services.internal.strong.fourdplanning.StructureSearchRestBindingStub.stopFourDSearch" );

            // Only the cursor is sent; the stop request still returns a full
            // FourDSearchResultResponse through the same cast.
            Object[] _jaxbObjects = new Object[] { searchCursor };
            StructureSearch.FourDSearchResultResponse retVal =
                    (StructureSearch.FourDSearchResultResponse) restSender.invoke3( STRUCTURESEARCH_201305_PORT_NAME,
                            "stopFourDSearch", _jaxbObjects, StructureSearch.class );

            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
                {
                localConnection.getClientDataModel().removeAllObjects();
                }

            Monitor.markEnd( "com.cyvidex.services.internal.strong.fourdplanning.StructureSearchRestBindingStub.stopFourDSearch" );
            return retVal;
            }
        finally
            {
            // Popped in finally so an exception from invoke3 or the cache check does not leave
            // this request id on the sender.
            restSender.popRequestId();
            }
        }
    }
