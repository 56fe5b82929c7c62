package com.teamcenter.rac.query;

import com.teamcenter.rac.aif.kernel.AbstractAIFComponentContextList;
import com.teamcenter.rac.common.HierarchicalContextList;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.query.SavedQueryService;
import com.teamcenter.services.rac.query._2007_09.SavedQuery.QueryResults;
import com.teamcenter.services.rac.query._2007_09.SavedQuery.SavedQueriesResponse;
import com.teamcenter.services.rac.query._2008_06.SavedQuery.QueryInput;

/**
 * Runs a saved query on the server with the values of its entries and gives the objects found as
 * a context list ("query_results"), whose objects are loaded page by page as they are read. A
 * results type of 0 gives a flat list; any other type a hierarchical list, each object followed
 * by its children. Each run has its own request id, so that it can be cancelled.
 */
public class QueryService
{
    /** The context name of the objects found. */
    public static final String QUERY_RESULTS_CONTEXT = "query_results";

    /**
     * Runs the query and gives its results as a search list (hierarchical when the results type
     * is not 0).
     *
     * @param entries the names of the query entries filled
     * @param values their values, in the same order
     * @param limitList the objects the search is limited to; empty for none
     * @param resultsType 0 for flat results, else hierarchical
     * @param maxNumToInflate the objects to load at once (0 for the server's default)
     */
    public AbstractAIFComponentContextList executeQuery(TCSession session, TCComponentManager manager, TCComponentQuery query, String[] entries,
            String[] values, TCComponent[] limitList, int resultsType, int maxNumToInflate) throws TCException
    {
        return runSavedQuery(session, manager, query, entries, values, limitList, resultsType, maxNumToInflate);
    }

    /**
     * Runs the query and gives the objects found as a flat component context list.
     */
    public TCComponentContextList executeSavedQuery(TCSession session, TCComponentManager manager, TCComponentQuery query, String[] entries,
            String[] values, TCComponent[] limitList, int resultsType, int maxNumToInflate) throws TCException
    {
        QueryResults results = execute(session, query, entries, values, limitList, resultsType);
        return TCComponentContextList.toContextList(manager, null, results.objectUIDS, null, query, QUERY_RESULTS_CONTEXT);
    }

    /**
     * Runs the query and gives its results as a search list: flat for results type 0, else
     * hierarchical (a {@link HierarchicalContextList}).
     */
    public TCComponentSearchList runSavedQuery(TCSession session, TCComponentManager manager, TCComponentQuery query, String[] entries,
            String[] values, TCComponent[] limitList, int resultsType, int maxNumToInflate) throws TCException
    {
        QueryResults results = execute(session, query, entries, values, limitList, resultsType);
        if (resultsType == 0)
        {
            return TCComponentSearchList.toContextList(session, manager, null, results.objectUIDS, null, query, QUERY_RESULTS_CONTEXT);
        }
        return HierarchicalContextList.toContextList(session, manager, null, results.objectUIDS, null, results.objectsRelMap, query,
                QUERY_RESULTS_CONTEXT);
    }

    /**
     * Sends the query to the server, with a new request id, and gives its results; the errors of
     * the server are thrown.
     */
    protected QueryResults execute(TCSession session, TCComponentQuery query, String[] entries, String[] values, TCComponent[] limitList,
            int resultsType) throws TCException
    {
        if (query == null)
        {
            throw new TCException("No query to run");
        }
        QueryInput input = new QueryInput();
        input.query = query;
        input.entries = entries != null ? entries : new String[0];
        input.values = values != null ? values : new String[0];
        input.limitList = limitList != null ? limitList : new TCComponent[0];
        input.maxNumToReturn = 0;
        input.resultsType = resultsType;
        input.requestId = SearchExecutionRequest.getInstance().getNextReqId();

        SavedQueriesResponse response = SavedQueryService.getService(session).executeSavedQueries(new QueryInput[] { input });
        if (response == null)
        {
            throw new TCException("The query " + query + " gave no response");
        }
        if (response.serviceData != null)
        {
            SoaUtil.checkPartialErrors(response.serviceData);
        }
        QueryResults results = response.arrayOfResults != null && response.arrayOfResults.length > 0 ? response.arrayOfResults[0] : null;
        if (results == null)
        {
            results = new QueryResults();
        }
        if (results.objectUIDS == null)
        {
            results.objectUIDS = new String[0];
        }
        return results;
    }
}
