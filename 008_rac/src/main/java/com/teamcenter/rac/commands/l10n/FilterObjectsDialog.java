/*
 * Collects the options for finding objects whose localizable property values need translation: the
 * target language, review or translate mode, translation statuses, and optionally the properties
 * to check for each object type. createDialogArea builds the widgets and starts background jobs
 * that fetch languages, statuses, per-type property arrays and localizable property names, each
 * handing its result to the UI thread through Display.asyncExec. Choosing properties keeps
 * selectedPropsMap, the preview table and realSelectedType moving together, and realDispNamesMap
 * maps each shown property name back to its internal name. On OK, buttonPressed copies the widget
 * values, then a job runs the server-side filter and shows the result objects in a workbench view.
 */
package com.teamcenter.rac.commands.l10n;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.SelectionAndSource;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.PropertyConstantHelper;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.vns.model.IContentView;
import com.teamcenter.rac.vns.services.IViewOpenService;
import com.teamcenter.services.internal.rac.importexport.L10NImportExportService;
import com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport;
import com.teamcenter.services.rac.businessmodeler.ConstantsService;
import com.teamcenter.services.rac.businessmodeler._2007_06.Constants;
import com.teamcenter.services.rac.core.LanguageInformationService;
import com.teamcenter.services.rac.core._2010_04.LanguageInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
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
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

/**
 * A modal JFace dialog whose widget values are copied into plain fields and arrays before any job
 * reads them, since the jobs run off the UI thread.
 */
public class FilterObjectsDialog extends Dialog
{
    /**
     * Taken from the first target, or from the default session when that fails; getAvailableList
     * later replaces it with the session of the component it inspects.
     */
    private TCSession session;
    /**
     * Static, and reassigned by every constructor call, so every instance shares the registry of
     * the most recently built dialog for its strings and images.
     */
    private static Registry registry;
    /**
     * Language display names other than the site master language, filled by the loadLocales job.
     * Index i matches item i of localeCombo, which the locale selection listener relies on.
     */
    private ArrayList localeList;
    /**
     * Holds a language display name, not a code; getFilteredObjects converts it to a code through
     * allLangsName2Code.
     */
    private String locale;
    /**
     * True for review mode, where the statuses list is enabled and OK requires at least one
     * selected status; false for translate mode. buttonPressed reloads it from the review radio
     * button.
     */
    private boolean breviewTranslation;
    /**
     * One entry per distinct display type among the targets, sorted, in the same order as the
     * items of typeComboBox, so the combo's selection index indexes this array directly.
     */
    private TypeComponentAndDisplayInfo[] typeInfo;
    private Shell parentShell;
    /**
     * Full language list from the last getSupportedLocales call, including the site master
     * language that the combo leaves out.
     */
    private LanguageInformation.Language[] allLocales;
    private LanguageInformationService lnService;
    private String msgTitle;
    private List statusesList;
    private String[] statuses;
    /**
     * Every status name from the server except the first, as returned by getTranslationStatuses;
     * it keeps its last value when a later call fails.
     */
    private String[] statusNamesExcludingMaster;
    private Button reviewTranslation;
    private Button translateOnline;
    private Combo localeCombo;
    private InterfaceAIFComponent[] targets;
    private List propList;
    private List propShownList;
    private Table previewTable;
    private Button propAddButton;
    private Button propRemoveButton;
    /**
     * Maps a display type name to an ArrayList of the shown property names selected for it.
     * Because it survives combo switches, returning to a type restores its earlier choices rather
     * than selecting everything again.
     */
    private HashMap selectedPropsMap;
    /**
     * Internal type names kept beside the preview table rows: each row that is created or moved to
     * the end appends one entry here. getFilteredObjects reads it by row position to learn the
     * real type of each row.
     */
    private ArrayList realSelectedType;
    private Combo typeComboBox;
    /**
     * Maps each language name shown in localeCombo to its language code, filled by
     * getSupportedLocales.
     */
    private HashMap allLangsName2Code;
    /**
     * When false, the type and property panel and the preview table are never built, so propList,
     * propShownList, typeComboBox and previewTable stay null and OK sends no property selection.
     */
    private boolean dispTypesPropsPanel;
    /**
     * Maps an internal type name to the TCProperty array of the first target of that type. A
     * background job writes it, so it is volatile and stays null until that job ends; readers fall
     * back to fetching properties directly.
     */
    private volatile HashMap typePropsMap;
    /**
     * Maps each translation status name to its status code for every status returned, including
     * the first one that the list does not show.
     */
    private HashMap allStatusesName2Code;
    /**
     * Synchronized because jobs write it from worker threads. The key is the internal type, a
     * colon, and the shown property name, for example "Item:Name", and the value is the internal
     * property name.
     */
    private Map<String, String> realDispNamesMap;
    /**
     * Button ids 0 and 1 are the values createButtonsForButtonBar passes and buttonPressed
     * switches on.
     */
    protected static final int FINISH_ID = 0;
    protected static final int CANCEL_ID = 1;
    /**
     * getAvailableList compares the preference against the literal "1" to decide between internal
     * names and display names.
     */
    public static final String DISPLAY_REAL_PROP_NAME = "1";
    public static final String TC_DISPLAY_REAL_PROP_NAME = "TC_display_real_prop_names";
    public static final String TOK_SEPRTR = ",";
    /**
     * Name of the language list passed to getLanguagesList when fetching the languages offered in
     * the combo.
     */
    protected static String LANG_LIST_STR = "localizationLanguages";

    /**
     * Takes the session from the first target; a null or empty targets array makes that access
     * throw, and the catch falls back to the default session, so an empty selection still gets a
     * dialog. lnService is created here because the locale and status jobs started from
     * createDialogArea call it.
     */
    public FilterObjectsDialog(final Shell parentShell, final InterfaceAIFComponent[] targets, final boolean dispTypesPropsPanel) {
        super(parentShell);
        this.localeList = null;
        this.breviewTranslation = true;
        this.selectedPropsMap = new HashMap();
        this.realSelectedType = new ArrayList();
        this.allLangsName2Code = new HashMap();
        this.allStatusesName2Code = new HashMap();
        this.realDispNamesMap = Collections.synchronizedMap(new HashMap<String, String>());
        // Adds the resize flag to the default dialog style so the preview table, which is attached
        // to all four sides, grows with the shell.
        this.setShellStyle(this.getShellStyle() | SWT.RESIZE);
        this.parentShell = parentShell;
        this.targets = targets;
        FilterObjectsDialog.registry = Registry.getRegistry(this);
        try {
            this.session = (TCSession)targets[0].getSession();
        }
        catch (Exception e) {
            this.session = (TCSession)AIFUtility.getDefaultSession();
        }
        this.dispTypesPropsPanel = dispTypesPropsPanel;
        this.lnService = LanguageInformationService.getService(this.session);
    }

    /**
     * Sets the shell title from the registry before the dialog area is built.
     */
    @Override
    protected void configureShell(final Shell shell) {
        super.configureShell(shell);
        shell.setText(FilterObjectsDialog.registry.getString("filterObjectsDialog.TITLE"));
    }

    /**
     * Stacks the options group at the top, the optional type group below it and the preview table
     * filling the rest, all through FormAttachments. The loading jobs it starts deliver their data
     * later, so the lists and combos can be empty when the dialog first appears.
     */
    @Override
    protected Control createDialogArea(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        final FormLayout layout = new FormLayout();
        layout.spacing = 10;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        final Group locGroup = new Group(composite, SWT.NONE);
        locGroup.setText(FilterObjectsDialog.registry.getString("optionsPanel.TITLE"));
        final GridLayout containerLayout = new GridLayout();
        containerLayout.verticalSpacing = 10;
        containerLayout.numColumns = 2;
        locGroup.setLayout(containerLayout);
        (this.reviewTranslation = new Button(locGroup, SWT.RADIO)).setText(FilterObjectsDialog.registry.getString("review.LABEL"));
        // Keeps breviewTranslation and the statuses list in step with the review radio button and
        // clears the other radio button by hand. The null checks matter because this listener
        // exists before translateOnline is created.
        this.reviewTranslation.addListener(SWT.Selection, new Listener() {
            public void handleEvent(final Event event) {
                if (FilterObjectsDialog.this.reviewTranslation.getSelection()) {
                    FilterObjectsDialog.this.breviewTranslation = true;
                    if (FilterObjectsDialog.this.statusesList != null) {
                        FilterObjectsDialog.this.statusesList.setEnabled(true);
                    }
                    if (FilterObjectsDialog.this.translateOnline != null) {
                        FilterObjectsDialog.this.translateOnline.setSelection(false);
                    }
                }
            }
        });
        // Spans both grid columns so the radio button sits on its own row above the label and
        // combo pairs.
        final GridData reviewData = new GridData(GridData.FILL_HORIZONTAL);
        reviewData.horizontalSpan = 2;
        this.reviewTranslation.setLayoutData(reviewData);
        (this.translateOnline = new Button(locGroup, SWT.RADIO)).setText(FilterObjectsDialog.registry.getString("translate.LABEL"));
        this.translateOnline.setSelection(false);
        // Choosing translate mode disables the statuses list, because buttonPressed checks for
        // selected statuses only in review mode.
        this.translateOnline.addListener(SWT.Selection, new Listener() {
            public void handleEvent(final Event event) {
                if (FilterObjectsDialog.this.translateOnline.getSelection()) {
                    FilterObjectsDialog.this.breviewTranslation = false;
                    if (FilterObjectsDialog.this.statusesList != null) {
                        FilterObjectsDialog.this.statusesList.setEnabled(false);
                    }
                    if (FilterObjectsDialog.this.reviewTranslation != null) {
                        FilterObjectsDialog.this.reviewTranslation.setSelection(false);
                    }
                }
            }
        });
        final GridData transData = new GridData(GridData.FILL_HORIZONTAL);
        transData.horizontalSpan = 2;
        this.translateOnline.setLayoutData(transData);
        final Label locLabel = new Label(locGroup, SWT.NONE);
        locLabel.setText(FilterObjectsDialog.registry.getString("locale.LABEL"));
        locLabel.setLayoutData(new GridData());
        // Read-only, so the only values buttonPressed can read from its text are language names
        // that loadLocales added.
        this.localeCombo = new Combo(locGroup, SWT.READ_ONLY);
        final GridData comboData = new GridData(220, 15);
        this.localeCombo.setLayoutData(comboData);
        // Called only after localeCombo exists, because the job's UI callback adds items to it and
        // attaches its listener.
        this.loadLocales();
        final FormData locGroupData = new FormData();
        locGroupData.top = new FormAttachment(0, 5);
        locGroupData.left = new FormAttachment(0, 5);
        locGroupData.right = new FormAttachment(100, -5);
        locGroup.setLayoutData(locGroupData);
        final Label statusLabel = new Label(locGroup, SWT.NONE);
        statusLabel.setText(FilterObjectsDialog.registry.getString("statuses.LABEL"));
        final GridData labelData = new GridData();
        labelData.verticalAlignment = SWT.TOP;
        statusLabel.setLayoutData(labelData);
        // Filled later by loadStatuses; its selected names are turned into status codes when the
        // filter runs.
        this.statusesList = new List(locGroup, 2570);
        final GridData listData = new GridData(220, 60);
        this.statusesList.setLayoutData(listData);
        this.loadStatuses();
        Group typeGroup = null;
        // Builds the type selector, the available and selected property lists, the add and remove
        // buttons, and the preview table, but only when the caller asked for the panel.
        if (this.dispTypesPropsPanel) {
            typeGroup = new Group(composite, SWT.NONE);
            typeGroup.setText(FilterObjectsDialog.registry.getString("typesPanel.TITLE"));
            final FormData optionsGroupData = new FormData();
            // Attaching the top edge to locGroup places this group directly below the options
            // group.
            optionsGroupData.top = new FormAttachment(locGroup);
            optionsGroupData.left = new FormAttachment(0, 5);
            optionsGroupData.right = new FormAttachment(100, -5);
            typeGroup.setLayoutData(optionsGroupData);
            final GridLayout typeLayout = new GridLayout();
            typeLayout.verticalSpacing = 10;
            typeLayout.numColumns = 4;
            typeGroup.setLayout(typeLayout);
            // Runs in the background; until it ends, getAvailableList fetches each component's
            // properties itself instead of reading typePropsMap.
            this.loadTypeProperties();
            final Label typeLabel = new Label(typeGroup, SWT.NONE);
            typeLabel.setText(FilterObjectsDialog.registry.getString("type.LABEL"));
            this.typeComboBox = new Combo(typeGroup, SWT.READ_ONLY);
            final GridData comboData2 = new GridData(220, 15);
            comboData2.horizontalSpan = 3;
            this.typeComboBox.setLayoutData(comboData2);
            final Label propLabel = new Label(typeGroup, SWT.NONE);
            propLabel.setText(FilterObjectsDialog.registry.getString("property.LABEL"));
            final GridData propLabelData = new GridData();
            propLabelData.verticalAlignment = SWT.TOP;
            propLabel.setLayoutData(propLabelData);
            final Group availablePropsGroup = new Group(typeGroup, SWT.NONE);
            availablePropsGroup.setText(FilterObjectsDialog.registry.getString("typeLocalizedProps.AVAILABLE"));
            this.propList = new List(availablePropsGroup, 2570);
            this.propList.setBounds(10, 20, 220, 100);
            // Stays empty when there are no targets, which leaves the combo at its first item
            // further down.
            String selectedComp = "";
            if (targets != null && targets.length > 0) {
                // The job's UI callback reads typeComboBox's selection. It is queued with
                // asyncExec on the UI thread, which is busy running this method, so it runs after
                // the combo below has been filled and selected.
                this.loadAvailableList(targets[0]);
                selectedComp = ((TCComponent)targets[0]).getDisplayType().trim();
            }
            // Maps the combo index into typeInfo and reloads both property lists for the chosen
            // type's representative component.
            this.typeComboBox.addListener(SWT.Selection, new Listener() {
                public void handleEvent(final Event event) {
                    final TypeComponentAndDisplayInfo details = FilterObjectsDialog.this.typeInfo[FilterObjectsDialog.this.typeComboBox.getSelectionIndex()];
                    FilterObjectsDialog.this.updatePropertyLists(details);
                }
            });
            if (targets != null && targets.length > 0) {
                // Keeps one entry per trimmed display type, with the first target of that type as
                // its component. For example, targets Item x, Item y and Dataset z give two
                // entries, Item holding x.
                final java.util.List<TypeComponentAndDisplayInfo> types = new ArrayList<TypeComponentAndDisplayInfo>(targets.length);
                for (int i = 0; i < targets.length; ++i) {
                    final TCComponent comp1 = (TCComponent)targets[i];
                    final String type = comp1.getDisplayType().trim();
                    final TypeComponentAndDisplayInfo info = new TypeComponentAndDisplayInfo(comp1, "REMOVE_LATER", type);
                    boolean found = false;
                    for (int j = 0; j < types.size(); ++j) {
                        final TypeComponentAndDisplayInfo details2 = types.get(j);
                        if (details2.getDisplayName().trim().equals(type)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        types.add(info);
                    }
                }
                // Sorts by display name through compareTo; typeInfo is built from the sorted list,
                // and the combo items are added in the same order, so index i means the same type
                // in both.
                ArraySorter.sort(types);
                this.typeInfo = new TypeComponentAndDisplayInfo[types.size()];
                this.typeInfo = types.toArray(this.typeInfo);
                for (final TypeComponentAndDisplayInfo details3 : types) {
                    this.typeComboBox.add(details3.getDisplayName());
                }
                // Preselects the first target's type so the combo matches the component whose
                // properties loadAvailableList is loading; indexOf returns -1 when absent, and
                // then the first item is chosen.
                if (this.typeComboBox.getItemCount() > 0) {
                    int index = 0;
                    index = this.typeComboBox.indexOf(selectedComp);
                    if (index >= 0) {
                        this.typeComboBox.select(index);
                    }
                    else {
                        this.typeComboBox.select(0);
                    }
                }
            }
            final Composite cmpBtns = new Composite(typeGroup, SWT.NONE);
            final GridData cmpBtnsData = new GridData();
            cmpBtnsData.horizontalAlignment = SWT.CENTER;
            cmpBtnsData.verticalAlignment = SWT.CENTER;
            cmpBtns.setLayoutData(cmpBtnsData);
            final GridLayout btncmpLayout = new GridLayout();
            btncmpLayout.verticalSpacing = 10;
            btncmpLayout.numColumns = 1;
            cmpBtns.setLayout(btncmpLayout);
            this.propAddButton = new Button(cmpBtns, SWT.PUSH);
            this.propAddButton.setImage(FilterObjectsDialog.registry.getImage("addButton.ICON"));
            this.propRemoveButton = new Button(cmpBtns, SWT.PUSH);
            this.propRemoveButton.setImage(FilterObjectsDialog.registry.getImage("removeButton.ICON"));
            // Double-clicking an available property moves the current selection to the selected
            // list, as the add button does, and then recomputes both button states from the
            // current list contents.
            this.propList.addListener(SWT.MouseDoubleClick, new Listener() {
                public void handleEvent(final Event event) {
                    if (FilterObjectsDialog.this.propList.getSelectionIndex() < 0) {
                        return;
                    }
                    final TypeComponentAndDisplayInfo details = FilterObjectsDialog.this.typeInfo[FilterObjectsDialog.this.typeComboBox.getSelectionIndex()];
                    FilterObjectsDialog.this.addToSelectedList(FilterObjectsDialog.this.propList, FilterObjectsDialog.this.propShownList, details);
                    final boolean availableExist = FilterObjectsDialog.this.propList.getItems() != null && FilterObjectsDialog.this.propList.getItems().length > 0;
                    FilterObjectsDialog.this.propAddButton.setEnabled(availableExist);
                    final boolean selectedExist = FilterObjectsDialog.this.propShownList.getItems() != null && FilterObjectsDialog.this.propShownList.getItems().length > 0;
                    FilterObjectsDialog.this.propRemoveButton.setEnabled(selectedExist);
                }
            });
            this.propAddButton.addListener(SWT.Selection, new Listener() {
                public void handleEvent(final Event event) {
                    final TypeComponentAndDisplayInfo details = FilterObjectsDialog.this.typeInfo[FilterObjectsDialog.this.typeComboBox.getSelectionIndex()];
                    FilterObjectsDialog.this.addToSelectedList(FilterObjectsDialog.this.propList, FilterObjectsDialog.this.propShownList, details);
                    final boolean availableExist = FilterObjectsDialog.this.propList.getItems() != null && FilterObjectsDialog.this.propList.getItems().length > 0;
                    FilterObjectsDialog.this.propAddButton.setEnabled(availableExist);
                    final boolean selectedExist = FilterObjectsDialog.this.propShownList.getItems() != null && FilterObjectsDialog.this.propShownList.getItems().length > 0;
                    FilterObjectsDialog.this.propRemoveButton.setEnabled(selectedExist);
                }
            });
            final Group selectedPropsGroup = new Group(typeGroup, SWT.NONE);
            selectedPropsGroup.setText(FilterObjectsDialog.registry.getString("typeLocalizedProps.SELECTED"));
            (this.propShownList = new List(selectedPropsGroup, 2570)).setBounds(10, 20, 220, 100);
            // Double-clicking a selected property removes the current selection, the same as the
            // remove button.
            this.propShownList.addListener(SWT.MouseDoubleClick, new Listener() {
                public void handleEvent(final Event event) {
                    if (FilterObjectsDialog.this.propShownList.getSelectionIndex() < 0) {
                        return;
                    }
                    final TypeComponentAndDisplayInfo details = FilterObjectsDialog.this.typeInfo[FilterObjectsDialog.this.typeComboBox.getSelectionIndex()];
                    FilterObjectsDialog.this.removeFromSelectedList(FilterObjectsDialog.this.propShownList, details);
                    final boolean availableExist = FilterObjectsDialog.this.propList.getItems() != null && FilterObjectsDialog.this.propList.getItems().length > 0;
                    FilterObjectsDialog.this.propAddButton.setEnabled(availableExist);
                    final boolean selectedExist = FilterObjectsDialog.this.propShownList.getItems() != null && FilterObjectsDialog.this.propShownList.getItems().length > 0;
                    FilterObjectsDialog.this.propRemoveButton.setEnabled(selectedExist);
                }
            });
            this.propRemoveButton.addListener(SWT.Selection, new Listener() {
                public void handleEvent(final Event event) {
                    if (FilterObjectsDialog.this.propShownList.getSelectionIndex() < 0) {
                        return;
                    }
                    final TypeComponentAndDisplayInfo details = FilterObjectsDialog.this.typeInfo[FilterObjectsDialog.this.typeComboBox.getSelectionIndex()];
                    FilterObjectsDialog.this.removeFromSelectedList(FilterObjectsDialog.this.propShownList, details);
                    final boolean availableExist = FilterObjectsDialog.this.propList.getItems() != null && FilterObjectsDialog.this.propList.getItems().length > 0;
                    FilterObjectsDialog.this.propAddButton.setEnabled(availableExist);
                    final boolean selectedExist = FilterObjectsDialog.this.propShownList.getItems() != null && FilterObjectsDialog.this.propShownList.getItems().length > 0;
                    FilterObjectsDialog.this.propRemoveButton.setEnabled(selectedExist);
                }
            });
            // Both lists are still empty here because their content arrives through the background
            // jobs, so both buttons start disabled until loadAvailableList enables removal.
            if (this.propList.getItems() == null || this.propList.getItems().length == 0) {
                this.propAddButton.setEnabled(false);
            }
            if (this.propShownList.getItems() == null || this.propShownList.getItems().length == 0) {
                this.propRemoveButton.setEnabled(false);
            }
            // Each preview row holds a display type and its selected property names joined by
            // commas; buttonPressed sends these rows to the filter.
            final String[] colNames = { FilterObjectsDialog.registry.getString("columnName.objectType"), FilterObjectsDialog.registry.getString("columnName.objectProperty") };
            final int[] colWidths = { 100, 300 };
            this.previewTable = new Table(composite, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
            this.previewTable.setLinesVisible(true);
            this.previewTable.setHeaderVisible(true);
            final TableColumn column1 = new TableColumn(this.previewTable, SWT.LEFT);
            column1.setText(colNames[0]);
            column1.setWidth(colWidths[0]);
            final TableColumn column2 = new TableColumn(this.previewTable, SWT.LEFT);
            column2.setText(colNames[1]);
            column2.setWidth(colWidths[1]);
            final FormData previewData = new FormData();
            previewData.width = 600;
            previewData.height = 100;
            // Anchored below the type group and to the bottom of the area, so the table takes all
            // remaining height.
            previewData.top = new FormAttachment(typeGroup);
            previewData.left = new FormAttachment(0, 5);
            previewData.right = new FormAttachment(100, -5);
            previewData.bottom = new FormAttachment(100, -5);
            this.previewTable.setLayoutData(previewData);
        }
        return composite;
    }

    /**
     * Fetches the localizable property names of comp off the UI thread, then appends them to
     * propList on the UI thread and selects them all, so every one starts in the selected list and
     * the preview table. The enable call after the fill is queued behind it through asyncExec, so
     * the list stays disabled until it is filled.
     */
    private void loadAvailableList(final InterfaceAIFComponent comp) {
        final Job job = new Job(FilterObjectsDialog.registry.getString("loadingAvaialable.Message")) {
            protected IStatus run(final IProgressMonitor monitor) {
                monitor.beginTask(FilterObjectsDialog.registry.getString("loadingAvaialable.Message"), IProgressMonitor.UNKNOWN);
                FilterObjectsDialog.this.setControlEnabled(FilterObjectsDialog.this.propList, false);
                final String[] availableList = FilterObjectsDialog.this.getAvailableList((TCComponent)comp);
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < availableList.length; ++i) {
                            FilterObjectsDialog.this.propList.add(availableList[i]);
                        }
                        if (FilterObjectsDialog.this.propList.getItems() != null && FilterObjectsDialog.this.propList.getItems().length > 0) {
                            // Selecting everything before addToSelectedList makes the first visit
                            // to a type choose all of its localizable properties by default.
                            FilterObjectsDialog.this.propList.selectAll();
                            final TypeComponentAndDisplayInfo details = FilterObjectsDialog.this.typeInfo[FilterObjectsDialog.this.typeComboBox.getSelectionIndex()];
                            FilterObjectsDialog.this.addToSelectedList(FilterObjectsDialog.this.propList, FilterObjectsDialog.this.propShownList, details);
                            FilterObjectsDialog.this.propRemoveButton.setEnabled(true);
                        }
                    }
                });
                FilterObjectsDialog.this.setControlEnabled(FilterObjectsDialog.this.propList, true);
                monitor.done();
                return Status.OK_STATUS;
            }
        };
        job.setPriority(Job.INTERACTIVE);
        job.schedule();
    }

    /**
     * Queues the enable change through asyncExec so the loading jobs can call it from worker
     * threads; changes apply in the order they were queued.
     */
    protected void setControlEnabled(final Control comp, final boolean enable) {
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                comp.setEnabled(enable);
            }
        });
    }

    /**
     * Fills typePropsMap in the background. buttonPressed calls getTypePropsMap directly when this
     * job has not ended yet.
     */
    private void loadTypeProperties() {
        final Job job = new Job(FilterObjectsDialog.registry.getString("loadingTypeProps.Message")) {
            protected IStatus run(final IProgressMonitor monitor) {
                monitor.beginTask(FilterObjectsDialog.registry.getString("loadingTypeProps.Message"), IProgressMonitor.UNKNOWN);
                FilterObjectsDialog.this.typePropsMap = FilterObjectsDialog.this.getTypePropsMap();
                monitor.done();
                return Status.OK_STATUS;
            }
        };
        job.setPriority(Job.INTERACTIVE);
        job.schedule();
    }

    /**
     * Reloads both lists for the chosen type. If selectedPropsMap already has an entry for its
     * display name, that selection is restored and the preview table is left as is; otherwise
     * everything is selected as on a first visit. For example, switching Item to Dataset and back
     * to Item restores Item's list from the map.
     */
    private void updatePropertyLists(final TypeComponentAndDisplayInfo info) {
        final Job job = new Job(FilterObjectsDialog.registry.getString("loadingProperties.Message")) {
            protected IStatus run(final IProgressMonitor monitor) {
                monitor.beginTask(FilterObjectsDialog.registry.getString("loadingProperties.Message"), IProgressMonitor.UNKNOWN);
                final TCComponent newComp = info.getTCComponent();
                final String[] theArray = FilterObjectsDialog.this.getAvailableList(newComp);
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        // Both lists are cleared on the UI thread, after the fetch, so the old
                        // content stays visible while the job works.
                        FilterObjectsDialog.this.propList.removeAll();
                        FilterObjectsDialog.this.propShownList.removeAll();
                        String[] array;
                        for (int length = (array = theArray).length, i = 0; i < length; ++i) {
                            final String propName = array[i];
                            FilterObjectsDialog.this.propList.add(propName);
                        }
                        if (FilterObjectsDialog.this.selectedPropsMap.containsKey(info.getDisplayName())) {
                            final ArrayList selectedValsList = (ArrayList)FilterObjectsDialog.this.selectedPropsMap.get(info.getDisplayName());
                            for (int i = 0; i < selectedValsList.size(); ++i) {
                                final String selectedVal = (String)selectedValsList.get(i);
                                FilterObjectsDialog.this.propShownList.add(selectedVal);
                            }
                        }
                        else {
                            FilterObjectsDialog.this.propList.selectAll();
                            FilterObjectsDialog.this.addToSelectedList(FilterObjectsDialog.this.propList, FilterObjectsDialog.this.propShownList, info);
                            // After select-all every available name is already shown, so adding
                            // has nothing left to move.
                            FilterObjectsDialog.this.propAddButton.setEnabled(false);
                        }
                        final boolean selectedExist = FilterObjectsDialog.this.propShownList.getItems() != null && FilterObjectsDialog.this.propShownList.getItems().length > 0;
                        FilterObjectsDialog.this.propRemoveButton.setEnabled(selectedExist);
                    }
                });
                monitor.done();
                return Status.OK_STATUS;
            }
        };
        job.setPriority(Job.INTERACTIVE);
        job.schedule();
    }

    /**
     * Fetches the languages in the background, fills localeCombo on the UI thread and selects the
     * first one. The selection listener is attached only after the fill, so its index always
     * refers to a loaded localeList entry.
     */
    private void loadLocales() {
        final Job job = new Job(FilterObjectsDialog.registry.getString("gettingLocales.Message")) {
            protected IStatus run(final IProgressMonitor monitor) {
                monitor.beginTask(FilterObjectsDialog.registry.getString("gettingLocales.Message"), IProgressMonitor.UNKNOWN);
                // Disabled during the fetch; the UI callback re-enables it after adding the items.
                FilterObjectsDialog.this.setControlEnabled(FilterObjectsDialog.this.localeCombo, false);
                FilterObjectsDialog.this.localeList = FilterObjectsDialog.this.getSupportedLocales();
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < FilterObjectsDialog.this.localeList.size(); ++i) {
                            FilterObjectsDialog.this.localeCombo.add((String)FilterObjectsDialog.this.localeList.get(i));
                        }
                        // With no languages nothing is selected, the combo text stays empty, and
                        // getFilteredObjects then shows the choose-language message.
                        if (FilterObjectsDialog.this.localeList.size() > 0) {
                            FilterObjectsDialog.this.localeCombo.select(0);
                        }
                        FilterObjectsDialog.this.localeCombo.setEnabled(true);
                        FilterObjectsDialog.this.localeCombo.addListener(SWT.Selection, new Listener() {
                            public void handleEvent(final Event event) {
                                final int selectedIndex = FilterObjectsDialog.this.localeCombo.getSelectionIndex();
                                FilterObjectsDialog.this.locale = (String)FilterObjectsDialog.this.localeList.get(selectedIndex);
                            }
                        });
                    }
                });
                monitor.done();
                return Status.OK_STATUS;
            }
        };
        job.setPriority(Job.INTERACTIVE);
        job.schedule();
    }

    /**
     * Fetches the status names, sorts them with ArraySorter in the job, and adds them to
     * statusesList on the UI thread. The shown names are turned back into codes through
     * allStatusesName2Code.
     */
    private void loadStatuses() {
        final Job job = new Job(FilterObjectsDialog.registry.getString("loadingStatuses.Message")) {
            protected IStatus run(final IProgressMonitor monitor) {
                monitor.beginTask(FilterObjectsDialog.registry.getString("loadingStatuses.Message"), IProgressMonitor.UNKNOWN);
                FilterObjectsDialog.this.statuses = FilterObjectsDialog.this.getTranslationStatuses();
                ArraySorter.sort(FilterObjectsDialog.this.statuses, true);
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < FilterObjectsDialog.this.statuses.length; ++i) {
                            FilterObjectsDialog.this.statusesList.add(FilterObjectsDialog.this.statuses[i]);
                        }
                    }
                });
                monitor.done();
                return Status.OK_STATUS;
            }
        };
        job.setPriority(Job.INTERACTIVE);
        job.schedule();
    }

    /**
     * Ids 0 and 1 are the ones buttonPressed handles. The false argument makes neither button the
     * default button, so Enter does not press OK.
     */
    @Override
    protected void createButtonsForButtonBar(final Composite cmp) {
        final GridData gridData = new GridData(896);
        gridData.horizontalSpan = 2;
        cmp.setLayoutData(gridData);
        this.createButton(cmp, 0, FilterObjectsDialog.registry.getString("okButtton.LABEL"), false);
        this.createButton(cmp, 1, FilterObjectsDialog.registry.getString("cancelButton.LABEL"), false);
    }

    /**
     * OK copies every widget value into plain arrays on the UI thread before filterObjects starts
     * its job. In review mode with no status selected it shows an error and breaks before close,
     * so the dialog stays open. Otherwise the dialog closes while the filter is still running.
     */
    @Override
    protected void buttonPressed(final int buttonId) {
        switch (buttonId) {
            case 0: {
                final String[] statuses = this.statusesList.getSelection();
                this.locale = this.localeCombo.getText();
                this.breviewTranslation = this.reviewTranslation.getSelection();
                // previewTable is null when the type panel is hidden, which gives zero rows.
                final int itemCount = (this.previewTable != null) ? this.previewTable.getItemCount() : 0;
                // Default of zero rows, which makes getFilteredObjects filter by type only.
                String[][] previewTableContents = new String[0][2];
                if (itemCount > 0) {
                    previewTableContents = new String[itemCount][2];
                    for (int rowIndex = 0; rowIndex < itemCount; ++rowIndex) {
                        previewTableContents[rowIndex][0] = this.previewTable.getItem(rowIndex).getText(0);
                        previewTableContents[rowIndex][1] = this.previewTable.getItem(rowIndex).getText(1);
                    }
                }
                // Internal type names from the property cache, or from the targets while it is not
                // filled. getFilteredObjects uses them only when the preview table is empty.
                final Object[] previewTypes = ((this.typePropsMap != null) ? this.typePropsMap : this.getTypePropsMap()).keySet().toArray();
                // Copies the keys into a String array, since getFilteredObjects uses them as type
                // names when no preview row exists.
                final String[] previewTypesList = new String[previewTypes.length];
                for (int rowIndex = 0; rowIndex < previewTypes.length; ++rowIndex) {
                    previewTypesList[rowIndex] = (String)previewTypes[rowIndex];
                }
                // Translate mode skips this check, so it may go ahead with no statuses.
                if (this.breviewTranslation && statuses.length == 0) {
                    MessageBox.post(this.parentShell, FilterObjectsDialog.registry.getString("invalidStatusForNonMasterLocale.MSG"), FilterObjectsDialog.registry.getString("localization.Error.TITLE"), MessageBox.ERROR);
                    break;
                }
                this.filterObjects(statuses, this.locale, this.breviewTranslation, this.targets, previewTableContents, previewTypesList);
                this.close();
                break;
            }
            case 1: {
                this.close();
                break;
            }
        }
    }

    /**
     * Appends the names selected in propList that propShownList does not already hold, records
     * them in selectedPropsMap under the type's display name, and passes only the new names to the
     * preview. For example, with [a] already shown and [a, b] selected, only b is added and sent
     * to updatePreviewTable. An empty selection returns with nothing changed.
     */
    private void addToSelectedList(final List propList, final List propShownList, final TypeComponentAndDisplayInfo info) {
        final String[] selection = propList.getSelection();
        if (selection == null || selection.length == 0) {
            return;
        }
        ArrayList<String> selectedList = null;
        if (this.selectedPropsMap.containsKey(info.getDisplayName())) {
            selectedList = (ArrayList<String>)this.selectedPropsMap.get(info.getDisplayName());
        }
        else {
            selectedList = new ArrayList<String>();
        }
        final ArrayList<String> updatedListItems = new ArrayList<String>();
        for (final String listEntry : selection) {
            if (propShownList.indexOf(listEntry) < 0) {
                propShownList.add(listEntry);
                updatedListItems.add(listEntry);
                selectedList.add(listEntry);
            }
        }
        // Put back even when the list came from the map, which creates the map entry on a type's
        // first addition.
        this.selectedPropsMap.put(info.getDisplayName(), selectedList);
        this.updatePreviewTable(info, updatedListItems.toArray(), true);
    }

    /**
     * Captures the selected names before removing them from the list, because after removal the
     * names are no longer available from the widget. The preview row and the type's entry in
     * selectedPropsMap are then updated with those names.
     */
    private void removeFromSelectedList(final List propShownList, final TypeComponentAndDisplayInfo info) {
        final String[] selection = propShownList.getSelection();
        propShownList.remove(propShownList.getSelectionIndices());
        if (selection == null || selection.length == 0) {
            return;
        }
        this.updatePreviewTable(info, selection, false);
        final ArrayList<String> selectedList = (ArrayList<String>)this.selectedPropsMap.get(info.getDisplayName());
        for (int i = 0; i < selection.length; ++i) {
            selectedList.remove(selection[i]);
        }
    }

    /**
     * Keeps one preview row per display type. Adding merges the new names into the existing row
     * text; removing rebuilds the text without the removed names, or deletes the row when it held
     * a single name. A changed row is deleted and created again at the end of the table, and
     * realSelectedType gets a matching removal and append.
     */
    private void updatePreviewTable(final TypeComponentAndDisplayInfo info, final Object[] updatedListItems, final boolean added) {
        final String[] itemInfo = new String[2];
        itemInfo[0] = info.getDisplayName();
        final StringBuffer itemsDataBuf = new StringBuffer();
        // Internal type name recorded in realSelectedType for this row, while column 0 shows the
        // display name.
        final String compType = info.getTCComponent().getType();
        for (int i = 0; i < updatedListItems.length; ++i) {
            if (i == 0) {
                itemsDataBuf.append(updatedListItems[i]);
            }
            else {
                itemsDataBuf.append(",");
                itemsDataBuf.append(updatedListItems[i]);
            }
        }
        itemInfo[1] = itemsDataBuf.toString();
        boolean entryFound = false;
        int entryNum = 0;
        final StringBuffer existBuf = new StringBuffer();
        // Finds this type's row by display name; display types are unique in typeInfo, so at most
        // one row matches.
        for (int j = 0; j < this.previewTable.getItemCount(); ++j) {
            final TableItem item = this.previewTable.getItem(j);
            if (item.getText(0).equals(itemInfo[0])) {
                entryFound = true;
                entryNum = j;
                existBuf.append(item.getText(1));
                break;
            }
        }
        if (entryFound) {
            if (added) {
                // The comma is added only when both sides have text. For example, "a,b" plus "c"
                // becomes "a,b,c", and the row moves to the end.
                if (existBuf.length() > 0 && itemInfo[1].length() > 0) {
                    existBuf.append(",");
                }
                existBuf.append(itemInfo[1]);
                itemInfo[1] = existBuf.toString();
                this.previewTable.remove(entryNum);
                if (this.realSelectedType.size() >= entryNum) {
                    this.realSelectedType.remove(entryNum);
                }
                new TableItem(this.previewTable, SWT.NONE).setText(itemInfo);
                this.realSelectedType.add(compType);
            }
            else {
                // A comma after position 0 means the row lists at least two names. For example,
                // removing [b] from "a,b,c" keeps a and c, which gives "a,c".
                if (existBuf.toString().indexOf(",") > 0) {
                    final StringTokenizer tokenizer = new StringTokenizer(existBuf.toString(), ",");
                    final StringBuffer newPropsList = new StringBuffer();
                    while (tokenizer.hasMoreTokens()) {
                        final String nextVal = tokenizer.nextToken();
                        if (!Arrays.asList(itemInfo[1].split(",")).contains(nextVal)) {
                            newPropsList.append(nextVal);
                            newPropsList.append(",");
                        }
                    }
                    if (newPropsList.length() > 0) {
                        // Drops the trailing comma that the loop leaves after the last kept name.
                        newPropsList.replace(newPropsList.length() - 1, newPropsList.length(), "");
                    }
                    itemInfo[1] = newPropsList.toString();
                    this.previewTable.remove(entryNum);
                    if (this.realSelectedType.size() >= entryNum) {
                        this.realSelectedType.remove(entryNum);
                    }
                    new TableItem(this.previewTable, SWT.NONE).setText(itemInfo);
                    this.realSelectedType.add(compType);
                }
                else {
                    // A single-name row can only lose that name, so the whole row and its type
                    // entry are removed.
                    this.previewTable.remove(entryNum);
                    if (this.realSelectedType.size() >= entryNum) {
                        this.realSelectedType.remove(entryNum);
                    }
                }
            }
        }
        else {
            // First property chosen for this type: a new row at the end with a matching
            // realSelectedType entry.
            new TableItem(this.previewTable, SWT.NONE).setText(itemInfo);
            this.realSelectedType.add(compType);
        }
    }

    /**
     * Fetches every translation status, records each name-to-code pair, and returns every name
     * except the first. It returns an empty array when the response is empty or the call fails.
     * When a response exists at the time of failure, its partial error messages are joined and
     * shown; otherwise the exception itself is posted.
     */
    private String[] getTranslationStatuses() {
        LanguageInformation.TranslationStatusResponse response = null;
        try {
            response = this.lnService.getAllTranslationStatuses();
            if (response != null && response.fullTranslationStatuses != null && response.fullTranslationStatuses.length > 0) {
                final int statusLength = response.fullTranslationStatuses.length;
                final String[] tempStatuses = new String[statusLength];
                for (int i = 0; i < statusLength; ++i) {
                    tempStatuses[i] = response.fullTranslationStatuses[i].statusName;
                    this.allStatusesName2Code.put(response.fullTranslationStatuses[i].statusName, response.fullTranslationStatuses[i].status);
                }
                // the first status is skipped
                this.statusNamesExcludingMaster = new String[tempStatuses.length - 1];
                // Copies from index 1 onward, so four server statuses give three names.
                System.arraycopy(tempStatuses, 1, this.statusNamesExcludingMaster, 0, this.statusNamesExcludingMaster.length);
            }
        }
        catch (Exception e) {
            if (response != null) {
                final int numErrors = response.serviceData.sizeOfPartialErrors();
                if (response.serviceData.sizeOfPartialErrors() > 0) {
                    String errMsgs = "";
                    for (int j = 0; j < numErrors; ++j) {
                        final String[] msgs = response.serviceData.getPartialError(j).getMessages();
                        for (final String msg : msgs) {
                            // Messages are concatenated without any separator into a single text.
                            errMsgs = String.valueOf(String.valueOf(errMsgs)) + msg;
                        }
                    }
                    new MessageBox(errMsgs, "", this.msgTitle, MessageBox.ERROR, true).setVisible(true);
                }
            }
            else {
                MessageBox.post(e);
            }
        }
        // Falls back to an empty array so loadStatuses can sort and loop without a null check.
        return (this.statusNamesExcludingMaster != null) ? this.statusNamesExcludingMaster : new String[0];
    }

    /**
     * Reads the site master language constant and the configured language list. It returns the
     * name of each language whose code differs from the first constant value and fills
     * allLangsName2Code with the same names. When the constant query returns no value, the loop
     * adds nothing and the list is empty.
     */
    protected ArrayList getSupportedLocales() {
        final ConstantsService constsService = ConstantsService.getService(this.session);
        final Constants.GlobalConstantValue[] sitemasterLangUid = constsService.getGlobalConstantValues(new String[] { "SiteMasterLanguage" }).constantValues;
        final ArrayList langList = new ArrayList();
        this.allLocales = this.lnService.getLanguagesList(FilterObjectsDialog.LANG_LIST_STR).languageList;
        // Shows a modal error when no languages are configured; the method then returns an empty
        // list.
        if (this.allLocales == null || this.allLocales.length == 0) {
            final MessageBox mbox = new MessageBox(this.parentShell, FilterObjectsDialog.registry.getString("errorNoLanguages"), FilterObjectsDialog.registry.getString("errorNoLanguages.TITLE"), MessageBox.ERROR);
            mbox.setModal(true);
            mbox.setVisible(true);
        }
        if (this.allLocales != null && this.allLocales.length > 0) {
            for (int allLocaleLength = this.allLocales.length, loopCount = 0; loopCount < allLocaleLength; ++loopCount) {
                if (sitemasterLangUid != null && sitemasterLangUid.length > 0) {
                    if (!this.allLocales[loopCount].languageCode.equals(sitemasterLangUid[0].value)) {
                        langList.add(this.allLocales[loopCount].languageName);
                        this.allLangsName2Code.put(this.allLocales[loopCount].languageName, this.allLocales[loopCount].languageCode);
                    }
                }
            }
            return langList;
        }
        return langList;
    }

    /**
     * Runs getFilteredObjects in a background job with the values copied in buttonPressed, then
     * opens the result view on the UI thread, even when the result is empty.
     */
    private void filterObjects(final String[] selectedStatuses, final String locale, final boolean bReViewTranslation, final InterfaceAIFComponent[] comps, final String[][] previewTableContents, final String[] types) {
        final Job job = new Job(FilterObjectsDialog.registry.getString("openFilteredView.MESSAGE")) {
            protected IStatus run(final IProgressMonitor monitor) {
                monitor.beginTask(FilterObjectsDialog.registry.getString("openFilteredView.MESSAGE"), IProgressMonitor.UNKNOWN);
                final TCComponent[] filteredTargets = FilterObjectsDialog.this.getFilteredObjects(selectedStatuses, locale, bReViewTranslation, comps, previewTableContents, types);
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        openFiltersView(filteredTargets);
                    }
                });
                monitor.done();
                return Status.OK_STATUS;
            }
        };
        job.setPriority(Job.INTERACTIVE);
        job.schedule();
    }

    /**
     * Shows an error and returns an empty array when no language is chosen or there are no
     * targets. Otherwise it builds the filter request: one entry per preview row with the row's
     * internal type and internal property names, or one entry per internal type without property
     * names when the table is empty. It adds the language code, the status codes and the mode
     * flag, calls the filter service and returns the objects it sends back.
     */
    private TCComponent[] getFilteredObjects(final String[] selectedStatuses, final String locale, final boolean bReviewTranslations, final InterfaceAIFComponent[] inTargets, final String[][] previewTableContents, final String[] types) {
        TCComponent[] filteredObjects = new TCComponent[0];
        // locale is the combo text, empty when no language was loaded or selected.
        if (locale.length() == 0) {
            MessageBox.post(this.parentShell, FilterObjectsDialog.registry.getString("chooseLocale.MSG"), FilterObjectsDialog.registry.getString("localization.Error.TITLE"), MessageBox.ERROR);
        }
        else if (inTargets.length == 0) {
            MessageBox.post(this.parentShell, FilterObjectsDialog.registry.getString("chooseObjects.MSG"), FilterObjectsDialog.registry.getString("localization.Error.TITLE"), MessageBox.ERROR);
        }
        else {
            final TCComponent[] targetList = new TCComponent[inTargets.length];
            for (int inTargetsCount = 0; inTargetsCount < inTargets.length; ++inTargetsCount) {
                targetList[inTargetsCount] = (TCComponent)inTargets[inTargetsCount];
            }
            final L10NImportExport.ObjectsInfo filterInfo = new L10NImportExport.ObjectsInfo();
            final int previewRowCount = previewTableContents.length;
            if (previewRowCount > 0) {
                int objPropCount = 0;
                filterInfo.typesPropertiesInfo = new L10NImportExport.TypePropertiesInfo[previewRowCount];
                for (int rowCount = 0; rowCount < previewRowCount; ++rowCount) {
                    final L10NImportExport.TypePropertiesInfo typePropsInfo = new L10NImportExport.TypePropertiesInfo();
                    // objPropCount rises with rowCount, so row i takes realSelectedType entry i as
                    // its type.
                    typePropsInfo.typeName = (String)this.realSelectedType.get(objPropCount);
                    final String allPropsList = previewTableContents[rowCount][1];
                    final StringTokenizer tokenizer = new StringTokenizer(allPropsList, ",");
                    final Vector<String> tokens = new Vector<String>();
                    while (tokenizer.hasMoreTokens()) {
                        final String token = tokenizer.nextToken();
                        // Uses the same type-colon-shown-name key that getAvailableList wrote, for
                        // example "Item:Name", to get back the internal property name.
                        final String realName = this.realDispNamesMap.get(typePropsInfo.typeName + ":" + token);
                        tokens.addElement(realName);
                    }
                    if (tokens.size() > 0) {
                        typePropsInfo.propertyNames = new String[tokens.size()];
                        for (int propCount = 0; propCount < tokens.size(); ++propCount) {
                            final String propertyName = tokens.elementAt(propCount).toString();
                            typePropsInfo.propertyNames[propCount] = propertyName;
                        }
                    }
                    filterInfo.typesPropertiesInfo[objPropCount++] = typePropsInfo;
                }
            }
            else {
                // Without preview rows each internal type from typePropsMap becomes an entry with
                // no property names.
                final int actualTypeCount = types.length;
                if (actualTypeCount > 0) {
                    int typeCount = 0;
                    filterInfo.typesPropertiesInfo = new L10NImportExport.TypePropertiesInfo[actualTypeCount];
                    for (int distinctTypeCount = 0; distinctTypeCount < actualTypeCount; ++distinctTypeCount) {
                        final L10NImportExport.TypePropertiesInfo typePropsInfo2 = new L10NImportExport.TypePropertiesInfo();
                        typePropsInfo2.typeName = types[distinctTypeCount];
                        filterInfo.typesPropertiesInfo[typeCount++] = typePropsInfo2;
                    }
                }
            }
            // Turns the chosen language name back into its code.
            filterInfo.locale = (String)this.allLangsName2Code.get(locale);
            final int selectedStatusesCount = selectedStatuses.length;
            // With no status selected, as translate mode allows, the statuses field is left unset.
            if (selectedStatusesCount > 0) {
                filterInfo.statuses = new String[selectedStatusesCount];
                for (int selectedStatusesCounter = 0; selectedStatusesCounter < selectedStatusesCount; ++selectedStatusesCounter) {
                    filterInfo.statuses[selectedStatusesCounter] = (String)this.allStatusesName2Code.get(selectedStatuses[selectedStatusesCounter]);
                }
            }
            filterInfo.objects = targetList;
            filterInfo.translationsExist = bReviewTranslations;
            // Uses the default session rather than this.session.
            final L10NImportExportService dataExportService = L10NImportExportService.getService((TCSession)AIFUtility.getDefaultSession());
            ServiceData populateResponse = null;
            // A failed call is only printed, which leaves populateResponse null and the result
            // empty.
            try {
                populateResponse = dataExportService.filterObjectsForTranslation(filterInfo);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            if (populateResponse != null && populateResponse.sizeOfPlainObjects() > 0) {
                filteredObjects = new TCComponent[populateResponse.sizeOfPlainObjects()];
                for (int responseCount = 0; responseCount < populateResponse.sizeOfPlainObjects(); ++responseCount) {
                    filteredObjects[responseCount] = populateResponse.getPlainObject(responseCount);
                }
            }
        }
        return filteredObjects;
    }

    /**
     * Shows the filtered objects in the filter result view. If that view already exists and is
     * visible, its input is replaced in place; otherwise the input is registered with the
     * view-open service for the current perspective and the view is opened and activated. Any
     * failure is only printed.
     */
    private static void openFiltersView(final InterfaceAIFComponent[] filteredTargets) {
        final IWorkbenchPage page = AIFUtility.getActiveDesktop().getDesktopWindow().getActivePage();
        try {
            final java.util.List inputSelection = new ArrayList(filteredTargets.length);
            InterfaceAIFComponent[] array;
            for (int length = (array = filteredTargets).length, k = 0; k < length; ++k) {
                final InterfaceAIFComponent objectAsComp = array[k];
                inputSelection.add(objectAsComp);
            }
            boolean openview = true;
            IViewPart filterView = null;
            final IViewReference viewReference = page.findViewReference("com.teamcenter.rac.ui.views.L10NFilterResultView");
            if (viewReference != null) {
                // getView(false) does not restore a view that has not been created, so filterView
                // may be null and the view is then opened.
                filterView = viewReference.getView(false);
                if (filterView != null && page.isPartVisible(filterView)) {
                    openview = false;
                }
            }
            // Registering the initial input before showView is what lets a newly opened view start
            // with these objects.
            if (openview) {
                final SelectionAndSource selAndsource = new SelectionAndSource(null, inputSelection);
                final IViewOpenService openService = OSGIUtil.getService(Activator.getDefault(), IViewOpenService.class);
                openService.registerInitialInput(page.getPerspective().getId(), "com.teamcenter.rac.ui.views.L10NFilterResultView", null, selAndsource);
                page.showView("com.teamcenter.rac.ui.views.L10NFilterResultView", null, IWorkbenchPage.VIEW_ACTIVATE);
            }
            if (!openview) {
                ((IContentView)filterView).setInputRootObjects(null, inputSelection);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void validateButtons() {
    }

    /**
     * Maps each internal type among the targets to the properties of its first target. For
     * example, targets Item x, Item y and Dataset z give two keys, Item holding x's properties.
     * getAllTCProperties still runs for every target, and an exception posts a message and returns
     * whatever was collected so far.
     */
    private HashMap getTypePropsMap() {
        final HashMap map = new HashMap();
        try {
            for (int i = 0; i < this.targets.length; ++i) {
                final TCComponent component = (TCComponent)this.targets[i];
                final String objType = component.getType();
                final TCProperty[] props = component.getAllTCProperties();
                if (!map.containsKey(objType)) {
                    map.put(objType, props);
                }
            }
        }
        catch (Exception e) {
            MessageBox.post(e);
        }
        return map;
    }

    /**
     * Returns the sorted shown names of comp's localizable properties. It reads cached properties
     * from typePropsMap when its job has loaded the type, otherwise it fetches them. It records
     * each shown-to-internal name pair in realDispNamesMap, asks for each internal name's
     * "Localizable" constant, and keeps the names whose value parses as true. A TCException shows
     * a message and gives an empty array.
     */
    private String[] getAvailableList(final TCComponent comp) {
        TCProperty[] props = null;
        String[] availableNames = null;
        String[] dispNames = null;
        // Replaces the dialog's session with the component's session, which later calls also use.
        this.session = comp.getSession();
        // When the preference is "1" the lists show internal property names; any other value shows
        // display names.
        final String dispPref = this.session.getPreferenceService().getString(0, "TC_display_real_prop_names");
        try {
            if (this.typePropsMap != null && this.typePropsMap.containsKey(comp.getType())) {
                props = (TCProperty[])this.typePropsMap.get(comp.getType());
            }
            else {
                props = comp.getAllTCProperties();
            }
            final String[] internalNames = new String[props.length];
            availableNames = new String[props.length];
            dispNames = new String[props.length];
            // Keyed by internal type and shown name, so it holds the names of every loaded type.
            for (int cnt = 0; cnt < props.length; ++cnt) {
                // Internal names are what the constant lookup and the filter request need; the
                // shown names are only for the lists.
                internalNames[cnt] = props[cnt].getPropertyDescriptor().getName();
                String pName = "";
                if (dispPref.equals("1")) {
                    pName = props[cnt].getPropertyName();
                }
                else {
                    pName = props[cnt].getPropertyDisplayName();
                }
                dispNames[cnt] = pName;
                this.realDispNamesMap.put(comp.getType() + ":" + pName, internalNames[cnt]);
            }
            // Result i is read against dispNames[i], so a true value at index 2 adds the third
            // shown name.
            final String[] resultStrings = PropertyConstantHelper.getConstantValueOnProperties(this.session, comp.getType(), internalNames, "Localizable");
            final java.util.List<String> availableList = new ArrayList<String>(dispNames.length);
            for (int loopCount = 0; loopCount < resultStrings.length; ++loopCount) {
                // Boolean.parseBoolean is true only for "true" in any letter case, so a null or
                // other value leaves the property out.
                final boolean isLocalizable = Boolean.parseBoolean(resultStrings[loopCount]);
                if (isLocalizable) {
                    availableList.add(dispNames[loopCount]);
                }
            }
            availableNames = availableList.toArray(new String[0]);
            // Sorted alphabetically so both lists show properties in a stable order, whatever
            // order the server returned them in.
            Arrays.sort(availableNames);
        }
        catch (TCException e) {
            MessageBox.post(e);
            availableNames = new String[0];
        }
        return availableNames;
    }

    /**
     * Pairs a representative component with its display type name. typeInfo and the combo are
     * built from it, and the listeners use getTCComponent to load properties for the selected
     * type.
     */
    class TypeComponentAndDisplayInfo implements Comparable
    {
        private TCComponent comp;
        private String name;
        private String displayName;

        public TypeComponentAndDisplayInfo(final TCComponent comp, final String name, final String displayName) {
            this.comp = comp;
            this.name = name;
            this.displayName = displayName;
        }

        public String getName() {
            return this.name;
        }

        public String getDisplayName() {
            return this.displayName;
        }

        public TCComponent getTCComponent() {
            return this.comp;
        }

        /**
         * Orders by display name for ArraySorter. When the other object is not this type or either
         * name is null, it returns 1, so this object sorts after the other one.
         */
        @Override
        public int compareTo(final Object o) {
            String name2 = null;
            if (o instanceof TypeComponentAndDisplayInfo) {
                name2 = ((TypeComponentAndDisplayInfo)o).getDisplayName();
            }
            final String name3 = this.getDisplayName();
            if (name2 != null && name3 != null) {
                return name3.compareTo(name2);
            }
            return 1;
        }
    }
}
