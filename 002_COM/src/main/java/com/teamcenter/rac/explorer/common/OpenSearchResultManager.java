/*
 * Keeps a per-session, newest-first list of open searches and persists it as strings in the
 * "MyOpenSearchResults" preference. getInstance builds one manager per session; the constructor
 * reads the result limit, then parses each stored entry through getOpenSearch and findQuery.
 * addSearch, removeSearch, renameSearch and removeAll change the list under the instance lock,
 * notify SearchListener objects and client event subscribers, and rewrite the whole preference
 * through saveSearches. A change to the Open_Search_Result_Limit preference re-reads the limit and
 * trims the oldest entries from the tail. The listener list has its own lock, separate from the
 * one guarding the search list.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.taskpane.IOpenItemService;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class OpenSearchResultManager implements PropertyChangeListener
{
    /**
     * Preference key holding one string per open search, newest first, in the colon-separated
     * format that getOpenSearch parses and searchToString writes.
     */
    public static final String OPEN_SEARCH_RESULTS_KEY = "MyOpenSearchResults";
    /**
     * Index 0 is the newest search and the last element is the oldest, which trimming and
     * getOldestSearch rely on. Access is guarded by synchronized(this).
     */
    private List<TCComponentSearch> m_searches;
    /**
     * Guarded by its own monitor. The fire methods copy it before calling out, so a listener may
     * add or remove listeners during a callback.
     */
    private List m_listeners;
    private final int m_defaultResultLimit = 30;
    /**
     * -1 means the limit has not been read yet. getSearchResultLimit replaces any value below 1
     * with the preference value, or 30.
     */
    private int m_searchResultLimit = -1;
    private TCSession m_session;
    private TCPreferenceService m_prefService;
    private boolean loaded = false;
    /**
     * Queries already resolved by findQuery, matched by toString. Reusing one query object matters
     * because areSame and getLargestIndex compare queries by identity.
     */
    private final List<TCComponentQuery> m_queries = new ArrayList();
    public static final String ELEMENTDEL = ":";
    public static final String CRITERIADEL = "~";
    /**
     * One manager per session, created lazily in getInstance.
     */
    private static final HashMap<TCSession, OpenSearchResultManager> instances = new HashMap();
    private static final Logger logger = Logger.getLogger(OpenSearchResultManager.class);

    private Registry m_reg;

    private OpenSearchResultManager(TCSession session)
    {
        this.m_session = session;
        this.m_listeners = new ArrayList();

        this.m_searches = new LinkedList();

        this.m_prefService = this.m_session.getPreferenceService();
        // This must be set before loadOpenSearchResults. With -1 the load cap would be -1, so
        // nothing would be read. The preference value is read here, through
        // getSearchResultLimit.
        getSearchResultLimit();
        loadOpenSearchResults();
        this.m_prefService.addPropertyChangeListener(this);

        // Only addSearch reads registry strings, so the registry can be fetched after loading.
        this.m_reg = Registry.getRegistry(this);
    }

    /**
     * The first call for a session builds the manager, which reads the preferences and loads the
     * stored searches before returning.
     */
    public static OpenSearchResultManager getInstance(TCSession session) {
        OpenSearchResultManager manager = instances.get(session);
        if (manager == null) {
            manager = new OpenSearchResultManager(session);
            instances.put(session, manager);
        }
        return manager;
    }

    public boolean hasSearchResultes()
    {
        synchronized (this) {
            return !this.m_searches.isEmpty();
        }
    }

    public int getSize() {
        synchronized (this) {
            return this.m_searches.size();
        }
    }

    /**
     * Returns a snapshot copy, so later changes to the manager are not seen in it, and changes to
     * it do not reach the manager.
     */
    public List<TCComponentSearch> getSearches()
    {
        List result = new ArrayList();
        synchronized (this) {
            result.addAll(this.m_searches);
        }
        return result;
    }

    /**
     * The Close event and the listeners fire outside the instance lock. The whole list is then
     * persisted. If the save fails, the removal from memory has already happened.
     */
    public void removeSearch(TCComponentSearch search) throws Exception {
        synchronized (this) {
            this.m_searches.remove(search);
        }
        fireRemoved(search);
        saveSearches();
    }

    /**
     * The title-change event is raised before the name changes. The search is renamed only if it
     * is found in the list by equals, but the list is saved in either case.
     */
    public void renameSearch(TCComponentSearch search, String newName, String oldName) throws Exception {
        fireRenamed(search, newName, oldName);
        synchronized (this) {
            int index = this.m_searches.indexOf(search);
            if (index != -1) {
                TCComponentSearch searchTmp = this.m_searches.get(index);
                searchTmp.setName(newName);
            }
        }
        saveSearches();
    }

    /**
     * A null list does nothing. Every given search is removed, but the notification and the save
     * are driven by the first element: if it is null, the method returns after the removal without
     * saving.
     */
    public void removeSearchs(ArrayList<TCComponentSearch> searchList)
            throws Exception
    {
        if (searchList == null) {
            return;
        }

        synchronized (this) {
            this.m_searches.removeAll(searchList);
        }
        TCComponentSearch search = searchList.get(0);
        if (search == null) {
            return;
        }
        fireRemoved(search);
        saveSearches();
    }

    public void addSearch(TCComponentSearch search)
            throws Exception
    {
        TCComponentQuery query = search.getQuery();
        String searchName = search.getSearchName();

        String[] columns = search.getCriteriaNames();

        // Five-element payload of name, criteria names, criteria values, query and multi-level
        // flag. fireRemoved sends only the first four.
        Object[] additionalInfo = { searchName, 
        columns, 
        search.getCriteriaValues(), 
        query, 
        Boolean.valueOf(search.isMultiLevelResults()) };

        // Raised before the duplicate check, so it is sent even when an equivalent search is
        // already open.
        ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/component/Open", InterfaceAIFComponent.class, query, "additionalInfo", additionalInfo);

        synchronized (this) {
            // Equivalence is decided by areSame: same name, same query object, equal criteria and
            // the same multi-level flag. It does not require the same object.
            TCComponentSearch prevSearch = getPreviousSearch(search);
            if (prevSearch != null) {
                // An equivalent search is already open: move it to the front instead of adding a duplicate
                touch(prevSearch);
                // Saving is queued on the session rather than run inline, so addSearch does not
                // wait for the preference write. In this branch fireAdded is not called.
                this.m_session.queueOperation(new AbstractAIFOperation(this.m_reg.getString("savingSearch.MESSAGE")) {
                    public void executeOperation() throws Exception {
                        OpenSearchResultManager.this.saveSearches();
                    }
                   
                });
                return;
            }
            // addSearch does not enforce the limit itself. getOldestSearch and getOldestSearchs
            // expose the tail for callers that trim.
            this.m_searches.add(0, search);
        }
        fireAdded(search);
        this.m_session.queueOperation(new AbstractAIFOperation(this.m_reg.getString("savingSearch.MESSAGE"))
        {
            public void executeOperation() throws Exception {
                OpenSearchResultManager.this.saveSearches();
            }
        });
    }

    /**
     * A null listener is ignored, and a listener already present (by equals) is stored only once.
     */
    public void addSearchListener(SearchListener listener)
    {
        if (listener == null) {
            return;
        }
        synchronized (this.m_listeners) {
            if (!this.m_listeners.contains(listener))
                this.m_listeners.add(listener);
        }
    }

    public void removeSearchListener(SearchListener listener) {
        synchronized (this.m_listeners) {
            this.m_listeners.remove(listener);
        }
    }

    /**
     * Listeners are copied into a HashSet so callbacks run without holding the listener lock.
     * Because of the HashSet, callbacks do not follow registration order.
     */
    public void fireAdded(TCComponentSearch search) {
        Set<SearchListener> tmpLisers = new HashSet();
        synchronized (this.m_listeners) {
            tmpLisers.addAll(this.m_listeners);
        }
        for (SearchListener listener : tmpLisers)
            listener.searchAdded(search);
    }

    /**
     * Raises the Close event with a four-element payload before notifying the listeners.
     */
    public void fireRemoved(TCComponentSearch search)
    {
        TCComponentQuery query = search.getQuery();
        String searchName = search.getSearchName();
        String[] columns = search.getCriteriaNames();
        Object[] additionalInfo = { searchName, columns, 
        search.getCriteriaValues(), 
        query };

        ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/component/Close", InterfaceAIFComponent.class, query, "additionalInfo", additionalInfo);

        Set<SearchListener> tmpLisers = new HashSet();
        synchronized (this.m_listeners) {
            tmpLisers.addAll(this.m_listeners);
        }
        for (SearchListener listener : tmpLisers)
            listener.searchRemoved(search);
    }

    /**
     * Only a client event is raised. No SearchListener is called for a rename.
     */
    public void fireRenamed(TCComponentSearch search, String newName, String oldName)
    {
        ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/lhn/QueryTitleChange", InterfaceAIFComponent.class, search.getQuery(), "newName", newName, "oldName", oldName);
    }

    public void fireStarting(ISearch search)
    {
        Set<SearchListener> tmpLisers = new HashSet();
        synchronized (this.m_listeners) {
            tmpLisers.addAll(this.m_listeners);
        }
        for (SearchListener listener : tmpLisers)
            listener.searchStarting(search);
    }

    public void fireFinished(ISearch search)
    {
        Set<SearchListener> tmpLisers = new HashSet();
        synchronized (this.m_listeners) {
            tmpLisers.addAll(this.m_listeners);
        }
        for (SearchListener listener : tmpLisers)
            listener.searchFinished(search);
    }

    /**
     * fireRemoved runs for each search while the instance lock is held, so listeners are called
     * under it. The finally block empties the list even if a listener throws, but that exception
     * still propagates and the save is skipped.
     */
    public void removeAll()
            throws Exception
    {
        synchronized (this) {
            try {
                for (TCComponentSearch search : this.m_searches)
                    fireRemoved(search);
            }
            finally {
                this.m_searches.clear();
            }
        }
        
        saveSearches();
    }

    /**
     * Relays to the registered listeners. The search list is not changed.
     */
    public void searchFinished(ISearch search)
    {
        fireFinished(search);
    }

    public void searchStarting(ISearch search)
    {
        fireStarting(search);
    }

    /**
     * Moves a search already in the list, found by equals, to the front. A search that is not in
     * the list is ignored.
     */
    public void touch(TCComponentSearch search) {
        synchronized (this) {
            if (this.m_searches.contains(search)) {
                this.m_searches.remove(search);
                this.m_searches.add(0, search);
            }
        }
    }

    public TCComponentSearch getOldestSearch() {
        synchronized (this) {
            if (!this.m_searches.isEmpty()) {
                return this.m_searches.get(this.m_searches.size() - 1);
            }
            return null;
        }
    }

    /**
     * Returns null when the list is empty. Example: with 5 searches and number 2, start is 3 and
     * indices 3..4 are returned, oldest last. With number 8, start is -3, which is clamped to 0,
     * so all 5 are returned.
     */
    public ArrayList<TCComponentSearch> getOldestSearchs(int number)
    {
        ArrayList searchList = null;
        synchronized (this) {
            if (!this.m_searches.isEmpty()) {
                int start = this.m_searches.size() - number;

                searchList = new ArrayList();
                searchList.addAll(this.m_searches.subList(Math.max(0, start), this.m_searches.size()));
            }
            return searchList;
        }
    }

    /**
     * Sets the limit without trimming. A value below 1 is replaced from the preference on the next
     * getSearchResultLimit call.
     */
    public void setSearchResultLimit(int limit) {
        this.m_searchResultLimit = limit;
    }

    /**
     * The same value that getSearchResultLimit falls back to when the preference is missing or
     * unreadable.
     */
    public int getDefaultSearchResultLimit() {
        return 30;
    }

    /**
     * Drops entries from the tail until the size fits the limit, firing Close and removed for
     * each. Example: with limit 3 and 5 searches, index 4 goes, then index 3. The list is not
     * saved here.
     */
    protected void updateSearchResultHistory() {
        synchronized (this) {
            while (this.m_searches.size() > this.m_searchResultLimit) {
                ISearch search = (ISearch)this.m_searches.get(this.m_searches.size() - 1);
                if ((search instanceof TCComponentSearch)) {
                    TCComponentSearch tSearch = (TCComponentSearch)search;
                    fireRemoved(tSearch);

                    this.m_searches.remove(this.m_searches.size() - 1);
                }
            }
        }
    }

    // Parses the number from a search name of the form "<queryName> (<n>)"; -1 if it has no such suffix
    private int getIndex(TCComponentSearch search) {
        String name = search.getSearchName();
        String queryName = search.getQueryName();

        int num = -1;
        String nstr = null;
        int i = name.lastIndexOf('(');
        int j = name.lastIndexOf(')');
        // Example: query name "Item" and name "Item (3)" give i = 5 = 4 + 1 and j as the last
        // index, so 3 is parsed. "Item(3)" fails the i check and "Item (x)" fails parsing; both
        // give -1.
        if ((name.startsWith(queryName)) && (i == queryName.length() + 1) && (name.length() == j + 1)) {
            nstr = name.substring(i + 1, j);
            try {
                num = Integer.parseInt(nstr);
            } catch (NumberFormatException ex) {
                num = -1;
            }
        }
        return num;
    }

    /**
     * Only searches on the same query object count. Names without a numeric suffix count as -1, so
     * the result is 0 when none has one. Example: "Item (2)", "Item (5)" and "Item" give 5.
     */
    public int getLargestIndex(TCComponentSearch search) {
        synchronized (this) {
            int large = 0;
            int size = this.m_searches.size();
            int SearchIndex;
            for (int i = 0; i < size; i++) {
                TCComponentSearch srh = this.m_searches.get(i);
                if ((srh != null) && (srh.getQuery() == search.getQuery())) {
                    SearchIndex = getIndex(srh);
                    if (large < SearchIndex) {
                        large = SearchIndex;
                    }
                }
            }
            return large;
        }
    }

    public void loadOpenSearchResults() {
        try {
            // Loading happens once. On failure, loaded stays false so a later call retries.
            if (!this.loaded) {
                String[] searches = this.m_prefService.getStringValues("MyOpenSearchResults");

                toTcComponentSearches(searches);

                this.loaded = true;
            }
        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage(), ex);
        }
    }

    private void toTcComponentSearches(String[] searches) {
        if ((searches == null) || (searches.length <= 0)) {
            return;
        }
        // Stored order is kept, so the newest-first order survives a reload. At most the limit
        // read from the preference at construction is loaded.
        int limit = searches.length >= this.m_searchResultLimit ? this.m_searchResultLimit : searches.length;
        for (int i = 0; i < limit; i++) {
            TCComponentSearch search;
            try {
                search = getOpenSearch(searches[i]);
            } catch (Exception ex) {
                logger.error(ex.getLocalizedMessage(), ex);
                continue;
            }
            if (search != null)
                synchronized (this) {
                    this.m_searches.add(search);
                }
        }
    }

    // Format: searchName:queryName:crit=value~crit=value:multiLevel:perspectiveID
    private TCComponentSearch getOpenSearch(String openSearch)
    {
        if ((openSearch == null) || (openSearch.length() == 0)) {
            return null;
        }
        String searchName = null;
        String queryId = null;
        String allCriteria = null;
        String multiLevelResults = null;
        String perspectiveID = null;
        // Empty fields are kept. A ':' inside a name shifts the later fields. Fields after the
        // fifth are ignored.
        String[] elements = openSearch.split(ELEMENTDEL, -1);
        int i = 0;
        for (String nextElement : elements) {
            if (i == 0) {
                searchName = nextElement;
            } else if (i == 1) {
                queryId = nextElement;
            } else if (i == 2) {
                allCriteria = nextElement;
            } else if (i == 3) {
                multiLevelResults = nextElement;
            } else if (i == 4) {
                perspectiveID = nextElement;
            }

            i++;
        }

        // An empty criteria field yields zero criteria, and any token without '=' is dropped.
        if (allCriteria != null)
        {
            StringTokenizer tokens = new StringTokenizer(allCriteria, "~");
            List columns = new ArrayList();
            List values = new ArrayList();
            while (tokens.hasMoreTokens()) {
                String token_value = tokens.nextToken();
                // The split happens at the first '=', so a value may itself contain '=':
                // "Name=a=b" gives crit "Name" and value "a=b".
                int idx = token_value.indexOf('=');
                if (idx == -1) {
                    continue;
                }
                String crit = token_value.substring(0, idx);
                String value = token_value.substring(idx + 1);

                columns.add(crit);
                values.add(value);
            }

            String[] arrColumns = new String[columns.size()];
            String[] arrValues = new String[values.size()];
            columns.toArray(arrColumns);
            values.toArray(arrValues);

            boolean queryMultiLevel = false;
            if (multiLevelResults != null) {
                // Any value other than RESULTSTYPE_TRUE, including a missing fourth field, means
                // single-level results.
                queryMultiLevel = multiLevelResults.equals(SearchServiceManager.RESULTSTYPE_TRUE);
            }

            // An unknown query returns null, and toTcComponentSearches then skips the entry
            // without logging.
            TCComponentQuery query = findQuery(queryId);
            if (query != null) {
                // Restored searches are always created with the SYSTEM_DEFINED_SEARCHES type.
                // perspectiveID stays null when the entry has only four fields.
                TCComponentSearch search = new TCComponentSearch(searchName, query, arrColumns, arrValues, queryMultiLevel, TCComponentSearch.SYSTEM_DEFINED_SEARCHES);

                search.setPerspectiveID(perspectiveID);
                return search;
            }

            return null;
        }

        // Fewer than three fields throw. toTcComponentSearches catches this and skips the
        // entry.
        throw new IllegalArgumentException("Invalid open search: " + openSearch);
    }

    /**
     * Looks in the cache first, then asks SearchServiceManager for a system-defined query and
     * caches any hit. A TCException is logged and gives null.
     */
    private TCComponentQuery findQuery(String queryName)
    {
        for (TCComponentQuery query : this.m_queries) {
            if (query.toString().equals(queryName)) {
                return query;
            }
        }
        try {
            TCComponentQuery query = SearchServiceManager.getInstance(this.m_session).getSystemDefinedQuery(queryName);
            if (query != null) {
                this.m_queries.add(query);
            }
            return query;
        } catch (TCException tce) {
            Logger.getLogger(OpenSearchResultManager.class).error(tce.getLocalizedMessage(), tce);
        }
        return null;
    }

    /**
     * A missing preference gives 30, and so does any exception. A stored value below 1 is kept,
     * but it causes a re-read on every call.
     */
    public int getSearchResultLimit() {
        if (this.m_searchResultLimit < 1) {
            try {
                Integer obj = this.m_prefService.getIntegerValue("Open_Search_Result_Limit");
                this.m_searchResultLimit = (obj == null ? 30 : obj.intValue());
            } catch (Exception e) {
                this.m_searchResultLimit = 30;
            }
        }

        return this.m_searchResultLimit;
    }

    /**
     * Synchronized on the same monitor as the synchronized(this) blocks, so the list cannot change
     * during conversion. The original exception is logged, and callers receive an Exception
     * carrying only a fixed message.
     */
    synchronized private void saveSearches()
            throws Exception
    {
        try
        {
            String[] searches = convertSearchsToSearchStrings(this.m_searches);

            this.m_prefService.setStringValues("MyOpenSearchResults", searches);
        }
        catch (Exception ex)
        {
            String message = "Fail to save open searches";
            logger.error(message + "MyOpenSearchResults", ex);
            throw new Exception(message);
        }

    }

    private String[] convertSearchsToSearchStrings(List<TCComponentSearch> searches)
    {
        String[] retArray;
        if (!searches.isEmpty()) {
            retArray = new String[searches.size()];
            for (int i = 0; i < searches.size(); i++) {
                retArray[i] = searchToString(searches.get(i));
            }
        }
        else
        {
            // An empty list is stored as one empty string. On load, getOpenSearch returns null for
            // it, so it restores no search.
            retArray = new String[] { "" };
        }

        return retArray;
    }

    /**
     * Example output: "My Search:Item:Name=abc~Type=Part:<flag>:<perspective>", with criteria
     * joined by "~" and the flag taken from the RESULTSTYPE constants.
     */
    private String searchToString(TCComponentSearch search)
    {
        StringBuffer result = new StringBuffer(search.getSearchName());
        result.append(ELEMENTDEL);
        result.append(search.getQueryName());
        result.append(ELEMENTDEL);

        String[] columns = search.getCriteriaNames();

        String[] values = search.getCriteriaValues();

        // Criteria from the classification entry onwards are not persisted
        int icsidx = -1;
        int count = columns.length;
        for (int i = 0; i < count; i++) {
            if (columns[i].equalsIgnoreCase(TCComponentQuery.ADHOC_ICSCLASS_ENTRY)) {
                icsidx = i;
                break;
            }
        }
        String[] cols = columns;
        String[] vals = values;
        // Example: if the classification entry is at index 2 of 4 criteria, only indices 0 and 1
        // are written.
        if (icsidx >= 0) {
            cols = new String[icsidx];
            vals = new String[icsidx];
            System.arraycopy(columns, 0, cols, 0, icsidx);
            System.arraycopy(values, 0, vals, 0, icsidx);
        }

        for (int i = 0; i < cols.length; i++)
        {
            if (i > 0) {
                result.append("~");
            }
            result.append(cols[i]);
            result.append("=");
            result.append(vals[i]);
        }

        result.append(ELEMENTDEL);

        result.append(search.isMultiLevelResults() ? SearchServiceManager.RESULTSTYPE_TRUE : SearchServiceManager.RESULTSTYPE_FALSE);

        String perspectiveID = search.getPerspectiveID();

        // A missing perspective is taken from the active page of the desktop window, or else of
        // the active workbench window, at save time. It goes into the string only; the search
        // object keeps its empty ID.
        if ((perspectiveID == null) || (perspectiveID.length() == 0)) {
            IWorkbenchWindow desktopWindow = AIFUtility.getActiveDesktop().getDesktopWindow();

            if (desktopWindow == null) {
                desktopWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            }

            perspectiveID = desktopWindow.getActivePage().getPerspective().getId();
        }

        result.append(ELEMENTDEL);
        result.append(perspectiveID);

        return result.toString();
    }

    private TCComponentSearch getPreviousSearch(TCComponentSearch newSearch) {
        for (TCComponentSearch search : this.m_searches) {
            if (areSame(search, newSearch)) {
                return search;
            }
        }
        return null;
    }

    /**
     * Identity short-circuits. Otherwise the queries must be the same object, and names, criteria
     * names, criteria values and the multi-level flag must match. The perspective ID is not
     * compared.
     */
    public static boolean areSame(TCComponentSearch search1, TCComponentSearch search2) {
        if (search1 == search2) {
            return true;
        }

        if (!search1.getSearchName().equals(search2.getSearchName())) {
            return false;
        }

        if (search1.getQuery() != search2.getQuery()) {
            return false;
        }

        if (!Utilities.isEqual(search1.getCriteriaNames(), search2.getCriteriaNames())) {
            return false;
        }

        if (!Utilities.isEqual(search1.getCriteriaValues(), search2.getCriteriaValues())) {
            return false;
        }

        if (search1.isMultiLevelResults() != search2.isMultiLevelResults()) {
            return false;
        }
        return true;
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        String propName = event.getPropertyName();
        if ((propName != null) && (propName.equals("Open_Search_Result_Limit")))
        {
            // Resetting to -1 forces getSearchResultLimit to read the new preference before the
            // history is trimmed to it.
            this.m_searchResultLimit = -1;
            getSearchResultLimit();
            updateSearchResultHistory();
        }
    }

    /**
     * Each entry carries the same five-element payload as the Open event, and its id joins the
     * query UID and the title. The list is reversed before return, so the oldest search comes
     * first.
     */
    public synchronized List<IOpenItemService.OpenComponent> getOpenSearchComponents() {
        List results = new ArrayList();
        for (TCComponentSearch search : this.m_searches) {
            IOpenItemService.OpenComponent item = new IOpenItemService.OpenComponent();
            String searchName = search.getSearchName();
            TCComponentQuery query = search.getQuery();
            Object[] additionalInfo = { searchName, 
            search.getCriteriaNames(), 
            search.getCriteriaValues(), 
            query, 
            Boolean.valueOf(search.isMultiLevelResults()) };
            item.title = searchName;

            item.perspectiveID = search.getPerspectiveID();
            item.source = this;
            item.additionalInfo = additionalInfo;
            item.component = query;
            item.id = (query.getUid() + item.title);
            results.add(item);
        }
        Collections.reverse(results);
        return results;
    }
}
