/*
 * Dispatches the Search operations as REST calls through the connection's sender. Each method
 * packs its arguments into an Object array and passes them to invoke3 with a port name and an
 * interface class, both matching the version of its parameter types, then casts the result to the
 * response type. Every call pushes a request id before invoking and pops it in a finally block,
 * and brackets the work with Monitor start and end marks. Unless the connection's
 * OPT_CACHE_MODEL_OBJECTS option equals "true", the client data model is emptied after each
 * response. Both fields are set once in the constructor and shared by all methods.
 */
package com.lanravio.services.strong.partition;

import com.lanravio.services.strong.partition._2011_06.Search;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.Mdl0SearchCursor;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * This class controls the dispatching of the Search service methods. This class extends <b>SearchService</b> and in the process implements all the operations offered by the said service.
 * <P>
 * It uses REST calls through the connection's sender to exchange data.
 *
 */
public class SearchRestBindingStub extends SearchService
{
    /**
     * Taken from the connection in the constructor; every invoke3 call and every request-id push
     * and pop in this class goes through this one sender.
     */
    private Sender restSender;
    /**
     * Kept so each method can read the caching option and reach the client data model after its
     * call returns.
     */
    private Connection localConnection;

    public SearchRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = connection.getSender();

        // Runs on every construction, so it has already been called before any service method of
        // this instance can run.
        StrongObjectFactory.init();
    }

    /**
     * Each port name selects one versioned endpoint. Methods pick the port that matches their
     * parameter types: the 2011-06 overload uses the first, the 2012-09 operations the second, the
     * overload with a 2018-11 ExportOption the third, and the overload with 2019-06 SearchOptions
     * the fourth.
     */
    static final String SEARCH_201106_PORT_NAME = "Partition-2011-06-Search";
    static final String SEARCH_201209_PORT_NAME = "Partition-2012-09-Search";
    static final String SEARCH_201811_PORT_NAME = "Partition-2018-11-Search";
    static final String SEARCH_201906_PORT_NAME = "Partition-2019-06-Search";

    /**
     * This method creates query expressions for the given partitions and partition scheme.
     *
     * @deprecated This operation is deprecated.
     *
     * @param eSoaInput
     *            eSoaInput
     *
     * @return SearchExpressionResponse
     */
    @Deprecated
    @Override()
    public Search.SearchExpressionResponse createPartitionExpressions(Search.PartitionSearchExpressionInput eSoaInput)
    {
        // The finally block below pops the request id whether invoke3 returns normally or throws,
        // so the sender's id push and pop stay paired.
        try
        {
            restSender.pushRequestId();
            // markEnd is reached only on the normal return path, so a call that throws leaves this
            // start mark without a matching end.
            Monitor.markStart("com.lanravio.services.strong.partition.SearchRestBindingStub.createPartitionExpressions");
            // Arguments are passed positionally, in the order the operation declares its
            // parameters.
            Object input[] = new Object[]{eSoaInput};

            // invoke3 gets the port, the operation name, the argument array and the 2011-06 Search
            // interface. The cast throws ClassCastException if the sender returns any other type.
            Search.SearchExpressionResponse response = (Search.SearchExpressionResponse) restSender.invoke3(SEARCH_201106_PORT_NAME,
                                                                                                "createPartitionExpressions", input, Search.class);
            // The option is compared as an exact, case-sensitive string. Only "true" keeps cached
            // objects, so a value such as "TRUE" or "false" clears the model.
            if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
            {
                // The model is cleared only after invoke3 has returned, so when caching is off
                // every successful call leaves the client data model empty.
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.lanravio.services.strong.partition.SearchRestBindingStub.createPartitionExpressions");
            return response;
        }
        finally
        {
            // Balances the push made at the start of the try block.
            restSender.popRequestId();
        }
    }

    /**
     * This method generates search expressions for the given partition search expression input.
     *
     * @param eSoaInput
     *            eSoaInput
     *
     * @return SearchExpressionResponse
     */
    @Override()
    public com.lanravio.services.strong.partition._2012_09.Search.SearchExpressionResponse createPartitionExpressions(com.lanravio.services.strong.partition._2012_09.Search.PartitionSearchExpressionInput eSoaInput)
    {
        // Same steps as the 2011-06 overload, but it uses the 2012-09 input and response types and
        // the 2012-09 port. Its Monitor tag is the same string as that overload's, so timings from
        // both are recorded under one name.
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.SearchRestBindingStub.createPartitionExpressions");
            Object input[] = new Object[]{eSoaInput};

            com.lanravio.services.strong.partition._2012_09.Search.SearchExpressionResponse response = (com.lanravio.services.strong.partition._2012_09.Search.SearchExpressionResponse) restSender.invoke3(SEARCH_201209_PORT_NAME,
                                                                                                "createPartitionExpressions", input, com.lanravio.services.strong.partition._2012_09.Search.class);
            if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.lanravio.services.strong.partition.SearchRestBindingStub.createPartitionExpressions");
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * This method executes a search with the given options, partition scope and search criteria.
     *
     * @param retrieveOptions
     *            retrieveOptions
     * @param partitionScope
     *            partitionScope
     * @param searchCriteria
     *            searchCriteria
     *
     * @return SearchResponse
     */
    @Override()
    public com.lanravio.services.strong.partition._2012_09.Search.SearchResponse executeSearch(com.lanravio.services.strong.partition._2012_09.Search.SearchOptions retrieveOptions,
                                                       com.lanravio.services.strong.partition._2012_09.Search.PartitionScope partitionScope,
                                                       com.lanravio.services.strong.partition._2012_09.Search.SearchRecipe searchCriteria)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.SearchRestBindingStub.executeSearch");
            // Order here is options, scope and then criteria, matching the method's parameter
            // order.
            Object input[] = new Object[]{retrieveOptions, partitionScope, searchCriteria};

            // Sent to the 2012-09 port and cast to the 2012-09 SearchResponse, the same response
            // type fetchNextSearchResults returns.
            com.lanravio.services.strong.partition._2012_09.Search.SearchResponse response = (com.lanravio.services.strong.partition._2012_09.Search.SearchResponse) restSender.invoke3(SEARCH_201209_PORT_NAME,
                                                                                                "executeSearch", input, com.lanravio.services.strong.partition._2012_09.Search.class);
            if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.lanravio.services.strong.partition.SearchRestBindingStub.executeSearch");
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * This operation fetches the next set of search results for the given search cursor.
     *
     * @param cursor
     *            cursor
     * @param partitionScope
     *            partitionScope
     *
     * @return SearchResponse
     */
    @Override()
    public com.lanravio.services.strong.partition._2012_09.Search.SearchResponse fetchNextSearchResults(com.lanravio.services.strong.partition._2012_09.Search.SearchCursor cursor,
                                                 com.lanravio.services.strong.partition._2012_09.Search.PartitionScope partitionScope)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.SearchRestBindingStub.fetchNextSearchResults");
            // A cursor from an earlier search is sent with the partition scope to the same 2012-09
            // port to fetch the next set of results.
            Object input[] = new Object[]{cursor, partitionScope};

            com.lanravio.services.strong.partition._2012_09.Search.SearchResponse response = (com.lanravio.services.strong.partition._2012_09.Search.SearchResponse) restSender.invoke3(SEARCH_201209_PORT_NAME,
                                                                                                "fetchNextSearchResults", input, com.lanravio.services.strong.partition._2012_09.Search.class);
            if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.lanravio.services.strong.partition.SearchRestBindingStub.fetchNextSearchResults");
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * This operation stops the execution of search for provided cursor.
     *
     * @param cursor
     *            cursor
     *
     * @return StopSearchResponse
     */
    @Override()
    public com.lanravio.services.strong.partition._2012_09.Search.StopSearchResponse stopSearch(Mdl0SearchCursor cursor)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.SearchRestBindingStub.stopSearch");
            // Unlike fetchNextSearchResults, this method takes the Mdl0SearchCursor model object
            // rather than the 2012-09 SearchCursor structure.
            Object input[] = new Object[]{cursor};

            com.lanravio.services.strong.partition._2012_09.Search.StopSearchResponse response = (com.lanravio.services.strong.partition._2012_09.Search.StopSearchResponse) restSender.invoke3(SEARCH_201209_PORT_NAME,
                                                                                                "stopSearch", input, com.lanravio.services.strong.partition._2012_09.Search.class);
            if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.lanravio.services.strong.partition.SearchRestBindingStub.stopSearch");
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * This method executes a search with the given options, partition scope, search criteria and export option.
     *
     * @param retrieveOptions
     *            retrieveOptions
     * @param partitionScope
     *            partitionScope
     * @param searchCriteria
     *            searchCriteria
     * @param exportOptions
     *            exportOptions
     *
     * @return SearchResponse
     *
     * @exception ServiceException If the service returns an exception.
     */
    @Override()
    public com.lanravio.services.strong.partition._2012_09.Search.SearchResponse executeSearch(com.lanravio.services.strong.partition._2012_09.Search.SearchOptions retrieveOptions,
                                                       com.lanravio.services.strong.partition._2012_09.Search.PartitionScope partitionScope,
                                                       com.lanravio.services.strong.partition._2012_09.Search.SearchRecipe searchCriteria,
                                                       com.lanravio.services.strong.partition._2018_11.Search.ExportOption exportOptions) throws ServiceException
    {
        // This overload declares ServiceException, and it is the only one in this class that
        // checks the raw result for one.
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.SearchRestBindingStub.executeSearch");
            // The export option is the fourth array element. Together with the 2018-11 port it is
            // what sets this call apart from the three-argument executeSearch.
            Object input[] = new Object[]{retrieveOptions, partitionScope, searchCriteria, exportOptions};

            // Held as Object because the sender may hand back a ServiceException instance in place
            // of a response, so the result has to be tested before it is cast.
            Object response = restSender.invoke3(SEARCH_201811_PORT_NAME,
                                                                                                "executeSearch", input, com.lanravio.services.strong.partition._2018_11.Search.class);
            if ( response instanceof ServiceException )
            {
                // Throwing skips the cache clear and markEnd, but the finally block still pops the
                // request id.
                throw (ServiceException)response;
            }
            else {
                // Although the call goes to the 2018-11 port, the result is cast to the 2012-09
                // SearchResponse, the return type of this overload.
                com.lanravio.services.strong.partition._2012_09.Search.SearchResponse searchResponse = (com.lanravio.services.strong.partition._2012_09.Search.SearchResponse) response;

                if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
                {
                    localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.lanravio.services.strong.partition.SearchRestBindingStub.executeSearch");

                return searchResponse;
            }
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * This method executes a search with the given options, partition scope, search criteria and export option.
     *
     * @param retrieveOptions
     *            retrieveOptions
     * @param partitionScope
     *            partitionScope
     * @param searchCriteria
     *            searchCriteria
     * @param exportOptions
     *            exportOptions
     *
     * @return SearchResponse
     */
    @Override()
    public com.lanravio.services.strong.partition._2012_09.Search.SearchResponse executeSearch(com.lanravio.services.strong.partition._2019_06.Search.SearchOptions retrieveOptions,
                                                       com.lanravio.services.strong.partition._2012_09.Search.PartitionScope partitionScope,
                                                       com.lanravio.services.strong.partition._2012_09.Search.SearchRecipe searchCriteria,
                                                       com.lanravio.services.strong.partition._2018_11.Search.ExportOption exportOptions)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.strong.partition.SearchRestBindingStub.executeSearch");
            Object input[] = new Object[]{retrieveOptions, partitionScope, searchCriteria, exportOptions};

            // Differs from the 2018-11 overload only in its 2019-06 SearchOptions type, its port
            // and its interface class. It declares no checked exception, so the result is cast
            // directly, with no ServiceException test.
            com.lanravio.services.strong.partition._2012_09.Search.SearchResponse response = (com.lanravio.services.strong.partition._2012_09.Search.SearchResponse) restSender.invoke3(SEARCH_201906_PORT_NAME,
                                                                                                "executeSearch", input, com.lanravio.services.strong.partition._2019_06.Search.class);
            if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.lanravio.services.strong.partition.SearchRestBindingStub.executeSearch");
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

}
