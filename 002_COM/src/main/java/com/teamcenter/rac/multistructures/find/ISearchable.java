package com.teamcenter.rac.multistructures.find;

import java.util.List;

/**
 * A view that can be searched. It supplies the context and shows results on the UI thread.
 */
public interface ISearchable {

	/**
	 * Returns object that will be provided to search service as a context to search in. 
	 * @return search context object
	 */
	public Object getSearchContext();
	
	/**
	 * Provides the result set received from search service. 
	 * Caller asked to perform all operations assynchroniously using UI Display Thread
	 * @param result
	 * @param listener
	 */
	public void showResults(List<? extends Object> result, ISearchableListener listener);
}
