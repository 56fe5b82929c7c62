package com.teamcenter.rac.common.search;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.explorer.common.ISearchResultNavigator;
import com.teamcenter.rac.explorer.common.SearchEngine;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.PropertiesLoader;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.wb.swt.SWTResourceManager;

public class SearchByTypeDialog extends TrayDialog {
	
	public static final String OPEN_DIALOG_OPERATION = "open_dialog";
	
	public static final String SORT_TABLE_OPERATION = "sort_table";

	private static final String GENERAL_QUERY_NAME = "General...";
	
	private static final int DEFAULT_COLUMN_WIDTH = 15; // default column width, in characters
	
	private static final int WIDTH_SCALE_FACTOR = 6; // scale factor between the stored character widths and the UI layout width (which uses pixels)

	private static final String[] DEFAULT_COLUMN_PROPERTIES = new String[] { "object_string", "object_desc" }; // internal property names hard-coded as functional defaults
	
	private static final int[] DEFAULT_COLUMN_WIDTHS = new int[] { DEFAULT_COLUMN_WIDTH, DEFAULT_COLUMN_WIDTH }; // multiply by WIDTH_SCALE_FACTOR to get the actual widths

	private TCSession m_session;
	
	private SearchInput m_searchInput;
	
	private Registry m_searchRegistry;

	private List<Text> m_searchCriteriaText = new ArrayList<Text>(0);
	
	private Button m_searchButton;
	
	private Composite m_searchButtonComposite;
	
	private Label m_searchResultLabel;
	
	private List<TCComponent> m_selectedComponents = new ArrayList<TCComponent>(0);
	
	private TableViewer m_searchResultTableViewer;
	
	private Composite m_searchResultTableViewerComposite;
	
	private WritableList m_searchResults = new WritableList(new ArrayList(), IPropertySource.class);
	
	private String[] m_savedColumnNames; // array index values match up exactly with "m_savedColumnWidths"
	
	private Integer[] m_savedColumnWidths; // array index values match up exactly with "m_savedColumnNames"
	
	private int m_selection;
	
	private Map<String, String> m_lastSearchCriteria = new HashMap<String, String>(0);

	public SearchByTypeDialog(Shell parentShell, TCSession session, SearchInput searchInput, boolean multiSelection) {
		super(parentShell);
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.MIN | SWT.MAX | SWT.PRIMARY_MODAL);
		m_searchInput = searchInput;
		m_session = session;
		m_searchRegistry = Registry.getRegistry(this);
		// This flag decides whether the result table allows one row or several to be selected.
		m_selection = SWT.SINGLE;
		if (multiSelection)
			m_selection = SWT.MULTI;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK and Cancel buttons by default
		Button okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
		// OK stays disabled until a row of the results is selected.
		okButton.setEnabled(false);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		// The title includes the object type display name. It is also used as the caption of error
		// boxes.
		getShell().setText(m_searchRegistry.getStringWithSubstitution("searchDialog.TITLE", m_searchInput.getObjectTypeDisplayName()));
		return contents;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// get the dialog area composite
		Composite dialogAreaComposite = (Composite) super.createDialogArea(parent);

		// create additional widgets within the dialog area
		contributeSearchInput(dialogAreaComposite);
		contributeSearchResultsTable(dialogAreaComposite);
		return dialogAreaComposite;
	}

	private void contributeSearchInput(Composite parent) {
		// create layout and formatting for input
		Group searchInputGroup = new Group(parent, SWT.NONE);
		searchInputGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		searchInputGroup.setLayout(new GridLayout(1, false));
		FontData fontData = searchInputGroup.getFont().getFontData()[0];
		searchInputGroup.setFont(JFaceResources.getFontRegistry().getBold(fontData.getName()));
		searchInputGroup.setText(m_searchRegistry.getString("searchCriteriaGroup.LABEL"));

		// contribute UI elements for search property names and values
		contributeSearchCriteria(searchInputGroup);

		// contribute UI elements for execution of the search
		contributeSearchButton(searchInputGroup);
	}

	private void contributeSearchCriteria(Composite parent) {
		// create layout and formatting for UI elements of input fields
		Composite searchCriteriaComposite = new Composite(parent, SWT.NONE);
		searchCriteriaComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		searchCriteriaComposite.setLayout(new GridLayout(2, false));

		Label searchCriteriaLabel = null;
		GridData searchCriteriaLabelGridData = null;
		
		// initialize search criteria data
		m_searchCriteriaText.clear();

		// iterate over all search criteria in search input model (use the meta-data configuration)
		for (SearchCriteria searchCriteria : m_searchInput.getSearchCriteriaList()) {
			// create the label with property display name
			// set label properties and add to UI area
			searchCriteriaLabel = new Label(searchCriteriaComposite, SWT.NONE);
			searchCriteriaLabel.setText(searchCriteria.getPropertyDisplayName()); // expects the property display name
			searchCriteriaLabelGridData = new GridData(SWT.FILL, SWT.LEFT, false, false, 1, 1);
			searchCriteriaLabel.setLayoutData(searchCriteriaLabelGridData);

			// create the text area
			// set Text properties and add to UI area
			Text searchCriteriaText = new Text(searchCriteriaComposite, SWT.BORDER);
			GridData searchCriteriaTextGridData = new GridData(SWT.FILL, SWT.LEFT, true, false, 1, 1);
			searchCriteriaText.setLayoutData(searchCriteriaTextGridData);
			// A value supplied in the input always takes precedence over the value the user last
			// entered.
			if (searchCriteria.getPropertyValue() != null) {
				// initialize the field with an input property value
				searchCriteriaText.setText(searchCriteria.getPropertyValue());
			} else if (m_lastSearchCriteria.containsKey(searchCriteria.getPropertyName())) {
				// initialize the field with the last search criteria value entered by the user
				searchCriteriaText.setText(m_lastSearchCriteria.get(searchCriteria.getPropertyName()));
			}

			// add the text object to a collection for retrieval later
			m_searchCriteriaText.add(searchCriteriaText);
		}
	}

	private void contributeSearchButton(Composite parent) {
		// create layout and formatting for UI elements of search execution
		m_searchButtonComposite = new Composite(parent, SWT.NONE);
		GridData searchButtonCompositeGridData = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		m_searchButtonComposite.setLayoutData(searchButtonCompositeGridData);
		GridLayout searchButtonCompositeGridLayout = new GridLayout(3, true);
		m_searchButtonComposite.setLayout(searchButtonCompositeGridLayout);
		
		// The three columns have equal width, so this placeholder keeps the result label in the
		// middle cell.
		new Label(m_searchButtonComposite, SWT.NONE); // empty placeholder for the first grid cell
		m_searchResultLabel = new Label(m_searchButtonComposite, SWT.NONE);
		GridData searchResultLabelGridData = new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1);
		m_searchResultLabel.setLayoutData(searchResultLabelGridData);
		FontData fontData = m_searchResultLabel.getFont().getFontData()[0];
		m_searchResultLabel.setFont(JFaceResources.getFontRegistry().getBold(fontData.getName()));

		// create search button
		m_searchButton = new Button(m_searchButtonComposite, SWT.NONE);
		GridData searchButtonGridData = new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
		m_searchButton.setLayoutData(searchButtonGridData);
		m_searchButton.setText(m_searchRegistry.getString("searchButton.LABEL"));
		m_searchButton.setImage(SWTResourceManager.getImage(this.getClass(), "/com/teamcenter/rac/aif/images/find_16.png"));

		// specify the listener
		m_searchButton.addSelectionListener(new SelectionAdapter() {
			/**
			 * Sent when selection occurs in the control.
			 * 
			 * @param e an event containing information about the selection
			 */
			public void widgetSelected(SelectionEvent e) {
				// disable search button and OK button while processing the search
				m_searchButton.setEnabled(false);
				getButton(IDialogConstants.OK_ID).setEnabled(false);

				// update the display area
				m_searchResultLabel.setText(m_searchRegistry.getString("search.TITLE"));
				m_searchButtonComposite.layout();
				
				// An empty criteria map clears the table and reports 0 results with an error. It
				// also leaves m_lastSearchCriteria untouched.
				if (getSearchCriteriaValues().isEmpty()) {
					m_searchResults.clear();
					
					updateResultsDisplay(m_searchResults.size(), new Exception(m_searchRegistry.getString("noSearchCriteria.ERROR")));
				} else {
					// update the cached map of last search criteria values
					m_lastSearchCriteria = getSearchCriteriaValues();
					
					doSearch();
				}
			}
		});

		// Pressing Enter in a criteria field runs the search instead of pressing OK.
		getShell().setDefaultButton(m_searchButton);
		
		// initialize display area with previous search results
		if (m_searchResults != null && !m_searchResults.isEmpty()) {
			updateResultsDisplay(m_searchResults.size(), null);
		}
	}

	private void contributeSearchResultsTable(Composite parent) {
		// create layout and formatting for search result table
		Group searchResultGroup = new Group(parent, SWT.NONE);
		searchResultGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		searchResultGroup.setLayout(new GridLayout(1, false));
		FontData fontData = searchResultGroup.getFont().getFontData()[0];
		searchResultGroup.setFont(JFaceResources.getFontRegistry().getBold(fontData.getName()));
		searchResultGroup.setText(m_searchRegistry.getString("searchResultsGroup.LABEL"));

		// contribute the column picker button
		Composite searchResultControlsComposite = new Composite(searchResultGroup, SWT.NONE);
		GridData columnButtonCompositeGridData = new GridData(SWT.RIGHT, SWT.FILL, true, false, 1, 1);
		searchResultControlsComposite.setLayoutData(columnButtonCompositeGridData);
		GridLayout columnButtonCompositeGridLayout = new GridLayout(1, true);
		searchResultControlsComposite.setLayout(columnButtonCompositeGridLayout);	
		Button columnPickerButton = new Button(searchResultControlsComposite, SWT.PUSH);
		columnPickerButton.setText(m_searchRegistry.getString("columnButton.LABEL"));
		columnPickerButton.setToolTipText(m_searchRegistry.getString("columnButton.TOOLTIP"));
		columnPickerButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// open the dialog for column management
				callOpenColumnManagementDialog();
			}
		});
		
		m_searchResultTableViewerComposite = new Composite(searchResultGroup,SWT.NONE);
		GridData searchResultTableViewerCompositeGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		m_searchResultTableViewerComposite.setLayoutData(searchResultTableViewerCompositeGridData);
		FillLayout tableViewerFillLayout = new FillLayout();
		m_searchResultTableViewerComposite.setLayout(tableViewerFillLayout);
		
		m_searchResultTableViewer = new TableViewer(m_searchResultTableViewerComposite, m_selection | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		contributeActualSearchResultsTableColumns(m_searchResultTableViewer);

		Table searchResultTable = m_searchResultTableViewer.getTable();
		searchResultTable.setHeaderVisible(true);
		searchResultTable.setLinesVisible(true);
		searchResultTable.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection on a row, such as a double-click, accepts the dialog in the
				// same way as OK.
				SearchByTypeDialog.this.okPressed();
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// enable OK only while a row is selected
				if (m_searchResultTableViewer.getSelection().isEmpty()) {
					getButton(IDialogConstants.OK_ID).setEnabled(false);
				} else {
					getButton(IDialogConstants.OK_ID).setEnabled(true);
				}
			}
		});
		m_searchResultTableViewer.setContentProvider(new ObservableListContentProvider());
		m_searchResultTableViewer.setInput(m_searchResults);
		
		// register the table viewer and set up column sorting
		callAddTableViewerSorting();
	}

	private Map<String, String> getSearchCriteriaValues() {
		
		// create return object
		Map<String, String> retMap = new HashMap<String, String>(0);
		
		// iterate over all search criteria entry boxes
		String searchCriteriaValue = null;
		
		for (int i = 0; i < m_searchCriteriaText.size(); i++) {
			searchCriteriaValue = m_searchCriteriaText.get(i).getText().trim();
			
			if (!searchCriteriaValue.equals("")) {
				// Text field i belongs to criterion i, because contributeSearchCriteria creates
				// the fields in list order. Blank or whitespace-only entries are left out, so an
				// all-blank form gives an empty map.
				retMap.put(m_searchInput.getSearchCriteriaList().get(i).getPropertyName(), searchCriteriaValue);	
			}
		}
		
		return retMap;
	}

	@Override
	protected Point getInitialSize() {
		// The first open for an object type gets 650 x 600. After that, the saved bounds are used.
		if (AifrcpPlugin.getDefault() != null) {
			// secondary opens
			
			String settingsKey = this.getClass().getName() + "_" + m_searchInput.getObjectType();
			
			// getDialogBoundsSettings creates this section, so its presence means this object type
			// has been opened before.
			if (AifrcpPlugin.getDefault().getDialogSettings().getSection(settingsKey) != null) {			
				// return the settings calculated by the parent method
				return super.getInitialSize();
			}
		}
		
		// first open
		return new Point(650, 600);
	}


	/**
	 * Returns the dialog settings for this dialog.
	 * <p>
	 * The default implementation looks up the dialog settings
	 * in the AIF RCP plug-in's dialog settings.  The name used for
	 * the dialog settings section is the concatenation of the fully-qualified
	 * class name ((SearchByTypeDialog.class.getName())) and an underscore "_" (to delineate search type) and the supplied search type 
	 * {@link SearchInput#getObjectType()}.
	 * </p>
	 * <p>
	 * Subclasses may override this method if they want to store their
	 * dialog settings elsewhere.
	 * </p>
	 *
	 * @return the dialog settings to use for this dialog, or <code>null</code>
	 *  if none
	 */
	protected IDialogSettings getDialogBoundsSettings() {
		if (AifrcpPlugin.getDefault() != null) {
			IDialogSettings settings = AifrcpPlugin.getDefault().getDialogSettings();
			// Each object type has its own section, so each one remembers its own bounds.
			String settingsKey = this.getClass().getName() + "_" + m_searchInput.getObjectType();
			IDialogSettings section = settings.getSection(settingsKey);
			if (section == null) {
				section = settings.addNewSection(settingsKey);
			}
			return section;
		}

		// With no settings, the dialog bounds are not stored.
		return null;
	}

	private void contributeActualSearchResultsTableColumns(TableViewer tableViewer) {
		// load saved column preference data (always for every search)
		loadSavedColumnData_fromPreferences();

		TableViewerColumn tableViewerColumn = null;
		// Display name i labels column i, and m_savedColumnNames[i] supplies that column's
		// property.
		String[] savedColumnDisplayNames = TCUtilities.getLocalizedValues(m_savedColumnNames);
		
		// set the column data
		for (int i = 0; i < m_savedColumnNames.length; i++) {
			tableViewerColumn = new TableViewerColumn(m_searchResultTableViewer, SWT.NONE);
			tableViewerColumn.getColumn().setText(savedColumnDisplayNames[i]);
			tableViewerColumn.getColumn().setWidth(m_savedColumnWidths[i]);
			
			// pass the property name to bind the content data using the label provider
			tableViewerColumn.setLabelProvider(new TCComponentLabelProvider(cleanPropertyName(m_savedColumnNames[i]))); // remove the object type (i.e. "Item.") so Name is "object_name"
		}
		
		// Column properties keep the type prefix, while the label providers use the bare names.
		m_searchResultTableViewer.setColumnProperties(m_savedColumnNames);
		m_searchResultTableViewer.getTable().setRedraw(true);
	}

	/**
	 * Reads the column names and widths from preferences, storing them in the instance variables: {@link SearchByTypeDialog#m_savedColumnNames} and {@link SearchByTypeDialog#m_savedColumnWidths}.
	 */
	private void loadSavedColumnData_fromPreferences() {
		// load saved preferences for this table's column names and widths
		int i = 0;
		TCPreferenceService tcPreferenceService = m_session.getPreferenceService();
		m_savedColumnNames = tcPreferenceService.getStringValues(getColumnNamePreference());
		m_savedColumnWidths = tcPreferenceService.getIntegerValues(getColumnWidthPreference());
		
		// Defaults are used when either preference is missing, when there are no names, or when
		// the counts differ. For type "Item" the defaults are "Item.object_string" and
		// "Item.object_desc", each 15 characters wide.
		if (m_savedColumnNames == null || m_savedColumnWidths == null || m_savedColumnNames.length <= 0 || m_savedColumnNames.length != m_savedColumnWidths.length) { // something wrong, set the defaults
			m_savedColumnNames = new String[DEFAULT_COLUMN_PROPERTIES.length];
			
			// set the column names to default functional names with type prepended
			for (i = 0; i < DEFAULT_COLUMN_PROPERTIES.length; i++) {
				m_savedColumnNames[i] = m_searchInput.getObjectType() + "." + DEFAULT_COLUMN_PROPERTIES[i];
			}

			// set the default column widths
			m_savedColumnWidths = new Integer[DEFAULT_COLUMN_WIDTHS.length];
			for (i = 0; i < DEFAULT_COLUMN_WIDTHS.length; i++) {
				m_savedColumnWidths[i] = DEFAULT_COLUMN_WIDTHS[i];
			}
			
			// save these as preferences (normally only happens the first time)
			String[] preferences = new String[] {getColumnNamePreference(), getColumnWidthPreference()};
			Object[] values = new Object[] {m_savedColumnNames, m_savedColumnWidths};

			// A failure to store the defaults still leaves the defaults in effect for this dialog.
			try {
				tcPreferenceService.setValuesForPreferences(preferences, values);				
			} catch (TCException tce) {
				// eat it, an exception here is non-fatal, and lets the user continue to use the column manager
				Logger.getLogger(SearchByTypeDialog.class).error(tce.getLocalizedMessage(), tce);
			}
		}
		
		// convert the stored character widths to pixel widths
		for (i = 0; i < m_savedColumnWidths.length; i++) {
			// Preferences hold widths in characters, while the table takes pixels. A stored 15
			// becomes 15 * 6 = 90 pixels. The defaults are written to preferences above, before
			// this loop, so they are stored as characters.
			m_savedColumnWidths[i] = Integer.valueOf(m_savedColumnWidths[i].intValue() * WIDTH_SCALE_FACTOR);
		}
	}

	/**
	 * Turns the internal settings to preference data for column names and column widths, in the exact same order.
	 */
	private void saveColumnData_toPreference() {
		// load saved preferences for this table's column names and widths
		TCPreferenceService tcPreferenceService = m_session.getPreferenceService();
		// Column names are taken from preferences rather than from the viewer. After this call
		// both fields hold stored values, and the widths are in characters, not pixels.
		m_savedColumnNames = tcPreferenceService.getStringValues(getColumnNamePreference());
		m_savedColumnWidths = tcPreferenceService.getIntegerValues(getColumnWidthPreference());
		
		// get the column widths
		int tableColumnCount = m_searchResultTableViewer.getTable().getColumnCount();
		// Widths are written by table column index. They are saved only when the stored names, the
		// stored widths and the live columns all have the same count, so no width can land on
		// another column.
		if (m_savedColumnNames == null || m_savedColumnWidths == null || m_savedColumnNames.length != m_savedColumnWidths.length || m_savedColumnWidths.length != tableColumnCount) {
			return; // this is an unknown error, don't save any data now, will correct on the next iteration
		}
		
		String[] columnWidths = new String[tableColumnCount];
		int columnWidth = 0;
		
		for (int i = 0; i < tableColumnCount; i++) {
			// This reverses the scaling done at load time, so a 90 pixel column is stored as 15.
			// Any column narrower than 12 pixels gives 0 or 1 and is stored as
			// DEFAULT_COLUMN_WIDTH instead.
			columnWidth = m_searchResultTableViewer.getTable().getColumn(i).getWidth() / WIDTH_SCALE_FACTOR;
			if (columnWidth <= 1) {
				columnWidth = DEFAULT_COLUMN_WIDTH; // reset to default if the column is collapsed
			}
			columnWidths[i] = String.valueOf(columnWidth);
		}
		
		// set the values
		String[] preferences = new String[] {getColumnNamePreference(), getColumnWidthPreference()};
		Object[] values = new Object[] {m_savedColumnNames, columnWidths};

		try {
			tcPreferenceService.setValuesForPreferences(preferences, values);				
		} catch (TCException tce) {
			// eat it, an exception here is non-fatal, and lets the user continue to use the column manager
			Logger.getLogger(SearchByTypeDialog.class).error(tce.getLocalizedMessage(), tce);
		}
	}

	/**
	 * The preference key string for the column name. The format is: "<OBJECT_TYPE>_ColumnPreferences"
	 * @return the column name preference key
	 */
	private String getColumnNamePreference() {
		// For example, "Item" gives "Item_ColumnPreferences".
		return getColumnPreference() + "_" + "ColumnPreferences";
	}

	/**
	 * The preference key string for the column width. The format is: "<OBJECT_TYPE>_ColumnWidthPreferences"
	 * @return the column width preference key
	 */
	private String getColumnWidthPreference() {
		// For example, "Item" gives "Item_ColumnWidthPreferences".
		return getColumnPreference() + "_" + "ColumnWidthPreferences";
	}

	/**
	 * Returns the prefix of the preference keys, which is the object type.
	 * @return the preference key prefix
	 */
	private String getColumnPreference() { // e.g. "Item"
		// The raw object type is the key prefix, for example "Item".
		return m_searchInput.m_objectType;
	}

	
	/**
	 * Utility for column picker button (which opens the column management dialog)
	 */
	private void callOpenColumnManagementDialog() {
		// preferences: synchronize the column names and widths with what is stored in the preferences
		saveColumnData_toPreference();

		// get the command and services to invoke
		ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
		// Opening the column dialog and setting up sorting use the same command. The "operation"
		// parameter decides which one runs.
		Command command = commandService.getCommand("com.teamcenter.rac.openColumnManagementDialog");

		// add as a table viewer used by the SearchByType map
		SearchByTypeMap.addTableViewer(m_searchResultTableViewer);
		
		// get the map key (passed through command parameters, because Eclipse cannot handle Java objects easily)
		String keyName = SearchByTypeMap.getKey(m_searchResultTableViewer);
		
		// set command parameters, which will be passed to the handler execute method as a map
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("operation", OPEN_DIALOG_OPERATION);
		parameters.put("table_viewer", keyName); // pass a String key name for the map of table viewers that the SearchByTypeMap operates upon
		parameters.put("object_type", m_searchInput.getObjectType()); // send the object type for the column preferences

		// execute command
		IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
		ExecutionEvent executionEvent = new ExecutionEvent(command, parameters, null, handlerService.getCurrentState());
		
		try {
			command.executeWithChecks(executionEvent);
		} catch (Exception ex) {
			// non-fatal, log and continue
			Logger.getLogger(SearchByTypeDialog.class).error(ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * Utility for setup of sorting.
	 */
	private void callAddTableViewerSorting() {
		// get the command and services to invoke
		ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
		Command command = commandService.getCommand("com.teamcenter.rac.openColumnManagementDialog");

		// add as a table viewer used by the SearchByType map
		SearchByTypeMap.addTableViewer(m_searchResultTableViewer);
		
		// get the map key (passed through command parameters, because Eclipse cannot handle Java objects easily)
		String keyName = SearchByTypeMap.getKey(m_searchResultTableViewer);
		
		// set command parameters, which will be passed to the handler execute method as a map
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("operation", SORT_TABLE_OPERATION);
		parameters.put("table_viewer", keyName); // pass a String key name for the map of table viewers that the SearchByTypeMap operates upon

		// execute command
		IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
		ExecutionEvent executionEvent = new ExecutionEvent(command, parameters, null, handlerService.getCurrentState());
		
		try {
			command.executeWithChecks(executionEvent);
		} catch (Exception ex) {
			// non-fatal, log and continue
			Logger.getLogger(SearchByTypeDialog.class).error(ex.getLocalizedMessage(), ex);
		}
	}

	private void updateResultsDisplay(int searchResultsSize, Exception error) {
		
		// show error dialog if error object is available
		if (error != null) {
			// The value 1 selects the error message type.
			MessageBox.post(getShell(), error.getLocalizedMessage(), getShell().getText(), 1); // error message type
		}		
		
		// update the label
		m_searchResultLabel.setText(m_searchRegistry.getStringWithSubstitution("searchResultCount.MSG", String.valueOf(searchResultsSize)));
		m_searchButtonComposite.layout();
		
		// enable the button again
		m_searchButton.setEnabled(true);		
	}

	private void doSearch() {
		// The criteria are read from the Text widgets before the operation is queued, so the
		// operation never touches the widgets.
		final Map<String, String> valueMap = getSearchCriteriaValues();
		AbstractAIFOperation operation = new AbstractAIFOperation() {
			@Override
			public void executeOperation() throws Exception {
				Exception failure = null;
				List<TCComponent> foundComponents = null;

				try {
					foundComponents = search(valueMap);
				} catch (Exception e) {
					Logger.getLogger(SearchByTypeDialog.class).error(e.getLocalizedMessage(), e);
					failure = e; // catch any exceptions, and propagate to main UI thread safely
				}

				final List<TCComponent> foundComponentsRef = foundComponents;
				final Exception failureRef = failure;

				// The results list is bound to the table, and the labels are widgets. Both are
				// changed through the display thread. A null result from search, whether from a
				// failure or from no navigator, shows as zero rows.
				Display.getDefault().asyncExec(new Runnable() {	
					public void run() {
						if (m_searchResultLabel == null || m_searchResultLabel.isDisposed()) {
							return; // the dialog has been closed
						}
						m_searchResults.clear();

						if (foundComponentsRef != null) {
							for (TCComponent component : foundComponentsRef) {
								IPropertySource propertySource = AdapterUtil.getAdapter(component, IPropertySource.class);
								m_searchResults.add(propertySource);
							}
						}

						updateResultsDisplay(m_searchResults.size(), failureRef);
					}
				});
			}
		};
		m_session.queueOperation(operation);
	}

	private List<TCComponent> search(Map<String, String> searchCriteriaMap) throws TCException {
		TCComponentQuery searchQuery = null;
		
		// get the query from the service manager
		searchQuery = SearchServiceManager.getInstance(m_session).getSystemDefinedQuery(m_searchInput.getQueryName());

		// get the query clauses (we need to turn property names to display names for the query)
		TCQueryClause[] querySchema = searchQuery.describe();
		
		// iterate over the input, and if it matches user entry name, create query
		// the criteria are passed with display names, the values are also passed as internal values

		// setup lists for the attribute names, values and display names of the query
		List<String> queryAttributeList = new ArrayList<String>(searchCriteriaMap.keySet());
		List<String> queryValueList = new ArrayList<>(0);
		List<String> queryAttributeDisplayNameList = new ArrayList<>(0);

		// add the name of the class if the query is "General..."
		if (m_searchInput.getQueryName().equals(GENERAL_QUERY_NAME)) { // special case, must add the type=Item (or whatever)
			// Only the "General..." query gets an object_type clause, and its value is always the
			// dialog's object type. It goes at index 0, ahead of the user entries.
			queryAttributeList.add(0, "object_type");
		}

		for (String attr : queryAttributeList) {
			// get the value
			if (attr.equals("object_type")) {
				queryValueList.add(m_searchInput.getObjectType());
			} else {
				queryValueList.add(searchCriteriaMap.get(attr));
			}

			// get the display name
			boolean isDisplayNameSet = false;
			// The first lookup matches the clause attribute name. If that fails, the criterion's
			// user entry name is tried against the clause user entry names. Criteria with a null
			// or blank user entry name are skipped in that second pass.
			for (TCQueryClause queryClause : querySchema) {
				if (queryClause.getAttributeName().equals(attr)) {
					queryAttributeDisplayNameList.add(queryClause.getUserEntryNameDisplay());
					isDisplayNameSet = true;
					break;
				}
			}
			if (!isDisplayNameSet) {
				for (SearchCriteria searchCriteria : m_searchInput.getSearchCriteriaList()) {
					if (searchCriteria.getPropertyName().equals(attr) && searchCriteria.getUserEntryPropertyName() != null && !searchCriteria.getUserEntryPropertyName().trim().equals("")) {
						for (TCQueryClause queryClause : querySchema) {
							if (queryClause.getUserEntryName().equals(searchCriteria.getUserEntryPropertyName())) {
								queryAttributeDisplayNameList.add(queryClause.getUserEntryNameDisplay());
								break;
							}
						}
					}
				}
			}
		}
		
		// an attribute without a matching query clause makes the lists differ in size
		if (queryAttributeDisplayNameList.size() != queryAttributeList.size()) {
			throw new TCException(m_searchRegistry.getString("invalidSearchProperty.ERROR"));
		}

		// create the actual search object
		TCComponentSearch componentSearch = new TCComponentSearch(searchQuery);

		// perform the actual the search
		componentSearch.setCrieria(queryAttributeDisplayNameList.toArray(new String[queryAttributeDisplayNameList.size()]), queryValueList.toArray(new String[queryValueList.size()]));
		componentSearch.setCriteriaInternalValues(queryValueList.toArray(new String[queryValueList.size()]));
		
		ISearchResultNavigator searchResultNavigator = SearchEngine.getInstance(m_session).performSearch(componentSearch, null);

		if (searchResultNavigator != null) {
			List<TCComponent> foundComponents = null;

			foundComponents = searchResultNavigator.getAllFoundObjects();

			if (foundComponents != null) {
				// preload the fields for this table
				String[] preloadColumns = new String[m_savedColumnNames.length];
				for (int i = 0; i < m_savedColumnNames.length; i++) {
					preloadColumns[i] = cleanPropertyName(m_savedColumnNames[i]); // remove type.name => name
				}
				PropertiesLoader.getInstance().loadProperties(foundComponents.toArray(), preloadColumns, true);

				// populate the return array
				List<TCComponent> retList = new ArrayList<TCComponent>(foundComponents.size());
				for (TCComponent component : foundComponents) {
					retList.add(component);
				}

				// return the list
				return retList;
			}
		}

		// A null return means there is nothing to show. doSearch then displays a count of 0
		// without any error.
		return null;
	}

	/**
	 * Everything after the first dot is kept, so "Item.object_name" becomes "object_name". With no
	 * dot, indexOf gives -1 and startIndex is 0, so the whole name comes back. A name ending in a
	 * dot also comes back whole, because startIndex then equals the length.
	 */
	private String cleanPropertyName(String columnName) {
		String retString = null;
		
		// column name will always be of the form type.internal_prop_name
		int startIndex = columnName.indexOf(".") + 1;
		
		if (startIndex >= 0 && startIndex < columnName.length()) {
			retString = columnName.substring(startIndex);
		} else {
			retString = columnName;
		}
		
		return retString;
	}

	@Override
	protected void okPressed() {
		// The selection and the column widths must be read before super.okPressed closes the
		// dialog and disposes the table.
		setResult();
		saveColumnData_toPreference(); // same code as exit to save the preference
		// The viewer is removed from the map on both the OK path and the Cancel path.
		removeFromSearchByTypeMap(); // same code as exit, to prevent memory leak
		super.okPressed();
	}

	@Override
	protected void cancelPressed() {
		saveColumnData_toPreference(); // same code as OK pressed
		removeFromSearchByTypeMap(); // same code as OK pressed, to prevent memory leak
		super.cancelPressed();
	}

	private void removeFromSearchByTypeMap() {
		SearchByTypeMap.removeTableViewer(m_searchResultTableViewer);
	}

	private void setResult() {
		if (m_searchResultTableViewer == null) {
			return;
		}
		ISelection selection = m_searchResultTableViewer.getSelection();
		
		// An empty selection returns early and leaves the previous contents of
		// m_selectedComponents in place.
		if (selection == null || selection.isEmpty() || !(selection instanceof IStructuredSelection)) {
			return;
		}
		
		StructuredSelection structuredSelection = (StructuredSelection) selection;
		
		m_selectedComponents.clear();
		for (Iterator<?> it = structuredSelection.iterator(); it.hasNext(); ) {
			Object selectedObject = it.next();
			TCComponent selectedTCComponent = AdapterUtil.getAdapter(selectedObject, TCComponent.class);
			
			// Selected rows that do not adapt to a TCComponent are left out of the result.
			if (selectedTCComponent != null) {
				m_selectedComponents.add(selectedTCComponent);
			}
		}
	}

	public List<TCComponent> getSelectedComponents() {
		// This returns the dialog's own list, not a copy.
		return m_selectedComponents;
	}
	
	/**
	 * Inner class for holding search criteria meta-data.
	 *
	 */
	public static class SearchCriteria {
		private String m_propertyName;
		
		private String m_propertyDisplayName;
		
		private String m_userEntryPropertyName;
		
		private String m_propertyValue;

		public String getPropertyName() {
			return m_propertyName;
		}

		public void setPropertyName(String propName) {
			m_propertyName = propName;
		}

		public String getPropertyDisplayName() {
			return m_propertyDisplayName;
		}

		public void setPropertyDisplayName(String propDisplayName) {
			m_propertyDisplayName = propDisplayName;
		}
		
		public String getUserEntryPropertyName() {
			return m_userEntryPropertyName;
		}

		public void setUserEntryPropertyName(String userEntryPropertyName) {
			m_userEntryPropertyName = userEntryPropertyName;
		}

		public String getPropertyValue() {
			return m_propertyValue;
		}

		public void setPropertyValue(String propValue) {
			m_propertyValue = propValue;
		}
	}
	
	/**
	 * SearchInput class definition.  Contains all data to prompt user entry.  All values are required.
	 */
	public static class SearchInput {
		private String m_objectType;
		
		private String m_objectTypeDisplayName;
		
		private String m_queryName;
		
		private List<SearchCriteria> m_searchCriteriaList;
		
		public SearchInput(String objectType, String objectTypeDisplayName, List<SearchCriteria> searchCriteriaList) {
			super();
			
			// Every new input starts with the "General..." query, which makes search add an
			// object_type clause.
			m_queryName = GENERAL_QUERY_NAME;
			
			// A blank type, a blank display name, or a null or empty criteria list is rejected.
			if (objectType == null || objectType.trim().equals("") 
					|| objectTypeDisplayName == null || objectTypeDisplayName.trim().equals("")  
					|| searchCriteriaList == null || searchCriteriaList.isEmpty()) {
				// The exception carries no message.
				throw new IllegalArgumentException();
			}
			
			m_objectType = objectType;
			m_objectTypeDisplayName = objectTypeDisplayName;
			m_searchCriteriaList = searchCriteriaList;
		}

		public String getQueryName() {
			return m_queryName;
		}
		
		public void setQueryName(String queryName) {
			m_queryName = queryName;
		}

		public String getObjectType() {
			return m_objectType;
		}

		public String getObjectTypeDisplayName() {
			return m_objectTypeDisplayName;
		}

		public List<SearchCriteria> getSearchCriteriaList() {
			return m_searchCriteriaList;
		}
	}
}
