/*
 * Holds one query's definition as given at construction: the query component, its clauses and its
 * sort attributes, each handed back unchanged by its getter.
 */
package com.teamcenter.rac.kernel;

public class TCQueryDefinition {
	
	public TCQueryDefinition( TCComponentQuery component, TCQueryClause[] queryClauses, TCQuerySortAttribute[] sortAttributes ){
		m_component = component ; 
		m_queryClauses = queryClauses ;
		m_sortAttributes = sortAttributes ;
	}
	public TCQueryClause[] getQueryClauses(){
		return m_queryClauses ;
	}
	
	public TCQuerySortAttribute[] getSortAttributes(){
		return m_sortAttributes ;
	}
	/**
	 * Returns the same query passed to the constructor, typed as the broader TCComponent.
	 */
	public TCComponent getTCComponent() {
		return m_component ;
	}
	private TCComponentQuery m_component ; 
	private TCQueryClause[] m_queryClauses ;
	private TCQuerySortAttribute[] m_sortAttributes ;
}
