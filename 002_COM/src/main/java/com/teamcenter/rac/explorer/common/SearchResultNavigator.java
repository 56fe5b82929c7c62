package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.kernel.AbstractAIFComponentContextList;

/**
 * The pages of the results of a search run by the search panel (the object a search result view
 * shows and adapts to): it pages through the result list of the server with the configuration
 * of the search.
 */
public class SearchResultNavigator extends AbstractSearchResultNavigator
{
    private final AbstractAIFComponentContextList results;

    public SearchResultNavigator(SearchConfig config, AbstractAIFComponentContextList results)
    {
        super(config, results.getIterator());
        this.results = results;
    }

    /** The list of found objects this navigator pages through. */
    public AbstractAIFComponentContextList getResults()
    {
        return results;
    }

    @Override
    public int getTotalObjectCount()
    {
        return results.getListCount();
    }

    @Override
    public <T> T getAdapter(Class<T> adapter)
    {
        if (adapter.isInstance(this))
            return adapter.cast(this);
        if (adapter.isInstance(results))
            return adapter.cast(results);
        return null;
    }
}
