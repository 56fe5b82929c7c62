/*
 * Runs quick access saved-query searches on a typed text value and then opens or lists the
 * results. The internal query names come from a preference and are cached in a map of query search
 * items. Each item carries its search attribute, plus a display name and tooltip that are resolved
 * lazily. The default-query preference picks the first selected item. performSearch selects an
 * item by display name and stores the text. It then queues a user job that runs the query on a
 * worker thread, while a system job polls for cancellation every 500 ms. One readable hit may be
 * opened directly; otherwise the results go to a dialog built on the Swing thread. Preference or
 * session change events discard the cache and rebuild it.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AbstractAIFComponentContextList;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.QuickSearchContributor;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.taskpane.dialogs.QuickSearchResultsDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.query.QueryService;
import com.teamcenter.rac.query.SearchExecutionRequest;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.services.internal.rac.core.SessionService;
import com.teamcenter.services.rac.query.SavedQueryService;
import com.teamcenter.services.rac.query._2006_03.SavedQuery;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class SearchService implements ISearchService, QuickSearchContributor, EventHandler {
    private static final Logger logger
    = Logger.getLogger(SearchService.class);
    
    /**
     * Text put in the single attribute value of each query; it is kept across searches when
     * executeQuery gets null text.
     */
    private String searchText;
    
    /**
     * Supplies the no-results, progress and open-tooltip strings, and the search message when no
     * text service is set.
     */
    private Registry registry = Registry.getRegistry("com.teamcenter.rac.common.taskpane.taskpane");

    /**
     * Item the next queued search runs; null makes the worker return without searching.
     */
    private IC_QuerySearchItem selectedQuery;

    /**
     * Keyed by query internal name; null until getQuickSearchMap builds it, and set back to null
     * to force a rebuild.
     */
    private Map<String, IC_QuerySearchItem> m_mapName2Query;

	/**
	 * Last request passed to performSearch; its open service and multi-open flag are read once
	 * results arrive.
	 */
	private ISearchInfo searchInfo;

	/**
	 * Fetched lazily by getTCSession and reused after that.
	 */
	private TCSession m_session;

	/**
	 * Source of the query list, the attribute entries and the default query; while null, the list
	 * is empty and the default name is empty.
	 */
	private TCPreferenceService m_preferenceSrc;
	
	private TCTextService m_textSvc;
	
    /**
     * Appended to an internal name to find that query's entry in the attribute preference; for
     * query Q, any entry containing Q_SearchAttribute matches.
     */
    private static final String QUERY_SEARCH_ATTRIBUTE_SUFFIX = "_SearchAttribute"; //$NON-NLS-1$
	/**
	 * Appended to an internal name to form the text key of the attribute label used in the search
	 * message.
	 */
	private static final String QUERY_SEARCH_ATTRIBUTE_DISPLAY_NAME_SUFFIX = "_SearchAttributeDisplayName"; //$NON-NLS-1$
	
	/**
	 * Preference holding the internal names of the quick access queries; the next two name the
	 * default query and the name=attribute entries.
	 */
	public static final String QUICK_ACCESS_QUERIES = "Quick_Access_Queries";
	public static final String DEFAULT_QUICK_ACCESS_QUERY = "Default_Quick_Access_Query";
	public static final String QUICK_ACCESS_QUERIES_ATTRIBUTE = "Quick_Access_Queries_Attribute";
	private static final String GettingStartedPerspectiveID = "";

	
	/**
	 * Listens for session changes so handleEvent can rebuild the query cache for a new login.
	 */
	public SearchService() {
		ClientEventDispatcher.addEventHandler(this, "com/teamcenter/rac/aifrcp/event/Session/Changed");
	}
	@Override
	public void performSearch(ISearchInfo info) {
		// The request is stored before the search is queued because result handling reads it
		// later, on the worker thread.
		Assert.isNotNull(info);
		searchInfo = info;
		executeQuery(info.getQueryName(), info.getSearchText());
		
	}

	@Override
	public void setSearchText(String searchText) {
		this.searchText = searchText;
		
	}

	/**
	 * queryName is matched against display names, not internal names; an unmatched name leaves no
	 * selection, so the job does nothing. Null text keeps the previous search text.
	 */
	public void executeQuery(String queryName, String searchText) {
		setSelectedQuery(queryName);
        if(searchText != null)
        	setSearchText(searchText);

		executeQuery();
		
	}

	public void setPreferenceService(TCPreferenceService preferenceSrv) {
		this.m_preferenceSrc = preferenceSrv;
		// Builds the cache only if none exists yet, then reselects the default query from the new
		// preferences.
		loadQuickAccessQueries();		
	}

	public void setTextService(TCTextService textService) {
		this.m_textSvc = textService;
		
	}
	
    /**
     * Wraps the worker in a user-visible job queued through the operation service. The cancel
     * watcher starts inside the job and is cancelled when the search returns.
     */
    private void executeQuery() {
        final IC_ExecQueryThread executeQuery = new IC_ExecQueryThread();
        
        final Job job = new Job(com.teamcenter.rac.aif.common.search.Messages.getString("SearchComposite.Search.TOOLTIP")){ //$NON-NLS-1$
          @Override
          protected IStatus run(IProgressMonitor monitor) {
            Job job1 = new IC_CancelWatchJob(monitor);
            try
            {
              executeQuery.run(monitor);
            }
            catch (InvocationTargetException e)
            {
              logger.error(e.getLocalizedMessage(), e);
            }
            catch (InterruptedException e)
            {
              logger.error(e.getLocalizedMessage(), e);
            }
            if (job1 != null)
            {
              job1.cancel();
            }
            // Reports success even after a logged failure, so the job framework shows no error.
            return Status.OK_STATUS;
          }
        };
        job.setUser(true);
        OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(job);
      }
	
	  private void setSelectedQuery(String queryName) {
		    // The selection is cleared first, so a missing cache or an unmatched name ends with no
		    // selected query.
		    selectedQuery = null;
		    if (this.m_mapName2Query == null)
		      return;
		    for (IC_QuerySearchItem qs : this.m_mapName2Query.values()) {
		      // Each getQuickSearchDisplayName call may fetch every saved query from the server
		      // the first time an item has no query component.
		      if (queryName.equals(qs.getQuickSearchDisplayName())) {
		        setSelectedQuery(qs);
		        break;
		      }
		    }
		  }
	  
	  private IC_QuerySearchItem getSelectedQuery()
	  {
	    return this.selectedQuery;
	  }

	  private void setSelectedQuery(IC_QuerySearchItem selectedItem)
	  {
	    this.selectedQuery = selectedItem;
	  }
	  
	  public String getFormattedMessage()
	  {
	    // Returns an empty string when nothing is selected.
	    if (this.selectedQuery != null) {
	      return this.selectedQuery.getFormattedMessage();
	    }
	    return "";
	  }

	  
	  private TCSession getTCSession() {
		    // Only a non-null session is cached; if the lookup fails, the error is logged, null is
		    // returned and the next call tries again.
		    if (this.m_session == null)
		      try {
		        ISessionService service = OSGIUtil.getService(Activator.getDefault(), ISessionService.class);

		        this.m_session = ((TCSession)service.getSession(TCSession.class.getName()));
		      } catch (Exception e) {
		        logger.error(e.getLocalizedMessage(), e);
		      }
		    return this.m_session;
		  }
	  
	  private void loadQuickAccessQueries()
	  {
	    this.getQuickSearchMap();
	    // An empty or unknown default name leaves no query selected.
	    setSelectedQuery(findQuery(getDefaultSearchInternalName()));
	  }
	  private IC_QuerySearchItem findQuery(String internalQueryName)
	  {
	    IC_QuerySearchItem defaultQuery = null;
	    // Returns null when the cache is null, empty or lacks the name.
	    if ((this.m_mapName2Query != null) && (!this.m_mapName2Query.isEmpty()))
	    {
	      defaultQuery = this.m_mapName2Query.get(internalQueryName);
	    }
	    return defaultQuery;
	  }
	  
	  /**
	   * Finds the saved query by name and runs it only when an attribute name is given; with no
	   * attribute the list stays null and the no-results message is shown. Every exception is
	   * logged and also shown in a message box.
	   */
	  private void ExecuteQuery(final TCSession theSession, final String queryName, String queryAttrDispName) {

			try {
				final TCComponentQueryType QueryType = (TCComponentQueryType) theSession
						.getTypeComponent("ImanQuery");
				final TCComponentQuery tcquery = (TCComponentQuery) QueryType.find(queryName);
				if (queryName != null) {
					AbstractAIFComponentContextList contextsList = null;
					if (queryAttrDispName != null && queryAttrDispName.length() > 0) {
						// Do an Advanced Query
						
						String queryAttrDispNameId = this.m_textSvc.getTextValue(queryAttrDispName);
						if(queryAttrDispNameId == null)
							queryAttrDispNameId = queryAttrDispName;
						
						String attrDispNames[] = new String[1];
						attrDispNames[0] = queryAttrDispNameId;

						String attrValues[] = new String[1];
						// The whole search text becomes the value of the single attribute.
						attrValues[0] = searchText;

						QueryService queryService = new QueryService();
						int queryFlag = 0;
						int fetchSize = 0;
						TCComponent[] queryParent = new TCComponent[0];

						contextsList = queryService.executeQuery(theSession,
								tcquery.getComponentManager(), tcquery,
								attrDispNames, attrValues, queryParent,
								queryFlag, fetchSize);

					}

					if (contextsList != null && contextsList.getListCount() > 0) {
						// Read only when there are results; this relies on searchInfo having been
						// set by performSearch.
						final IOpenService openService = this.searchInfo.getOpenService();
						boolean displayResultsDlg = true;
						// A single non-null result may skip the dialog; a null first context falls
						// through to the dialog.
						if (contextsList.getListCount() == 1 && contextsList.get(0) != null) {
							final InterfaceAIFComponent cmp = contextsList.get(0)
									.getComponent();
							if (cmp != null) {
								// Without READ privilege the single hit is reported as no results,
								// exactly like an empty search.
								if (theSession.getTCAccessControlService()
										.checkPrivilege((TCComponent) cmp,
												"READ")) {
									if (openService != null) {
										// Only this open service class is asked to open the hit
										// directly; if it reports failure, the dialog is shown.
										// Other open services always get the dialog.
										if (openService.getClass().getName()
												.equals("com.teamcenter.rac.ui.services.NavigatorOpenService")) {
											displayResultsDlg = openService
													.open(cmp) ? false : true;
										}
									} else {
										// With no open service, the navigator perspective is
										// opened now and the component is handed to it in a later
										// UI-thread task.
										displayResultsDlg = false;
										IPerspectiveDefService perspectiveDefService = OSGIUtil
												.getService(Activator.getDefault(),
														IPerspectiveDefService.class);
										final IPerspectiveDef appDef = perspectiveDefService
												.findByLegacyAppId("com.teamcenter.rac.ui.perspectives.navigatorPerspective");
										appDef.openPerspective();
										Display.getDefault().asyncExec(
												new Runnable() {

													public void run() {
														appDef.openPerspective(new InterfaceAIFComponent[] { cmp });
													}
												});

									}

								} else {
									displayResultsDlg = false;
									MessageBox.post(AIFUtility.getActiveDesktop(),
											registry.getString("noSearchResults"),
											registry.getString("noSearchResults.TITLE"),
													2);
								}
							} else {
								displayResultsDlg = false;
								MessageBox.post(AIFUtility.getActiveDesktop(),
										registry.getString("noSearchResults"),
										registry.getString("noSearchResults.TITLE"),
												2);
							}
						}
						// The dialog is built on the Swing event thread because this method runs
						// inside a background job.
						if (displayResultsDlg) {
							final AbstractAIFComponentContextList finalcontextsList = contextsList;
							SwingUtilities.invokeLater(new Runnable() {

								public void run() {

									QuickSearchResultsDialog dialog = new QuickSearchResultsDialog(
											AIFUtility.getActiveDesktop(),
											theSession, tcquery) {

										// called when a user performs an action,
										// ie hits the OPEN button
										public void performAction(
												InterfaceAIFComponent[] selectedObjects) {
											if (selectedObjects != null
													&& selectedObjects.length > 0) {
												// With no open service, every selected object is
												// opened in the navigator perspective; this is
												// skipped if that perspective is not found.
												if (openService == null)
												{
													IPerspectiveDefService perspectiveDefService = OSGIUtil
															.getService(Activator
																	.getDefault(),
																	IPerspectiveDefService.class);
													final IPerspectiveDef appDef = perspectiveDefService
															.findByLegacyAppId("com.teamcenter.rac.ui.perspectives.navigatorPerspective");
													if (appDef != null)
														appDef.openPerspective(selectedObjects);
												}
												else if (SearchService.this.searchInfo.getOpenMultipleObjectsSupportMode())
													openService.open(selectedObjects);
												else
													openService.open(selectedObjects[0]);
											}
										}


										@Override
										protected void createDefaultToolBarButtons() {
											super.createDefaultToolBarButtons();
											// In multi-open mode the open button's tooltip is
											// replaced to say that several results can be opened.
											if (SearchService.this.searchInfo.getOpenMultipleObjectsSupportMode())
												openToolBarButton.setToolTipText(SearchService.this.registry.getString("openMultipleSearchResults.TIP"));
											
										}

									};
									dialog.setSearchResults(finalcontextsList);
									dialog.createPartControl();
									// If showResults returns false, the dialog is disposed instead
									// of shown, so its window is released.
									if (dialog.showResults()) {
										dialog.setVisible(true);
									} else {
										dialog.dispose();
									}
								}
							});
						}

					} else {
						// Reached for a null or empty result list, including every query run
						// without a search attribute.
						MessageBox.post(AIFUtility.getActiveDesktop(),
								registry.getString("noSearchResults"),
								registry.getString("noSearchResults.TITLE"),
										2);
					}
				}
			} catch (Exception e) {
				logger.error("Error executing search", e);
				MessageBox.post(AIFUtility.getActiveDesktop(), e);
			}
		}
	
	/**
	 * @return The value of the preference specifying the initial search type.
	 */
	@Override
	public String getDefaultSearchInternalName() {
		// Stays empty when no preference service is set, so findQuery then finds no item.
		String retValue = "";
		
		if (this.m_preferenceSrc != null)
			retValue = this.m_preferenceSrc.getStringValue(DEFAULT_QUICK_ACCESS_QUERY);
		
		return retValue;
	}
	@Override
	public String getQuickSearchDisplayName(String internalNameString)
	{
		String retName = "";
		
		// The advanced search label key skips the cache and goes to the text service; if that
		// throws, it falls through to the cache lookup.
		if(internalNameString != null && internalNameString.equals("web_advanced_search_label"))
		{
			try {
				return this.m_textSvc.getTextValue(internalNameString);
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		
		// Unknown names and a missing cache both give an empty string and log an error.
		if (this.m_mapName2Query != null)
		{
			IC_QuerySearchItem qsItem = this.m_mapName2Query.get(internalNameString);
			if (qsItem != null)
				retName = qsItem.getQuickSearchDisplayName();
			else
				logger.error("Asked for a display name for a quick access query that is not cached: " + internalNameString);
		}
		else
		{
			logger.error("Asked for a display name prior to the QuickAccessCache being created: " + internalNameString);
		}
		return retName;
	}
	@Override
	public String[] getQuickSearchInternalNames()
	{
		// Empty when no preference service has been set.
		String[] retList = new String[0];
		
		if (this.m_preferenceSrc != null)
		{
			retList = this.m_preferenceSrc.getStringValues(QUICK_ACCESS_QUERIES);
		}
			return retList;		
		
	}
	@Override
	public String getTipMessage(String internalNameString)
	{
		String retToolTip = "";
		// Unknown names and a missing cache both give an empty string and log an error.
		if (this.m_mapName2Query != null)
		{
			IC_QuerySearchItem qsItem = this.m_mapName2Query.get(internalNameString);
			if (qsItem != null)
				retToolTip = qsItem.getTipMessage();
			else
				logger.error("Asked for a Tooltip for a quick access query that is not cached: " + internalNameString);
		}
		else
		{
			logger.error("Asked for a Tooltip prior to the QuickAccessCache being created: " + internalNameString);
		}
		return retToolTip;
	}

	
	/**
	 * Fetches every saved query from the server for the current session and returns their
	 * components in the order received; service failures are thrown to the caller.
	 */
	public List<TCComponentQuery> getSystemDefinedQueries() throws Exception
	  {
		  List<TCComponentQuery> querySearches = new ArrayList<TCComponentQuery>();
		  SavedQuery.GetSavedQueriesResponse result = SavedQueryService.getService(this.getTCSession()).getSavedQueries();
		      
		  for (int i = 0; i < result.queries.length; i++) {
		      querySearches.add(result.queries[i].query);
		  } 
		   
		  return querySearches; 
		  
	  }
	
	  /**
	   * Attaches to each cached item every saved query whose query_name equals the item's internal
	   * name, so with duplicates the last match wins. Failures are only logged, and display names
	   * then fall back to internal names.
	   */
	  private void updateQuerySearchItemsWithQueryComponents()
	  {
	    try
	    {
	      List queryComponents = getSystemDefinedQueries();
	      Iterator it = this.m_mapName2Query.values().iterator();
	      while (it.hasNext()) {
	        IC_QuerySearchItem qsItem = (IC_QuerySearchItem)it.next();
	        
	        Iterator itQueries = queryComponents.iterator();
	        while (itQueries.hasNext())
	        {
	          TCComponentQuery tcQuery = (TCComponentQuery)itQueries.next();
	          if (tcQuery.getTCProperty(PROP_QUERY_NAME).getStringValue().equals(qsItem.m_queryInternalName))
	          {
	            qsItem.updateQueryComponent(tcQuery);
	          }
	        }
	      }
	    }
	    catch (TCException e) {
	      Logger.getLogger(SearchService.class).error(e.getLocalizedMessage(), e);
	    }
	    catch (Exception e) {
	      Logger.getLogger(SearchService.class).error(e.getLocalizedMessage(), e);
	    }
	  }
	  
	  /**
	   * Builds the cache only when it is absent. Each name takes the text after the first '=' of
	   * the first attribute entry that contains name plus suffix; for Q with entry
	   * Q_SearchAttribute=Item ID, the attribute is Item ID. With no entry the attribute is empty.
	   * A repeated name replaces the earlier item, and an exception keeps a partly filled map.
	   */
	  private Map<String, IC_QuerySearchItem> getQuickSearchMap()
	  {
	    if (this.m_mapName2Query == null)
	    {
	      this.m_mapName2Query = new HashMap<String, IC_QuerySearchItem>();
	      
	      String[] internalQueryNames = getQuickSearchInternalNames();
	      if ((internalQueryNames != null) && (internalQueryNames.length > 0))
	      {
	        // Names can only be non-empty once the preference service is set, so this call always
	        // has a service.
	        String[] searchAttrDispNames = this.m_preferenceSrc.getStringValues(QUICK_ACCESS_QUERIES_ATTRIBUTE);
	        if (searchAttrDispNames == null)
	          searchAttrDispNames = new String[0];
	        try {
	          for (String qsName : internalQueryNames)
	          {
	            String attrName = "";

	            String searchName = qsName + QUERY_SEARCH_ATTRIBUTE_SUFFIX;
	            for (String dispName : searchAttrDispNames) {
	              if (dispName.indexOf(searchName) != -1)
	              {
	                attrName = dispName.substring(dispName.indexOf("=") + 1);
	                break;
	              }
	            }

	            IC_QuerySearchItem qsi = new IC_QuerySearchItem(qsName, attrName);
	            this.m_mapName2Query.put(qsName, qsi);
	          }
	        }
	        catch (Exception e)
	        {
	          logger.error(e.getLocalizedMessage(), e);
	        }
	      }
	    }
	    
	    return this.m_mapName2Query;
	  }
	  
	  /**
	   * Runs on the job's worker thread and reads the selection, cache and session fields of the
	   * outer service.
	   */
	  private final class IC_ExecQueryThread implements IRunnableWithProgress
	  {
	    
	    private IC_ExecQueryThread()
	    {
	    
	    }
	    
	    @Override
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	    {
	      // The item is taken before the session recovery below, so a reselection there affects
	      // later searches, not this one.
	      IC_QuerySearchItem qsi = getSelectedQuery();
	      if (qsi == null) {
	        return;
	      }
	      TCSession session = getTCSession();
	      if (session == null)
	      {
	        // When no session is cached, a logged-in session from the active perspective is used
	        // and the cache is rebuilt for it.
	        AbstractAIFSession aifsession = 
	          Activator.getDefault().getSessionService().getActivePerspectiveSession();
	        if ((aifsession instanceof TCSession) && (aifsession.isLoggedIn()))
	        {
	          session = (TCSession)aifsession;
	          m_mapName2Query = null;
	          getQuickSearchMap();
	          String selectedQueryName = getDefaultSearchInternalName();
	          setSelectedQuery(findQuery(selectedQueryName));
	        }
	      }
	      String queryAttrDispName = qsi.getSearchAttributeName();
	      String queryName = qsi.getQuickSearchDisplayName();
	      // A total of -1 equals IProgressMonitor.UNKNOWN, so the progress shows as indeterminate.
	      monitor.beginTask(MessageFormat.format(registry.getString("executeSearch.MESSAGE"), new Object[] { queryName, queryAttrDispName }), -1);
	      
	      if (session != null) {
	        ExecuteQuery(session, queryName, queryAttrDispName);
	      }
	    }
	  }
	  
	  /**
	   * One quick access query. The internal name and search attribute are fixed at creation; the
	   * query component, display name and tooltip are filled in later and cached.
	   */
	  private class IC_QuerySearchItem
	  {
	    private String m_queryInternalName;
	    private TCComponentQuery m_compQuery;
	    private String m_displayName;
	    private String m_toolTip;
	    private String m_searchAttr;
	    
	    public IC_QuerySearchItem(String queryName, String searchAttDisplayName) {
	      this.m_queryInternalName = queryName;
	      this.m_searchAttr = searchAttDisplayName;
	    }
	    
	    public void updateQueryComponent(TCComponentQuery queryComponent) {
	      this.m_compQuery = queryComponent;
	    }
	    
	    public String getTipMessage()
	    {
	      // The internal name plus _tooltip is looked up once; if no text exists, a generic prompt
	      // naming the attribute is used. After a text service error the tooltip stays null, so
	      // the next call tries again.
	      if ((this.m_toolTip == null) && (this.m_queryInternalName != null))
	      {
	        try
	        {
	          this.m_toolTip = m_textSvc.getTextValue(this.m_queryInternalName + "_tooltip");
	          if (this.m_toolTip == null)
	            this.m_toolTip = ("Enter the " + this.m_searchAttr + " to search");
	        }
	        catch (TCException e)
	        {
	          logger.error(e.getLocalizedMessage(), e);
	        }
	      }
	      return this.m_toolTip;
	    }
	    
	    public String getQuickSearchDisplayName()
	    {
	      // The display name is the display value of query_name, or the internal name when no
	      // matching query exists. After a property error it stays null and is looked up again on
	      // the next call.
	      if (this.m_displayName == null)
	      {
	        if (this.m_compQuery == null)
	        {
	          updateQuerySearchItemsWithQueryComponents();
	        }
	        
	        if (this.m_queryInternalName != null) {
	          try
	          {
	            if (this.m_compQuery != null)
	            {
	              this.m_displayName = this.m_compQuery.getTCProperty(PROP_QUERY_NAME).getUIFValue();
	            }
	            else
	              this.m_displayName = this.m_queryInternalName;
	          }
	          catch (TCException e) {
	            logger.error(e.getLocalizedMessage(), e);
	          }
	        }
	      }
	      return this.m_displayName;
	    }
	    
	    public String getSearchAttributeName()
	    {
	      return this.m_searchAttr;
	    }
	    

	    /**
	     * Fills the searchMessage pattern with the attribute label keyed by internal name plus
	     * suffix. Both come from the text service when it is set and otherwise from the registry;
	     * a text service error gives an empty string.
	     */
	    public String getFormattedMessage()
	    {
	      String formattedMsg = "";
	      try
	      {
	        if (m_textSvc != null)
	        	formattedMsg = MessageFormat.format(m_textSvc.getTextValue("searchMessage"), m_textSvc.getTextValue(this.m_queryInternalName + QUERY_SEARCH_ATTRIBUTE_DISPLAY_NAME_SUFFIX));
	        else
	          formattedMsg = MessageFormat.format(registry.getString("searchMessage"), registry.getString(this.m_queryInternalName + QUERY_SEARCH_ATTRIBUTE_DISPLAY_NAME_SUFFIX));
	      }
	      catch (TCException e) {
	        logger.error(e.getLocalizedMessage(), e);
	      }
	      return formattedMsg;
	    }
	    
	    public String toString()
	    {
	      // Prefers the resolved display name, then the internal name.
	      if (this.m_displayName != null)
	      {
	        return this.m_displayName;
	      }
	      if (this.m_queryInternalName != null)
	      {
	        return this.m_queryInternalName;
	      }
	      return super.toString();
	    }
	  }
	  
	  /**
	   * Hidden system job that first runs 500 ms after creation and reschedules itself every 500
	   * ms. Once the search's monitor is cancelled, it asks the server once to cancel the current
	   * search request and stops; cancelling this job also stops the polling.
	   */
	  private class IC_CancelWatchJob extends Job
	  {
	    private final IProgressMonitor m_monitor;
	    
	    public IC_CancelWatchJob(IProgressMonitor monitor)
	    {
	      super("");
	      this.m_monitor = monitor;
	      setSystem(true);
	      schedule(500L);
	    }
	    
	    @Override
		protected IStatus run(IProgressMonitor monitor)
	    {
	      if (!monitor.isCanceled())
	      {
	        if (this.m_monitor.isCanceled())
	        {
	          try
	          {
	            SessionService.getService(getTCSession()).cancelOperation(SearchExecutionRequest.getInstance().getCurrentReqId());
	          }
	          catch (Exception e) {
	            logger.error(e.getLocalizedMessage(), e);
	          }
	        }
	        else
	        {
	          schedule(500L);
	        }
	      }
	      return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
	    }
	  }
	  
	  private static String PROP_QUERY_NAME = "query_name";
	
	
	/*
	 * Reloads the quick access queries when their preference changes or the session changes.
	 */
	public void handleEvent(Event event) {
		// Matches every topic starting with the quick access preference name, including the
		// attribute preference whose name shares that prefix. Any other topic throws.
		if (event.getTopic().startsWith("com/teamcenter/rac/kernel/TCPreferenceService/" + QUICK_ACCESS_QUERIES)
				|| "com/teamcenter/rac/aifrcp/event/Session/Changed".equals(event.getTopic())) {
			
			// Clearing the cache makes loadQuickAccessQueries rebuild it from the current
			// preferences instead of keeping stale items.
			m_mapName2Query = null;
			loadQuickAccessQueries();
			
		} else {
			throw new IllegalArgumentException("Unexcepted event: " + event); //$NON-NLS-1$
		}
		
	}

}
