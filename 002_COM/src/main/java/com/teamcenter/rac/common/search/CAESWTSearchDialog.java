package com.teamcenter.rac.common.search;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.explorer.common.SearchHistoryManager;
import com.teamcenter.rac.explorer.common.SearchPanel;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.TCComponentContentProvider;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.query.QueryService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.RACRootPaneContainer;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.query.SavedQueryService;
import com.teamcenter.services.rac.query._2007_06.SavedQuery;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.awt.Frame;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultListModel;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.progress.UIJob;

/**
 * Dialog that lists the saved queries relevant to one type and hosts the Swing search panel. It
 * runs the chosen query as a session operation and, on OK, hands the selected components to the
 * CAESearchDlgSelection.
 */
public class CAESWTSearchDialog extends Dialog {
	/**
	 * The internal type name used for searching. For example ItemRevision
	 */
	String m_searchString;

	private Combo m_combo; // the combo of Combo Viewer that lists saved searches

	private ComboViewer m_comboViewer; // the combo viewer that displays the saved searches

	/**
	 * The tree that will display the searched components; the components returned by SOA
	 */
	private TreeViewer m_searchResultTreeViewer;

	/**
	 * The SWT Tree that is displayed
	 */
	private Tree m_searchResultTree;

	/**
	 * The button that clears the search panel
	 */
	private Button m_clearButton;

	private CAESearchDlgSelection m_localSearchDlgSel;

	private static final String QUERY_TYPE = "ImanQuery";

	/**
	 * Ther registry object for this class
	 */
	private Registry m_reg;

	private static final Logger m_logger = Logger.getLogger(CAESWTSearchDialog.class);

	/**
	 * The search panel; this provides the search criteria fields
	 */
	private SearchPanel m_queryPanel;

	/**
	 * The results that are returned in response to the search criteria entered
	 */
	TCComponentContextList m_searchResults;

	/**
	 * The componentSearch object - that is searched
	 */
	TCComponentSearch m_componentSearch;

	/**
	 * A label that will indicate the number of search results
	 */
	private Label m_searchResultLabel;

	/**
	 * A group that displays the label indicating the number of results and also the tree viewer that is displayed
	 */
	private Group m_searchResultGrp;

	private static final String CAE_FIND_QUERY_WITH_QUERY_CLASS = "CAE - Find Query With Query Class";

	/**
	 * This will contain the list of all TCComponent objects resulted from search/selected by the user.
	 */
	private ArrayList<TCComponent> m_searchComponents = new ArrayList<TCComponent>();

	/**
	 * Boolean that indicates if search is on progress currently, or not
	 */
	protected boolean m_searchInProgress;

	/**
	 * The search button that needs to be clicked in order to start the search
	 */
	private Button m_searchButton;

	/**
	 * Indicates whether single or multiple results may be selected
	 */
	private int m_numToSearch;

	/**
	 * The property holding the name of a saved query
	 */
	private static final String QUERY_NAME_PROPERTY = "query_name";

	//CAE Classes
	public static final String CLASS_MDOTEMPLATEREVISION = "CAE0MDOTemplateRevision";
	public static final String CLASS_CAEANALYSISTEMPLATEREVISION = "CAE0AnaTemplateRevision";
	public static final String CLASS_CAERESULTTEMPLATEREVISION = "CAE0ResTemplateRevision";
	public static final String CLASS_STRUCTUREMAP_FILTER_ITEM = "CAE0StrMapFilter";
	public static final String CLASS_STRUCTUREMAP_FILTER_ITEMREVISION = "CAE0StrMapFilterRevision";

	// Structure map filter type property
	public static final String STRUCTUREMAP_FILTER_TYPE_PROPERTY = "cae0StructureMapFilterType";

	private String m_structureMapFilterTypeToSearch;

	/**
	 * The constructor for this class
	 * 
	 * @param parentShell
	 *            : the parent shell
	 * @param session
	 *            : the session used for searching
	 * @param searchString
	 *            : the type name to search for
	 * @param numToSearch
	 *            : single or multiple selection
	 * @param localSearchDlgSel
	 *            : receives the selected components
	 */
	public CAESWTSearchDialog(Shell parentShell, TCSession session, String searchString, Integer numToSearch,
			CAESearchDlgSelection localSearchDlgSel) {
		super(parentShell);

		//Set the shell style to be resizable and application modal
		this.setShellStyle(SWT.MODELESS | SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);

		//Initialize the registry for this class
		m_reg = Registry.getRegistry(CAESWTSearchDialog.class);

		//Set the type to search for
		m_searchString = searchString;

		//This is a user operation for the session given
		m_session = session;

		//Set the number of selections allowed
		m_numToSearch = numToSearch;

		//Set the local selection
		m_localSearchDlgSel = localSearchDlgSel;
	}

	/**
	 * Set the size of the parent shell when this dialog is opened
	 */
	protected Point getInitialSize() {
		// Opens at 625 by 700-odd pixels; more precisely 625 wide and 750 high.
		return new Point(625, 750);
	}

	//The TC Session object for executing the search operation
	TCSession m_session;

	/**
	 * Creates the SWT composites
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		Layout layout = composite.getLayout();
		if (layout instanceof GridLayout) {
			GridLayout layout2 = (GridLayout) layout;
			layout2.marginHeight = 0;
			layout2.marginWidth = 0;
		}

		//Set the title
		this.getShell().setText(m_reg.getString("search.TITLE"));

		//Adding Scrolled composite
		ScrolledComposite scrolledComposite = new ScrolledComposite(composite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);

		Composite dialogComposite = new Composite(scrolledComposite, SWT.NONE);
		dialogComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		dialogComposite.setLayout(new GridLayout(1, false));

		// creates the saved queries composite
		createSavedQueryComposite(dialogComposite);

		// creates the search criteria panel
		createSearchCriteriaPanel(dialogComposite);

		// creates the result composite
		createSearchResultComposite(dialogComposite);

		//Method for postCreate Ui after all other composites have been created, with the main aim of setting any default selections if required
		addPostCreateComposite(dialogComposite);

		scrolledComposite.setContent(dialogComposite);
		// The minimum size is computed once all sections exist; scroll bars appear whenever the
		// shell is smaller than that.
		scrolledComposite.setMinSize(dialogComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		return parent;
	}

	/**
	 * Hook for subclasses, called after all other composites have been created
	 * 
	 * @param composite
	 *            : the dialog content composite
	 */
	protected void addPostCreateComposite(Composite composite) {
		// Design patten for extension
	}

	/**
	 * the combo with saved queries
	 * 
	 * @param parent
	 */
	private void createSavedQueryComposite(Composite parent) {
		// composite
		Composite savedQueryComposite = new Composite(parent, SWT.NONE);
		savedQueryComposite.setLayout(new GridLayout(2, false));
		savedQueryComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		// saved query label
		Label savedQueryLbl = new Label(savedQueryComposite, SWT.NONE);
		savedQueryLbl.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
		savedQueryLbl.setText(m_reg.getString("savedQuery.LABEL"));

		// Combo Viewer
		m_comboViewer = new ComboViewer(savedQueryComposite, SWT.READ_ONLY);
		m_combo = m_comboViewer.getCombo();
		// Filled before the selection listener is added, so the initial selection made by setText
		// does not clear results or reload the panel.
		populateSavedSearch();
		m_combo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		// The listener uses the result group, label and query panel, which are created later in
		// createDialogArea; that works because the event can only arrive after the whole dialog
		// area is built.
		m_combo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {

				//Clear the related group and set the label to an empty string
				m_searchResultLabel.setText("");
				// Laid out again so the cleared label is sized correctly.
				m_searchResultGrp.layout();

				//Clear the viewer tree also
				if (m_searchComponents.size() > 0) {
					m_searchResultTree.clearAll(true);
					m_searchResultTreeViewer.setInput(null);
					m_searchResultTreeViewer.refresh();

					//Clear all the components in the list
					m_searchComponents.clear();
				}

				// The index of the selected element that is picked up
				int index = m_combo.getSelectionIndex();
				m_componentSearch = (TCComponentSearch) m_comboViewer.getElementAt(index);
				loadSearch(m_queryPanel, m_componentSearch);
			}
		});
	}

	/**
	 * This implements the search criteria part of the dialog. This has the fields upon which the user gives the search
	 * criteria
	 * 
	 * @param parent
	 *            : the parent dialog
	 */
	private void createSearchCriteriaPanel(Composite parent) {
		final Group searchCriteriaGrp = new Group(parent, SWT.NONE);
		searchCriteriaGrp.setText(m_reg.getString("searchCriteria.LABEL"));
		searchCriteriaGrp.setLayout(new GridLayout(2, false));
		searchCriteriaGrp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));

		// SWT_AWT.new_Frame below needs the SWT.EMBEDDED style on its composite.
		Composite panelComposite = new Composite(searchCriteriaGrp, SWT.EMBEDDED);
		GridData queryButtonGrid = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		panelComposite.setLayout(new GridLayout(1, false));
		// Fixed hints give the embedded AWT frame its starting size of 500 by 250 pixels.
		queryButtonGrid.heightHint = 250;
		queryButtonGrid.widthHint = 500;
		panelComposite.setLayoutData(queryButtonGrid);

		// The search panel is AWT/Swing, so it is hosted in an AWT frame inside this composite.
		Frame menuFrame = SWT_AWT.new_Frame(panelComposite);
		String[] strs = new String[1];
		strs[0] = m_searchString;
		m_queryPanel = new SearchPanel(m_session, menuFrame, false, false, false, strs);
		m_queryPanel.getChangeButton().setVisible(false);
		m_queryPanel.getSearchInfoPanel().setVisible(false);
		m_queryPanel.setOpaque(true);
		RACRootPaneContainer m_infoPanel = new RACRootPaneContainer();
		m_infoPanel.setContentPane(m_queryPanel);
		menuFrame.add(m_infoPanel);

		String searchKey = getSearchKeys(m_searchString);

		//Initial Query
		try {
			// A failure here is only reported to the user; the outer block then continues with the
			// key still unchanged.
			try {
				SavedQuery.SaveSearchCriteriaInfo criteriaInfo = SearchServiceManager.getInstance(m_session)
						.getSavedSearch(searchKey);

				String queryName;
				// When no saved search matches the key, the history is scanned by name (ignoring
				// case). A match replaces the key with that search's query name, and a miss leaves
				// the key as it was.
				if (criteriaInfo == null) {
					SearchHistoryManager mgr = SearchHistoryManager.getInstance(m_session);
					List<TCComponentSearch> savedSearches = mgr.loadSearchHistory();

					//Use the first saved search whose name matches
					for (TCComponentSearch search : savedSearches) {
						if (search.getSearchName().equalsIgnoreCase(searchKey)) {
							queryName = search.getQueryName();
							searchKey = queryName;
							break;
						}
					}
				} else {
					queryName = criteriaInfo.queryName;
					searchKey = queryName;
				}
			} catch (Exception e1) {
				MessageBox.post(Utilities.getCurrentFrame(), e1);
			}

			TCComponentQuery systemDefinedQuery = SearchServiceManager.getInstance(m_session)
					.getSystemDefinedQuery(searchKey);

			TCComponentSearch selectedSearch = new TCComponentSearch(systemDefinedQuery);
			m_queryPanel.setSelectedQuery(selectedSearch);
			if (selectedSearch != null) {
				loadSearch(m_queryPanel, selectedSearch);
			}
		} catch (Exception e2) {
			m_logger.error(e2.getLocalizedMessage(), e2);
		}

		//Add a key listener to the criteria panel
		panelComposite.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Pressing Enter in the criteria area starts the same search as the search button.
				if ((e.keyCode == 13) || (e.keyCode == 16777296)) {
					updateComponents(false);
					// Set before queueing so that okPressed and close ignore the user until the UI
					// job clears it again.
					m_searchInProgress = true;
					doSearch();
				}
			}
		});

		//The composite for adding search and clear buttons
		Composite buttonComposite = new Composite(searchCriteriaGrp, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		// The negative top margin moves the buttons up, in line with the top of the panel.
		layout.marginTop = -5;
		buttonComposite.setLayout(layout);
		buttonComposite.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, true, true, 1, 1));

		// search
		m_searchButton = new Button(buttonComposite, SWT.NONE);
		m_searchButton.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1));
		m_searchButton.setImage(m_reg.getImage("searchButton.ICON"));
		m_searchButton.setToolTipText(m_reg.getString("executeSearchQuery.TOOLTIP"));
		m_searchButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				updateComponents(false);
				m_searchInProgress = true;
				doSearch();
			}
		});

		// clear
		m_clearButton = new Button(buttonComposite, SWT.PUSH);
		m_clearButton.setToolTipText(m_reg.getString("clearSearchPanel.TOOLTIP"));
		GridData gd_clearButton = new GridData(16384, 128, false, false, 1, 1);
		m_clearButton.setLayoutData(gd_clearButton);
		m_clearButton.setImage(m_reg.getImage("clear.ICON"));
		m_clearButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				m_queryPanel.getSearchCriteriaPanel().clear();
			}
		});
	}

	/**
	 * Load the values of the selected search
	 * 
	 * @param queryPanel
	 *            : the panel that would display the saved search values
	 * @param componentSearch
	 *            : the selected component search
	 */
	private void loadSearch(final SearchPanel queryPanel, final TCComponentSearch componentSearch) {
		TCComponentQuery query = null;
		String[] criteriaNames = componentSearch.getCriteriaNames();
		final String[] criteriaValues = componentSearch.getCriteriaInternalValues();
		// Only system defined searches are loaded into the panel; any other search type leaves the
		// panel as it is.
		if (componentSearch.getSearchType() == TCComponentSearch.SYSTEM_DEFINED_SEARCHES) {
			query = componentSearch.getQuery();
			if (query == null) {
				try {
					query = (TCComponentQuery) ((TCComponentQueryType) m_session.getTypeComponent(QUERY_TYPE))
							.find(componentSearch.getQueryName());
				} catch (Exception e) {
					m_logger.error(e.getLocalizedMessage(), e);
				}
			}

			final TCComponentQuery finalQuery = query;
			final String[] finalCriteria = criteriaNames;
			AbstractAIFOperation loadOp = new AbstractAIFOperation() {
				// Compares by identity: if the panel already shows this exact query, only the
				// criteria values are replaced; otherwise the whole query is loaded into the
				// panel.
				public void executeOperation() {
					// Only set the values if the query is already loaded in the panel
					if ((queryPanel.getSearchCriteriaPanel() != null)
							&& (queryPanel.getSearchCriteriaPanel().getQuery() == finalQuery)) {
						if (finalCriteria == null) {
							queryPanel.getSearchCriteriaPanel().setCriteriaValues(null, null);
						} else {
							queryPanel.getSearchCriteriaPanel().setCriteriaValues(finalCriteria, criteriaValues);
						}
						return;
					}

					m_session.setStatus(m_reg.getString("loadingSearch.MESSAGE"));
					queryPanel.loadQuery(finalQuery, finalCriteria, criteriaValues, false);
					m_session.setReadyStatus();
				}
			};
			// The panel is registered as a listener, so it is told when the load operation starts
			// and ends.
			loadOp.addOperationListener(queryPanel);
			this.m_session.queueOperation(loadOp);
		}
	}

	/**
	 * Creates the search result composite
	 * 
	 * @param parent
	 *            : the dialog parent
	 */
	private void createSearchResultComposite(Composite parent) {
		// creates the search result Group
		m_searchResultGrp = new Group(parent, SWT.NONE);
		m_searchResultGrp.setText(m_reg.getString("matchingItems.LABEL"));
		GridLayout gl = new GridLayout(1, false);
		// Leaves 60 pixels free to the right of the label and the tree.
		gl.marginRight = 60;
		m_searchResultGrp.setLayout(gl);
		m_searchResultGrp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		m_searchResultLabel = new Label(m_searchResultGrp, SWT.NONE);
		m_searchResultLabel.setLayoutData(new GridData(16384, 16777216, true, false, 1, 1));

		// add the list
		if (m_numToSearch == CAESearchDialogPanel.SINGLE_SELECTION) {
			m_searchResultTreeViewer = new TreeViewer(m_searchResultGrp, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		} else if (m_numToSearch == CAESearchDialogPanel.MULTIPLE_SELECTION) {
			m_searchResultTreeViewer = new TreeViewer(m_searchResultGrp, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		}

		m_searchResultTree = m_searchResultTreeViewer.getTree();
		m_searchResultTreeViewer.setContentProvider(new TCComponentContentProvider());
		m_searchResultTreeViewer.setLabelProvider(new TCComponentLabelProvider());
		// The search string serves as the root input that later searches add results under.
		m_searchResultTreeViewer.setInput(m_searchString);

		GridData gd_searchResultTree = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_searchResultTree.heightHint = 175;
		m_searchResultTree.setLayoutData(gd_searchResultTree);
	}

	/**
	 * @return TreeViewer: The tree viewer that displays the list of components
	 */
	public TreeViewer getSearchResultTreeViewer() {
		return m_searchResultTreeViewer;
	}

	//Override the method to pass the selected components to the selection handler
	@Override
	protected void okPressed() {

		//When OK button is pressed, it needes to be made sure no SOA operation triggered by the custom panel is in progress
		if (!m_searchInProgress) {
			IStructuredSelection evtSelection = (IStructuredSelection) this.m_searchResultTreeViewer.getSelection();

			//Check if contents/selection has been made, then proceed
			if ((evtSelection != null) && (!evtSelection.isEmpty())) {

				//Call to the super method, closes the UI
				super.okPressed();

				DefaultListModel selectedSourceList = new DefaultListModel();
				for (Iterator localIterator = evtSelection.iterator(); localIterator.hasNext();) {
					Object selectedRow = localIterator.next();

					//Components that have been selected for this operation
					TCComponent containedObject = AdapterUtil.getAdapter(selectedRow, TCComponent.class);
					// Selected rows that do not adapt to a TCComponent are left out of the list
					// passed on.
					if (containedObject != null) {
						selectedSourceList.addElement(containedObject);
					}
				}

				//Pass the selected components to the selection handler
				m_localSearchDlgSel.updateSelectedIRsList(selectedSourceList);
			} else {
				MessageBox.post(this.getShell(),
						m_reg.getString("selectIRFromList.MESSAGE"),
						m_reg.getString("selectIR.MESSAGE"),
						2);
			}

		}
	}

	/**
	 * Populates the saved search combo with the saved search for a particular item revision and for all other relevants
	 * searches
	 */
	private void populateSavedSearch() {

		//First get all sorted queries relevant to the searchString
		Set sortedSortedQueries = getSortedSavedSearchesforDisplay();
		m_comboViewer.add(sortedSortedQueries.toArray());
		// On a read-only combo, setText selects an item only if one has exactly this text;
		// otherwise the index stays -1 and m_componentSearch is left without a selected search.
		m_combo.setText(getSearchKeys(m_searchString));
		int index = m_combo.getSelectionIndex();
		m_componentSearch = ((TCComponentSearch) m_comboViewer.getElementAt(index));
	}

	/**
	 * Get a sorted list of queries to be displayed
	 * 
	 * @return Set: A sorted set of TCComponentSearch objects relevant for the search string
	 */
	private Set getSortedSavedSearchesforDisplay() {
		//Sort the different queries lexographically
		Set queriesDisplay = new TreeSet(new ComponentSearchComparator());

		try {
			// Without the class query on the server, the set stays empty and the combo shows no
			// saved searches.
			TCComponentQuery queryWithQueryClass = findQueryWithName();
			if (queryWithQueryClass != null) {
				ArrayList<TCComponent> queriesToPopulate = getQueriesToPopulate(queryWithQueryClass, m_searchString);
				for (TCComponent query : queriesToPopulate) {
					if (query instanceof TCComponentQuery) {
						//Create a TCComponentSearch component based on this query
						TCComponentSearch componentSearch = new TCComponentSearch(query);
						queriesDisplay.add(componentSearch);
					}
				}
			} else {
				return queriesDisplay;
			}
		} catch (Exception e) {
			m_logger.error(e.getLocalizedMessage(), e);
		}

		return queriesDisplay;
	}

	/**
	 * Setter for the structure map filter type used in the search
	 * 
	 * @param objectType
	 */
	public void setStructureMapFilterTypeForSearch(String objectType) {
		m_structureMapFilterTypeToSearch = objectType;
	}

	/**
	 * Performs the search operation
	 */
	private void doSearch() {
		AbstractAIFOperation searchOperation = new AbstractAIFOperation(m_reg.getString("loadingSearch.MESSAGE")) {
			public void executeOperation() throws Exception {
				try {
					ArrayList<String> fields = new ArrayList();
					ArrayList<String> values = new ArrayList();
					//Get the query clauses from the search criteria panel
					TCQueryClause[] queryClause = m_queryPanel.getSearchCriteriaPanel().getQueryClauses();

					//Loop over the query clauses index wise
					for (int a = 0; a < queryClause.length; a++) {
						TCQueryClause aClause = queryClause[a];

						//Get the display name of this clause and its value
						String fieldRefDisplayName = aClause.getUserEntryNameDisplay();
						String fieldValue = "";
						// Clauses without a display name are skipped. Clauses whose internal value
						// is empty are also skipped, except the structure map filter type: when
						// searching filter revisions, it is filled from
						// setStructureMapFilterTypeForSearch if that was set.
						if (!fieldRefDisplayName.isEmpty()) {
							fieldValue = m_queryPanel.getSearchCriteriaPanel().getEntryInternalValue(fieldRefDisplayName);

							if (fieldValue != null && !fieldValue.isEmpty()) {
								fields.add(fieldRefDisplayName);
								values.add(fieldValue);
							} else if (m_searchString.equals(CLASS_STRUCTUREMAP_FILTER_ITEMREVISION)
									&& aClause.getUserEntryName().equals(STRUCTUREMAP_FILTER_TYPE_PROPERTY)) {
								if (m_structureMapFilterTypeToSearch != null && !m_structureMapFilterTypeToSearch.isEmpty()) {
									fields.add(fieldRefDisplayName);
									values.add(m_structureMapFilterTypeToSearch);
								}
							}
						}//END If not empty
					}//END FOR Index for clauses

					// The arrays are kept parallel: fieldNames[i] is the display name and
					// valArray[i] is its internal value.
					String[] entries = new String[fields.size()];
					String[] vals = new String[values.size()];
					String[] fieldNames = fields.toArray(entries);
					String[] valArray = values.toArray(vals);

					//Get the query associated with the selected saved search criteria
					TCComponentQuery query = (m_componentSearch != null) ? (TCComponentQuery) ((TCComponentQueryType) m_session
							.getTypeComponent(QUERY_TYPE)).find(m_componentSearch.getQueryName())
							: m_queryPanel.getSearchCriteriaPanel().getQuery();

					//Get all components: clear the earlier list
					QueryService qs = new QueryService();
					// Cleared first so that a TCException during execution leaves it null, and the
					// UI job then leaves the previous tree contents untouched.
					m_searchResults = null;
					m_searchResults = qs.executeSavedQuery(m_session, query.getComponentManager(),
							query,
							fieldNames, valArray, new TCComponent[0], 0, 0);
				} catch (Exception e) {
					m_logger.error(e.getLocalizedMessage(), e);
					MessageBox.post(CAESWTSearchDialog.this.getShell(), e, false);
				}
			}
		};

		searchOperation.setUser(true);

		searchOperation.addOperationListener(new InterfaceAIFOperationListener() {
			@Override
			public void startOperation(String arg0) {
			}

			@Override
			public void endOperation() {
				// endOperation can be called off the display thread, and SWT widgets may only be
				// touched on that thread, so every tree, label and flag update is scheduled as a
				// UIJob.
				new UIJob(Display.getDefault(), "") {
					@Override
					public IStatus runInUIThread(IProgressMonitor monitor) {
						if (m_searchResults != null) {
							// remove original search tree
							if (m_searchComponents.size() > 0) {
								m_searchResultTree.clearAll(true);
								m_searchResultTreeViewer.setInput(null);
								m_searchResultTreeViewer.refresh();

								//Clear all the components in the list
								m_searchComponents.clear();
							}

							// get all results of the query
							AIFComponentContext[] contexts = m_searchResults.get(0, m_searchResults.getListCount());

							if (contexts == null || contexts.length <= 0) {
								String msg = MessageFormat.format(m_reg.getString("matchingObjectsCount.MSG"), 0);
								m_searchResultLabel.setText(msg);
								m_searchResultGrp.layout();
								MessageBox.post(CAESWTSearchDialog.this.getShell(), m_reg.getString("noSearchResultFound.MESSAGE"),
										m_reg.getString("invalidSearchCriteria.MESSAGE"), 2);

							} else {
								// Add to the search results. The root node will be the search query string
								m_searchResultTreeViewer.setInput(m_searchString);
								String msg = MessageFormat.format(m_reg.getString("matchingObjectsCount.MSG"),
										contexts.length);
								m_searchResultLabel.setText(msg);
								m_searchResultGrp.layout();

								//Set the sublists of TCComponent objects from the above
								for (int a = 0; contexts != null && a < contexts.length; a++) {
									// Each result context is assumed to hold a TCComponent.
									m_searchComponents.add((TCComponent) contexts[a].getComponent());
								}

								TCComponent[] tComps = new TCComponent[m_searchComponents.size()];
								tComps = m_searchComponents.toArray(tComps);

								m_searchResultTreeViewer.add(m_searchString, tComps);
							}
						}

						// Reset whether or not the query returned results, so that OK, Close and
						// the controls work again after every search.
						m_searchInProgress = false;

						//Enable the components on the dialog again
						updateComponents(true);

						return Status.OK_STATUS;
					}
				}.schedule();
			}
		});
		m_session.queueOperation(searchOperation);
	}

	/**
	 * Gets the search key to be used for the corresponding system defined query from a given type name
	 * 
	 * @param object
	 *            : The internal name of the TCComponent type
	 * @return String: The search key
	 */
	private String getSearchKeys(String object) {
		// Walks up the type hierarchy until a type maps to a known name and that system query
		// exists. For example, an unmapped subtype of ItemRevision resolves through its parent to
		// "Item Revision...", and the query's query_name value is returned. Returns an empty
		// string if a TC lookup fails.
		String searchKey = "";
		try {
			String subKey = getSearchKey(object);
			TCComponentQuery queres = getSearchQuery(subKey);
			// An empty key, or a key with no system query, makes the lookup recurse with the
			// parent type's class name.
			if (!subKey.isEmpty() && queres != null) {
				searchKey = queres.getPropertyDisplayableValue(QUERY_NAME_PROPERTY);
			} else {
				TCComponentType compType = m_session.getTypeComponent(object);
				searchKey = getSearchKeys(compType.getParent().getClassName());
			}
		} catch (TCException e) {
			m_logger.error(e.getLocalizedMessage(), e);
		} catch (NotLoadedException e) {
			m_logger.error(e.getLocalizedMessage(), e);
		}
		return searchKey;
	}

	/**
	 * Maps a type name to the name of its system defined query
	 * 
	 * @param object
	 *            : The internal name of the TCComponent type
	 * @return String: The query name, or an empty string if the type is not known
	 */
	private String getSearchKey(String object) {
		// Matching ignores case; any type not listed returns an empty string, which callers treat
		// as "try the parent type".
		String subString = "";
		if (object.equalsIgnoreCase("ItemRevision")) {
			subString = "Item Revision..."; //$NON-NLS-1$;
		} else if (object.equalsIgnoreCase("Item")) {
			subString = "Item..."; //$NON-NLS-1$;
		} else if (object.equalsIgnoreCase("Dataset")) {
			subString = "Dataset..."; //$NON-NLS-1$;
		} else if (object.equalsIgnoreCase("StructureMapRevision")) {
			subString = "StructureMap Revision..."; //$NON-NLS-1$;
		} else if (object.equalsIgnoreCase("CAEModelRevision")) {
			subString = "CAE Model Revision..."; //$NON-NLS-1$;
		} else if (object.equalsIgnoreCase("CAEAnalysisRevision")) {
			subString = "CAE Analysis Revision..."; //$NON-NLS-1$;
		} else if (object.equalsIgnoreCase("CAEResultRevision")) {
			subString = "CAE Result Revision..."; //$NON-NLS-1$;
		} else if (object.equalsIgnoreCase("Folder")) {
			subString = "General..."; //$NON-NLS-1$;
		} else if (object.equalsIgnoreCase("CAE0Tool")) {
			subString = "Simulation Tool..."; //$NON-NLS-1$;
		} else if (object.equalsIgnoreCase("CAE0ToolRevision")) {
			subString = "Simulation Tool Revision..."; //$NON-NLS-1$;
		} else if (object.equalsIgnoreCase(CLASS_MDOTEMPLATEREVISION)) {
			subString = "MDO Template Revision..."; //$NON-NLS-1$;
		} else if (object.equalsIgnoreCase(CLASS_CAEANALYSISTEMPLATEREVISION)) {
			subString = "CAE Analysis Template Revision..."; //$NON-NLS-1$;
		} else if (object.equalsIgnoreCase(CLASS_CAERESULTTEMPLATEREVISION)) {
			subString = "CAE Result Template Revision..."; //$NON-NLS-1$;
		} else if (object.equalsIgnoreCase(CLASS_STRUCTUREMAP_FILTER_ITEM)) {
			subString = "StructureMap Filter..."; //$NON-NLS-1$;
		} else if (object.equalsIgnoreCase(CLASS_STRUCTUREMAP_FILTER_ITEMREVISION)) {
			subString = "StructureMap Filter Revision..."; //$NON-NLS-1$;
		}

		return subString;
	}

	/**
	 * @param searchKey
	 *            : the name of the system defined query
	 * @return TCComponentQuery: the system defined query with this name
	 * @throws TCException
	 */
	private TCComponentQuery getSearchQuery(String searchKey) throws TCException {
		return SearchServiceManager.getInstance(m_session).getSystemDefinedQuery(searchKey);
	}

	private TCComponentQuery findQueryWithName() {
		TCComponentQuery query = null;
		try {
			query = (TCComponentQuery) ((TCComponentQueryType) m_session.getTypeComponent(QUERY_TYPE))
					.find(CAE_FIND_QUERY_WITH_QUERY_CLASS);
		} catch (TCException e) {
			m_logger.error(e.getLocalizedMessage(), e);
		}

		return query;
	}

	private ArrayList<TCComponent> getQueriesToPopulate(TCComponentQuery query, String objName) {
		ArrayList<TCComponent> queryList = new ArrayList<>();

		try {
			// These four base types use their built-in system query directly. Every other type
			// asks the class query once per displayable type, setting the single query class entry
			// to that type name.
			if (objName.equalsIgnoreCase("ItemRevision") || objName.equalsIgnoreCase("Item")
					|| objName.equalsIgnoreCase("Dataset") || objName.equalsIgnoreCase("Folder")) {
				queryList.add(getSearchQuery(getSearchKey(objName)));
			} else {
				List<DisplayTypeInfo> componentCreateTypes = TCUtilities.getDisplayableTypeNamesWithDisplayInfo(
						m_session, objName);
				if (componentCreateTypes != null && componentCreateTypes.size() > 0) {
					SavedQuery.SavedQueryInput[] inputs = new SavedQuery.SavedQueryInput[componentCreateTypes.size()];

					for (int i = 0; i < componentCreateTypes.size(); i++) {
						DisplayTypeInfo tInfo = componentCreateTypes.get(i);
						inputs[i] = new SavedQuery.SavedQueryInput();
						inputs[i].query = query;
						inputs[i].limitListCount = 0;
						inputs[i].limitList = new TCComponent[0];
						inputs[i].entries = new String[] {
							m_reg.getString("queryClass.LABEL")
						};

						inputs[i].values = new String[1];
						inputs[i].values[0] = tInfo.getTypeName();
					}
					SavedQuery.ExecuteSavedQueriesResponse response = SavedQueryService.getService(
							m_session).executeSavedQueries(inputs);
					if ((response.arrayOfResults != null)) {
						for (SavedQuery.SavedQueryResults results : response.arrayOfResults) {
							if (results.numOfObjects > 0) {
								for (TCComponent queriesObjs : results.objects) {
									queryList.add(queriesObjs);
								}
							}
						}
					}
				}

				// If no displayable type produced a query, the search falls back to the nearest
				// qualifying parent type, recursing until a base type is reached.
				if (queryList.isEmpty()) {
					String parentType = getParentType(objName);
					if (parentType.equalsIgnoreCase("ItemRevision") || parentType.equalsIgnoreCase("Item")
							|| parentType.equalsIgnoreCase("Dataset") || parentType.equalsIgnoreCase("Folder")) {
						queryList.add(getSearchQuery(getSearchKey(parentType)));
					} else {
						queryList = getQueriesToPopulate(query, parentType);
					}
				}
			}
		} catch (Exception e) {
			m_logger.error(e.getLocalizedMessage(), e);
		}
		return queryList;
	}

	/**
	 * Returns the nearest ancestor whose class name maps to a key with an existing system query;
	 * it recurses once per level that has no such query.
	 */
	private String getParentType(String type) throws TCException {

		TCComponentType compType = m_session.getTypeComponent(type);
		String rootSuperType = compType.getParent().getClassName();
		String searchKey = getSearchKey(rootSuperType);
		if (searchKey.isEmpty() || (getSearchQuery(searchKey)) == null) {
			rootSuperType = getParentType(rootSuperType);
		}

		return rootSuperType;
	}

	/**
	 * Updates the components on the panel based on if search has been completed or not
	 * 
	 * @param controlsEnabled
	 */
	private void updateComponents(boolean controlsEnabled) {
		this.m_combo.setEnabled(controlsEnabled);
		this.m_searchButton.setEnabled(controlsEnabled);
		this.m_clearButton.setEnabled(controlsEnabled);
		this.m_queryPanel.setEnabled(controlsEnabled);
	}

	@Override
	public boolean close() {
		// Cancel, the OK path and the window close button all end here, so the dialog cannot be
		// dismissed while a queued search has not yet reported endOperation.
		if (m_searchInProgress)
			return false;
		else
			return super.close();
	}

	/**
	 * Contains the Comparator for sorting the Search queries lexographically
	 * 
	 */
	private static class ComponentSearchComparator implements Comparator<TCComponentSearch>, Serializable {

		/**
		 * Compares searches by their display text, so the combo lists them alphabetically.
		 */
		public int compare(TCComponentSearch arg0, TCComponentSearch arg1) {
			return arg0.toString().compareTo(arg1.toString());
		}
	}
}
