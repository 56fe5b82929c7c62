/*
 * Starts a search from command parameters. execute reads three parameters from the event and acts
 * only when the query type parameter equals "Execute". In that case it stores the selected query
 * display name in querySearchType and calls doSearch, which hands an ISearchInfo to the search
 * service. The ISearchInfo reads querySearchType and m_openMultipleObjectsSupported from this
 * handler each time it is asked, so later changes to those fields show through it.
 */
package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.services.ISearchInfo;
import com.teamcenter.rac.services.ISearchService;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class SearchHandler extends AbstractHandler
{
    /**
     * Set by execute just before each search and read back by the ISearchInfo as its query name.
     */
    protected String querySearchType;

    /**
     * Protected and false by default, so subclasses can report support for opening multiple
     * objects through the ISearchInfo.
     */
    protected boolean m_openMultipleObjectsSupported = false;

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        String searchStringValue = event
                .getParameter("com.teamcenter.rac.common.searchStringParameterID");
        String searchCommandType = event
                .getParameter("com.teamcenter.rac.common.searchQueryTypeParameterID");
        String searchQueryType = event
                .getParameter("com.teamcenter.rac.common.selectedQueryDisplayNameParameterID");
        // Without the command type parameter nothing happens. Any value other than "Execute" also
        // ends without a search.
        if (searchCommandType == null)
        {
            return null;
        }
        if (searchCommandType.equals("Execute"))
        {
            this.querySearchType = searchQueryType;
            // here do the search in the gui.
            doSearch(searchStringValue);
        }
        return null;
    }

    protected void doSearch(final String searchStringValue)
    {
        ISearchService searchService = OSGIUtil
                .getService(Activator.getDefault(), ISearchService.class);
        // If no search service is found, the search is skipped silently.
        if (searchService != null)
        {
            searchService.performSearch(new ISearchInfo()
            {
                IOpenService openService = AIFUtility
                        .getCurrentOpenService();

                @Override
                public String getQueryName()
                {
                    return querySearchType;
                }

                @Override
                public String getSearchText()
                {
                    return searchStringValue;
                }

                /**
                 * Returns the open service that was current when the search
                 * was started.
                 * 
                 * @return {@link IOpenService}
                 * 
                 */
                @Override
                public IOpenService getOpenService()
                {
                    return openService;
                }

                @Override
                public boolean getOpenMultipleObjectsSupportMode()
                {
                    return m_openMultipleObjectsSupported;
                }
            });
        }
    }
}
