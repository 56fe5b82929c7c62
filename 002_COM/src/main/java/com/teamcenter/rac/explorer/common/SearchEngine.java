package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFComponentContextList;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runs searches of a session: the query of the search with its criteria; the results are paged by
 * the load limit preference of the session.
 */
public class SearchEngine
{
    private static final Map<TCSession, WeakReference<SearchEngine>> s_engines = new WeakHashMap<TCSession, WeakReference<SearchEngine>>();

    private final TCSession m_session;

    private SearchEngine(TCSession session)
    {
        m_session = session;
    }

    public static synchronized SearchEngine getInstance(TCSession session)
    {
        WeakReference<SearchEngine> ref = s_engines.get(session);
        SearchEngine engine = ref == null ? null : ref.get();
        if (engine == null)
        {
            engine = new SearchEngine(session);
            s_engines.put(session, new WeakReference<SearchEngine>(engine));
        }
        return engine;
    }

    /**
     * Runs the query of the search with its criteria.
     */
    public ISearchResultNavigator performSearch(TCComponentSearch search) throws TCException
    {
        return performSearch(search, null);
    }

    /**
     * Runs the query of the search with its criteria; the results are paged as the configuration
     * says, or by the load limit preference of the session without one.
     */
    public ISearchResultNavigator performSearch(TCComponentSearch search, SearchConfig config) throws TCException
    {
        TCComponentQuery query = search.getQuery();
        TCComponent[] results = query == null ? new TCComponent[0] : query.execute(search.getCriteriaNames(), search.getCriteriaValues());
        if (config == null)
        {
            int loadLimit = m_session.getPreferenceService().getInt(1, AbstractOptionPanel.SEARCH_LIMIT_PREF, 30);
            config = new SearchConfig(loadLimit > 0 ? loadLimit : 30, 0, false);
        }
        SearchResultNavigator navigator = new SearchResultNavigator(config, new ResultList(results == null ? new TCComponent[0] : results));
        navigator.setSearch(search);
        return navigator;
    }

    private static class ResultList extends AbstractAIFComponentContextList
    {
        private final TCComponent[] m_results;

        ResultList(TCComponent[] results)
        {
            super(null, null, results.length, results, new Object[results.length]);
            m_results = results;
        }

        @Override
        public AIFComponentContext get(int i)
        {
            return i >= 0 && i < m_results.length ? new AIFComponentContext(null, m_results[i], "") : null;
        }
    }
}
