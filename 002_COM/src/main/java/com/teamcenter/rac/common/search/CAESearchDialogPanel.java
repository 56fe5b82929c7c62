/*
 * Builds a Swing search panel for picking Teamcenter objects of one kind: a query form on the
 * left, a results navigator in the middle and a list of chosen objects on the right. At
 * construction, initUI maps the requested type name to a search key, resolves it to a
 * system-defined query through saved searches or the search history, and queues loading that query
 * into the form. Running a search (openSearch, or refreshSearch when no results panel exists yet)
 * creates the NavigatorPanel held in newPanel. The add button then copies the navigator's selected
 * components into listModel, filtered by searchString, the dataset and revision flags and the
 * single or multiple selection limit. Panel divider positions are read from a client cookie.
 */
package com.teamcenter.rac.common.search;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.userpreferences.CAEGeneralSetupPanel;
import com.teamcenter.rac.commands.userpreferences.StructureMapPanel;
import com.teamcenter.rac.explorer.common.NavigatorPanel;
import com.teamcenter.rac.explorer.common.SearchCriteriaPanel;
import com.teamcenter.rac.explorer.common.SearchHistoryManager;
import com.teamcenter.rac.explorer.common.SearchPanel;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.services.rac.query._2007_06.SavedQuery;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * The components the user has chosen are kept in listModel; selectedComponentVal also keeps the
 * context of a chosen dataset.
 */
public class CAESearchDialogPanel extends JPanel {
	
	/**
	 * The add handler compares numToSearch against these values: 1 adds a component only while the
	 * list is empty, and -1 adds every matching component.
	 */
	public static final Integer  SINGLE_SELECTION   = 1;
	public static final Integer  MULTIPLE_SELECTION = -1;
	/**
	 * The type name looked up in loadSearch to find a query by name when the search item carries
	 * none.
	 */
	public static final String   TCQUERY_TYPE_NAME  = "ImanQuery";
	public static final String REVISION_NUMBER = "revision_number";
	/**
	 * Values that getSearchKeys returns; each one is then used as the name of a saved or
	 * system-defined search.
	 */
	public static final String  SEARCH_KEY_ITEM_REVISION    = "Item Revision...";
	public static final String  SEARCH_KEY_ITEM             = "Item...";
	public static final String  SEARCH_KEY_GENERAL          = "General...";
	private static final String ENTRY_OWNING_GROUP          = "Owning Group";
	private static final String ENTRY_OWNING_USER           = "Owning User";
	private static final String ENTRY_NAME                  = "Name";
	private static final String ENTRY_TYPE                  = "Type";
	public static final String  SEARCH_KEY_DATASET          = "Dataset...";
    public static final String SEARCH_KEY_CAE0BC_REVISION = "CAE Boundary Condition Revision...";
    public static final String SEARCH_KEY_STRUCTUREMAP_REVISION = "StructureMap Revision...";
    public static final String SEARCH_KEY_CAEMODEL_REVISION = "CAE Model Revision...";
    public static final String SEARCH_KEY_CAEANALYSIS_REVISION = "CAE Analysis Revision...";
    public static final String SEARCH_KEY_CAERESULT_REVISION = "CAE Result Revision...";
    public static final String SEARCH_KEY_SIMTOOL = "Simulation Tool...";
    public static final String SEARCH_KEY_SIMTOOL_REVISION = "Simulation Tool Revision...";
    public static final String SEARCH_KEY_MDO_TEMPLATE_REVISION = "MDO Template Revision...";
    public static final String SEARCH_KEY_CAE_ANALYSIS_TEMPLATE_REVISION = "CAE Analysis Template Revision...";
    public static final String SEARCH_KEY_CAE_RESULT_TEMPLATE_REVISION = "CAE Result Template Revision...";
    public static final String SEARCH_KEY_STRUCTUREMAP_FILTER = "StructureMap Filter...";
    public static final String SEARCH_KEY_STRUCTUREMAP_FILTER_REVISION = "StructureMap Filter Revision...";
    /**
     * Cookie name and key read in getSearchKeys for the user's last selected search.
     */
    public static final String SEARCH_SELECTION = "SearchSelection";
    public static final String LAST_SELECTED_SEARCH = "lastSelectedSearch";
    public JPanel         titlePanel;    
    public SplitPane      queryResultsPane;    
    public SplitPane      resultAddPane;   
    public Frame          parentFrame;
    public SearchPanel    queryPanel;
    public JLabel         infoLabel;
    public TCSession      session;
    public String         itemTypeRelation;
    public JList         selectedIRsList;
    public JLabel         selectedIRsLabel;
    /**
     * Backing model of selectedIRsList, in the order components were added; the add, delete and
     * clear handlers are the only code here that changes it.
     */
    public DefaultListModel         listModel;
    public JScrollPane         listScrollPane;
    public JButton        addButton;
    public JButton        deleteButton;
    public JButton        clearButton;
    public JPanel         modifySelIRListBtnPanel;
    public JPanel         selectedIRsPanel;
    public JPanel         selIRsOkCancelPanel;
    private String searchString;
    /**
     * Always set to the same value as selection; the add handler uses it as the selection limit.
     */
    private int numToSearch = 0;
    private Integer        selection;
    protected NavigatorPanel newPanel;
    /**
     * Set only when a dataset is added through handleItemRevSearch, so it holds the context of the
     * first dataset chosen.
     */
    public AIFComponentContext selectedComponentVal;
    private final  Registry r = Registry.getRegistry(CAESearchDialogPanel.class);
    /**
     * Switches the labels and handleItemRevSearch to datasets instead of item revisions; it is
     * unboxed with booleanValue in initUI, so every constructor must leave it non-null.
     */
    private Boolean datasetFlag;
    /**
     * When true and the search string is Item or CAE0Tool, the add handler also accepts item
     * revisions.
     */
    private Boolean revisionFlag = false;
    /**
     * Holds the SearchSelection cookie last read by getSearchKeys; initUI uses a local of the same
     * name for the divider cookie.
     */
    private Cookie          cookie;
    /**
     * When true, handleItemRevSearch accepts any item revision whatever searchString is.
     */
    private boolean m_UseSearchStringAsItIs;

    /**
     * Uses the relation type for the label and itemRevisionSearch as the type to search; both
     * flags are false.
     */
    public CAESearchDialogPanel(Frame frame, TCSession tcsession, String typeRelation, String itemRevisionSearch, Integer integer) {
    	parentFrame        = frame;
        session            = tcsession;
        itemTypeRelation   = typeRelation;
        this.searchString  = itemRevisionSearch;
        this.numToSearch   = integer;
        this.selection     = integer;
        this.datasetFlag = false;
        this.revisionFlag = false;
        initUI();
    }
    
    /**
     * Accepts the dataset flag directly; revisionFlag keeps its field default of false.
     */
    public CAESearchDialogPanel(Frame frame, TCSession tcsession, String typeRelation, String searchString, Integer selection, Boolean flag) {
    	this.datasetFlag = flag;
        parentFrame        = frame;
        session            = tcsession;
        itemTypeRelation   = typeRelation;
        this.searchString  = searchString;
        this.numToSearch   = selection;
        this.selection     = selection;
        initUI();
    }
    
    /**
     * The flag is routed by the kind of caller: StructureMapPanel and CAEGeneralSetupPanel callers
     * get revisionFlag, every other caller gets datasetFlag, and the other flag is set to false.
     */
    public CAESearchDialogPanel(Frame frame, TCSession tcsession, String typeRelation, String searchString, Integer selection, CAESearchDlgSelection panel, Boolean flag) {
        parentFrame        = frame;
        if ((panel instanceof StructureMapPanel) || (panel instanceof CAEGeneralSetupPanel)) {
        	this.revisionFlag = flag;
        	this.datasetFlag = false;
        } else {
        	this.datasetFlag = flag;
        	this.revisionFlag = false;
        }
        session            = tcsession;
        itemTypeRelation   = typeRelation;
        this.searchString  = searchString;
        this.numToSearch   = selection;
        this.selection     = selection;
        initUI();
    }
    
    /**
     * Uses the type relation as the search string.
     * @param useSearchStringAsItIs when set, item revisions are accepted whatever the search string is
     */
    public CAESearchDialogPanel(Frame frame, TCSession tcsession, String typeRelation, Integer selection, Boolean useSearchStringAsItIs) {
    	// revisionFlag keeps its field default of false here.
    	datasetFlag        = false;
        parentFrame        = frame;
        session            = tcsession;
        itemTypeRelation   = typeRelation;
        this.searchString  = typeRelation;
        this.numToSearch   = selection;
        this.selection     = selection;
        // Unboxed on assignment, so the argument must be non-null.
        m_UseSearchStringAsItIs=useSearchStringAsItIs;
        initUI();
    }

    /**
     * Returns the limit given at construction, which the add handler compares with 1 and -1.
     */
    public Integer getSelectionType()
    {
        return selection;
    }

    /**
     * Builds the whole panel: the labels, the add, delete and clear buttons with the chosen list,
     * then the search form, whose query is resolved and queued for loading, and finally the split
     * panes with their stored divider positions. The button handlers read listModel and newPanel
     * when they run, not when they are created.
     */
    public void initUI() {
        setLayout(new VerticalLayout());
        Registry registry = Registry.getRegistry(this);
        String   labelKey         = "";
        // No relation gives a generic label. Otherwise the relation type's display name is
        // formatted into searchRelation.LABEL, or the registry key "<relation>.LABEL" is used when
        // the type service finds no type.
        if(itemTypeRelation == null) {
            labelKey = "search.LABEL";
            infoLabel = new JLabel(registry.getString(labelKey), registry.getImageIcon("info.ICON"), 2);
        } else
            try
            {
                TCComponentType tccomponenttype = session.getTypeService().getTypeComponent(itemTypeRelation);
                if(tccomponenttype != null)
                {
                    String relationLabel = MessageFormat.format(registry.getString("searchRelation.LABEL"), new Object[] {
                        tccomponenttype.getDisplayTypeName()
                    });
                    infoLabel = new JLabel(relationLabel, registry.getImageIcon("info.ICON"), 2);
                } else
                {
                    String relationKey = itemTypeRelation;
                    relationKey = (new StringBuilder(String.valueOf(relationKey))).append(".LABEL").toString();
                    infoLabel = new JLabel(registry.getString(relationKey), registry.getImageIcon("info.ICON"), 2);
                }
            }
            catch(TCException tcexception)
            {
                // The failure is only logged, and building the panel continues.
                Logger.getLogger(com.teamcenter.rac.common.search.CAESearchDialogPanel.class).error(tcexception.getLocalizedMessage(), tcexception);
            }
        // The dataset flag replaces whichever label was chosen above.
        if(datasetFlag.booleanValue()) {
        	infoLabel = new JLabel(registry.getString("dataset.LABEL"), registry.getImageIcon("info.ICON"), 2);
        }
        infoLabel.setForeground(Color.BLUE);
        titlePanel = new JPanel();
        titlePanel.add(infoLabel);
        if(datasetFlag.booleanValue()) {
        	selectedIRsLabel = new JLabel(registry.getString("selectedDataset.LABEL"));
        } else {
        	// For example, a type whose display name is "Item Revision" gives the registry's
        	// Selected.LABEL text followed by " Item Revision:"; a lookup failure uses the raw
        	// type name.
        	String displayName = getComponentDisplayName(searchString);
            selectedIRsLabel =new JLabel((new StringBuilder(String.valueOf(registry.getString("Selected.LABEL")))).append(" ").append(displayName).append(":").toString(), 2);
        }
        addButton = new JButton(registry.getImageIcon("add.ICON"));
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.setToolTipText(registry.getString("add.TOOLTIP"));
        addButton.setEnabled(true);
        // For each component selected in the navigator, the item revision and dataset rules in
        // handleItemRevSearch apply first. Next comes a branch for Dataset or Folder searches,
        // then one for Item or CAE0Tool searches. Any other search string adds nothing once
        // handleItemRevSearch declines.
        addButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent actionEvent) {
            	try
                {
                    // Reads newPanel, which only openSearch creates; any exception in this
                    // handler, including one from a missing navigator, ends the click with no
                    // message.
                    AIFComponentContext aaifcomponentcontext[] = newPanel.getTargetContexts();
                    if(aaifcomponentcontext != null) { 
                         for(int i1 = 0; i1 < aaifcomponentcontext.length; i1++ ) {
                        
                    	    InterfaceAIFComponent indexComp = aaifcomponentcontext[i1].getComponent();                    	                	    
                    	    
                    	    // A true result means the component was handled there, whether or not
                    	    // it was added, so the branches below are skipped.
                    	    if(handleItemRevSearch(aaifcomponentcontext, i1, indexComp)){                    	    	
                    	    	
                    	    }else if(!(searchString.equalsIgnoreCase("Item") || searchString.equalsIgnoreCase("CAE0Tool"))) {
                            	// Only components of the searched kind are kept. With a limit of 1
                            	// and three datasets selected, the first is added and the next two
                            	// are skipped because the list is no longer empty.
                            	if(searchString.equalsIgnoreCase("Dataset")) {
                            		if(indexComp instanceof TCComponentDataset) {
                            			if(numToSearch == -1) {
                            				listModel.addElement(indexComp);
                            			} else if((listModel.isEmpty()) && (numToSearch == 1)) {    
                                            listModel.addElement(indexComp);
                                        }
                            		}
                            	} else if(searchString.equalsIgnoreCase("Folder")) {
                            		// Same limit rule as datasets, applied to folders.
                            		if(indexComp instanceof TCComponentFolder) {
                            			if(numToSearch == -1) {
                            				listModel.addElement(indexComp);
                            			} else if((listModel.isEmpty()) && (numToSearch == 1)) {
                      						listModel.addElement(indexComp);
                                        }
                            		}
                            	} 
                            	
                            }else{
                            	// Item and CAE0Tool searches accept items, and accept item
                            	// revisions too when revisionFlag is set; both follow the same 1
                            	// or -1 limit.
                            	if (indexComp instanceof TCComponentItem) {
                            		if(numToSearch == -1) {
                        				listModel.addElement(indexComp);
                        			} else if((listModel.isEmpty()) && (numToSearch == 1)) {
                        				listModel.addElement(indexComp);
                                    }
                            	} else if(revisionFlag.booleanValue()) {
                            		if (indexComp instanceof TCComponentItemRevision) {
	                        			if(numToSearch == -1) {
	                                		listModel.addElement(indexComp);
	                                	} else if((listModel.isEmpty()) && (numToSearch == 1)) {
	                                		listModel.addElement(indexComp);
	                                    }
                            		}
                            	}
                            }	
                    	    // Checked after every component, so the clear button turns on as soon
                    	    // as anything has been added.
                    	    if (!listModel.isEmpty()) {
                    	    	clearButton.setEnabled(true);
                    	    }                        
                        }
                    }
                }
                catch(Exception exception)
                {
                    return;
                }                
            }
        });        
        

        deleteButton = new JButton(registry.getImageIcon("delete.ICON"));
        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.setToolTipText(registry.getString("delete.TOOLTIP"));
        deleteButton.setEnabled(false);
        deleteButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent actionevent) {
                // Removes the chosen rows from the highest index down, so earlier indices stay
                // valid. For rows 1 and 3, row 3 goes first; removing row 1 first would shift the
                // old row 3 to index 2.
                int[] indices = selectedIRsList.getSelectedIndices();
                if(indices == null || indices.length == 0)
                    return;
                for(int i1 = indices.length - 1; i1 >= 0; i1--)
                	listModel.removeElementAt(indices[i1]);
                // The double negation reduces to isEmpty, so the clear button is turned off only
                // once the list has no rows left.
                if(!(listModel.isEmpty()) == false) {
                	clearButton.setEnabled(false);
                }  
            }
        });
        
        clearButton = new JButton(registry.getImageIcon("clear.ICON"));
        clearButton.setMargin(new Insets(0, 0, 0, 0));
        clearButton.setToolTipText(registry.getString("clear.TOOLTIP"));
        clearButton.setEnabled(false);
        clearButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent actionevent) {
                // Empties the chosen list; the delete button's state is left to the selection
                // listener.
                listModel.removeAllElements();
                clearButton.setEnabled(false);
            }
        });
        
        selectedIRsList = new JList();
        listModel = new DefaultListModel();  
        selectedIRsList = new JList(listModel);        
        // The delete button is enabled exactly while at least one row is selected.
        selectedIRsList.addListSelectionListener(new ListSelectionListener() {

            @Override
			public void valueChanged(ListSelectionEvent e) {
                int selectedIndices[] = selectedIRsList.getSelectedIndices();
                boolean hasSelection = selectedIndices != null && selectedIndices.length > 0;
                deleteButton.setEnabled(hasSelection);	
            }
        });
        
        listScrollPane = new JScrollPane(selectedIRsList);
        listScrollPane.setPreferredSize(new Dimension(250, 120));
        // 22 is the Swing constant for always showing the vertical scroll bar.
        listScrollPane.setVerticalScrollBarPolicy(22);
        selectedIRsList.setVisibleRowCount(6); 
        
        modifySelIRListBtnPanel = new JPanel();
        modifySelIRListBtnPanel.setLayout(new VerticalLayout(2));
        modifySelIRListBtnPanel.add("top.bind", addButton);
        modifySelIRListBtnPanel.add("top.bind", deleteButton);        
        modifySelIRListBtnPanel.add("top.bind", clearButton);

        selectedIRsPanel = new JPanel();
        selectedIRsPanel.setLayout(new HorizontalLayout(5, 10, 2, 10, 2));
        selectedIRsPanel.add("left", selectedIRsLabel);
        selectedIRsPanel.add("left", listScrollPane);
        selectedIRsPanel.add("left", modifySelIRListBtnPanel);
 

        selIRsOkCancelPanel = new JPanel();
        selIRsOkCancelPanel.setLayout( new VerticalLayout( 5 ) );
        selIRsOkCancelPanel.add("top.bind",  selectedIRsPanel);
        
        // The search form is given the requested type name as its only search type.
        String[] itemRevisionSearch = {searchString};
        queryPanel = new SearchPanel(session, AbstractAIFDialog.getComponentParentFrame(this), false, true, false, itemRevisionSearch);
        // Maps the type name to a search key, e.g. "Dataset" to "Dataset..." or "Folder" to
        // "General...".
        String queryName = getSearchKeys(searchString);
        try {
        	
            TCComponentQuery qnode = null;
            SavedQuery.SaveSearchCriteriaInfo criteria = null;
            try 
            {
            	// A saved search with this key supplies its underlying query name; failing that,
            	// the search history entry whose name matches ignoring case does. Otherwise the
            	// key itself is used as the query name.
            	SearchServiceManager instance = SearchServiceManager.getInstance(session);
            	criteria = instance.getSavedSearch(queryName);
            	
            	if(criteria == null)
            	{
            		// Fall back to the search history when no saved search matches
            		SearchHistoryManager  searchmanager = SearchHistoryManager.getInstance(session);
            		Iterator iterator = searchmanager.loadSearchHistory().iterator();
                	while (iterator.hasNext()) 
                	{
                		TCComponentSearch search = (TCComponentSearch) iterator.next();
                		if(search.getSearchName().equalsIgnoreCase(queryName))
                		{
                			queryName = search.getQueryName();
                			break;
                		}
                	}
                	
            	}
            	else
            	{
            		queryName = criteria.queryName;
            	}
            } 
            catch (Exception e) 
            {
            	// A lookup failure is shown to the user, and the query is still resolved by the
            	// current name below.
            	MessageBox.post(Utilities.getCurrentFrame(), e);
            }
            
            // Resolves the name to a system-defined query and wraps it as the search to preload.
            qnode = getSearchQuery(queryName);
            TCComponentSearch tcsearch = new TCComponentSearch(qnode);
            // Folder searches are prefilled to find folders of type Folder owned by the current
            // user and group, with the name left blank.
            if(searchString.equalsIgnoreCase("Folder")) {
            	String[] entryNames = {
        			ENTRY_TYPE, ENTRY_OWNING_USER, ENTRY_OWNING_GROUP, ENTRY_NAME
                };
                String[] entryValues = {
            		"Folder", session.getUserName(), session.getGroup().getGroupName(), null
                };
            	tcsearch.setCriteria(entryNames, entryValues, null);
            }
            queryPanel.setSelectedQuery(tcsearch);
            if(tcsearch != null)
                loadSearch(queryPanel, tcsearch);
        } catch(Exception exception) {
        	exception.printStackTrace();
        }
        // The form is linked back to this panel, and the results pane is filled later by
        // openSearch.
        queryPanel.setApplicationPanel(this);
        // The outer pane puts the form beside an inner pane; the inner pane's right side holds the
        // chosen list, and openSearch fills its left side with results.
        queryResultsPane = new SplitPane(0);
        resultAddPane = new SplitPane(1);
        queryResultsPane.setLeftComponent(queryPanel);
        queryResultsPane.setRightComponent(resultAddPane);
        
        resultAddPane.setRightComponent(selIRsOkCancelPanel);

        // Stored divider positions are used only when both are positive; otherwise the defaults
        // 0.3 and 0.6 are applied.
        Cookie cookie = Cookie.getCookie("CAESearchDialog", true);
        double d = cookie.getDoubleNumber("CAESearchDialogKey.lx");
        double d1 = cookie.getDoubleNumber("CAESearchDialogKey.ry");
        if(d > 0.0D && d1 > 0.0D)
        {
        	queryResultsPane.setDividerLocation(d);
        	resultAddPane.setDividerLocation(d1);
        } else
        {
        	queryResultsPane.setDividerLocation(0.29999999999999999D);
        	resultAddPane.setDividerLocation(0.59999999999999998D);
        }
        add("top.bind.center.right", titlePanel);
        add("unbound", queryResultsPane);
    }

		/**
		 * Re-lays out and repaints after openSearch or refreshSearch changes the results pane.
		 */
		public void updateNavPanel() {
			validate(); 
			repaint();
		} 

    /**
     * Only system-defined searches are loaded; any other kind returns at once. The work runs as a
     * queued session operation with the form as its listener.
     */
    private void loadSearch(final SearchPanel panel, final TCComponentSearch searchItem) {
        Object obj = null;
        final String[] cnames = searchItem.getCriteriaNames();
        final String[] cvalues = searchItem.getCriteriaDisplayValues();
        if(searchItem.getSearchType() == TCComponentSearch.SYSTEM_DEFINED_SEARCHES) {
            TCComponentQuery tcquery = searchItem.getQuery();
            if(tcquery == null)
                try
                {
                	// Used when the search item carries no query object; a failed lookup is
                	// ignored, leaving the query null.
                	tcquery = (TCComponentQuery)((TCComponentQueryType)session.getTypeComponent(TCQUERY_TYPE_NAME)).find(searchItem.getQueryName());
                }
                catch(Exception exception) { }
                final TCComponentQuery finalQuery = tcquery;
                AbstractAIFOperation abstaifoperation = new AbstractAIFOperation() {
                	@Override
					public void executeOperation() {
                		// When the form already shows this very query, only its criteria values
                		// are set, and null names clear them. Otherwise the query is loaded with a
                		// status message shown during the load.
                		if(panel.getSearchCriteriaPanel() != null && panel.getSearchCriteriaPanel().getQuery() == finalQuery)
                		{
                			if(cnames == null)
                				panel.getSearchCriteriaPanel().setCriteriaValues(null, null);
                			else
                				panel.getSearchCriteriaPanel().setCriteriaValues(cnames, cvalues);
                		} else {
                			session.setStatus(r.getString("loadingSearch.MESSAGE"));
                			panel.loadQuery(finalQuery, cnames, cvalues, false);
                			session.setReadyStatus();
                		}
                	}
                };
                abstaifoperation.addOperationListener(panel);
                session.queueOperation(abstaifoperation);
            } else {
            	return;
            }
        }
        
        /**
         * Maps a Teamcenter type name, compared ignoring case, to one of the search key strings.
         * When the name is unmapped or no system-defined query has that key, the method recurses
         * on the name of the type's parent class.
         */
        private String getSearchKeys(String typeName) {
        	String searchKey = "";
        	 String name = typeName;
        	 cookie = Cookie.getCookie(SEARCH_SELECTION, true);
             String selectedSearch = cookie.getString(LAST_SELECTED_SEARCH);
             // When the last selected search stored in the cookie matches the type name ignoring
             // case, its spelling replaces the name; StructureMapRevision is excluded.
             if (!name.equalsIgnoreCase("StructureMapRevision") && selectedSearch!=null && !selectedSearch.isEmpty() && typeName.equalsIgnoreCase(selectedSearch)) {
           	  name  = selectedSearch;
             }
        	if(name.equalsIgnoreCase("ItemRevision"))
                searchKey = SEARCH_KEY_ITEM_REVISION;
            else if(name.equalsIgnoreCase("Item"))
                searchKey = SEARCH_KEY_ITEM;
            else if(name.equalsIgnoreCase("Dataset"))
                searchKey = SEARCH_KEY_DATASET;
            else if(name.equalsIgnoreCase("StructureMapRevision"))
                searchKey = SEARCH_KEY_STRUCTUREMAP_REVISION;
            else if(name.equalsIgnoreCase("CAEModelRevision"))
                searchKey = SEARCH_KEY_CAEMODEL_REVISION;
            else if(name.equalsIgnoreCase("CAEAnalysisRevision"))
                searchKey = SEARCH_KEY_CAEANALYSIS_REVISION;
            else if(name.equalsIgnoreCase("CAEResultRevision"))
                searchKey = SEARCH_KEY_CAERESULT_REVISION;
            else if(name.equalsIgnoreCase("Folder"))
                searchKey = SEARCH_KEY_GENERAL;
            else if(name.equalsIgnoreCase("CAE0Tool"))
                searchKey = SEARCH_KEY_SIMTOOL;
            else if(name.equalsIgnoreCase("CAE0ToolRevision"))
                searchKey = SEARCH_KEY_SIMTOOL_REVISION;
            else if(name.equalsIgnoreCase("CAE0BCRevision"))
                searchKey = SEARCH_KEY_CAE0BC_REVISION;
            try {
            	// Unknown types fall back to the search key of their parent type
            	if(searchKey.isEmpty() || getSearchQuery(searchKey) == null) {
                    // Walks up the type hierarchy one level per call. For example, an unmapped
                    // type whose parent class is ItemRevision ends with "Item Revision...".
                    String parentType = session.getTypeComponent(name).getParent().getClassName();
                    searchKey = getSearchKeys(parentType);
            	}
            } catch(TCException tcexception) {
            	// On a type lookup failure the key found so far is returned, which may be empty.
            	Logger.getLogger(com.teamcenter.rac.common.search.CAESearchDialogPanel.class).error(tcexception.getLocalizedMessage(), tcexception);
            }
            	
            	return searchKey;
        }
        
        /**
         * Only system-defined queries are searched, by the given name.
         */
        private TCComponentQuery getSearchQuery(String queryName)
                throws TCException
        { 
            return SearchServiceManager.getInstance(session).getSystemDefinedQuery(queryName);
        }
        
        /**
         * Queues an operation that puts a new NavigatorPanel for the criteria in the results pane,
         * replacing any earlier one. The application comes from the parent desktop when there is
         * one, and otherwise from the current application.
         */
        public void openSearch(final SearchCriteriaPanel panel)
        {
            final Registry registry = Registry.getRegistry(this);
            AbstractAIFOperation abstaifoperation = new AbstractAIFOperation()
            {
				public void executeOperation()
                {
                    session.setStatus(registry.getString("performSearch"));
                    AbstractAIFUIApplication application = null;

                    if(parentFrame instanceof AIFDesktop)
                        	application = ((AIFDesktop)parentFrame).getCurrentApplication();
                        else
                            application = AIFUtility.getCurrentApplication();
                    // newPanel is what the add button and refreshSearch read afterwards.
                    newPanel = new NavigatorPanel(application, panel);
                    resultAddPane.setLeftComponent(newPanel);
                    session.setReadyStatus();
                    updateNavPanel(); 
                }
            };
            abstaifoperation.addOperationListener(queryPanel);
            session.queueOperation(abstaifoperation);
        }
        
        private String getComponentDisplayName(String typeName)
        {
        	String displayTypeName;
			try {
				displayTypeName = session.getTypeService().getTypeComponent(typeName).getDisplayTypeName();
			} catch (TCException e) {
				displayTypeName = typeName;
			}
            return displayTypeName.trim();
        }

        /**
         * Empty criteria only post a message. With no results panel yet, the search is opened.
         * When the results panel holds a query, new criteria are applied to it, after confirmation
         * if it holds a different query. In any other case the panel is only redrawn.
         */
        public void refreshSearch(final SearchCriteriaPanel panel)
        {
            if(panel == null || panel.isEmpty()) {
            	MessageBox.post(r.getString("emptyCriteria"), r.getString("search.TITLE"), 1);
            	return;
            } else {
            	final SearchCriteriaPanel currentPanel = panel;
            	if(newPanel == null) {
            		openSearch(panel);
            	} else if(newPanel.getOpenedComponent() instanceof TCComponentQuery) {
            		if(newPanel.getOpenedComponent() != panel.getQuery()) {
            			// A result of 1 from the confirmation dialog abandons the refresh.
            			int i2 = ConfirmationDialog.post(r.getString("refresh.TITLE"), r.getString("refresh.CONFIRM"));
            			if(i2 == 1) {
            				return;
            			}
            		}
                
            		session.queueOperation(new AbstractAIFOperation()
            		{
            			public void executeOperation()
            			{
            				session.setStatus(r.getString("performRefresh"));
            				// Criteria names and values are captured before and after the new
            				// criteria are applied, so that they can be compared.
            				String oldKeys[] = newPanel.getQueryNames();
            				String oldValues[] = newPanel.getQueryValues();
            				newPanel.setSearchCriteriaPanel(currentPanel);
            				String newKeys[] = newPanel.getQueryNames();
            				String newValues[] = newPanel.getQueryValues();
            				newPanel.setToolTip();
            				// equal is true when either the names or the values match, and in that
            				// case a QueryNamesChange event is fired later with the new names and
            				// values.
            				boolean equal = Utilities.isEqual(oldKeys, newKeys);
            				if(!equal)
            					equal = Utilities.isEqual(oldValues, newValues);
                    
            				if(equal)
            				{
            					Object args[] = {
            							newKeys, newValues
            					};
            					ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/lhn/QueryNamesChange", com.teamcenter.rac.aif.kernel.InterfaceAIFComponent.class, newPanel.getOpenedComponent(), "newSet", args);
            				}
            				session.setReadyStatus();
            			}
            		}, false);
            	} else {
            		session.queueOperation(new AbstractAIFOperation()
            		{
            			public void executeOperation()
            			{
            				session.setStatus(r.getString("performRefresh"));
            				session.setReadyStatus();
            				updateNavPanel();
            			}
            		}, false);
            	}
            	return;
            }
        }
			
    
    /**
     * Handles item revision searches and dataset picking for the add button; any other case
     * returns false so that the caller's own branches run. Item revisions are added without the 1
     * or -1 limit. A dataset is added only while the list is empty, and its context is stored in
     * selectedComponentVal.
     */
    private boolean handleItemRevSearch(AIFComponentContext aaifcomponentcontext[], int index, InterfaceAIFComponent indexComp)
    {   		
    	// && binds tighter than ||, so the first term needs both the flag and an item revision,
    	// while the two search-string tests accept any component.
    	if(m_UseSearchStringAsItIs && indexComp instanceof TCComponentItemRevision || searchString.equalsIgnoreCase("ItemRevision") || searchString.equalsIgnoreCase("CAE0ToolRevision")) {
     		if (indexComp instanceof TCComponentItemRevision && !datasetFlag.booleanValue()) {
     			listModel.addElement(indexComp);
     		} else if ((datasetFlag.booleanValue()) && (indexComp instanceof TCComponentDataset)) {
     			if(listModel.getSize()==0) {
	     			selectedComponentVal = aaifcomponentcontext[index];
	     			listModel.addElement(indexComp);
     			}
     		}
     		// Returns true even when nothing was added, for example when an Item is selected in an
     		// ItemRevision search.
     		return true;
     	}
    	
    	return false;
    }
    }
