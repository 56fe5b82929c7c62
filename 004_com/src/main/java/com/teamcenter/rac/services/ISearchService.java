package com.teamcenter.rac.services;

public interface ISearchService {
	/**
	 * Command and parameter ids are matched as exact strings; any change must be mirrored wherever
	 * these commands and parameters are declared.
	 */
	public static final String SEARCH_STRING_PARAMETER_ID = "com.teamcenter.rac.common.searchStringParameterID";
	public static final String QUERY_TYPE_PARAMETER_ID = "com.teamcenter.rac.common.searchQueryTypeParameterID";
	public static final String SELECTED_QUERY_DISPLAY_NAME_PARAMETER_ID = "com.teamcenter.rac.common.selectedQueryDisplayNameParameterID";
	public static final String SEARCH_COMMAND_ID = "com.teamcenter.rac.search";
    public static final String SEARCH_ADVANCED_COMMAND_ID = "com.teamcenter.rac.searchAdvanced";

    public static final String QUERY_EXECUTE_TYPE = "Execute";

	/**
	 * Execute Teamcenter query and display result in a new window.
	 * @param searchInfo
	 */
	public void performSearch(ISearchInfo searchInfo);

	/**
	 * Store the search text, to be saved in Eclipse preferences.
	 */
	public void setSearchText(String text);

	/**
	 * @return the list of quick search internal names that have to be displayed in UI.
	 */
	public String[] getQuickSearchInternalNames();

	/**
	 * @return the display name of the query for a specified internal name.
	 */
	public String getQuickSearchDisplayName(String internalName);

	/**
	 * @return the default query internal name to be presented in quick Search options UI.
	 */
	public String getDefaultSearchInternalName();

	/**
	 * Takes an internal search name, such as those from getQuickSearchInternalNames, not a display
	 * name.
	 */
	public String getTipMessage(String searchInternalName);
}
