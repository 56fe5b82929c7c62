/*
 * Wraps the saved-query server type. It finds and caches query components by name, creates new
 * queries, and runs them through the ICCTQuery stub returned by getStub. The UID sequences the
 * stub returns are turned into TCComponentContextList objects. The execute, execute_tuples and
 * getExecuteResults wrappers all pass through the getExecuteResultsList and
 * getExecuteResultsListTuples builders. These builders differ in whether a list of source
 * components or UIDs limits the search, and in whether count and offset come back through an int
 * array the caller supplies. Query definitions and localized property values come instead from the
 * SOA SavedQueryService and DataManagementService on the session's connection, and stub failures
 * are rethrown as TCException via TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.services.internal.loose.query.SavedQueryService;
import com.teamcenter.services.internal.loose.query._2012_02.SavedQuery;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.services.loose.core._2010_04.DataManagement;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCT;
import com.teamcenter.soaictstubs.ICCTQuery;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Query type component. This object represents a saved query type component in
 * the database.
 */
public class TCComponentQueryType extends TCComponentType {
	
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentQueryType.class);
	/**
	 * Internal type name that reinit passes to the type service to obtain this type's UID.
	 */
	private static final String TCQUERY_TYPE_NAME = "ImanQuery";
    /**
     * Static, so isDisplayAsLoginLocale computes the locale comparison once and every instance of
     * this class then shares it; null means it has not been computed yet.
     */
    private static Boolean isSameasLoginLocale=null;
	
	
	/** Cache for TCComponentQuery objects. */
	private final Map<String, TCComponent> m_cache = new HashMap<String, TCComponent>();
	

	
	/**
	 * Re-initializes the base type with the new stub, then resets this type's UID to the one the
	 * type service reports for the query type name.
	 */
	void reinit(ICCT paramICCT)
	{
		super.reinit(paramICCT);
		// A failure in the lookup is logged rather than thrown, so reinit finishes even when the
		// UID cannot be found.
		try{
			TCTypeService typeSrv = this.getSession().getTypeService();
			setUid(typeSrv.findType(TCQUERY_TYPE_NAME));
		}catch(Exception e){
			m_tcLogger.error(e.getClass().getName(), e);
		}
	}



    /**
     * Asks the server to create a saved query. The new UID and its type name come back through the
     * two StringHolder out-parameters, which getTCComponent then resolves into a client component.
     */
    public TCComponentQuery create(String name, String description, String logicalExpression, String searchIn, int maxReturn) throws TCException
    {
        StringHolder queryUIDH = new StringHolder();
        StringHolder queryTypeH = new StringHolder();
        ICCTQuery l_stub = (ICCTQuery)getStub();
        try
        {
            l_stub.create(name, description, logicalExpression, searchIn, maxReturn, queryUIDH, queryTypeH);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentQuery query = (TCComponentQuery)getTCComponent(queryUIDH, queryTypeH);
        // Listeners are notified only after the component is resolved, so a failed create fires no
        // event.
        query.fireComponentCreateEvent();
        return query;
    }


    
    /**
     * Returns the query component with the given name, checking the name cache first so that
     * repeated lookups of one name make a single server call in total.
     */
    public TCComponent find(String queryName)
    	    throws TCException
    	  {
    	    // containsKey is used rather than a null check on get, so whatever value was stored
    	    // for the name, including null, is returned without another server call.
    	    if (this.m_cache.containsKey(queryName))
    	    {
    	      return this.m_cache.get(queryName);
    	    }

    	    StringHolder queryUIDH = new StringHolder();
    	    StringHolder queryTypeH = new StringHolder();
    	    try
    	    {
    	      ICCTQuery l_stub = (ICCTQuery)getStub();
    	      l_stub.find(queryName, queryUIDH, queryTypeH);
    	    }
    	    catch (Exception e)
    	    {
    	      throw TCComponent.handleException(e);
    	    }

    	    TCComponent query = getTCComponent(queryUIDH, queryTypeH);

    	    // The result is cached only after a successful server call. An exception from the stub
    	    // skips this line, so a failed lookup is tried again on the next call.
    	    this.m_cache.put(queryName, query);
    	    return query;
    	  }
    
    
    /**
     * Runs the query with the given clause values and names, then flattens the result list into a
     * component array.
     */
    TCComponent[] execute(TCComponentQuery qarg, String[] clauseValues, String[] clauseNames)
    	    throws TCException
    	  {
    	    TCComponentContextList l = getExecuteResultsList(qarg, clauseValues, clauseNames);
    	    TCComponent[] comps = l.toTCComponentArray();
    	    return comps;
    	  }
    
    /**
     * Runs the query over the given source components only and returns the matches as an array.
     */
    TCComponent[] execute(TCComponentQuery qarg, String[] clauses, String[] args, TCComponent[] list)
    	    throws TCException
    {
        TCComponentContextList l = getExecuteResultsList(qarg, clauses, args, list);
        TCComponent[] comps = l.toTCComponentArray();
        return comps;
    }

    /**
     * Like execute, but count and offset are also written to tuple[0] and tuple[1], so tuple must
     * hold at least two elements.
     */
    TCComponent[] execute_tuples(TCComponentQuery qarg, String[] clauses, String[] args, int[] tuple)
    	    throws TCException
    {
        TCComponentContextList l = getExecuteResultsListTuples(qarg, clauses, args, tuple);
        TCComponent[] comps = l.toTCComponentArray();
        return comps;
    }

    /**
     * Tuple variant limited to source components; tuple receives count and offset as in the other
     * tuple methods.
     */
    TCComponent[] execute_tuples(TCComponentQuery qarg, String[] clauses, String[] args, TCComponent[] list, int[] tuple)
    	    throws TCException
    {
        TCComponentContextList l = getExecuteResultsListTuples(qarg, clauses, args, list, tuple);
        TCComponent[] comps = l.toTCComponentArray();
        return comps;
    }

    /**
     * Returns the result UIDs from the list via getUidList instead of converting them into a
     * component array.
     */
    String[] execute_tuples_noload_uids(TCComponentQuery qarg, String[] clauses, String[] args, int[] tuple)
    	    throws TCException
    {
        TCComponentContextList l = getExecuteResultsListTuples(qarg, clauses, args, tuple);
        return l.getUidList();
    }

    /**
     * Same as the previous overload, but the search is limited to the given source UIDs.
     */
    String[] execute_tuples_noload_uids(TCComponentQuery qarg, String[] clauses, String[] args, String[] source, int[] tuple)
    	    throws TCException
    {
        TCComponentContextList l = getExecuteResultsListTuples(qarg, clauses, args, source, tuple);
        return l.getUidList();
    }
    
    /**
     * Passes the query UID and BOM window UID to the server's set_up_bom_window call; both
     * arguments must be non-null.
     */
    public void setUpBomWindow(TCComponentQuery qarg, TCComponentBOMWindow bomwin)
    	    throws TCException
    {
        try
        {
            ICCTQuery l_stub = (ICCTQuery)getStub();
            l_stub.set_up_bom_window(qarg.getUid(), bomwin.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public void setTopLine(TCComponentQuery qarg, TCComponentItemRevision top_revision, TCComponentViewType view_type)
    	    throws TCException
    {
        try
        {
            // A missing view type is sent as a null UID instead of causing a NullPointerException;
            // qarg and top_revision must still be non-null.
            String s = view_type != null ? view_type.getUid() : null;
            ICCTQuery l_stub = (ICCTQuery)getStub();
            l_stub.set_top_line(qarg.getUid(), top_revision.getUid(), s);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Fetches the search elements for the query under the given revision rule and search type, and
     * returns them as a list tagged "bom_walk_result".
     */
    public TCComponentContextList getSearchElements(TCComponentQuery qarg, int rev_rule, String search_type, StringBuilder walk_done)
    	    throws TCException
    {
        try
        {
            BooleanHolder walk_doneH = new BooleanHolder();
            uidSeqValue_uHolder val_uid_u_h = new uidSeqValue_uHolder();
            ICCTQuery l_stub = (ICCTQuery)getStub();
            l_stub.get_search_elements(qarg.getUid(), rev_rule, search_type, val_uid_u_h, walk_doneH);
            // Unlike the query_result lists below, no query argument is attached here. The list is
            // built before walk_done is appended, so an exception at this point leaves the
            // caller's builder untouched.
            TCComponentContextList result = new TCComponentContextList(getComponentManager(), null, val_uid_u_h.value.seqValue(), null, "bom_walk_result");
            // StringBuilder.append(boolean) adds the text "true" or "false" after whatever the
            // builder already holds, so the caller should pass an empty builder to read the flag.
            // For example, an empty builder ends up as "false" when the walk is not done.
            walk_done.append(walk_doneH.value);
            return result;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public void putAwayBomWindow(TCComponentQuery qarg)
    	    throws TCException
    {
        try
        {
            ICCTQuery l_stub = (ICCTQuery)getStub();
            l_stub.put_away_bom_window(qarg.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Same query run as execute, but the results come back as AIFComponentContext entries instead
     * of bare components.
     */
    AIFComponentContext[] getExecuteResults(TCComponentQuery qarg, String[] clauseValues, String[] clauseNames)
    	    throws TCException
    	  {
    	    TCComponentContextList l = getExecuteResultsList(qarg, clauseValues, clauseNames);
    	    return l.toArray();
    	  }
    
    AIFComponentContext[] getExecuteResults(TCComponentQuery qarg, String[] clauses, String[] args, TCComponent[] list)
    	    throws TCException
    {
        TCComponentContextList l = getExecuteResultsList(qarg, clauses, args, list);
        return l.toArray();
    }

    /**
     * Core builder for a run with no source limit: the server fills val_uid_u_h with the matching
     * UIDs, which are wrapped in a list tied to queryArg and labelled "query_result".
     */
    TCComponentContextList getExecuteResultsList(TCComponentQuery queryArg, String[] clauseValues, String[] clauseNames)
    	    throws TCException
    {
        uidSeqValue_uHolder val_uid_u_h = new uidSeqValue_uHolder();

        try
        {
        	ICCTQuery l_stub = (ICCTQuery)getStub();
        	l_stub.execute(queryArg.getUid(), clauseValues, clauseNames, val_uid_u_h);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }

        // Reached only when the stub call succeeded; otherwise handleException has already thrown.
        return new TCComponentContextList(getComponentManager(), null, val_uid_u_h.value.seqValue(), null, queryArg, "query_result");
    }
    
    /**
     * Runs the query only over the given source components, which componentToUids converts to
     * UIDs.
     */
    TCComponentContextList getExecuteResultsList(TCComponentQuery queryArg, String[] clauseValues, String[] clauseNames, TCComponent[] source)
    	    throws TCException
    {
        uidSeqValue_uHolder val_uid_u_h = new uidSeqValue_uHolder();

        try
        {
            String source_uids[] = componentToUids(source);
            uidSeqValue_u source_u1 = new uidSeqValue_u();
            // The union is first put in its default state, so a defined value is still sent to
            // execute_on_list when source_uids is null.
            source_u1.__default();
            // When componentToUids returns null, this check leaves the default union in place.
            if(source_uids != null)
                source_u1.seqValue(source_uids);
            ICCTQuery l_stub = (ICCTQuery)getStub();
            l_stub.execute_on_list(queryArg.getUid(), clauseValues, clauseNames, source_u1, val_uid_u_h);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }

        return new TCComponentContextList(getComponentManager(), null, val_uid_u_h.value.seqValue(), null, queryArg, "query_result");
    }

    /**
     * Variant that takes source UIDs directly. When sourceUids is null, the union is sent without
     * a sequence ever being set on it.
     */
    TCComponentContextList getExecuteResultsList(TCComponentQuery queryArg, String[] clauseValues, String[] clauseNames, String[] sourceUids)
    	    throws TCException
    {
        uidSeqValue_uHolder val_uid_u_h = new uidSeqValue_uHolder();

        try
        {
            uidSeqValue_u source_u1 = new uidSeqValue_u();
            if(sourceUids != null)
                source_u1.seqValue(sourceUids);
            ICCTQuery l_stub = (ICCTQuery)getStub();
            l_stub.execute_on_list(queryArg.getUid(), clauseValues, clauseNames, source_u1, val_uid_u_h);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }

        return new TCComponentContextList(getComponentManager(), null, val_uid_u_h.value.seqValue(), null, queryArg, "query_result");
    }

    /**
     * Tuple run with no source limit: the union is only set to its default and is never given
     * UIDs, so no source UIDs reach execute_tuples.
     */
    TCComponentContextList getExecuteResultsListTuples(TCComponentQuery queryArg, String[] clauseValues, String[] clauseNames, int[] tuple)
    	    throws TCException
    {
        uidSeqValue_uHolder val_uid_u_h = new uidSeqValue_uHolder();
        IntHolder count = new IntHolder();
        IntHolder offset = new IntHolder();
        try
        {
            uidSeqValue_u source_u1 = new uidSeqValue_u();
            source_u1.__default();
            ICCTQuery l_stub = (ICCTQuery)getStub();
            l_stub.execute_tuples(queryArg.getUid(), clauseValues, clauseNames, source_u1, count, offset, val_uid_u_h);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentContextList result = new TCComponentContextList(getComponentManager(), null, val_uid_u_h.value.seqValue(), null, queryArg, "query_result");
        // Count and offset are copied out only after the result list is built. A tuple shorter
        // than two elements throws ArrayIndexOutOfBoundsException here, after the server call has
        // already run. Passing new int[2], for example, yields {count, offset} as the server
        // reported them.
        tuple[0] = count.value;
        tuple[1] = offset.value;
        return result;
    }

    /**
     * Tuple run limited to the given source components, which are converted to UIDs as in
     * getExecuteResultsList.
     */
    TCComponentContextList getExecuteResultsListTuples(TCComponentQuery queryArg, String[] clauseValues, String[] clauseNames, TCComponent[] source, int[] tuple)
    	    throws TCException
    {
        uidSeqValue_uHolder val_uid_u_h = new uidSeqValue_uHolder();
        IntHolder count = new IntHolder();
        IntHolder offset = new IntHolder();
        try
        {
            String source_uids[] = componentToUids(source);
            uidSeqValue_u source_u1 = new uidSeqValue_u();
            source_u1.__default();
            if(source_uids != null)
                source_u1.seqValue(source_uids);
            ICCTQuery l_stub = (ICCTQuery)getStub();
            l_stub.execute_tuples(queryArg.getUid(), clauseValues, clauseNames, source_u1, count, offset, val_uid_u_h);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentContextList result = new TCComponentContextList(getComponentManager(), null, val_uid_u_h.value.seqValue(), null, queryArg, "query_result");
        tuple[0] = count.value;
        tuple[1] = offset.value;
        return result;
    }

    /**
     * Tuple run limited to source UIDs passed in directly.
     */
    TCComponentContextList getExecuteResultsListTuples(TCComponentQuery queryArg, String[] clauseValues, String[] clauseNames, String[] source, int[] tuple)
    	    throws TCException
    {
        uidSeqValue_uHolder val_uid_u_h = new uidSeqValue_uHolder();
        IntHolder count = new IntHolder();
        IntHolder offset = new IntHolder();
        try
        {
            uidSeqValue_u source_u1 = new uidSeqValue_u();
            if(source != null)
                source_u1.seqValue(source);
            ICCTQuery l_stub = (ICCTQuery)getStub();
            l_stub.execute_tuples(queryArg.getUid(), clauseValues, clauseNames, source_u1, count, offset, val_uid_u_h);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentContextList result = new TCComponentContextList(getComponentManager(), null, val_uid_u_h.value.seqValue(), null, queryArg, "query_result");
        tuple[0] = count.value;
        tuple[1] = offset.value;
        return result;
    }



  /**
   * Fetches the query's clause and sort definition in one SOA call and returns null when the
   * response holds no first definition; substituteKeyword is forwarded unchanged in the request.
   */
  TCQueryDefinition describeDefinition(TCComponentQuery queryArg, boolean substituteKeyword)
    			 throws TCException
      {
        SavedQueryService savedQueryService;
        SavedQuery.DescribeSavedQueryDefinitionInput[] query = new SavedQuery.DescribeSavedQueryDefinitionInput[1];

        TCSession session = getSession();
        // The service is bound to the session's SOA connection rather than to the ICCT stub used
        // elsewhere in this class.
        savedQueryService = SavedQueryService.getService(session.getSoaConnection());

        query[0] = new SavedQuery.DescribeSavedQueryDefinitionInput();
        query[0].query = queryArg;
        query[0].substituteKeyword = substituteKeyword;

        com.teamcenter.services.internal.loose.query._2014_10.SavedQuery.DescribeSavedQueryDefnResponse3 definitionResponse = savedQueryService.describeSavedQueryDefinitions3(query);

        // Partial errors in the service data are turned into an exception before any definition is
        // read.
        SoaUtil.checkPartialErrors(definitionResponse.serviceData);
        TCQueryDefinition definition = null;
        // Three guards run in turn: a null array, an empty array and a null first entry each make
        // the method return null.
        if (definitionResponse.definitions == null)
        {
          return definition;
        }

        if (definitionResponse.definitions.length <= 0)
        {
          return definition;
        }

        if (definitionResponse.definitions[0] == null)
        {
          return definition;
        }

        int i = 0;
        // Only the first definition is read, matching the single input that was sent.
        int n = definitionResponse.definitions[0].clauses.length;
        com.teamcenter.services.internal.loose.query._2014_10.SavedQuery.SavedQueryDefinition3 aDefn = definitionResponse.definitions[0];

        TCQueryClause[] clauses = new TCQueryClause[n];

        while (i < n)
        {
          // Each clause copies the attribute, display, operator, default value, LOV and type
          // fields of the matching server clause, keeping the server's order.
          clauses[i] = new TCQueryClause(queryArg, aDefn.clauses[i].attributeName, aDefn.clauses[i].entryL10NKey, aDefn.clauses[i].entryNameDisplay, aDefn.clauses[i].logicalOperator, aDefn.clauses[i].mathOperator, aDefn.clauses[i].defaultInternalValue, aDefn.clauses[i].defaultDisplayValue, aDefn.clauses[i].hasLOV, aDefn.clauses[i].keyLovId, aDefn.clauses[i].attributeType, 0);

          ++i;
        }
        i = 0;
        n = 0;
        // Defaults to an empty array, so a definition without sort attributes still gets a
        // non-null sortAttributes.
        TCQuerySortAttribute[] sortAttributes = new TCQuerySortAttribute[0];
        if (definitionResponse.definitions[0].sortAttributes == null)
        {
          return new TCQueryDefinition(queryArg, clauses, sortAttributes);
        }

        // A definition with two sort attributes, for example, yields a two-element array in server
        // order.
        n = definitionResponse.definitions[0].sortAttributes.length;
        sortAttributes = new TCQuerySortAttribute[n];
        while (i < n)
        {
          sortAttributes[i] = new TCQuerySortAttribute(queryArg, aDefn.sortAttributes[i].attributeName, aDefn.sortAttributes[i].entryName, aDefn.sortAttributes[i].entryNameDisplay, aDefn.sortAttributes[i].orderBy);

          ++i;
        }

        return new TCQueryDefinition(queryArg, clauses, sortAttributes);
    }

    /**
     * Returns a two-element array: index 0 holds the sort attribute preference name and index 1
     * the sort order preference name, both as the server reports them.
     */
    String[] getSortPrefNames(TCComponentQuery qarg)
    	    throws TCException
    {
        String as1[] = new String[2];
        try
        {
            StringHolder sortAttrName = new StringHolder();
            StringHolder sortOrderName = new StringHolder();
            ICCTQuery l_stub = (ICCTQuery)getStub();
            l_stub.getSortPrefNames(qarg.getUid(), sortAttrName, sortOrderName);
            as1[0] = sortAttrName.value;
            as1[1] = sortOrderName.value;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return as1;
    }

    /**
     * Asks the server how many objects match the query with these clause values, without fetching
     * the results.
     */
    int count(TCComponentQuery queryArg, String[] clauseValues, String[] clauseNames)
    	    throws TCException
    {
        IntHolder count = new IntHolder();
        try
        {
            ICCTQuery l_stub = (ICCTQuery)getStub();
            l_stub.count(queryArg.getUid(), clauseValues, clauseNames, count);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return count.value;
    }

    /**
     * Forwards the query UID and the operation code opr, unchanged, to the setWhereRun stub call.
     */
    void setWhereRun(TCComponentQuery queryArg, int opr)
    	    throws TCException
    {
        ICCTQuery l_stub = (ICCTQuery)getStub();
        try
        {
            l_stub.setWhereRun(queryArg.getUid(), opr);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Forwards the component UID and flag to the updateFTSIndex stub call.
     */
    public void updateFTSIndex(TCComponent qarg, boolean opr)
    	    throws TCException
    {
        ICCTQuery l_stub = (ICCTQuery)getStub();
        try
        {
            l_stub.updateFTSIndex(qarg.getUid(), opr);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Returns the status integer that the server reports for the component through an IntHolder.
     */
    public int getFTSIndexStatus(TCComponent queryArg)
    	    throws TCException
    {
        IntHolder status = new IntHolder();
        try
        {
            ICCTQuery l_stub = (ICCTQuery)getStub();
            l_stub.getFTSIndexStatus(queryArg.getUid(), status);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return status.value;
    }
    
    /**
     * Checks whether the property value display is same as login locale or not.
     *
     */
    public boolean isDisplayAsLoginLocale(){

        // The first call reads the preference and the server locale. Later calls return the stored
        // flag even if either has changed since, because nothing else resets it.
        if(null ==isSameasLoginLocale){
            //Check if the value for TC_language_localized_property_value_display preferences is same as login locale.
            String localizedPropDisplay = getSession().getPreferenceService().getStringValue("TC_language_localized_property_value_display");
            String tcLocale = getSession().getTcServerLocale();

            // A missing preference counts as a match; only a non-null preference that differs from
            // the server locale gives false. For example, a preference of de_DE with a server
            // locale of en_US stores false.
            if (localizedPropDisplay != null && !localizedPropDisplay.equals(tcLocale))
            {
                isSameasLoginLocale = new Boolean(false);
            }
            else{
                isSameasLoginLocale = new Boolean(true);
            }
        }
        return isSameasLoginLocale;
    }


    /**
     * Gets a property value in the login locale.
     *
     * @param component
     *            component
     * @param propertyName
     *            property name
     * @return String
     *            string
     */
    public String getPropertyInLoginLocale(TCComponent component, String propertyName){
        // Starts empty, so the method returns an empty string whenever no localized value is
        // fetched.
        String tempValue = "";
        try
        {
            // The server is asked only when display differs from the login locale; otherwise the
            // empty string is returned at once.
            if (!isDisplayAsLoginLocale())
            {
                String tcLocale = getSession().getTcServerLocale();

                // Exactly one locale, the server's, is requested for one property of one object.
                String[] locales = new String[1];
                locales[0] = tcLocale;
                DataManagementService dmService = DataManagementService.getService(getSession().getSoaConnection());
                DataManagement.PropertyInfo[] props = new DataManagement.PropertyInfo[1];
                props[0] = new DataManagement.PropertyInfo();
                props[0].object = component;
                props[0].propsToget = new DataManagement.NameLocaleStruct[1];
                props[0].propsToget[0] = new DataManagement.NameLocaleStruct();
                props[0].propsToget[0].name = propertyName;
                props[0].propsToget[0].locales = locales;

                DataManagement.LocalizedPropertyValuesList localizedPropList = null;
                localizedPropList = dmService.getLocalizedProperties(props);

                int n = localizedPropList.output.length;
                // An empty output array falls through to return the empty string.
                if (n > 0)
                {
                    for (int count = 0; count < n; count++)
                    {
                        // Each pass overwrites tempValue, so the returned value is the first value
                        // of the last output entry.
                        tempValue = localizedPropList.output[count].propertyValues[0].values[0];
                    }
                    return tempValue;
                }
            }
        }catch(Exception ex){
        }
        // Also reached when the try block throws, since the catch leaves tempValue as it was at
        // that point.
        return tempValue;
    }
}
