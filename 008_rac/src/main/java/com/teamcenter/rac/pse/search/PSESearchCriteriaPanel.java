package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AbstractRACUtilPlugin;
import com.teamcenter.rac.explorer.banner.SearchBanner;
import com.teamcenter.rac.explorer.common.AbstractOptionPanel;
import com.teamcenter.rac.find.OccurrenceNotesQuery;
import com.teamcenter.rac.find.QueryFormPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppearanceAttrMappingType;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentSearchResult;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The PSESearchCriteriaPanel is the Swing panel that displays the search criteria options (item attributes,
 * in-class (Family) attributes, and proximity filters.) The user may configure the search options via this
 * panel and execute PSE searches.
 * <P>
 */
@SuppressWarnings("serial")
public class PSESearchCriteriaPanel extends JPanel implements PropertyChangeListener, InterfaceSignalOnClose,
        InterfaceQSearchResultListener, ISelectionProvider, ISearchCriteriaListener {

    private transient static final Logger logger = Logger.getLogger(PSESearchCriteriaPanel.class);

    static {
        // The level is raised to DEBUG only when debug output is not already on and the Debug
        // switch for this class is set.
        if (logger.isDebugEnabled()) {
            // Nothing to do for now
        } else if (Debug.isOn("PSESearchCriteriaPanel")) {
            logger.setLevel(Level.DEBUG);
        }
    }

    AbstractBOMLineViewerApplication viewerApp;

    /**
     * The active TC session
     */
    protected TCSession session;

    /**
     * This is a cached pointer to the active Registry instance that stores localized resources
     */
    protected Registry registry;

    /**
     * The display field for displaying user specified item attributes
     */
    protected JTextField itemAttributesTextField;

    /**
     * The display field for displaying user specified Family (in-class) attributes
     */
    protected JTextField familyAttributesTextField;

    /**
     * The display field for displaying user specified Occurrence Notes
     */
    protected JTextField occurrenceNotesTextField;

    /**
     * The display field for displaying user specified proximity filters
     */
    protected JTextField proximityFilterTextField;

    /**
     * The display field for displaying user specified Form Attribute Search Criteria
     */
    protected JTextField formAttributesTextField = null;

    /**
     * The button to bring up the Family (in-class) attributes dialog
     */
    protected JButton familyAttributesButton;

    /**
     * The button to bring up the item attributes dialog
     */
    protected JButton itemAttributesButton;

    /**
     * The button to bring up the occurrence Notes dialog
     */
    protected JButton occurrenceNotesButton;

    /**
     * The button to bring up the Proximity Filter dialog
     */
    protected JButton proximityFilterButton;

    /**
     * The checkbox to indicate whether only the currently viewed revision is to be searched, or whether the whole
     * history of a structure is to be searched
     */
    protected JCheckBox allHistoryToggle = null;

    /**
     * The button to bring up the Form Attribute Search dialog
     */
    protected JButton formAttributesButton = null;

    /**
     * The dialog for specifying item attributes
     */
    PSEItemAttributeDialog itemAttributesDialog;

    /**
     * The dialog for specifying occurrence notes
     */
    PSEOccurrenceNotesDialog occurrenceNotesDialog;

    /**
     * The dialog for specifying occurrence notes for QSearch
     */
    PSEQSearchOccurrenceNotesDialog pseQSearchOccurrenceNotesDialog;

    /**
     * The button that executes the search
     */
    protected JButton searchButton;

    /**
     * The button that clears out everything that has been set in the fields
     */
    protected JButton clearAllButton;

    /**
     * The dialog for specifying in-class (Family) attribute search criteria
     */
    protected PSEInClassAttributeDialog inClassAttributeDialog;

    /**
     * The Form Attribute Search dialog for specifying search criteria based on Form Attributes
     */
    protected FormAttributeSearchCriteriaDialog fascDialog = null;

    protected PSESearchInClassElement[] inClassViewNames;

    protected ICSProperty[] inClassProperties;

    protected String[] itemAttributeNames;

    protected String[] itemAttributeValues;

    protected String[] definedMappedAttributes;

    protected SpatialCriteriaDialog spatialDialog;

    /**
     * The label for the item name or item attribute text field
     */
    protected JLabel itemAttributesLabel;

    /**
     * The label for the Family (in-class) attributes text field
     */
    protected JLabel familyAttributesLabel;

    /**
     * The label for the occurrence notes text field
     */
    protected JLabel occurrenceNotesLabel;

    /**
     * The label for the proximity filter text field
     */
    protected JLabel proximityFilterLabel;

    /**
     * The label that displays text describing the Form Attribute Search Criteria text field
     */
    protected JLabel formAttributesLabel = null;

    /**
     * The Q-Search engine, or the appearance search engine if QSearch is not enabled, that performs the actual search
     */
    protected transient PSESearchEngineInterface searchEngine;

    protected SearchBanner banner;

    private SpatialFilterDialog m_spatialFilterDlg = null;

    protected String[] conditionStrings = new String[] { ">", "<", "=" };

    /**
     * The flag to denote whether we are setting the search box to an item name
     */
    protected boolean itemNameSearchMode = true;

    protected FocusListener nonEditableCaretListener = new NonEditableFocusListener();

    protected ActionListener searchListener;

    /**
     * The listeners for searches
     */
    protected List<PSESearchResultListener> searchResultListeners;

    private boolean qSearchEnabled = true;

    protected String[] m_internalOccurrenceNotesNames;

    /**
     * variables used for configuring VOO spatial search
     */
    private boolean isVOOEnabled;

    protected HashMap<String, String> m_noteTypeNamesInfo = new HashMap<String, String>();
    private JLabel scopeLabel;
    private JTextField scopeTextField;
    private JButton scopeButton;
    private TCComponentBOMLine[] scopeLines;
    private String searchScope;
    private boolean isNullQry = false;

    /**
     * Constructor
     * 
     * @param viewerApp
     *            The AbstractBOMLineViewerApplication that owns this class instance
     */
    public PSESearchCriteriaPanel(AbstractBOMLineViewerApplication viewerApp) {
        super(new VerticalLayout(2, 0, 0, 2, 2));

        this.viewerApp = viewerApp;
        session = viewerApp.getSession();
        registry = Registry.getRegistry(this);
        // This root label is captured once here and appended to every scope text that
        // setSearchScope builds later.
        searchScope = registry.getString("searchScopeRoot.TEXT") + ": "
                + this.viewerApp.getAbstractViewableTreeTable().getBOMRoot();
        qSearchEnabled = session.getPreferenceService().getLogicalValue("QS_QSEARCH_ENABLED");
        // buildUI must run first, because setDefaultSearchScope writes into scopeTextField and
        // activatePanel touches every widget it creates.
        buildUI();
        if (qSearchEnabled) {
            setDefaultSearchScope();
        }
        activatePanel(false);
        if (qSearchEnabled) {
            searchEngine = new PSEQSearchEngine("PSESearchColumnsShownPref", true);
            searchEngine.addQSearchResultsListener(this);
        } else {
            searchEngine = new PSESearchAppearanceEngine();
        }
        // Engine initialization runs as a queued session operation, off the event thread. The
        // panel is re-enabled on the event thread only after it completes. If initializePSESearch
        // throws, the panel stays disabled.
        session.queueOperation(new AbstractAIFOperation(registry.getString("initial_msg")) {
            @Override
            public void executeOperation() throws TCException {
                searchEngine.initializePSESearch(PSESearchCriteriaPanel.this.viewerApp.getViewableTreeTable().getRoot());
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        activatePanel(true);
                    }
                });
            }
        });

        // UIManager keeps this listener until closeSignaled removes it.
        UIManager.addPropertyChangeListener(this);
    }

    /**
     * Sets the search scope to the root line of the viewed structure
     */
    protected void setDefaultSearchScope() {
        BOMTreeTable abstractViewableTreeTable = (BOMTreeTable) viewerApp.getAbstractViewableTreeTable();
        setSearchScope(new TCComponentBOMLine[] { abstractViewableTreeTable.getBOMRoot() });
    }

    /**
     * This fetches the search criteria from all of the dialogs for the search engine to consume
     * 
     * @return The parameters for the search operation
     */
    private PSESearchOperationParameters getSearchParameters() {
        double proximityDistance = -1;
        double[] spatialBox = null;
        TCComponentBOMLine[] targetLines = null;
        boolean trushapeFilter = false;
        List boundingBoxes = new ArrayList();
        List boundingBoxOperators = new ArrayList();

        // The SWT SpatialFilterDialog takes precedence only when it holds an active spatial query.
        // Otherwise the legacy SpatialCriteriaDialog is consulted. If neither is active,
        // proximityDistance stays -1, targetLines stays null and both bounding box lists stay
        // empty.
        if (m_spatialFilterDlg == null || !m_spatialFilterDlg.isSpatialSearch() || !m_spatialFilterDlg.isSpatialQuery()) {

            if (spatialDialog != null && spatialDialog.isSpatialSearch() && spatialDialog.isSpatialQuery()) {
                if (spatialDialog.isBoundingBoxCriteria()) {
                    spatialBox = spatialDialog.getBoundingBox();
                } else {
                    targetLines = spatialDialog.getTargetLines();
                    proximityDistance = spatialDialog.getProximityDistance();
                }
                trushapeFilter = spatialDialog.isTrushapeFilterEnabled();
            }
            // boundingBoxes and boundingBoxOperators are parallel lists, so index i of one always
            // pairs with index i of the other. A legacy box always gets the "Intersects" operator.
            if (spatialBox != null) {
                boundingBoxes.add(spatialBox);
                boundingBoxOperators.add("Intersects");
            }

        } else {

            if (m_spatialFilterDlg.isBoundingBoxCriteria()) {
                double[] boundingBox = m_spatialFilterDlg.getBoundingBox();
                if (boundingBox != null) {
                    boundingBoxes.add(boundingBox);
                    boundingBoxOperators.add(m_spatialFilterDlg.getBoundingBoxOperator());
                }
            } else {
                targetLines = m_spatialFilterDlg.getTargetBOMLines();
                proximityDistance = m_spatialFilterDlg.getProximityDistance();
                // isVOOEnabled is a field and is only updated on this branch. Every other branch
                // leaves it holding whatever value the last proximity search from this dialog set.
                isVOOEnabled = m_spatialFilterDlg.isVOOEnabled();
            }
            trushapeFilter = m_spatialFilterDlg.isTrushapeFilterEnabled();

        }

        TCComponentQuery query = null;
        if (itemAttributesDialog != null) {
            query = itemAttributesDialog.getSavedQuery();
        }

        if (itemNameSearchMode) {
            // We are in "simple name" search mode, so (re)create the default name query
            // If there is nothing in the item attributes, don't add any clauses'
            String text = itemAttributesTextField.getText();
            if (text != null && text.length() > 0) {
                try {
                    String attributeName = "Name"; // NLS-EXEMPT
                    String objectName = session.getTextService().getTextValue("object_name");
                    if (objectName == null || objectName.length() == 0) {
                        objectName = attributeName;
                    }
                    itemAttributeNames = new String[] { objectName };
                    itemAttributeValues = new String[] { text };

                    // The match is by the query's toString() name. When a different query is held,
                    // the name query is looked up and also stored back into the item attributes
                    // dialog, so the dialog and the search use the same query.
                    if ((query == null) || !(query.toString().equals("__Item_Name_Query"))) // NLS-EXEMPT
                    {
                        query = (TCComponentQuery) ((TCComponentQueryType) session.getTypeComponent("ImanQuery")).find("__Item_Name_Query"); // NLS-EXEMPT
                        if (query == null) {
                            throw new TCException(registry.getString("Query_not_found"));
                        }

                        if (itemAttributesDialog != null) {
                            itemAttributesDialog.setSavedQuery(query);
                        }
                    }
                } catch (TCException e) {
                    // The failure is only posted. itemAttributeNames and itemAttributeValues are
                    // already set, and the search goes on with whatever query was held before the
                    // lookup.
                    MessageBox.post(e);
                }
            } else {
                // For a null query the saved query is kept so that the search still proceeds
                if (!isNullQry) {
                    query = null;
                }
                itemAttributeNames = null;
                itemAttributeValues = null;
            }
        }

        // The checkbox is displayed only when Q-Search is off. With Q-Search on, the instance
        // created in buildUI is never added to a panel.
        int historyFlag = 0;

        if (allHistoryToggle != null) {
            historyFlag = allHistoryToggle.isSelected() ? 1 : 0;
        }

        String[] occurrenceNotesNames = null;
        String[] occurrenceNotesValues = null;
        String[] occurrenceNotesOperators = null;
        ArrayList restrictionsOnResultsName = new ArrayList();
        ArrayList restrictionsOnResultsValues = new ArrayList();

        if (qSearchEnabled) {
            if (pseQSearchOccurrenceNotesDialog != null) {
                String[] occurrenceNotesNamesRaw = pseQSearchOccurrenceNotesDialog.getOccurrenceNotesNames();
                if (occurrenceNotesNamesRaw != null) {
                    occurrenceNotesNames = new String[occurrenceNotesNamesRaw.length];
                    for (int noteIndex = 0; noteIndex < occurrenceNotesNamesRaw.length; noteIndex++) {
                        // The Q-Search dialog returns note type display names.
                        // m_noteTypeNamesInfo, filled by getNoteTypes, maps them to the internal
                        // names the search needs. A display name missing from the map becomes a
                        // null entry.
                        occurrenceNotesNames[noteIndex] = m_noteTypeNamesInfo.get(occurrenceNotesNamesRaw[noteIndex]);
                    }
                }
                occurrenceNotesValues = pseQSearchOccurrenceNotesDialog.getOccurrenceNotesValues();
                occurrenceNotesOperators = pseQSearchOccurrenceNotesDialog.getOccurrenceNotesOperators();
            }
        } else if (occurrenceNotesDialog != null) {
            occurrenceNotesNames = occurrenceNotesDialog.getOccurrenceNotesNames();
            occurrenceNotesValues = occurrenceNotesDialog.getOccurrenceNotesValues();
        }
        // This is reset on every call so that note names from an earlier search never carry into
        // this one.
        m_internalOccurrenceNotesNames = null;

        if (occurrenceNotesNames != null && occurrenceNotesNames.length > 0) {
            if (qSearchEnabled) {
                m_internalOccurrenceNotesNames = new String[occurrenceNotesNames.length];
                for (int noteIndex = 0; noteIndex < occurrenceNotesNames.length; noteIndex++) {
                    m_internalOccurrenceNotesNames[noteIndex] = occurrenceNotesNames[noteIndex];
                }
            } else {
                m_internalOccurrenceNotesNames = new String[occurrenceNotesNames.length];
                System.arraycopy(occurrenceNotesNames, 0, m_internalOccurrenceNotesNames, 0,
                        occurrenceNotesNames.length);
            }
        }
        PSEFormAttributeSearchCriteria fsc[] = null;

        if (fascDialog != null) {
            fsc = fascDialog.getPseFormAttributeSearchCriteria();
        }

        // In-class criteria are used only while the summary field shows text. With an empty field,
        // any selections left in the dialog are ignored.
        if (inClassAttributeDialog != null && familyAttributesTextField.getText().length() > 0) {
            inClassViewNames = inClassAttributeDialog.getInClassViewNames();
            inClassProperties = inClassAttributeDialog.getInClassAttributes();
        } else {
            inClassViewNames = null;
            inClassProperties = null;
        }

        boolean includeSubComponentsForSpatialSearch = false;
        try {
            includeSubComponentsForSpatialSearch = session.getPreferenceService().getLogicalValue(
                    "StructureManagerIncludeSubComponentsForSpatialSearch");
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }

        // The arguments are positional, so their order must match the PSESearchOperationParameters
        // constructor. A set history flag passes a null revision rule, which searches all history;
        // otherwise the current configurable's revision rule is passed.
        return new PSESearchOperationParameters(historyFlag != 0 ? null : viewerApp.getCurrentConfigurable()
                .getRevisionRule(), proximityDistance, targetLines, query, itemAttributeNames, itemAttributeValues,
                null, m_internalOccurrenceNotesNames, occurrenceNotesValues, occurrenceNotesOperators, "",
                inClassViewNames, inClassProperties, boundingBoxes, boundingBoxOperators, restrictionsOnResultsName,
                restrictionsOnResultsValues, fsc, trushapeFilter, false, includeSubComponentsForSpatialSearch,
                isVOOEnabled, false, scopeLines);
    }

    /**
     * Fire the actual search operations
     */
    private void fireSearchOperation() {
        final PSESearchOperationParameters searchParameters = getSearchParameters();
        searchParameters.setNullQueryFlag(isNullQry);

        // This check runs before the panel is disabled, so an early return leaves the panel
        // usable.
        if (!(searchParameters.needToSearch())) {
            MessageBox.post(registry.getString("No_search_criteria_has_been_specified"), registry
                    .getString("No_Search_Needed"), 2);
            return;
        }

        activatePanel(false);

        session.queueOperation(new AbstractAIFOperation(registry.getString("Performing_PSE_Search")) {

            @Override
            public void executeOperation() throws TCException {
                try {
                    final TCComponentSearchResult searchResult = searchEngine.performSearch(searchParameters);
                    // Only the appearance engine's result is handled here. Q-Search results arrive
                    // through updateQSearchResultsToTable and finishSearchOperation, and the
                    // latter re-enables the panel.
                    if (searchResult != null && (searchEngine instanceof PSESearchAppearanceEngine)) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (searchResult.askBOMLineNumber() > 0) {
                                        fireAddSearchResultComponents(searchResult);
                                    } else {
                                        MessageBox.post(registry.getString("Search_returned_no_result"), registry
                                                .getString("No_Result"), 2);
                                    }
                                } catch (Exception e) {
                                    MessageBox.post(getCurrentDesktop(), e);
                                } finally {
                                    // This runs on the event thread whether the result was shown,
                                    // empty or failed, so the panel is re-enabled in every case
                                    // once a result object exists.
                                    activatePanel(true);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    MessageBox.post(getCurrentDesktop(), e);
                    activatePanel(true);
                }
            }
        });
    }

    /**
     * Fire a notification of search results to all of the listeners
     * 
     * @param searchResult
     *            The search results
     */
    private void fireAddSearchResultComponents(TCComponentSearchResult searchResult) {
        if (searchResultListeners != null) {
            // The listeners are copied to an array so that they can add or remove themselves
            // during the callback. Each listener gets its own result retriever.
            PSESearchResultListener[] listeners = searchResultListeners
                    .toArray(new PSESearchResultListener[searchResultListeners.size()]);
            for (PSESearchResultListener psl : listeners) {
                psl.searchResultRetriever(PSESearchResultManager.createResultRetriever(searchResult));
            }
        }
    }

    /**
     * Adds a PSESearchResultListener to this search criteria panel
     * 
     * @param psl
     *            The search result listener
     */
    public void addPSESearchResultListener(PSESearchResultListener psl) {
        // The list is created lazily, and a listener that is already registered is not added
        // again.
        if (searchResultListeners == null) {
            searchResultListeners = new ArrayList<PSESearchResultListener>();
        }
        if (!searchResultListeners.contains(psl)) {
            searchResultListeners.add(psl);
        }
    }

    /**
     * Removes a PSESearchResultListener from this search criteria panel
     * 
     * @param psl
     *            The PSESearchResultListener to remove
     */
    public void removePSESearchResultListener(PSESearchResultListener psl) {
        if (searchResultListeners != null) {
            searchResultListeners.remove(psl);
        }
    }

    /**
     * When we close the search panel, clean up a little
     */
    @Override
    public void closeSignaled() {
        if (itemAttributesDialog != null) {
            itemAttributesDialog.disposeDialog();
            itemAttributesDialog = null;
        }

        UIManager.removePropertyChangeListener(this);

        if (spatialDialog != null) {
            // The legacy dialog is a Swing dialog, so it is disposed on the event thread. The
            // field is nulled only after its resources are released.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    spatialDialog.disposeDialog();
                    spatialDialog.removeViewerSelectionHandler();
                    spatialDialog = null;
                    logger.debug("Closing Spatial Dialog"); // NLS-EXEMPT
                }
            });
        }
        if (m_spatialFilterDlg != null) {

            // Listeners are removed synchronously so that the SWT dialog sends no further
            // callbacks while its disposal waits on the SWT display thread.
            m_spatialFilterDlg.removeListeners();
            Shell shell = m_spatialFilterDlg.getShell();
            Display display = shell.getDisplay();
            // SWT widgets may only be disposed on their display thread. The field is cleared there
            // too, after dispose succeeds.
            display.asyncExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        m_spatialFilterDlg.dispose();
                        m_spatialFilterDlg = null;
                    } catch (Exception e) {
                        logger.error(e.getClass().getName(), e);
                    }
                }
            });

        }
        if (searchEngine != null && searchEngine instanceof PSEQSearchEngine) {
            ((PSEQSearchEngine) searchEngine).removeListeners();
        }

        UIManager.removePropertyChangeListener(this);
    }

    /**
     * This is fired when the UIManager changes the active look and feel. Each of the existing named dialogs is updated
     * to restyle to look like the rest of the application.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only look-and-feel changes matter. Only dialogs already built are restyled, and the
        // restyling is done on the event thread.
        if (evt.getPropertyName().equals("lookAndFeel")) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (itemAttributesDialog != null) {
                        SwingUtilities.updateComponentTreeUI(itemAttributesDialog.getContentPane());
                    }
                    if (inClassAttributeDialog != null) {
                        SwingUtilities.updateComponentTreeUI(inClassAttributeDialog.getContentPane());
                    }
                    if (spatialDialog != null) {
                        SwingUtilities.updateComponentTreeUI(spatialDialog.getContentPane());
                    }
                    if (fascDialog != null) {
                        SwingUtilities.updateComponentTreeUI(fascDialog.getContentPane());
                    }
                    if (pseQSearchOccurrenceNotesDialog != null) {
                        SwingUtilities.updateComponentTreeUI(pseQSearchOccurrenceNotesDialog.getContentPane());
                    }
                }
            });
        }
    }

    /**
     * Gets the search panel banner widget
     * 
     * @return The SearchBanner that comprises the header area of this panel
     */
    public SearchBanner getBanner() {
        return banner;
    }

    /**
     * Builds the user interface by adding each of the individual elements that make up the search criteria panel
     */
    private void buildUI() {
        JPanel gridPanel = new JPanel(new GridBagLayout());

        // Initialize all of the UI elements

        scopeLabel = new JLabel(registry.getString("searchScopeLabel.TEXT"));
        scopeTextField = new JTextField();
        scopeButton = new JButton();
        itemAttributesLabel = new JLabel();
        itemAttributesTextField = new JTextField();
        itemAttributesButton = new JButton();
        familyAttributesLabel = new JLabel();
        familyAttributesTextField = new JTextField();
        familyAttributesButton = new JButton();
        occurrenceNotesLabel = new JLabel();
        occurrenceNotesTextField = new JTextField();
        occurrenceNotesButton = new JButton();
        proximityFilterLabel = new JLabel();
        proximityFilterTextField = new JTextField();
        proximityFilterButton = new JButton();
        allHistoryToggle = new JCheckBox();

        itemAttributesLabel.setText(registry.getString("Item_Name"));
        itemAttributesButton.setText(registry.getString("dot_dot_dot"));
        familyAttributesLabel.setText(registry.getString("in_Class"));
        familyAttributesButton.setText(registry.getString("dot_dot_dot"));
        occurrenceNotesLabel.setText(registry.getString("Occurrence_Notes"));
        occurrenceNotesButton.setText(registry.getString("dot_dot_dot"));
        proximityFilterLabel.setText(registry.getString("Spatial_Filter"));
        proximityFilterButton.setText(registry.getString("dot_dot_dot"));
        allHistoryToggle.setText(registry.getString("All_History"));
        scopeButton.setText(registry.getString("dot_dot_dot"));

        searchButton = AbstractOptionPanel.createButton(registry.getImageIcon("appearanceSearch.search.ICON"),
                registry.getString("appearanceSearch.search.TIP"));
        clearAllButton = AbstractOptionPanel.createButton(registry.getImageIcon("appearanceSearch.clearAll.ICON"),
                registry.getString("appearanceSearch.clearAll.TIP"));

        // The user doesn't need to edit these - they are filled in from the criteria dialogs
        scopeTextField.setEditable(false);
        scopeTextField.addFocusListener(nonEditableCaretListener);
        itemAttributesTextField.setEditable(true);
        familyAttributesTextField.setEditable(false);
        occurrenceNotesTextField.setEditable(false);
        proximityFilterTextField.setEditable(false);
        familyAttributesTextField.addFocusListener(nonEditableCaretListener);
        occurrenceNotesTextField.addFocusListener(nonEditableCaretListener);
        proximityFilterTextField.addFocusListener(nonEditableCaretListener);

        searchListener = new ItemNameSearchActionListener(searchButton);
        itemAttributesTextField.addActionListener(searchListener);

        scopeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                BOMTreeTable abstractViewableTreeTable = (BOMTreeTable) viewerApp.getAbstractViewableTreeTable();
                TCComponentBOMLine[] selectedBOMLines = abstractViewableTreeTable.getSelectedBOMLines();
                // With nothing selected in the tree, the scope falls back to the root line.
                if (selectedBOMLines == null || selectedBOMLines.length == 0) {
                    setDefaultSearchScope();
                } else {
                    setSearchScope(selectedBOMLines);
                }

            }

        });

        // Event handlers for item attributes button
        itemAttributesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // The dialog is built once and reused. On later opens applyCurrentState brings
                    // back the last saved entries, which discards edits that were never confirmed.
                    if (itemAttributesDialog == null) {
                        itemAttributesDialog = new PSEItemAttributeDialog(viewerApp.getDesktop().getFrame(), session,
                                PSESearchCriteriaPanel.this);
                        itemAttributesDialog.loadQuery();
                        itemAttributesDialog.saveCurrentState();
                    } else {
                        itemAttributesDialog.applyCurrentState();
                    }
                    itemAttributesDialog.setVisible(true);
                } catch (Exception ex) {
                    // If we ever encounter a problem creating the dialog, clean up so we can try again later
                    itemAttributesDialog = null;
                    MessageBox.post(registry.getString("Failed_to_build_item_attributes_dialog"), ex, registry
                            .getString("Item_attribute_Failure"), 1);
                }
            }
        });

        // Event handlers for occurrence notes button
        occurrenceNotesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    if (!qSearchEnabled) {
                        if (occurrenceNotesDialog == null) {
                            occurrenceNotesDialog = new PSEOccurrenceNotesDialog(viewerApp.getDesktop());
                            occurrenceNotesDialog.saveCurrentState();
                        } else {
                            occurrenceNotesDialog.applyCurrentState();
                        }
                        occurrenceNotesDialog.setVisible(true);
                    } else {
                        if (pseQSearchOccurrenceNotesDialog == null) {
                            String[] noteTypeNames = getNoteTypes();
                            if (noteTypeNames == null) {
                                noteTypeNames = new String[0];
                            }
                            {
                                // Each note type is described by its name, type and length
                                String[] filterHeaders = new String[noteTypeNames.length * 3];
                                int filterHeadersIndex = 0;
                                for (String noteTypeName : noteTypeNames) {
                                    filterHeaders[filterHeadersIndex++] = noteTypeName;
                                    filterHeaders[filterHeadersIndex++] = "String";
                                    filterHeaders[filterHeadersIndex++] = "32";
                                }

                                String firstColumn = registry.getString("occurrenceNotesNameColumnHeading");
                                String secondColumn = registry.getString("occurrenceNotesOperatorColumnHeading");
                                String thirdColumn = registry.getString("occurrenceNotesValueColumnHeading");
                                String[] columnHeadings = { firstColumn, secondColumn, thirdColumn };
                                String[] attrnameOperatorAndValue = new String[] {};

                                String title = registry.getString("occurrenceNotes.title");
                                AttributeFilterPanel filter = new AttributeFilterPanel(attrnameOperatorAndValue,
                                        filterHeaders, columnHeadings, title);

                                if (noteTypeNames == null || noteTypeNames.length == 0) {
                                    filter.getAddButton().setEnabled(false);
                                }
                                // The Q-Search notes dialog is built even when no note type
                                // exists.
                                pseQSearchOccurrenceNotesDialog = new PSEQSearchOccurrenceNotesDialog(viewerApp
                                        .getDesktop(), filter, session, PSESearchCriteriaPanel.this);
                            }
                        } else {
                            // On later opens the existing dialog is reused and refreshed from its
                            // current state instead of being rebuilt.
                            pseQSearchOccurrenceNotesDialog.populateCurrentState();
                        }
                        pseQSearchOccurrenceNotesDialog.setVisible(true);

                    }
                } catch (Exception ex) {
                    occurrenceNotesDialog = null;
                    MessageBox.post(registry.getString("Failed_to_build_occurrence_notes_dialog"), ex, registry
                            .getString("Occurrence_notes_failure"), 1);
                }
            }
        });

        // Event handlers for in-class attributes button
        familyAttributesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // The in-class dialog is built once and shown again as it was left, with no
                    // state restore.
                    if (inClassAttributeDialog == null) {
                        inClassAttributeDialog = new PSEInClassAttributeDialog(viewerApp.getDesktop().getFrame(),
                                session, PSESearchCriteriaPanel.this);
                    }
                    inClassAttributeDialog.setVisible(true);
                } catch (Exception ex) {
                    MessageBox.post(registry.getString("Failed_to_build_inClass_attribute_form_dialog"), ex, registry
                            .getString("InClass_failure"), 1);
                }
            }
        });

        // Event handlers for proximity filter button
        proximityFilterButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A preference chooses between the legacy Swing spatial dialog and the SWT spatial
                // filter dialog.
                if (session.getPreferenceService()
                        .isTrue(4, "RDV_use_legacy_spatial_dialog")) {
                    createLegacySpatialFilterDialog();
                } else {
                    createSpatialFilterDialog();
                }
            }
        });

        searchButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fireSearchOperation();
            }
        });

        clearAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                clearAll();
            }
        });

        // Add the search scope criteria panel if we are using Q-Search
        int currentRow = 1;
        if (qSearchEnabled) {
            gridPanel.add(scopeLabel, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
            gridPanel.add(scopeTextField, new GridBagConstraints(1, currentRow, 1, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
            gridPanel.add(scopeButton, new GridBagConstraints(2, currentRow++, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 20), 0, 0));
        }
        gridPanel.add(itemAttributesLabel, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        gridPanel.add(itemAttributesTextField, new GridBagConstraints(1, currentRow, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
        gridPanel.add(itemAttributesButton, new GridBagConstraints(2, currentRow++, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 20), 0, 0));
        gridPanel.add(familyAttributesLabel, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        gridPanel.add(familyAttributesTextField, new GridBagConstraints(1, currentRow, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
        gridPanel.add(familyAttributesButton, new GridBagConstraints(2, currentRow++, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 0, 20), 0, 0));
        gridPanel.add(occurrenceNotesLabel, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        gridPanel.add(occurrenceNotesTextField, new GridBagConstraints(1, currentRow, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
        gridPanel.add(occurrenceNotesButton, new GridBagConstraints(2, currentRow++, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 0, 20), 0, 0));
        gridPanel.add(proximityFilterLabel, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        gridPanel.add(proximityFilterTextField, new GridBagConstraints(1, currentRow, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
        gridPanel.add(proximityFilterButton, new GridBagConstraints(2, currentRow++, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 0, 20), 0, 0));

        // If we are using Q-Search, these extra UI components are displayed
        if (qSearchEnabled) {
            // The form attribute row is placed at currentRow, after the spatial filter row, and is
            // the last row. It exists only with Q-Search, which is why other code guards
            // formAttributesTextField with qSearchEnabled.
            buildFormAttributeSearchUI(gridPanel, currentRow);
        }

        // add the banner and buttons
        ImageIcon image = registry.getImageIcon("searchPanelBanner.ICON"); // NLS-EXEMPT
        String title = registry.getString("searchPanelBanner.TITLE", "Search"); // NLS-EXEMPT
        banner = new SearchBanner(image, title);
        JPanel buttonPanel = new JPanel(new HorizontalLayout(1, 2, 20, 0, 0));
        // The clear button is added before the search button.
        buttonPanel.add("right.nobind", clearAllButton); // NLS-EXEMPT
        buttonPanel.add("right.nobind", searchButton); // NLS-EXEMPT

        // Without Q-Search the all-history checkbox is recreated and placed next to the buttons.
        // This replaces the instance created earlier in this method.
        if (!qSearchEnabled) {
            allHistoryToggle = new JCheckBox();
            allHistoryToggle.setText(registry.getString("All_History"));
            buttonPanel.add("right.nobind", allHistoryToggle);
        }

        // Lay out everything in the main panel
        add("top.bind", banner); // NLS-EXEMPT
        add("top.bind", buttonPanel); // NLS-EXEMPT
        add("unbound", gridPanel); // NLS-EXEMPT

        gridPanel.repaint();
    }

    /**
     * Creates the legacy spatial filter dialog
     */
    protected void createLegacySpatialFilterDialog() {
        try {
            if (spatialDialog == null) {
                boolean isQSearch = (searchEngine != null && searchEngine instanceof PSEQSearchEngine);
                spatialDialog = new SpatialCriteriaDialog(viewerApp.getViewableTreeTable(), isQSearch, viewerApp
                        .getDesktop(), this);
                // saveCurrentState runs only when the dialog is created. applyCurrentState on
                // later opens restores the last saved state.
                setFocusTraversalKeysEnabled(true);
                spatialDialog.saveCurrentState();
            }
            spatialDialog.applyCurrentState();
            spatialDialog.resetDialog(1);
            spatialDialog.setVisible(true);
            // The panel stays disabled while the legacy dialog is open, until criteriaDialogClosed
            // reports dialog type 2.
            activatePanel(false);
        } catch (Exception ex) {
            spatialDialog = null;
            MessageBox.post(registry.getString("Failed_to_build_spatial_attribute_selection_dialog"), ex, registry
                    .getString("Spatial_attribute_failure"), 1);
        }
    }

    /**
     * Creates the dialog that allows users to specify spatial filters
     */
    protected void createSpatialFilterDialog() {
        try {
            // The panel is disabled before the dialog opens. It is re-enabled through
            // criteriaDialogClosed with type 2.
            activatePanel(false);
            Shell shell = AIFDesktop.getActiveDesktop().getShell();
            Display display = shell.getDisplay();
            // The SWT dialog must be created and opened on the SWT display thread, so the work is
            // posted there asynchronously. Failures inside it are reported with an SWT MessageBox
            // for the same reason.
            display.asyncExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (m_spatialFilterDlg == null) {
                            boolean isQSearch = (searchEngine != null && searchEngine instanceof PSEQSearchEngine);
                            m_spatialFilterDlg = new SpatialFilterDialog(shell, viewerApp.getViewableTreeTable(),
                                    PSESearchCriteriaPanel.this, isQSearch);
                        }
                        m_spatialFilterDlg.openDialog();
                    } catch (Exception ex) {
                        org.eclipse.swt.widgets.MessageBox mb = new org.eclipse.swt.widgets.MessageBox(shell,
                                SWT.ICON_ERROR);
                        mb.setText(registry.getString("Spatial_attribute_failure"));
                        mb.setMessage(registry.getString("Failed_to_build_spatial_attribute_selection_dialog"));
                        mb.open();
                        // The field is cleared so that the next click tries to build the dialog
                        // again.
                        m_spatialFilterDlg = null;
                        logger.error(ex.getClass().getName(), ex);
                    }
                }

            });
        } catch (Exception ex) {

            m_spatialFilterDlg = null;
            MessageBox.post(registry.getString("Failed_to_build_spatial_attribute_selection_dialog"), ex, registry
                    .getString("Spatial_attribute_failure"), 1);
            logger.error(ex.getClass().getName(), ex);
        }
    }

    /**
     * Clears all of the search criteria from the UI
     */
    protected void clearAll() {
        // This is cleared first so that an empty name field no longer keeps the previously saved
        // query in getSearchParameters.
        isNullQry = false;
        if (qSearchEnabled) {
            setDefaultSearchScope();
        }

        // First, reset the item attributes UI to search by name
        if (itemAttributesDialog != null) {
            itemAttributesDialog.resetDialog();
            itemAttributesDialog.saveCurrentState();
        }
        itemAttributesTextField.setText(""); // NLS-EXEMPT
        // This returns the field to simple name mode: editable, Enter triggers a search, and there
        // is no forced caret. It undoes what setItemAttributes does for attribute mode.
        itemAttributesTextField.setEditable(true);
        itemAttributesTextField.removeFocusListener(nonEditableCaretListener);
        itemAttributesTextField.removeActionListener(searchListener);
        itemAttributesTextField.addActionListener(searchListener);
        itemAttributesLabel.setText(registry.getString("Item_Name"));
        itemNameSearchMode = true;
        itemAttributeNames = null;
        itemAttributeValues = null;

        // Second, reset the in-class search UI
        if (inClassAttributeDialog != null) {
            inClassAttributeDialog.resetDialog();
        }
        familyAttributesTextField.setText(""); // NLS-EXEMPT
        inClassViewNames = null;
        inClassProperties = null;

        // Third, reset the FASC UI
        if (fascDialog != null) {
            fascDialog.resetDialog();
            fascDialog.clearFormAttributeSearchCriteria();
        }
        if (qSearchEnabled) {
            formAttributesTextField.setText(""); // NLS-EXEMPT
        }

        // Fourth, reset the occurrence note search UI
        if (!qSearchEnabled) {
            if (occurrenceNotesDialog != null) {
                occurrenceNotesDialog.resetDialog();
                occurrenceNotesDialog.saveCurrentState();
                occurrenceNotesDialog.clearNotesNamesValues();
            }
        } else {
            if (pseQSearchOccurrenceNotesDialog != null) {
                pseQSearchOccurrenceNotesDialog.resetDialog();
                pseQSearchOccurrenceNotesDialog.clearNotesNamesValues();
            }
        }
        occurrenceNotesTextField.setText(""); // NLS-EXEMPT
        m_internalOccurrenceNotesNames = null;

        // Fifth, reset the proximity (spatial) search UI
        if (spatialDialog != null) {
            spatialDialog.resetDialog(0);
            // The legacy dialog is discarded rather than kept. The next open creates and saves a
            // fresh state.
            spatialDialog.disposeDialog(); // Drop existing trees and resources
            spatialDialog.removeViewerSelectionHandler();
            spatialDialog = null;
        }
        if (m_spatialFilterDlg != null) {
            m_spatialFilterDlg.removeListeners();
            Shell shell = m_spatialFilterDlg.getShell();
            Display display = shell.getDisplay();
            // The SWT dialog is dropped entirely, the same way as in closeSignaled, and the next
            // spatial filter click builds a new one.
            display.asyncExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        m_spatialFilterDlg.dispose();
                        m_spatialFilterDlg = null;
                    } catch (Exception ex) {
                        logger.error(ex.getClass().getName(), ex);
                    }
                }
            });
        }
        proximityFilterTextField.setText(""); // NLS-EXEMPT

    }

    /**
     * Returns a boolean to show whether the controls are active and search criteria can be entered (true), or if an
     * operation is being performed and all UI components are disabled (false)
     * 
     * @return Whether the panel is activated or not
     */
    public boolean isActivated() {
        // All controls are enabled and disabled together, so the label's state stands in for the
        // whole panel.
        return itemAttributesLabel.isEnabled();
    }

    /**
     * This activates or deactivates the components in this panel to allow the user to make changes to search
     * parameters, or to lock the user out if an operation is in progress
     * 
     * @param activatePanel
     *            Activate (true) or deactivate (false) the panel
     */
    public void activatePanel(boolean activatePanel) {
        boolean searchEngineAvailable = activatePanel && (searchEngine != null);

        itemAttributesLabel.setEnabled(searchEngineAvailable);
        itemAttributesTextField.setEnabled(searchEngineAvailable);
        itemAttributesButton.setEnabled(searchEngineAvailable);
        itemAttributesButton.setEnabled(searchEngineAvailable);
        if (searchEngineAvailable) {
            // Focus goes to the name field each time the panel becomes usable, so the user can
            // type right away.
            itemAttributesTextField.requestFocusInWindow();
        }
        boolean inClassEnabled = searchEngineAvailable;
        familyAttributesLabel.setEnabled(inClassEnabled);
        familyAttributesTextField.setEnabled(inClassEnabled);
        familyAttributesButton.setEnabled(inClassEnabled);

        // Occurrence Notes are available with mapped attribute searches, or always with Q-Search
        boolean mappedAttributeSearchAvailable = searchEngineAvailable && isMappedAttributeSearchAvailable();
        // With Q-Search, occurrence notes do not depend on mapped attributes being defined.
        if (qSearchEnabled) {
            mappedAttributeSearchAvailable = searchEngineAvailable;
        }
        occurrenceNotesLabel.setEnabled(mappedAttributeSearchAvailable);
        occurrenceNotesTextField.setEnabled(mappedAttributeSearchAvailable);
        occurrenceNotesButton.setEnabled(mappedAttributeSearchAvailable);

        // Proximity is available if the engine supports it.
        boolean proximitySearchEnabled = searchEngineAvailable && searchEngine.isProximitySearchAvailable();
        proximityFilterTextField.setEnabled(proximitySearchEnabled);
        proximityFilterButton.setEnabled(proximitySearchEnabled);
        proximityFilterLabel.setEnabled(proximitySearchEnabled);

        // Form Attribute Search Criteria option is enabled only if q-search is enabled
        if (qSearchEnabled) {
            // The form attribute widgets exist only with Q-Search, so they are toggled only then.
            setFormAttributesUIEnabled(searchEngineAvailable);
        }

        // Finally, the search and clear buttons
        searchButton.setEnabled(searchEngineAvailable);
        clearAllButton.setEnabled(searchEngineAvailable);
    }

    /**
     * Returns an array of the names of the Family (in-class) Classes selected by the user that will be included in the
     * search
     * 
     * @return An array of the names of the Families (in-class) that will be included in the search
     */
    protected PSESearchInClassElement[] getInClassViewNames() {
        return inClassViewNames;
    }

    /**
     * Formats a string that contains the name and value for the dialog search criteria so that it can be dipsplayed on
     * the panel
     * 
     * @param queryClauses
     *            An array of the TCQueryClause objects that describe the query clauses
     * @param attributeNames
     *            A list of the attribute names to convert to a string
     * @param attributeValues
     *            A list of the attribute values to convert to a string
     * @return The converted name and value string
     */
    private String formatNameValueString(TCQueryClause[] queryClauses, List attributeNames, List attributeValues) {
        String formattedString = ""; // NLS-EXEMPT

        // If the item attributes dialog exists, start the string with its saved query
        if (itemAttributesDialog != null) {
            // The prefix comes from the item attributes dialog whenever that dialog exists,
            // including when formatting occurrence notes. Without it, empty lists yield "".
            formattedString = "(" + itemAttributesDialog.getSavedQuery().toString() + ")"; // NLS-EXEMPT
        }

        // Names and values are paired by index, so the lists must be the same size.
        if (attributeNames.size() != attributeValues.size()) {
            throw new IllegalArgumentException(registry.getString("Number_of_names_should_be_the_as_number_of_values"));
        }

        // Analyze each of the clauses in detail and create the string
        for (int attributeIndex = 0; attributeIndex < attributeNames.size(); attributeIndex++) {
            TCQueryClause curTCQueryClause = null;
            // The first clause whose display name equals the attribute name supplies the operator.
            // A name with no matching clause throws.
            for (TCQueryClause tCQueryClause : queryClauses) {
                if (tCQueryClause.getUserEntryNameDisplay().equals(attributeNames.get(attributeIndex))) {
                    curTCQueryClause = tCQueryClause;
                    break;
                }
            }

            if (curTCQueryClause == null) {
                throw new IllegalArgumentException(registry.getString("Result_name_is_not_found_in_the_current_query"));
            }
            // For the names Name and Type, the values A* and Part, and "=" operators, the result
            // is "(Q)Name = A*; Type = Part;", where Q is the saved query's text. Entries are
            // separated by a space, with none after the last.
            formattedString = formattedString + attributeNames.get(attributeIndex) + " "
                    + curTCQueryClause.getMathOperator() + " " + attributeValues.get(attributeIndex) + ";"; // NLS-EXEMPT
            if (attributeIndex < attributeNames.size() - 1) {
                formattedString = formattedString.concat(" ");
            }
        }
        return formattedString;
    }

    /**
     * Sets the text in the item attributes text field of the panel that describes the search criteria for the item
     * attributes
     * 
     * @param queryClauses
     *            An array of the TCQueryClause objects that describe the query clauses
     * @param attributeNames
     *            A list of the attribute names to set
     * @param attributeValues
     *            A list of the attribute values to set
     */
    private void setItemAttributes(TCQueryClause[] queryClauses, List attributeNames, List attributeValues) {
        String nameValueString = formatNameValueString(queryClauses, attributeNames, attributeValues);
        if (nameValueString.length() == 0) {
            itemAttributesTextField.setText(""); // NLS-EXEMPT
            if (!itemNameSearchMode) {
                itemAttributesTextField.setText(""); // NLS-EXEMPT
                itemAttributesTextField.setEditable(true);
                itemAttributesLabel.setText(registry.getString("Item_Name"));
                itemAttributesTextField.removeFocusListener(nonEditableCaretListener);
                itemAttributesTextField.addActionListener(searchListener);
                itemNameSearchMode = true;
            }
            itemAttributeNames = null;
            itemAttributeValues = null;
        } else {
            // In attribute mode the field becomes a read-only summary and Enter no longer
            // searches. getSearchParameters then uses the arrays set below instead of rebuilding a
            // name query.
            itemNameSearchMode = false;
            itemAttributesTextField.setEditable(false);
            itemAttributesTextField.setText(nameValueString);
            itemAttributesTextField.addFocusListener(nonEditableCaretListener);
            itemAttributesTextField.removeActionListener(searchListener);
            itemAttributesLabel.setText(registry.getString("Item_Attributes"));
            itemAttributeNames = (String[]) attributeNames.toArray(new String[0]);
            itemAttributeValues = (String[]) attributeValues.toArray(new String[0]);
        }
    }

    /**
     * Gets the names of the mapped attributes that can be searched as occurrence notes
     * 
     * @return An array of the names of the mapped attributes
     */
    private String[] getMappedAttributeNames() {
        // The result is cached after the first call, including an empty result, so mapped
        // attributes are read from the server at most once per panel.
        if (definedMappedAttributes != null) {
            return definedMappedAttributes;
        }

        Object[] mappedAttributeDefs = getMappedAttributeDefs();
        if (mappedAttributeDefs != null && mappedAttributeDefs.length > 0) {
            definedMappedAttributes = new String[mappedAttributeDefs.length];
            for (int attributeIndex = 0; attributeIndex < mappedAttributeDefs.length; attributeIndex++) {
                definedMappedAttributes[attributeIndex] = mappedAttributeDefs[attributeIndex].toString();
            }
        } else {
            // An empty array rather than null, so callers can always test the length.
            definedMappedAttributes = new String[0];
        }
        return definedMappedAttributes;
    }

    /**
     * Checks whether any mapped attributes are defined. If there are, then searching by Occurrence Notes is offered.
     * 
     * @return Whether the mapped attribute search is available
     */
    private boolean isMappedAttributeSearchAvailable() {
        if (getMappedAttributeNames().length > 0) {
            return true;
        }
        return false;
    }

    /**
     * Gets the in-class (Family) attributes that will be searched. <tt>null</tt> indicates that the in-class attribute
     * search will not be selected.
     * 
     * @return The in-class (Family) attributes that will be searched
     */
    protected ICSProperty[] getInClassAttributes() {
        return inClassProperties;
    }

    /**
     * Closes the spatial dialogs if they are visible and sets the visibility of the spatial bounding box.
     * 
     * @param state
     *            Whether or not the spatial bounding box should be visible
     */
    public void closeSpatialDialog(final boolean state) {
        if (m_spatialFilterDlg != null) {
            Shell shell = m_spatialFilterDlg.getShell();
            Display display = shell.getDisplay();
            display.asyncExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        // close() is called only when the shell is visible, but the bounding box
                        // visibility is applied either way.
                        if (m_spatialFilterDlg.getShell().isVisible()) {
                            m_spatialFilterDlg.close();
                        }
                        m_spatialFilterDlg.setBoundingBoxVisibilityIfNeeded(state);
                    } catch (Exception ex) {
                        logger.error(ex.getClass().getName(), ex);
                    }
                }
            });

        }

        if (spatialDialog != null) {
            if (spatialDialog.isVisible()) {
                spatialDialog.closeSpatialDialog();
            }
            spatialDialog.setBoundingBoxVisibilityIfNeeded(state);
        }
    }

    /**
     * Sets the visibility of the panel. Passing <tt>true</tt> makes the panel visible, and <tt>false</tt> hides the
     * panel. The spatial dialogs are closed and the bounding box visibility follows the panel.
     * 
     * @param visible
     *            Whether the panel should be visible
     */
    @Override
    public void setVisible(boolean visible) {
        // Hiding the panel also closes the spatial dialogs and hides the bounding box. Showing it
        // makes the box visible again.
        super.setVisible(visible);
        closeSpatialDialog(visible);
    }

    /**
     * Gets the names of the attributes mapped by the AppearanceAttrMapping objects.
     * 
     * @return The names of the mapped attributes
     */
    private Object[] getMappedAttributeDefs() {
        TCComponent[] components = null;
        Object mappedAttributeDefs[] = null;
        List attributeNames = new ArrayList();

        try {
            TCComponentAppearanceAttrMappingType tccappearanceattrmappingtype = (TCComponentAppearanceAttrMappingType) session
                    .getTypeComponent("AppearanceAttrMapping"); // NLS-EXEMPT
            components = tccappearanceattrmappingtype.extent();
            if (components != null && components.length > 0) {
                for (TCComponent component : components) {
                    TCProperty mappedAttrProp = component.getTCProperty("mapped_attrs"); // NLS-EXEMPT
                    TCComponent[] propComps = mappedAttrProp.getReferenceValueArray();
                    // Names are collected without duplicates across all AppearanceAttrMapping
                    // instances, in the order they are first seen.
                    for (int attrCompIndex = 0; propComps != null && attrCompIndex < propComps.length; attrCompIndex++) {
                        if (!attributeNames.contains(propComps[attrCompIndex]
                                .getProperty("name"))) { // NLS-EXEMPT
                            attributeNames.add(propComps[attrCompIndex]
                                    .getProperty("name")); // NLS-EXEMPT
                        }
                    }
                }
            }
        } catch (TCException ex1) {
            // On failure, the names collected before the error are still returned.
            logger.error(ex1.getClass().getName(), ex1);
        }
        mappedAttributeDefs = new Object[attributeNames.size()];
        attributeNames.toArray(mappedAttributeDefs);

        return mappedAttributeDefs;
    }

    /**
     * Stops the search on each of the attached search result dialogs.
     * 
     * @return Whether the search was interrupted
     */
    @Override
    public boolean stopSearch() {
        boolean result = false;
        // When several result dialogs are attached, the returned value is the one from the last
        // PSESearchResultDialog in the list.
        PSESearchResultListener[] listeners = searchResultListeners.toArray(
                new PSESearchResultListener[searchResultListeners.size()]);
        for (PSESearchResultListener psl : listeners) {
            if (psl instanceof PSESearchResultDialog) {
                result = ((PSESearchResultDialog) psl).stopSearch();
            }
        }
        return result;
    }

    @Override
    public void updateQSearchResultsToTable(Object[] objects, int max, TCComponentBOMWindow bWindow,
            TCComponentBOMLine[] topLines) {
        if (searchResultListeners != null) {
            // This uses a snapshot for the same reason as fireAddSearchResultComponents: listeners
            // may change the list while being called.
            PSESearchResultListener[] listeners = searchResultListeners
                    .toArray(new PSESearchResultListener[searchResultListeners.size()]);
            for (PSESearchResultListener psl : listeners) {
                psl.updateQSearchResultsToTable(objects, max, bWindow, topLines);
            }
        }

    }

    /**
     * Reactivates the panel and tells the search result dialogs that the search has finished.
     */
    @Override
    public void finishSearchOperation() {
        // This re-enables the panel after a Q-Search, then lets each result dialog finish and
        // refresh its command state by command id.
        activatePanel(true);
        PSESearchResultListener[] listeners = searchResultListeners
                .toArray(new PSESearchResultListener[searchResultListeners.size()]);
        for (PSESearchResultListener psl : listeners) {
            if (psl instanceof PSESearchResultDialog) {
                ((PSESearchResultDialog) psl).finishSearchOperation();
                AbstractRACUtilPlugin.refreshElements(((PSESearchResultDialog) psl).getCommandId());
            }
        }
    }

    /**
     * Clicks the search button when the item name field fires an action
     */
    private static class ItemNameSearchActionListener implements ActionListener {
        JButton searchButton;

        public ItemNameSearchActionListener(JButton button) {
            this.searchButton = button;
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            // Enter in the name field goes through the button, so it runs the same search path.
            // doClick fires nothing while the search button is disabled.
            searchButton.doClick();
        }
    }

    /**
     * Retrieves the Occurrence Notes Type names from the database
     * 
     * @return The display names of the note types, or <tt>null</tt> if they could not be retrieved
     */
    private String[] getNoteTypes() {
        try {
            TCComponentType type = session.getTypeComponent("NoteType");// NLS-EXEMPT
            TCComponent[] comp = type.extent();

            TCProperty[][] prop = TCComponentType.getTCPropertiesSet(Arrays.asList(comp), new String[] { "name" });// NLS-EXEMPT

            for (int index = 0; index < comp.length; index++) {

                // The internal name of the note type
                String propName = prop[index][0].getPropertyValue().toString();
                // The display name of the note type
                String propDisplayName = prop[index][0].getUIFValue();

                // Map the display name shown in the UI to the internal name used for the search
                m_noteTypeNamesInfo.put(propDisplayName, propName);
            }

            String occurrenceNoteTypes[] = new String[m_noteTypeNamesInfo.size()];
            // The order follows HashMap iteration, not the server's order. The array allocated on
            // the line above is replaced.
            occurrenceNoteTypes = m_noteTypeNamesInfo.keySet().toArray(new String[0]);
            return occurrenceNoteTypes;

        } catch (TCException tce) {
            MessageBox.post(tce);
            // On failure the error is already posted to the user, and callers receive null instead
            // of an empty array.
            return null;
        }
    }

    /**
     * Creates the UI elements for showing users that they can perform searches with form attributes
     */
    private void buildFormAttributeSearchUI(JPanel gridPanel, int currentRow) {
        formAttributesLabel = new JLabel();
        formAttributesTextField = new JTextField();
        formAttributesButton = new JButton();

        formAttributesLabel.setText(registry.getString("Form_Attributes"));
        formAttributesButton.setText(registry.getString("dot_dot_dot"));

        formAttributesTextField.setEditable(false);
        formAttributesTextField.addFocusListener(nonEditableCaretListener);

        // Create a dialog for the user to select the Form(s) and their AttributeValues for building search criteria
        // on them
        formAttributesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    if (fascDialog == null) {
                        fascDialog = new FormAttributeSearchCriteriaDialog(viewerApp.getDesktop().getFrame(), session,
                                PSESearchCriteriaPanel.this);
                    } else {
                        fascDialog.populateCurrentState();
                    }
                    fascDialog.setVisible(true);
                } catch (Exception ex) {
                    MessageBox.post(registry.getString("Failed_to_build_form_attributes_dialog"), ex, registry
                            .getString("FormAttributes_failure"), 1);
                }
            }
        });

        // Position the components for form attributes in the main panel
        gridPanel.add(formAttributesLabel, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        gridPanel.add(formAttributesTextField, new GridBagConstraints(1, currentRow, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
        gridPanel.add(formAttributesButton, new GridBagConstraints(2, currentRow, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 0, 20), 0, 0));
    }

    /**
     * Enables and disables form attribute components depending on the whether the UI elements are enabled.
     * 
     * @param enabled
     *            Whether the form attribute search criteria UI should be enabled
     */
    private void setFormAttributesUIEnabled(boolean enabled) {
        formAttributesLabel.setEnabled(enabled);
        formAttributesTextField.setEnabled(enabled);
        formAttributesButton.setEnabled(enabled);
    }

    static class NegativeNumberDocumentHelper extends FilterDocument {
        public NegativeNumberDocumentHelper() {
            // Only digits, '.', 'e' and 'E' are accepted, and a minus sign is also allowed.
            super("0123456789.eE");
            setNegativeAccepted(true);
        }
    }

    private class PSEOccurrenceNotesDialog extends AbstractAIFDialog {
        private QueryFormPanel queryForm = null;
        private final CurrentQueryFormState state = new CurrentQueryFormState();
        private JButton okButton = null;
        private JButton cancelButton = null;
        private JButton clearButton = null;
        protected String[] occurrenceNotesNames;
        protected String[] occurrenceNotesValues;

        /**
         * Creates a PSEOccurrenceNotesDialog
         * 
         * @param desktop
         *            The desktop frame
         * @exception Exception
         *                in case of any errors that occurred in getting the details as required for building the
         *                Occurrence Notes Dialog
         */
        public PSEOccurrenceNotesDialog(Frame desktop) throws Exception {
            // The dialog is modal and only hidden on close, so one instance keeps its entries
            // between opens.
            super(desktop, registry.getString("Occurrence_Notes"), true);
            setDefaultCloseOperation(HIDE_ON_CLOSE);

            queryForm = new QueryFormPanel();
            JScrollPane scroller = new JScrollPane(queryForm);
            JPanel buttons = new JPanel(new FlowLayout());
            queryForm.setDisplayDetails(false);
            OccurrenceNotesQuery oncq = new OccurrenceNotesQuery();
            // The form offers the mapped attribute names, which are cached by
            // getMappedAttributeNames.
            oncq.setAttributeNames(getMappedAttributeNames());

            queryForm.setFindQuery(oncq);
            okButton = new JButton(registry.getString("ok"));
            cancelButton = new JButton(registry.getString("cancel"));
            clearButton = new JButton(registry.getString("clear"));
            getRootPane().setDefaultButton(okButton);

            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    @SuppressWarnings("unchecked")
                    Vector<Object> eNames = new Vector();
                    @SuppressWarnings("unchecked")
                    Vector<Object> eValues = new Vector();

                    queryForm.getFilledEntries(eNames, eValues);
                    setOccurrenceNotes(queryForm.getQueryClauses(), eNames, eValues);
                    // Only OK saves the state. Cancel hides the dialog without saving, so the next
                    // applyCurrentState restores the last confirmed entries.
                    state.saveCurrentState(eNames, eValues);
                    setVisible(false);
                }
            });

            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                }
            });

            clearButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    queryForm.clearUserEntryFields();
                }
            });

            buttons.add(okButton);
            buttons.add(clearButton);
            buttons.add(cancelButton);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(scroller, BorderLayout.NORTH);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            Dimension preferredSize = scroller.getPreferredSize();
            // The width is the scroller's preferred width plus 15, and the height is fixed at 250.
            scroller.setPreferredSize(new Dimension((int) preferredSize.getWidth() + 15, 250));

            pack();
            centerToScreen(1.1, 1.0);
        }

        /**
         * Sets the text in the occurrence note text field of the panel to describe the search criteria
         * 
         * @param queryClauses
         *            An array of the TCQueryClause objects that describe the types of clauses that were included in the
         *            query
         * @param attributeNames
         *            A list that includes the names of each of the attributes to set
         * @param attributeValues
         *            A list that includes the values of each of the attributes to set
         */
        private void setOccurrenceNotes(TCQueryClause[] queryClauses, List attributeNames, List attributeValues) {
            String nameValueString = formatNameValueString(queryClauses, attributeNames, attributeValues);
            occurrenceNotesTextField.setText(nameValueString);
            if (nameValueString.length() == 0) {
                occurrenceNotesNames = null;
                occurrenceNotesValues = null;
                // An empty summary also clears the names passed to the search, so no stale notes
                // remain.
                m_internalOccurrenceNotesNames = null;
            } else {
                occurrenceNotesNames = (String[]) attributeNames.toArray(new String[0]);
                occurrenceNotesValues = (String[]) attributeValues.toArray(new String[0]);
            }
        }

        /**
         * Saves the current state of the dialog so that it can be restored later
         */
        public void saveCurrentState() {
            @SuppressWarnings("unchecked")
            Vector<Object> eNames = new Vector();
            @SuppressWarnings("unchecked")
            Vector<Object> eValues = new Vector();

            queryForm.getFilledEntries(eNames, eValues);
            state.saveCurrentState(eNames, eValues);
        }

        /**
         * Apply the current state of the dialog
         */
        public void applyCurrentState() {
            queryForm.setFilledEntries(state.getEntryNames(), state.getEntryValues());
        }

        /**
         * Resets the dialog in its entirety
         */
        public void resetDialog() {
            queryForm.clearUserEntryFields();
        }

        /**
         * Gets the names of the attributes for which the occurrence notes criteria are used for filtering
         * 
         * @return An array of the names of the attributes for which occurrence notes are to be used for filtering
         */
        public String[] getOccurrenceNotesNames() {
            return occurrenceNotesNames;
        }

        /**
         * Gets the values of the attributes for which the occurrence notes criteria are used for filtering
         * 
         * @return An array of the values of the attributes for which occurrence notes are to be used for filtering
         */
        public String[] getOccurrenceNotesValues() {
            return occurrenceNotesValues;
        }

        /**
         * Clears the occurrence notes names and values from this instance
         */
        public void clearNotesNamesValues() {
            occurrenceNotesNames = null;
            occurrenceNotesValues = null;
        }
    }

    private static class NonEditableFocusListener implements FocusListener {
        /**
         * Swing shows the caret only in editable fields. Forcing it visible on focus gives
         * read-only summary fields a visible focus indicator.
         */
        private void setCaretVisible(FocusEvent e, boolean isVisible) {
            ((JTextField) e.getSource()).getCaret().setVisible(isVisible);
        }

        @Override
        public void focusGained(FocusEvent e) {
            setCaretVisible(e, true);
        }

        @Override
        public void focusLost(FocusEvent e) {
            setCaretVisible(e, false);
        }
    }

    public ISelection getSelection() {
        // This panel never exposes a selection, and registered listeners are ignored.
        return StructuredSelection.EMPTY;
    }

    public void setSelection(ISelection selection) {
        // No-op
    }

    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        // No-op
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        // No-op
    }

    @Override
    public void criteriaDialogClosed(int DIALOG_TYPE) {
        switch (DIALOG_TYPE) {
        // Only the spatial dialogs disable the panel when they open, so only their closing
        // re-enables it.
        case 2: // spatial filter dialog
            activatePanel(true);
            break;
        default:
            break;
        }
    }

    @Override
    public void setSearchCriteria(String searchCriteria, int DIALOG_TYPE) {
        switch (DIALOG_TYPE) {
        case 3: // form attributes
            formAttributesTextField.setText(searchCriteria);
            break;
        case 4: // occurrence notes
            occurrenceNotesTextField.setText(searchCriteria);
            break;
        case 2: // spatial filter
            proximityFilterTextField.setText(searchCriteria);
            break;
        case 1: // family attributes
            familyAttributesTextField.setText(searchCriteria);
            break;
        case 0: // item attributes
            setItemAttributes(itemAttributesDialog.getTempClauses(), itemAttributesDialog.getTempNames(),
                    itemAttributesDialog.getTempValues());
            // The null-query flag is copied after the summary is applied. getSearchParameters uses
            // it to keep the saved query while the name field is empty.
            isNullQry = itemAttributesDialog.isNullQuery();
            break;
        default:
            break;
        }

    }

    public void setSearchScope(TCComponentBOMLine[] searchScopeSet) {
        scopeLines = searchScopeSet;
        // For null or empty input, scopeLines is still replaced but the text field keeps its
        // previous text.
        if (scopeLines != null && scopeLines.length > 0) {

            StringBuilder searchScopeBuilder = new StringBuilder();
            scopeTextField.setText("");
            TCComponent underlyingComponent = null;
            for (int index = 0; index < scopeLines.length; index++) {
                try {
                    underlyingComponent = scopeLines[index].getUnderlyingComponent();
                    if (underlyingComponent != null) {
                        searchScopeBuilder.append(underlyingComponent.toString());
                    } else {
                        // No underlying component, use the line itself
                        searchScopeBuilder.append(scopeLines[index].toString());
                    }

                    searchScopeBuilder.append("; ");
                } catch (Exception exc) {
                    // A line that fails is logged and skipped, and no separator is added for it.
                    Logger.getLogger(this.getClass()).error(exc.getLocalizedMessage(), exc);
                }
            }
            // For two lines A and B this gives "A; B;  (" followed by the root label and ")".
            scopeTextField.setText(
                    searchScopeBuilder.toString() + " " + "(" + searchScope + ")");
        }
    }

}
