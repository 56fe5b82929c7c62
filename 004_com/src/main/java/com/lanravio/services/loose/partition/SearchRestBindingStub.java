/*
 * REST client for the partition Search operations across four dated interface versions. Each
 * public method packs its arguments into an Object array in declared order and sends it through
 * the connection's Sender on the port of the version that defines the operation. It then casts the
 * reply to that version's response type. Every call is wrapped in a pushed and popped request id
 * and a Monitor start and end mark. Afterwards the client data model is cleared unless the
 * connection's OPT_CACHE_MODEL_OBJECTS option is "true". Instances come from
 * SearchService.getService and keep their connection for life.
 */
package com.lanravio.services.loose.partition;

import com.lanravio.services.loose.partition._2011_06.Search;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST binding stub for the operations of class Partition-Search
 *
 */
public class SearchRestBindingStub extends SearchService
{
    /**
     * Taken from the connection once, at construction; all seven operations send through this same
     * sender, and it is never re-read from the connection.
     */
    private Sender restSender = null;
    /**
     * Used only after each reply, to read the cache option and reach the client data model.
     */
    private Connection localConnection = null;

    /**
     * The port name selects which dated service version the server runs. An operation must go out
     * on the port of the interface version whose types it uses, as the two
     * createPartitionExpressions and three executeSearch overloads show.
     */
    static final String SEARCH_201106_PORT_NAME = "Partition-2011-06-Search";

    static final String SEARCH_201209_PORT_NAME = "Partition-2012-09-Search";

    static final String SEARCH_201811_PORT_NAME = "Partition-2018-11-Search";

    static final String SEARCH_201906_PORT_NAME = "Partition-2019-06-Search";


    /**
     * The sender is read eagerly, so the connection must be able to supply it when the stub is
     * constructed.
     */
    public SearchRestBindingStub(Connection connection)
    {
        this.localConnection = connection;
        this.restSender = connection.getSender();
    }



    /**
     * Deprecated 2011-06 form; it goes to the 2011-06 port, and its reply is cast to that
     * version's SearchExpressionResponse, a different class from the 2012-09 one with the same
     * simple name.
     */
    @Override
    @Deprecated
    public Search.SearchExpressionResponse createPartitionExpressions(
        Search.PartitionSearchExpressionInput partitionSearchExpressionInput)
    {
        try
        {
            // Pushed first inside the try; the finally block pops it whether the call returns or
            // throws, keeping the sender's request id stack balanced across calls.
            this.restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.SearchRestBindingStub.createPartitionExpressions");

            // Slot positions must follow the operation's parameter order; here the single slot
            // holds the input structure.
            Object[] objects = new Object[1];
            objects[0] = partitionSearchExpressionInput;

            // invoke3 returns Object, and a reply of any other type than this response class fails
            // here with ClassCastException.
            Search.SearchExpressionResponse output = (Search.SearchExpressionResponse)
            this.restSender.invoke3(SEARCH_201106_PORT_NAME, "createPartitionExpressions", objects, Search.class);

            // With caching off, the whole client data model is emptied after each reply, not just
            // what this call added; only the exact string "true" keeps it.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            // markEnd runs only on the normal path; if invoke3 throws, the start mark gets no end
            // and only the pop in finally runs.
            Monitor.markEnd("com.lanravio.services.loose.partition.SearchRestBindingStub.createPartitionExpressions");
            return output;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }



    /**
     * 2012-09 overload, told apart from the deprecated one only by its parameter type; it targets
     * the 2012-09 port.
     */
    @Override
    public com.lanravio.services.loose.partition._2012_09.Search.SearchExpressionResponse createPartitionExpressions(
        com.lanravio.services.loose.partition._2012_09.Search.PartitionSearchExpressionInput partitionSearchExpressionInput)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.SearchRestBindingStub.createPartitionExpressions");

            Object[] objects = new Object[1];
            objects[0] = partitionSearchExpressionInput;

            com.lanravio.services.loose.partition._2012_09.Search.SearchExpressionResponse output = (com.lanravio.services.loose.partition._2012_09.Search.SearchExpressionResponse)
            this.restSender.invoke3(SEARCH_201209_PORT_NAME, "createPartitionExpressions", objects, com.lanravio.services.loose.partition._2012_09.Search.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.lanravio.services.loose.partition.SearchRestBindingStub.createPartitionExpressions");
            return output;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }



    /**
     * Three-argument search; options, scope and recipe fill slots 0, 1 and 2 in that order.
     */
    @Override
    public com.lanravio.services.loose.partition._2012_09.Search.SearchResponse executeSearch(com.lanravio.services.loose.partition._2012_09.Search.SearchOptions searchOptions,
        com.lanravio.services.loose.partition._2012_09.Search.PartitionScope scope, com.lanravio.services.loose.partition._2012_09.Search.SearchRecipe recipe)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.SearchRestBindingStub.executeSearch");

            Object[] objects = new Object[3];
            objects[0] = searchOptions;
            objects[1] = scope;
            objects[2] = recipe;

            com.lanravio.services.loose.partition._2012_09.Search.SearchResponse output = (com.lanravio.services.loose.partition._2012_09.Search.SearchResponse)
            this.restSender.invoke3(SEARCH_201209_PORT_NAME, "executeSearch", objects, com.lanravio.services.loose.partition._2012_09.Search.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.lanravio.services.loose.partition.SearchRestBindingStub.executeSearch");
            return output;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }



    /**
     * Takes a search cursor and a scope, in slots 0 and 1, and sends them on the same 2012-09 port
     * as executeSearch.
     */
    @Override
    public com.lanravio.services.loose.partition._2012_09.Search.SearchResponse fetchNextSearchResults(
        com.lanravio.services.loose.partition._2012_09.Search.SearchCursor searchCursor, com.lanravio.services.loose.partition._2012_09.Search.PartitionScope scope)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.SearchRestBindingStub.fetchNextSearchResults");

            Object[] objects = new Object[2];
            objects[0] = searchCursor;
            objects[1] = scope;

            com.lanravio.services.loose.partition._2012_09.Search.SearchResponse output = (com.lanravio.services.loose.partition._2012_09.Search.SearchResponse)
            this.restSender.invoke3(SEARCH_201209_PORT_NAME, "fetchNextSearchResults", objects, com.lanravio.services.loose.partition._2012_09.Search.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.lanravio.services.loose.partition.SearchRestBindingStub.fetchNextSearchResults");
            return output;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }



    /**
     * Unlike fetchNextSearchResults, here the cursor is a plain ModelObject, not a SearchCursor
     * structure.
     */
    @Override
    public com.lanravio.services.loose.partition._2012_09.Search.StopSearchResponse stopSearch(ModelObject searchCursor)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.SearchRestBindingStub.stopSearch");

            Object[] objects = new Object[1];
            objects[0] = searchCursor;

            com.lanravio.services.loose.partition._2012_09.Search.StopSearchResponse output = (com.lanravio.services.loose.partition._2012_09.Search.StopSearchResponse)
            this.restSender.invoke3(SEARCH_201209_PORT_NAME, "stopSearch", objects, com.lanravio.services.loose.partition._2012_09.Search.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.lanravio.services.loose.partition.SearchRestBindingStub.stopSearch");
            return output;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }



    /**
     * 2018-11 overload that adds export options as a fourth slot. It is the only operation here
     * that declares ServiceException. It still takes the 2012-09 options and returns the 2012-09
     * SearchResponse.
     */
    @Override
    public com.lanravio.services.loose.partition._2012_09.Search.SearchResponse executeSearch(com.lanravio.services.loose.partition._2012_09.Search.SearchOptions searchOptions,
        com.lanravio.services.loose.partition._2012_09.Search.PartitionScope scope, com.lanravio.services.loose.partition._2012_09.Search.SearchRecipe recipe,
        com.lanravio.services.loose.partition._2018_11.Search.ExportOption exportopts) throws ServiceException
    {
        try
        {
            this.restSender.pushRequestId();
            // All three executeSearch overloads record under this same Monitor name, so the
            // timings do not tell the versions apart.
            Monitor.markStart("com.lanravio.services.loose.partition.SearchRestBindingStub.executeSearch");

            Object[] objects = new Object[4];
            objects[0] = searchOptions;
            objects[1] = scope;
            objects[2] = recipe;
            objects[3] = exportopts;

            // The reply is held as Object and checked first. A returned ServiceException is
            // rethrown to the caller, and only other results are cast to SearchResponse.
            Object o = this.restSender.invoke3(SEARCH_201811_PORT_NAME, "executeSearch", objects, com.lanravio.services.loose.partition._2018_11.Search.class);

            if (o instanceof ServiceException)
                throw (ServiceException) o;

            com.lanravio.services.loose.partition._2012_09.Search.SearchResponse output = (com.lanravio.services.loose.partition._2012_09.Search.SearchResponse) o;

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.lanravio.services.loose.partition.SearchRestBindingStub.executeSearch");
            return output;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }



    /**
     * 2019-06 overload. It differs from the 2018-11 one only in its SearchOptions type, which
     * selects this overload at compile time and sends the call to the 2019-06 port. It declares no
     * ServiceException and casts the reply directly.
     */
    @Override
    public com.lanravio.services.loose.partition._2012_09.Search.SearchResponse executeSearch(com.lanravio.services.loose.partition._2019_06.Search.SearchOptions searchOptions,
        com.lanravio.services.loose.partition._2012_09.Search.PartitionScope scope, com.lanravio.services.loose.partition._2012_09.Search.SearchRecipe recipe,
        com.lanravio.services.loose.partition._2018_11.Search.ExportOption exportopts)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.lanravio.services.loose.partition.SearchRestBindingStub.executeSearch");

            Object[] objects = new Object[4];
            objects[0] = searchOptions;
            objects[1] = scope;
            objects[2] = recipe;
            objects[3] = exportopts;

            com.lanravio.services.loose.partition._2012_09.Search.SearchResponse output = (com.lanravio.services.loose.partition._2012_09.Search.SearchResponse)
            this.restSender.invoke3(SEARCH_201906_PORT_NAME, "executeSearch", objects, com.lanravio.services.loose.partition._2019_06.Search.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.lanravio.services.loose.partition.SearchRestBindingStub.executeSearch");
            return output;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }

}
