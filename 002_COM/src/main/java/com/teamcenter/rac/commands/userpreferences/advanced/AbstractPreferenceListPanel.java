/*
 * Builds a two-sided Swing panel for browsing and editing preferences. The left side holds a
 * search field, filter combos for category, location and protection scope, a two-column preference
 * table, create/delete/refresh/report buttons and an optional organization tree. The right side is
 * a PageBar of operation panels created by reflection from registry lists. Preferences are fetched
 * from the session's TCPreferenceService into one cached array; performSearch narrows that cache
 * by the active filters and setData refills the table. Table selection sets the create/delete
 * buttons and passes the chosen preference to every registered panel through load. Before a
 * selection, search, tab or tree change discards unsaved edits, getSavePreferenceInstance asks the
 * user, and an answer of 1 keeps the current edit.
 */
package com.teamcenter.rac.commands.userpreferences.advanced;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.organization.OrgObject;
import com.teamcenter.rac.common.organization.OrganizationTree;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.kernel.PreferenceObject;
import com.teamcenter.rac.kernel.PreferenceObject.MatchOption;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation;
import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceProtectionScope;
import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PageBar;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iButton;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.SessionService;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Subclasses must implement loadPreferencesForLocation(String) and may override the empty hooks
 * getOrgTree, loadAllPreferences, afterLoadPreferences and getPreferencesForLocation; the hooks
 * called during construction run before any subclass field initializers.
 */
public abstract class AbstractPreferenceListPanel extends JPanel {

	/**
	 * Border with rounded corners drawn as quarter arcs; the inset values double as the corner
	 * radii, so the insets returned always match the space the arcs need.
	 */
	private static class OvalBorder implements Border {

		/**
		 * Horizontal corner radius and left/right inset; createTitledOvalBorder passes 4 for both
		 * radii, overriding these defaults of 6.
		 */
		protected int leftRightInsetValue = 6;
		protected int topBottomInsetValue = 6;
		protected Color nonShadowColor = Color.gray;
		protected Color shadowColor = Color.gray;

		public OvalBorder(int leftRightInsetValue, int topBottomInsetValue) {
			this.leftRightInsetValue = leftRightInsetValue;
			this.topBottomInsetValue = topBottomInsetValue;
		}

		/**
		 * Insets are symmetric: with radii 4 and 4 each side reserves 4 pixels.
		 */
		@Override
		public Insets getBorderInsets(Component c) {
			return new Insets(topBottomInsetValue, leftRightInsetValue, topBottomInsetValue, leftRightInsetValue);
		}

		@Override
		public boolean isBorderOpaque() {
			return true;
		}

		/**
		 * Draws the top and left edges in nonShadowColor, then the bottom and right edges in
		 * shadowColor; both default to gray, so the two halves look the same unless the fields are
		 * changed.
		 */
		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
			// Width and height are reduced by one because the last pixel column and row sit at
			// x+w-1 and y+h-1; without this the right and bottom lines would be clipped.
			w--;
			h--;

			g.setColor(nonShadowColor);
			g.drawLine(x, y + h - topBottomInsetValue, x, y + topBottomInsetValue);
			// Top-left corner: the arc box is 2*radius square and the sweep runs from 180 degrees
			// clockwise by 90; for radius 4 that is an 8 by 8 box at the corner.
			g.drawArc(x, y, 2 * leftRightInsetValue, 2 * topBottomInsetValue, 180, -90);
			g.drawLine(x + leftRightInsetValue, y, x + w - leftRightInsetValue, y);
			g.drawArc(x + w - 2 * leftRightInsetValue, y, 2 * leftRightInsetValue, 2 * topBottomInsetValue, 90, -90);

			g.setColor(shadowColor);
			g.drawLine(x + w, y + topBottomInsetValue, x + w, y + h - topBottomInsetValue);
			// The bottom-right and bottom-left arcs use boxes anchored 2*radius above the reduced
			// height, mirroring the top corners.
			g.drawArc(x + w - 2 * leftRightInsetValue, y + h - 2 * topBottomInsetValue, 2 * leftRightInsetValue,
					2 * topBottomInsetValue, 0, -90);
			g.drawLine(x + leftRightInsetValue, y + h, x + w - leftRightInsetValue, y + h);
			g.drawArc(x, y + h - 2 * topBottomInsetValue, 2 * leftRightInsetValue, 2 * topBottomInsetValue, -90, -90);
		}
	}

	protected iButton searchButton;
	/**
	 * Shared by all instances because it is static: loadAllCategories overwrites it and the
	 * category combo's focus listener checks typed text against it.
	 */
	private static String[] availableCategories;
	protected iButton loadAllButton;
	protected iButton createButton;
	protected iButton deleteButton;
	protected iTextField searchTextField;
	protected JTable prefListTable;
	protected DefaultTableModel prefListTableModel;
	protected PreferencesSearchOptionsPanel optionsPanel;
	/**
	 * Explanation text built by the table selection listener for the current preference; it is
	 * reset to empty at the start of every non-adjusting selection change.
	 */
	protected String m_detailMessageText;
	/**
	 * When true, a page is holding unsaved edits, and selection, search, tab and tree changes
	 * first ask through getSavePreferenceInstance.
	 */
	protected boolean m_isSaveEnable;
	protected boolean isEditEnable;
	/**
	 * True while a new definition or instance is being created from the create button; it picks
	 * the wording of the confirmation dialog and stops an empty table selection from resetting the
	 * buttons.
	 */
	private boolean m_instanceCreationFlag = false;
	private static final Logger logger = Logger.getLogger(AbstractPreferenceListPanel.class);
	/**
	 * Index of the page shown before the latest tab click; the tab listener uses it to find the
	 * page that may hold unsaved edits and to return to it when the user cancels.
	 */
	private int m_previousIndex = 0;

	public int getPreviousIndex() {
		return m_previousIndex;
	}

	protected void setPreviousIndex(int m_previousIndex) {
		this.m_previousIndex = m_previousIndex;
	}

	public boolean isSaveEnable() {
		return m_isSaveEnable;
	}

	public void setSaveEnable(boolean m_isSaveEnable) {
		this.m_isSaveEnable = m_isSaveEnable;
	}

	public boolean isEditEnable() {
		return isEditEnable;
	}

	public void setEditEnable(boolean isEditEnable) {
		this.isEditEnable = isEditEnable;
	}

	public String getDetailMessageText() {
		return m_detailMessageText;
	}

	public void setDetailMessageText(String m_detailMessageText) {
		this.m_detailMessageText = m_detailMessageText;
	}

	protected TreeNode selectedNode = null;

	protected boolean selectGroupNode = false;

	/**
	 * Preferred width of the name column, reapplied after each setData because rebuilding the
	 * table model recreates the columns.
	 */
	private int m_defaultNameWidth = 280;

	/**
	 * Selected table rows in the order they were selected, last entry most recent; kept in step
	 * with the table by getSelectedRowsInOrder.
	 */
	protected ArrayList<Integer> rowSelections = new ArrayList<Integer>();
	protected JLabel statusLabel;
	protected JPanel searchPanel;
	/**
	 * Name and value location of the preference to reselect after the table is refilled; set by
	 * setSelectedPreference and read by setData.
	 */
	private String m_selectedPrefName;
	private TCPreferenceLocation m_selectedPrefLocation;

	protected JPanel listPanel;
	protected OrganizationTree orgTree;
	protected iComboBox categoriesComboBox;
	protected iComboBox m_locationComboBox;
	protected iComboBox m_protectionScopeCombo;

	private final TCSession m_session;
	protected PageBar pageBar;
	private boolean isOpaque = false;
	/**
	 * Created in the field initializer, so it is ready before the constructor body reads the
	 * opacity flag from it.
	 */
	protected final Registry registry = Registry.getRegistry(this);
	private TCPreferenceService m_prefService;

	/**
	 * Cache of all preferences fetched from the service; null means not loaded yet. Every filter
	 * and search in this class reads from it.
	 */
	private PreferenceObject[] m_preferenceObjects;
	protected String m_previousValueLocationString = "";
	/**
	 * Operation panels keyed by their registry KEY string; a duplicate key replaces the earlier
	 * entry in the map while its page stays in the PageBar.
	 */
	private final HashMap<String, AbstractPreferenceOperationsPanel> m_panels = new HashMap<String, AbstractPreferenceOperationsPanel>();
	private JSplitPane msplitPane;

	private PreferenceReportButton reportButton;

	private static boolean isSitePrefLocked = false;

	/**
	 * Null means unknown; initializePanel then resolves both flags from the session and leaves
	 * neither null.
	 */
	protected Boolean isSysAdmin, isGroupAdmin;
	/**
	 * Last accepted organization tree selection, restored when the user refuses to discard edits
	 * on a tree change.
	 */
	private TreePath m_previousPath;

	protected JPanel m_protectionScopePanel;
	protected JPanel m_locationPanel;

	/**
	 * Separates the PreferenceTreePanel subtype, whose location combo follows the organization
	 * tree and whose performSearch starts from the whole cache rather than a location or scope
	 * filter.
	 */
	private boolean isPreferenceTreePanel() {
		return (this instanceof PreferenceTreePanel);
	}

	public AbstractPreferenceListPanel(TCSession session) {
		this(session, null, null);
	}

	/**
	 * Passing null for either flag lets initializePanel look it up; the whole UI is built here, so
	 * overrides called by initializePanel run before subclass fields are set.
	 */
	public AbstractPreferenceListPanel(TCSession session, Boolean isSysAdmin, Boolean isGroupAdmin) {
		isOpaque = registry.getBoolean("preferencesUI.OPACITY", false);
		m_session = session;
		this.isSysAdmin = isSysAdmin;
		this.isGroupAdmin = isGroupAdmin;
		initializePanel();
	}

	/**
	 * Builds the table contents in two stages: first a base set chosen by panel kind (whole cache
	 * for tree panels, protection-scope filter on the definition page, location filter otherwise),
	 * then an intersection with the text or category search. An empty base set is shown at once
	 * and ends the search.
	 */
	public void performSearch() {
		PreferenceObject[] prefs = null;
		if (!isPreferenceTreePanel()) {
			// Which filter applies depends on the current page, which is why tab clicks swap the
			// visible location and protection-scope combos.
			if (pageBar.getCurrentComponent() instanceof PreferenceDefinitionPanel) {
				TCPreferenceProtectionScope pScope[] = new TCPreferenceProtectionScope[1];
				// The filterProtectionScope.MESSAGE placeholder means no scope filter and maps to
				// INVALID_PROTECTION_SCOPE, which the scope filter treats as unfiltered.
				if (getProtectionScopeComboBoxSelection().equals(registry.getString("filterProtectionScope.MESSAGE"))) {
					pScope[0] = TCPreferenceProtectionScope.INVALID_PROTECTION_SCOPE;
				} else {
					pScope[0] = TCPreferenceProtectionScope.fromDisplayName(getProtectionScopeComboBoxSelection());
				}
				prefs = getPreferencesForGivenProtectionScope(pScope);
				if (prefs == null || prefs.length == 0) {
					setData(prefs);
					return;
				}

			} else {
				String valueLocationString = "";
				valueLocationString = getLocationComboBoxSelection();
				TCPreferenceLocation[] location = null;
				// Likewise the filterLocation.MESSAGE placeholder maps to a single
				// INVALID_LOCATION entry, meaning no location filter.
				if (valueLocationString.equals(registry.getString("filterLocation.MESSAGE"))) {
					location = new TCPreferenceLocation[1];
					location[0] = TCPreferenceLocation.INVALID_LOCATION;
				} else {
					location = TCPreferenceService.TCPreferenceLocation.convertToLocationFromDisplayLabel(m_session,
							valueLocationString);
				}
				prefs = getPreferencesForGivenLocation(location);
				if (prefs == null || prefs.length == 0) {
					setData(prefs);
					return;
				}
			}
		} else {
			prefs = m_preferenceObjects;
		}
		// Copying into a new list lets retainAll intersect without touching the cache, because the
		// filter methods can return the cache array itself.
		ArrayList<PreferenceObject> prefsLoc = new ArrayList<>();

		if (prefs != null) {
			for (int index = 0; index < prefs.length; index++) {
				prefsLoc.add(prefs[index]);
			}
		}

		PreferenceObject[] results = null;
		boolean isFilteringOn = false;

		String category = (String) categoriesComboBox.getSelectedItem();

		// The category placeholder text becomes the wildcard "*", which disables category
		// filtering below.
		if (category.equals(registry.getString("filterCategory.MESSAGE"))) {
			category = "*";
		}

		String searchText = searchTextField.getText().trim();
		// The search field's placeholder text counts as no search text.
		String[] searchTips = getSearchTextFieldContentAndTooltip();
		if (searchText != null && searchText.equals(searchTips[0])) {
			searchText = "";
		}

		// Text search takes precedence over a category-only filter; category still narrows the
		// text search through searchPreferences.
		if (searchText != null && searchText.length() > 0) {

			int options_mode = PreferenceObject.PREFERENCE_SEARCH_KEYS;
			MatchOption match_options = MatchOption.IGNORE_CASE_AND_WORD;
			String wildCard = "";
			// The search options panel, when visible, supplies the wildcard, search keys and match
			// mode; otherwise the search uses an empty wildcard, preference keys and
			// IGNORE_CASE_AND_WORD.
			if (this.optionsPanel != null && this.optionsPanel.isVisible()) {
				wildCard = "*";
				options_mode = optionsPanel.getSelectedOptions();
				match_options = optionsPanel.getMatchOptions();
				results = searchPreferences(searchText, optionsPanel.getWildcard(), category, options_mode,
						match_options);
			} else {
				results = searchPreferences(searchText, wildCard, category, options_mode,
						MatchOption.IGNORE_CASE_AND_WORD);
			}
			isFilteringOn = true;
		} else if (!category.equals("*")) {
			results = getPreferencesForGivenCategory(category);
			isFilteringOn = true;

		}
		// Intersection example: a location filter gives 10 preferences and the text matches 3
		// across the cache, 2 of them in those 10, so 2 rows are shown. retainAll relies on
		// PreferenceObject equality.
		if (results != null && results.length != 0) {

			ArrayList<PreferenceObject> resultsList = new ArrayList<>();
			for (int index = 0; index < results.length; index++) {
				resultsList.add(results[index]);
			}
			prefsLoc.retainAll(resultsList);

		} else if (isFilteringOn) {

			prefsLoc.clear();
		}

		prefs = null;

		// An empty result is passed as null, which setData shows as the no-preferences message.
		if (!prefsLoc.isEmpty()) {
			prefs = prefsLoc.toArray(new PreferenceObject[prefsLoc.size()]);
		}
		setData(prefs);
	}

	/**
	 * The placeholder text means all categories and goes to loadAllPreferences, which is empty in
	 * this class; a category with no match leaves the table unchanged because null results are not
	 * shown.
	 */
	public void loadPreferencesForCategory(String category) {
		if (!category.equals(registry.getString("filterCategory.MESSAGE"))) {

			PreferenceObject[] results = null;
			results = getPreferencesForGivenCategory(category);

			if (results != null) {
				setData(results);
			}
		} else {
			loadAllPreferences();
		}

	}

	/**
	 * Filters the cache by the given locations and replaces the table contents, so an unmatched
	 * location empties the table.
	 */
	public void loadPreferencesForLocation(TCPreferenceLocation[] location) {
		PreferenceObject[] results = null;
		results = getPreferencesForGivenLocation(location);
		setData(results);

	}

	/**
	 * Returns the selected preferences ordered oldest-selected first, with the lead (most recently
	 * clicked) row last, or null when the table is empty or nothing is selected.
	 */
	public PreferenceObject[] getSelectedPreferences() {
		PreferenceObject[] selectedPreferences = null;
		if (prefListTable.getRowCount() > 0) {
			int[] selRows = prefListTable.getSelectedRows();
			List<Integer> selRowsList = new ArrayList<Integer>(selRows.length);
			for (int index : selRows) {
				selRowsList.add(index);
			}
			if (selRowsList.size() != 0) {
				// Moving the lead selection index to the end makes the row the user last clicked
				// the last element, which callers load into the detail panels.
				Integer lastRow = prefListTable.getSelectionModel().getLeadSelectionIndex();
				if (selRowsList.contains(lastRow)) {
					selRowsList.remove(lastRow);
					selRowsList.add(lastRow);
				}
			}

			// Repeated until rowSelections matches the selection. Example: rowSelections [2,5],
			// selection now [5,7,9]: the first pass appends 7 and 9 giving [2,5,7,9], the second
			// removes 2 giving [5,7,9].
			do {
				getSelectedRowsInOrder(selRowsList);

			} while (selRowsList.size() != rowSelections.size());

			if (rowSelections != null && rowSelections.size() > 0) {
				selectedPreferences = new PreferenceObject[rowSelections.size()];

				for (Integer index = 0; index < rowSelections.size(); index++) {
					// Column 0 holds the PreferenceObject itself, as put there by setData; the
					// table displays its string form.
					Object rowObject = prefListTable.getValueAt(rowSelections.get(index), 0);
					PreferenceObject preferenceObject = null;
					if (rowObject != null) {
						preferenceObject = (PreferenceObject) rowObject;
						selectedPreferences[index] = preferenceObject;
					}
				}
			}
		}
		return selectedPreferences;
	}

	/**
	 * Updates rowSelections incrementally: more selected rows append the new ones after the
	 * existing order, fewer rows drop the deselected ones, and an equal count replaces the list
	 * with the given order.
	 */
	public void getSelectedRowsInOrder(List<Integer> selRows) {
		if (selRows.size() > rowSelections.size()) {
			for (Integer index : selRows) {
				if (!rowSelections.contains(index)) {
					rowSelections.add(index);
				}
			}
		} else if (selRows.size() < rowSelections.size()) {
			Iterator<Integer> iter = rowSelections.iterator();
			while (iter.hasNext()) {
				int row = iter.next();
				if (!selRows.contains(row)) {
					iter.remove();
				}
			}
		} else {
			rowSelections.clear();
			rowSelections.addAll(selRows);
		}
	}

	public TCSession getTCSession() {
		return this.m_session;
	}

	public Registry getRegistry() {
		return this.registry;
	}

	public boolean isOpaqueMode() {
		return isOpaque;
	}

	public PreferenceObject[] getPreferenceObjects() {
		return this.m_preferenceObjects;
	}

	protected void setPreferenceObjects(PreferenceObject[] m_preferenceObjects) {
		this.m_preferenceObjects = m_preferenceObjects;
	}

	public void setOpaqueMode(boolean opaque_mode) {
		this.isOpaque = opaque_mode;
		setOpaque(this.isOpaque);
	}

	/**
	 * Writes the preference back into the most recently selected cell when it is a different
	 * object, then hands it and the selected row count to every registered operation panel;
	 * setData calls this with null before refilling the table.
	 */
	public void load(PreferenceObject pref) {

		if (pref != null) {
			int row = -1;
			// The most recent entry of rowSelections is preferred over getSelectedRow, which
			// returns the lowest selected index in a multiple selection.
			if (!rowSelections.isEmpty()) {
				row = rowSelections.get(rowSelections.size() - 1);
			} else {
				row = prefListTable.getSelectedRow();
			}
			int column = prefListTable.getSelectedColumn();
			if (row >= 0 && column >= 0 && pref != null) {
				// Identity comparison, so a refetched object with the same name still replaces the
				// stale one in the table.
				if (prefListTable.getValueAt(row, column) != pref) {
					prefListTable.setValueAt(pref, row, column);
				}
			}
		}

		Iterator<AbstractPreferenceOperationsPanel> iter = m_panels.values().iterator();
		while (iter.hasNext()) {
			AbstractPreferenceOperationsPanel panel = iter.next();
			panel.load(pref, prefListTable.getSelectedRowCount());
		}
	}

	/**
	 * With no cache, queues a background operation that fills it and then calls
	 * afterLoadPreferences; with a cache, reloads the current selection (or null) into the panels.
	 */
	public void loadPreferences() {

		if (m_preferenceObjects == null) {
			AbstractAIFOperation loadPrefs = new AbstractAIFOperation(registry.getString("loadingPreferences.MESSAGE")) {

				@Override
				public void executeOperation() {
					try {

						// When loadPreferenceDescriptionInCache reports true the preferences are
						// fetched again, so the cached array is the one obtained after that call.
						m_preferenceObjects = getPreferenceService().askAllPreferences();

						if (getPreferenceService().loadPreferenceDescriptionInCache()) {
							m_preferenceObjects = getPreferenceService().askAllPreferences();
						}
						// Runs on the queued operation, after the cache is set; filling the table
						// is left to this hook, which is empty here.
						afterLoadPreferences();

					} catch (TCException e) {
						logger.error(e.getLocalizedMessage(), e);
					}
				}

			};

			// Queued for later execution, so this method returns before the cache is filled.
			getTCSession().queueOperation(loadPrefs);
		} else {
			PreferenceObject[] selectedPreferences = getSelectedPreferences();
			if (selectedPreferences != null && selectedPreferences.length > 0) {
				load(selectedPreferences[0]);
			} else {
				load(null);
			}
		}
	}

	/**
	 * Clears the local and service caches and the table, then reloads; since the cache is null,
	 * loadPreferences takes its fetching branch.
	 */
	public void reloadPreferences() {

		m_preferenceObjects = null;

		getPreferenceService().clearCache();

		// Resetting the lead index keeps getSelectedPreferences from moving a row of the old
		// contents to the end.
		prefListTable.getSelectionModel().setLeadSelectionIndex(-1);
		setData(m_preferenceObjects);

		loadPreferences();
	}

	public void refreshPreferences() {

		refreshPreferences(false);
	}

	/**
	 * Drops the cache and table, refreshes the service unless the caller already did, then reloads
	 * either through the location combo (tree panel) or loadPreferences, and finally reloads
	 * categories.
	 */
	public void refreshPreferences(boolean isPrefDataAlreadyRefreshed) {
		AbstractPreferenceOperationsPanel panel = (AbstractPreferenceOperationsPanel) pageBar.getCurrentComponent();
		// An answer of 1 keeps the unsaved edit and cancels the refresh; any other answer clears
		// the edited panel and the save flag before continuing.
		if (isSaveEnable() && panel instanceof PreferenceBasePanel) {

			String editedPref = ((PreferenceBasePanel) panel).getPreferenceName();
			boolean isDef = false;
			if (panel instanceof PreferenceDefinitionPanel) {
				isDef = true;
			}
			int option = getSavePreferenceInstance(editedPref, isDef);
			if (option == 1) {
				return;
			} else {
				((PreferenceBasePanel) panel).clearAll();
				setSaveEnable(false);
			}
		}
		m_preferenceObjects = null;

		setData(null);
		try {

			// Callers that already refreshed the service pass true to skip a second refresh call.
			if (!isPrefDataAlreadyRefreshed) {
				getPreferenceService().refresh();
			}

			if (isPreferenceTreePanel()) {
				// Tree panels select the label of the chosen organization object, or the
				// allOfLoggedInUser.NAME entry when nothing is chosen in the tree.
				OrgObject selOrgObject = orgTree.getSelectedObject();
				String allOfLoggedInUser = registry.getString("allOfLoggedInUser.NAME");
				if (selOrgObject != null) {
					allOfLoggedInUser = TCPreferenceLocation.convertToDisplayedLabel(getTCSession(),
							orgTree.getSelectedObject().getComponent());
				}

				m_locationComboBox.setSelectedItem(allOfLoggedInUser);
			} else {
				loadPreferences();
			}

		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
			MessageBox.post(e);
		}
		loadAllCategories();
	}

	/**
	 * Returns matches from the cache, or null when nothing matches. When the text equals the
	 * wildcard, only the category is checked; otherwise matching is left to
	 * PreferenceObject.search with all the given arguments.
	 */
	public PreferenceObject[] searchPreferences(String text, String wildCard, String category, int mode,
			MatchOption options) {
		PreferenceObject[] results = null;
		ArrayList<PreferenceObject> list = new ArrayList<PreferenceObject>();
		if (text.equals(wildCard)) {
			if (category.equals("*")) {
				// Returns the cache array itself, not a copy, so callers must not modify the
				// result.
				return m_preferenceObjects;
			} else {
				for (int i = 0; (m_preferenceObjects != null) && (i < m_preferenceObjects.length); i++) {
					PreferenceObject pref = m_preferenceObjects[i];
					if (pref.getPreferenceCategory().equals(category)) {
						list.add(pref);
					}
				}
			}
		} else {
			for (int i = 0; (m_preferenceObjects != null) && (i < m_preferenceObjects.length); i++) {
				PreferenceObject pref = m_preferenceObjects[i];
				if (pref.search(text, wildCard, category, mode, options)) {
					list.add(pref);
				}
			}
		}
		if (!list.isEmpty()) {
			results = list.toArray(new PreferenceObject[list.size()]);
		}

		return results;
	}

	/**
	 * Exact, case-sensitive comparison of the preference category; returns null rather than an
	 * empty array when nothing matches.
	 */
	public PreferenceObject[] getPreferencesForGivenCategory(String category) {

		ArrayList<PreferenceObject> list = new ArrayList<PreferenceObject>();

		for (int index = 0; (m_preferenceObjects != null) && (index < m_preferenceObjects.length); index++) {

			PreferenceObject pref = m_preferenceObjects[index];

			if (pref.getPreferenceCategory().equals(category)) {
				list.add(pref);
			}

		}

		PreferenceObject[] results = null;
		if (!list.isEmpty()) {
			results = list.toArray(new PreferenceObject[list.size()]);
		}

		return results;
	}

	/**
	 * With no usable filter (null, empty, or INVALID_LOCATION first) returns COTS, overlay and
	 * environment values plus any value whose location is not ordered before its protection
	 * scope's search start location; otherwise returns values whose location is in the given list.
	 */
	public PreferenceObject[] getPreferencesForGivenLocation(TCPreferenceLocation[] location) {
		if (location == null || location.length == 0
				|| location[0] == TCPreferenceLocation.INVALID_LOCATION) {
			PreferenceObject[] results = null;

			ArrayList<PreferenceObject> list = new ArrayList<PreferenceObject>();

			for (int index = 0; (m_preferenceObjects != null) && (index < m_preferenceObjects.length); index++) {

				PreferenceObject pref = m_preferenceObjects[index];
				TCPreferenceLocation kind = m_preferenceObjects[index].getValueLocation();
				TCPreferenceProtectionScope pScope = m_preferenceObjects[index].getPreferenceProtectionScope();

				// Values at these three locations are kept whatever their protection scope.
				if (kind == TCPreferenceLocation.COTS_LOCATION || kind == TCPreferenceLocation.OVERLAY_LOCATION
						|| kind == TCPreferenceLocation.ENV_VARIABLE_LOCATION) {
					list.add(pref);
				} else if (kind.compareTo(pScope.findSearchStartLocation()) >= 0) {
					list.add(pref);
				}
			}

			if (!list.isEmpty()) {
				results = list.toArray(new PreferenceObject[list.size()]);
			}

			return results;

		}
		PreferenceObject[] results = null;

		ArrayList<TCPreferenceLocation> locationList = new ArrayList<TCPreferenceLocation>();
		for (int index = 0; index < location.length; index++) {
			locationList.add(location[index]);
		}

		// Reached with a non-empty array whose first entry is valid; an INVALID_LOCATION at a
		// later index returns the whole cache instead.
		if (location.length != 0 && !locationList.contains(TCPreferenceLocation.INVALID_LOCATION)) {
			ArrayList<PreferenceObject> list = new ArrayList<PreferenceObject>();
			for (int index = 0; (m_preferenceObjects != null) && (index < m_preferenceObjects.length); index++) {
				PreferenceObject pref = m_preferenceObjects[index];

				// Exact membership test on the value location; no ordering or scope check applies
				// in this branch.
				if (locationList.contains(pref.getValueLocation())) {
					list.add(pref);
				}
			}

			if (!list.isEmpty()) {
				results = list.toArray(new PreferenceObject[list.size()]);
			}

		} else {
			results = m_preferenceObjects;
		}

		return results;

	}

	/**
	 * With no usable scope filter returns values at COTS, overlay or environment locations; with
	 * scopes returns only COTS and overlay values whose protection scope is listed. Null is
	 * returned when nothing matches.
	 */
	public PreferenceObject[] getPreferencesForGivenProtectionScope(TCPreferenceProtectionScope pScope[]) {
		PreferenceObject[] results = null;
		ArrayList<PreferenceObject> list = new ArrayList<PreferenceObject>();
		if (pScope == null || pScope.length == 0
				|| pScope[0] == TCPreferenceProtectionScope.INVALID_PROTECTION_SCOPE) {

			for (int index = 0; (m_preferenceObjects != null) && (index < m_preferenceObjects.length); index++) {

				TCPreferenceLocation kind = m_preferenceObjects[index].getValueLocation();
				if (kind == TCPreferenceLocation.COTS_LOCATION || kind == TCPreferenceLocation.OVERLAY_LOCATION
						|| kind == TCPreferenceLocation.ENV_VARIABLE_LOCATION) {
					list.add(m_preferenceObjects[index]);
				}
			}
		} else {

			ArrayList<TCPreferenceProtectionScope> pScopeList = new ArrayList<TCPreferenceProtectionScope>();
			for (int index = 0; index < pScope.length; index++) {
				pScopeList.add(pScope[index]);
			}

			// Catches an INVALID_PROTECTION_SCOPE at a later index, which then behaves like no
			// filter.
			if (pScope.length == 0 || pScopeList.contains(TCPreferenceProtectionScope.INVALID_PROTECTION_SCOPE)) {

				for (int index = 0; (m_preferenceObjects != null) && (index < m_preferenceObjects.length); index++) {

					TCPreferenceLocation kind = m_preferenceObjects[index].getValueLocation();
					if (kind == TCPreferenceLocation.COTS_LOCATION || kind == TCPreferenceLocation.OVERLAY_LOCATION
							|| kind == TCPreferenceLocation.ENV_VARIABLE_LOCATION) {
						list.add(m_preferenceObjects[index]);
					}
				}
			} else {

				for (int index = 0; (m_preferenceObjects != null) && (index < m_preferenceObjects.length); index++) {

					if (pScopeList.contains(m_preferenceObjects[index].getPreferenceProtectionScope())) {

						TCPreferenceLocation kind = m_preferenceObjects[index].getValueLocation();
						// Environment-variable values are not included once a scope filter is
						// active.
						if (kind == TCPreferenceLocation.COTS_LOCATION || kind == TCPreferenceLocation.OVERLAY_LOCATION) {
							list.add(m_preferenceObjects[index]);
						}
					}
				}

			}
		}

		if (!list.isEmpty()) {
			results = list.toArray(new PreferenceObject[list.size()]);
		}

		return results;
	}

	public Border createTitledBorder(String title) {
		return new TitledBorder(BorderFactory.createEtchedBorder(), title);
	}

	/**
	 * The title argument is accepted but ignored; the border is empty.
	 */
	public Border creatEmptyBorder(String title) {
		return BorderFactory.createEmptyBorder();
	}

	/**
	 * Combines the title with the rounded OvalBorder using radius 4 on each axis.
	 */
	public Border createTitledOvalBorder(String title) {
		return new TitledBorder(new OvalBorder(4, 4), title);
	}

	/**
	 * Empty hook called when the category filter returns to its placeholder.
	 */
	protected void loadAllPreferences() {
	}

	/**
	 * Fetches categories on the calling thread, then repopulates the combo on the event thread and
	 * resets it to the placeholder; the runnable reads the static array when it runs, so the
	 * latest fetch by any instance is what appears.
	 */
	protected void loadAllCategories() {

		availableCategories = getPreferenceService().askAllCategories();
		Utilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				categoriesComboBox.removeAllItems();
				categoriesComboBox.addItems(availableCategories);
				categoriesComboBox.setSelectedItem(registry.getString("filterCategory.MESSAGE"));
				categoriesComboBox.getTextField().setForeground(Color.BLACK);
			}
		});
	}

	/**
	 * Empty hook run from the queued load operation once the cache is filled, off the event thread
	 * unless the queue says otherwise.
	 */
	protected void afterLoadPreferences() {
	}

	/**
	 * Selects and scrolls to the first row whose name matches exactly (case-sensitive);
	 * changeSelection fires the selection listener, which updates buttons and panels.
	 */
	public void makeSelectionFromPreferencesListTable(String preferenceName) {
		for (int index = 0; index < prefListTable.getRowCount(); index++) {
			if (preferenceName.equals(((PreferenceObject) prefListTable.getValueAt(index, 0)).getPreferenceName())) {
				prefListTable.changeSelection(index, 0, false, false);
				prefListTable.scrollRectToVisible(prefListTable.getCellRect(index, 0, false));
				break;
			}
		}

	}

	/**
	 * Clears the panels and the table, then adds one row per preference (object plus location
	 * label), reselects the remembered preference if it is present, and updates the status count
	 * and column width.
	 */
	protected void setData(PreferenceObject[] results) {

		this.load(null);
		prefListTableModel.getDataVector().removeAllElements();
		if (results != null) {
			Vector<String> colNames = new Vector<>(2);
			colNames.add(prefListTableModel.getColumnName(0));
			colNames.add(prefListTableModel.getColumnName(1));

			Vector<Vector<Object>> vec = new Vector<>();

			int rowToSelect = -1;
			int rowNameToSelect = -1;
			TCPreferenceLocation locationToSelect = TCPreferenceLocation.INVALID_LOCATION;

			String none_location = registry.getString("noneLocation.NAME");
			for (int i = 0; i < results.length; i++) {
				// Names ending in _NOTREALPREF are never shown; because row indexes come from
				// vec.size(), skipping them does not shift the reselection index.
				if (results[i].getPreferenceName().endsWith("_NOTREALPREF")) {
					continue;
				}
				Vector<Object> row = new Vector<>(2);
				String location = results[i].getValueLocation().displayName();
				row.addElement(results[i]);

				// A COTS or overlay value with no "Teamcenter" context values shows the
				// noneLocation.NAME label; every other value shows its location's display name.
				String[] values = results[i].getContextValues("Teamcenter");
				TCPreferenceLocation loc = results[i].getValueLocation();
				if ((values != null && values.length > 0)
						|| (loc != TCPreferenceLocation.COTS_LOCATION && loc != TCPreferenceLocation.OVERLAY_LOCATION)) {
					row.addElement(location);

				} else {
					row.addElement(none_location);
				}

				// A row matching both name and remembered location wins; otherwise the last row
				// with the matching name is used and its location becomes the remembered one.
				// Example: remembered name at overlay, rows 3 (user) and 7 (overlay) share the
				// name, so row 7 is selected.
				if (m_selectedPrefName != null && results[i].getPreferenceName().equals(m_selectedPrefName)) {

					rowNameToSelect = vec.size();
					locationToSelect = results[i].getValueLocation();

					if (m_selectedPrefLocation != null && m_selectedPrefLocation == results[i].getValueLocation()) {
						rowToSelect = vec.size();
					}

				}
				vec.addElement(row);
			}

			if (rowToSelect == -1 && rowNameToSelect != -1) {
				rowToSelect = rowNameToSelect;
				m_selectedPrefLocation = locationToSelect;
			}
			// setDataVector rebuilds the columns, which is why the name column width is reset
			// below.
			prefListTableModel.setDataVector(vec, colNames);
			// changeSelection fires the selection listener, so reselection also reloads the
			// operation panels.
			if (rowToSelect >= 0 && rowToSelect < prefListTable.getRowCount()) {
				prefListTable.changeSelection(rowToSelect, 0, false, false);
				prefListTable.scrollRectToVisible(prefListTable.getCellRect(rowToSelect, 0, false));
			}

		}
		final String text = "";

		String message;
		// The message choice uses the results array, while the count uses model rows, so skipped
		// _NOTREALPREF entries are not counted.
		if ((results == null) || (results.length == 0)) {
			message = registry.getString("noPreferencesFound.MESSAGE");
		} else {
			message = registry.getStringWithSubstitution("preferencesFound.MESSAGE",
					Integer.toString(prefListTableModel.getRowCount()));

		}
		statusLabel.setText(message);
		prefListTable.getColumnModel().getColumn(0).setPreferredWidth(m_defaultNameWidth);
		prefListTable.validate();
		prefListTable.repaint();
	}

	/**
	 * Initialize the components in this panel and set it's layout.
	 */
	private void initializePanel() {

		// Flags passed as null are resolved here: system admin from the session, group admin when
		// any group membership of the session user has its privilege flag set.
		try {

			if (isSysAdmin == null) {
				isSysAdmin = getTCSession().isUserSystemAdmin();
			}
			if (isGroupAdmin == null) {
				SessionService sService = SessionService.getService(getTCSession());
				TCComponentGroupMember[] grpMemberCompGroupCompMemberArray;
				grpMemberCompGroupCompMemberArray = sService.getGroupMembership().groupMembers;

				if (grpMemberCompGroupCompMemberArray != null && grpMemberCompGroupCompMemberArray.length > 0) {

					// The first privileged membership is enough; without one the flag stays null
					// and is set to false below.
					for (TCComponentGroupMember grpMemberComponent : grpMemberCompGroupCompMemberArray) {
						boolean privilege = grpMemberComponent.getPriv();
						if (privilege) {
							isGroupAdmin = true;
							break;
						}
					}
				}
			}
		} catch (ServiceException e) {
			isGroupAdmin = false;
		} catch (TCException e) {
			// A TCException raised before the system admin flag is known treats the user as
			// non-system-admin.
			if (isSysAdmin == null) {
				isSysAdmin = false;
			}
		}

		// Guarantees both flags are non-null before createListPanel unboxes isSysAdmin.
		if (isGroupAdmin == null) {
			isGroupAdmin = false;
		}

		// The left panel is created before the right one, so createButton exists when
		// createAdvancedOptionsPanel disables it for non-admins, while pageBar is only set by the
		// right panel; listeners built in createListPanel read pageBar only when events fire.
		msplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		msplitPane.setOpaque(isOpaqueMode());
		msplitPane.setDividerSize(5);
		msplitPane.setOneTouchExpandable(true);
		msplitPane.setContinuousLayout(true);
		msplitPane.setLeftComponent(createListPanel());
		msplitPane.setRightComponent(createAdvancedOptionsPanel());

		// Keeps the list side at least 300 by 100 when the divider is dragged.
		if (msplitPane.getLeftComponent() != null)
			msplitPane.getLeftComponent().setMinimumSize(new Dimension(300, 100));
		setLayout(new VerticalLayout(2, 2, 2, 2, 2));

		setOpaque(isOpaqueMode());
		add("unbound", msplitPane);

	}

	public JSplitPane getSplitPane() {
		return msplitPane;
	}

	/**
	 * Initialize panel where preferences can be interactively searched.
	 */
	private JPanel createListPanel() {

		// Index 0 of this array is the placeholder text and index 1 its tooltip; the listeners
		// below compare the field text against index 0.
		final String[] textFieldContentAndTooltip = getSearchTextFieldContentAndTooltip();
		// Each block is built only when its field is still null.
		if (searchPanel == null) {

			searchPanel = new JPanel(new VerticalLayout(8, 0, 0, 0, 0));
			searchPanel.setOpaque(false);

			FilterDocument doc = new FilterDocument(32);
			// The field starts showing the placeholder in gray; focus and key handlers below swap
			// it for empty black text and back.
			searchTextField = new iTextField(doc, textFieldContentAndTooltip[0], 15, -1, false, null);
			searchTextField.setForeground(Color.GRAY);
			searchTextField.setToolTipText(textFieldContentAndTooltip[1]);

			searchTextField.addFocusListener(new FocusListener() {

				@Override
				public void focusGained(FocusEvent e) {
					if (searchTextField.getText().equals(textFieldContentAndTooltip[0])) {
						searchTextField.setText("");
						searchTextField.setForeground(Color.BLACK);
					}

				}

				@Override
				public void focusLost(FocusEvent e) {

					if (searchTextField.getText().isEmpty()) {
						searchTextField.setText(textFieldContentAndTooltip[0]);
						searchTextField.setForeground(Color.GRAY);
					}
				}
			});

			// Every key release runs a full performSearch over the cache, after guarding unsaved
			// edits.
			searchTextField.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					AbstractPreferenceOperationsPanel panel = (AbstractPreferenceOperationsPanel) pageBar
							.getCurrentComponent();
					if (isSaveEnable() && panel instanceof PreferenceBasePanel) {

						String editedPref = ((PreferenceBasePanel) panel).getPreferenceName();
						boolean isDef = false;
						if (panel instanceof PreferenceDefinitionPanel) {
							isDef = true;
						}
						// Keeping the edit restores focus to the edited value field and puts the
						// placeholder back, so no search runs.
						int option = getSavePreferenceInstance(editedPref, isDef);
						if (option == 1) {
							((PreferenceBasePanel) panel).setValueFieldSelection();
							searchTextField.setText(textFieldContentAndTooltip[0]);
							return;
						} else {
							((PreferenceBasePanel) panel).clearAll();
							setSaveEnable(false);
						}
					}
					performSearch();
				}

				// A key press over the placeholder clears it first, so the typed character is not
				// appended to the placeholder text.
				@Override
				public void keyPressed(KeyEvent e) {

					if (searchTextField.getText().equals(textFieldContentAndTooltip[0])) {
						searchTextField.setText("");
					}
				}
			});

			JPanel categories = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
			categories.setOpaque(isOpaqueMode());

			// Starts empty; loadAllCategories fills it. Selecting an item reruns the search.
			categoriesComboBox = new iComboBox((Object[]) null);
			categoriesComboBox.setOpaque(isOpaqueMode());
			categoriesComboBox.getTextField().setText(registry.getString("filterCategory.MESSAGE"));
			categoriesComboBox.getTextField().setForeground(Color.BLACK);
			categoriesComboBox.getTextField().setToolTipText(registry.getString("filterCategory.MESSAGE"));
			categoriesComboBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					performSearch();
				}
			});

			categories.add("unbound.bind", categoriesComboBox);

			// Clearing the text restores the placeholder, which performSearch treats as all
			// categories.
			categoriesComboBox.getTextField().addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {

					if (categoriesComboBox.getTextField().getText().isEmpty()) {
						categoriesComboBox.getTextField().setText(registry.getString("filterCategory.MESSAGE"));
						categoriesComboBox.getTextField().setForeground(Color.BLACK);
					}
					performSearch();
				}

				@Override
				public void keyPressed(KeyEvent e) {
					if (categoriesComboBox.getTextField().getText()
							.equals(registry.getString("filterCategory.MESSAGE"))) {
						categoriesComboBox.getTextField().setText("");
						categoriesComboBox.getTextField().setForeground(Color.BLACK);
					}
				}
			});

			// On focus loss, text that is empty or not an entry of availableCategories is replaced
			// by the placeholder before searching again.
			categoriesComboBox.getTextField().addFocusListener(new FocusListener() {

				@Override
				public void focusLost(FocusEvent e) {

					boolean myObjFound = false;
					String selTypeName = (String) categoriesComboBox.getSelectedItem();
					if (availableCategories != null) {
						for (String availableCategory : availableCategories) {
							if (availableCategory.equals(selTypeName)) {
								myObjFound = true;
								break;
							}
						}
					}

					if (myObjFound && !categoriesComboBox.getTextField().getText().isEmpty()) {
						categoriesComboBox.getTextField().setForeground(Color.BLACK);
					} else {
						categoriesComboBox.getTextField().setText(registry.getString("filterCategory.MESSAGE"));
						categoriesComboBox.getTextField().setForeground(Color.BLACK);
					}
					performSearch();

				}

				@Override
				public void focusGained(FocusEvent e) {
					if (categoriesComboBox.getTextField().getText().equals(registry.getString("filterCategory.MESSAGE"))) {
						categoriesComboBox.getTextField().setText("");
						categoriesComboBox.getTextField().setForeground(Color.BLACK);
					}
				}
			});

			m_locationPanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
			m_locationPanel.setOpaque(false);
			// Single-select combo; non-tree panels list the supported location names, while tree
			// panels disable typing and get their entries from
			// resetLocationComboBoxBasedOnOrgTreeSelection.
			m_locationComboBox = new iComboBox((Object[]) null);
			m_locationComboBox.setMultipleSelect(false);
			if (!isPreferenceTreePanel()) {

				String[] tcPrefLocations = TCPreferenceService.TCPreferenceLocation
						.getOrderedSupportedDisplayNamesLocationwithId(m_session);

				for (int index = 0; index < tcPrefLocations.length; index++) {
					m_locationComboBox.addItem(tcPrefLocations[index]);
				}
				m_locationComboBox.getTextField().setText(registry.getString("filterLocation.MESSAGE"));
				m_locationComboBox.getTextField().setForeground(Color.BLACK);
			} else {
				m_locationComboBox.getTextField().setForeground(Color.BLACK);
				m_locationComboBox.getTextField().setEnabled(false);
				m_locationComboBox.getTextField().setDisabledTextColor(Color.BLACK);
			}

			m_locationComboBox.setOpaque(isOpaqueMode());
			m_locationPanel.add("unbound.bind", m_locationComboBox);

			// A chosen label goes to the abstract string version on tree panels; other panels
			// convert it to locations, show that subset, then run performSearch so text and
			// category filters apply on top.
			m_locationComboBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String location = (String) m_locationComboBox.getSelectedItem();

					if (location != null) {
						if (isPreferenceTreePanel()) {
							loadPreferencesForLocation(location);

						} else {
							TCPreferenceLocation[] valueLocation = TCPreferenceService.TCPreferenceLocation
									.convertToLocationFromDisplayLabel(m_session, location);
							loadPreferencesForLocation(valueLocation);
							performSearch();
						}

					}
				}
			});

			// Placeholder and validation listeners are added only where the combo is editable,
			// that is, on non-tree panels.
			if (!isPreferenceTreePanel()) {
				m_locationComboBox.getTextField().addKeyListener(new KeyAdapter() {
					@Override
					public void keyReleased(KeyEvent e) {

						if (m_locationComboBox.getTextField().getText().isEmpty()) {
							m_locationComboBox.getTextField().setText(registry.getString("filterLocation.MESSAGE"));
							m_locationComboBox.getTextField().setForeground(Color.BLACK);
						}
						performSearch();
					}

					@Override
					public void keyPressed(KeyEvent e) {
						if (m_locationComboBox.getTextField().getText()
								.equals(registry.getString("filterLocation.MESSAGE"))) {
							m_locationComboBox.getTextField().setText("");
							m_locationComboBox.getTextField().setForeground(Color.BLACK);
						}
					}
				});

				m_locationComboBox.getTextField().addFocusListener(new FocusListener() {

					@Override
					public void focusLost(FocusEvent e) {

						boolean myObjFound = false;
						String filterLocationText = (String) m_locationComboBox.getSelectedItem();
						// Typed text that is not a supported location name reverts to the
						// placeholder on focus loss.
						for (String location : TCPreferenceService.TCPreferenceLocation
								.getOrderedSupportedDisplayNamesLocationwithId(m_session)) {
							if (location.equals(filterLocationText)) {
								myObjFound = true;
								break;
							}
						}

						if (myObjFound && !m_locationComboBox.getTextField().getText().isEmpty()) {
							m_locationComboBox.getTextField().setForeground(Color.BLACK);
						} else {
							m_locationComboBox.getTextField().setText(registry.getString("filterLocation.MESSAGE"));
							m_locationComboBox.getTextField().setForeground(Color.BLACK);
						}
						performSearch();

					}

					@Override
					public void focusGained(FocusEvent e) {
						if (m_locationComboBox.getTextField().getText()
								.equals(registry.getString("filterLocation.MESSAGE"))) {
							m_locationComboBox.getTextField().setText("");
							m_locationComboBox.getTextField().setForeground(Color.BLACK);
						}
					}
				});
			}

			// Protection-scope filter, used by performSearch only while the definition page is
			// shown; it handles placeholder and validation like the other combos.
			m_protectionScopePanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
			m_protectionScopePanel.setOpaque(false);
			String[] protectionscopeList = TCPreferenceService.TCPreferenceProtectionScope.getOrderedSupportedDisplayNames();

			m_protectionScopeCombo = new iComboBox((Object[]) null);
			for (int i = 0; i < protectionscopeList.length; i++) {
				m_protectionScopeCombo.addItem(protectionscopeList[i]);
			}

			m_protectionScopeCombo.setOpaque(isOpaqueMode());
			m_protectionScopeCombo.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					performSearch();
				}
			});

			m_protectionScopeCombo.getTextField().setText(registry.getString("filterProtectionScope.MESSAGE"));
			m_protectionScopeCombo.getTextField().setForeground(Color.BLACK);

			m_protectionScopeCombo.getTextField().addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {

					if (m_protectionScopeCombo.getTextField().getText().isEmpty()) {
						m_protectionScopeCombo.getTextField()
								.setText(registry.getString("filterProtectionScope.MESSAGE"));
						m_protectionScopeCombo.getTextField().setForeground(Color.BLACK);
					}
					performSearch();
				}

				@Override
				public void keyPressed(KeyEvent e) {
					if (m_protectionScopeCombo.getTextField().getText()
							.equals(registry.getString("filterProtectionScope.MESSAGE"))) {
						m_protectionScopeCombo.getTextField().setText("");
						m_protectionScopeCombo.getTextField().setForeground(Color.BLACK);
					}
				}
			});

			m_protectionScopeCombo.getTextField().addFocusListener(new FocusListener() {

				@Override
				public void focusLost(FocusEvent e) {

					boolean myObjFound = false;
					String filProtectionScopeText = (String) m_protectionScopeCombo.getSelectedItem();
					for (String prot_scope : TCPreferenceService.TCPreferenceProtectionScope
							.getOrderedSupportedDisplayNames()) {
						if (prot_scope.equals(filProtectionScopeText)) {
							myObjFound = true;
							break;
						}
					}

					if (myObjFound && !m_protectionScopeCombo.getTextField().getText().isEmpty()) {
						m_protectionScopeCombo.getTextField().setForeground(Color.BLACK);
					} else {
						m_protectionScopeCombo.getTextField()
								.setText(registry.getString("filterProtectionScope.MESSAGE"));
						m_protectionScopeCombo.getTextField().setForeground(Color.BLACK);
					}
					performSearch();

				}

				@Override
				public void focusGained(FocusEvent e) {
					if (m_protectionScopeCombo.getTextField().getText()
							.equals(registry.getString("filterProtectionScope.MESSAGE"))) {
						m_protectionScopeCombo.getTextField().setText("");
						m_protectionScopeCombo.getTextField().setForeground(Color.BLACK);
					}
				}
			});

			m_protectionScopePanel.add("unbound.bind", m_protectionScopeCombo);
			searchPanel.add("unbound.bind", searchTextField);
			searchPanel.add("unbound.bind", categories);
			searchPanel.add("unbound.bind", m_locationPanel);
			searchPanel.add("unbound.bind", m_protectionScopePanel);
			// System admins start with the scope filter and others with the location filter; tab
			// clicks swap the two panels afterwards.
			if (isSysAdmin) {
				m_locationPanel.setVisible(false);
			} else {
				m_protectionScopePanel.setVisible(false);
			}

		}

		// The options panel receives this panel so it can work with the search defined here;
		// performSearch reads its settings only while it is visible.
		if (optionsPanel == null) {
			optionsPanel = new PreferencesSearchOptionsPanel(AbstractPreferenceListPanel.this);
		}

		if (listPanel == null) {

			final String[] header = new String[] { registry.getString("tableColumn1.HEADER"),
					registry.getString("tableColumn2.HEADER") };

			prefListTableModel = new DefaultTableModel(header, 0);

			// Table cells are read-only; selection alone drives the detail panels.
			prefListTable = new JTable(prefListTableModel) {
				@Override
				public boolean isCellEditable(int row, int cl) {
					return false;
				}

				// Shows the cell text as a tooltip only when it is wider than the cell, for
				// example text measuring 140 pixels in a 100 pixel cell; otherwise the default
				// tooltip applies.
				@Override
				public String getToolTipText(MouseEvent e) {
					String tip = null;
					java.awt.Point p = e.getPoint();
					int rowIndex = rowAtPoint(p);
					int colIndex = columnAtPoint(p);

					if (rowIndex >= 0 && colIndex >= 0) {
						Object currentObject = getValueAt(rowIndex, colIndex);
						if (currentObject != null) {
							Rectangle editorRect = getCellRect(rowIndex, colIndex, false);
							int timesWidth = 0;
							if (currentObject != null) {
								tip = currentObject.toString().trim();
								timesWidth = getFontMetrics(getFont()).stringWidth(tip);
							}
							if (timesWidth > editorRect.width) {
								return (tip.length() == 0) ? null : tip;
							}
						}
					}
					return super.getToolTipText(e);
				}
			};
			// Multiple intervals are allowed, which is why getSelectedPreferences keeps the
			// selection order in rowSelections.
			prefListTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

			int numColumns = prefListTable.getColumnCount();
			// Initial widths of 100 and 25; any extra column gets 60, and the name column is
			// widened again below.
			int[] columnWidths = new int[] { 100, 25 };

			TableColumnModel tcm = prefListTable.getColumnModel();
			prefListTable.getTableHeader().setReorderingAllowed(false);

			for (int index = 0; index < numColumns; index++) {
				tcm.getColumn(index).setPreferredWidth(index < columnWidths.length ? columnWidths[index] : 60);
			}

			prefListTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent lse) {
					// Intermediate events during a drag are ignored; only the final selection is
					// handled.
					if (lse.getValueIsAdjusting()) {
						return;
					}
					setDetailMessageText("");
					// A click in the location column is redirected to column 0 of the same row;
					// that change fires this listener again, and the second call does the work.
					if (prefListTable.getSelectedColumn() > 0) {
						int selected = prefListTable.getSelectedRow();
						prefListTable.clearSelection();
						prefListTable.changeSelection(selected, 0, false, false);
					} else {

						// Ordered with the most recently selected row last, which is the one
						// finally loaded into the panels.
						PreferenceObject[] selectedPreferences = getSelectedPreferences();

						final AbstractPreferenceOperationsPanel panel = (AbstractPreferenceOperationsPanel) pageBar
								.getCurrentComponent();

						boolean isDefinition = false;

						if (selectedPreferences != null && selectedPreferences.length > 0) {
							if (panel instanceof PreferenceDefinitionPanel) {
								isDefinition = true;
							}

							if (isSaveEnable()) {
								if (panel instanceof PreferenceBasePanel) {

									String editedPref = ((PreferenceBasePanel) panel).getPreferenceName();

									int option = getSavePreferenceInstance(editedPref, isDefinition);

									// Keeping the edit clears the table selection, which fires
									// this listener again with nothing selected, and returns focus
									// to the edited value.
									if (option == 1) {

										prefListTable.clearSelection();
										panel.setValueFieldSelection();
									} else {

										// Before switching away from a date preference its date
										// button is hidden and disabled.
										if (((PreferenceBasePanel) panel)
												.getPreferenceType() == TCPreferenceType.DATE_TYPE) {
											DateComponent valueDateButton_ = ((PreferenceBasePanel) panel).m_valueDateButton;
											if (valueDateButton_ != null) {
												valueDateButton_.setVisible(false);
												valueDateButton_.getDateViewModel().setEnabled(false);
											}

										}

										switchToSelectedPreference(selectedPreferences, isDefinition);
									}
								}
							} else {
								switchToSelectedPreference(selectedPreferences, isDefinition);
							}
						} else {

							// With nothing selected the buttons are reset for the current page,
							// except while a creation started from the create button is in
							// progress.
							if (panel instanceof PreferenceBasePanel && !m_instanceCreationFlag) {
								if (panel instanceof PreferenceDefinitionPanel) {

									createButton.setEnabled(true);
									createButton.setToolTipText(registry.getString("createPreferenceDefinition.TOOLTIP"));
									deleteButton.setToolTipText(registry.getString("deletePreference.TOOLTIP"));
								} else {

									createButton.setEnabled(false);
									deleteButton
											.setToolTipText(registry.getString("deletePreferenceInstance.TOOLTIP"));

								}
								deleteButton.setEnabled(false);
							}
						}
					}

				}

				// Switching discards the edit state, then sets the create and delete buttons for
				// the new selection.
				private void switchToSelectedPreference(PreferenceObject[] selectedPreferences, boolean isDefinition) {
					setSaveEnable(false);
					m_instanceCreationFlag = false;
					if (isDefinition) {

						createButton.setEnabled(true);

						// On the definition page delete is disabled as soon as any selected
						// preference is out of the box, and the loop stops there.
						for (PreferenceObject selectedPreference : selectedPreferences) {
							if (selectedPreference.isOOTBPreference()) {
								deleteButton.setEnabled(false);
								deleteButton
										.setToolTipText(registry.getString("deleteOOTBPreferenceNotAllowed.TOOLTIP"));
								break;
							}

							deleteButton.setEnabled(true);
							deleteButton.setToolTipText(registry.getString("deletePreference.TOOLTIP"));
						}

					} else {

						// For instances each selected preference updates these flags in turn; the
						// branches that refuse deletion break out for a multiple selection,
						// otherwise the values from the last preference processed remain.
						boolean isDelEnable = false;
						boolean isCreateEnable = false;
						String[] values = null;

						if (selectedPreferences != null) {

							for (PreferenceObject selectedPreference : selectedPreferences) {

								TCPreferenceProtectionScope pScope = selectedPreference.getPreferenceProtectionScope();
								TCPreferenceLocation location = selectedPreference.getValueLocation();
								values = selectedPreference.getContextValues("Teamcenter");
								// True when the preference already has an instance at the user
								// location; it blocks user-level creation below.
								boolean isDefinedAtUser = getPreferenceService()
										.isInstanceAtLocation(selectedPreference.getPreferenceName(), TCPreferenceLocation.USER_LOCATION);

								// Tree panels judge create and delete against the organization
								// object chosen in the tree; a group member counts as its user.
								if (isPreferenceTreePanel()) {
									OrgObject[] orgObjArray = orgTree.getSelectedObjects();
									TCComponent selectedComp = null;
									if (orgObjArray != null && orgObjArray.length > 0) {
										selectedComp = orgObjArray[0].getComponent();
										if (selectedComp instanceof TCComponentGroupMember) {
											try {
												selectedComp = ((TCComponentGroupMember) selectedComp).getUser();
											} catch (TCException e) {
												selectedComp = null;
											}
										}
									}
									String details = "";

									// The allOfLoggedInUser.NAME entry means the preference's own
									// value location is used to find the component.
									String selectedLocation = getLocationComboBoxSelection();
									if (selectedLocation.equalsIgnoreCase(registry.getString("allOfLoggedInUser.NAME"))) {
										selectedLocation = TCPreferenceLocation.convertToDisplayedLabel(getTCSession(),
												selectedPreference.getValueLocation());
									}

									TCComponent comp = TCPreferenceLocation
											.convertToTCComponentFromDisplayLabel(getTCSession(), selectedLocation);

									// Reference comparison: the preference's value lives on the
									// chosen organization object, so the question is deletion,
									// allowed for a user and for role or group only to system or
									// group admins.
									if ((selectedComp != null) && (comp == selectedComp)) {
										if ((selectedComp instanceof TCComponentUser)) {
											isDelEnable = true;
										} else if (selectedComp instanceof TCComponentRole
												|| selectedComp instanceof TCComponentGroup) {

											if (isSysAdmin || isGroupAdmin) {
												isDelEnable = true;
											} else if (selectedPreferences.length > 1) {

												isDelEnable = false;

												break;
											}

										} else if (selectedPreferences.length > 1) {

											isDelEnable = false;

											break;
										}

										if (isDelEnable) {
											details = registry.getString("saveButtonEnable.MESSAGE");
										} else {
											details = registry.getString("noGroupAdminPrivilege.MESSAGE");
										}

										setDetailMessageText(details);
										continue;
									} else if (selectedPreferences.length <= 1) {

										// For a single preference not stored on the chosen object,
										// creation depends on scope: a user node accepts USER
										// scope, a role node USER or ROLE, a group node USER, ROLE
										// or GROUP, and role and group nodes also need an admin.
										if ((selectedComp instanceof TCComponentUser)) {

											if (pScope == TCPreferenceProtectionScope.USER_PROTECTION_SCOPE) {
												details = registry.getString("clickNewInstance.MESSAGE");
												isCreateEnable = true;
											} else {
												details = registry
														.getStringWithSubstitution("noInstanceAllowedAtLocation.MESSAGE",
																TCPreferenceService.TCPreferenceLocation.USER_LOCATION
																		.displayName());
											}

										} else if ((selectedComp instanceof TCComponentRole)) {
											if ((pScope == TCPreferenceProtectionScope.USER_PROTECTION_SCOPE)
													|| (pScope == TCPreferenceProtectionScope.ROLE_PROTECTION_SCOPE)) {
												if (isSysAdmin || isGroupAdmin) {
													details = registry.getString("clickNewInstance.MESSAGE");
													isCreateEnable = true;
												} else {
													details = registry.getString("noGroupAdminPrivilege.MESSAGE");

												}
											} else {
												details = registry.getStringWithSubstitution(
														"noInstanceAllowedAtLocation.MESSAGE",
														TCPreferenceService.TCPreferenceLocation.ROLE_LOCATION.displayName());
											}
										} else if ((selectedComp instanceof TCComponentGroup)) {
											if ((pScope == TCPreferenceProtectionScope.USER_PROTECTION_SCOPE)
													|| (pScope == TCPreferenceProtectionScope.ROLE_PROTECTION_SCOPE)
													|| (pScope == TCPreferenceProtectionScope.GROUP_PROTECTION_SCOPE)) {
												if (isSysAdmin || isGroupAdmin) {
													details = registry.getString("clickNewInstance.MESSAGE");
													isCreateEnable = true;
												} else {
													details = registry.getString("noGroupAdminPrivilege.MESSAGE");
												}
											} else {
												details = registry.getStringWithSubstitution(
														"noInstanceAllowedAtLocation.MESSAGE",
														TCPreferenceService.TCPreferenceLocation.GROUP_LOCATION
																.displayName());
											}
										} else {
											details = registry.getString("invalidOrgTreeSelection.MESSAGE");
										}
										// Creation is withdrawn when the chosen object already has
										// an instance of the name; getPreferencesForLocation
										// returns null in this class, so the check only runs when
										// a subclass provides it.
										if (isCreateEnable) {

											PreferenceObject[] pObj = getPreferencesForLocation(selectedComp, false);
											if (pObj != null) {
												for (PreferenceObject currentPObj : pObj) {

													if (selectedPreference.getPreferenceName()
															.equals(currentPObj.getPreferenceName())) {
														isCreateEnable = false;
														details = registry.getString("instanceExist.MESSAGE");
													}

												}
											}

										}

									}

									setDetailMessageText(details);
									continue;

								}
								// Non-tree panels with USER protection scope: a value already at
								// the user location can be deleted but not created again.
								if (pScope == TCPreferenceProtectionScope.USER_PROTECTION_SCOPE) {
									if (location == TCPreferenceService.TCPreferenceLocation.USER_LOCATION) {
										isDelEnable = true;
										isCreateEnable = false;

										String createDetails = registry
												.getString("details_KO_instanceCreation.MESSAGE");
										String modifyDetails = registry
												.getString("details_OK_instanceDeletionModification.MESSAGE");
										setDetailMessageText(createDetails + "\n" + modifyDetails);
										continue;
									}
									String creationDetails = "";
									String modificationDetails = "";
									// Otherwise creation is offered only when no user-level
									// instance exists.
									if (isDefinedAtUser) {

										isCreateEnable = false;
										creationDetails = registry.getString("details_KO_instanceCreation.MESSAGE");
									} else {
										isCreateEnable = true;
										modificationDetails = registry.getString("details_OK_instanceCreation.MESSAGE");
									}

									// Deletion then depends on where the value sits: never COTS,
									// overlay only for system admins, group or role for system or
									// group admins, any other location not at all.
									if (location == TCPreferenceService.TCPreferenceLocation.COTS_LOCATION) {
										isDelEnable = false;
										if (selectedPreferences.length > 1) {

											break;
										}
										creationDetails = appendStringToNewLine(creationDetails,
												registry.getString("details_KO_COTSInstance.MESSAGE"));

									} else if (location == TCPreferenceService.TCPreferenceLocation.OVERLAY_LOCATION) {

										if (isSysAdmin) {

											isDelEnable = true;
											modificationDetails = appendStringToNewLine(modificationDetails, registry
													.getString("details_OK_overlayDeletionModification.MESSAGE"));
										} else {
											isDelEnable = false;
											if (selectedPreferences.length > 1) {

												break;
											}
										}
									} else if (location == TCPreferenceService.TCPreferenceLocation.GROUP_LOCATION
											|| location == TCPreferenceService.TCPreferenceLocation.ROLE_LOCATION) {

										if (isSysAdmin || isGroupAdmin) {
											isDelEnable = true;

										} else {
											isDelEnable = false;
											if (selectedPreferences.length > 1) {

												break;
											}
										}

									} else {
										isDelEnable = false;
										if (selectedPreferences.length > 1) {

											break;
										}
									}
									// The creation and modification texts are joined directly; one
									// of them is empty in each path that reaches here.
									setDetailMessageText(creationDetails + modificationDetails);
									continue;

								}

								// Any other protection scope forbids a user instance, and deletion
								// follows the same location rules with group or admin rights
								// deciding the remaining locations.
								setDetailMessageText(registry.getStringWithSubstitution(
										"noInstanceAllowedAtLocation.MESSAGE",
										TCPreferenceService.TCPreferenceLocation.USER_LOCATION.displayName()));
								isCreateEnable = false;
								if (location == TCPreferenceService.TCPreferenceLocation.COTS_LOCATION) {
									isDelEnable = false;
									if (selectedPreferences.length > 1) {

										break;
									}

								} else if (location == TCPreferenceService.TCPreferenceLocation.OVERLAY_LOCATION) {

									if (isSysAdmin) {
										isDelEnable = true;

									} else {
										isDelEnable = false;
										if (selectedPreferences.length > 1) {

											break;
										}
									}
								} else {

									if (isSysAdmin || isGroupAdmin) {
										isDelEnable = true;

									} else {
										isDelEnable = false;
										if (selectedPreferences.length > 1) {

											break;
										}
									}
								}

							}
						}

						// Single selection: adjust for the import page and interdependent
						// preferences, then apply the flags to the buttons with matching tooltips.
						if (selectedPreferences.length == 1) {
							// Deletion is not offered while the import page is shown.
							if (pageBar.getCurrentComponent() instanceof ImportPreferencePanel) {
								isDelEnable = false;
							}

							final AbstractPreferenceOperationsPanel currentPanel = (AbstractPreferenceOperationsPanel) pageBar
									.getCurrentComponent();
							if (currentPanel instanceof PreferenceBasePanel) {
								if (((PreferenceBasePanel) currentPanel)
										.isInterdependentPreference(selectedPreferences[0].getPreferenceName())) {
									isCreateEnable = false;
									setDetailMessageText(
											registry.getStringWithSubstitution("noInstanceAllowedForInterDependent.MESSAGE",
													selectedPreferences[0].getPreferenceName()));
								}
							}

							// Tree panels, and any case where creation is refused, set the create
							// button directly; a non-tree panel allowing creation also shows the
							// detailsPanelCreateInstance text.
							if (!isCreateEnable || isPreferenceTreePanel()) {
								if (isCreateEnable) {
									createButton.setEnabled(true);
									createButton.setToolTipText(registry.getString("createPreferenceInstance.TOOLTIP"));
									setDetailMessageText(registry.getString("clickNewInstance.MESSAGE"));
								} else {
									createButton.setEnabled(false);
									createButton.setToolTipText(registry.getString("createNotAllowed.Message"));
								}

							} else if (isCreateEnable && !isPreferenceTreePanel()) {
								createButton.setEnabled(true);
								createButton.setToolTipText(registry.getString("createPreferenceInstance.TOOLTIP"));
								setDetailMessageText(registry.getString("detailsPanelCreateInstance.MESSAGE"));
							}

							if (isDelEnable) {
								deleteButton.setEnabled(true);

								deleteButton.setToolTipText(registry.getString("deletePreferenceInstance.TOOLTIP"));

							} else {
								deleteButton.setEnabled(false);
								deleteButton.setToolTipText(registry.getString("deleteNotAllowed.MESSAGE"));
							}

							// Instance pages showing an overlay, COTS or environment value get a
							// final check that can only disable delete: overlay values with no
							// usable context value, and every COTS or environment value.
							if (!isDefinition && (selectedPreferences[0]
									.getValueLocation() == TCPreferenceService.TCPreferenceLocation.OVERLAY_LOCATION
									|| selectedPreferences[0]
											.getValueLocation() == TCPreferenceService.TCPreferenceLocation.COTS_LOCATION
									|| selectedPreferences[0]
											.getValueLocation() == TCPreferenceService.TCPreferenceLocation.ENV_VARIABLE_LOCATION)) {
								if (values == null || values.length == 0 || values[0].isEmpty()
										|| selectedPreferences[0]
												.getValueLocation() == TCPreferenceService.TCPreferenceLocation.COTS_LOCATION
										|| selectedPreferences[0]
												.getValueLocation() == TCPreferenceService.TCPreferenceLocation.ENV_VARIABLE_LOCATION) {

									deleteButton.setEnabled(false);
									deleteButton.setToolTipText(registry.getString("deleteNotAllowed.MESSAGE"));
								}

								if (selectedPreferences[0]
										.getValueLocation() == TCPreferenceService.TCPreferenceLocation.COTS_LOCATION
										|| selectedPreferences[0]
												.getValueLocation() == TCPreferenceService.TCPreferenceLocation.ENV_VARIABLE_LOCATION) {

									deleteButton.setToolTipText(registry
											.getString("deleteOOTBAndEnvPreferenceInstanceNotAllowed.TOOLTIP"));
								}
							}

						} else {
							if (!isDelEnable) {
								deleteButton.setEnabled(false);

							} else {
								deleteButton.setEnabled(true);
							}
						}
					}

					// A multiple selection disables create; when delete is also disabled its
					// tooltip explains the multiple-selection rule.
					if (selectedPreferences.length > 1 && deleteButton.isEnabled()) {
						createButton.setEnabled(false);
					} else if (selectedPreferences.length > 1) {
						createButton.setEnabled(false);
						deleteButton.setToolTipText(registry.getString("multiplePreferenceSelectionDelete.MESSAGE"));
					}

					// Loads the most recently selected preference, the last element, into every
					// operation panel.
					load(selectedPreferences[selectedPreferences.length - 1]);
				}
			});

			final JScrollPane resPane = new JScrollPane(prefListTable);
			resPane.setOpaque(isOpaqueMode());
			resPane.getViewport().setOpaque(isOpaqueMode());
			resPane.setToolTipText(registry.getString("deselect.TOOLTIP"));
			// Overrides the initial width of 100 set above with the shared default name width.
			prefListTable.getColumnModel().getColumn(0).setPreferredWidth(m_defaultNameWidth);

			JPanel statusPanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
			statusPanel.setOpaque(isOpaqueMode());
			statusLabel = new JLabel(" ");
			statusLabel.setOpaque(isOpaqueMode());
			statusPanel.add("unbound.bind", statusLabel);

			// Search controls on top, status line at the bottom and the table filling the rest.
			listPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
			listPanel.setPreferredSize(new Dimension(250, 100));
			listPanel.setBorder(createTitledOvalBorder(registry.getString("preferencesList.TITLE")));
			listPanel.setOpaque(isOpaqueMode());

			listPanel.add("top.bind", searchPanel);
			listPanel.add("bottom.bind", statusPanel);
			listPanel.add("unbound.bind", resPane);
		}

		JPanel buttonsPanel = new JPanel(new HorizontalLayout(1, 1, 1, 1, 1));
		buttonsPanel.setOpaque(false);

		JPanel insButtonPanel = new JPanel(new HorizontalLayout(5, 10, 10, 5, 5));
		insButtonPanel.setOpaque(false);
		createButton = new iButton();
		createButton.setOpaque(false);
		createButton.setMargin(new Insets(0, 0, 0, 0));
		// Starts creation on the current page: definition or instance creation, with delete
		// disabled and the table selection cleared.
		createButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AbstractPreferenceOperationsPanel panel = (AbstractPreferenceOperationsPanel) pageBar.getCurrentComponent();
				if (panel instanceof PreferenceDefinitionPanel) {
					((PreferenceDefinitionPanel) panel).enableDefinitionCreation();
					createButton.setEnabled(false);
					// The creation flag is set before clearSelection, so the empty-selection event
					// does not reset the buttons.
					m_instanceCreationFlag = true;
					if (deleteButton != null) {
						deleteButton.setEnabled(false);
						deleteButton.setToolTipText(registry.getString("deletePreference.TOOLTIP"));
					}
					if (prefListTable != null) {
						prefListTable.clearSelection();
					}
				} else if (panel instanceof PreferenceDetailsPanel) {
					((PreferenceDetailsPanel) panel).enableInstanceCreation();
					createButton.setEnabled(false);
					if (deleteButton != null) {
						deleteButton.setEnabled(false);
						deleteButton.setToolTipText(registry.getString("deletePreferenceInstance.TOOLTIP"));
					}
					if (prefListTable != null) {
						m_instanceCreationFlag = true;
						prefListTable.clearSelection();
					}
				}
			}
		});
		insButtonPanel.add("left.top", createButton);

		// Icon and tooltip show definition creation for system admins outside the tree panel and
		// instance creation otherwise; tab clicks change them later.
		if (isSysAdmin != null && isSysAdmin && !isPreferenceTreePanel()) {
			createButton.setIcon(registry.getImageIcon("create.ICON"));

			createButton.setToolTipText(registry.getString("createPreferenceDefinition.TOOLTIP"));
		} else {
			createButton.setIcon(registry.getImageIcon("createInstance.ICON"));

			createButton.setToolTipText(registry.getString("createPreferenceInstance.TOOLTIP"));
		}

		deleteButton = new iButton(registry.getImageIcon("delete.ICON"));
		deleteButton.setOpaque(false);
		deleteButton.setMargin(new Insets(0, 0, 0, 0));
		// Delete is handed to the current page; a successful delete leaves the button disabled.
		deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				final AbstractPreferenceOperationsPanel panel = (AbstractPreferenceOperationsPanel) pageBar
						.getCurrentComponent();
				if (panel instanceof PreferenceDefinitionPanel) {
					boolean isDeleted = ((PreferenceDefinitionPanel) panel).deleteDefinition();
					deleteButton.setEnabled(!isDeleted);

				} else if (panel instanceof PreferenceDetailsPanel) {
					boolean isDeleted = ((PreferenceDetailsPanel) panel).deleteInstance();
					deleteButton.setEnabled(!isDeleted);
				}
			}
		});
		// Delete starts disabled until a selection enables it.
		deleteButton.setEnabled(false);
		if (!isPreferenceTreePanel()) {
			deleteButton.setToolTipText(registry.getString("deletePreference.TOOLTIP"));
		} else {
			deleteButton.setToolTipText(registry.getString("deletePreferenceInstance.TOOLTIP"));
		}
		insButtonPanel.add("left.top", deleteButton);

		JPanel refreshButtonPanel = new JPanel(new HorizontalLayout(5, 15, 10, 5, 5));
		refreshButtonPanel.setOpaque(false);
		iButton refreshButton = new iButton(registry.getImageIcon("refresh.ICON"));
		refreshButton.setOpaque(false);
		refreshButton.setMargin(new Insets(0, 0, 0, 0));
		refreshButton.setToolTipText(registry.getString("refresh.TOOLTIP"));
		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshPreferences();

			}
		});
		refreshButton.setEnabled(true);
		refreshButtonPanel.add("left.bind", refreshButton);

		JPanel reportPanel = new JPanel(new HorizontalLayout(5, 25, 15, 5, 5));
		reportPanel.setOpaque(false);
		// Report button for this session; subclasses can hide it through
		// setReportButtonVisibility.
		reportButton = new PreferenceReportButton(getTCSession());
		reportButton.setOpaque(false);
		reportButton.setMargin(new Insets(0, 0, 0, 0));

		reportPanel.add("left.bind", reportButton);

		// Hook that may set orgTree; when it stays null no tree is shown and no tree listener is
		// registered.
		getOrgTree();

		JScrollPane scrollPane = null;
		if (orgTree != null) {
			scrollPane = new JScrollPane(orgTree);
			scrollPane.setPreferredSize(new Dimension(80, 120));
			EventHandler mtEvent = new EventHandler();
			orgTree.addTreeSelectionListener(mtEvent);
		}

		buttonsPanel.add("left.bind", insButtonPanel);
		buttonsPanel.add("left.bind", new JSeparator(SwingConstants.VERTICAL));
		buttonsPanel.add("left.bind", refreshButtonPanel);
		buttonsPanel.add("left.bind", new JSeparator(SwingConstants.VERTICAL));
		buttonsPanel.add("left.bind", reportPanel);

		// Stacks buttons, the optional tree, the search options and the list, with the list taking
		// the remaining height.
		JPanel mPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
		mPanel.setOpaque(isOpaqueMode());
		mPanel.add("top.bind", buttonsPanel);

		if (scrollPane != null) {
			mPanel.add("top.bind", scrollPane);
		}

		mPanel.add("top.bind", optionsPanel);
		mPanel.add("unbound.bind", listPanel);
		return mPanel;
	}

	/**
	 * Subclasses can override to change the search placeholder and tooltip; performSearch compares
	 * the field text with index 0.
	 */
	protected String[] getSearchTextFieldContentAndTooltip() {
		String[] textFieldContentAndTooltip = new String[2];
		textFieldContentAndTooltip[0] = registry.getString("searchTextInPrefName.NAME");
		textFieldContentAndTooltip[1] = registry.getString("searchTextInPrefName.TOOLTIP");
		return textFieldContentAndTooltip;
	}

	/**
	 * Case-insensitive match on the name, first matching row only; does nothing when absent and
	 * does not scroll.
	 */
	public void setSelectionForPreference(String prefName) {
		int x = -1;
		for (int index = 0; index < prefListTable.getRowCount(); index++) {
			if (((PreferenceObject) prefListTable.getValueAt(index, 0)).getPreferenceName().equalsIgnoreCase(prefName)) {
				x = index;
				break;
			}
		}
		if (x >= 0) {
			prefListTable.changeSelection(x, 0, false, false);
		}
	}

	/**
	 * Called with the chosen location label when a tree panel's location combo changes.
	 */
	protected abstract void loadPreferencesForLocation(String location);

	protected void setReportButtonVisibility(boolean visibility) {
		reportButton.setVisible(visibility);
	}

	/**
	 * Reacts to organization tree selection by passing the chosen user, role or group to every
	 * operation panel and rebuilding the location combo.
	 */
	private class EventHandler extends MouseAdapter implements TreeSelectionListener {

		@Override
		public void valueChanged(TreeSelectionEvent event) {
			try {
				OrgObject[] selectedObjects = orgTree.getSelectedObjects();
				AbstractPreferenceOperationsPanel panel = (AbstractPreferenceOperationsPanel) pageBar
						.getCurrentComponent();
				// Only the details page is guarded here; keeping the edit restores the previous
				// tree path and stops.
				if (isSaveEnable() && panel instanceof PreferenceDetailsPanel) {
					String editedPref = ((PreferenceBasePanel) panel).getPreferenceName();
					int option = getSavePreferenceInstance(editedPref, false);

					if (option == 1) {
						orgTree.setSelectionPath(m_previousPath);
						return;
					} else {
						((PreferenceDetailsPanel) panel).clearAll();
					}
				}
				// Whatever page is current, the save flag is cleared once the change is accepted.
				setSaveEnable(false);
				// An empty tree selection disables both buttons and passes -1 and null to the
				// panels.
				if (selectedObjects == null || selectedObjects.length < 1) {
					createButton.setEnabled(false);
					deleteButton.setEnabled(false);

					for (AbstractPreferenceOperationsPanel tmp_panel : m_panels.values()) {
						tmp_panel.setNonSessionInfo(-1, null);

						if (tmp_panel instanceof ImportPreferencePanel) {
							((ImportPreferencePanel) tmp_panel).resetImportLocationComboBoxBasedOnOrgTreeSelection(null);
						}
					}
					resetLocationComboBoxBasedOnOrgTreeSelection();
				} else {
					TCComponent orgComponent = selectedObjects[0].getComponent();
					int selectedObjectTag = 0;

					// 1 = member (as its user), 2 = role, 3 = group
					if (orgComponent instanceof TCComponentGroupMember) {
						orgComponent = ((TCComponentGroupMember) orgComponent).getUser();
						selectedObjectTag = 1;
					} else if (orgComponent instanceof TCComponentRole) {
						selectedObjectTag = 2;
					} else if (orgComponent instanceof TCComponentGroup) {
						selectedObjectTag = 3;
					} else {
						// Any other selected object type is ignored, and the previous path is not
						// updated.
						return;
					}

					for (AbstractPreferenceOperationsPanel tmp_panel : m_panels.values()) {

						tmp_panel.setNonSessionInfo(selectedObjectTag, orgComponent);

						if (tmp_panel instanceof ImportPreferencePanel) {
							((ImportPreferencePanel) tmp_panel)
									.resetImportLocationComboBoxBasedOnOrgTreeSelection(selectedObjects);
						}

					}
					resetLocationComboBoxBasedOnOrgTreeSelection();

				}
				// Recorded last, after the panels and combo are updated, so a later cancel returns
				// to the last accepted selection.
				m_previousPath = orgTree.getSelectionPath();
			} catch (Exception exp) {

				MessageBox.post(exp);
			}
		}
	}

	/**
	 * Rebuilds the tree panel's location combo from the selected tree path, adds the overlay entry
	 * and the allOfLoggedInUser.NAME entry, and picks the entry to show.
	 */
	protected void resetLocationComboBoxBasedOnOrgTreeSelection() {
		// The previous label and selected preference name are read before the combo is cleared,
		// because clearing loses them.
		String prevSelectedLocation = getLocationComboBoxSelection();
		boolean isIOKAtLocation = true;
		String elementInfoBeforeFilter_selectedElement = "";
		int selectedRow = prefListTable.getSelectedRow();

		if (selectedRow > -1 && prefListTableModel.getRowCount() > selectedRow) {
			elementInfoBeforeFilter_selectedElement = ((PreferenceObject) prefListTable.getValueAt(selectedRow, 0))
					.getPreferenceName();
		}

		OrgObject selectedOrgObj = orgTree.getSelectedObject();

		String currentSessionLocation = registry.getString("allOfLoggedInUser.NAME");

		// By default the allOfLoggedInUser.NAME entry is chosen; the selected object's own label
		// is used instead when a label was previously shown.
		if (selectedOrgObj != null && !prevSelectedLocation.isEmpty()) {
			currentSessionLocation = TCPreferenceLocation
					.convertToDisplayedLabel(getTCSession(),
							selectedOrgObj.getComponent());
		}

		m_locationComboBox.removeAllItems();

		if (orgTree.getSelectionPath() != null) {
			Object[] objs = orgTree.getSelectionPath().getPath();
			if (objs.length > 1) {

				// Walks from the selected node up to index 1 and skips the root at index 0, so the
				// most specific object is listed first; nodes with no label are left out.
				for (int i = objs.length - 1; i > 0; --i) {
					if (orgTree.getOrgObject((TCTreeNode) objs[i]) != null) {
						String location = TCPreferenceLocation.convertToDisplayedLabel(getTCSession(),
								orgTree.getOrgObject((TCTreeNode) objs[i]).getComponent());
						if (!location.equals("")) {
							m_locationComboBox.addItem(location);
							// The flag depends only on the previous label: text containing Group,
							// User or Role, or empty text, lets the combo move to the new object;
							// other text keeps the previous label.
							if (prevSelectedLocation.contains("Group") || prevSelectedLocation.contains("User")
									|| prevSelectedLocation.contains("Role") || prevSelectedLocation.isEmpty()) {
								isIOKAtLocation = true;
							} else {
								isIOKAtLocation = false;
							}
						}
					}
				}
			}
		}
		m_locationComboBox
				.addItem(TCPreferenceLocation.convertToDisplayedLabel(getTCSession(),
						TCPreferenceService.TCPreferenceLocation.OVERLAY_LOCATION));
		m_locationComboBox.addItem(registry.getString("allOfLoggedInUser.NAME"));

		// When the previous label is kept and a row was selected, that preference is selected
		// again by name after the combo change.
		if (isIOKAtLocation) {
			m_locationComboBox.setSelectedItem(currentSessionLocation);
		} else if (selectedRow > -1 && !isIOKAtLocation) {
			m_locationComboBox.setSelectedItem(prevSelectedLocation);

			prefListTable.clearSelection();
			makeSelectionFromPreferencesListTable(elementInfoBeforeFilter_selectedElement);

		} else {
			m_locationComboBox.setSelectedItem(prevSelectedLocation);
		}

	}

	/**
	 * Empty hook that subclasses use to set orgTree before the list panel is assembled.
	 */
	protected void getOrgTree() {
	}

	/**
	 * Fetched from the session on first use and reused afterwards.
	 */
	protected TCPreferenceService getPreferenceService() {
		if (m_prefService == null) {
			m_prefService = getTCSession().getPreferenceService();
		}
		return m_prefService;
	}

	/**
	 * Create tabbed panel
	 */
	protected JPanel createAdvancedOptionsPanel() {
		// Builds the PageBar pages from a registry list chosen by admin status; each entry names a
		// KEY, a PANEL class created with this panel as the only argument, and a NAME used as the
		// tab label.
		JPanel tabPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
		tabPanel.setOpaque(isOpaqueMode());
		String[] ops;
		JPanel pagesHolder = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
		pagesHolder.setOpaque(isOpaqueMode());
		pageBar = new PageBar();
		if (isSysAdmin != null && isSysAdmin) {
			ops = registry.getStringArray("preferenceOperationsAdmin.LIST");
		} else {
			ops = registry.getStringArray("preferenceOperations.LIST");
			if (createButton != null) {
				createButton.setEnabled(false);
			}

		}
		for (int index = 0; (ops != null) && (index < ops.length); index++) {
			String key = registry.getString(ops[index] + ".KEY");
			String pageName = null, panelClassName = registry.getString(ops[index] + ".PANEL");

			// A failure is logged and that page is skipped; a failure after addPanel leaves the
			// panel in the map.
			try {
				AbstractPreferenceOperationsPanel panel;
				pageName = registry.getString(ops[index] + ".NAME");
				panel = (AbstractPreferenceOperationsPanel) Instancer.newInstanceEx(panelClassName,
						new Object[] { this });

				addPanel(key, panel);
				pagesHolder.add("unbound", panel);

				JLabel tab = pageBar.addPage(pageName, panel);

				if (tab != null) {

					// Tab click: guard edits on the previously shown page, record the new page,
					// then set the filters, buttons and selection to suit it.
					tab.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent e) {
							// The selection is read before performSearch refills the table, so it
							// can be restored afterwards.
							PreferenceObject[] selectedPreferences = getSelectedPreferences();
							final AbstractPreferenceOperationsPanel panelTemp = (AbstractPreferenceOperationsPanel) pageBar
									.getCurrentComponent();
							
							final int currentPage = pageBar.getCurrentPage();
						final	AbstractPreferenceOperationsPanel compAt = (AbstractPreferenceOperationsPanel) pageBar
									.getCompAt(getPreviousIndex());
							if (isSaveEnable() && compAt instanceof PreferenceBasePanel) {

								String editedPref = ((PreferenceBasePanel) compAt).getPreferenceName();
 								boolean isDef = false;
								if (compAt instanceof PreferenceDefinitionPanel) {
									isDef = true;
								}
								int option = getSavePreferenceInstance(editedPref, isDef);
								// Keeping the edit switches back to the previous page and leaves
								// everything else unchanged.
								if (option == 1) {
									pageBar.setActivePage(getPreviousIndex());
									return;
								} else{
									
									setSaveEnable(false);
								}
							}
							setPreviousIndex(currentPage);
							// Definition page: show the scope filter, search again, and reselect
							// the first previously selected preference at the overlay location,
							// which also accepts its COTS value.
							if (panelTemp instanceof PreferenceDefinitionPanel && createButton != null) {
								createButton.setIcon(registry.getImageIcon("create.ICON"));
								createButton
										.setToolTipText(registry.getString("createPreferenceDefinition.TOOLTIP"));
								createButton.setEnabled(true);
								m_locationPanel.setVisible(false);
								m_protectionScopePanel.setVisible(true);
								performSearch();

								if (selectedPreferences != null && selectedPreferences[0] != null) {

									setSelectedPreference(selectedPreferences[0].getPreferenceName(),
											TCPreferenceLocation.OVERLAY_LOCATION);

								} else {
									try {

										((PreferenceBasePanel) panelTemp).disableDefinitionCreation();
										deleteButton.setEnabled(false);
										deleteButton.setToolTipText(registry.getString("deletePreference.TOOLTIP"));
									} catch (TCException tce) {
										logger.error(tce.getLocalizedMessage(), tce);
									}

								}

							} else if (panelTemp instanceof PreferenceDetailsPanel && createButton != null) {

								performSearch();
								m_locationPanel.setVisible(true);
								m_protectionScopePanel.setVisible(false);
								createButton.setIcon(registry.getImageIcon("createInstance.ICON"));
								createButton.setToolTipText(registry.getString("createPreferenceInstance.TOOLTIP"));

								if (selectedPreferences != null && selectedPreferences[0] != null) {

									if (isPreferenceTreePanel()) {
										makeSelectionFromPreferencesListTable(selectedPreferences[0].getPreferenceName());
									} else {
										setSelectedPreference(selectedPreferences[0].getPreferenceName(),
												TCPreferenceLocation.INVALID_LOCATION);
									}
								} else {

									try {

										((PreferenceBasePanel) panelTemp).disableDefinitionCreation();
										createButton.setEnabled(false);
										deleteButton.setEnabled(false);
										deleteButton.setToolTipText(
												registry.getString("deletePreferenceInstance.TOOLTIP"));
									} catch (TCException tce) {
										logger.error(tce.getLocalizedMessage(), tce);
									}
								}

							} else {

								// Any other page offers neither create nor delete.
								if (createButton != null) {
									createButton.setEnabled(false);
								}
								if (deleteButton != null) {

									deleteButton.setEnabled(false);

								}
							}

						}
					});

				}

			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		tabPanel.add("top.bind", pageBar);
		tabPanel.add("top.bind", new Separator());
		tabPanel.add("unbound.bind", pagesHolder);
		return tabPanel;
	}

	/**
	 * A later panel with the same key replaces the earlier one in the map.
	 */
	protected void addPanel(String key, AbstractPreferenceOperationsPanel panel) {
		m_panels.put(key, panel);
	}

	protected void setPageVisibility(int index, boolean visibility) {
		pageBar.setPageVisible(index, visibility);
	}

	/**
	 * Selects the combo entry whose label matches the given component; failures are shown in a
	 * message box.
	 */
	protected void setNonSessionPreferences(TCComponent locationComponent) {
		try {
			if (locationComponent != null) {

				m_locationComboBox.setSelectedItem(
						TCPreferenceService.TCPreferenceLocation.convertToDisplayedLabel(getTCSession(), locationComponent));
			}
		} catch (Exception exception) {
			MessageBox.post(exception);
		}
	}

	/**
	 * Hook returning null here, which turns off the existing-instance check in the tree branch of
	 * the selection listener.
	 */
	protected PreferenceObject[] getPreferencesForLocation(TCComponent object, boolean flag) {
		return null;
	}

	/**
	 * Refetches all preferences on a queued operation, finds the first one with the given name at
	 * a matching location, remembers it for setData, then on the event thread loads it and reruns
	 * performSearch so setData reselects it.
	 */
	public void setSelectedPreference(String preferenceName, TCPreferenceLocation valueLocation) {

		AbstractAIFOperation loadPrefs = new AbstractAIFOperation(registry.getString("loadingPreferences.MESSAGE")) {

			@Override
			public void executeOperation() {
				try {

					m_preferenceObjects = getPreferenceService().askAllPreferences();

					PreferenceObject pref = null;

					for (int i = 0; i < m_preferenceObjects.length; i++) {

						if (preferenceName.equals(m_preferenceObjects[i].getPreferenceName())) {

							// INVALID_LOCATION accepts the first value with the name;
							// OVERLAY_LOCATION also accepts a COTS value, as the definition tab
							// relies on.
							if (valueLocation == TCPreferenceLocation.INVALID_LOCATION) {
								pref = m_preferenceObjects[i];
								break;
							} else if (m_preferenceObjects[i].getValueLocation() == valueLocation) {
								pref = m_preferenceObjects[i];
								break;
							} else if ((valueLocation == TCPreferenceLocation.OVERLAY_LOCATION) && (m_preferenceObjects[i]
									.getValueLocation() == TCPreferenceService.TCPreferenceLocation.COTS_LOCATION)) {
								pref = m_preferenceObjects[i];
								break;
							}
						}
					}

					m_selectedPrefName = preferenceName;

					// An empty name clears the remembered location; a name that was not found
					// keeps the previous location.
					if (m_selectedPrefName.isEmpty()) {
						m_selectedPrefLocation = null;
					} else {

						if (pref != null) {
							m_selectedPrefLocation = pref.getValueLocation();
						}

					}
					final PreferenceObject selectedPref = pref;
					Utilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							load(selectedPref);

							performSearch();
						}
					});
				} catch (TCException e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			}

		};

		getTCSession().queueOperation(loadPrefs);
	}

	/**
	 * Enables creation with a tooltip for the current page: definition on the definition page,
	 * instance elsewhere.
	 */
	public void enableCreateButton() {
		createButton.setEnabled(true);
		final AbstractPreferenceOperationsPanel panel = (AbstractPreferenceOperationsPanel) pageBar
				.getCurrentComponent();
		if (panel instanceof PreferenceDefinitionPanel) {
			createButton.setToolTipText(registry.getString("createPreferenceDefinition.TOOLTIP"));
		} else {
			createButton.setToolTipText(registry.getString("createPreferenceInstance.TOOLTIP"));
		}

	}

	public String getLocationComboBoxSelection() {
		return (String) m_locationComboBox.getSelectedItem();
	}

	public String getProtectionScopeComboBoxSelection() {
		return (String) m_protectionScopeCombo.getSelectedItem();
	}

	/**
	 * Adds a newline only between parts: "" plus "B" gives "B", "A" plus "B" gives "A\nB".
	 */
	public static String appendStringToNewLine(String currentString, String newString) {
		if (currentString.length() > 0) {
			currentString += "\n";
		}
		currentString += newString;

		return currentString;

	}

	/**
	 * Chooses the title and message from whether a definition or instance is edited and whether it
	 * is being created, shows the dialog with ok.NAME and cancel.NAME labels, and returns its
	 * answer; callers treat 1 as keeping the edit.
	 */
	protected int getSavePreferenceInstance(String preferenceName, boolean isDefinition) {
		String title = "";
		String message = "";

		if (isDefinition) {
			if (m_instanceCreationFlag) {
				title = registry.getString("cancelDefinitionCreation.TITLE");
				message = registry.getStringWithSubstitution("cancelDefinitionCreation.MESSAGE", preferenceName);
			} else {
				title = registry.getString("cancelEditDefinition.TITLE");
				message = registry.getStringWithSubstitution("cancelEditDefinition.MESSAGE", preferenceName);
			}
		} else {
			if (!m_instanceCreationFlag) {

				title = registry.getString("cancelPreferenceModification.TITLE");
				message = registry.getStringWithSubstitution("cancelPreferenceModification.MESSAGE", preferenceName);
			} else {
				title = registry.getString("cancelInstanceCreation.TITLE");
				message = registry.getStringWithSubstitution("cancelInstanceCreation.MESSAGE", preferenceName);
			}
		}

		Frame frame = AIFUtility.getActiveDesktop().getFrame();
		ConfirmationDialog confirmDlg = new ConfirmationDialog(frame, title, message, false, null, null, null);
		confirmDlg.setYesButtonText(registry.getString("ok.NAME"));
		confirmDlg.setNoButtonText(registry.getString("cancel.NAME"));
		confirmDlg.setVisible(true);

		return confirmDlg.getAnswer();
	}

	/**
	 * Every page in the PageBar is cast to AbstractPreferenceOperationsPanel and asked to drop its
	 * listeners.
	 */
	public void removeAllListeners() {
		for (int i = 0; i < pageBar.getPageSize(); i++) {

			((AbstractPreferenceOperationsPanel) pageBar.getCompAt(i)).removeAllListeners();
		}
	}
}
