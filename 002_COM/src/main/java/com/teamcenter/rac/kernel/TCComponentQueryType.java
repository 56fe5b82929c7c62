/*
 * Client-side type object for saved queries: it resolves its own type uid by name, creates and
 * looks up queries, and forwards each query operation to the ICCTQuery stub by passing the query's
 * uid. Results come back through holder objects, and the execute variants wrap the returned uid
 * sequence in a TCComponentContextList tagged "query_result", which the public-facing wrappers
 * turn into components, contexts or bare uids. Lookups by name are memoised per instance in
 * m_cache. Stub failures go through handleException and are rethrown, while describeDefinition
 * uses the SavedQueryService over the session's SOA connection instead of the stub.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.services.internal.loose.query.SavedQueryService;
import com.teamcenter.services.internal.loose.query._2012_02.SavedQuery;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCT;
import com.teamcenter.soaictstubs.ICCTQuery;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class TCComponentQueryType extends TCComponentType {

    private static final Logger logger = Logger.getLogger(TCComponentQueryType.class);

    private static final String TCQUERY_TYPE_NAME = "ImanQuery";

    /**
     * Maps a query name to the component that find returned for it. Entries are added on each
     * first successful lookup, and nothing here removes or refreshes them, so a repeat name never
     * reaches the server again. Keys are exact strings, so "MyQuery" and "myquery" are looked up
     * and cached separately.
     */
    private final Map<String, TCComponent> m_cache = new HashMap<String, TCComponent>();

    @Override
    void reinit(ICCT iicct) {
        super.reinit(iicct);
        try {
            // A failed type lookup is only logged and reinit does not throw, so the uid is left as
            // it was after super.reinit.
            setUid(getSession().getTypeService().findType(TCQUERY_TYPE_NAME));
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }
    }

    public TCComponentQuery create(String name, String description, String searchClass, String queryClause,
            int queryType) throws TCException {
        // The two holders receive the new object's uid and type name, which getTCComponent
        // resolves into a client component.
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTQuery iicctquery = (ICCTQuery) getStub();
        try {
            iicctquery.create(name, description, searchClass, queryClause, queryType, stringholder, stringholder1);
        } catch (Exception exception) {
            throw handleException(exception);
        }
        // The cast assumes the server created a query object. The create event is fired only after
        // the call succeeds, because a stub failure has already been rethrown above.
        TCComponentQuery tccomponentquery = (TCComponentQuery) getTCComponent(stringholder, stringholder1);
        tccomponentquery.fireComponentCreateEvent();
        return tccomponentquery;
    }

    public TCComponent find(String queryName) throws TCException {

        // A hit returns the stored value without calling the stub, even if the server-side query
        // has changed since.
        if( m_cache.containsKey(queryName)) {
            return m_cache.get(queryName);
        }

        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try {
            ((ICCTQuery) getStub()).find(queryName, stringholder, stringholder1);
        } catch (Exception exception) {
            // The exception is rethrown before the put below, so failed lookups are never cached
            // and the next call retries.
            throw handleException(exception);
        }
        TCComponent tccomponent = getTCComponent(stringholder, stringholder1);
        m_cache.put(queryName, tccomponent);
        return tccomponent;
    }

    TCComponent[] execute(TCComponentQuery tccomponentquery, String entries[], String values[]) throws TCException {
        // The execute and getExecuteResults wrappers each build the list through one
        // getExecuteResultsList* overload and differ only in how they convert it. The entries and
        // values arrays are passed to the stub unchanged.
        return getExecuteResultsList(tccomponentquery, entries, values).toTCComponentArray();
    }

    TCComponent[] execute(TCComponentQuery tccomponentquery, String entries[], String values[], TCComponent components[])
            throws TCException {
        return getExecuteResultsList(tccomponentquery, entries, values, components).toTCComponentArray();
    }

    /**
     * counts must have room for two ints. They are written only after the server call succeeds, so
     * a one-element array fails with ArrayIndexOutOfBoundsException after the query has already
     * run.
     */
    TCComponent[] execute_tuples(TCComponentQuery tccomponentquery, String entries[], String values[], int counts[])
            throws TCException {
        return getExecuteResultsListTuples(tccomponentquery, entries, values, counts).toTCComponentArray();
    }

    TCComponent[] execute_tuples(TCComponentQuery tccomponentquery, String entries[], String values[], TCComponent components[],
            int counts[]) throws TCException {
        return getExecuteResultsListTuples(tccomponentquery, entries, values, components, counts).toTCComponentArray();
    }

    String[] execute_tuples_noload_uids(TCComponentQuery tccomponentquery, String entries[], String values[], int counts[])
            throws TCException {
        // Returns the result uids from the list instead of converting them to components.
        return getExecuteResultsListTuples(tccomponentquery, entries, values, counts).getUidList();
    }

    String[] execute_tuples_noload_uids(TCComponentQuery tccomponentquery, String entries[], String values[], String uids[],
            int counts[]) throws TCException {
        // Uses the String[] overload, so the scope is given as uids and the caller needs no
        // component objects.
        return getExecuteResultsListTuples(tccomponentquery, entries, values, uids, counts).getUidList();
    }

    public void setUpBomWindow(TCComponentQuery tccomponentquery, TCComponentBOMWindow tccomponentbomwindow)
            throws TCException {
        // Both getUid calls run inside the try, so a null argument's NullPointerException is also
        // routed through handleException.
        try {
            ((ICCTQuery) getStub()).set_up_bom_window(tccomponentquery.getUid(), tccomponentbomwindow.getUid());
        } catch (Exception exception) {
            throw handleException(exception);
        }
    }

    public void setTopLine(TCComponentQuery tccomponentquery, TCComponentItemRevision tccomponentitemrevision,
            TCComponentViewType tccomponentviewtype) throws TCException {
        try {
            // The view type is optional. Without one, a null uid is sent to the stub.
            String viewTypeUid = null;
            if (tccomponentviewtype != null)
                viewTypeUid = tccomponentviewtype.getUid();
            ((ICCTQuery) getStub()).set_top_line(tccomponentquery.getUid(), tccomponentitemrevision.getUid(), viewTypeUid);
        } catch (Exception exception) {
            throw handleException(exception);
        }
    }

    /**
     * Besides the returned list, the stub's boolean output is appended to the caller's builder as
     * text, for example "true", so the builder must not be null. The list is labelled
     * "bom_walk_result" and, unlike the query results, is built without a reference to the query.
     */
    public TCComponentContextList getSearchElements(TCComponentQuery tccomponentquery, int mode, String criteria,
            StringBuilder stringBuilder) throws TCException {
        try {
            BooleanHolder booleanholder = new BooleanHolder();
            uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
            ((ICCTQuery) getStub()).get_search_elements(tccomponentquery.getUid(), mode, criteria, uidseqvalue_uholder,
                    booleanholder);
            TCComponentContextList tccomponentcontextlist = new TCComponentContextList(getComponentManager(),
                    null, uidseqvalue_uholder.value.seqValue(), null, "bom_walk_result");
            stringBuilder.append(booleanholder.value);
            return tccomponentcontextlist;
        } catch (Exception exception) {
            throw handleException(exception);
        }
    }

    public void putAwayBomWindow(TCComponentQuery tccomponentquery) throws TCException {
        try {
            ((ICCTQuery) getStub()).put_away_bom_window(tccomponentquery.getUid());
        } catch (Exception exception) {
            throw handleException(exception);
        }
    }

    /**
     * Same as execute but returns the context wrappers rather than the bare components.
     */
    AIFComponentContext[] getExecuteResults(TCComponentQuery tccomponentquery, String entries[], String values[])
            throws TCException {
        return getExecuteResultsList(tccomponentquery, entries, values).toArray();
    }

    AIFComponentContext[] getExecuteResults(TCComponentQuery tccomponentquery, String entries[], String values[],
            TCComponent components[]) throws TCException {
        return getExecuteResultsList(tccomponentquery, entries, values, components).toArray();
    }

    /**
     * Runs the query with no scope list; the returned uid sequence becomes a list that remembers
     * the query it came from.
     */
    TCComponentContextList getExecuteResultsList(TCComponentQuery tccomponentquery, String entries[], String values[])
            throws TCException {
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        try {
            ((ICCTQuery) getStub()).execute(tccomponentquery.getUid(), entries, values, uidseqvalue_uholder);
        } catch (Exception exception) {
            throw handleException(exception);
        }
        return new TCComponentContextList(getComponentManager(), null, uidseqvalue_uholder.value.seqValue(), null,
                tccomponentquery, "query_result");
    }

    TCComponentContextList getExecuteResultsList(TCComponentQuery tccomponentquery, String entries[], String values[],
            TCComponent components[]) throws TCException {
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        try {
            // Restricts the query to the given components: their uids go into the input union,
            // which __default() resets first. If componentToUids yields null, the union keeps its
            // default value and is sent as is.
            String uids[] = componentToUids(components);
            uidSeqValue_u uidseqvalue_u = new uidSeqValue_u();
            uidseqvalue_u.__default();
            if (uids != null)
                uidseqvalue_u.seqValue(uids);
            ((ICCTQuery) getStub()).execute_on_list(tccomponentquery.getUid(), entries, values, uidseqvalue_u,
                    uidseqvalue_uholder);
        } catch (Exception exception) {
            throw handleException(exception);
        }
        return new TCComponentContextList(getComponentManager(), null, uidseqvalue_uholder.value.seqValue(), null,
                tccomponentquery, "query_result");
    }

    /**
     * Same as the component overload, but the caller supplies the scope uids directly, with no
     * conversion.
     */
    TCComponentContextList getExecuteResultsList(TCComponentQuery tccomponentquery, String entries[], String values[],
            String uids[]) throws TCException {
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        try {
            uidSeqValue_u uidseqvalue_u = new uidSeqValue_u();
            if (uids != null)
                uidseqvalue_u.seqValue(uids);
            ((ICCTQuery) getStub()).execute_on_list(tccomponentquery.getUid(), entries, values, uidseqvalue_u,
                    uidseqvalue_uholder);
        } catch (Exception exception) {
            throw handleException(exception);
        }
        return new TCComponentContextList(getComponentManager(), null, uidseqvalue_uholder.value.seqValue(), null,
                tccomponentquery, "query_result");
    }

    /**
     * The union is reset with __default() and no uids are set, so the tuple query runs without a
     * scope list. The two int holders are copied into counts[0] and counts[1], in that order, only
     * after the list is built.
     */
    TCComponentContextList getExecuteResultsListTuples(TCComponentQuery tccomponentquery, String entries[], String values[],
            int counts[]) throws TCException {
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        IntHolder intholder = new IntHolder();
        IntHolder intholder1 = new IntHolder();
        try {
            uidSeqValue_u uidseqvalue_u = new uidSeqValue_u();
            uidseqvalue_u.__default();
            ((ICCTQuery) getStub()).execute_tuples(tccomponentquery.getUid(), entries, values, uidseqvalue_u, intholder,
                    intholder1, uidseqvalue_uholder);
        } catch (Exception exception) {
            throw handleException(exception);
        }
        TCComponentContextList tccomponentcontextlist = new TCComponentContextList(getComponentManager(), null,
                uidseqvalue_uholder.value.seqValue(), null, tccomponentquery, "query_result");
        counts[0] = intholder.value;
        counts[1] = intholder1.value;
        return tccomponentcontextlist;
    }

    /**
     * Scoped tuple form: component uids fill the input union when componentToUids returns
     * non-null. Otherwise this matches the unscoped tuple overload, including how counts is
     * filled.
     */
    TCComponentContextList getExecuteResultsListTuples(TCComponentQuery tccomponentquery, String entries[], String values[],
            TCComponent components[], int counts[]) throws TCException {
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        IntHolder intholder = new IntHolder();
        IntHolder intholder1 = new IntHolder();
        try {
            String uids[] = componentToUids(components);
            uidSeqValue_u uidseqvalue_u = new uidSeqValue_u();
            uidseqvalue_u.__default();
            if (uids != null)
                uidseqvalue_u.seqValue(uids);
            ((ICCTQuery) getStub()).execute_tuples(tccomponentquery.getUid(), entries, values, uidseqvalue_u, intholder,
                    intholder1, uidseqvalue_uholder);
        } catch (Exception exception) {
            throw handleException(exception);
        }
        TCComponentContextList tccomponentcontextlist = new TCComponentContextList(getComponentManager(), null,
                uidseqvalue_uholder.value.seqValue(), null, tccomponentquery, "query_result");
        counts[0] = intholder.value;
        counts[1] = intholder1.value;
        return tccomponentcontextlist;
    }

    /**
     * Tuple form scoped by caller-supplied uids. A null uids array leaves the freshly constructed
     * union untouched.
     */
    TCComponentContextList getExecuteResultsListTuples(TCComponentQuery tccomponentquery, String entries[], String values[],
            String uids[], int counts[]) throws TCException {
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        IntHolder intholder = new IntHolder();
        IntHolder intholder1 = new IntHolder();
        try {
            uidSeqValue_u uidseqvalue_u = new uidSeqValue_u();
            if (uids != null)
                uidseqvalue_u.seqValue(uids);
            ((ICCTQuery) getStub()).execute_tuples(tccomponentquery.getUid(), entries, values, uidseqvalue_u, intholder,
                    intholder1, uidseqvalue_uholder);
        } catch (Exception exception) {
            throw handleException(exception);
        }
        TCComponentContextList tccomponentcontextlist = new TCComponentContextList(getComponentManager(), null,
                uidseqvalue_uholder.value.seqValue(), null, tccomponentquery, "query_result");
        counts[0] = intholder.value;
        counts[1] = intholder1.value;
        return tccomponentcontextlist;
    }

    /**
     * Fetches the query's clauses and sort attributes through SavedQueryService with a one-element
     * input, mapping bOnlyDefaultKeyword onto substituteKeyword. Returns null when the response
     * holds no definition or a null first entry.
     */
    TCQueryDefinition describeDefinition(TCComponentQuery query, boolean bOnlyDefaultKeyword) throws TCException {

        SavedQuery.DescribeSavedQueryDefinitionInput savedQueryInput[] = new SavedQuery.DescribeSavedQueryDefinitionInput[1];
        SavedQueryService sqservice = SavedQueryService.getService(getSession().getSoaConnection());
        savedQueryInput[0] = new SavedQuery.DescribeSavedQueryDefinitionInput();
        savedQueryInput[0].query = query;
        savedQueryInput[0].substituteKeyword = bOnlyDefaultKeyword;
        com.teamcenter.services.internal.loose.query._2014_10.SavedQuery.DescribeSavedQueryDefnResponse3 sqresponse = sqservice
                .describeSavedQueryDefinitions3(savedQueryInput);

        // Partial errors are checked before any definition is read, so a reported error never
        // yields a half-built definition.
        SoaUtil.checkPartialErrors(sqresponse.serviceData);

        TCQuerySortAttribute queryattrs[];
        TCQueryDefinition tcqd = null;
        if (sqresponse.definitions != null && sqresponse.definitions.length > 0
                && sqresponse.definitions[0] != null) {
            // Assumes clauses is non-null once a definition exists. For example, a definition with
            // 3 clauses and null sortAttributes yields 3 TCQueryClause objects and a zero-length
            // sort array.
            int count = sqresponse.definitions[0].clauses.length;
            com.teamcenter.services.internal.loose.query._2014_10.SavedQuery.SavedQueryDefinition3 savedQuerydefs = sqresponse.definitions[0];
            TCQueryClause queryClauses[] = new TCQueryClause[count];
            for (int i = 0; i < count; i++) {
                com.teamcenter.services.internal.loose.query._2014_10.SavedQuery.SavedQueryClause3 savedQueryClause = savedQuerydefs.clauses[i];
                // Each clause is rebuilt from the service fields in a fixed order, with a constant
                // 0 as the final argument.
                queryClauses[i] = new TCQueryClause(query, savedQueryClause.attributeName,
                        savedQueryClause.entryL10NKey, savedQueryClause.entryNameDisplay,
                        savedQueryClause.logicalOperator, savedQueryClause.mathOperator,
                        savedQueryClause.defaultInternalValue, savedQueryClause.defaultDisplayValue,
                        savedQueryClause.hasLOV, savedQueryClause.keyLovId, savedQueryClause.attributeType, 0);
            }

            int count2 = 0;
            // Defaults to an empty array so that TCQueryDefinition never receives null sort
            // attributes.
            queryattrs = new TCQuerySortAttribute[0];
            if (sqresponse.definitions[0].sortAttributes != null) {
                count2 = sqresponse.definitions[0].sortAttributes.length;
                queryattrs = new TCQuerySortAttribute[count2];
                for (int j = 0; j < count2; j++) {
                    SavedQuery.SavedQuerySortAttribute sortAttribute = savedQuerydefs.sortAttributes[j];
                    queryattrs[j] = new TCQuerySortAttribute(query, sortAttribute.attributeName, sortAttribute.entryName,
                            sortAttribute.entryNameDisplay, sortAttribute.orderBy);
                }
            }

            tcqd = new TCQueryDefinition(query, queryClauses, queryattrs);
        }
        return tcqd;
    }

    String[] getSortPrefNames(TCComponentQuery tccomponentquery) throws TCException {
        try {
            StringHolder stringholder = new StringHolder();
            StringHolder stringholder1 = new StringHolder();
            ((ICCTQuery) getStub()).getSortPrefNames(tccomponentquery.getUid(), stringholder, stringholder1);
            // The two names are returned as a two-element array in the stub's output order.
            return (new String[] { stringholder.value, stringholder1.value });
        } catch (Exception exception) {
            throw handleException(exception);
        }
    }

    /**
     * Returns only the server's match count from the holder; no result objects are built.
     */
    int count(TCComponentQuery tccomponentquery, String entries[], String values[]) throws TCException {
        IntHolder intholder = new IntHolder();
        try {
            ((ICCTQuery) getStub()).count(tccomponentquery.getUid(), entries, values, intholder);
        } catch (Exception exception) {
            throw handleException(exception);
        }
        return intholder.value;
    }

    /**
     * whereRun is forwarded unchanged; no range is checked here.
     */
    void setWhereRun(TCComponentQuery tccomponentquery, int whereRun) throws TCException {
        ICCTQuery iicctquery = (ICCTQuery) getStub();
        try {
            iicctquery.setWhereRun(tccomponentquery.getUid(), whereRun);
        } catch (Exception exception) {
            throw handleException(exception);
        }
    }

    public void updateFTSIndex(TCComponent tccomponent, boolean flag) throws TCException {
        ICCTQuery iicctquery = (ICCTQuery) getStub();
        try {
            // flag is forwarded unchanged to the index update call for this component's uid.
            iicctquery.updateFTSIndex(tccomponent.getUid(), flag);
        } catch (Exception exception) {
            throw handleException(exception);
        }
    }

    public int getFTSIndexStatus(TCComponent tccomponent) throws TCException {
        IntHolder intholder = new IntHolder();
        try {
            ((ICCTQuery) getStub()).getFTSIndexStatus(tccomponent.getUid(), intholder);
        } catch (Exception exception) {
            throw handleException(exception);
        }
        // The status integer is returned exactly as the stub reports it.
        return intholder.value;
    }
}
