/*
 * Runs a saved query through the SavedQueryService SOA call and turns the returned objects into a
 * context list for the MDS views. executeQuery hands straight to executeSavedQuery.
 * executeSavedQuery sends one 2007_06 query input and wraps the result UIDs in an
 * MDSTCComponentContextList, whose get sorts entries by object_name. runSavedQuery sends one
 * 2008_06 input tagged with a request id and builds either a flat MDSTCComponentSearchList or a
 * HierarchicalContextList. Each call sends a single input, so only arrayOfResults[0] of the
 * response is read.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.aif.kernel.AbstractAIFComponentContextList;
import com.teamcenter.rac.common.HierarchicalContextList;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.query.QueryService;
import com.teamcenter.rac.query.SearchExecutionRequest;
import com.teamcenter.rac.query.TCComponentSearchList;
import com.teamcenter.services.rac.query.SavedQueryService;
import com.teamcenter.services.rac.query._2007_06.SavedQuery;

/**
 * Query service that executes saved queries and wraps the results in MDS context lists
 */
public class MDSQueryService extends QueryService
{

    /**
     * Gives the generic query entry point the same result as executeSavedQuery: an
     * MDSTCComponentContextList when resultsType is 0, otherwise null.
     */
    public AbstractAIFComponentContextList executeQuery( final TCSession tcsession, final TCComponentManager tccomponentmanager,
            final TCComponentQuery tccomponentquery, final String entries[], final String values[], final TCComponent limitList[],
            final int resultsType, final int maxNumToInflate ) throws TCException
    {
        return executeSavedQuery( tcsession, tccomponentmanager, tccomponentquery, entries, values, limitList, resultsType,
                maxNumToInflate );
    }

    public TCComponentContextList executeSavedQuery( final TCSession tcsession, final TCComponentManager tccomponentmanager,
            final TCComponentQuery tccomponentquery, final String entries[], final String values[], final TCComponent limitList[],
            final int resultsType, final int maxNumToInflate ) throws TCException
    {
        final SavedQueryService savedqueryservice = SavedQueryService.getService( tcsession );
        // A one-element input array, matching the later reads of arrayOfResults[0].
        final SavedQuery.SavedQueryInput asavedqueryinput[] = new SavedQuery.SavedQueryInput[1];
        asavedqueryinput[0] = new SavedQuery.SavedQueryInput();
        asavedqueryinput[0].query = tccomponentquery;
        asavedqueryinput[0].entries = entries;
        asavedqueryinput[0].values = values;
        asavedqueryinput[0].limitList = limitList;
        // The length of limitList is read here, so callers must pass an array, empty if there are
        // no limits, rather than null.
        asavedqueryinput[0].limitListCount = limitList.length;
        asavedqueryinput[0].maxNumToReturn = 0;
        asavedqueryinput[0].resultsType = resultsType;
        asavedqueryinput[0].maxNumToInflate = maxNumToInflate;

        SavedQuery.ExecuteSavedQueriesResponse executesavedqueriesresponse = new SavedQuery.ExecuteSavedQueriesResponse();
        executesavedqueriesresponse = savedqueryservice.executeSavedQueries( asavedqueryinput );
        MDSTCComponentContextList tccomponentcontextlist = null;

        // The UIDs are copied in the order the server returned them; an empty result gives a
        // zero-length array and an empty list.
        final String uids[] = new String[executesavedqueriesresponse.arrayOfResults[0].objects.length];
        for ( int k = 0; k < executesavedqueriesresponse.arrayOfResults[0].objects.length; k++ )
        {
            uids[k] = executesavedqueriesresponse.arrayOfResults[0].objects[k].getUid();
        }
        // Only resultsType 0 builds a list; for any other value the method returns null.
        if ( resultsType == 0 )
        {
            // No parent component or limit list is given, and the list is named query_results.
            tccomponentcontextlist = MDSTCComponentContextList.toContextList( tccomponentmanager, null, uids, null,
                    tccomponentquery, "query_results" );
        }

        return tccomponentcontextlist;
    }

    /**
     * Mirrors executeSavedQuery but uses the 2008_06 input, which carries a request id, and it
     * also handles hierarchical result types.
     */
    public TCComponentSearchList runSavedQuery( final TCSession tcsession, final TCComponentManager tccomponentmanager,
            final TCComponentQuery tccomponentquery, final String entries[], final String values[], final TCComponent limitList[],
            final int resultsType, final int maxNumToInflate ) throws TCException
    {
        final SavedQueryService savedqueryservice = SavedQueryService.getService( tcsession );
        final com.teamcenter.services.rac.query._2008_06.SavedQuery.QueryInput aqueryinput[] = new com.teamcenter.services.rac.query._2008_06.SavedQuery.QueryInput[1];
        aqueryinput[0] = new com.teamcenter.services.rac.query._2008_06.SavedQuery.QueryInput();
        aqueryinput[0].query = tccomponentquery;
        aqueryinput[0].entries = entries;
        aqueryinput[0].values = values;
        aqueryinput[0].limitList = limitList;
        aqueryinput[0].maxNumToReturn = 0;
        aqueryinput[0].resultsType = resultsType;

        // Takes the next id from the shared SearchExecutionRequest instance so this request is
        // tagged with its own id.
        final String requestId = SearchExecutionRequest.getInstance().getNextReqId();

        aqueryinput[0].requestId = requestId;

        final com.teamcenter.services.rac.query._2007_09.SavedQuery.SavedQueriesResponse savedqueriesresponse = savedqueryservice
                .executeSavedQueries( aqueryinput );
        // The 2007_09 response returns UID strings directly, so no getUid calls are needed here.
        final String uids[] = new String[savedqueriesresponse.arrayOfResults[0].objectUIDS.length];
        for ( int k = 0; k < savedqueriesresponse.arrayOfResults[0].objectUIDS.length; k++ )
        {
            uids[k] = savedqueriesresponse.arrayOfResults[0].objectUIDS[k];
        }
        Object result = null;
        // 0 gives a flat list; any other value builds a hierarchy from objectsRelMap, the relation
        // map returned with the results.
        if ( resultsType == 0 )
        {
            result = MDSTCComponentSearchList.toContextList( tcsession, tccomponentmanager, null, uids, null, tccomponentquery,
                    "query_results" );
        }
        else
        {
            result = HierarchicalContextList.toContextList( tcsession, tccomponentmanager, null, uids, null,
                    savedqueriesresponse.arrayOfResults[0].objectsRelMap, tccomponentquery, "query_results" );
        }

        // Both branches are cast to TCComponentSearchList, so the list built must be of that type
        // or a ClassCastException is raised.
        return (TCComponentSearchList) result;
    }

}
