/*
 * Describes one search request: a query name, the search text, an IOpenService, and a flag for
 * opening multiple objects.
 */
package com.teamcenter.rac.services;

public interface ISearchInfo
{

    /**
     * Search type names whose values equal their constant names.
     */
    public static final String GENERAL_SEARCH = "GENERAL_SEARCH";
    public static final String ITEM_SEARCH = "ITEM_SEARCH";
    public static final String ITEM_REVISION_SEARCH = "ITEM_REVISION_SEARCH";
    public static final String DATASET_NAME_SEARCH = "DATASET_NAME_SEARCH";
    public static final String KEYWORD_SEARCH = "KEYWORD_SEARCH";

    public abstract String getQueryName();

    public abstract String getSearchText();

    public abstract IOpenService getOpenService();

    public abstract boolean getOpenMultipleObjectsSupportMode();
}
