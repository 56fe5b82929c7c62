package com.teamcenter.rac.services;

/**
 * Interface to get full information for a search string used by ISearchService. This interface is some kind of agreement between
 * as ISearchService implementation and specific search string implementation (such as the one found in Teamcenter open resources client
 * module
 *
 */
public interface ISearchInfo {
	/**
	 * Each value spells its own constant name. Code that compares or stores these strings depends
	 * on the exact text, so renaming a constant does not change the value unless the string
	 * changes too.
	 */
	public final static String GENERAL_SEARCH = "GENERAL_SEARCH";
	public final static String ITEM_SEARCH = "ITEM_SEARCH";
	public final static String ITEM_REVISION_SEARCH = "ITEM_REVISION_SEARCH";
	public final static String DATASET_NAME_SEARCH = "DATASET_NAME_SEARCH";
	public final static String KEYWORD_SEARCH = "KEYWORD_SEARCH";

	/**
	 * If true, the service is able to open multiple objects at the same time. If not, 
	 * Only the first instance of multiple objects returned by the search engine is displayed.
	 * @return whether multiple objects can be opened at once
	 */
	public boolean getOpenMultipleObjectsSupportMode();
	/**
	 * @return the search text.
	 */
	public String getSearchText();

	/**
	 * @return an IOpenInterface service that is able to open search objects and display them.
	 */
	public IOpenService getOpenService();

	/**
	 * @return the query name for this search to be used by the general query engine on which the Teamcenter search text is applied.
	 */
	public String getQueryName();
}
