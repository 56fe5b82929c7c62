/*
 * Builds a two-tab Swing option panel for the multisite synchronize command and moves its values
 * to and from the preference service. A constructor records the sync kind, builds widgets, maps
 * option keys to preference names, loads stored values and applies kind rules, in that order since
 * loading resolves names through refKeyTable and the rules override loaded values. Check boxes sit
 * in maps from box to option key, walked by one loader and two savers. The advanced tab splits
 * relation types between sorted include and exclude lists. Saving writes PORTAL_SESSION_-prefixed
 * names, plain names only when asked, and sets a static flag that redirects later loads.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IPlmxmlService;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/*
 * User preference or default settings for the Synchronize command
 */
public class SyncOptionsPanel extends AbstractPreferencesPanel {
    /**
     * Each of these five maps ties a check box to an internal option key that refKeyTable turns
     * into a preference name; the loader, both savers and the confirmation summary walk one map at
     * a time, so a box must be put in one of them to be loaded, saved or summarized.
     */
    private Map<JCheckBox, String> syncTable;
    private Map<JCheckBox, String> revRuleTable;
    private Map<JCheckBox, String> generalWorkspaceTable;
    private Map<JCheckBox, String> syncSessionTable;
    private Map<JCheckBox, String> assemblyTable;
    /**
     * Static cache from plain preference name to its last known string value, shared by every
     * instance; each constructor replaces it with an empty map, loading fills it and saving
     * overwrites entries with the values just written.
     */
    private static Map currentPrefSettings;
    private JCheckBox reportOnlyBox, syncBox, backgroundSyncBox, revRuleBox, exclFolderBox, exclExpProObjBox,
            dsIncAllVerBox, dsIncAllFilesBox;
    private JCheckBox saveOptionsBox, genFailRepBox, includeBomBox, exclExpProCompBox, maxLevelLabelBox;
    private JComboBox revRuleComboBox, maxLevelComboBox;
    private JList includeList, excludeList;
    private JButton addOneButton, addAllButton, removeOneButton, removeAllButton;
    /**
     * True until this instance first saves; while true, setPanelPreferences writes a plain default
     * only for boxes whose state differs from the cached value.
     */
    private boolean firstTimeSavePref = true;
    private String commandKey = null;
    /**
     * Static, so shared by all instances: savePreferences sets it and nothing here clears it,
     * after which loading reads the PORTAL_SESSION_-prefixed names instead of the plain ones.
     */
    private static boolean useSessionPrefs;
    /**
     * Maps the option keys held in the box maps to preference names; initialRefKeyTable fills it,
     * and that must happen before readPreferences because loadPanelPreferences looks up every map
     * entry here.
     */
    private Map refKeyTable;
    /**
     * Prefix for the per-run copies of preferences; savePreferences always writes these names,
     * while the unprefixed names are written only when the save-options box is ticked.
     */
    public static final String TEMP_PREF_PREFIX = "PORTAL_SESSION_";
    /**
     * Maximum assembly level as stored text: "-1" means no limit, otherwise the digits of a level
     * such as "5".
     */
    private String assemblyLevel = null;
    /**
     * Required-on-export relations after filtering and additions in readPreferences; kept across
     * calls, so a later failed read leaves the earlier array and count in place.
     */
    private String[] userExportRels = null;
    private int userExportCount = 0;
    /**
     * Relation names that moveElementsToExclude refuses to move to the exclude list, and the split
     * readPreferences falls back to when no required-on-export names were read.
     */
    private final String[] defExportRels =
            {"IMAN_master_form", "IMAN_requirement", "IMAN_specification", "IMAN_ic_intent", "TC_Attaches"};
    /**
     * Every subtype of ImanRelation with display info, rebuilt on each readPreferences before
     * hidden and disallowed types are filtered out.
     */
    Vector<DisplayTypeInfo> relationTypeInfo = null;
    /**
     * Sync kind flags set by the constructors; each constructor sets at most one, and
     * checkPreferences, readPreferences, savePreferences and the mode listeners branch on them.
     */
    protected boolean isAssemblySync = false;
    protected boolean isCompSync = false;
    protected boolean isObjSync = false;
    /**
     * Rule name last read from or written to the prefixed REVISION_RULE preference; an empty
     * string stands for the blank combo entry.
     */
    private String specificRevRule = null;
    /**
     * Kind given to the int constructor and compared with SyncType; a value outside 0 to 2 sets
     * none of the kind flags.
     */
    private int syncType;

    /**
     * Compares the command key with three command names ignoring case, so an unknown key sets no
     * flag and leaves every kind rule in checkPreferences unapplied; command must not be null.
     */
    public SyncOptionsPanel(TCSession session, String command) {
        super(session);
        commandKey = command;
        if (commandKey.equalsIgnoreCase("multisiteSyncAssemblyCommand")) { // $NON-NLS-1$
            isAssemblySync = true;
        }
        if (commandKey.equalsIgnoreCase("multisiteSyncObjectCommand")) { // $NON-NLS-1$
            isObjSync = true;
        }
        if (commandKey.equalsIgnoreCase("multisiteSyncComponentCommand")) { // $NON-NLS-1$
            isCompSync = true;
        }
        // The steps below keep a fixed order: tcxmlMode must be known before the widgets are
        // built, the maps must exist before addComponentToPanel fills them, refKeyTable must exist
        // before readPreferences resolves names, and checkPreferences comes last so its kind rules
        // override loaded values.
        tcxmlMode = isTCXMLMode(session);
        initializeHashTables();
        addComponentToPanel();
        initialRefKeyTable();
        readPreferences();
        checkPreferences();
    }

    /**
     * Same setup as the command-key constructor, but the kind comes from a SyncType constant; for
     * example ASSEMBLY, which is 2, sets isAssemblySync.
     */
    public SyncOptionsPanel(TCSession session, int type) {
        super(session);
        syncType = type;
        if (syncType == SyncType.ASSEMBLY) {
            isAssemblySync = true;
        }
        if (syncType == SyncType.OBJECT) {
            isObjSync = true;
        }
        if (syncType == SyncType.COMPONENT) {
            isCompSync = true;
        }
        tcxmlMode = isTCXMLMode(session);
        initializeHashTables();
        addComponentToPanel();
        initialRefKeyTable();
        readPreferences();
        checkPreferences();
    }

    /**
     * Creates fresh box maps for this instance and replaces the static cache, so a new panel that
     * is not yet using prefixed names reads each plain preference from the service instead of from
     * values an earlier panel cached.
     */
    private void initializeHashTables() {
        syncTable = new HashMap<>();
        revRuleTable = new HashMap<>();
        generalWorkspaceTable = new HashMap<>();
        syncSessionTable = new HashMap<>();
        assemblyTable = new HashMap<>();
        currentPrefSettings = new HashMap<>();
    }

    /**
     * Builds the General and Advanced tabs, registers each option box in its map and wires the
     * listeners that keep the mode boxes exclusive and dependent controls enabled; it sets no
     * stored values, which readPreferences does afterwards.
     */
    protected void addComponentToPanel() {
        setLayout(new VerticalLayout());
        JTabbedPane tabbedPanel = new JTabbedPane();
        JPanel generalPanel = new JPanel(new VerticalLayout(5, 2, 2, 5, 5));
        JPanel advancedPanel = new JPanel(new VerticalLayout(5, 2, 2, 5, 5));
        tabbedPanel.add(r.getString("SyncOptions.generalTab.TITLE"), generalPanel); // $NON-NLS-1$
        tabbedPanel.add(r.getString("SyncOptions.advancedTab.TITLE"), advancedPanel); // $NON-NLS-1$
        add("Center", tabbedPanel);
        // Sync mode boxes: the listeners below make selecting one clear the other two, but
        // deselecting one selects nothing else, so no mode at all may end up selected.
        JPanel syncPanel = createTitlePanel(r.getString("sync.TITLE"), new VerticalLayout()); // $NON-NLS-1$
        reportOnlyBox = new JCheckBox(r.getString("SyncReportOnly")); // $NON-NLS-1$
        syncTable.put(reportOnlyBox, "ReportOnly");
        syncPanel.add("top", reportOnlyBox);
        syncBox = new JCheckBox(r.getString("SyncOnly")); // $NON-NLS-1$
        syncTable.put(syncBox, "SyncOnly");
        syncPanel.add("top", syncBox);
        backgroundSyncBox = new JCheckBox(r.getString("BackgroundSync")); // $NON-NLS-1$
        syncTable.put(backgroundSyncBox, "BackgroundSync");
        syncPanel.add("top", backgroundSyncBox);
        // save options
        JPanel saveOptionsPanel =
                createTitlePanel(r.getString("SyncOptions.saveOptions.TITLE"), new VerticalLayout()); // $NON-NLS-1$
        // Not registered in any map: it is read only through saveAllOptionsAsDefault to decide
        // whether plain default names are saved as well.
        saveOptionsBox = new JCheckBox(r.getString("SyncOptions.saveOptionsBox")); // $NON-NLS-1$
        saveOptionsPanel.add("top", saveOptionsBox);
        // revRule Options
        JPanel revRuleOptionsPanel =
                createTitlePanel(r.getString("SyncOptions.revRuleOptions.TITLE"), new VerticalLayout()); // $NON-NLS-1$
        // Gates the revision rule combo box; its items are added in readPreferences, and the
        // chosen name is saved only for component and assembly syncs.
        revRuleBox = new JCheckBox(r.getString("SyncOptions.revRuleOptionsBox")); // $NON-NLS-1$
        revRuleTable.put(revRuleBox, "specificRevisionRule");
        revRuleOptionsPanel.add("top", revRuleBox);
        // dataset options
        JPanel dsOptionsPanel =
                createTitlePanel(r.getString("SyncOptions.dsOptions.TITLE"), new VerticalLayout()); // $NON-NLS-1$
        dsIncAllVerBox = new JCheckBox(r.getString("SyncOptions.dsOptions.includeAllVersions")); // $NON-NLS-1$
        dsIncAllFilesBox = new JCheckBox(r.getString("SyncOptions.dsOptions.allFiles")); // $NON-NLS-1$
        dsOptionsPanel.add("top", dsIncAllVerBox);
        dsOptionsPanel.add("top", dsIncAllFilesBox);
        // general workspace options
        JPanel generalWSPanel = createTitlePanel(r.getString("SyncOptions.generalWSOptions.TITLE"),
                new VerticalLayout()); // $NON-NLS-1$
        exclFolderBox = new JCheckBox(r.getString("SyncOptions.generalWSOptions.excludeFolder")); // $NON-NLS-1$
        generalWorkspaceTable.put(exclFolderBox, "excludeFolderContents");
        generalWSPanel.add("top", exclFolderBox);
        exclExpProObjBox = new JCheckBox(r.getString("SyncOptions.generalWSOptions.excludeExpProtected")); // $NON-NLS-1$
        generalWorkspaceTable.put(exclExpProObjBox, "excludeExportProtectedObjects");
        generalWSPanel.add("top", exclExpProObjBox);
        // Starts disabled; the listener below and checkPreferences enable it only while revRuleBox
        // is ticked.
        revRuleComboBox = new JComboBox<>();
        revRuleComboBox.setEditable(false);
        revRuleComboBox.setEnabled(false);
        // ActionListeners fire on user clicks, not on setSelected calls, so when code changes
        // revRuleBox the combo's enabled state has to be set separately, as checkPreferences does.
        revRuleBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                if (revRuleBox.isSelected()) {
                    revRuleComboBox.setEnabled(true);
                } else {
                    revRuleComboBox.setEnabled(false);
                }
            }
        });
        revRuleOptionsPanel.add("top", revRuleComboBox);
        // session options
        JPanel sessionOptions = createTitlePanel(r.getString("SyncOptions.sessionOptions.TITLE"),
                new VerticalLayout()); // $NON-NLS-1$
        genFailRepBox = new JCheckBox(r.getString("SyncOptions.sessionOptions.genFailRep")); // $NON-NLS-1$
        syncSessionTable.put(genFailRepBox, "impExpFailReport");
        sessionOptions.add("top", genFailRepBox);
        // assemblyOptions
        JPanel assemblyOptionsPanel =
                createTitlePanel(r.getString("SyncOptions.assemblyOptions.TITLE"), new VerticalLayout()); // $NON-NLS-1$
        includeBomBox = new JCheckBox(r.getString("SyncOptions.assemblyOptions.includeBom")); // $NON-NLS-1$
        assemblyTable.put(includeBomBox, "includeEntireBOM");
        exclExpProCompBox = new JCheckBox(r.getString("SyncOptions.assemblyOptions.excludeExpProComp")); // $NON-NLS-1$
        assemblyTable.put(exclExpProCompBox, "excludeExportProctedComponents");
        maxLevelLabelBox = new JCheckBox(r.getString("SyncOptions.assemblyOptions.maxLevelLabel")); // $NON-NLS-1$
        assemblyTable.put(maxLevelLabelBox, "maxLevelSync");
        maxLevelComboBox = new JComboBox<>();
        maxLevelComboBox.setEditable(false);
        // Index 0 is a blank entry meaning no limit: getAssemblyLevel returns -1 for it and
        // savePreferences stores "-1".
        maxLevelComboBox.addItem("");
        // Adds Integer items 0 to 20 at indices 1 to 21, so for example index 6 holds level 5;
        // readPreferences selects by Integer value and getAssemblyLevel casts the item back to
        // Integer.
        int j = 21;// max levels equal to 20
        for (int i = 0; i < j; i++) {
            maxLevelComboBox.addItem(i);
        }
        assemblyOptionsPanel.add("top", includeBomBox);
        assemblyOptionsPanel.add("top", exclExpProCompBox);
        assemblyOptionsPanel.add("top", maxLevelLabelBox);
        assemblyOptionsPanel.add("top", maxLevelComboBox);
        // Report-only also clears and disables the failure report box and, for assembly syncs,
        // enables the level controls; the plain sync listener re-enables the failure report box,
        // while background sync leaves its enabled state as it was.
        reportOnlyBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                if (reportOnlyBox.isSelected()) {
                    syncBox.setSelected(false);
                    backgroundSyncBox.setSelected(false);
                    genFailRepBox.setSelected(false);
                    genFailRepBox.setEnabled(false);
                    if (isAssemblySync) {
                        maxLevelLabelBox.setEnabled(true);
                        maxLevelComboBox.setEnabled(true);
                    }
                }
            }
        });
        // Choosing plain sync clears the other two modes, re-enables the failure report box and,
        // for assembly syncs, disables the level box and its combo.
        syncBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                if (syncBox.isSelected()) {
                    reportOnlyBox.setSelected(false);
                    backgroundSyncBox.setSelected(false);
                    genFailRepBox.setEnabled(true);
                    if (isAssemblySync) {
                        maxLevelLabelBox.setEnabled(false);
                        maxLevelComboBox.setEnabled(false);
                    }
                }
            }
        });
        // Background sync clears the other two modes and, for assembly syncs, disables the level
        // controls, without touching the failure report box.
        backgroundSyncBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                if (backgroundSyncBox.isSelected()) {
                    syncBox.setSelected(false);
                    reportOnlyBox.setSelected(false);
                    if (isAssemblySync) {
                        maxLevelLabelBox.setEnabled(false);
                        maxLevelComboBox.setEnabled(false);
                    }
                }
            }
        });
        // tcxml options
        JPanel summaryPanel = new JPanel(new HorizontalLayout());
        JPanel sum1 = new JPanel(new VerticalLayout());
        JPanel sum2 = new JPanel(new VerticalLayout());
        // The transfer option widgets exist only in tcxml mode; the option set combo box is filled
        // from validOptions and the new boxes are recorded in tcxmlTable.
        if (tcxmlMode) {
            tcxmlLowLevelCheckedBox = new JCheckBox(r.getString("lowLevel.LABEL"));
            tcxmlTable.put(tcxmlLowLevelCheckedBox, "cpdLowLevel");
            tcxmlSessionOptPanel = createTitlePanel(r.getString("sessionOpt.TITLE"), new PropertyLayout());
            tcxmlOverrideOptSetCheckedBox = new JCheckBox(r.getString("overrideOption.LABEL"));
            tcxmlTable.put(tcxmlOverrideOptSetCheckedBox, "cpdOverrideOptSet");
            tcxmlOptionSetComboBox = new JComboBox<>(validOptions());
            tcxmlTable.put(tcxmlOptionSetComboBox, "cpdOptSetList");
            tcxmlSessionOptPanel.add("1.1", tcxmlOptionSetComboBox);
            sum2.add("top", tcxmlSessionOptPanel);
        }
        sum1.add("top", syncPanel);
        sum1.add("top", revRuleOptionsPanel);
        sum1.add("top", generalWSPanel);
        sum2.add("top", saveOptionsPanel);
        sum2.add("top", assemblyOptionsPanel);
        sum2.add("top", sessionOptions);
        // Two columns: sync, revision rule and workspace options on the left; the optional tcxml
        // panel, then save, assembly and session options on the right.
        summaryPanel.add("left.bind", sum1);
        summaryPanel.add("left.bind", sum2);
        generalPanel.add("top", summaryPanel);
		/*-------------------advanced panel------------------------*/
        JPanel advancePanel = createTitlePanel(r.getString("relationship.TITLE"), new HorizontalLayout()); // $NON-NLS-1$
        advancedPanel.add("top", advancePanel);
        JPanel leftPanel = new JPanel(new VerticalLayout());
        advancePanel.add("left.unbound", leftPanel);
        DefaultListModel includeListModel = new DefaultListModel<>();
        includeList = new JList<>(includeListModel);
        includeList.setVisibleRowCount(12);
        // Every selection change in either list recomputes which of the four move buttons are
        // enabled.
        includeList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent event) {
                validateButtons();
            }
        });
        // A double click moves the include list's selection to the exclude list by clicking the >
        // button programmatically.
        includeList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseevent) {
                if (mouseevent.getClickCount() == 2) {
                    addOneButton.doClick();
                }
            }
        });
        JLabel lblIncludeReference = new JLabel(r.getString("includeReference"));
        leftPanel.add("top.bind", lblIncludeReference);
        JScrollPane includePane = new JScrollPane(includeList);
        leftPanel.add("unbound", includePane);
        JPanel buttonPanel = new JPanel(new VerticalLayout(1, 1, 1, 1, 1));
        Insets margins = new Insets(0, 0, 0, 0);
        addOneButton = new JButton(">"); //$NON-NLS-1$
        addOneButton.setMargin(margins);
        // > moves the include list's selected entries to the exclude list, subject to the
        // protected-relation check in moveElementsToExclude.
        addOneButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionevent) {
                moveElementsToExclude(includeList.getSelectedValues(), includeList, excludeList);
            }
        });
        addAllButton = new JButton(">>"); //$NON-NLS-1$
        addAllButton.setMargin(margins);
        // >> moves every include entry; protected ones stay behind with one message each, and the
        // selection built on the exclude list while inserting is cleared afterwards.
        addAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionevent) {
                moveElementsToExclude(((DefaultListModel) includeList.getModel()).toArray(), includeList,
                        excludeList);
                excludeList.clearSelection();
            }
        });
        removeOneButton = new JButton("<"); //$NON-NLS-1$
        removeOneButton.setMargin(margins);
        // < moves the exclude list's selected entries back to the include list with no
        // protected-relation check.
        removeOneButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionevent) {
                moveElementsToInclude(excludeList.getSelectedValues(), excludeList, includeList);
            }
        });
        removeAllButton = new JButton("<<"); //$NON-NLS-1$
        removeAllButton.setMargin(margins);
        // << moves every exclude entry back to the include list, then clears the selection the
        // inserts left there.
        removeAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionevent) {
                moveElementsToInclude(((DefaultListModel) excludeList.getModel()).toArray(), excludeList, includeList);
                includeList.clearSelection();
            }
        });
        buttonPanel.add("bottom", removeAllButton);
        buttonPanel.add("bottom", addAllButton);
        buttonPanel.add("bottom", removeOneButton);
        buttonPanel.add("bottom", addOneButton);
        advancePanel.add("left.bind", buttonPanel);
        JPanel rightPanel = new JPanel(new VerticalLayout());
        advancePanel.add("left.unbound", rightPanel);
        DefaultListModel excludeListModel = new DefaultListModel<>();
        excludeList = new JList<>(excludeListModel);
        excludeList.setVisibleRowCount(7);
        excludeList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent event) {
                validateButtons();
            }
        });
        // A double click moves the exclude list's selection back by clicking the < button
        // programmatically.
        excludeList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseevent) {
                if (mouseevent.getClickCount() == 2) {
                    removeOneButton.doClick();
                }
            }
        });
        JLabel lblExcludeReference = new JLabel(r.getString("excludeReference"));
        rightPanel.add("top.bind", lblExcludeReference);
        JScrollPane excludePane = new JScrollPane(excludeList);
        rightPanel.add("unbound", excludePane);
        // panel size changes due to long references name not fit the width of
        // panel. Resize to fix the panel.
        Dimension dimL = leftPanel.getPreferredSize();
        // Both list panels get the same preferred size, four fifths of the larger width and of the
        // larger height; for example preferred widths 300 and 250 give 240 for both.
        Dimension dimR = rightPanel.getPreferredSize();
        int width = (dimL.width > dimR.width ? dimL.width : dimR.width) * 4 / 5;
        int height = (dimL.height > dimR.height ? dimL.height : dimR.height) * 4 / 5;
        Dimension newDim = new Dimension(width, height);
        leftPanel.setPreferredSize(newDim);
        rightPanel.setPreferredSize(newDim);
        // In tcxml mode the whole relation section, buttons included, is disabled recursively;
        // validateButtons keeps the buttons off in that mode too.
        if (tcxmlMode) {
            enableComps(advancePanel, false);
            enableComps(buttonPanel, false);
        }
    }

    /**
     * Loads the stored values into the widgets in this order: revision rule names, the five box
     * maps, assembly level, revision rule, then the relation include and exclude split. Each
     * failed preference read is logged and loading goes on; a wait cursor and status message show
     * while it runs.
     */
    @Override
    public void readPreferences() {
        TCSession session = getSession();
        TCPreferenceService prefService = getPreferenceService();
        session.setStatus(r.getString("loadCurrentPref")); // $NON-NLS-1$
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // populate revision list combobox
        revRuleComboBox.removeAllItems();
        revRuleComboBox.addItem(""); //$NON-NLS-1$
        String[] revruleList = null;
        try {
            // Names come from the REVISION_RULE_LIST preference; only when that is absent or empty
            // are all revision rules listed from the server and added by their toString text.
            revruleList = prefService.getStringArray(0, PrefKey.REVISION_RULE_LIST);
        } catch (Exception ef) {
            Debug.printStackTrace("giman", ef); // $NON-NLS-1$
        }
        if (revruleList != null && revruleList.length > 0) {
            for (String revName : revruleList) {
                revRuleComboBox.addItem(revName);
            }
        } else {
            try {
                TCComponentRevisionRule[] revs = TCComponentRevisionRule.listAllRules(session);
                for (TCComponentRevisionRule rule : revs) {
                    String revName = rule.toString();
                    revRuleComboBox.addItem(revName);
                }
            } catch (Exception ef) {
                Debug.printStackTrace("giman", ef); // $NON-NLS-1$
            }
        }
        // checkSyncPreferences runs right after the sync map loads because stored values may tick
        // more than one mode, and the exclusive listeners do not fire on setSelected.
        loadPanelPreferences(syncTable, prefService);
        checkSyncPreferences();
        loadPanelPreferences(generalWorkspaceTable, prefService);
        loadPanelPreferences(assemblyTable, prefService);
        loadPanelPreferences(syncSessionTable, prefService);
        loadPanelPreferences(revRuleTable, prefService);
        // The level is always read from the prefixed name. "-1" selects the blank entry; other
        // non-empty text becomes an Integer and is selected by value, and a non-editable combo box
        // ignores a value outside 0 to 20, keeping its current selection.
        if (isAssemblySync) {
            try {
                assemblyLevel = prefService.getString(0, TEMP_PREF_PREFIX + PrefKey.MAX_LEVELS);
            } catch (Exception ef) {
                Debug.printStackTrace("giman", ef); // $NON-NLS-1$
            }
            if (assemblyLevel != null) {
                if (assemblyLevel.equals("-1")) //$NON-NLS-1$
                {
                    maxLevelComboBox.setSelectedIndex(0);
                } else if (assemblyLevel.length() > 0) {
                    Integer level = new Integer(assemblyLevel);
                    maxLevelComboBox.setSelectedItem(level);
                }
            }
        }
        // A stored rule name is selected only if it equals one of the loaded names; otherwise the
        // non-editable combo box keeps its current selection.
        if (isCompSync || isAssemblySync) {
            try {
                specificRevRule = prefService.getString(0, TEMP_PREF_PREFIX + PrefKey.REVISION_RULE);
            } catch (Exception ef) {
                Debug.printStackTrace("giman", ef); // $NON-NLS-1$
            }
            if (specificRevRule != null && !specificRevRule.equals("")) {
                revRuleComboBox.setSelectedItem(specificRevRule);
            }
        }
        // initialize relation types
        try {
            relationTypeInfo = new Vector<>();
            List displayInfo = TCUtilities.getSubTypeNamesWithDisplayInfo("ImanRelation"); // $NON-NLS-1$
            relationTypeInfo.addAll(displayInfo);
        } catch (Exception ef) {
            Debug.printStackTrace("giman", ef); // $NON-NLS-1$
        }
        // Hidden relation names are read at scope 2, unlike the scope 0 reads elsewhere; a null
        // array counts as nothing hidden.
        String[] hiddenRelations = null;
        try {
            hiddenRelations = prefService.getStringArray(2, PrefKey.HIDDEN_RELATIONTYPE);
        } catch (Exception ef) {
            Debug.printStackTrace("giman", ef); // $NON-NLS-1$
        }
        int excludeCount = 0;
        if (hiddenRelations != null) {
            excludeCount = hiddenRelations.length;
        }
        // Keeps relation types not named in the hidden list by exact match and not the RES audit
        // or checkout types ignoring case, then sorts them; this sorted list feeds both list
        // models.
        List sortedList = new ArrayList<>();
        if (relationTypeInfo != null) {
            for (DisplayTypeInfo info : relationTypeInfo) {
                boolean excluded = false;
                for (int i = 0; i < excludeCount; i++) {
                    if (info.getTypeName().equals(hiddenRelations[i])) {
                        excluded = true;
                        break;
                    }
                }
                if (!excluded && !info.getTypeName().equalsIgnoreCase("IMAN_RES_audit") && //$NON-NLS-1$
                        !info.getTypeName().equalsIgnoreCase("IMAN_RES_checkout")) //$NON-NLS-1$
                {
                    sortedList.add(info);
                }
            }
            ArraySorter.sort(sortedList);
        }
        // Include names come from the prefixed INCLUDE_REL once any save has set useSessionPrefs,
        // and from the plain name before that.
        String[] tempExportList = null;
        try {
            final String name;
            if (useSessionPrefs) {
                name = TEMP_PREF_PREFIX + PrefKey.INCLUDE_REL;
            } else {
                name = PrefKey.INCLUDE_REL;
            }
            tempExportList = prefService.getStringArray(0, name);
        } catch (Exception e) {
            Debug.printStackTrace("gtc", e); // $NON-NLS-1$
        }
        int exportCount = 0;
        if (tempExportList != null) {
            exportCount = tempExportList.length;
        }
        // Both models are emptied first so repeated calls do not pile up entries.
        DefaultListModel iModel = (DefaultListModel) includeList.getModel();
        iModel.removeAllElements();
        DefaultListModel eModel = (DefaultListModel) excludeList.getModel();
        eModel.removeAllElements();
        List refDefaults = new ArrayList<>();
        // With no stored include names the five default relations are used; for example
        // IMAN_specification then lands in the include list and unmatched types in the exclude
        // list.
        if (exportCount == 0) {
            // use Teamcenter defaults.
            refDefaults.add("IMAN_specification"); //$NON-NLS-1$
            refDefaults.add("IMAN_requirement"); //$NON-NLS-1$
            refDefaults.add("IMAN_master_form"); //$NON-NLS-1$
            refDefaults.add("IMAN_ic_intent"); //$NON-NLS-1$
            refDefaults.add("TC_Attaches"); //$NON-NLS-1$
            tempExportList = (String[]) refDefaults.toArray(new String[refDefaults.size()]);
            exportCount = tempExportList.length;
        }
        int listSize = sortedList.size();
        // Each sorted type goes to the include list if its name matches an include name ignoring
        // case, otherwise to the exclude list; addElement2 keeps each list sorted and skips
        // duplicates.
        for (int i = 0; i < listSize; i++) {
            String info = ((DisplayTypeInfo) sortedList.get(i)).getTypeName();
            boolean found = false;
            int j = 0;
            for (; j < exportCount; j++) {
                if (info.equalsIgnoreCase(tempExportList[j])) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                addElement2(sortedList.get(i), excludeList);
            } else {
                addElement2(sortedList.get(i), includeList);
            }
        }
        try {
            // 'IMAN_RES_audit' and 'IMAN_RES_checkout' are not allowed
            // for export. They should be excluded from selection list.
            final String[] requiredRels = prefService.getStringArray(0, PrefKey.REQUIRED_ON_EXPORT);
            // Drops the RES checkout and audit names by exact match and, when the preference
            // returned any names, adds IMAN_master_form and IMAN_ic_intent if missing; for example
            // ["IMAN_RES_audit"] becomes ["IMAN_master_form", "IMAN_ic_intent"]. Any exception is
            // logged and userExportRels keeps its earlier value.
            List newRequiredRels = new ArrayList<>();
            for (int i = 0; i < requiredRels.length; i++) {
                if (!requiredRels[i].equals("IMAN_RES_checkout") && !requiredRels[i].equals("IMAN_RES_audit")) { //$NON-NLS-1$ //$NON-NLS-2$
                    newRequiredRels.add(requiredRels[i]);
                }
            }
            if (requiredRels.length > 0) {
                final String MASTER_FORM = "IMAN_master_form"; //$NON-NLS-1$
                int index = newRequiredRels.indexOf(MASTER_FORM);
                if (index < 0) {
                    newRequiredRels.add(MASTER_FORM);
                }
                final String IC_INTENT = "IMAN_ic_intent"; //$NON-NLS-1$
                index = newRequiredRels.indexOf(IC_INTENT);
                if (index < 0) {
                    newRequiredRels.add(IC_INTENT);
                }
                userExportRels = (String[]) newRequiredRels.toArray(new String[newRequiredRels.size()]);
            }
        } catch (Exception e) {
            Debug.printStackTrace("gtc", e); // $NON-NLS-1$
        }
        if (userExportRels != null) {
            userExportCount = userExportRels.length;
        }
        String[] exportRels = null;
        int rCount = 0;
        // Without required names the default export relations are used instead.
        if (userExportCount == 0) {
            exportRels = defExportRels;
            rCount = defExportRels.length;
        } else {
            exportRels = userExportRels;
            rCount = userExportRels.length;
        }
        // Clears both lists again and redistributes every sorted type by exportRels: types
        // matching a name ignoring case go to the include list, all others to the exclude list,
        // and a type already in the include model is not added again.
        if (rCount > 0) {
            List exportRelsList = new ArrayList<>();
            for (int i = 0; i < rCount; i++) {
                exportRelsList.add(exportRels[i]);
            }
            exportRels = (String[]) exportRelsList.toArray(new String[exportRelsList.size()]);
            exportCount = exportRels.length;
            eModel.removeAllElements();
            iModel.removeAllElements();
            for (int i = 0; i < listSize; i++) {
                String info = ((DisplayTypeInfo) sortedList.get(i)).getTypeName();
                boolean found = false;
                int j = 0;
                for (; j < exportCount; j++) {
                    if (info.equalsIgnoreCase(exportRels[j])) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    if (!iModel.contains(sortedList.get(i))) {
                        addElement2(sortedList.get(i), excludeList);
                    }
                } else {
                    if (!iModel.contains(sortedList.get(i))) {
                        addElement2(sortedList.get(i), includeList);
                    }
                }
            }
        }
        validateButtons();
        // Object and component syncs force the assembly options off again, overriding what the
        // assembly map just loaded.
        if (isObjSync || isCompSync) {
            setAssemblyPrefs(false);
        }
        setCursor(Cursor.getDefaultCursor());
        session.setReadyStatus();
    }

    /**
     * Collects every option as name and value pairs, writes the include relation list directly and
     * the rest in one setValuesSet call, then returns an empty list. Setting the static
     * useSessionPrefs first makes every later readPreferences, in any instance, read the prefixed
     * names.
     */
    @Override
    public List savePreferences() {
        useSessionPrefs = true;
        List prefValues = new ArrayList();
        List prefNames = new ArrayList();
        TCPreferenceService prefService = getPreferenceService();
        // The sync modes use the saver without the change check, so their plain defaults are
        // written whenever save-as-default is ticked.
        setSyncPanelPreferences(syncTable, prefNames, prefValues);
        setPanelPreferences(revRuleTable, prefNames, prefValues);
        setPanelPreferences(generalWorkspaceTable, prefNames, prefValues);
        setPanelPreferences(syncSessionTable, prefNames, prefValues);
        setPanelPreferences(assemblyTable, prefNames, prefValues);
        // save relation types in include list
        // an empty list is saved as a single empty string.
        int length = includeList.getModel().getSize();
        // An empty include list is stored as a single empty string, that is [""] rather than an
        // empty array.
        String[] includeRefs = null;
        if (length != 0) {
            includeRefs = new String[length];
            for (int i = 0; i < length; i++) {
                includeRefs[i] = ((DisplayTypeInfo) includeList.getModel().getElementAt(i)).getTypeName();
            }
        } else {
            includeRefs = new String[1];
            includeRefs[0] = ""; //$NON-NLS-1$
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The include list is written at once, outside the batched call below; its prefixed name
        // is always set and the plain name only with save-as-default.
        try {
            final String name = TEMP_PREF_PREFIX + PrefKey.INCLUDE_REL;
            prefService.setStringArray(0, name, includeRefs);
            if (saveAllOptionsAsDefault()) {
                prefService.setStringArray(0, PrefKey.INCLUDE_REL, includeRefs);
            }
        } catch (Exception e) {
            Debug.printStackTrace("gtc", e); // $NON-NLS-1$
        }
        // save max levels
        if (isAssemblySync) {
            // A level is stored only when the level box is ticked and a number is chosen, for
            // example "5"; otherwise "-1", which readPreferences maps back to the blank entry.
            // Other sync kinds always store "-1".
            if (maxLevelComboBox.getSelectedIndex() != 0 && maxLevelLabelBox.isSelected()) {
                assemblyLevel = maxLevelComboBox.getSelectedItem().toString();
            } else {
                assemblyLevel = "-1"; //$NON-NLS-1$
            }
            prefNames.add(TEMP_PREF_PREFIX + PrefKey.MAX_LEVELS);
            prefValues.add(assemblyLevel);
            if (saveAllOptionsAsDefault()) {
                prefNames.add(PrefKey.MAX_LEVELS);
                prefValues.add(assemblyLevel);
            }
        } else {
            prefNames.add(TEMP_PREF_PREFIX + PrefKey.MAX_LEVELS);
            prefValues.add("-1"); //$NON-NLS-1$
            if (saveAllOptionsAsDefault()) {
                prefNames.add(PrefKey.MAX_LEVELS);
                prefValues.add("-1"); //$NON-NLS-1$
            }
        }

        // save components specific rev rule
        if (isCompSync || isAssemblySync) {
            // Stores the selected combo text, so the blank entry is saved as an empty string,
            // which readPreferences skips when restoring the rule.
            specificRevRule = revRuleComboBox.getSelectedItem().toString();
            prefNames.add(TEMP_PREF_PREFIX + PrefKey.REVISION_RULE);
            prefValues.add(specificRevRule);
            if (saveAllOptionsAsDefault()) {
                prefNames.add(PrefKey.REVISION_RULE);
                prefValues.add(specificRevRule);
            }
        }
        try {
            // All collected pairs go out in one call at scope 0; if it throws, the error is only
            // logged and the method still returns normally.
            prefService.setValuesSet(0,
                    (String[]) prefNames.toArray(new String[prefNames.size()]), prefValues.toArray());
        } catch (Exception e) {
            Debug.printStackTrace("gtc", e); // $NON-NLS-1$
        }
        setCursor(Cursor.getDefaultCursor());
        // From here on setPanelPreferences writes plain defaults for every box, not only changed
        // ones.
        firstTimeSavePref = false;
        return new ArrayList();
    }

    /**
     * True when the save-options box is ticked; the savers then add the plain, unprefixed names
     * next to the prefixed ones.
     */
    private boolean saveAllOptionsAsDefault() {
        return saveOptionsBox.isSelected();
    }

    /**
     * Sets each box in the map from its stored value, skipping entries whose option key has no
     * preference name. With useSessionPrefs the prefixed name is read from the service; otherwise
     * the cache is tried first and the plain name is read only on a miss, with the result cached.
     * A null value leaves the box unchanged, and an exception on one entry is logged before the
     * next is tried.
     */
    private void loadPanelPreferences(Map panelTable, TCPreferenceService prefService) {
        if (panelTable == null || panelTable.isEmpty()) {
            return;
        }
        Set panelSet = panelTable.entrySet();
        Iterator iter = panelSet.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object xobj = entry.getKey();
            String internVal = (String) entry.getValue();
            String prefKey = (String) refKeyTable.get(internVal);
            if (prefKey != null) {
                String tprefKey = null;
                if (useSessionPrefs) {
                    tprefKey = TEMP_PREF_PREFIX + prefKey;
                }
                try {
                    String value = null;
                    if (useSessionPrefs) {
                        value = prefService.getString(0, tprefKey);
                    } else {
                        value = (String) currentPrefSettings.get(prefKey);
                    }
                    if (value == null && prefService != null) {
                        if (useSessionPrefs) {
                            value = prefService.getString(0, tprefKey);
                        } else {
                            value = prefService.getString(0, prefKey);
                        }
                        currentPrefSettings.put(prefKey, value);
                    }
                    if (value != null) {
                        if (xobj instanceof JCheckBox) {
                            JCheckBox checkBox = (JCheckBox) xobj;
                            // getBooleanValue turns the stored text into a selection, for example
                            // "-1" ticks the include-BOM box and "true" in any case ticks the
                            // others.
                            checkBox.setSelected(getBooleanValue(prefKey, value));
                        }
                    }
                } catch (Exception e) {
                    Debug.printStackTrace("gtc", e); // $NON-NLS-1$
                }
            }
        }
    }

    /**
     * Adds a prefixed name and value for every mapped box and updates the cache. With
     * save-as-default it also adds the plain name, but on the first save only when the box differs
     * from the previously cached value; for example a ticked box cached as "TRUE" is skipped then,
     * while one cached as "FALSE" or absent is written.
     */
    private void setPanelPreferences(Map<JCheckBox, String> panelTable, List prefNames, List prefValues) {
        if (panelTable == null || panelTable.isEmpty()) {
            return;
        }
        Set<Map.Entry<JCheckBox, String>> panelSet = panelTable.entrySet();
        Iterator iter = panelSet.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object xobj = entry.getKey();
            String internVal = (String) entry.getValue();
            String prefKey = (String) refKeyTable.get(internVal);
            if (prefKey != null) {
                // Read before the put below replaces it, so the comparison uses the value from
                // before this save.
                String glbValue = (String) currentPrefSettings.get(prefKey);
                if (xobj instanceof JCheckBox) {
                    boolean sessionValue = ((JCheckBox) xobj).isSelected();
                    String value = getBooleanString(prefKey, sessionValue);
                    prefNames.add(TEMP_PREF_PREFIX + prefKey);
                    prefValues.add(value);
                    currentPrefSettings.put(prefKey, value);
                    if (saveAllOptionsAsDefault()) {
                        if (getBooleanValue(prefKey, glbValue) != sessionValue || !firstTimeSavePref) {
                            prefNames.add(prefKey);
                            prefValues.add(value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same pairs as setPanelPreferences, but with save-as-default the plain name is always added,
     * whether or not this is the first save or the value changed.
     */
    private void setSyncPanelPreferences(Map<JCheckBox, String> panelTable, List prefNames, List prefValues) {
        if (panelTable == null || panelTable.isEmpty()) {
            return;
        }
        Set panelSet = panelTable.entrySet();
        Iterator iter = panelSet.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object xobj = entry.getKey();
            String internVal = (String) entry.getValue();
            String prefKey = (String) refKeyTable.get(internVal);
            if (prefKey != null) {
                if (xobj instanceof JCheckBox) {
                    String value = getBooleanString(prefKey, ((JCheckBox) xobj).isSelected());
                    prefNames.add(TEMP_PREF_PREFIX + prefKey);
                    prefValues.add(value);
                    currentPrefSettings.put(prefKey, value);
                    if (saveAllOptionsAsDefault()) {
                        prefNames.add(prefKey);
                        prefValues.add(value);
                    }
                }
            }
        }
    }

    /**
     * Encodes a box state as stored text: the BOM export and max level keys, matched ignoring
     * case, use "-1" for true and "0" for false, and every other key uses "TRUE" or "FALSE".
     */
    private String getBooleanString(String prefKey, boolean value) {
        if (prefKey.equalsIgnoreCase(PrefKey.BOM_EXPORT) || prefKey.equalsIgnoreCase(PrefKey.MAX_LEVELS)) {
            if (value) {
                return "-1"; //$NON-NLS-1$
            } else {
                return "0"; //$NON-NLS-1$
            }
        } else {
            if (value) {
                return "TRUE"; //$NON-NLS-1$
            } else {
                return "FALSE"; //$NON-NLS-1$
            }
        }
    }

    /**
     * Reverse of getBooleanString: null is false, the two numeric keys are true only for exactly
     * "-1", and other keys are true for "TRUE" in any case, so "1" or "yes" both read as false.
     */
    private boolean getBooleanValue(String prefKey, String value) {
        if (value == null) {
            return false;
        }
        if (prefKey.equalsIgnoreCase(PrefKey.BOM_EXPORT) || prefKey.equalsIgnoreCase(PrefKey.MAX_LEVELS)) {
            if (value.equals("-1")) //$NON-NLS-1$
            {
                return true;
            } else {
                return false;
            }
        } else {
            if (value.equalsIgnoreCase("TRUE")) //$NON-NLS-1$
            {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Inserts each item whose toString text is not in defExportRels into toList in sorted position
     * and selected; each protected item instead shows a modal message and stays in fromList. The
     * target's selection is cleared first so only the moved items end up selected, and items leave
     * fromList only after all inserts.
     */
    private void moveElementsToExclude(Object selectedObjects[], JList fromList, JList toList) {
        if (selectedObjects != null && selectedObjects.length > 0) {
            toList.clearSelection();
            DefaultListModel selectedListModel = new DefaultListModel<>();
            for (Object obj : selectedObjects) {
                String objstr = obj.toString();
                boolean bkRelation = false;
                for (String defExportRel : defExportRels) {
                    if (defExportRel.equals(objstr)) {
                        bkRelation = true;
                        break;
                    }
                }
                if (bkRelation) {
                    MessageBox msgBox = new MessageBox(
                            objstr + " " + r.getString("SyncOption.relationExclude"), //$NON-NLS-1$ //$NON-NLS-2$
                            r.getString("SyncOption.relationExclude.TITLE"), //$NON-NLS-1$
                            4);
                    msgBox.setModal(true);
                    msgBox.setVisible(true);
                } else {
                    addElement(obj, toList);
                    selectedListModel.addElement(obj);
                }
            }
            removeElements(selectedListModel, fromList);
            validateButtons();
        }
    }

    /**
     * Inserts into a list kept sorted by toString ignoring case, stopping at the first entry that
     * compares equal or greater. An equal entry is only selected and nothing is inserted, yet
     * callers still remove the item from its source. Example: in [Alpha, Gamma], "beta" stops at
     * Gamma, goes in at index 1 and is selected and scrolled into view.
     */
    private void addElement(Object obj, JList list) {
        DefaultListModel listModel = (DefaultListModel) list.getModel();
        int size = listModel.getSize();
        int i = 0;
        do {
            if (i >= size) {
                break;
            }
            int compare = listModel.getElementAt(i).toString().compareToIgnoreCase(obj.toString());
            if (compare >= 0) {
                if (compare == 0) {
                    list.addSelectionInterval(i, i);
                    list.ensureIndexIsVisible(i);
                    return;
                }
                break;
            }
            i++;
        } while (true);
        listModel.insertElementAt(obj, i);
        list.addSelectionInterval(i, i);
        list.ensureIndexIsVisible(i);
        list.repaint();
    }

    /**
     * Removes the first equal occurrence of each given item from the list's model; items not
     * present are ignored.
     */
    private void removeElements(DefaultListModel removeList, JList list) {
        if (removeList != null && removeList.size() > 0) {
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            for (int i = 0; i < removeList.size(); i++) {
                listModel.removeElement(removeList.getElementAt(i));
            }
            list.validate();
        }
    }

    /**
     * The all-move buttons need a non-empty source list and the single-move buttons a selected
     * row, and every button stays disabled in tcxml mode.
     */
    private void validateButtons() {
        DefaultListModel inList = (DefaultListModel) includeList.getModel();
        DefaultListModel exList = (DefaultListModel) excludeList.getModel();
        addAllButton.setEnabled(inList.getSize() > 0 && !tcxmlMode);
        removeAllButton.setEnabled(exList.getSize() > 0 && !tcxmlMode);
        addOneButton.setEnabled(includeList.getSelectedIndex() >= 0 && !tcxmlMode);
        removeOneButton.setEnabled(excludeList.getSelectedIndex() >= 0 && !tcxmlMode);
    }

    /**
     * Same move as moveElementsToExclude in the other direction but with no protected-relation
     * check, so every item given is moved.
     */
    private void moveElementsToInclude(Object selectedObjects[], JList fromList, JList toList) {
        if (selectedObjects != null && selectedObjects.length > 0) {
            toList.clearSelection();
            DefaultListModel selectedListModel = new DefaultListModel<>();
            for (Object obj : selectedObjects) {
                addElement(obj, toList);
                selectedListModel.addElement(obj);
            }
            removeElements(selectedListModel, fromList);
            validateButtons();
        }
    }

    /**
     * Wraps the confirmation summary in a scroll pane; a new summary is built on each call from
     * the current widget states.
     */
    public JScrollPane getConfirmationScrollPane() {
        JScrollPane jscrollpane = new JScrollPane(getConfirmationPanel());
        jscrollpane.getVerticalScrollBar().setVisibleAmount(10);
        return jscrollpane;
    }

    /**
     * Builds a read-only summary: the include relation names in a 230 by 520 scroll pane on the
     * left, and one titled panel per box map listing the labels of ticked boxes on the right. In
     * tcxml mode the include list is shown as the none text.
     */
    public JPanel getConfirmationPanel() {
        JPanel mainPanel = new JPanel(new HorizontalLayout());
        JPanel panelL = new JPanel(new VerticalLayout());
        JPanel panelR = new JPanel(new VerticalLayout());
        panelR.setPreferredSize(new Dimension(230, 520));
        mainPanel.add("left.bind.left.top", panelL);
        mainPanel.add("left.bind.left.top", panelR);
        JPanel dlgPanel = null;
        // getChoices never returns null, so every group gets a panel, showing the padded none text
        // when nothing in it is ticked.
        dlgPanel = createResultPanel(getChoices(syncTable), r.getString("sync.TITLE"), TitledBorder.LEFT); // $NON-NLS-1$
        if (dlgPanel != null) {
            panelR.add("top.bind", dlgPanel);
        }
        String refNames = r.getString("none");
        if (!tcxmlMode) {
            refNames = getListString(includeList);
        }
        dlgPanel = createResultPanel(refNames, r.getString("includeReference"), TitledBorder.LEFT); // $NON-NLS-1$
        if (dlgPanel != null) {
            JScrollPane jp1;
            if ((jp1 = new JScrollPane(dlgPanel)) != null) {
                jp1.setPreferredSize(new Dimension(230, 520));
                panelL.add("top.bind", jp1);
                jp1.revalidate();
            }
        }
        dlgPanel = createResultPanel(getChoices(revRuleTable), r.getString("SyncOptions.revRuleOptions.TITLE"), //$NON-NLS-1$
                TitledBorder.LEFT);
        if (dlgPanel != null) {
            panelR.add("top.bind", dlgPanel);
        }
        dlgPanel = createResultPanel(getChoices(generalWorkspaceTable), r.getString("generalWorkspaceObject.TITLE"), //$NON-NLS-1$
                TitledBorder.LEFT);
        if (dlgPanel != null) {
            panelR.add("top.bind", dlgPanel);
        }
        dlgPanel = createResultPanel(getChoices(syncSessionTable), r.getString("SyncSession.TITLE"), TitledBorder.LEFT); // $NON-NLS-1$
        if (dlgPanel != null) {
            panelR.add("top.bind", dlgPanel);
        }
        dlgPanel = createResultPanel(getChoices(assemblyTable), r.getString("SyncOptions.assemblyOptions.TITLE"), //$NON-NLS-1$
                TitledBorder.LEFT);
        if (dlgPanel != null) {
            panelR.add("top.bind", dlgPanel);
        }
        return mainPanel;
    }

    /**
     * Joins the toString text of each non-empty entry with newlines, for example "A\nB"; an empty
     * result becomes the none text padded with seven spaces on each side.
     */
    private String getListString(JList list) {
        String choiceString = null;
        DefaultListModel listModel = (DefaultListModel) list.getModel();
        int size = listModel.getSize();
        for (int i = 0; i < size; i++) {
            String choice = listModel.getElementAt(i).toString();
            if (choice != null && choice.length() > 0) {
                if (choiceString != null) {
                    choiceString += "\n" + choice; //$NON-NLS-1$
                } else {
                    choiceString = choice;
                }
            }
        }
        if (choiceString == null) {
            return "       " + r.getString("none") + "       "; //$NON-NLS-1$ //$NON-NLS-2$
        }
        return choiceString;
    }

    /**
     * Returns null only for a null string; otherwise a titled panel holding the text in an MLabel
     * whose margin width is raised to 10 when smaller.
     */
    private JPanel createResultPanel(String choiceString, String panelTitle, int justification) {
        JPanel resultPanel = null;
        if (choiceString != null) {
            resultPanel = createTitlePanel(panelTitle, new VerticalLayout(), justification); // $NON-NLS-1$
            MLabel resultLabel = new MLabel(choiceString, 0);
            resultLabel.setMarginWidth((resultLabel.getMarginWidth() > 10) ? resultLabel.getMarginWidth() : 10);
            resultPanel.add("top.bind.left", resultLabel); // $NON-NLS-1$
        }
        return resultPanel;
    }

    /**
     * Makes a panel with an etched, titled border; a null layout falls back to the JPanel default.
     */
    private JPanel createTitlePanel(String title, LayoutManager layout) {
        JPanel panel = null;
        if (layout == null) {
            panel = new JPanel();
        } else {
            panel = new JPanel(layout);
        }
        panel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), title));
        return panel;
    }

    /**
     * Same as the two-argument version, but with the title's horizontal justification given and
     * the title placed at the top.
     */
    private JPanel createTitlePanel(String title, LayoutManager layout, int justification) {
        JPanel panel = null;
        if (layout == null) {
            panel = new JPanel();
        } else {
            panel = new JPanel(layout);
        }
        panel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), title, justification, TitledBorder.TOP));
        return panel;
    }

    /**
     * Sorted insert like addElement but without selecting or scrolling, used while loading; an
     * entry equal by toString ignoring case is left as it is, so duplicates are skipped.
     */
    private void addElement2(Object obj, JList list) {
        DefaultListModel listModel = (DefaultListModel) list.getModel();
        int size = listModel.getSize();
        int i = 0;
        do {
            if (i >= size) {
                break;
            }
            int compare = listModel.getElementAt(i).toString().compareToIgnoreCase(obj.toString());
            if (compare >= 0) {
                if (compare == 0) {
                    return;
                }
                break;
            }
            i++;
        } while (true);
        listModel.insertElementAt(obj, i);
        list.repaint();
    }

    /**
     * Newline-joins the labels of the ticked boxes among the map's keys; the order follows HashMap
     * key iteration, not the on-screen order. With none ticked it returns the padded none text.
     */
    private String getChoices(Map panelTable) {
        String choiceString = null;
        if (panelTable != null) {
            for (JCheckBox goodie : (Set<JCheckBox>) panelTable.keySet()) {
                if (goodie != null) {
                    if (goodie.isSelected()) {
                        String choice = goodie.getText();
                        if (choice != null && choice.length() > 0) {
                            if (choiceString != null) {
                                choiceString += "\n" + choice; //$NON-NLS-1$
                            } else {
                                choiceString = choice;
                            }
                        }
                    }
                }
            }
        }
        if (choiceString == null) {
            return "       " + r.getString("none") + "       "; //$NON-NLS-1$ //$NON-NLS-2$
        }
        return choiceString;
    }

    /**
     * Applies the kind rules after loading: object syncs disable the revision rule box and force
     * report-only, component syncs enable it, and assembly syncs also force the assembly options
     * on with the include-BOM box locked. It then matches each combo box and the failure report
     * box to its controlling box, which the listeners do not do for loaded values.
     */
    private void checkPreferences() {
        if (isObjSync) {
            revRuleBox.setEnabled(false);
            setAssemblyPrefs(false);
            syncBox.setSelected(false);
            syncBox.setEnabled(false);
            backgroundSyncBox.setSelected(false);
            backgroundSyncBox.setEnabled(false);
            // Object syncs end in report-only with the other two mode boxes cleared and disabled.
            reportOnlyBox.setSelected(true);
        }
        if (isCompSync) {
            revRuleBox.setEnabled(true);
            setAssemblyPrefs(false);
        }
        if (isAssemblySync) {
            revRuleBox.setEnabled(true);
            setAssemblyPrefs(true);
            includeBomBox.setEnabled(false);
        }
        // Registered here rather than with the other listeners; only the constructors call this
        // method, so each panel gets one such listener.
        maxLevelLabelBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                if (maxLevelLabelBox.isSelected()) {
                    maxLevelComboBox.setEnabled(true);
                } else {
                    maxLevelComboBox.setEnabled(false);
                }
            }
        });
        if (revRuleBox.isSelected()) {
            revRuleComboBox.setEnabled(true);
        }
        if (maxLevelLabelBox.isSelected()) {
            maxLevelComboBox.setEnabled(true);
        }
        // Report-only rules out the failure report, as the report-only listener does for clicks.
        if (reportOnlyBox.isSelected()) {
            genFailRepBox.setSelected(false);
            genFailRepBox.setEnabled(false);
        }
    }

    /**
     * Sets the include-BOM and exclude-components boxes selected and enabled together, and the
     * level box enabled; the level combo is always disabled here and is enabled again only when
     * its box is ticked.
     */
    private void setAssemblyPrefs(boolean isDdlEnabled) {
        includeBomBox.setEnabled(isDdlEnabled);
        includeBomBox.setSelected(isDdlEnabled);
        exclExpProCompBox.setSelected(isDdlEnabled);
        exclExpProCompBox.setEnabled(isDdlEnabled);
        maxLevelComboBox.setEnabled(false);
        maxLevelLabelBox.setEnabled(isDdlEnabled);
    }

    /**
     * Clears every check box except the include-BOM box and the tcxml ones and returns both combos
     * to their blank entry, disabled. setSelected fires no ActionEvent, so enabled states such as
     * the failure report box's stay as they were. Both combos need an item at index 0, which
     * construction provides.
     */
    public void clearAllSelections() {
        reportOnlyBox.setSelected(false);
        syncBox.setSelected(false);
        backgroundSyncBox.setSelected(false);
        revRuleBox.setSelected(false);
        exclFolderBox.setSelected(false);
        exclExpProObjBox.setSelected(false);
        dsIncAllVerBox.setSelected(false);
        dsIncAllFilesBox.setSelected(false);
        saveOptionsBox.setSelected(false);
        genFailRepBox.setSelected(false);
        exclExpProCompBox.setSelected(false);
        maxLevelLabelBox.setSelected(false);
        maxLevelComboBox.setSelectedIndex(0);
        maxLevelComboBox.setEnabled(false);
        revRuleComboBox.setSelectedIndex(0);
        revRuleComboBox.setEnabled(false);
    }

    // maps the internal option keys to preference names
    private void initialRefKeyTable() {
        // "maxLevelSync" and "maxLevels" map to different names; the level box uses the first,
        // while savePreferences writes the level under PrefKey.MAX_LEVELS, which equals the
        // second.
        if (refKeyTable == null) {
            refKeyTable = new HashMap<>();
        }
        refKeyTable.put("ReportOnly", "TC_sync_report_only");
        refKeyTable.put("SyncOnly", "TC_sync_sync_only");
        refKeyTable.put("BackgroundSync", "TC_run_ie_in_background");
        refKeyTable.put("excludeExportProtectedObjects", "TC_protected_object_export");
        refKeyTable.put("excludeFolderContents", "TC_exclude_folder_contents");
        refKeyTable.put("includeEntireBOM", "TC_bom_level_export");
        refKeyTable.put("excludeExportProctedComponents", "TC_assy_no_export_comp");
        refKeyTable.put("impExpFailReport", "TC_ie_error_report");
        refKeyTable.put("maxLevelSync", "TC_sync_assembly_max_levels");
        refKeyTable.put("maxLevels", "TC_sync_max_assy_level");
        refKeyTable.put("specificRevisionRule", "TC_item_specific_rev_rule_export");
    }

    // only one of the sync mode boxes may stay selected
    private void checkSyncPreferences() {
        // Keeps one mode by priority report-only, then sync, then background; for example stored
        // values with sync and background both true leave only sync selected.
        if (reportOnlyBox.isSelected()) {
            syncBox.setSelected(false);
            backgroundSyncBox.setSelected(false);
        } else if (syncBox.isSelected()) {
            reportOnlyBox.setSelected(false);
            backgroundSyncBox.setSelected(false);
        } else if (backgroundSyncBox.isSelected()) {
            syncBox.setSelected(false);
            reportOnlyBox.setSelected(false);
        }
    }

    /**
     * Kinds accepted by the int constructor; only 0 to 2 set a kind flag.
     */
    public interface SyncType {
        public int OBJECT = 0;
        public int COMPONENT = 1;
        public int ASSEMBLY = 2;
        public int END_OF_LIST = 3;
    }

    /**
     * Preference names read and written directly; several equal names in refKeyTable, for example
     * REPORT_MODE and "TC_sync_report_only".
     */
    public interface PrefKey {
        public static final String INCLUDE_REL = "TC_relation_export";

        public static final String HIDDEN_RELATIONTYPE = "TC_relation_export_hidden";

        public static final String BACKGROUND_MODE = "TC_run_ie_in_background";

        public static final String REQUIRED_ON_EXPORT = "TC_relation_required_on_export";

        public static final String MAX_LEVELS = "TC_sync_max_assy_level";

        public static final String REVISION_RULE = "TC_rev_rule_name_export";

        public static final String IMPORT_EXPORT_ERROR = "TC_ie_error_report";

        public static final String BOM_EXPORT = "TC_bom_level_export";

        public static final String REVISION_RULE_LIST = "TC_sync_revision_rules";

        public static final String REPORT_MODE = "TC_sync_report_only";
    }

    /**
     * Returns -1 for the blank entry and otherwise the selected Integer, for example 5 at index 6;
     * unlike savePreferences it ignores the level box.
     */
    public int getAssemblyLevel() {
        if (maxLevelComboBox.getSelectedIndex() == 0) {
            return -1;
        } else {
            Integer level = null;
            level = (Integer) maxLevelComboBox.getSelectedItem();
            return level.intValue();
        }
    }

    /**
     * Reports the static flag, so it is true for every panel once any panel has saved.
     */
    public boolean useSessionPrefValues() {
        return useSessionPrefs;
    }

    /**
     * Returns the selected text, an empty string for the blank entry or null with no selection; it
     * ignores revRuleBox, which isRevRuleSelected checks.
     */
    public String getRevRule() {
        String revRule = null;
        if (revRuleComboBox.getSelectedIndex() >= 0) {
            revRule = revRuleComboBox.getSelectedItem().toString();
        }
        return revRule;
    }

    /**
     * True only when the box is ticked and a rule other than the blank entry at index 0 is chosen.
     */
    public boolean isRevRuleSelected() {
        if (revRuleBox.isSelected() && revRuleComboBox.getSelectedIndex() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * False when no mode box is ticked, which the mode listeners allow because deselecting a box
     * selects nothing else.
     */
    public boolean isSyncOptionSet() {
        if (reportOnlyBox.isSelected() || syncBox.isSelected() || backgroundSyncBox.isSelected()) {
            return true;
        }
        return false;
    }

    public boolean isAssySync() {
        return isAssemblySync;
    }

    public boolean isCompSync() {
        return isCompSync;
    }

    public boolean isObjSync() {
        return isObjSync;
    }

    public boolean isIeErrorCaptureSet() {
        return genFailRepBox.isSelected();
    }

    public boolean isReportMode() {
        return reportOnlyBox.isSelected();
    }

    @Override
    public boolean isBackgroundSet() {
        return backgroundSyncBox.isSelected();
    }

    /**
     * Lists the display strings of transfer option sets whose opt_multi_site initial value is
     * exactly "True"; without an IPlmxmlService it logs an error and returns an empty vector.
     */
    private Vector<String> validOptions() {
        plmxmlService = OSGIUtil.getService(Activator.getDefault(),
                IPlmxmlService.class);

        Object[] options = null;
        if (plmxmlService != null) {
            options = plmxmlService.getExistingTransferOptionSets(getSession());
        } else {
            Logger.getLogger(this.getClass()).error(Registry.getRegistry(this).getString("plmxmlServiceNotFound.MSG"));
        }
        Vector<String> temp = new Vector<>();
        for (int i = 0; options != null && i < options.length; i++) {
            TCComponentTransferOptionSet x = (TCComponentTransferOptionSet) options[i];
            // The real names and initial values are read as parallel arrays, so the index of
            // opt_multi_site in one picks its value in the other.
            Vector<String> tts = new Vector<>(Arrays.asList(x.getRealNames()));
            int idx = tts.indexOf("opt_multi_site");
            if (idx >= 0) {
                String[] vals = x.getInitialValues();
                if (vals[idx].equals("True")) {
                    temp.add(x.toDisplayString());
                    Map<String, String> temp1 = new HashMap<>();
                    for (String s : tts) {
                        temp1.put(s, vals[tts.indexOf(s)]);
                    }
                }
            }
        }
        return temp;
    }

    /**
     * Recursively sets the enabled state of every descendant, children before their container; the
     * container passed in is itself left unchanged.
     */
    private void enableComps(Container c, boolean enable) {
        Component[] comps = c.getComponents();
        for (Component comp : comps) {
            if (comp instanceof Container) {
                enableComps((Container) comp, enable);
            }
            comp.setEnabled(enable);
        }
    }

    /**
     * Asks IEOptionsPanel whether tcxml mode is on for "Sync"; on any exception it shows the error
     * in a modal box and falls back to false.
     */
    private boolean isTCXMLMode(TCSession session){
        try{
            return IEOptionsPanel.checkTcxmlModeEnabled(session,null,"Sync");
        }catch(Exception e1){
            MessageBox msgBox = new MessageBox(e1);
            msgBox.setModal(true);
            msgBox.setVisible(true);
            return false;
        }
    }

    /**
     * Initialized with the instance, before the constructor body runs, so addComponentToPanel can
     * already put into it.
     */
    private final Map<JComponent, String> tcxmlTable = new HashMap<>();
    /**
     * Set by each constructor from isTCXMLMode before the widgets are built, then read by
     * addComponentToPanel, validateButtons and getConfirmationPanel.
     */
    private boolean tcxmlMode = false;
    private JCheckBox tcxmlLowLevelCheckedBox;
    JPanel tcxmlSessionOptPanel;
    private JCheckBox tcxmlOverrideOptSetCheckedBox;
    private JComboBox tcxmlOptionSetComboBox;

    /**
     * Looked up again through OSGIUtil on each validOptions call.
     */
    private IPlmxmlService plmxmlService;

}
