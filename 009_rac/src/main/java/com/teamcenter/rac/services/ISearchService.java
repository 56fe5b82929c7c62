/*
 * Runs searches from an ISearchInfo and exposes the quick-search choices by internal name, with
 * display names, tip messages and a default.
 */
package com.teamcenter.rac.services;

public interface ISearchService
{

    /**
     * String ids for the search command, its advanced form and their parameters, kept as constants
     * so every caller uses the exact same strings.
     */
    public static final String SEARCH_STRING_PARAMETER_ID = "com.teamcenter.rac.common.searchStringParameterID";
    public static final String QUERY_TYPE_PARAMETER_ID = "com.teamcenter.rac.common.searchQueryTypeParameterID";
    public static final String SELECTED_QUERY_DISPLAY_NAME_PARAMETER_ID = "com.teamcenter.rac.common.selectedQueryDisplayNameParameterID";
    public static final String SEARCH_COMMAND_ID = "com.teamcenter.rac.search";
    public static final String SEARCH_ADVANCED_COMMAND_ID = "com.teamcenter.rac.searchAdvanced";
    public static final String QUERY_EXECUTE_TYPE = "Execute";

    public abstract void setSearchText(String searchText);

    public abstract String[] getQuickSearchInternalNames();

    public abstract String getQuickSearchDisplayName(String internalName);

    public abstract String getDefaultSearchInternalName();

    public abstract String getTipMessage(String internalName);

    public abstract void performSearch(ISearchInfo searchInfo);
}
