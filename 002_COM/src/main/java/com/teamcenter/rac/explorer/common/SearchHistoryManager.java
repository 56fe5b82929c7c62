/*
 * Keeps one list of saved searches per session, newest first, and stores it as a string array
 * preference; getInstance hands out the manager for each session. Each public change encodes the
 * list before and after the change, writes the new list to the preference, and then passes both
 * arrays to the registered PropertyChangeListeners. searchToString writes an entry and
 * getHistorySearch reads it back, so the two must agree on field order and separators. A second
 * preference caps the list length, defaulting to 8, and trimming always drops the oldest entries.
 * Within the history, a search is identified by its name alone.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.LanguageInformationService;
import com.teamcenter.services.rac.core._2010_04.LanguageInformation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class SearchHistoryManager
{
  public static final String SEARCH_HISTORY_KEY = "MySearchHistory";
  public static final String MYSEARCHHISTORY_LIMIT = "MySearchHistory_Limit";
  private static final int DEFAULT_SH_LIMIT = 8;
  /**
   * -1 means the limit has not been read yet; any value below 1 makes getSearchHistoryLimit read
   * the preference.
   */
  private int searchHistoryLimit = -1;
  private LinkedList<TCComponentSearch> listSearches;
  /**
   * Maps each session to its manager; nothing in this class removes entries.
   */
  private static HashMap instances = new HashMap();
  private TCSession session;
  /**
   * Set once the preference has been parsed, so later loadSearchHistory calls return the in-memory
   * list without reading it again.
   */
  private boolean loaded = false;
  private Vector listeners;
  public static final String ELEMENTDEL = "^";
  private Registry reg;
  private static final Logger logger = Logger.getLogger(SearchHistoryManager.class);

  /**
   * Reads the limit at once; the list stays empty until loadSearchHistory runs.
   */
  private SearchHistoryManager(TCSession session) {
    this.session = session;
    this.searchHistoryLimit = getSearchHistoryLimit();
    this.reg = Registry.getRegistry(this);
    this.listSearches = new LinkedList();
  }

  public static SearchHistoryManager getInstance(TCSession session)
  {
    // The first call for a session creates, caches and loads the manager. A failed load is only
    // logged, so the cached manager keeps an empty list and loaded stays false, and the next
    // loadSearchHistory call tries again.
    SearchHistoryManager shm = (SearchHistoryManager)instances.get(session);
    if (shm == null) {
      shm = new SearchHistoryManager(session);
      instances.put(session, shm);
      try
      {
        shm.loadSearchHistory();
      } catch (Exception ex) {
        logger.error(SearchHistoryManager.class.getName(), ex);
      }
    }
    return shm;
  }

  public void addSearchHistory(String searchName, TCComponentQuery query, String[] criteriaNames, String[] columnCriteriaValues, boolean isMultiLevelResults) throws Exception
  {
    // Passes null internal values and locale, so the internal values copy the displayed ones and
    // the locale comes from getSearchLocale.
    addSearchHistory(searchName, query, criteriaNames, columnCriteriaValues, null, isMultiLevelResults, null);
  }

  public synchronized void addSearchHistory(String searchName, TCComponentQuery query, String[] criteriaNames, String[] criteriaValues, String[] internalCriteriaValues, boolean isMultiLevelResults, String locale)
    throws Exception
  {
    TCComponentSearch newSearch = new TCComponentSearch(query);
    newSearch.setName(searchName);

    if (internalCriteriaValues == null) {
      internalCriteriaValues = criteriaValues;
    }
    newSearch.setCriteria(criteriaNames, criteriaValues, internalCriteriaValues);
    newSearch.setMultiLevelResults(isMultiLevelResults);

    if (locale == null) {
      locale = getSearchLocale();
    }
    newSearch.setLocale(locale);

    // Snapshot taken before the change, used as the event's old value.
    String[] oldValues = convertSearchsToSearchStrings(this.listSearches);
    addSearchHistory(newSearch);
    String[] newValues = convertSearchsToSearchStrings(this.listSearches);
    // If storing throws, no listener is told, but the in-memory list already holds the new entry.
    storeSearchHistory();
    searchHistoryChanged(new PropertyChangeEvent(this, "MySearchHistory", oldValues, newValues));
  }

  private String searchToString(TCComponentSearch search)
  {
    // Builds name^query^criteria^flag^locale, where each criterion is name|value or
    // name|value|internal and criteria are joined by "~". For example, "S1" on query "Q" with
    // criterion Owner=me and no internal value gives S1^Q^Owner|me^flag^locale.
    StringBuffer sb = new StringBuffer(search.getSearchName());
    sb.append(ELEMENTDEL);
    sb.append(search.getQueryName());
    sb.append(ELEMENTDEL);

    String[] names = search.getCriteriaNames();
    String[] values = search.getCriteriaValues();
    String[] internalValues = search.getCriteriaInternalValues();

    for (int i = 0; i < names.length; i++) {
      if (i > 0) {
        sb.append("~");
      }
      sb.append(names[i]);
      sb.append("|");
      sb.append(values[i]);

      if ((internalValues != null) && (internalValues[i] != null)) {
        sb.append("|");
        sb.append(internalValues[i]);
      }
    }
    sb.append(ELEMENTDEL);
    sb.append(search.isMultiLevelResults() ? SearchServiceManager.RESULTSTYPE_TRUE : SearchServiceManager.RESULTSTYPE_FALSE);

    sb.append(ELEMENTDEL);
    // An entry with no locale gets the current search locale when it is encoded.
    sb.append(search.getLocale() == null ? getSearchLocale() : search.getLocale());

    return sb.toString();
  }

  /**
   * Uses the first language in the "searchLanguage" list and falls back to the server locale when
   * that list is empty.
   */
  private String getSearchLocale()
  {
    String locale = null;
    LanguageInformationService service = LanguageInformationService.getService(this.session);

    LanguageInformation.LanguageResponse response1 = service.getLanguagesList("searchLanguage");

    if ((response1.languageList != null) && (response1.languageList.length > 0))
      locale = response1.languageList[0].languageCode;
    else {
      locale = this.session.getTcServerLocale();
    }
    return locale;
  }

  private void addSearchHistory(TCComponentSearch search)
  {
    // Removes an earlier entry with the same name, so a repeated search moves to the front instead
    // of appearing twice. Example with limit 8 and 8 entries: a new name makes 9 and the last
    // entry is dropped; an existing name goes 7 then 8, so nothing is dropped.
    for (int idx = 0; idx < this.listSearches.size(); idx++) {
      TCComponentSearch s1 = this.listSearches.get(idx);
      if (areSame(s1, search)) {
        this.listSearches.remove(s1);
        break;
      }
    }
    this.listSearches.addFirst(search);

    // At most one entry is dropped per call.
    if (this.listSearches.size() > this.searchHistoryLimit)
      this.listSearches.removeLast();
  }

  /**
   * Renames the first entry whose name matches the given search. The list is stored and the event
   * is fired even when nothing matched.
   */
  public synchronized void updateSearchHistory(TCComponentSearch search, String newName)
    throws Exception
  {
    String[] oldValues = convertSearchsToSearchStrings(this.listSearches);

    for (int idx = 0; idx < this.listSearches.size(); idx++) {
      TCComponentSearch s1 = this.listSearches.get(idx);
      if (areSame(s1, search)) {
        s1.setName(newName);
        break;
      }
    }

    String[] newValues = convertSearchsToSearchStrings(this.listSearches);
    storeSearchHistory();
    searchHistoryChanged(new PropertyChangeEvent(this, "MySearchHistory", oldValues, newValues));
  }

  /**
   * Replaces the entry in place and keeps its position. Unlike the rename overload, it returns
   * without storing or notifying when no entry matches.
   */
  public synchronized void updateSearchHistory(TCComponentSearch oldSearch, TCComponentSearch newSearch) throws Exception
  {
    String[] oldValues = convertSearchsToSearchStrings(this.listSearches);
    int i = 0;
    for (; i < this.listSearches.size(); 
      i++)
    {
      TCComponentSearch s1 = this.listSearches.get(i);
      if (areSame(s1, oldSearch)) {
        break;
      }
    }

    if (i == this.listSearches.size()) {
      return;
    }
    this.listSearches.set(i, newSearch);
    String[] newValues = convertSearchsToSearchStrings(this.listSearches);
    storeSearchHistory();
    searchHistoryChanged(new PropertyChangeEvent(this, "MySearchHistory", oldValues, newValues));
  }

  private String[] convertSearchsToSearchStrings(List<TCComponentSearch> listSearches)
  {
    String[] values = new String[listSearches.size()];

    for (int i = 0; i < listSearches.size(); i++) {
      values[i] = searchToString(listSearches.get(i));
    }

    return values;
  }

  /**
   * Two searches are the same when they are the same object or have equal names; query and
   * criteria are not compared. s1's name must not be null.
   */
  private boolean areSame(TCComponentSearch s1, TCComponentSearch s2)
  {
    if (s1 == s2) {
      return true;
    }
    String name1 = s1.getSearchName();
    String name2 = s2.getSearchName();
    if (!name1.equals(name2)) {
      return false;
    }

    return true;
  }

  /**
   * Drops the oldest entries until the list fits the limit.
   */
  private void updateSearchHistory()
  {
    while (this.listSearches.size() > this.searchHistoryLimit)
      this.listSearches.removeLast();
  }

  /**
   * Reads the preference only once. It returns the manager's own list rather than a copy, so a
   * caller's edits change the history directly. Errors are logged and rethrown, and loaded stays
   * false.
   */
  public List<TCComponentSearch> loadSearchHistory()
    throws Exception
  {
    try
    {
      if (!this.loaded) {
        String[] elements = this.session.getPreferenceService().getStringArray(1, "MySearchHistory");

        toTcComponentSearches(elements);
        this.loaded = true;
      }

      return this.listSearches;
    }
    catch (Exception e) {
      logger.error(e.getMessage());
      throw e;
    }
  }

  /**
   * Writes the whole current list. On failure it throws a new exception whose message is the
   * registry text followed by the preference key; the original cause appears only in the log.
   */
  private void storeSearchHistory() throws Exception
  {
    TCPreferenceService ps = this.session.getPreferenceService();
    String[] elements = convertSearchsToSearchStrings(this.listSearches);
    try {
      ps.setStringArray(1, "MySearchHistory", elements);
    } catch (Exception e) {
      String msg = this.reg.getString("FailToAddSearchHistory.MESSAGE") + "MySearchHistory";
      logger.error(msg, e);
      throw new Exception(msg);
    }
  }

  /**
   * Loads first, so it works before any other call. Names must match exactly, including case.
   */
  public boolean isInMySearchHistory(String agrName) throws Exception
  {
    loadSearchHistory();
    for (int idx = 0; idx < this.listSearches.size(); idx++) {
      TCComponentSearch search = this.listSearches.get(idx);
      if (search.getSearchName().equals(agrName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Null or empty entries are skipped. This is how the {""} written by clearSearchHistory loads as
   * an empty history. An entry that cannot be read is logged and skipped.
   */
  private void toTcComponentSearches(String[] searches) {
    if ((searches == null) || (searches.length <= 0)) {
      return;
    }
    for (int idx = 0; idx < searches.length; idx++) {
      if ((searches[idx] != null) && (!searches[idx].isEmpty()))
      {
        try {
          // Entries are appended in stored order, so the first stored entry stays the most recent.
          this.listSearches.add(getHistorySearch(searches[idx]));
        } catch (Exception ex) {
          logger.error(ex.getMessage(), ex);
        }
      }
    }
  }

  /**
   * Parses one stored entry. Empty fields are kept, so an entry without criteria keeps its later
   * fields in place. At least name, query name and criteria are required.
   */
  private TCComponentSearch getHistorySearch(String pseueSearch) {
    String postfix = ELEMENTDEL;
    int delimiter = 124;

    // The -1 limit keeps trailing empty tokens, so "A^Q^" yields three tokens with empty criteria
    // rather than two.
    String[] tokens = pseueSearch.split(Pattern.quote(postfix), -1);
    // Fall back to the ':' / '=' separated format
    if (tokens.length == 1) {
      postfix = ":";
      // The fallback also switches the character used to split each criterion.
      delimiter = 61;
      tokens = pseueSearch.split(postfix, -1);
    }

    String name = null;
    String queryName = null;
    String fields = null;
    String multiLevelResults = null;
    String locale = null;

    int i = 0;
    // Tokens after the fifth are ignored; a missing flag or locale stays null.
    for (String token : tokens) {
      if (i == 0) {
        name = token;
      }
      else if (i == 1) {
        queryName = token;
      }
      else if (i == 2) {
        fields = token;
      }
      else if (i == 3) {
        multiLevelResults = token;
      }
      else if (i == 4) {
        locale = token;
      }
      i++;
    }

    // Example: "A^Q" gives only two tokens, so i is 2 and the entry is rejected.
    if ((fields == null) || (i < 3)) {
      throw new IllegalArgumentException("Invalid search history: " + pseueSearch);
    }
    StringTokenizer tokenizer1 = new StringTokenizer(fields, "~");
    List names = new ArrayList();
    List values = new ArrayList();
    List internalValues = new ArrayList();

    // A field without the delimiter is dropped. Everything after the second delimiter becomes the
    // internal value, so a value cannot contain the delimiter while an internal value can.
    while (tokenizer1.hasMoreTokens()) {
      String field = tokenizer1.nextToken();
      int index = field.indexOf(delimiter);
      if (index != -1) {
        String fieldName = field.substring(0, index);
        field = field.substring(index + 1);
        names.add(fieldName);

        int index2 = field.indexOf(delimiter);
        if (index2 != -1) {
          String fieldInternalValue = field.substring(index2 + 1);
          internalValues.add(fieldInternalValue);
          field = field.substring(0, index2);
        }
        else {
          internalValues.add(null);
        }
        String fieldValue = field;
        values.add(fieldValue);
      }
    }
    String[] criteria = new String[names.size()];
    String[] columnCriteriaValues = new String[names.size()];
    // A criterion stored without an internal value gets null in its slot.
    String[] internalCriteriaValues = new String[names.size()];
    names.toArray(criteria);
    values.toArray(columnCriteriaValues);
    internalValues.toArray(internalCriteriaValues);

    // An entry with only three fields loads as single-level.
    boolean isMultiLevelResults = false;
    if (multiLevelResults != null) {
      isMultiLevelResults = multiLevelResults.equals(SearchServiceManager.RESULTSTYPE_TRUE);
    }

    TCComponentSearch search = new TCComponentSearch(name, queryName, criteria, columnCriteriaValues, internalCriteriaValues, isMultiLevelResults, TCComponentSearch.SEARCH_HISTORY);

    // A null locale is kept here; searchToString fills it in the next time the list is written.
    search.setLocale(locale);

    return search;
  }

  public synchronized void clearSearchHistory()
    throws TCException
  {
    // Writes one empty string, which loads back as an empty history. The preference is written
    // first, so if it throws, the in-memory list and the listeners are left untouched. Unlike the
    // other events, the new value is null.
    String[] newValues = { "" };
    this.session.getPreferenceService().setStringArray(1, "MySearchHistory", newValues);

    String[] oldValues = convertSearchsToSearchStrings(this.listSearches);
    this.listSearches.clear();
    searchHistoryChanged(new PropertyChangeEvent(this, "MySearchHistory", oldValues, null));
  }

  /**
   * With no preference set, the limit is 8. A positive value is cached and never read again; a
   * value from the preference below 1 causes a fresh read on every call.
   */
  public synchronized int getSearchHistoryLimit()
  {
    if (this.searchHistoryLimit < 1) {
      try {
        this.searchHistoryLimit = this.session.getPreferenceService().getInt(1, "MySearchHistory_Limit", 8);
      }
      catch (Exception e)
      {
        this.searchHistoryLimit = 8;
      }
    }

    return this.searchHistoryLimit;
  }

  /**
   * Rejects values below 1. It writes both preferences directly, so a write failure comes out as a
   * TCException. Example: lowering the limit to 5 with 7 entries drops the two oldest.
   */
  public synchronized void setSearchHistoryLimit(int limit) throws TCException
  {
    if (limit < 1) {
      String msg = this.reg.getString("PositiveHistoryLimit.MESSAGE");
      IllegalArgumentException e = new IllegalArgumentException(msg);
      throw e;
    }
    this.searchHistoryLimit = limit;
    String[] oldValues = convertSearchsToSearchStrings(this.listSearches);
    updateSearchHistory();
    String[] newValues = convertSearchsToSearchStrings(this.listSearches);
    TCPreferenceService ps = this.session.getPreferenceService();
    ps.setString(1, "MySearchHistory_Limit", String.valueOf(limit));
    ps.setStringArray(1, "MySearchHistory", newValues);
    searchHistoryChanged(new PropertyChangeEvent(this, "MySearchHistory", oldValues, newValues));
  }

  /**
   * The Vector is created on first use; a listener added twice is called twice.
   */
  public void addSearchHistoryChangeListener(PropertyChangeListener l)
  {
    if (this.listeners == null)
      this.listeners = new Vector();
    this.listeners.add(l);
  }

  public void removeSearchHistoryChangeListener(PropertyChangeListener l)
  {
    if ((this.listeners == null) || (l == null)) {
      return;
    }
    this.listeners.remove(l);
  }

  /**
   * Listeners are called one after another in the order they were added, on the calling thread,
   * inside the synchronized method that fired the event.
   */
  private void searchHistoryChanged(PropertyChangeEvent event)
  {
    if (this.listeners == null) {
      return;
    }
    for (int i = 0; i < this.listeners.size(); i++) {
      PropertyChangeListener l = (PropertyChangeListener)this.listeners.get(i);
      l.propertyChange(event);
    }
  }

  /**
   * Does not load, so this returns false until the history has been loaded.
   */
  public boolean hasSearches()
  {
    return !this.listSearches.isEmpty();
  }

  /**
   * Returns the number between the last two marker characters when the name is the query name, one
   * separating character, the opening marker, digits, and the closing marker as the last
   * character. Otherwise it returns -1, which also covers digits that do not parse. Example: for
   * query "Q" of length 1, the opening marker must be at index 2.
   */
  private int getIndex(TCComponentSearch search)
  {
    String sname = search.getSearchName();
    String qname = search.getQueryName();
    int result = -1;
    int t1 = sname.lastIndexOf(40);
    int t2 = sname.lastIndexOf(41);
    if ((sname.startsWith(qname)) && (t1 == qname.length() + 1) && (sname.length() == t2 + 1))
    {
      String index = sname.substring(t1 + 1, t2);
      try
      {
        result = Integer.parseInt(index);
      }
      catch (NumberFormatException e)
      {
      }
    }

    return result;
  }

  /**
   * Looks only at entries that hold the same query object (reference equality). Returns 0 when no
   * entry carries an index, since -1 never exceeds the starting value.
   */
  public synchronized int getLargestIndex(TCComponentSearch search)
  {
    int result = 0;
    int n = this.listSearches.size();
    for (int i = 0; i < n; i++) {
      TCComponentSearch s = this.listSearches.get(i);
      if ((s != null) && (s.getQuery() == search.getQuery())) {
        int idx = getIndex(s);
        if (result < idx)
          result = idx;
      }
    }
    return result;
  }
}
