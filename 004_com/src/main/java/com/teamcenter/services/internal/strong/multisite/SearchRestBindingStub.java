package com.teamcenter.services.internal.strong.multisite;

import com.teamcenter.services.internal.strong.multisite._2018_06.Search;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST stub for Search. Each call pushes a request id, invokes the port and pops the id in
 * finally, even when invoke3 throws.
 */
public class SearchRestBindingStub extends SearchService
{
    private  Sender restSender;
    private  Connection localConnection ;

    /**
     * Port name for the 2018-06 Search version. It must match the server's port.
     */
    static final String SEARCH_201806_PORT_NAME = "Internal-Multisite-2018-06-Search";

    /** 
     * Returns the ODS query's search results as set of records for a column. If the ODS had string, date or numeric columns for a record, the search does string compare for these columns and returns the result as records.
     * @param  odsQuery  The name of the sql / ODS query.
     * @param  itemsPerPage An integer specifying the number of records to be fetched for each page.
     * @param  sortCriteria The column name of the results and sorting order to sort the search results.
     * @param  pageNumber The page number to indicate the set of records to be fetched. The first page number is 1.
     * @param  nextUsedClientSideCacheIndices The number of client side cache of records available for the query. The value can be fetched using the stats on fetchOdsRecords operation.
     * @param  searchCriteria Contains a map of column names and non-string type values.
     * @return fetchResponse ServiceData will have any partial error or exceptions occurrted during the operation.
     *         If everything goes fine error list will be empty and
     *         dataObject will contain the PODataSet and PODataSet will contain table of result for each record.
     *         resultCSVFileTicket will also have the CSV file for the fetched results.
     */
    public Search.FetchOdsResponse fetchOdsRecords( String odsQuery, int itemsPerPage, String sortCriteria, String pageNumber, 
                                                    String[] nextUsedClientSideCacheIndices, java.util.Map<String,String[]> searchCriteria)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.teamcenter.services.internal.strong.multisite.SearchRestBindingStub.fetchOdsRecords" );
            
            // itemsPerPage is autoboxed to Integer when placed in the array. pageNumber is a
            // string, and per the method doc the first page is 1.
            Object args[] = new Object[] { odsQuery, itemsPerPage, sortCriteria, pageNumber, nextUsedClientSideCacheIndices, searchCriteria };
            
            Search.FetchOdsResponse response = (  (Search.FetchOdsResponse) restSender.invoke3( SEARCH_201806_PORT_NAME,
                                                                                               "fetchOdsRecords",
                                                                                               args,
                                                                                               Search.class ) 
                                               );
            // If OPT_CACHE_MODEL_OBJECTS is not set to true, remove all objects from cache.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                // Unless the option is exactly "true", every cached model object is dropped after
                // the query, including objects from earlier calls.
                localConnection.getClientDataModel().removeAllObjects();
            }
    
            // Skipped if invoke3 throws, so a failed query leaves only a start mark.
            Monitor.markEnd( "com.teamcenter.services.internal.strong.multisite.SearchRestBindingStub.fetchOdsRecords" );
            
            return( response );
            
        }
        finally
        {
            restSender.popRequestId();    
        }
    }

    /**
     * Keeps the connection's sender for all later calls and runs StrongObjectFactory.init on each
     * construction.
     */
    public SearchRestBindingStub( Connection connection )
    {
        localConnection = connection;
        restSender = localConnection.getSender() ;
        StrongObjectFactory.init();
    }

}
