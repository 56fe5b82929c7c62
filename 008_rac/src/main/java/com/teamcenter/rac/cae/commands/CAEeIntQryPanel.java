/*
 * Implements a Swing panel for choosing an eIntegrator form type, filling in search criteria from
 * that type's saved query, and paging through the query results in a table. Calling
 * loadeIntFormTypes starts FormTypeLoadThread, which fetches the form types, sorts them and fills
 * the list. Selecting a list entry starts loadQueryThread, which gets the saved query and builds
 * the SearchCriteriaPanel. The search button copies the entered criteria and starts
 * searchQueryThread with NEW, and the page buttons start it with NEXT or PREVIOUS; every one of
 * these paths ends in processSearch. These background threads share theSelectedQuery, the criteria
 * arrays, queryResults and resultsIterator. A preset from setFormTypeAndCriteria takes effect only
 * if it is made before the form types load, which selects the matching entry, and before the first
 * query loads, which prefills the criteria.
 */
package com.teamcenter.rac.cae.commands;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentContextListIterator;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.explorer.common.AbstractOptionPanel;
import com.teamcenter.rac.explorer.common.SearchCriteriaPanel;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCEintService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CAEeIntQryPanel extends JPanel
{
	/**
	 * Owning dialog; the finish and cancel buttons hide it, and finish also notifies it.
	 */
	protected CAEeIntQryDialog eIntDialog = null;
	protected JPanel eIntFormTypePanel;
	protected JPanel rightPanel;
	protected SplitPane lrSplitPane;
	protected JButton nextPageButton = null;
	protected JButton previousPageButton = null;
	protected JPanel tablePanel = null;
	protected TCTable propertyTable = null;
	/**
	 * Rows of the page most recently loaded by processSearch, or null when no page was loaded.
	 */
	protected AIFComponentContext loadedObjs[] = null;
	/**
	 * Full result list of the current query execution; a NEW search resets it so the query is
	 * executed again.
	 */
	protected TCComponentContextList queryResults = null;
	/**
	 * Paging cursor over queryResults; while it is null, isValidSearchResult executes the query
	 * before any page is loaded.
	 */
	protected AIFComponentContextListIterator resultsIterator = null;
	/**
	 * Result type of the query; columns are configured only on the pass that first sets it.
	 */
	protected TCComponentType queryResultTypeComp = null;
	/**
	 * Criteria snapshot taken at the last search or preset by setFormTypeAndCriteria; null stands
	 * for no entries, and paging reuses these values.
	 */
	protected String criteriaNames[] = null;
	protected String criteriaValues[] = null;
	/**
	 * Appears only in the tooltips of the page buttons; the real page size comes from
	 * getLoadLimitPreference.
	 */
	protected int loadLimit = 30;
	protected JButton executeQryButton = null;
	protected JButton finishButton = null;
	protected JButton cancelButton = null;
	protected JScrollPane formListScrollPane = null;
	/**
	 * Set as soon as the load thread starts, so a second call to loadeIntFormTypes does not start
	 * another thread.
	 */
	protected boolean  formTypeLoaded = false;
	protected String   selectedFormTypeName = null;
	protected TCComponentFormType selectedFormTypeComp = null;
	/**
	 * Form types sorted case-insensitively; index i matches row i of listDataModel.
	 */
	protected TCComponentFormType eIntFormTypeComps[] = null;
	protected String[] eIntFormTypeNames = null;
	/**
	 * Saved query of the current form type; while it is null, the next query load may prefill the
	 * criteria.
	 */
	TCComponentQuery theSelectedQuery = null;
	protected DefaultListModel listDataModel = null;
	protected JList formTypeList = null;
	protected JLabel queryTitle = null;
	protected JPanel middlePanel = null;
	protected JScrollPane criteriaScroll = null;
	protected SearchCriteriaPanel criteriaPanel = null;
	protected JButton searchExecuteButton = null;
	protected JButton clearCriteriaButton = null;
	/**
	 * Placeholder shared by the form list and the criteria area while each one loads.
	 */
	protected JPanel loadingStatusPanel;
	protected ImageIcon timeIcon;
	private java.awt.Color gridColor;
	
	
	protected TCSession session = null;
	protected TCEintService eIntService; 
    protected Registry registry = null;
    protected Frame parentFrame = null;
    
    /**
     * Cached across all panels; -1 means the preference has not been read yet.
     */
    protected static int pageSizeLimit = -1;
    /**
     * Cached across all panels; it stays -1 while the preference is unread or missing, so it is
     * looked up again on later calls.
     */
    protected static int totalLimitPreference = -1;
    private static final String EINTEGRATOR_FEATURE_NAME = "open_sdk";
    
    /**
     * Load options passed to searchQueryThread and processSearch.
     */
    final int NEXT = 1;
    final int PREVIOUS = -1;
    final int NEW = 0;
    
	/**
	 * Builds the whole layout: the form type list, the title, a split holding the criteria area
	 * above the results, and the finish and cancel buttons.
	 */
	public CAEeIntQryPanel(Frame frame, TCSession tctsession, CAEeIntQryDialog dialog)
	{
		super();
		
		eIntDialog = dialog;
        session = tctsession;
        registry = Registry.getRegistry( "com.teamcenter.rac.cae.commands.newitem.newitem" );
        
        eIntService = session.getEintService();
        
        eIntLicense();
        timeIcon = registry.getImageIcon("time.ICON");
        
		// Create the finish and cancel button
		finishButton = new JButton(registry.getString("eintDlgFinishButton.TITLE"),
                registry.getImageIcon("eintDlgFinishButton.ICON"));
		
		finishButton.setToolTipText(registry.getString("eintDlgFinishButton.TIP"));
		// Stays disabled until loadQueryThread has built a criteria panel.
		finishButton.setEnabled(false);
		finishButton.addActionListener(new ActionListener()
		{	
			public void actionPerformed(ActionEvent actionevent)
			{
				// Hides the dialog before notifying it, so the dialog can read
				// getFormTypeAndCriteria after the panel is out of view.
				eIntDialog.setVisible(false);
				eIntDialog.finishNotification();
			}
			
		});
		
		cancelButton = new JButton(registry.getString("eintDlgCancelButton.TITLE"),
                registry.getImageIcon("eintDlgCancelButton.ICON"));
		
		cancelButton.setToolTipText(registry.getString("eintDlgCancelButton.TIP"));
		cancelButton.addActionListener(new ActionListener()
		{	
			public void actionPerformed(ActionEvent actionevent)
			{
				// Cancel disposes the dialog without notifying it.
				eIntDialog.setVisible(false);
				eIntDialog.dispose();				
			}
			
		});
				
		JPanel finishPanel = new JPanel(new HorizontalLayout(10,35,35,5,5));
		finishPanel.add("unbound.bind", finishButton);
		finishPanel.add("unbound.bind", cancelButton);
		
		
		// Build the Search results table
		JPanel resultPanel = buildResultPanel();
		
		searchExecuteButton = createButton(registry.getImageIcon("searchExecuteButton.ICON"),
				registry.getString("searchExecuteButton.TIP"));
		searchExecuteButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				Vector searchCritNames = new Vector();
				Vector searchCritValues = new Vector();
				
				// No criteria panel exists until a form type is selected and its query has loaded.
				if( criteriaPanel == null )
					return;
				
				criteriaPanel.getEntryValues(searchCritNames, searchCritValues);
				
				// copy the values to be used for Next Page on data table
				if( searchCritNames.size() > 0 )
					criteriaNames = (String[])searchCritNames.toArray( new String[searchCritNames.size()] );
				else
					criteriaNames = null;
				
				if( searchCritValues.size() > 0 )
					criteriaValues = (String[])searchCritValues.toArray(new String[searchCritValues.size()]);
				else
					criteriaValues = null;
				
				// Runs the search on a new thread so the event thread is not blocked while the
				// query executes.
				new searchQueryThread( NEW );
			}
		});
		
		
		clearCriteriaButton = createButton(registry.getImageIcon("clearCriteriaButton.ICON"),
				registry.getString("clearCriteriaButton.TIP"));
		clearCriteriaButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Note: Don't release the query from the SearchCriteriaPanel. 
				// Just clear the entry fields.
				if( criteriaPanel != null )
					criteriaPanel.clear();
			}
		});	
		
		JPanel criteriaButtonsPanel = new JPanel(new HorizontalLayout(10,5,5,5,5));
		criteriaButtonsPanel.add("right.nobind",clearCriteriaButton);
		criteriaButtonsPanel.add("right.nobind",searchExecuteButton);		
		

		// formTypeList is still null at this point, so this scroll pane starts empty;
		// loadQueryThread later sets its view.
		criteriaScroll = new JScrollPane(formTypeList);
		middlePanel = new JPanel(new VerticalLayout());
		String criteriaTitle = registry.getString("eintSearchCriteriaPanel.TITLE", "Search Criteria:");  //$NON-NLS-1$
		middlePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), criteriaTitle));
		middlePanel.add("top.bind", criteriaButtonsPanel);
		middlePanel.add("unbound", criteriaScroll);
		

		SplitPane middleRightSplitPane = new SplitPane(JSplitPane.VERTICAL_SPLIT);
		middleRightSplitPane.setLeftComponent(middlePanel);
		middleRightSplitPane.setRightComponent(resultPanel);		
		middleRightSplitPane.setDividerLocation(0.35);
		
		queryTitle = new JLabel(
				registry.getString("eintDefaultFormType.TITLE"),
                0);
		queryTitle.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		
		
		JPanel queryPanel = new JPanel(new VerticalLayout());
	    queryPanel.add( "top.bind.left.top", queryTitle );
	    queryPanel.add( "unbound", middleRightSplitPane );
	    queryPanel.add( "bottom.bound", finishPanel);
	    
	    eIntFormTypePanel = buildeIntFormTypePanel();
		
	    lrSplitPane = new SplitPane(JSplitPane.VERTICAL_SPLIT);
	    lrSplitPane.setLeftComponent(eIntFormTypePanel);
	    lrSplitPane.setRightComponent(queryPanel);
	    lrSplitPane.setDividerLocation(0.25);
	    
	    add(lrSplitPane);
		
	}// constructor end block
	
	/**
	 * Clears both caller vectors and refills them from the stored criteria, then returns the
	 * selected form type name, which is null if none was chosen or preset.
	 */
	public String getFormTypeAndCriteria(Vector searchCritNames, Vector searchCritValues)
	{
		searchCritNames.clear();
		if( criteriaNames != null )
		{
			for( String name : criteriaNames )
				searchCritNames.addElement( name );
		}
		
		searchCritValues.clear();
		if( criteriaValues != null )
		{
			for( String value : criteriaValues )
				searchCritValues.addElement( value );
		}
		return selectedFormTypeName;
	}
	
	/**
	 * Copies the arrays, so later changes to the caller's arrays do not alter the stored criteria.
	 */
	public void setFormTypeAndCriteria(final String formType, final String[] names, final String[] values)
	{
		this.selectedFormTypeName = formType;
		
		if( names != null )
		{
			criteriaNames = new String[names.length];
			for( int ii = 0; ii < names.length; ii++ )
				criteriaNames[ii] = names[ii];
			
		}else
			criteriaNames = null;
		if( values != null )
		{
			criteriaValues = new String[values.length];
			for( int ii = 0; ii < values.length; ii++ )
				criteriaValues[ii] = values[ii];
			
		}else
			criteriaValues = null;
	}
	/***************************************************************************
     * Starts loading the eInt form types in a background thread, once per panel.
     **************************************************************************/
    public void loadeIntFormTypes( )
    {
        // A repeat call returns here once the flag is set; the thread sets the flag again when it
        // finishes loading.
        if ( formTypeLoaded )
            return;

        new FormTypeLoadThread();

        formTypeLoaded = true;
    } // end of loadeIntFormTypes()
    
    
    /***************************************************************************
     * Build the Panel to show the list of available eInt Form Types. Show this
     * list in a single-item selection JList.
     * 
     * @return a JPanel with a JList of the available eInt Form Types.
     **************************************************************************/
    private JPanel buildeIntFormTypePanel()
    {
    	// Single selection keeps one list index mapped to one entry of eIntFormTypeComps.
    	listDataModel = new DefaultListModel();
    	formTypeList = new JList(listDataModel);
    	formTypeList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    	
    	 // add a ListSelectionListener to the controls to get the selection
        // change events.
        formTypeList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent listselectionevent)
            {
                // Skips intermediate events fired during a drag or a multi-step selection change.
                if (!listselectionevent.getValueIsAdjusting())
                {
                	int index[] = formTypeList.getSelectedIndices();
                	
                    if (index.length == 0)
                        return;
                    
                    int i = index[0];
                    
                    String formTypeName = (String) listDataModel.getElementAt(i);

                    // Uses the list index directly, which relies on the list and the array sharing
                    // the sorted order.
                    selectedFormTypeComp = eIntFormTypeComps[i];
                    
                    // Reloads the query when the name changes or when no query is loaded yet;
                    // reselecting the same type keeps the current criteria. For example, a preset
                    // name selected by FormTypeLoadThread still loads, because theSelectedQuery is
                    // null at that point.
                    if ( (selectedFormTypeName == null) || !formTypeName.equals(selectedFormTypeName)
                    				|| (theSelectedQuery == null) )
                    {
                    	selectedFormTypeName = formTypeName;               	
                       
                       new loadQueryThread();
                    }
                        
                    return;
                }
            }

        });

    	
        gridColor = new java.awt.Color(232, 232, 232);
        
        // Placeholder panel that paints a white background with light grid lines before its
        // children are drawn.
        loadingStatusPanel = new JPanel(new BorderLayout()) {
            public void paintComponent(java.awt.Graphics g)
            {
                Dimension dimension = getSize(new Dimension());

                g.setColor(java.awt.Color.white);
                g.fillRect(0, 0, dimension.width - 1, dimension.height - 1);
                g.setColor(gridColor);

                // Draws a line every 8 pixels; a width of 30 gives vertical lines at x = 8, 16 and
                // 24.
                for (int i = 8; i < dimension.width; i += 8)
                    g.drawLine(i, 0, i, dimension.height - 1);

                for (int j = 8; j < dimension.height; j += 8)
                    g.drawLine(0, j, dimension.width - 1, j);

                super.paintComponent(g);
            }

        };
        
        // Non-opaque, so the superclass paint does not fill over the grid drawn above.
        loadingStatusPanel.setOpaque(false);
        
        formListScrollPane = new JScrollPane(formTypeList);
        
        JPanel list = new JPanel(new com.teamcenter.rac.util.VerticalLayout(2, 0, 0, 0, 0));
        
        String formeTypeTitle = registry.getString("eintFormTypePanel.TITLE", "eInt Form Types"); 
        
        list.setBorder(new TitledBorder( BorderFactory.createEtchedBorder(), formeTypeTitle));
        list.add("unbound.bind.center.center", formListScrollPane);
        
    	return list;
    } // end of buildeIntFormTypePanel
    
    
    /***************************************************************************
     * Build the Results panel that shows the result of the ExecuteSearch
     * @return JPanel with the Search Result table.
     **************************************************************************/
    protected JPanel buildResultPanel()
    {
        // Starts with the default column preference names; isValidSearchResult may replace them
        // with names derived from the query.
        propertyTable = new TCTable(session,"InBoxColumnShow","InBoxColumnWidths");
        JPanel poppersPanel = propertyTable.getThreshHoldManagerPanel();
        tablePanel = new JPanel(new VerticalLayout());
        tablePanel.add("unbound", poppersPanel);
        
        nextPageButton = createButton(registry.getImageIcon("downButton.ICON"),
        		registry.getString("eintNextPageButton.TIP") + loadLimit);
		// Both page buttons stay disabled until processSearch sets them from the iterator state.
		nextPageButton.setEnabled(false);
		nextPageButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				// The queued operation only starts a searchQueryThread, so the actual page load
				// runs on that thread.
				session.queueOperation( new AbstractAIFOperation("loading.MSG")
				{
						public void executeOperation() throws Exception
						{
							new searchQueryThread( NEXT );
						}
				});
			}
        });
		
		previousPageButton = createButton(registry.getImageIcon("upButton.ICON"),
				registry.getString("eintPreviousPageButton.TIP") + loadLimit);
		previousPageButton.setEnabled(false);
		previousPageButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				session.queueOperation( new AbstractAIFOperation("loading.MSG")
				{
						public void executeOperation() throws Exception
						{
							new searchQueryThread( PREVIOUS );
						}
				});
			}
		});
		
	    JPanel loadingPanel = new JPanel(new HorizontalLayout(10,5,5,5,5));
	    loadingPanel.add("left.bind", nextPageButton);
	    loadingPanel.add("left.bind", previousPageButton);
	    
	    JPanel mainPanel = new JPanel(new VerticalLayout());
	    String searchresultTitle = registry.getString("eintResultTable.TITLE", "Query Results");
	    
	    mainPanel.setBorder(new TitledBorder( BorderFactory.createEtchedBorder(), searchresultTitle));
	    mainPanel.add("top.bind", loadingPanel);
	    mainPanel.add("unbound", tablePanel);
        
        return mainPanel;
    }
    
	/****************************************************************************
     * Checks the eIntegrator license module.
     * 
     * @return true if the module is licensed, false otherwise or on error.
     ***************************************************************************/
    private final boolean eIntLicense()
    {
    	// Reports whether the feature in EINTEGRATOR_FEATURE_NAME is licensed; a TCException is
    	// shown in a message box and the method returns false.
    	boolean modelValid = false;
        try
        {
            modelValid = session.getFlexLMService().checkModule(EINTEGRATOR_FEATURE_NAME);
        } catch (TCException tce)
        {
            MessageBox.post(AIFUtility.getActiveDesktop(),
            					tce.getDetailsMessage(),
            					registry.getString("messageBox.TITLE"),
            					1);
        }
        
		return modelValid;

    } // end of eIntLicense()
    
    
    /**
     * Icon-only button with no margins and no focus ring; the text argument becomes its tooltip.
     */
    private JButton createButton(ImageIcon icon, String text)
    {
        JButton button = new JButton(icon);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setFocusPainted(false);
        button.setEnabled(true);
        button.setToolTipText(text);

        return button;
    }
    
    
    /***************************************************************************
     * Perform the search operation. A new search resets the table and the
     * results iterator; otherwise the existing iterator is used to load the
     * next or previous page of the search results into the table.
     * 
     * @param TCComponentQuery theQuery
     * @param String[] theNames
     * @param String[] theValues
     * @param int loadOption NEW, NEXT or PREVIOUS
     **************************************************************************/
    private void processSearch(TCComponentQuery theQuery, String theNames[],
            String theValues[], int loadOption)
    {
    	// A new search clears the table and drops the iterator so the query is executed again,
    	// then switches to NEXT so that the first page is loaded.
    	if ( loadOption == NEW )
        {
            propertyTable.clear();
            queryResults = null;
            resultsIterator = null;
            loadOption = NEXT; // to process search w/o questioning the member fields.
        }

    	// Evaluated before isValidSearchResult creates an iterator, so on a new search this is 0,
    	// and later pages use the preference value.
    	int intPageSize = (resultsIterator == null) ? 0 : getLoadLimitPreference();

        // Stops when the query failed or the user chose to search again; any message has already
        // been posted.
        if ( !isValidSearchResult(theQuery, theNames, theValues, true)) {
        	return;
        }
         
        loadedObjs = null;
        if (resultsIterator != null)
        {
            // Moves only in the requested direction, and only when a page exists there; otherwise
            // loadedObjs stays null.
            if ( (loadOption==PREVIOUS) && resultsIterator.hasPrevious())
                loadedObjs = resultsIterator.previousPage();
            else if ( (loadOption==NEXT) && resultsIterator.hasNextPage(intPageSize) ) {
            	// a site specific max object limit is set
            	if ( getTotalLimitPreference() > 0 )
            		loadedObjs = resultsIterator.nexPage(intPageSize, getTotalLimitPreference());
            	else
            		loadedObjs = resultsIterator.nexPage(intPageSize);
            }
            
            // Button states are refreshed after every move, with the next check based on the size
            // of the page just loaded.
            previousPageButton.setEnabled(resultsIterator.hasPrevious());
            
            if( getTotalLimitPreference() > 0 )
            	nextPageButton.setEnabled(resultsIterator.hasNextPage(loadedObjs == null ? 0
                    : loadedObjs.length, getTotalLimitPreference()));
            else
            	nextPageButton.setEnabled(resultsIterator.hasNextPage(loadedObjs == null ? 0
                        : loadedObjs.length));

            // When no page was loaded, the buttons are updated but the table keeps its current
            // rows.
            if (loadedObjs == null)
                return;
        } else
        {
            // Reached when the query returned nothing, or when the user declined to search again,
            // because the iterator was never created; this leaves an empty table.
            propertyTable.clear();
        }
        if (loadedObjs == null)
            return;
        
        // Rows are replaced on the event thread. The Runnable uses the rows captured when it is
        // queued.
        final AIFComponentContext pageRows[] = loadedObjs;
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Clearing first makes each page replace the previous rows instead of appending to
                // them; errors from addRows are shown in a message box.
                propertyTable.clear();
                
                try
                {
                	propertyTable.addRows(pageRows);
                } catch (Exception ex)
                {
                	MessageBox.post(ex);
                }
            }
            
        });
        
    } // end of processSearch()
    
    
    /***************************************************************************
     * Finds the ContextList for the search and allows the resultTableCol setup
     * to have the type of objects returned as input. If the searchResults are 
     * not valid return false, otherwise return true.
     * 
     * @param TCComponentQuery query
     * @param String[] theQueryEntryNames
     * @param String[] theQueryEntryValues
     * @param boolean showDlg
     * @return boolean - if searchResult is valid.
     **************************************************************************/
    public boolean isValidSearchResult(TCComponentQuery query, 
    			final String theQueryEntryNames[], final String theQueryEntryValues[], final boolean showDlg)
    {
        
    	// All work happens only when no iterator exists; on a paging call the method returns true
    	// right away.
    	if (resultsIterator == null) {
    		try 
            {
                queryResults = query.getExecuteResultsList(theQueryEntryNames, theQueryEntryValues);
            } catch (final TCException tcexception)
            {
            	// Runs on a worker thread, so the error box is posted to the event thread; the
            	// search stops with false whether or not it is shown.
            	if (showDlg) {
            		SwingUtilities.invokeLater(new Runnable() 
            		{
            			public void run() {
            				MessageBox.post(AIFUtility.getActiveDesktop(), tcexception);
            			}
            		});
            	}
                return false;
            }
            
            // check if search returned any records
			if((queryResults == null) || (queryResults.getListCount() <= 0))
            {
        		String prompt = registry.getString("noObjectFound") + " " + registry.getString("noObjectFoundConfirm");
        		
        		// provide user option to try search again
        		if (showDlg && ConfirmationDialog.post(AIFUtility.getActiveDesktop(), 
        				registry.getString("search.TITLE"), prompt) == ConfirmationDialog.YES)
                {
        			return false;
                }
        		return true;
            }
			
   		// dynamically set columns because query return type varies
			String saveQueryName = null;
			// Column setup runs only while queryResultTypeComp is unset; the column preference
			// names are built from the selected query's name.
			if ( (queryResultTypeComp == null) && (query != null)) {
				queryResultTypeComp = query.getQueryResultType();  
				
				try {
                	String defaultCol[] = new String[2];
                	String queryName = theSelectedQuery.toString();
    				if(queryName != null && queryName.length() > 0) {
                		// A query whose name is Q stores its columns under Q_ColumnPreferences and
                		// Q_ColumnWidthPreferences.
                		saveQueryName = queryName + "_";
                		defaultCol[0] = saveQueryName + "ColumnPreferences";
                		defaultCol[1] = saveQueryName + "ColumnWidthPreferences";
                	} else {
                		// Default save to all newly created tables.
                		defaultCol[0] = "InBoxColumnShow";
                		defaultCol[1] = "InBoxColumnWidths";
                	}
                	
                	propertyTable.getTablePreferences().setTablePreferences(defaultCol);
                	propertyTable.loadColumnPreferenceValue(query.getSession(), defaultCol[0], defaultCol[1], queryResultTypeComp);
                	propertyTable.assignColumnRenderer();
				}
				catch (Exception e)
				{
					MessageBox.post(e);
				}      		
        	
    		}
			// The iterator is created only after a non-empty result, and its page size comes from
			// the page size preference.
			resultsIterator = queryResults.getIterator();
			
			// Check load pref in general preferences, if not found or 
			// 0 default is 10.
			resultsIterator.setPageSize( getLoadLimitPreference() );
			
			// If a site preference (WSOM_find_set_total_limit) limits the
			// number of objects in a search result and the result exceeds it,
			// display an explanatory message.
			if ( getTotalLimitPreference() > 0 ){
				
				// With 250 results and a limit of 100, the message starts with 250 and names 100
				// twice.
				if ( queryResults.getListCount() > getTotalLimitPreference() ) {

					StringBuilder msg = new StringBuilder();
					msg.append(queryResults.getListCount() + " ");
					msg.append(registry.getString("search.siteLimitMSG1") + " \n");
					msg.append(registry.getString("search.siteLimitMSG2") + " ");
					msg.append(totalLimitPreference + "\n");
					msg.append(totalLimitPreference + " ");
					msg.append(registry.getString("search.siteLimitMSG3"));

					MessageBox.post(AIFUtility.getActiveDesktop(), msg.toString(),
							registry.getString("search.siteLimitMSG4"),
								registry.getString("search.TITLE"), MessageBox.INFORMATION);
				}
			}
		}

        // True here only if the query produced a non-empty result and an iterator was created.
        return resultsIterator != null;
    }
    
    
    /***************************************************************************
     * Gets the 'WSOM_find_set_total_limit' site preference and returns it.
     * Returns 0 if the session has bypass, and -1 if the value could not be
     * read.
     * 
     * @return int
     **************************************************************************/
    protected int getTotalLimitPreference() {
    	
    	// With bypass the result is 0, meaning no limit, and it is not cached; an exception from
    	// the bypass check is ignored.
    	try {
    		if ( session.hasBypass() )
    			return 0;
    	} catch (Exception e) {
    		// PASS no big deal the default is to get by the limit
    	}
    	
    	// Reads the preference only while the cache is negative; a missing value or an error
    	// leaves it at -1, which callers treat as no limit, just as they do 0.
    	if ( totalLimitPreference < 0 ) {

    		try {

    			String theLimit = "WSOM_find_set_total_limit";

    			TCPreferenceService service = session.getPreferenceService();
    			Integer preferenceValue = service.getIntegerValue(theLimit);

    			if (preferenceValue != null) {

    				totalLimitPreference = preferenceValue.intValue();
    			}

    		} catch (Exception e) {
    			// PASS. No big deal. It would have been nice to have a value
    			// assigned.
    		}

    	}    

    	return totalLimitPreference;
    }
    
    /**
     * Gets the search page size preference. Defaults to 10 if not found.
     * 
     * @return the page size for search results
     */
    protected int getLoadLimitPreference() {

    	// Reads the preference only while the cache is negative, passing the current -1 as the
    	// default.
    	if( pageSizeLimit < 0 )
    	
    		pageSizeLimit = session.getPreferenceService().getInt(
    					1, AbstractOptionPanel.SEARCH_LIMIT_PREF, pageSizeLimit);
    	
    	// A value of 0 or less falls back to 10; for example, a preference of 25 gives 25, and a
    	// missing preference gives 10.
    	return pageSizeLimit > 0 ? pageSizeLimit : 10;
    	
    }
    
    /***************************************************************************
     * Loads the Form Types from the eInt datamodel.
     **************************************************************************/
    class FormTypeLoadThread implements Runnable
    {
        /**
         * The thread is created when the field is initialised and started by the constructor, so
         * creating the object is what begins the load.
         */
        Thread t = new Thread(this, "FormTypeLoad Thread");
        
        FormTypeLoadThread()
        {
            t.start();
        }

        public void run()
        {
        	
            // Form types already loaded, including an empty array from an earlier run, are not
            // fetched again.
            if (eIntFormTypeComps != null) {
                return;
            }
            
            loadingStatusPanel.removeAll();
            loadingStatusPanel.setLayout(new com.teamcenter.rac.util.VerticalLayout(2, 5, 5, 10, 10));
            
            String theMessage = registry.getString("loadingeIntForm.MESSAGE");

            loadingStatusPanel.add("top", new JLabel(theMessage, SwingConstants.CENTER));
            loadingStatusPanel.add("top", new JLabel(timeIcon));
            loadingStatusPanel.revalidate();

            // Shows the loading message in place of the list until the fetch finishes.
            formListScrollPane.setViewportView(loadingStatusPanel);
            
            try
            {      	
            
            	eIntFormTypeComps = eIntService.getEintFormTypes();
                
            } catch (TCException tce)
            {
                // On error a warning is shown and the method returns before the list is restored.
                MessageBox
                				.post(AIFUtility.getActiveDesktop(), tce.getDetailsMessage(),
                							registry.getString("messageBox.TITLE"), MessageBox.WARNING);

                return;
            }
            
            if (eIntFormTypeComps != null)
            {
                
            	// Sorts by display name without regard to case, so Alpha sorts before beta.
            	Comparator<TCComponentFormType> theSortComp = new Comparator() {
            	     public int compare(Object  left, Object  right) {
            	    	 String leftString = ((TCComponentFormType)left).toString().toUpperCase();
            	    	 String rightString = ((TCComponentFormType)right).toString().toUpperCase();

            	    	 return leftString.compareTo(rightString);
            	    }};
            	    
                java.util.Arrays.sort(eIntFormTypeComps,(Comparator) theSortComp);

                boolean formTypeFound = false;
                int foundIndex = -1;
                int i = 0;

                eIntFormTypeNames = new String[eIntFormTypeComps.length];
                for (i = 0; i < eIntFormTypeComps.length; i++)
                {
                    eIntFormTypeNames[i] = eIntFormTypeComps[i].toString();
                    
                    listDataModel.addElement(eIntFormTypeNames[i]);
                    
                    
                    //Check for a formType name match and note the index.
                    if ( (selectedFormTypeName != null) && !formTypeFound )   {
                    	// Matches the preset name without regard to case, and only the first match
                    	// is kept.
                    	if ( selectedFormTypeName.equalsIgnoreCase(eIntFormTypeNames[i]) ) {
                    		formTypeFound = true;
                    		foundIndex = i;
                    	}
                    }
                }

                if ( selectedFormTypeName != null )   {
                	if (formTypeFound) {
                		// Selecting the entry fires the selection listener, which starts
                		// loadQueryThread for the preset type.
                		formTypeList.setSelectedIndex(foundIndex);
                	} else {
                		 MessageBox
                 				.post(AIFUtility.getActiveDesktop(), 
                 						registry.getString("eintFormTypeNotFound.MESSAGE"),
                 							registry.getString("messageBox.TITLE"), 
                 								4);

                	}
                
                }
                
                
            } else
            {
                // A null fetch result becomes empty arrays, so the list stays empty and a later
                // run returns early.
                eIntFormTypeComps = new TCComponentFormType[0];
                eIntFormTypeNames = new String[0];
            }
            
            // Puts the list back in view in place of the loading message.
            formListScrollPane.setViewportView(formTypeList);
            formTypeLoaded = true;
        }
    } 
    
    class loadQueryThread implements Runnable 
   	{
    	Thread t = new Thread(this, "loadQueryThread Thread");  //$NON-NLS-1$
		
    	loadQueryThread() 
		{
			t.start();
		}

		public void run()
		{
			// if the query is null then we will want to copy any
			//	cached values to the new query panel
			boolean newQueryForGUI = false;
			
			// Checked before the fetch, so the prefill decision depends on whether any query was
			// loaded before this one.
			if ( theSelectedQuery == null ) {
				newQueryForGUI = true;
			}
			
			// Make sure we have a Query for the Query tab. Then
			//	 populate the criteria panel.
			try {				
				// Gets the saved query of the selected form type; on error a message is posted and
				// the criteria area is left unchanged.
				theSelectedQuery = eIntService.getSavedQuery(selectedFormTypeComp);		
				
			} catch (TCException e) {
				MessageBox.post(AIFUtility.getActiveDesktop(), e.getDetailsMessage(),
						  registry.getString("messageBox.TITLE"), 
						  1);
				
				return;
			}

			queryTitle.setText(selectedFormTypeComp.toString());
			
			// Display a Please wait while the Criteria panel is loaded			
			loadingStatusPanel.removeAll();
			loadingStatusPanel.setLayout(new com.teamcenter.rac.util.VerticalLayout(2,5,5,10,10));
			String msg = registry.getString("loadingeIntQuery.MESSAGE");
	    	loadingStatusPanel.add( "top", new JLabel(msg, SwingConstants.CENTER) );
	    	loadingStatusPanel.revalidate();
	    	// Shows the loading message in the criteria area while the criteria panel is being
	    	// built.
	    	criteriaScroll.setViewportView(loadingStatusPanel);
	    	
	    	// prefill the criteria only for the first query loaded into the panel

			if( newQueryForGUI && (criteriaNames != null) && (criteriaValues != null) )
				criteriaPanel = new SearchCriteriaPanel(theSelectedQuery, criteriaNames, criteriaValues);			
			else 
				criteriaPanel = new SearchCriteriaPanel(theSelectedQuery);
			
			// Replaces the loading message with the new criteria panel; any earlier criteria panel
			// is dropped.
			criteriaScroll.setViewportView(criteriaPanel);		
	    	criteriaScroll.validate();
	    	criteriaPanel.requestFocus();
	    	
	    	// Finish becomes available once a query and its criteria panel exist.
	    	finishButton.setEnabled(true);
		}
   	}
    
    class searchQueryThread implements Runnable 
	{
		Thread t;		
		int loadOption;
		
		searchQueryThread(int nextOrPrev) 
		{
			// Stored before the thread starts, so run always sees the requested option.
			loadOption = nextOrPrev;
			t = new Thread(this, "searchQueryThread Thread");  //$NON-NLS-1$
			t.start();
		}

		public void run()
		{			
			// Reads the shared query and criteria fields at run time, so the values used are the
			// ones current when the thread runs.
			processSearch(theSelectedQuery, criteriaNames, criteriaValues, 
					loadOption);
		}
	}
}
