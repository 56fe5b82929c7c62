/*
 * Shows a dialog that exports the localized property values of the selected server objects to
 * translation XML files in a local directory. The user picks a directory, a base file name, a
 * target language, translation statuses and a transfer option set. When the types panel is shown,
 * the user also picks the localizable properties to export for each object type. Background jobs
 * fetch languages, statuses, option sets and property lists from the server and post their results
 * back to the display thread. Property choices live in three structures that must stay in step:
 * the per-type map of chosen properties, the preview table rows and a parallel list of real type
 * names. Pressing OK validates the inputs, then a job calls the localization export service and
 * downloads each returned file ticket to name_locale.xml.
 */
package com.teamcenter.rac.commands.l10n;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.InterfaceL10NImportExport;
import com.teamcenter.rac.common.PropertyConstantHelper;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.plmxmlexportimportadministration.PLMXMLAdminService;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.internal.rac.importexport.L10NImportExportService;
import com.teamcenter.services.internal.rac.importexport._2018_06.L10NImportExport;
import com.teamcenter.services.rac.businessmodeler.ConstantsService;
import com.teamcenter.services.rac.businessmodeler._2007_06.Constants;
import com.teamcenter.services.rac.core.LanguageInformationService;
import com.teamcenter.services.rac.core._2010_04.LanguageInformation;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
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
import org.eclipse.swt.widgets.Text;

/**
 * Keeps all dialog state in instance fields that are shared between the display thread and the
 * jobs it schedules. Jobs assign fields such as localeList, statuses and typePropsMap on worker
 * threads, then hand widget updates to Display.asyncExec, because SWT widgets may only be touched
 * on the display thread.
 */
public class ExportTranslationsDialog extends Dialog implements InterfaceL10NImportExport
{

    private TCSession session;
    private static Registry registry;
    /**
     * Language display names offered in the locale combo, as returned by getSupportedLocales.
     * Their indices match the combo items, so the combo listener can map a selection index
     * straight back into this list.
     */
    private ArrayList localeList = null;
    private String locale;
    private boolean breviewTranslation = true;
    private Text directoryText;
    private Text filenameText;
    private String directory;
    private Button browseButton;
    /**
     * One entry per distinct display type among the targets, in the same order as the typeComboBox
     * items. Every type-related handler turns the combo selection index into an index here, so the
     * two must be filled from the same sorted list.
     */
    private TypeComponentAndDisplayInfo typeInfo[];
    private Shell parentShell;
    private LanguageInformation.Language allLocales[];
    private LanguageInformationService lnService;
    private L10NImportExportService l10nService;
    private String msgTitle;
    private List statusesList;
    private String statuses[];
    /**
     * Status names as last returned by getTranslationStatuses, which is the server list without
     * its first entry. A later call that gets no statuses leaves the previous value in place.
     */
    private String statusNamesExcludingMaster[];
    private TCComponentTransferOptionSet transferOptionSets[];
    private String transferOptionSet;
    private String transferOptionSetList[];
    private Combo transferOptionSetCombo;
    private Button reviewTranslation;
    private Button translateFiles;
    private Combo localeCombo;
    private InterfaceAIFComponent targets[];
    /**
     * Display and real name pairs for the localizable properties last loaded by getAvailableList,
     * in the same order as the names put into propList. addToSelectedList indexes it with propList
     * selection indices, so it must be rebuilt whenever propList is refilled.
     */
    private ArrayList<DisplayRealNameInfo> realDispNameInfoArray;
    private List propList;
    private List propShownList;
    private Table previewTable;
    private Button propAddButton;
    private Button propRemoveButton;
    /**
     * Maps a type display name to an ArrayList of the DisplayRealNameInfo entries chosen for that
     * type. exportTranslations looks rows up here by the first column of each preview row and
     * sends their real names.
     */
    private HashMap selectedPropsMap;
    /**
     * Real type names parallel to the preview table rows. updatePreviewTable removes the entry at
     * a row's index and appends at the end exactly as it moves or drops the row, and
     * exportTranslations reads entry i for row i.
     */
    private ArrayList realSelectedType;
    private Combo typeComboBox;
    /**
     * Language display name to language code, filled by getSupportedLocales. The code is used for
     * the export locale and for the file name that fileExist checks.
     */
    private HashMap allLangsName2Code;
    /**
     * When false, the types panel and the preview table are never built, so previewTable, propList
     * and typeComboBox stay null. buttonPressed and exportTranslations then take the branches that
     * send plain type names without properties.
     */
    private boolean dispTypesPropsPanel;
    /**
     * Real type name to the TCProperty array of its first target, filled once by the
     * loadTypeProperties job. It stays null until that job finishes, so each reader falls back to
     * fetching properties itself.
     */
    private HashMap typePropsMap;
    private static final Logger logger = Logger
            .getLogger(ExportTranslationsDialog.class);
    /**
     * Button ids used with createButton and tested in buttonPressed, where the same values 0 and 1
     * appear as literals.
     */
    protected static final int FINISH_ID = 0;
    protected static final int CANCEL_ID = 1;
    /**
     * Preview table column widths; createDialogArea uses the same values 100 and 300 as literals.
     */
    protected static final int OBJ_TYPE_COL_SIZE = 100;
    protected static final int OBJ_PROP_COL_SIZE = 300;
    /**
     * Preference key and the value under which getAvailableList lists internal property names
     * instead of display names; that method uses both as literals.
     */
    public static final String DISPLAY_REAL_PROP_NAME = "1";
    public static final String TC_DISPLAY_REAL_PROP_NAME = "TC_display_real_prop_names";
    /**
     * Separator between property names in the preview table's second column; updatePreviewTable
     * joins and splits on a literal comma.
     */
    public static final String TOK_SEPRTR = ",";
    /**
     * Name of the language list requested from the language service in getSupportedLocales.
     */
    protected static String LANG_LIST_STR = "localizationLanguages";

    /**
     * Resets the list and lookup fields, stores the parent shell and targets, and takes the
     * session from the first target. The widgets themselves are built later, in createDialogArea.
     */
    public ExportTranslationsDialog(Shell shell, InterfaceAIFComponent target[], boolean dispTypesProps)
    {
        super(shell);
        localeList = null;
        breviewTranslation = true;
        allLocales = null;
        lnService = null;
        l10nService = null;
        statuses = null;
        statusNamesExcludingMaster = null;
        transferOptionSets = null;
        transferOptionSetList = null;
        selectedPropsMap = new HashMap();
        realSelectedType = new ArrayList();
        allLangsName2Code = new HashMap();
        dispTypesPropsPanel = true;
        setShellStyle(getShellStyle() | 0x10);
        parentShell = shell;
        targets = target;
        // The registry field is static, so each new dialog replaces the one seen by all instances;
        // it supplies every label, icon and message key used below.
        registry = Registry.getRegistry(this);
        // Any exception while reading the first target, for example when the array is empty, falls
        // back to the default session.
        try
        {
            session = (TCSession)targets[0].getSession();
        }
        catch(Exception e)
        {
            session = (TCSession)AIFUtility.getDefaultSession();
        }
        dispTypesPropsPanel = dispTypesProps;
        // Created here because getTranslationStatuses and getSupportedLocales, which run from the
        // loader jobs started in createDialogArea, call it.
        lnService = LanguageInformationService.getService(session);
    }

    public String[] getTypeNames()
    {
        return (new String[] {
            ""
        });
    }

    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(registry.getString("exportTranslationsDialog.TITLE"));
    }

    /**
     * Builds the dialog body as groups stacked with FormAttachments: directory and file name at
     * the top, export options below them, and then, only when dispTypesPropsPanel is set, the type
     * and property panel and the preview table. The preview table is anchored to the bottom edge,
     * so it takes the remaining height. Several loader jobs start while the widgets are built, and
     * their results arrive later through Display.asyncExec. Lists and combos can therefore still
     * be empty when the dialog first appears.
     */
    protected Control createDialogArea(Composite parent)
    {
        Composite top = new Composite(parent, 0);
        FormLayout tLayout = new FormLayout();
        tLayout.spacing = 10;
        top.setLayout(tLayout);
        top.setLayoutData(new GridData(1808));
        Group outerPanel = new Group(top, 0);
        outerPanel.setText(registry.getString("directoryPanel.TITLE"));
        GridLayout panelLayout = new GridLayout();
        panelLayout.numColumns = 3;
        panelLayout.verticalSpacing = 10;
        outerPanel.setLayout(panelLayout);
        Label directoryLabel = new Label(outerPanel, 0);
        directoryLabel.setText(registry.getString("directory.LABEL"));
        directoryText = new Text(outerPanel, 2048);
        GridData gd = new GridData(768);
        directoryText.setLayoutData(gd);
        // The directory last chosen through the browse dialog is remembered in a cookie. Without a
        // remembered value, the JVM working directory from user.dir is shown instead.
        directory = Utilities.getCookie("filechooser", "ImportExportObject.DIR", true);
        if(directory == null || directory.length() == 0)
            directory = System.getProperty("user.dir");
        directoryText.setText(directory);
        directoryText.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent ke)
            {
                validateButtons();
            }
        });
        final DirectoryDialog dirDlg = new DirectoryDialog(parent.getShell());
        browseButton = new Button(outerPanel, 8);
        Image image = registry.getImage("browse.ICON");
        browseButton.setImage(image);
        // Shared by the browse button and the directory text field, so both open the chooser
        // starting at the current text. Only a chosen directory updates the field and the
        // remembered cookie; typing into the field does not change the cookie.
        Listener browseButtonListener = new Listener() {

            public void handleEvent(Event event)
            {
                String path = directoryText.getText();
                dirDlg.setFilterPath(path);
                String selectedDirectory = dirDlg.open();
                // the dialog returns null when it is cancelled
                if(selectedDirectory == null)
                    return;
                directory = selectedDirectory;
                directoryText.setText(directory);
                Utilities.setCookie("filechooser", true, "ImportExportObject.DIR", directory);
                validateButtons();
            }

        };
        browseButton.addListener(13, browseButtonListener);
        directoryText.addListener(14, browseButtonListener);
        Label filenameLabel = new Label(outerPanel, 0);
        filenameLabel.setText(registry.getString("filename.LABEL"));
        filenameText = new Text(outerPanel, 2048);
        gd = new GridData(768);
        gd.horizontalSpan = 2;
        filenameText.setLayoutData(gd);
        filenameText.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent ke)
            {
                validateButtons();
            }
        });
        FormData data = null;
        data = new FormData();
        data.top = new FormAttachment(0, 5);
        data.left = new FormAttachment(0, 5);
        data.right = new FormAttachment(100, -5);
        outerPanel.setLayoutData(data);
        Group directoryPanel = outerPanel;
        outerPanel = new Group(top, 0);
        outerPanel.setText(registry.getString("optionsPanel.TITLE"));
        panelLayout = new GridLayout();
        panelLayout.numColumns = 2;
        panelLayout.verticalSpacing = 10;
        outerPanel.setLayout(panelLayout);
        // The two buttons act as a pair that this code keeps exclusive. Each handler clears the
        // other button, records the mode in breviewTranslation and switches the statuses list on
        // or off. In review mode, OK also requires at least one selected status.
        reviewTranslation = new Button(outerPanel, 16);
        reviewTranslation.setText(registry.getString("review.LABEL"));
        reviewTranslation.setSelection(true);
        reviewTranslation.addListener(13, new Listener() {

            public void handleEvent(Event evt)
            {
                if(reviewTranslation.getSelection() == true)
                {
                    breviewTranslation = true;
                    // The null checks guard fields that are only assigned further down in this
                    // method.
                    if(statusesList != null)
                        statusesList.setEnabled(true);
                    if(translateFiles != null)
                        translateFiles.setSelection(false);
                }
            }

        });
        gd = new GridData(768);
        gd.horizontalSpan = 2;
        reviewTranslation.setLayoutData(gd);
        translateFiles = new Button(outerPanel, 16);
        translateFiles.setText(registry.getString("translate.LABEL"));
        translateFiles.setSelection(false);
        translateFiles.addListener(13, new Listener() {

            public void handleEvent(Event evt)
            {
                if(translateFiles.getSelection() == true)
                {
                    breviewTranslation = false;
                    if(statusesList != null)
                        statusesList.setEnabled(false);
                    if(reviewTranslation != null)
                        reviewTranslation.setSelection(false);
                }
            }

        });
        gd = new GridData(768);
        gd.horizontalSpan = 2;
        translateFiles.setLayoutData(gd);
        Label localeLabel = new Label(outerPanel, 0);
        localeLabel.setText(registry.getString("locale.LABEL"));
        localeLabel.setLayoutData(new GridData());
        localeCombo = new Combo(outerPanel, 8);
        GridData cData = new GridData(220, 15);
        localeCombo.setLayoutData(cData);
        // Starts the locale job; the combo is filled, given a selection and given its listener
        // later, on the display thread.
        loadLocales();
        data = new FormData();
        data.top = new FormAttachment(directoryPanel);
        data.left = new FormAttachment(0, 5);
        data.right = new FormAttachment(100, -5);
        outerPanel.setLayoutData(data);
        Label statusesLabel = new Label(outerPanel, 0);
        statusesLabel.setText(registry.getString("statuses.LABEL"));
        gd = new GridData();
        gd.verticalAlignment = 128;
        statusesLabel.setLayoutData(gd);
        statusesList = new List(outerPanel, 2570);
        GridData listData = new GridData(220, 60);
        statusesList.setLayoutData(listData);
        loadStatuses();
        Label transferOptionSetLabel = new Label(outerPanel, 0);
        transferOptionSetLabel.setText(registry.getString("transferOptionSet.LABEL"));
        transferOptionSetLabel.setLayoutData(new GridData());
        transferOptionSetCombo = new Combo(outerPanel, 8);
        gd = new GridData(220, 15);
        transferOptionSetCombo.setLayoutData(gd);
        loadTransferOptionSets();
        Table table = null;
        if(dispTypesPropsPanel)
        {
            Group optionsPanel = outerPanel;
            outerPanel = new Group(top, 0);
            outerPanel.setText(registry.getString("typesPanel.TITLE"));
            data = new FormData();
            data.top = new FormAttachment(optionsPanel);
            data.left = new FormAttachment(0, 5);
            data.right = new FormAttachment(100, -5);
            outerPanel.setLayoutData(data);
            panelLayout = new GridLayout();
            panelLayout.numColumns = 4;
            panelLayout.verticalSpacing = 10;
            outerPanel.setLayout(panelLayout);
            // Caches the properties of every target type in the background, so getAvailableList
            // and buttonPressed can reuse them once the job has finished.
            loadTypeProperties();
            Label typeLabel = new Label(outerPanel, 0);
            typeLabel.setText(registry.getString("type.LABEL"));
            typeComboBox = new Combo(outerPanel, 8);
            GridData typeData = new GridData(220, 15);
            typeData.horizontalSpan = 3;
            typeComboBox.setLayoutData(typeData);
            Label propListLabel = new Label(outerPanel, 0);
            propListLabel.setText(registry.getString("property.LABEL"));
            GridData propListData = new GridData();
            propListData.verticalAlignment = 128;
            propListLabel.setLayoutData(propListData);
            Group propListGroup = new Group(outerPanel, 0);
            propListGroup.setText(registry.getString("typeLocalizedProps.AVAILABLE"));
            propList = new List(propListGroup, 2570);
            propList.setBounds(10, 20, 220, 100);
            // Set only when targets exist; the combo block below uses it to preselect the first
            // target's display type.
            String selIndex = "";
            if(targets != null && targets.length > 0)
            {
                // Loads the first target's properties before typeInfo and the combo are filled.
                // The job's list update is posted to the display thread, which is busy running
                // this method. The update therefore runs only after typeInfo and the combo
                // selection it reads have been set.
                loadAvailableList(targets[0]);
                selIndex = ((TCComponent)targets[0]).getDisplayType().trim();
            }
            // Changing the type reloads both property lists for the matching typeInfo entry, whose
            // index equals the combo index.
            typeComboBox.addListener(13, new Listener() {

                public void handleEvent(Event evt)
                {
                    int index = typeComboBox.getSelectionIndex();
                    TypeComponentAndDisplayInfo typeCompAndDisplay = typeInfo[index];
                    updatePropertyLists(typeCompAndDisplay);
                }

            });
            // Builds one combo entry per distinct trimmed display type and keeps the first target
            // of each, e.g. targets typed Item, Item and Dataset give two entries. The sorted list
            // is copied into typeInfo and added to the combo in the same order, which keeps combo
            // and typeInfo indices aligned.
            if(targets != null && targets.length > 0)
            {
                java.util.List al = new ArrayList(targets.length);
                for(int i = 0; i < targets.length; i++)
                {
                    TCComponent target = (TCComponent)targets[i];
                    String name = target.getDisplayType().trim();
                    TypeComponentAndDisplayInfo obj = new TypeComponentAndDisplayInfo(target, "REMOVE_LATER", name);
                    boolean bExist = false;
                    for(int j = 0; j < al.size(); j++)
                    {
                        TypeComponentAndDisplayInfo bobj = (TypeComponentAndDisplayInfo)al.get(j);
                        if(bobj.getDisplayName().trim().equals(name))
                        {
                            bExist = true;
                            break;
                        }
                    }

                    if(!bExist)
                        al.add(obj);
                }

                ArraySorter.sort(al);
                typeInfo = new TypeComponentAndDisplayInfo[al.size()];
                typeInfo = (TypeComponentAndDisplayInfo[])al.toArray(typeInfo);
                for(Object info : al)
                    typeComboBox.add(((TypeComponentAndDisplayInfo)info).getDisplayName());

                if(typeComboBox.getItemCount() > 0)
                {
                    int defaultSelIndex = 0;
                    int selIndex1 = typeComboBox.indexOf(selIndex);
                    if(selIndex1 >= 0)
                        typeComboBox.select(selIndex1);
                    else
                        typeComboBox.select(defaultSelIndex);
                }
            }
            Composite buttonPanel = new Composite(outerPanel, 0);
            GridData listButtonData = new GridData();
            listButtonData.horizontalAlignment = 16777216;
            listButtonData.verticalAlignment = 16777216;
            buttonPanel.setLayoutData(listButtonData);
            GridLayout buttonPanelLayout = new GridLayout();
            buttonPanelLayout.numColumns = 1;
            buttonPanelLayout.verticalSpacing = 10;
            buttonPanel.setLayout(buttonPanelLayout);
            propAddButton = new Button(buttonPanel, 8);
            Image addImage = registry.getImage("addButton.ICON");
            propAddButton.setImage(addImage);
            propRemoveButton = new Button(buttonPanel, 8);
            Image removeImage = registry.getImage("removeButton.ICON");
            propRemoveButton.setImage(removeImage);
            // Moves the selected available properties to the shown list for the current type. It
            // then enables Add while the available list has items and Remove while the shown list
            // has items. Items are not taken out of the available list, so Add stays enabled once
            // properties are loaded.
            propList.addListener(8, new Listener() {

                public void handleEvent(Event evt)
                {
                    if(propList.getSelectionIndex() < 0)
                    {
                        return;
                    } else
                    {
                        int index = typeComboBox.getSelectionIndex();
                        TypeComponentAndDisplayInfo typeCompAndDisplay = typeInfo[index];
                        addToSelectedList(propList, propShownList, typeCompAndDisplay);
                        boolean btemp = propList.getItems() != null && propList.getItems().length > 0;
                        propAddButton.setEnabled(btemp);
                        btemp = propShownList.getItems() != null && propShownList.getItems().length > 0;
                        propRemoveButton.setEnabled(btemp);
                        return;
                    }
                }

            });
            // Same effect as the available list's listener, but without its empty-selection check;
            // addToSelectedList returns early when nothing is selected.
            propAddButton.addListener(13, new Listener() {

                public void handleEvent(Event evt)
                {
                    int index = typeComboBox.getSelectionIndex();
                    TypeComponentAndDisplayInfo typeCompAndDisplay = typeInfo[index];
                    addToSelectedList(propList, propShownList, typeCompAndDisplay);
                    boolean btemp = propList.getItems() != null && propList.getItems().length > 0;
                    propAddButton.setEnabled(btemp);
                    btemp = propShownList.getItems() != null && propShownList.getItems().length > 0;
                    propRemoveButton.setEnabled(btemp);
                }

            });
            Group shownPropListGroup = new Group(outerPanel, 0);
            shownPropListGroup.setText(registry.getString("typeLocalizedProps.SELECTED"));
            propShownList = new List(shownPropListGroup, 2570);
            propShownList.setBounds(10, 20, 220, 100);
            // Mirrors the add handlers: removes the selected shown properties of the current type,
            // then recomputes both button states from the list contents.
            propShownList.addListener(8, new Listener() {

                public void handleEvent(Event evt)
                {
                    if(propShownList.getSelectionIndex() < 0)
                    {
                        return;
                    } else
                    {
                        int index = typeComboBox.getSelectionIndex();
                        TypeComponentAndDisplayInfo typeCompAndDisplay = typeInfo[index];
                        removeFromSelectedList(propShownList, typeCompAndDisplay);
                        boolean btemp = propList.getItems() != null && propList.getItems().length > 0;
                        propAddButton.setEnabled(btemp);
                        btemp = propShownList.getItems() != null && propShownList.getItems().length > 0;
                        propRemoveButton.setEnabled(btemp);
                        return;
                    }
                }

            });
            propRemoveButton.addListener(13, new Listener() {

                public void handleEvent(Event evt)
                {
                    if(propShownList.getSelectionIndex() < 0)
                    {
                        return;
                    } else
                    {
                        int index = typeComboBox.getSelectionIndex();
                        TypeComponentAndDisplayInfo typeCompAndDisplay = typeInfo[index];
                        removeFromSelectedList(propShownList, typeCompAndDisplay);
                        boolean btemp = propList.getItems() != null && propList.getItems().length > 0;
                        propAddButton.setEnabled(btemp);
                        btemp = propShownList.getItems() != null && propShownList.getItems().length > 0;
                        propRemoveButton.setEnabled(btemp);
                        return;
                    }
                }

            });
            // Initial button states. The lists are normally still empty here because their loaders
            // run in the background, and those loaders set Remove themselves once they add
            // properties.
            if(propList.getItems() == null || propList.getItems().length == 0)
                propAddButton.setEnabled(false);
            if(propShownList.getItems() == null || propShownList.getItems().length == 0)
                propRemoveButton.setEnabled(false);
            // Preview table with one row per type, holding the display type name and the
            // comma-joined display names of its chosen properties. buttonPressed reads these rows
            // back as the type and property pairs to export.
            String headers[] = new String[2];
            headers[0] = registry.getString("columnName.objectType");
            headers[1] = registry.getString("columnName.objectProperty");
            int widths[] = new int[2];
            widths[0] = 100;
            widths[1] = 300;
            table = new Table(top, 68100);
            table.setLinesVisible(true);
            table.setHeaderVisible(true);
            TableColumn column = null;
            column = new TableColumn(table, 16384);
            column.setText(headers[0]);
            column.setWidth(widths[0]);
            column = new TableColumn(table, 16384);
            column.setText(headers[1]);
            column.setWidth(widths[1]);
            data = new FormData();
            data.width = 600;
            data.height = 100;
            data.top = new FormAttachment(outerPanel);
            data.left = new FormAttachment(0, 5);
            data.right = new FormAttachment(100, -5);
            data.bottom = new FormAttachment(100, -5);
            table.setLayoutData(data);
            previewTable = table;
        }
        return top;
    }

    /**
     * Fetches the localizable properties of one component in a job and adds them to propList on
     * the display thread. It then selects all of them and moves them to the shown list for the
     * combo's current type. By default, every localizable property of the preselected type is
     * therefore chosen and has a preview row.
     */
    private void loadAvailableList(final InterfaceAIFComponent comp)
    {
        Job job = new Job(registry.getString("loadingAvaialable.Message"))
        {

            protected IStatus run(IProgressMonitor monitor)
            {
                monitor.beginTask(registry.getString("loadingAvaialable.Message"), -1);
                // Keeps the available list disabled while the fetch runs; it is re-enabled through
                // another posted update once the fetch is done.
                setControlEnabled(propList, false);
                final String availableList[] = getAvailableList((TCComponent)comp);
                Display.getDefault().asyncExec(new Runnable() {

                    public void run()
                    {
                        for(int i = 0; i < availableList.length; i++)
                            propList.add(availableList[i]);

                        if(propList.getItems() != null && propList.getItems().length > 0)
                        {
                            propList.selectAll();
                            int index = typeComboBox.getSelectionIndex();
                            TypeComponentAndDisplayInfo fTypeInfo = typeInfo[index];
                            addToSelectedList(propList, propShownList, fTypeInfo);
                            propRemoveButton.setEnabled(true);
                        }
                    }
                });
                setControlEnabled(propList, true);
                monitor.done();
                return Status.OK_STATUS;
            }
        };
        job.setPriority(10);
        job.schedule();
    }

    /**
     * Posts the enable change to the display thread, because the loader jobs call this from worker
     * threads and SWT widgets may only be touched on their own thread.
     */
    protected void setControlEnabled(final Control comp, final boolean b)
    {
        Display.getDefault().asyncExec(new Runnable() {

            public void run()
            {
                comp.setEnabled(b);
            }
        });
    }

    private void loadTypeProperties()
    {
        Job job = new Job(registry.getString("loadingTypeProps.Message"))
        {

            protected IStatus run(IProgressMonitor monitor)
            {
                monitor.beginTask(registry.getString("loadingTypeProps.Message"), -1);
                // Assigned from the worker thread; until then readers on the display thread see
                // null and fetch properties themselves.
                typePropsMap = getTypePropsMap();
                monitor.done();
                return Status.OK_STATUS;
            }
        };
        job.setPriority(10);
        job.schedule();
    }

    /**
     * Refills both lists when another type is chosen in the combo. If the type already has an
     * entry in selectedPropsMap, the shown list is rebuilt from it and its preview row is left as
     * it is. Otherwise all available properties are selected and added, which also creates the
     * type's preview row, and Add is disabled.
     */
    private void updatePropertyLists(final TypeComponentAndDisplayInfo info)
    {
        Job job = new Job(registry.getString("loadingProperties.Message"))
        {

            protected IStatus run(IProgressMonitor monitor)
            {
                monitor.beginTask(registry.getString("loadingProperties.Message"), -1);
                TCComponent fTComp = info.getTCComponent();
                final String theArray[] = getAvailableList(fTComp);
                Display.getDefault().asyncExec(new Runnable() {

                    public void run()
                    {
                        // Both lists are cleared because realDispNameInfoArray now describes only
                        // the newly chosen type.
                        propList.removeAll();
                        propShownList.removeAll();
                        for(String s : theArray)
                        {
                            propList.add(s);
                        }

                        if(selectedPropsMap.containsKey(info.getDisplayName()))
                        {
                            ArrayList arrayList = (ArrayList)selectedPropsMap.get(info.getDisplayName());
                            for(int i = 0; i < arrayList.size(); i++)
                            {
                                DisplayRealNameInfo selectedInfo = (DisplayRealNameInfo)arrayList.get(i);
                                propShownList.add(selectedInfo.getDispName());
                            }
                            propAddButton.setEnabled(propList.getItems() != null && propList.getItems().length > 0);

                        } else
                        {
                            propList.selectAll();
                            addToSelectedList(propList, propShownList, info);
                            propAddButton.setEnabled(false);
                        }
                        boolean btemp = propShownList.getItems() != null && propShownList.getItems().length > 0;
                        propRemoveButton.setEnabled(btemp);
                    }
                });
                monitor.done();
                return Status.OK_STATUS;
            }
        };
        job.setPriority(10);
        job.schedule();
    }

    /**
     * Queries the server languages in a job, fills the combo on the display thread and selects the
     * first language. The locale field set by the listener is overwritten from the combo text when
     * OK is pressed.
     */
    private void loadLocales()
    {
        Job job = new Job(registry.getString("gettingLocales.Message"))
        {

            protected IStatus run(IProgressMonitor monitor)
            {
                monitor.beginTask(registry.getString("gettingLocales.Message"), -1);
                setControlEnabled(localeCombo, false);
                localeList = getSupportedLocales();
                Display.getDefault().asyncExec(new Runnable() {

                    public void run()
                    {
                        int defaultSelIndex = 0;
                        for(int j = 0; j < localeList.size(); j++)
                            localeCombo.add((String)localeList.get(j));

                        if(localeList.size() > 0)
                            localeCombo.select(defaultSelIndex);
                        localeCombo.setEnabled(true);
                        localeCombo.addListener(13, new Listener() {

                            public void handleEvent(Event event)
                            {
                                int selectionIndex = localeCombo.getSelectionIndex();
                                locale = (String)localeList.get(selectionIndex);
                            }
                        });
                    }
                });
                monitor.done();
                return Status.OK_STATUS;
            }
        };
        job.setPriority(10);
        job.schedule();
    }

    /**
     * Loads status names in a job, treats a null result as an empty list, sorts them with
     * ArraySorter and adds them to the statuses list on the display thread.
     */
    private void loadStatuses()
    {
        Job job = new Job(registry.getString("loadingStatuses.Message"))
        {

            protected IStatus run(IProgressMonitor monitor)
            {
                monitor.beginTask(registry.getString("loadingStatuses.Message"), -1);
                statuses = getTranslationStatuses();
                if(statuses == null)
                    statuses = new String[0];
                ArraySorter.sort(statuses, true);
                Display.getDefault().asyncExec(new Runnable() {

                    public void run()
                    {
                        for(int i = 0; i < statuses.length; i++)
                            statusesList.add(statuses[i]);

                    }
                });
                monitor.done();
                return Status.OK_STATUS;
            }
        };
        job.setPriority(10);
        job.schedule();
    }

    /**
     * Fills the option set combo in a job. The entry named TIEUnconfiguredExportDefault, compared
     * ignoring case, is preselected, otherwise the first entry; e.g. names A,
     * tieunconfiguredexportdefault, B preselect index 1.
     */
    private void loadTransferOptionSets()
    {
        Job job = new Job(registry.getString("loadingTransferOptionSets.Message"))
        {

            protected IStatus run(IProgressMonitor monitor)
            {
                monitor.beginTask(registry.getString("loadingTransferOptionSets.Message"), -1);
                transferOptionSetList = getTransferOptionSets();
                if(transferOptionSetList == null)
                    transferOptionSetList = new String[0];
                Display.getDefault().asyncExec(new Runnable() {

                    public void run()
                    {
                        int defaultSelIndex = 0;
                        for(int j = 0; j < transferOptionSetList.length; j++)
                        {
                            transferOptionSetCombo.add(transferOptionSetList[j]);
                            if(transferOptionSetList[j].equalsIgnoreCase("TIEUnconfiguredExportDefault"))
                                defaultSelIndex = j;
                        }

                        if(transferOptionSetList.length > 0)
                            transferOptionSetCombo.select(defaultSelIndex);
                        transferOptionSetCombo.addListener(13, new Listener() {

                            public void handleEvent(Event event)
                            {
                                int selectionIndex = transferOptionSetCombo.getSelectionIndex();
                                transferOptionSet = transferOptionSetList[selectionIndex];
                            }
                        });
                    }
                });
                monitor.done();
                return Status.OK_STATUS;
            }
        };
        job.setPriority(10);
        job.schedule();
    }

    /**
     * Adds the OK and cancel buttons with ids 0 and 1, the two codes handled in buttonPressed.
     */
    protected void createButtonsForButtonBar(Composite parent)
    {
        GridData gd = new GridData(896);
        gd.horizontalSpan = 2;
        parent.setLayoutData(gd);
        createButton(parent, 0, registry.getString("okButtton.LABEL"), false);
        createButton(parent, 1, registry.getString("cancelButton.LABEL"), false);
    }

    /**
     * On OK, reads every input from the widgets and collects the preview rows as type and property
     * pairs along with a list of type names. It then validates in a fixed order and stops at the
     * first failure with its message: directory exists, file name valid, locale chosen, targets
     * present, no statuses with the master locale, and statuses required in review mode. Last, it
     * asks for confirmation when an output file already exists. Only when every check passes is
     * the export job started and the dialog closed; a failed check leaves the dialog open.
     */
    protected void buttonPressed(int code)
    {
        switch(code)
        {
        case 0:
            String name = filenameText.getText().trim();
            String directoryName = directoryText.getText().trim();
            String statuses[] = statusesList.getSelection();
            transferOptionSet = transferOptionSetCombo.getText();
            locale = localeCombo.getText();
            breviewTranslation = reviewTranslation.getSelection();
            // Stays an empty array when the panel is off or the table has no rows;
            // exportTranslations then sends type names without properties.
            String selectedTypePropsPairs[][] = new String[0][2];
            String typeNames[] = null;
            boolean bSuccess = true;
            if(dispTypesPropsPanel)
            {
                int typesPropsCount = previewTable.getItemCount();
                if(typesPropsCount > 0)
                {
                    selectedTypePropsPairs = new String[typesPropsCount][2];
                    for(int i = 0; i < typesPropsCount; i++)
                    {
                        selectedTypePropsPairs[i][0] = previewTable.getItem(i).getText(0);
                        selectedTypePropsPairs[i][1] = previewTable.getItem(i).getText(1);
                    }

                }
                // Uses the cached map if its loader job has finished, otherwise fetches the
                // properties now. Only the keys are used: the distinct real type names of the
                // targets, which are sent when there are no preview rows.
                HashMap propsMap = typePropsMap != null ? typePropsMap : getTypePropsMap();
                Object keySetArr[] = propsMap.keySet().toArray();
                typeNames = new String[keySetArr.length];
                for(int i = 0; i < keySetArr.length; i++)
                    typeNames[i] = (String)keySetArr[i];

            } else
            {
                // Without the types panel, each target contributes its own real type name, so a
                // repeated type appears more than once.
                typeNames = new String[targets.length];
                for(int i = 0; i < targets.length; i++)
                    typeNames[i] = targets[i].getType();

            }
            File exportDir = new File(directoryName);
            if(!exportDir.exists())
            {
                MessageBox.post(parentShell, registry.getString("invalidDirName.MSG"), registry.getString("localization.Error.TITLE"), 1);
                bSuccess = false;
            }
            else
            if(!isFileNameValid(name))
            {
                MessageBox.post(parentShell, registry.getString("invalidFileName.MSG"), registry.getString("localization.Error.TITLE"), 1);
                bSuccess = false;
            }
            else
            if(locale.length() == 0)
            {
                MessageBox.post(parentShell, registry.getString("chooseLocale.MSG"), registry.getString("localization.Error.TITLE"), 1);
                bSuccess = false;
            }
            else
            if(targets.length == 0)
            {
                MessageBox.post(parentShell, registry.getString("chooseObjects.MSG"), registry.getString("localization.Error.TITLE"), 1);
                bSuccess = false;
            }
            else
            if(statuses.length > 0 && locale.equalsIgnoreCase(registry.getString("MasterLocale")))
            {
                MessageBox.post(parentShell, registry.getString("invalidStatusForMasterLocale.MSG"), registry.getString("localization.Error.TITLE"), 1);
                bSuccess = false;
            }
            else
            if(breviewTranslation && statuses.length == 0)
            {
                MessageBox.post(parentShell, registry.getString("invalidStatusForNonMasterLocale.MSG"), registry.getString("localization.Error.TITLE"), 1);
                bSuccess = false;
            }
            else
            if(fileExist(directoryName, name, (String)allLangsName2Code.get(locale)))
                bSuccess = MessageDialog.openQuestion(parentShell, registry.getString("localization.Warning.TITLE"), registry.getString("fileExist.MSG"));
            if(bSuccess)
            {
                exportTranslations(name, directoryName, statuses, transferOptionSet, locale, breviewTranslation, targets, selectedTypePropsPairs, typeNames);
                close();
            }
            break;

        case 1:
            close();
            break;
        }
    }

    /**
     * Reports whether the directory holds any file whose name starts with filename_code and ends
     * in .xml; e.g. base name parts and code de match parts_de.xml. A directory that cannot be
     * listed gives a null array and the answer false.
     */
    private boolean fileExist(String dir, String filename, String localelCode)
    {
        File dirFile = new File(dir);
        File dirFiles[] = null;
        String name = filename + "_" + localelCode;
        String xmlExt = "xml";
        dirFiles = dirFile.listFiles(new FileListFilter(name, xmlExt));
        if(dirFiles != null && dirFiles.length > 0)
            return true;
        else
            return false;
    }

    /**
     * Records the selected properties of fromList for one type and shows the new ones in toList.
     * Selection indices pick entries from realDispNameInfoArray, so fromList must be the list last
     * filled from getAvailableList. Names already in toList are skipped, and only newly added
     * names go to updatePreviewTable, so they are not doubled in the preview row.
     */
    private void addToSelectedList(List fromList, List toList, TypeComponentAndDisplayInfo typeCompAndDisplay)
    {
        String itms[] = fromList.getSelection();
        int indices[] = fromList.getSelectionIndices();
        if(itms == null || itms.length == 0)
        {
            return;
        }
        DisplayRealNameInfo realNameInfo = null;
        ArrayList selectedPropsArray = null;
        if(selectedPropsMap.containsKey(typeCompAndDisplay.getDisplayName()))
            selectedPropsArray = (ArrayList)selectedPropsMap.get(typeCompAndDisplay.getDisplayName());
        else
            selectedPropsArray = new ArrayList();
        ArrayList valArrayList = new ArrayList();
        for(int i : indices)
        {
            realNameInfo = realDispNameInfoArray.get(i);
            // DisplayRealNameInfo does not override equals, so contains only matches the very same
            // object from the current realDispNameInfoArray.
            if(!selectedPropsArray.contains(realNameInfo))
                selectedPropsArray.add((DisplayRealNameInfo)realDispNameInfoArray.get(i));
        }

        for(String obj : itms)
        {
            if(toList.indexOf(obj) >= 0)
                continue;
            toList.add(obj);
            valArrayList.add(obj);
        }

        selectedPropsMap.put(typeCompAndDisplay.getDisplayName(), selectedPropsArray);
        updatePreviewTable(typeCompAndDisplay, valArrayList.toArray(), true);
    }

    /**
     * Removes the selected names from the list first, then drops them from the type's preview row.
     * For each removed name, it also deletes the first DisplayRealNameInfo with that display name
     * from selectedPropsMap.
     */
    private void removeFromSelectedList(List list, TypeComponentAndDisplayInfo typeCompAndDisplay)
    {
        String itms[] = list.getSelection();
        list.remove(list.getSelectionIndices());
        if(itms == null || itms.length == 0)
        {
            return;
        }
        updatePreviewTable(typeCompAndDisplay, itms, false);
        ArrayList selectedProps = (ArrayList)selectedPropsMap.get(typeCompAndDisplay.getDisplayName());
        for(int i = 0; i < itms.length; i++)
        {
            for(int j = 0; j < selectedProps.size(); j++)
            {
                DisplayRealNameInfo obj = (DisplayRealNameInfo)selectedProps.get(j);
                if(obj.getDispName().equals(itms[i]))
                {
                    selectedProps.remove(obj);
                    break;
                }
            }

        }

    }

    /**
     * Adds vals to, or removes them from, the preview row of compInfo's display type, and keeps
     * realSelectedType in step with the rows. vals are joined with commas, e.g. Name and
     * Description become Name,Description. If no row exists yet, a new row with the joined text is
     * appended together with the component's real type name.
     */
    private void updatePreviewTable(TypeComponentAndDisplayInfo compInfo, Object vals[], boolean btoAdd)
    {
        String tableItem[] = new String[2];
        tableItem[0] = compInfo.getDisplayName();
        String tempTypeName = compInfo.getTCComponent().getType();
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < vals.length; i++)
            if(i == 0)
                buffer.append(vals[i]);
            else
                buffer.append(",").append(vals[i]);

        tableItem[1] = buffer.toString();
        int insertPos = 0;
        boolean bExist = false;
        StringBuffer existingValue = new StringBuffer();
        for(int i = 0; i < previewTable.getItemCount(); i++)
        {
            TableItem item = previewTable.getItem(i);
            if(item.getText(0).equals(tableItem[0]))
            {
                bExist = true;
                insertPos = i;
                existingValue.append(item.getText(1));
                break;
            }
        }

        if(bExist)
        {
            // the row of the type is replaced by a new row at the end of the table
            if(btoAdd)
            {
                if(existingValue.length() > 0 && tableItem[1].length() > 0)
                    existingValue.append(",");
                existingValue.append(tableItem[1]);
                tableItem[1] = existingValue.toString();
                previewTable.remove(insertPos);
                if(realSelectedType.size() >= insertPos)
                    realSelectedType.remove(insertPos);
                TableItem item = new TableItem(previewTable, 0);
                item.setText(tableItem);
                realSelectedType.add(tempTypeName);
            } else
            if(existingValue.toString().indexOf(",") > 0)
            {
                // Reached for removal when the existing text holds at least two entries; the kept
                // entries are rejoined and the trailing comma is cut off. If every entry is
                // removed, the row stays with empty text.
                StringTokenizer st = new StringTokenizer(existingValue.toString(), ",");
                StringBuffer tempBuff = new StringBuffer();
                while(st.hasMoreTokens())
                {
                    String temp = st.nextToken();
                    // An existing entry is dropped when it equals one of the entries of the
                    // comma-joined removed text. Example: existing "Name,Description" minus "Name"
                    // gives "Description".
                    if(("," + tableItem[1] + ",").indexOf("," + temp + ",") >= 0)
                        continue;
                    tempBuff.append(temp);
                    tempBuff.append(",");
                }

                if(tempBuff.length() > 0)
                    tempBuff.replace(tempBuff.length() - 1, tempBuff.length(), "");
                tableItem[1] = tempBuff.toString();
                previewTable.remove(insertPos);
                if(realSelectedType.size() >= insertPos)
                    realSelectedType.remove(insertPos);
                TableItem item = new TableItem(previewTable, 0);
                item.setText(tableItem);
                realSelectedType.add(tempTypeName);
            } else
            {
                // Removal from a row holding a single entry: the row and its real type name are
                // both dropped.
                previewTable.remove(insertPos);
                if(realSelectedType.size() >= insertPos)
                    realSelectedType.remove(insertPos);
            }
        } else
        {
            TableItem item = new TableItem(previewTable, 0);
            item.setText(tableItem);
            realSelectedType.add(tempTypeName);
        }
    }

    /**
     * Returns the names of the transfer option sets known to the server, in the order the admin
     * service returns them. It returns null when there are none or when the lookup throws, which
     * is logged; loadTransferOptionSets turns null into an empty list.
     */
    public String[] getTransferOptionSets()
    {
        String[] optionSets = null;
        try
        {
            Object objs[] = PLMXMLAdminService.getInstance(session).getExistingTransferOptionSets();
            transferOptionSets = new TCComponentTransferOptionSet[objs.length];
            for(int i = 0; i < objs.length; i++)
                transferOptionSets[i] = (TCComponentTransferOptionSet)objs[i];

            if(transferOptionSets == null || transferOptionSets.length == 0)
                return optionSets;
            Vector optionSetVector = new Vector();
            for(TCComponentTransferOptionSet set : transferOptionSets)
            {
                optionSetVector.add(set.getName());
            }

            int size = optionSetVector.size();
            if(size > 0)
            {
                optionSets = new String[size];
                for(int i = 0; i < size; i++)
                    optionSets[i] = (String)optionSetVector.elementAt(i);

                return optionSets;
            } else
            {
                return null;
            }
        }
        catch(Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return optionSets;
    }

    /**
     * Returns the status names from the language service with the first entry left out, through
     * statusNamesExcludingMaster; e.g. S0, S1, S2 give S1, S2. On failure, the partial error
     * messages of the response are joined into one message box, or the exception itself is shown
     * when there is no response.
     */
    private String[] getTranslationStatuses()
    {
        String statusNames[] = null;
        LanguageInformation.TranslationStatusResponse resp = null;
        try
        {
            resp = lnService.getAllTranslationStatuses();
            if(resp != null && resp.fullTranslationStatuses != null && resp.fullTranslationStatuses.length > 0)
            {
                statusNames = new String[resp.fullTranslationStatuses.length];
                for(int i = 0; i < statusNames.length; i++)
                    statusNames[i] = resp.fullTranslationStatuses[i].statusName;

                // A response holding a single status yields an empty array here.
                statusNamesExcludingMaster = new String[statusNames.length - 1];
                System.arraycopy(statusNames, 1, statusNamesExcludingMaster, 0, statusNamesExcludingMaster.length);
            }
        }
        catch(Exception exception)
        {
            if(resp != null)
            {
                int i = resp.serviceData.sizeOfPartialErrors();
                if(resp.serviceData.sizeOfPartialErrors() > 0)
                {
                    String msg = "";
                    for(int j = 0; j < i; j++)
                    {
                        String messages[] = resp.serviceData.getPartialError(j).getMessages();
                        for(String msg1 : messages)
                        {
                            msg = msg + msg1;
                        }

                    }

                    MessageBox messagebox = new MessageBox(msg, "", msgTitle, 1, true);
                    messagebox.setVisible(true);
                }
            }
            else
                MessageBox.post(exception);
        }
        return statusNamesExcludingMaster;
    }

    /**
     * Lists the language names available for localization, leaving out the site master language
     * read from the SiteMasterLanguage constant, and records each listed name's code in
     * allLangsName2Code. It shows an error box when the server reports no languages and returns an
     * empty list rather than null.
     */
    protected ArrayList getSupportedLocales()
    {
        Constants.GlobalConstantValue constVals[] = ConstantsService.getService(session).getGlobalConstantValues(new String[] {
            "SiteMasterLanguage"
        }).constantValues;
        MessageBox msgBox = null;
        ArrayList nonMasterLangList = new ArrayList();
        allLocales = lnService.getLanguagesList(LANG_LIST_STR).languageList;
        if(allLocales == null || allLocales.length == 0)
        {
            msgBox = new MessageBox(parentShell, registry.getString("errorNoLanguages"), registry.getString("errorNoLanguages.TITLE"), 1);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
        if(allLocales != null && allLocales.length > 0)
        {
            int len = allLocales.length;
            // If the constant has no value, the test fails for every language, so the returned
            // list stays empty.
            for(int i = 0; i < len; i++)
                if(constVals != null && constVals.length > 0 && !allLocales[i].languageCode.equals(constVals[0].value))
                {
                    nonMasterLangList.add(allLocales[i].languageName);
                    allLangsName2Code.put(allLocales[i].languageName, allLocales[i].languageCode);
                }

            return nonMasterLangList;
        } else
        {
            return nonMasterLangList;
        }
    }

    /**
     * Runs the export in a job. It builds one TypePropertiesInfo per type, either from the preview
     * rows with the real property names chosen for each row, or from plain type names when the
     * types panel is off or has no rows. The chosen language becomes its code, or Master when it
     * matches the registry's master locale. Each ticket the service returns is then downloaded
     * through the file cache proxy into the chosen directory.
     */
    private void exportTranslations(final String filename, final String directoryName, final String statuses[], final String transferOptionSet, final String locale, 
            final boolean translationExists, final InterfaceAIFComponent[] targets, final String[][] selectedTypePropsPairs, final String[] typeNames)
    {
        Job job = new Job(registry.getString("exportingTranslations.MESSAGE"))
        {

            protected IStatus run(IProgressMonitor monitor)
            {
                monitor.beginTask(registry.getString("exportingTranslations.MESSAGE"), -1);
                TCComponent allObjects[] = new TCComponent[targets.length];
                for(int i = 0; i < targets.length; i++)
                    allObjects[i] = (TCComponent)targets[i];

                L10NImportExport.ObjectsInfo2 objectsInfo = new L10NImportExport.ObjectsInfo2();
                com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.TypePropertiesInfo typePropertiesArray[] = null;
                if(!dispTypesPropsPanel)
                {
                    int propNames = typeNames.length;
                    int idx = 0;
                    typePropertiesArray = new com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.TypePropertiesInfo[propNames];
                    for(int count = 0; count < propNames; count++)
                    {
                        com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.TypePropertiesInfo typePropertiesObject = new com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.TypePropertiesInfo();
                        typePropertiesObject.typeName = typeNames[count];
                        typePropertiesArray[idx++] = typePropertiesObject;
                    }

                } else
                {
                    int count = selectedTypePropsPairs.length;
                    if(count > 0)
                    {
                        typePropertiesArray = new com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.TypePropertiesInfo[count];
                        int idx = 0;
                        for(int i = 0; i < count; i++)
                        {
                            String typeName = selectedTypePropsPairs[i][0];
                            // Rows are keyed by display type in selectedPropsMap, while the type
                            // name sent to the service comes from realSelectedType at the same row
                            // index.
                            ArrayList selectedPropertiesArray = (ArrayList)selectedPropsMap.get(typeName);
                            com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.TypePropertiesInfo typePropertiesObject = new com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.TypePropertiesInfo();
                            typePropertiesObject.typeName = (String)realSelectedType.get(idx);
                            if(selectedPropertiesArray.size() > 0)
                            {
                                typePropertiesObject.propertyNames = new String[selectedPropertiesArray.size()];
                                for(int j = 0; j < selectedPropertiesArray.size(); j++)
                                    typePropertiesObject.propertyNames[j] = ((DisplayRealNameInfo)selectedPropertiesArray.get(j)).getRealName();

                            }
                            typePropertiesArray[idx++] = typePropertiesObject;
                        }

                    } else
                    {
                        int propNames = typeNames.length;
                        if(propNames > 0)
                        {
                            int idx = 0;
                            typePropertiesArray = new com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.TypePropertiesInfo[propNames];
                            for(int count1 = 0; count1 < propNames; count1++)
                            {
                                com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.TypePropertiesInfo typePropertiesObject = new com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.TypePropertiesInfo();
                                typePropertiesObject.typeName = typeNames[count1];
                                typePropertiesArray[idx++] = typePropertiesObject;
                            }

                        }
                    }
                }
                if(typePropertiesArray != null)
                    objectsInfo.typesPropertiesInfo = typePropertiesArray;
                // The service expects a language code, so the display name chosen in the combo is
                // mapped through allLangsName2Code.
                if(!locale.equalsIgnoreCase(registry.getString("MasterLocale")))
                    objectsInfo.locale = (String)allLangsName2Code.get(locale);
                else
                    objectsInfo.locale = "Master";
                int statusesLength = statuses.length;
                if(statusesLength > 0)
                {
                    objectsInfo.statuses = new String[statusesLength];
                    for(int i = 0; i < statusesLength; i++)
                        objectsInfo.statuses[i] = statuses[i];

                }
                objectsInfo.objects = allObjects;
                objectsInfo.transferOptionSet = transferOptionSet;
                // Carries the mode choice from buttonPressed: true when review translation was
                // selected.
                objectsInfo.translationsExist = translationExists;
                TCSession activeSession = (TCSession)AIFUtility.getDefaultSession();
                LanguageInformationService.getService(activeSession);
                l10nService = L10NImportExportService.getService(activeSession);
                com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.ExportObjectsForTranslationResponse response = l10nService.exportObjectsForTranslation2(objectsInfo);
                ServiceData serviceData = response.data;
                // When there are partial errors, they are shown instead of both the success and
                // the nothing-to-export messages.
                if(serviceData.sizeOfPartialErrors() > 0)
                    displayPartialErrors(serviceData);
                else
                {
                    boolean bSuccess = true;
                    com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.LocaleTicketInfo localeTicketInfos[] = response.tickets;
                    int numberOfTickets = localeTicketInfos.length;
                    if(numberOfTickets > 0)
                    {
                        for(int ticketCount = 0; ticketCount < numberOfTickets; ticketCount++)
                        {
                            com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.LocaleTicketInfo localeTicket = localeTicketInfos[ticketCount];
                            String ticket = localeTicket.ticket;
                            String ticketLocale = localeTicket.locale;
                            // Example: directory exp, file parts and ticket locale de give
                            // exp/parts_de.xml, the same naming that fileExist checks.
                            String saveLocation = directoryName + File.separatorChar + filename + "_" + ticketLocale + ".xml";
                            try
                            {
                                // Downloads need the file cache client; without it each ticket
                                // fails with the registry's noFCC message and the success box is
                                // suppressed.
                                if(!FmsFileCacheProxy.isFccEnabled())
                                {
                                    Registry registry = Registry.getRegistry(this);
                                    throw new TCException(registry.getString("noFCC"));
                                }
                                FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, FmsFileCacheProxy.RegisterTicket(ticket), saveLocation);
                            }
                            catch(TCException e)
                            {
                                bSuccess = false;
                                MessageBox.post(e);
                            }
                        }

                        // The success message appears only if every ticket downloaded; each
                        // failure has already been shown in its own box.
                        if(bSuccess)
                            MessageBox.post(parentShell, registry.getString("ExportSuccessfull.MSG"), registry.getString("localization.Message.TITLE"), 2);
                    } else
                    {
                        MessageBox.post(parentShell, registry.getString("NoObjectsToExport.MSG"), registry.getString("localization.Message.TITLE"), 2);
                    }
                }
                monitor.done();
                return Status.OK_STATUS;
            }
        };
        job.setPriority(10);
        job.schedule();
    }

    protected void validateButtons()
    {
    }

    /**
     * Maps each distinct real type among the targets to the full property array of the first
     * target of that type. An exception stops the loop and is shown, and the entries gathered so
     * far are returned.
     */
    private HashMap getTypePropsMap()
    {
        HashMap map = new HashMap();
        try
        {
            for(int i = 0; i < targets.length; i++)
            {
                TCComponent tComp = (TCComponent)targets[i];
                String type = tComp.getType();
                TCProperty props[] = tComp.getAllTCProperties();
                if(!map.containsKey(type))
                    map.put(type, props);
            }

        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
        return map;
    }

    /**
     * Accepts a non-empty name containing none of the characters in the pattern, such as / : * ? "
     * < > or |. For example, parts passes, while a:b and the empty string fail.
     */
    public static boolean isFileNameValid(String fileName)
    {
        Pattern p = Pattern.compile("[/\\:*?\"<>|]");
        Matcher m = p.matcher(fileName);
        if(!"".equals(fileName) && !m.find())
            return true;
        else
            return false;
    }

    /**
     * Returns the display names of the component type's localizable properties and rebuilds
     * realDispNameInfoArray in the same order. Properties come from typePropsMap when cached,
     * otherwise from the component itself. The Localizable constant of every property is requested
     * in one call, and only entries parsing as true are kept; e.g. values true, false, true keep
     * the first and third. A TCException is shown and yields an empty array.
     */
    private String[] getAvailableList(TCComponent comp)
    {
        TCProperty props[] = null;
        String propsArr[] = null;
        DisplayRealNameInfo realNameInfo = null;
        // Replaces the dialog's session field with the component's session, which later
        // session-based calls then use.
        session = comp.getSession();
        String pref = session.getPreferenceService().getString(0, "TC_display_real_prop_names");
        try
        {
            if(typePropsMap != null && typePropsMap.containsKey(comp.getType()))
                props = (TCProperty[])typePropsMap.get(comp.getType());
            else
                props = comp.getAllTCProperties();
            String realPropNamesArr[] = new String[props.length];
            propsArr = new String[props.length];
            String propDispNamesArr[] = new String[props.length];
            realDispNameInfoArray = new ArrayList();
            for(int i = 0; i < props.length; i++)
            {
                realPropNamesArr[i] = props[i].getPropertyDescriptor().getName();
                String dispName;
                if(pref.equals("1"))
                    dispName = props[i].getPropertyName();
                else
                    dispName = props[i].getPropertyDisplayName();
                propDispNamesArr[i] = dispName;
            }

            String localizablePropsArr[] = PropertyConstantHelper.getConstantValueOnProperties(session, comp.getType(), realPropNamesArr, "Localizable");
            java.util.List alProps = new ArrayList(propDispNamesArr.length);
            for(int i = 0; i < localizablePropsArr.length; i++)
                if(Boolean.parseBoolean(localizablePropsArr[i]))
                {
                    realNameInfo = new DisplayRealNameInfo();
                    realNameInfo.setDispName(propDispNamesArr[i]);
                    realNameInfo.setRealName(realPropNamesArr[i]);
                    realDispNameInfoArray.add(realNameInfo);
                    alProps.add(propDispNamesArr[i]);
                }

            propsArr = (String[])alProps.toArray(new String[0]);
        }
        catch(TCException e)
        {
            MessageBox.post(e);
            propsArr = new String[0];
        }
        return propsArr;
    }

    /**
     * Shows one modal message box per partial error. The error's client id is used as the text
     * when it is not empty; otherwise its messages are joined, each followed by a newline.
     */
    private void displayPartialErrors(ServiceData serviceData)
    {
        for(int inx = 0; inx < serviceData.sizeOfPartialErrors(); inx++)
        {
            String messages = serviceData.getPartialError(inx).getClientId();
            if(messages.equals(""))
            {
                messages = "";
                String errStrings[] = serviceData.getPartialError(inx).getMessages();
                for(int idx = 0; errStrings != null && idx < errStrings.length; idx++)
                    messages = messages + errStrings[idx] + "\n";

            }
            if(messages.length() > 0)
            {
                MessageBox msgBox = new MessageBox(AIFUtility.getActiveDesktop(), messages, registry.getString("exportForTranslations"), 1);
                msgBox.setModal(true);
                msgBox.setVisible(true);
            }
        }

    }

    /**
     * Pairs the name shown in the property lists with the internal property name sent to the
     * export service.
     */
    class DisplayRealNameInfo
    {

        private String dispName;
        private String realName;

        public String getDispName()
        {
            return dispName;
        }

        public void setDispName(String dispName)
        {
            this.dispName = dispName;
        }

        public String getRealName()
        {
            return realName;
        }

        public void setRealName(String realName)
        {
            this.realName = realName;
        }

    }


    /**
     * Accepts file names that start with the given prefix and end with a dot plus the extension; a
     * null prefix or extension skips that test.
     */
    class FileListFilter
        implements FilenameFilter
    {

        private String name;
        private String extension;

        public boolean accept(File directory, String filename)
        {
            boolean fileOK = true;
            if(name != null)
                fileOK &= filename.startsWith(name);
            if(extension != null)
                fileOK &= filename.endsWith('.' + extension);
            return fileOK;
        }

        public FileListFilter(String name, String extension)
        {
            this.name = name;
            this.extension = extension;
        }
    }


    /**
     * Couples a target component with the display type name shown in the type combo; the component
     * supplies the real type and the properties for that combo entry.
     */
    class TypeComponentAndDisplayInfo
        implements Comparable
    {

        private TCComponent comp;
        private String name;
        private String displayName;

        public String getName()
        {
            return name;
        }

        public String getDisplayName()
        {
            return displayName;
        }

        public TCComponent getTCComponent()
        {
            return comp;
        }

        /**
         * Orders entries by display name; if src is another class or either name is null, it
         * returns 1. For example, Dataset compared with Item gives a negative value.
         */
        public int compareTo(Object src)
        {
            String otherStr = null;
            if(src instanceof TypeComponentAndDisplayInfo)
                otherStr = ((TypeComponentAndDisplayInfo)src).getDisplayName();
            String thisStr = getDisplayName();
            if(otherStr != null && thisStr != null)
                return thisStr.compareTo(otherStr);
            else
                return 1;
        }

        public TypeComponentAndDisplayInfo(TCComponent topMost, String imanType, String dispString)
        {
            comp = topMost;
            name = imanType;
            displayName = dispString;
        }
    }


}
