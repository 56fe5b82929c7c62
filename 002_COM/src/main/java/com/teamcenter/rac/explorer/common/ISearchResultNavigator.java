package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.util.List;

/**
 * Pages through the results of a search: the current page, the next and previous ones, all of
 * them, and the counts.
 */
public interface ISearchResultNavigator
{
    boolean hasMore();

    boolean hasPrevious();

    AIFComponentContext[] getCurrentPage();

    AIFComponentContext[] getNextPage();

    AIFComponentContext[] getPreviousPage();

    AIFComponentContext[] getAllPages();

    int getResultSize();

    /**
     * The number of objects the search found.
     */
    int getTotalObjectCount();

    SearchConfig getConfiguration();

    List getAllFoundObjects();

    List getCurrentLoadingObjects();

    int[] getCurrentHierarchicalMap();

    void removeFromCurrentPage(List objects);

    /** The number of results, counted once. */
    int getTotalResultCount();

    /** The search whose results these are, or null. */
    TCComponentSearch getSearch();
}
