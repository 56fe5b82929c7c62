/*
 * Runs a saved query, found by name through the session's "ImanQuery" type component, against
 * given attribute names and search values. findComponent and findComponents both go through
 * executeQuery: one returns the first hit and the other returns every hit. executeQuery returns
 * null when no query has that name or when a TCException occurs, and the exception is shown to the
 * user in a message box. getTCQuery is a static lookup that finds the query without running it.
 */
package com.teamcenter.rac.imm.helper;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.List;

// to find some components using CQ : Canned Query in Teamcenter.
public class HDSQueryHelper {
	TCSession session = null;
	String queryName = null;
	String[] searchAttributes = null;
	public TCComponentQuery query = null;
	
	public HDSQueryHelper(String queryName, TCSession session) {
		this.queryName = queryName;
		this.session = session;

	}
	
	/* find Component and return first one*/
	public TCComponent findComponent(String[] attributes, String[] searchValues) {
		TCComponentContextList contextList = executeQuery(attributes, searchValues);
		// An empty result list gives null here, just like a missing query.
		if (contextList != null)
			return contextList.getListCount() > 0 ? (TCComponent) contextList.get(0).getComponent() : null;
		
		return null;
	}
	

	/* find Component and return all */
	public TCComponent[] findComponents(String[] attributes, String[] searchValues) {

		TCComponentContextList contextList = executeQuery(attributes, searchValues);
		// Null means no query was found or the run failed; an empty array means the query ran and
		// matched nothing.
		if (contextList != null) 
			return contextList.toTCComponentArray();
		
		return null;

	}
	
	/*
	 * make qeury and return TCComponentContextList
	 * execute qeury with given attributes and values and return found Objects.
	 */
	public TCComponentContextList executeQuery(String[] attributes, String[] searchValues) {

		beforeExecuteQuery();
		
		try {
			TCComponentQueryType typeComponent = (TCComponentQueryType) session.getTypeComponent("ImanQuery"); //$NON-NLS-1$
			// The query is looked up again on every call, so a newly saved query with this name is
			// picked up without creating a new helper.
			TCComponentQuery query = (TCComponentQuery) typeComponent.find(queryName); 
			if (query != null) {
				// Attribute names and search values are passed through as given, so the two arrays
				// are expected to line up entry by entry.
				TCComponentContextList queryResults = query.getExecuteResultsList(attributes, searchValues);
				return queryResults;
			}
		} catch (TCException ex) {
			MessageBox.post(ex);
		}
		
		// This line is reached only when no result list was returned, because a successful run
		// returns above.
		afterExecuteQuery();
		
		return null;
		
	}

	// Called when the query fails
	private void afterExecuteQuery() {
		
	}

	private void setFoundComponents(List<AIFComponentContext> componentContextVector) {
		
	}

	private void filterFoundComponents(ArrayList<TCComponent> components) {
		
	}

	// Called before the query is executed
	private void beforeExecuteQuery(){
		
	}


	public static TCComponentQuery getTCQuery(TCSession session, String queryName) {
		TCComponentQuery query = null;
		try {
			TCComponentQueryType typeComponent = (TCComponentQueryType) session.getTypeComponent("ImanQuery"); //$NON-NLS-1$
			// A failed lookup is only printed, so callers get null both when the lookup fails and
			// when no query has that name.
			query = (TCComponentQuery) typeComponent.find(queryName);
		} catch (TCException e) {
			e.printStackTrace();
		} 
		return query;
	}
}
