/*
 * Builds a tabbed Swing options panel for import, export, remote and sync operations, and keeps
 * each option control in step with named server preferences. The constructor turns the format code
 * into operation flags, builds every tab, fills the preference-name lookup, reads stored values
 * into the controls, then applies the operation rules and attaches listeners, in that order.
 * Controls sit in section maps from component to a logical key, which refKeyTable resolves to a
 * preference name; loadPanelPreferences and setPanelPreferences walk those maps, sharing a static
 * cache of current values across panel instances. Saving writes a PORTAL_SESSION_ copy of each
 * value and, when the save-as-default box is checked, the plain preference too. Static helpers
 * decide whether the selected objects use the XML transfer path by querying and caching a per-type
 * constant.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.organization.OrgObject;
import com.teamcenter.rac.common.organization.OrgSelectionDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentPublishedObject;
import com.teamcenter.rac.kernel.TCComponentRemoteObject;
import com.teamcenter.rac.kernel.TCComponentStatusTypeType;
import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.services.IPlmxmlService;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class IEOptionsPanel extends AbstractPreferencesPanel implements PropertyChangeListener
{
    /**
     * Prefix that turns a preference name into its session-scoped copy; for example TC_ie_preview
     * is kept for the session as PORTAL_SESSION_TC_ie_preview. The methods below build these names
     * with the same literal text.
     */
    public static final String TEMP_PREF_PREFIX = "PORTAL_SESSION_";
    public static String tcxmlModeTypesWithNoOTSupport[] = { "Mdl0Baseline", "Mdl0BaselineRevision" };
    /**
     * Stored codes of the part family BOM option: the load and save methods for the part family
     * tab use the same literals "0" to "3" for the members, templates, both and none radio
     * buttons.
     */
    public static final String MEMBER_PFBOM_OPTION = "0";
    public static final String TEMPLATE_PFBOM_OPTION = "1";
    public static final String BOTH_PFBOM_OPTION = "2";
    public static final String NONE_PFBOM_OPTION = "3";
    /**
     * Static, so once any panel has saved (savePreferences sets it to true), every later panel in
     * the same JVM reads the PORTAL_SESSION_ copies instead of the plain preferences and skips the
     * settings cache.
     */
    private static boolean useSessionPrefs = false;
    /**
     * Role-level locks recorded by readPreferences; listeners and setTransferOptions check them so
     * a locked control returns to its forced state after a mode change re-enables it. They are
     * static, so every panel sees the flags set by the panel read last.
     */
    private static boolean alwaysDisableTransferBox = false;
    private static boolean alwaysDisableIncludeBomBox = false;
    private static boolean alwaysDisableAllDsVersionsBox = false;
    private static boolean alwaysDisableModifiedOnlyBox = false;
    private static boolean alwaysDisableAutoSyncBox = false;
    /**
     * True when the role value of TC_bom_level_export is "9999" and ownership transfer isn't
     * locked off; then the include-BOM box is cleared each time setTransferOptions runs.
     */
    private static boolean disableIncludeBomWhenTransferring = false;
    /**
     * Tri-state used while loading: -1 means the specific-release-status box hasn't been read yet,
     * 1 means it was read checked, 0 unchecked. HashMap iteration can visit the status combo
     * before or after the box, so this decides whether a status value is applied, blanked or
     * deferred.
     */
    private static int isSpecificReleaseStatus = -1;
    /**
     * Together with savedReleaseStatusValue, holds a status value read before the checkbox state
     * was known, so it can be applied once the box turns out to be checked.
     */
    private static boolean isReleaseStatusSaved = false;
    private static String savedReleaseStatusValue;
    /**
     * Internal (not display) name of the chosen status type, recomputed on each save; empty when
     * the blank entry is selected.
     */
    private String internalReleaseStatus;
    /**
     * Owner sent with remote export or checkout; the fields may hold the __USE_DEFAULT_ marker
     * strings instead of real names once default rules are chosen and saved.
     */
    private String owningUser;
    private String owningGroup;
    /**
     * Each section table maps a control to its logical key; refKeyTable turns the key into a
     * preference name. Keeping one table per section lets load, save and the confirmation summary
     * work section by section.
     */
    private final Map<JComponent, String> tcxmlTable = new HashMap();
    /**
     * Not final because addComponentToPanel replaces it with the custom options manager's own map.
     */
    private Map<JComponent, String> customTable = new HashMap();
    private final Map<JCheckBox, String> transferTable = new HashMap();
    private final Map<JComponent, String> itemTable = new HashMap();
    private final Map<JCheckBox, String> datasetTable = new HashMap();
    private final Map<JCheckBox, String> generalWorkspaceTable = new HashMap();
    private final Map<JCheckBox, String> ieSessionTable = new HashMap();
    private final Map<JCheckBox, String> synchronizationTable = new HashMap();
    private final Map<JCheckBox, String> pseTable = new HashMap();
    /**
     * Custom keys merged into refKeyTable by the last option set, remembered so they can be
     * removed before the next set's keys are merged.
     */
    private final Map<String, String> m_previousCustomRefKeyTable = new HashMap();
    /**
     * Logical key to preference name, filled by initialRefKeyTable and extended by custom option
     * sets; a control whose key has no entry here is skipped by both load and save.
     */
    private final Map<String, String> refKeyTable = new HashMap();
    private final Map<JCheckBox, String> engChangeTable = new HashMap();
    /**
     * Static cache of the last value read or written per plain preference name. Every constructor
     * clears it, so each new panel starts from the server; within a panel, non-session loads use a
     * cached value instead of asking the server again, and readPreferences also stores role-level
     * values here.
     */
    private static final Map<String, String> currentPrefSettings = new HashMap();
    /**
     * Option set display name to a map of option name and initial value, built only for option
     * sets offered in the combo box.
     */
    private final Map<String, Map<String, String>> msOptionSet = new HashMap();
    /**
     * Option name to the control it drives, filled once by initialMultisiteControlTable;
     * updateMsOptionSet does nothing until it has been filled.
     */
    private final Map<String, Component> msComponentTable = new HashMap();
    private boolean componentTableInitialized = false;
    private JCheckBox transferOwnerBox;
    private JCheckBox backgroundImportBox;
    private JCheckBox allRevisionsBox;
    private JCheckBox latestRevBox;
    private JCheckBox latestWrkRevBox;
    private JCheckBox latestWrkAnyRelStatBox;
    private JCheckBox latestAnyRelStatBox;
    private JCheckBox selectedRevBox;
    private JCheckBox specificRelStatBox;
    private JCheckBox dsIncAllVerBox;
    private JCheckBox dsIncAllFilesBox;
    private JCheckBox incModObjOnlyBox;
    private JCheckBox exclExpProObjBox;
    private JCheckBox exclFolderBox;
    private JCheckBox incEntireBomBox;
    private JCheckBox transTopLevelBox;
    private JCheckBox exclTransProtectedBox;
    private JCheckBox exclExportProtectedBox;
    private JCheckBox inclDistributedCompBox;
    private JCheckBox previewBox;
    private JCheckBox reportBox;
    private JCheckBox contOnErrBox;
    private JCheckBox autoSyncBox;
    private JCheckBox batchSyncBox;
    private JCheckBox emailNotifyBox;
    private JCheckBox bomChangesCheckBox;
    private JCheckBox superceduresCheckBox;
    private JCheckBox errorReportBox;
    private JCheckBox saveOptionsBox;
    private JCheckBox pftWithPFMCheckbox;
    private JCheckBox pfmWithPFTCheckbox;
    private JRadioButton pfmWithAsyButton;
    private JRadioButton pftWithAsyButton;
    private JRadioButton allPFWithAsyButton;
    private JRadioButton noPFWithAsyButton;
    /**
     * Keys are the two part family checkboxes plus the String key partFamilyBOMOptionValue, whose
     * value holds the radio code "0" to "3". That String entry's value has no refKeyTable mapping,
     * so the generic load and save walkers skip it, and the summary code reads it separately.
     */
    private final Map<Object, String> nxPartFamTable = new HashMap();
    private JCheckBox tcxmlLowLevelCheckedBox;
    /**
     * Titled panel holding the option set combo box; enableTcxmlOptions shows it only in XML
     * transfer mode.
     */
    JPanel tcxmlSessionOptPanel;
    private JCheckBox tcxmlOverrideOptSetCheckedBox;
    private JComboBox tcxmlOptionSetComboBox;
    private JComboBox statusComboBox;
    /**
     * Status types in server order; combo index i corresponds to statusTypeList[i - 1] because
     * readPreferences adds a blank entry at index 0 first.
     */
    private TCComponent statusTypeList[];
    /**
     * Parallel to the option set combo box: item i of the combo is element i here, which
     * setPanelPreferences uses to save the internal name instead of the display name.
     */
    private Vector<TCComponent> validOptionSetComp = new Vector();
    private JList includeList;
    private JList excludeList;
    private JButton addOne;
    private JButton addAll;
    private JButton removeOne;
    private JButton removeAll;
    private JTabbedPane tabbedPane;
    private JPanel ieSessionPanel;
    private JPanel relationshipPanel;
    /**
     * Operation flags derived once from exportFormat in the constructor and read throughout to
     * choose which rules apply.
     */
    private boolean isRemoteOperation;
    private boolean isRemoteImport;
    private boolean isRemoteExport;
    private boolean isOfflineExport;
    private boolean isRemoteCheckout;
    private boolean isRemoteCheckin;
    /**
     * True until the first save; while true, a plain default preference is written only when its
     * value differs from the cached one, afterwards it is rewritten on every save.
     */
    private boolean firstTimeSavePref;
    /**
     * Set by enableAllRevsMode; keeps the selected-revision box usable where remote operations
     * would otherwise lock it.
     */
    private boolean isAllCompsRevs;
    /**
     * From TC_use_motif_ieoptions_behavior: FALSE in any case turns it off, any other value leaves
     * it on. While on, checkPreferences drops a loaded ownership-transfer TRUE and savePreferences
     * writes FALSE rather than TRUE for the plain ownership default.
     */
    private boolean useMotifStyle;
    /**
     * One of the IEFormat codes, kept for the format checks in addComponentToPanel and
     * checkPreferences.
     */
    private int exportFormat;
    private JPanel changeObjectsPanel;
    /**
     * Relations required on export and on transfer as read from the server, with mandatory entries
     * added; they stay null when the server list is empty, and the def arrays are used instead.
     */
    private String userExportRels[];
    private String userTransferRels[];
    /**
     * Raw TC_relation_export list read in readPreferences; setTransferOptions iterates it, so
     * readPreferences must have filled it before transfer mode changes.
     */
    private String relationsExportList[];
    private int userExportCount;
    private int userTransferCount;
    /**
     * Built-in required relation lists used when the server's required lists are empty; the
     * transfer list additionally contains IMAN_RES_audit.
     */
    private final String defExportRels[];
    private final String defTransferRels[];
    /**
     * Every relation subtype with display info, rebuilt on each readPreferences; getRelationInfo
     * resolves names against it.
     */
    Vector<DisplayTypeInfo> relationTypeInfo;
    private JButton selectUserGroupButton;
    private JCheckBox useDefaultRuleBox;
    private JLabel currentSelectionLabel;
    private JLabel userLabel;
    private JLabel groupLabel;
    private JLabel userName;
    private JLabel groupName;
    private OrgSelectionDialog orgSelectionDialog;
    private TCComponent componentUser;
    private TCComponentGroupMember groupMember;
    private Frame parent;
    /**
     * Tab indexes recorded as the tabs are added; tieTabPos is the custom tab that
     * enableTcxmlOptions enables or disables.
     */
    private static int nxTabPos;
    private static int tieTabPos;
    /**
     * Set through setTransferMode; when true, turning XML transfer mode on clears and locks the
     * ownership transfer box.
     */
    private boolean disableTcxmlTransferMode;
    /**
     * Type name to whether that type's object-IO supported constant is true; static and not
     * cleared in this class, so each type is queried at most once while it stays cached.
     */
    protected static Map<String, Boolean> typeMapCache;
    private TCXMLCustomOptionsManager m_customOptionsManager;
    private IPlmxmlService plmxmlService;
    /**
     * Result of the last checkTcxmlModeEnabled call; addComponentToPanel reads it to choose the
     * default part family radio button.
     */
    private static boolean m_isTCXMLMode;
    /**
     * Set by checkTcxmlModeEnabled when a remote check-in mixes objects with and without the
     * supported constant; enableTcxmlOptions then leaves the legacy controls alone.
     */
    public static boolean m_isMixedCase;
    /**
     * Inner manager that works directly on this panel's controls for XML transfer mode and option
     * sets.
     */
    private IEOptionsPanelTCXMLOptionsManager tcxmlOptionsManager;

    /**
     * The parent frame owns message boxes and the user/group dialog, but it is assigned only after
     * the two-argument constructor has built and loaded the whole panel, so any box posted during
     * construction gets a null owner.
     */
    public IEOptionsPanel(Frame parent, TCSession session, int exportFormat)
    {
        this(session, exportFormat);
        this.parent = parent;
    }

    public IEOptionsPanel(TCSession session, int exportFormat)
    {
        super(session);
        disableTcxmlTransferMode = false;
        tcxmlOptionsManager = new IEOptionsPanelTCXMLOptionsManager();
        userExportCount = 0;
        userTransferCount = 0;
        isRemoteOperation = false;
        isRemoteImport = false;
        isRemoteExport = false;
        isOfflineExport = false;
        isRemoteCheckout = false;
        isRemoteCheckin = false;
        firstTimeSavePref = true;
        isAllCompsRevs = false;
        useMotifStyle = true;
        changeObjectsPanel = null;
        userExportRels = null;
        userTransferRels = null;
        relationsExportList = null;
        defExportRels = (new String[] {
            "IMAN_master_form", "IMAN_requirement", "IMAN_specification", "IMAN_ic_intent", "IMAN_CCContext", "IMAN_StructureContent", "IMAN_SCTypeData", "TC_Attaches", 
            "HasParticipant"
        });
        defTransferRels = (new String[] {
            "IMAN_master_form", "IMAN_requirement", "IMAN_specification", "IMAN_RES_audit", "IMAN_ic_intent", "IMAN_CCContext", "IMAN_StructureContent", "IMAN_SCTypeData", 
            "TC_Attaches", "HasParticipant"
        });
        // Example: exportFormat 4 sets isRemoteOperation and isRemoteExport; 0 sets only
        // isOfflineExport; 1 and 2 set no flag and are handled later by setSTEPSettings; 7 and 8
        // count as remote import.
        this.exportFormat = exportFormat;
        if(exportFormat == 3 || exportFormat == 7 || exportFormat == 8)
        {
            isRemoteOperation = true;
            isRemoteImport = true;
        } else
        if(exportFormat == 4)
        {
            isRemoteOperation = true;
            isRemoteExport = true;
        } else
        if(exportFormat == 5)
        {
            isRemoteOperation = true;
            isRemoteCheckout = true;
        } else
        if(exportFormat == 6)
        {
            isRemoteOperation = true;
            isRemoteCheckin = true;
        } else
        if(exportFormat == 0)
            isOfflineExport = true;
        // The settings cache and release status state are static; resetting them here keeps values
        // from a previous panel out of this one, while the lock flags are recomputed by
        // readPreferences.
        currentPrefSettings.clear();
        isSpecificReleaseStatus = -1;
        isReleaseStatusSaved = false;
        owningUser = "";
        owningGroup = "";
        // Order matters: the controls must exist before refKeyTable is filled and values are
        // loaded, and checkPreferences applies operation rules on top of the loaded values before
        // attaching listeners, so loading doesn't trigger the listeners' cross-control rules.
        addComponentToPanel();
        initialRefKeyTable();
        readPreferences();
        checkPreferences();
    }

    /**
     * Creates every control, registers each option control in its section table under a logical
     * key and lays the sections out on general, advanced, part family and custom tabs. It also
     * reads the multi-site option sets and preselects one, which can fill the custom tab and
     * extend refKeyTable before readPreferences runs.
     */
    protected void addComponentToPanel()
    {
        setLayout(new VerticalLayout());
        tabbedPane = new JTabbedPane();
        JPanel generalPanel = new JPanel(new VerticalLayout(5, 2, 2, 5, 5));
        JPanel advancedPanel = new JPanel(new VerticalLayout(5, 2, 2, 5, 5));
        JPanel partFamPanel = new JPanel(new VerticalLayout(5, 2, 2, 5, 5));
        m_customOptionsManager = new TCXMLCustomOptionsManager();
        // Anything other than remote import is handed to the custom options manager as remote
        // export.
        if(isRemoteImport)
            m_customOptionsManager.setOperation("RemoteImport");
        else
            m_customOptionsManager.setOperation("RemoteExport");
        JPanel customPanel = m_customOptionsManager.createCustomTab();
        tabbedPane.add(r.getString("IEOptions.generalTab.TITLE"), generalPanel);
        tabbedPane.add(r.getString("IEOptions.advancedTab.TITLE"), advancedPanel);
        tabbedPane.add(r.getString("IEOptions.partfamTab.TITLE"), partFamPanel);
        nxTabPos = tabbedPane.indexOfComponent(partFamPanel);
        tabbedPane.add("Custom", customPanel);
        tieTabPos = tabbedPane.indexOfComponent(customPanel);
        add("Center", tabbedPane);
        JPanel transferPanel = createTitlePanel(r.getString("transfer.TITLE"), new VerticalLayout());
        transferOwnerBox = new JCheckBox(r.getString("transferOwnership"));
        transferTable.put(transferOwnerBox, "transferOwnership");
        transferPanel.add("top", transferOwnerBox);
        backgroundImportBox = new JCheckBox(r.getString("performImportExport"));
        // Remote check-in stores the background box under its own key, so it maps to
        // RCICO_background_checkin instead of TC_run_ie_in_background.
        if(isRemoteCheckin)
            transferTable.put(backgroundImportBox, "backgroundRemoteCheckin");
        else
            transferTable.put(backgroundImportBox, "performImportExport");
        transferPanel.add("top", backgroundImportBox);
        JPanel saveOptionsPanel = createTitlePanel(r.getString("IEOption.saveOptions.TITLE"), new VerticalLayout());
        // Kept out of every section table: its state decides, through saveAllOptionsAsDefault,
        // whether saves also write the plain preferences.
        saveOptionsBox = new JCheckBox(r.getString("IEOption.saveOptionsBox"));
        saveOptionsPanel.add("top", saveOptionsBox);
        // Sized like the transfer panel so the top rows of the two columns have matching height.
        saveOptionsPanel.setPreferredSize(transferPanel.getPreferredSize());
        relationshipPanel = createTitlePanel(r.getString("relationship.TITLE"), new HorizontalLayout());
        advancedPanel.add("top", relationshipPanel);
        JPanel includePanel = new JPanel(new VerticalLayout());
        relationshipPanel.add("left.unbound", includePanel);
        // The left list holds included relations and the right list excluded ones;
        // DefaultListModel is required because the move helpers cast the models to it.
        javax.swing.DefaultListModel includeModel = new javax.swing.DefaultListModel();
        includeList = new JList(includeModel);
        includeList.setVisibleRowCount(12);
        // Re-evaluates which arrow buttons are usable whenever the selection changes.
        includeList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent listselectionevent)
            {
                validateButtons();
            }

        }
);
        // A double click does the same as the single-move button, including its refusal of
        // required relations.
        includeList.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent mouseevent)
            {
                if(mouseevent.getClickCount() == 2)
                    addOne.doClick();
            }

        }
);
        includePanel.add("top.bind", new JLabel(r.getString("includeReference")));
        includePanel.add("unbound", new JScrollPane(includeList));
        JPanel buttonPanel = new JPanel(new VerticalLayout(1, 1, 1, 1, 1));
        Insets insets = new Insets(0, 0, 0, 0);
        addOne = new JButton(">");
        addOne.setMargin(insets);
        addOne.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // moveElementsToExclude refuses relations on the currently required list and shows
                // a message for each.
                moveElementsToExclude(includeList.getSelectedValues(), includeList, excludeList);
            }

        }
);
        addAll = new JButton(">>");
        addAll.setMargin(insets);
        addAll.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // Moves every included relation; the required ones are refused and stay included.
                moveElementsToExclude(((javax.swing.DefaultListModel)includeList.getModel()).toArray(), includeList, excludeList);
                // addElement selects each moved relation in the target list, so the selection is
                // cleared after a bulk move.
                excludeList.clearSelection();
            }

        }
);
        removeOne = new JButton("<");
        removeOne.setMargin(insets);
        removeOne.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                moveElementsToInclude(excludeList.getSelectedValues(), excludeList, includeList);
            }

        }
);
        removeAll = new JButton("<<");
        removeAll.setMargin(insets);
        removeAll.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                moveElementsToInclude(((javax.swing.DefaultListModel)excludeList.getModel()).toArray(), excludeList, includeList);
                includeList.clearSelection();
            }

        }
);
        buttonPanel.add("bottom", removeAll);
        buttonPanel.add("bottom", addAll);
        buttonPanel.add("bottom", removeOne);
        buttonPanel.add("bottom", addOne);
        relationshipPanel.add("left.bind", buttonPanel);
        JPanel excludePanel = new JPanel(new VerticalLayout());
        relationshipPanel.add("left.unbound", excludePanel);
        javax.swing.DefaultListModel excludeModel = new javax.swing.DefaultListModel();
        excludeList = new JList(excludeModel);
        excludeList.setVisibleRowCount(7);
        excludeList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent listselectionevent)
            {
                validateButtons();
            }

        }
);
        excludeList.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent mouseevent)
            {
                if(mouseevent.getClickCount() == 2)
                    removeOne.doClick();
            }

        }
);
        excludePanel.add("top.bind", new JLabel(r.getString("excludeReference")));
        excludePanel.add("unbound", new JScrollPane(excludeList));
        Dimension includeSize = includePanel.getPreferredSize();
        Dimension excludeSize = excludePanel.getPreferredSize();
        // Both lists get the larger of the two preferred widths and heights scaled to four fifths;
        // for example 300x250 and 200x180 give 240x200.
        Dimension newSize = new Dimension(((includeSize.width <= excludeSize.width ? excludeSize.width : includeSize.width) * 4) / 5, ((includeSize.height <= excludeSize.height ? excludeSize.height : includeSize.height) * 4) / 5);
        includePanel.setPreferredSize(newSize);
        excludePanel.setPreferredSize(newSize);
        JPanel itemPanel = createTitlePanel(r.getString("itemOption.TITLE"), new VerticalLayout(2, 2, 2, 2, 2));
        allRevisionsBox = new JCheckBox(r.getString("includeAllRevisitions"));
        itemTable.put(allRevisionsBox, "includeAllRevisitions");
        itemPanel.add("top", allRevisionsBox);
        latestRevBox = new JCheckBox(r.getString("latestRevisionOnly"));
        itemTable.put(latestRevBox, "latestRevisionOnly");
        itemPanel.add("top", latestRevBox);
        latestWrkRevBox = new JCheckBox(r.getString("latestWorkingRevisionOnly"));
        itemTable.put(latestWrkRevBox, "latestWorkingRevisionOnly");
        itemPanel.add("top", latestWrkRevBox);
        latestWrkAnyRelStatBox = new JCheckBox(r.getString("latestWorkingAnyReleaseStatus"));
        itemTable.put(latestWrkAnyRelStatBox, "latestWorkingAnyReleaseStatus");
        itemPanel.add("top", latestWrkAnyRelStatBox);
        latestAnyRelStatBox = new JCheckBox(r.getString("latestAnyReleaseStatus"));
        itemTable.put(latestAnyRelStatBox, "latestAnyReleaseStatus");
        itemPanel.add("top", latestAnyRelStatBox);
        selectedRevBox = new JCheckBox(r.getString("selectedRevisionOnly"));
        itemTable.put(selectedRevBox, "selectedRevisionOnly");
        itemPanel.add("top", selectedRevBox);
        // Its status choice lives in statusComboBox, which the listeners enable only while this
        // box is checked.
        specificRelStatBox = new JCheckBox(r.getString("specificReleaseStatus"));
        itemTable.put(specificRelStatBox, "specificReleaseStatus");
        itemPanel.add("top", specificRelStatBox);
        statusComboBox = new JComboBox();
        statusComboBox.setEditable(false);
        // The combo shares itemTable so it loads and saves with the revision boxes, but
        // setPanelPreferences translates its index through statusTypeList to an internal name.
        itemTable.put(statusComboBox, "releaseStatusType");
        itemPanel.add("top", statusComboBox);
        JPanel datasetPanel = createTitlePanel(r.getString("datasetOption.TITLE"), new VerticalLayout());
        dsIncAllVerBox = new JCheckBox(r.getString("includeAllRevision"));
        datasetTable.put(dsIncAllVerBox, "includeAllRevision");
        datasetPanel.add("top", dsIncAllVerBox);
        dsIncAllFilesBox = new JCheckBox(r.getString("includeAllFiles"));
        datasetTable.put(dsIncAllFilesBox, "includeAllFiles");
        datasetPanel.add("top", dsIncAllFilesBox);
        JPanel workspacePanel = createTitlePanel(r.getString("generalWorkspaceObject.TITLE"), new VerticalLayout());
        incModObjOnlyBox = new JCheckBox(r.getString("includesModifiedObjectOnly"));
        generalWorkspaceTable.put(incModObjOnlyBox, "includesModifiedObjectOnly");
        workspacePanel.add("top", incModObjOnlyBox);
        exclExpProObjBox = new JCheckBox(r.getString("excludeExportProtectedObjects"));
        generalWorkspaceTable.put(exclExpProObjBox, "excludeExportProtectedObjects");
        workspacePanel.add("top", exclExpProObjBox);
        exclFolderBox = new JCheckBox(r.getString("excludeFolderContents"));
        generalWorkspaceTable.put(exclFolderBox, "excludeFolderContents");
        workspacePanel.add("top", exclFolderBox);
        JPanel psePanel = createTitlePanel(r.getString("pse.TITLE"), new VerticalLayout());
        incEntireBomBox = new JCheckBox(r.getString("includeEntireBOM"));
        pseTable.put(incEntireBomBox, "includeEntireBOM");
        psePanel.add("top", incEntireBomBox);
        // Remote check-in reuses the same box for sending components as replicas, under a
        // different key and preference name.
        if(isRemoteCheckin)
        {
            transTopLevelBox = new JCheckBox(r.getString("sendComponentsAsReplicas"));
            pseTable.put(transTopLevelBox, "sendComponentsAsReplicas");
        } else
        {
            transTopLevelBox = new JCheckBox(r.getString("transferTopLevelItem"));
            pseTable.put(transTopLevelBox, "transferTopLevelItem");
        }
        psePanel.add("top", transTopLevelBox);
        exclTransProtectedBox = new JCheckBox(r.getString("excludeTransferProtectedComponents"));
        pseTable.put(exclTransProtectedBox, "excludeTransferProtectedComponents");
        psePanel.add("top", exclTransProtectedBox);
        exclExportProtectedBox = new JCheckBox(r.getString("excludeExportProctedComponents"));
        pseTable.put(exclExportProtectedBox, "excludeExportProctedComponents");
        psePanel.add("top", exclExportProtectedBox);
        inclDistributedCompBox = new JCheckBox(r.getString("includeDistributedComponents"));
        pseTable.put(inclDistributedCompBox, "includeDistributedComponents");
        psePanel.add("top", inclDistributedCompBox);
        ieSessionPanel = createTitlePanel(r.getString("ieSession.TITLE"), new VerticalLayout());
        previewBox = new JCheckBox(r.getString("previewMode"));
        ieSessionTable.put(previewBox, "previewMode");
        ieSessionPanel.add("top", previewBox);
        reportBox = new JCheckBox(r.getString("completionReport"));
        ieSessionTable.put(reportBox, "completionReport");
        ieSessionPanel.add("top", reportBox);
        contOnErrBox = new JCheckBox(r.getString("continueOnError"));
        ieSessionTable.put(contOnErrBox, "continueOnError");
        ieSessionPanel.add("top", contOnErrBox);
        errorReportBox = new JCheckBox(r.getString("SyncOptions.sessionOptions.genFailRep"));
        ieSessionTable.put(errorReportBox, "impExpFailReport");
        // The box is in ieSessionTable for every format, so its preference is read and saved even
        // when it isn't shown; it is displayed only for formats 7 and 8 (assembly and component
        // sync).
        if(exportFormat == 7 || exportFormat == 8)
            ieSessionPanel.add("top", errorReportBox);
        JPanel syncPanel = createTitlePanel(r.getString("synchronization.TITLE"), new VerticalLayout());
        autoSyncBox = new JCheckBox(r.getString("synchronizeAutomatically"));
        synchronizationTable.put(autoSyncBox, "synchronizeAutomatically");
        syncPanel.add("top", autoSyncBox);
        batchSyncBox = new JCheckBox(r.getString("synchronizeInBatchMode"));
        synchronizationTable.put(batchSyncBox, "synchronizeInBatchMode");
        syncPanel.add("top", batchSyncBox);
        emailNotifyBox = new JCheckBox(r.getString("notify"));
        synchronizationTable.put(emailNotifyBox, "notify");
        syncPanel.add("top", emailNotifyBox);
        JPanel sendPanel = createTitlePanel(r.getString("sendOptions.TITLE"), new VerticalLayout());
        JPanel ruleRowPanel = new JPanel(new HorizontalLayout());
        selectUserGroupButton = new JButton(r.getString("selectUserGroup"));
        ruleRowPanel.add("left.bind", selectUserGroupButton);
        useDefaultRuleBox = new JCheckBox(r.getString("defaultOwningUserGroupRule"));
        ruleRowPanel.add("left.bind", useDefaultRuleBox);
        sendPanel.add("top", ruleRowPanel);
        // Checking the default-rule box disables the picker and shows placeholder labels;
        // unchecking it resets owningUser and owningGroup to the session's user and group and
        // shows them.
        useDefaultRuleBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                boolean flag = useDefaultRuleBox.isSelected();
                selectUserGroupButton.setEnabled(!flag);
                String s11 = "";
                String s10 = "";
                if(flag)
                {
                    s11 = r.getString("blankOwningUser");
                    s10 = r.getString("blankOwningGroup");
                } else
                {
                    // If a session lookup throws, the labels are blanked but owningUser and
                    // owningGroup keep whatever was assigned before the throw.
                    try
                    {
                        owningUser = getSession().getUser().toString();
                        owningGroup = getSession().getGroup().getFullName();
                        s11 = owningUser;
                        s10 = owningGroup;
                    }
                    catch(Exception exception1)
                    {
                        s11 = "";
                        s10 = "";
                        Debug.printStackTrace("gs", exception1);
                    }
                }
                userName.setText(s11);
                groupName.setText(s10);
            }

        }
);
        selectUserGroupButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // The dialog is opened later on the event thread, after the click has been
                // handled; its selection reaches propertyChange because the panel registers itself
                // as listener.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run()
                    {
                        orgSelectionDialog = new OrgSelectionDialog(parent, getSession());
                        orgSelectionDialog.addPropertyChangeListener(IEOptionsPanel.this);
                        orgSelectionDialog.setOrgTreeSelectionMode(1);
                        orgSelectionDialog.setSelectionCriteria(false, false, true);
                        orgSelectionDialog.setShowDetailInfoFlag(false);
                        orgSelectionDialog.setHeaderInfo(r.getImageIcon("changeownership.ICON"), r.getString("selectUserGroup"));
                        orgSelectionDialog.setVisible(true);
                    }

                }
);
            }

        }
);
        JPanel currentPanel = new JPanel(new VerticalLayout());
        JPanel userRowPanel = new JPanel(new HorizontalLayout());
        JPanel groupRowPanel = new JPanel(new HorizontalLayout());
        currentSelectionLabel = new JLabel(r.getString("currentSelection.LABEL"));
        userLabel = new JLabel(r.getString("selectedUser"));
        groupLabel = new JLabel(r.getString("selectedGroup"));
        userName = new JLabel(owningUser);
        groupName = new JLabel(owningGroup);
        currentPanel.add("left.bind", currentSelectionLabel);
        userRowPanel.add("left.bind", userLabel);
        userRowPanel.add("left.bind", userName);
        groupRowPanel.add("left.bind", groupLabel);
        groupRowPanel.add("left.bind", groupName);
        currentPanel.add("left.bind", userRowPanel);
        currentPanel.add("left.bind", groupRowPanel);
        sendPanel.add("top", currentPanel);
        // Low-level (XML mode) box; loadPanelPreferences skips its key cpdLowLevel, so its state
        // comes from setTcxmlMode or enableTcxmlOptions, but setPanelPreferences still saves it as
        // TC_use_tcxml_multisite.
        tcxmlLowLevelCheckedBox = new JCheckBox(r.getString("lowLevel.LABEL"));
        tcxmlTable.put(tcxmlLowLevelCheckedBox, "cpdLowLevel");
        tcxmlSessionOptPanel = createTitlePanel(r.getString("sessionOpt.TITLE"), new PropertyLayout());
        tcxmlOverrideOptSetCheckedBox = new JCheckBox(r.getString("overrideOption.LABEL"));
        tcxmlTable.put(tcxmlOverrideOptSetCheckedBox, "cpdOverrideOptSet");
        // If the service isn't found only an error is logged and the option set list stays empty,
        // which keeps the code below from selecting anything.
        plmxmlService = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.services.IPlmxmlService.class);
        Object optionSetObj[] = new Object[0];
        if(plmxmlService != null)
            optionSetObj = plmxmlService.getExistingTransferOptionSets(getSession());
        else
            Logger.getLogger(getClass()).error(Registry.getRegistry(this).getString("plmxmlServiceNotFound.MSG"));
        Vector optionSetVec = new Vector();
        // Only option sets flagged for multi-site are offered
        for(int i = 0; i < optionSetObj.length; i++)
        {
            TCComponentTransferOptionSet tcComponentTransferOptionSet = (TCComponentTransferOptionSet)optionSetObj[i];
            // Names and initial values are parallel arrays, so an option's value sits at the same
            // index as its name.
            Vector optionSetRealNames = new Vector(Arrays.asList(tcComponentTransferOptionSet.getRealNames()));
            int optionNameIdx = optionSetRealNames.indexOf("opt_multi_site");
            if(optionNameIdx >= 0)
            {
                String optionSetInitValues[] = tcComponentTransferOptionSet.getInitialValues();
                // Only the exact string True qualifies a set for the combo box.
                if(optionSetInitValues[optionNameIdx].equals("True"))
                {
                    optionSetVec.add(tcComponentTransferOptionSet.toDisplayString());
                    validOptionSetComp.add(tcComponentTransferOptionSet);
                    // Snapshot of every option's initial value for this set, keyed by option name,
                    // later pushed onto the controls by updateMsOptionSet.
                    Map optionSetMap = new HashMap();
                    for(Iterator iteratorOptionSetNames = optionSetRealNames.iterator(); iteratorOptionSetNames.hasNext();)
                    {
                        String optionSetName = (String)iteratorOptionSetNames.next();
                        optionSetMap.put(optionSetName, optionSetInitValues[optionSetRealNames.indexOf(optionSetName)]);
                    }

                    msOptionSet.put(tcComponentTransferOptionSet.toDisplayString(), optionSetMap);
                }
            }
        }

        tcxmlOptionSetComboBox = new JComboBox(optionSetVec);
        TCPreferenceService prefService = getPreferenceService();
        String PREF_NAME = "TC_transfer_optionset";
        String PORTAL_SESSION_PREF_NAME = (new StringBuilder("PORTAL_SESSION_")).append(PREF_NAME).toString();
        String selTransferOptionSet = "";
        // The session copy of TC_transfer_optionset at user location wins over the plain user
        // value; either holds the display name to preselect.
        if(prefService.isInstanceAtLocation(PORTAL_SESSION_PREF_NAME, com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION))
            selTransferOptionSet = prefService.getStringValue(PORTAL_SESSION_PREF_NAME);
        else
        if(prefService.isInstanceAtLocation(PREF_NAME, com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION))
            selTransferOptionSet = prefService.getStringValue(PREF_NAME);
        if(!selTransferOptionSet.isEmpty() && tcxmlOptionSetComboBox.getItemCount() > 0)
        {
            tcxmlOptionSetComboBox.setSelectedItem(selTransferOptionSet);
            Map optionSetMap = (Map)msOptionSet.get(selTransferOptionSet);
            // At construction the option control table isn't filled yet (checkPreferences fills
            // it), so updateMsOptionSet returns at once; only the custom tab is affected here.
            tcxmlOptionsManager.updateMsOptionSet(optionSetMap);
            String selectedOption = tcxmlOptionSetComboBox.getSelectedItem().toString();
            // Points the custom manager at the active set; if the set needs custom options, the
            // custom tab is rebuilt and its keys merged into refKeyTable so they load and save
            // like the built-in ones.
            m_customOptionsManager.setTransferOptionSet(plmxmlService.getTransferOptionSetByName(getSession(), selectedOption));
            if(m_customOptionsManager.ifCustomTabRequires())
            {
                m_customOptionsManager.populateCustomTab();
                updateRefKeyTableWithCustomOptions();
            }
        }
        tcxmlTable.put(tcxmlOptionSetComboBox, "cpdOptSetList");
        tcxmlSessionOptPanel.add("1.1", tcxmlOptionSetComboBox);
        // When a set named MultiSiteExpOptSet is offered, it replaces any preference-based choice
        // made just above.
        if(optionSetVec.contains("MultiSiteExpOptSet"))
        {
            tcxmlOptionSetComboBox.setSelectedItem("MultiSiteExpOptSet");
            Map optionSetMap = (Map)msOptionSet.get("MultiSiteExpOptSet");
            tcxmlOptionsManager.updateMsOptionSet(optionSetMap);
            String selectedOption = tcxmlOptionSetComboBox.getSelectedItem().toString();
            m_customOptionsManager.setTransferOptionSet(plmxmlService.getTransferOptionSetByName(getSession(), selectedOption));
            if(m_customOptionsManager.ifCustomTabRequires())
            {
                m_customOptionsManager.populateCustomTab();
                updateRefKeyTableWithCustomOptions();
            }
        }
        JPanel columnRowPanel = new JPanel(new HorizontalLayout());
        JPanel leftColumnPanel = new JPanel(new VerticalLayout());
        JPanel rightColumnPanel = new JPanel(new VerticalLayout());
        leftColumnPanel.add("top", transferPanel);
        leftColumnPanel.add("top", itemPanel);
        leftColumnPanel.add("top", workspacePanel);
        rightColumnPanel.add("top", tcxmlSessionOptPanel);
        rightColumnPanel.add("top", saveOptionsPanel);
        rightColumnPanel.add("top", datasetPanel);
        rightColumnPanel.add("top", psePanel);
        rightColumnPanel.add("top", ieSessionPanel);
        columnRowPanel.add("left", leftColumnPanel);
        columnRowPanel.add("left", rightColumnPanel);
        generalPanel.add("top", columnRowPanel);
        advancedPanel.add("top", syncPanel);
        advancedPanel.add("top", sendPanel);
        advancedPanel.add("top", getChangeObjectsPanel());
        // Four exclusive choices for part families under an assembly; their state is kept as the
        // codes "0" to "3" under partFamilyBOMOptionValue in nxPartFamTable.
        JPanel pfWithAsyPanel = new JPanel(new GridLayout(4, 1));
        pfWithAsyPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("pfWithAsy.LABEL")));
        pfmWithAsyButton = new JRadioButton(r.getString("pfmWithAsy"));
        pfmWithAsyButton.setActionCommand(r.getString("pfmWithAsy"));
        pftWithAsyButton = new JRadioButton(r.getString("pftWithAsy"));
        pftWithAsyButton.setActionCommand(r.getString("pftWithAsy"));
        allPFWithAsyButton = new JRadioButton(r.getString("allPfWithAsy"));
        allPFWithAsyButton.setActionCommand(r.getString("allPfWithAsy"));
        noPFWithAsyButton = new JRadioButton(r.getString("noPfWithAsy"));
        noPFWithAsyButton.setActionCommand(r.getString("noPfWithAsy"));
        ButtonGroup pfButtonGroup = new ButtonGroup();
        pfButtonGroup.add(pfmWithAsyButton);
        pfButtonGroup.add(pftWithAsyButton);
        pfButtonGroup.add(allPFWithAsyButton);
        pfButtonGroup.add(noPFWithAsyButton);
        pfWithAsyPanel.add(pfmWithAsyButton);
        pfWithAsyPanel.add(pftWithAsyButton);
        pfWithAsyPanel.add(allPFWithAsyButton);
        pfWithAsyPanel.add(noPFWithAsyButton);
        // Default before loading: members ("0") when the last mode check chose XML transfer, none
        // ("3") otherwise; loadPFMPanelPreferences may replace it.
        if(m_isTCXMLMode)
        {
            pfmWithAsyButton.setSelected(true);
            nxPartFamTable.put("partFamilyBOMOptionValue", "0");
        } else
        {
            noPFWithAsyButton.setSelected(true);
            nxPartFamTable.put("partFamilyBOMOptionValue", "3");
        }
        JPanel pfmWithPFTPanel = new JPanel(new HorizontalLayout());
        pfmWithPFTPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("pfmWithPFTPanel.LABEL")));
        pfmWithPFTCheckbox = new JCheckBox(r.getString("pfmWithPFT"));
        pfmWithPFTPanel.add("1.1.right.top.preferred.preferred", pfmWithPFTCheckbox);
        nxPartFamTable.put(pfmWithPFTCheckbox, "includePartFamilyMembers");
        JPanel pftWithPFMPanel = new JPanel(new HorizontalLayout());
        pftWithPFMPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("pftWithPFMPanel.LABEL")));
        pftWithPFMCheckbox = new JCheckBox(r.getString("pftWithPFM"));
        pftWithPFMPanel.add("1.1.right.top.preferred.preferred", pftWithPFMCheckbox);
        nxPartFamTable.put(pftWithPFMCheckbox, "includePartFamilyTemplates");
        partFamPanel.add("top.nobind.left.top", pfWithAsyPanel);
        partFamPanel.add("top.nobind.left.top", pfmWithPFTPanel);
        partFamPanel.add("top.nobind.left.top", pftWithPFMPanel);
        // From here on the custom tab's controls take part in loading, saving and the confirmation
        // summary.
        customTable = m_customOptionsManager.askCustomTable();
        // Applied last so it overrides the structure controls created above when the perspective
        // check matches.
        tcxmlOptionsManager.disableStructureManagerOptionsFor4GD();
        // Sets the arrow buttons for the still empty lists, so all four start disabled.
        validateButtons();
    }

    /**
     * Returns the entry of relationTypeInfo equal to a probe built from the name, or the probe
     * itself for an unknown type, so callers can find and remove list entries by equality;
     * relationTypeInfo must already have been built by readPreferences.
     */
    private DisplayTypeInfo getRelationInfo(String s)
    {
        DisplayTypeInfo relationInfo = new DisplayTypeInfo(s, s, null);
        if(relationTypeInfo.indexOf(relationInfo) >= 0)
            relationInfo = relationTypeInfo.get(relationTypeInfo.indexOf(relationInfo));
        return relationInfo;
    }

    /**
     * Loads every section table, rebuilds both relation lists, fills the release status combo,
     * applies role-level locks and restores the owner fields. The role-level step runs after the
     * table loads, so its forced values override what was loaded from user preferences.
     */
    public void readPreferences()
    {
        getSession().setStatus(r.getString("loadCurrentPref"));
        // Wait cursor until loading ends, restored near the end of this method.
        setCursor(Cursor.getPredefinedCursor(3));
        TCPreferenceService prefService = getPreferenceService();
        // customTable goes first; its keys may have been merged into refKeyTable while an option
        // set was preselected.
        loadPanelPreferences(customTable, prefService);
        loadPanelPreferences(tcxmlTable, prefService);
        loadPanelPreferences(transferTable, prefService);
        loadPanelPreferences(itemTable, prefService);
        loadPanelPreferences(datasetTable, prefService);
        loadPanelPreferences(generalWorkspaceTable, prefService);
        loadPanelPreferences(pseTable, prefService);
        loadPanelPreferences(ieSessionTable, prefService);
        loadPanelPreferences(synchronizationTable, prefService);
        loadPanelPreferences(engChangeTable, prefService);
        loadPFMPanelPreferences(nxPartFamTable, prefService);
        // A fresh vector on each call; if the subtype query throws, the relation lists are built
        // from an empty set.
        relationTypeInfo = new Vector();
        try
        {
            List infoList = TCUtilities.getSubTypeNamesWithDisplayInfo("ImanRelation");
            relationTypeInfo.addAll(infoList);
        }
        catch(Exception exception)
        {
            Debug.printStackTrace("gs", exception);
        }
        // Hidden relations are the site list plus two record relation types; they are left out of
        // both lists.
        String hiddenRelation[] = getHiddenRelation();
        int cntRelHidden = 0;
        if(hiddenRelation != null)
            cntRelHidden = hiddenRelation.length;
        List tempRelationTypeInfo = new ArrayList();
        if(relationTypeInfo != null)
        {
            for(int i = 0; i < relationTypeInfo.size(); i++)
            {
                DisplayTypeInfo dtInfo1 = relationTypeInfo.get(i);
                boolean addFlag = true;
                for(int j = 0; j < cntRelHidden; j++)
                    if(dtInfo1.getTypeName().equals(hiddenRelation[j]))
                    {
                        addFlag = false;
                        break;
                    }

                if(addFlag)
                    tempRelationTypeInfo.add(dtInfo1);
            }

            ArraySorter.sort(tempRelationTypeInfo);
        }
        String includeRelationList[] = null;
        try
        {
            String REL_PREF_NAME = "TC_relation_export";
            String PORTAL_SESSION_REL_PREF_NAME = "PORTAL_SESSION_TC_relation_export";
            // Once any panel has saved, the session copy of the include list is read instead of
            // the plain one.
            if(useSessionPrefs)
                REL_PREF_NAME = PORTAL_SESSION_REL_PREF_NAME;
            includeRelationList = prefService.getStringArray(0, REL_PREF_NAME);
        }
        catch(Exception exception)
        {
            Debug.printStackTrace("gs", exception);
        }
        int cntIncludeRels = 0;
        if(includeRelationList != null)
            cntIncludeRels = includeRelationList.length;
        javax.swing.DefaultListModel includeModel = (javax.swing.DefaultListModel)includeList.getModel();
        includeModel.removeAllElements();
        javax.swing.DefaultListModel excludeModel = (javax.swing.DefaultListModel)excludeList.getModel();
        excludeModel.removeAllElements();
        List addedRels = new ArrayList();
        // With no stored include list, a built-in list of common relations is assumed to be
        // included.
        if(cntIncludeRels == 0)
        {
            addedRels.add("IMAN_specification");
            addedRels.add("IMAN_requirement");
            addedRels.add("IMAN_master_form");
            addedRels.add("IMAN_ic_intent");
            addedRels.add("IMAN_CCContext");
            addedRels.add("IMAN_StructureContent");
            addedRels.add("IMAN_SCTypeData");
            addedRels.add("TC_Attaches");
            addedRels.add("HasParticipant");
            includeRelationList = (String[])addedRels.toArray(new String[addedRels.size()]);
            cntIncludeRels = includeRelationList.length;
        }
        int cnt = tempRelationTypeInfo.size();
        // Names compare ignoring case; a relation on the include list goes left and every other
        // visible relation goes right. Example: a stored list of just IMAN_specification puts that
        // relation left and all others right.
        for(int i = 0; i < cnt; i++)
        {
            String tmpStr = ((DisplayTypeInfo)tempRelationTypeInfo.get(i)).getTypeName();
            int j;
            // Empty-bodied search loop: it stops at the first match, so j reaches cntIncludeRels
            // only when the name is absent.
            for(j = 0; j < cntIncludeRels && !tmpStr.equalsIgnoreCase(includeRelationList[j]); j++);
            if(j >= cntIncludeRels)
                addElement2(tempRelationTypeInfo.get(i), excludeList);
            else
                addElement2(tempRelationTypeInfo.get(i), includeList);
        }

        try
        {
            String REL_PREF_NAME = null;
            String arrayRels[] = prefService.getStringArray(0, "TC_relation_required_on_export");
            List tmpExportList = new ArrayList();
            // IMAN_RES_checkout and IMAN_RES_audit are dropped from the export requirements.
            for(int k = 0; k < arrayRels.length; k++)
            {
                if(arrayRels[k].equals("IMAN_RES_checkout") || arrayRels[k].equals("IMAN_RES_audit"))
                    continue;
                tmpExportList.add(arrayRels[k]);
            }

            // With a server export list, IMAN_master_form and IMAN_ic_intent are added if absent,
            // and the union of required and included relations, minus the NONE marker, becomes the
            // session include list. Example: required [A] and included [B, NONE] write [A,
            // IMAN_master_form, IMAN_ic_intent, B].
            if(arrayRels.length > 0)
            {
                String strObj = "IMAN_master_form";
                if(tmpExportList.indexOf(strObj) < 0)
                    tmpExportList.add(strObj);
                strObj = "IMAN_ic_intent";
                if(tmpExportList.indexOf(strObj) < 0)
                    tmpExportList.add(strObj);
                userExportRels = (String[])tmpExportList.toArray(new String[tmpExportList.size()]);
                List inclList = new ArrayList(tmpExportList);
                for(int k = 0; k < includeRelationList.length; k++)
                    if(!inclList.contains(includeRelationList[k]))
                        inclList.add(includeRelationList[k]);

                if(inclList.contains("NONE"))
                    inclList.remove("NONE");
                // Only the session copy is written; the plain TC_relation_export is left
                // unchanged.
                REL_PREF_NAME = "PORTAL_SESSION_TC_relation_export";
                prefService.setStringArray(0, REL_PREF_NAME, (String[])inclList.toArray(new String[inclList.size()]));
            }
            arrayRels = prefService.getStringArray(0, "TC_relation_required_on_transfer");
            List tmpTransferList = new ArrayList();
            for(int i1 = 0; i1 < arrayRels.length; i1++)
            {
                if(arrayRels[i1].equals("IMAN_RES_checkout"))
                    continue;
                tmpTransferList.add(arrayRels[i1]);
            }

            // The transfer list keeps IMAN_RES_audit and adds IMAN_master_form, IMAN_RES_audit and
            // IMAN_ic_intent when absent; only IMAN_RES_checkout is dropped.
            if(arrayRels.length > 0)
            {
                String strObj = "IMAN_master_form";
                if(tmpTransferList.indexOf(strObj) < 0)
                    tmpTransferList.add(strObj);
                strObj = "IMAN_RES_audit";
                if(tmpTransferList.indexOf(strObj) < 0)
                    tmpTransferList.add(strObj);
                strObj = "IMAN_ic_intent";
                if(tmpTransferList.indexOf(strObj) < 0)
                    tmpTransferList.add(strObj);
                userTransferRels = (String[])tmpTransferList.toArray(new String[tmpTransferList.size()]);
            }
            // Kept for setTransferOptions, which puts these explicitly listed relations back into
            // the include list after a mode switch.
            relationsExportList = prefService.getStringArray(0, "TC_relation_export");
        }
        catch(Exception exception)
        {
            Debug.printStackTrace("gs", exception);
        }
        if(userExportRels != null)
            userExportCount = userExportRels.length;
        if(userTransferRels != null)
            userTransferCount = userTransferRels.length;
        String useRelations[] = null;
        int cntUseRelations = 0;
        // The transfer box holds its loaded value here: its state picks the transfer or export
        // requirements, and the built-in arrays stand in when the server list was empty.
        if(transferOwnerBox.isSelected())
        {
            if(userTransferCount == 0)
            {
                useRelations = defTransferRels;
                cntUseRelations = defTransferRels.length;
            } else
            if(userTransferRels != null)
            {
                useRelations = userTransferRels;
                cntUseRelations = userTransferRels.length;
            }
        } else
        if(userExportCount == 0)
        {
            useRelations = defExportRels;
            cntUseRelations = defExportRels.length;
        } else
        if(userExportRels != null)
        {
            useRelations = userExportRels;
            cntUseRelations = userExportRels.length;
        }
        int cnt2 = cntUseRelations;
        // Because the built-in arrays are never empty, this branch normally runs and rebuilds both
        // lists from the required list merged with TC_relation_export, replacing the split made
        // above. Example: required [IMAN_master_form] and export [TC_Attaches] include both and
        // exclude the rest.
        if(cnt2 > 0)
        {
            List mergedList = new ArrayList();
            for(int i = 0; i < cnt2; i++)
                mergedList.add(useRelations[i]);

            String relations[];
            if(relationsExportList != null)
            {
                relations = relationsExportList;
                int k = relations.length;
                for(int j = 0; j < k; j++)
                {
                    String relation = relations[j];
                    if(mergedList.indexOf(relation) < 0)
                        mergedList.add(relation);
                }

            }
            String tmpRels[] = (String[])mergedList.toArray(new String[mergedList.size()]);
            int cnt3 = tmpRels.length;
            excludeModel.removeAllElements();
            includeModel.removeAllElements();
            // The contains checks on includeModel keep a relation out of both lists at once, and
            // addElement2 skips duplicates within one list.
            for(int i = 0; i < cnt; i++)
            {
                String tmpStr = ((DisplayTypeInfo)tempRelationTypeInfo.get(i)).getTypeName();
                int j;
                for(j = 0; j < cnt3 && !tmpStr.equalsIgnoreCase(tmpRels[j]); j++);
                if(j >= cnt3)
                {
                    if(!includeModel.contains(tempRelationTypeInfo.get(i)))
                        addElement2(tempRelationTypeInfo.get(i), excludeList);
                } else
                if(!includeModel.contains(tempRelationTypeInfo.get(i)))
                    addElement2(tempRelationTypeInfo.get(i), includeList);
            }

        }
        // Blank first entry stands for no status; it is why combo indexes are offset by one from
        // statusTypeList.
        statusComboBox.addItem("");
        try
        {
            // Status types come from the TaskType type component's extent; a failure is shown in a
            // modal box and leaves only the blank entry.
            TCComponentStatusTypeType listType = (TCComponentStatusTypeType)getSession().getTypeComponent("TaskType");
            statusTypeList = listType.extent();
            if(statusTypeList != null && statusTypeList.length > 0)
            {
                TCComponent arr$[] = statusTypeList;
                int len$ = arr$.length;
                for(int i$ = 0; i$ < len$; i$++)
                {
                    TCComponent typeComp = arr$[i$];
                    statusComboBox.addItem(typeComp.toString());
                }

            }
        }
        catch(Exception e)
        {
            Debug.printStackTrace("gs", e);
            MessageBox msg = new MessageBox(e);
            msg.setModal(true);
            msg.setVisible(true);
        }
        // The item table was loaded before the combo had any items, so the saved status is applied
        // again now that they exist.
        if(specificRelStatBox.isSelected())
            statusComboBox.setSelectedItem(savedReleaseStatusValue);
        else
            statusComboBox.setSelectedItem("");
        statusComboBox.repaint();
        try
        {
            // Role-level values lock controls; for example TC_ownership_export FALSE clears and
            // disables the transfer box, caches the value and sets the static lock.
            String prefValue = prefService.getStringValueAtLocation("TC_ownership_export", com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.ROLE_LOCATION);
            if(prefValue != null && prefValue.equals("FALSE"))
            {
                transferOwnerBox.setEnabled(true);
                transferOwnerBox.setSelected(false);
                transferOwnerBox.setEnabled(false);
                currentPrefSettings.put("TC_ownership_export", prefValue);
                alwaysDisableTransferBox = true;
            } else
            {
                // Otherwise the transfer box starts unchecked and enabled, overriding any loaded
                // user value; only an explicit TRUE is cached.
                transferOwnerBox.setEnabled(true);
                transferOwnerBox.setSelected(false);
                transferOwnerBox.setEnabled(true);
                if(prefValue != null && prefValue.equals("TRUE"))
                    currentPrefSettings.put("TC_ownership_export", prefValue);
                alwaysDisableTransferBox = false;
            }
            prefValue = prefService.getStringValueAtLocation("TC_dataset_vers_export", com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.ROLE_LOCATION);
            if(prefValue != null && prefValue.equals("FALSE"))
            {
                dsIncAllVerBox.setEnabled(true);
                dsIncAllVerBox.setSelected(false);
                dsIncAllVerBox.setEnabled(false);
                currentPrefSettings.put("TC_dataset_vers_export", prefValue);
                alwaysDisableAllDsVersionsBox = true;
            }
            prefValue = prefService.getStringValueAtLocation("TC_modified_only_export", com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.ROLE_LOCATION);
            if(prefValue != null && prefValue.equals("TRUE"))
            {
                incModObjOnlyBox.setEnabled(true);
                incModObjOnlyBox.setSelected(true);
                incModObjOnlyBox.setEnabled(false);
                currentPrefSettings.put("TC_modified_only_export", prefValue);
                alwaysDisableModifiedOnlyBox = true;
            }
            // A role value of "0" locks the include-BOM box off. Any other value only affects
            // disableIncludeBomWhenTransferring, and only when transfer isn't locked: "9999" sets
            // it, anything else clears it.
            prefValue = prefService.getStringValueAtLocation("TC_bom_level_export", com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.ROLE_LOCATION);
            if(prefValue != null && prefValue.equals("0"))
            {
                incEntireBomBox.setSelected(false);
                incEntireBomBox.setEnabled(false);
                currentPrefSettings.put("TC_bom_level_export", prefValue);
                alwaysDisableIncludeBomBox = true;
            } else
            if(!alwaysDisableTransferBox)
                if(prefValue != null && prefValue.equals("9999"))
                    disableIncludeBomWhenTransferring = true;
                else
                    disableIncludeBomWhenTransferring = false;
            // Reads the role-level auto-synchronize flag (false when unset) and caches it as the
            // string true or false.
            boolean prefCB = prefService.getLogicalValueAtLocation("TC_sync_auto_synchronize", com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.ROLE_LOCATION, false);
            if(prefCB)
            {
                autoSyncBox.setEnabled(true);
                autoSyncBox.setSelected(true);
                autoSyncBox.setEnabled(false);
                currentPrefSettings.put("TC_sync_auto_synchronize", "true");
                alwaysDisableAutoSyncBox = true;
            } else
            {
                autoSyncBox.setEnabled(true);
                autoSyncBox.setSelected(false);
                autoSyncBox.setEnabled(false);
                currentPrefSettings.put("TC_sync_auto_synchronize", "false");
                alwaysDisableAutoSyncBox = true;
            }
            prefValue = prefService.getString(0, "TC_use_motif_ieoptions_behavior");
            if(prefValue.equalsIgnoreCase("FALSE"))
                useMotifStyle = false;
            else
                useMotifStyle = true;
        }
        catch(Exception exception)
        {
            Debug.printStackTrace("gs", exception);
        }
        try
        {
            String OWNING_USER_PREF_NAME = "TC_remote_owning_user";
            String OWNING_GROUP_PREF_NAME = "TC_remote_owning_group";
            String PORTAL_SESSION_OWNING_USER_PREF_NAME = "PORTAL_SESSION_TC_remote_owning_user";
            String PORTAL_SESSION_OWNING_GROUP_PREF_NAME = "PORTAL_SESSION_TC_remote_owning_group";
            if(useSessionPrefs)
            {
                OWNING_USER_PREF_NAME = PORTAL_SESSION_OWNING_USER_PREF_NAME;
                OWNING_GROUP_PREF_NAME = PORTAL_SESSION_OWNING_GROUP_PREF_NAME;
            }
            // Stored owner values, falling back to the session's user and group when empty.
            owningUser = prefService.getString(0, OWNING_USER_PREF_NAME);
            owningGroup = prefService.getString(0, OWNING_GROUP_PREF_NAME);
            if(owningUser == null || owningUser.isEmpty())
                owningUser = getSession().getUser().toString();
            if(owningGroup == null || owningGroup.isEmpty())
                owningGroup = getSession().getGroup().getFullName();
            // When the owner is the session user but the stored group differs and isn't the
            // default marker, the group is reset to the session group; for example user u with
            // stored group G1 while the session group is G2 gets G2.
            if(owningUser.equals(getSession().getUser().toString()) && !owningGroup.equals(getSession().getGroup().getFullName()) && !owningGroup.equals("__USE_DEFAULT_USER_OWNERSHIP_RULES"))
                owningGroup = getSession().getGroup().getFullName();
            // Remote import leaves the labels as they were built; checkPreferences later blanks
            // them for every operation except remote export and checkout.
            if(!isRemoteImport)
            {
                userName.setText(owningUser);
                groupName.setText(owningGroup);
            }
            // The user marker string in either field switches the panel to default-rule mode:
            // placeholder labels, checked box and disabled picker.
            if(owningUser.equals("__USE_DEFAULT_USER_OWNERSHIP_RULES") || owningGroup.equals("__USE_DEFAULT_USER_OWNERSHIP_RULES"))
            {
                userName.setText(r.getString("blankOwningUser"));
                groupName.setText(r.getString("blankOwningGroup"));
                useDefaultRuleBox.setSelected(true);
                selectUserGroupButton.setEnabled(false);
            }
        }
        catch(Exception exception)
        {
            Debug.printStackTrace("gs", exception);
        }
        validateButtons();
        setCursor(Cursor.getDefaultCursor());
        getSession().setReadyStatus();
        // Brings the structure and part family controls in line with the loaded include-BOM state.
        setBOMOptions(incEntireBomBox.isSelected());
    }

    /**
     * Returns false and posts a message when none of the seven revision boxes is checked, which
     * the radio-like listeners allow when a box is unchecked.
     */
    public boolean isRevSelectorSelected()
    {
        boolean flag = true;
        if(!allRevisionsBox.isSelected() && !latestRevBox.isSelected() && !latestWrkRevBox.isSelected() && !latestWrkAnyRelStatBox.isSelected() && !latestAnyRelStatBox.isSelected() && !selectedRevBox.isSelected() && !specificRelStatBox.isSelected())
        {
            flag = false;
            MessageBox.post(parent, r.getString("noRevSelectorSelected.Message"), r.getString("noRevSelectorSelected.Title"), 1);
        }
        return flag;
    }

    /**
     * Writes every section's control values to the session copies and, with save-as-default
     * checked, to the plain preferences too; then the include list, the release status type and,
     * for remote export or checkout, the owner. useSessionPrefs becomes true for all panels first,
     * so later loads read what this writes.
     */
    public List savePreferences()
    {
        useSessionPrefs = true;
        TCPreferenceService prefService = getPreferenceService();
        Map preferenceMap = new HashMap();
        // With motif behaviour, transfer checked and save-as-default on, the transfer section is
        // written twice: first with transfer unchecked and save-as-default on, so the plain
        // ownership default gets FALSE, then with transfer checked and save-as-default off, so
        // only the session copy gets TRUE. The two structure boxes are likewise written once
        // unchecked before the pse section is written again below.
        if(saveAllOptionsAsDefault() && transferOwnerBox.isSelected() && useMotifStyle)
        {
            transferOwnerBox.setSelected(false);
            setPanelPreferences(transferTable, prefService);
            transferOwnerBox.setSelected(true);
            saveOptionsBox.setSelected(false);
            setPanelPreferences(transferTable, prefService);
            saveOptionsBox.setSelected(true);
            if(transTopLevelBox.isSelected())
            {
                transTopLevelBox.setSelected(false);
                setPanelPreferences(pseTable, prefService);
                transTopLevelBox.setSelected(true);
                tcxmlOptionsManager.disableStructureManagerOptionsFor4GD();
            }
            if(exclTransProtectedBox.isSelected())
            {
                exclTransProtectedBox.setSelected(false);
                setPanelPreferences(pseTable, prefService);
                exclTransProtectedBox.setSelected(true);
            }
        } else
        {
            // Otherwise the transfer section joins the single combined write below.
            preferenceMap.putAll(transferTable);
        }
        setPanelPreferences(itemTable, prefService);
        setPanelPreferences(tcxmlTable, prefService);
        setPanelPreferences(customTable, prefService);
        preferenceMap.putAll(datasetTable);
        preferenceMap.putAll(generalWorkspaceTable);
        preferenceMap.putAll(pseTable);
        preferenceMap.putAll(ieSessionTable);
        preferenceMap.putAll(synchronizationTable);
        // A hidden change-objects panel has both boxes cleared first, so FALSE is saved for them.
        if(!changeObjectsPanel.isVisible())
        {
            bomChangesCheckBox.setSelected(false);
            superceduresCheckBox.setSelected(false);
        }
        preferenceMap.putAll(engChangeTable);
        setPanelPreferences(preferenceMap, prefService);
        setPFMPanelPreferences(nxPartFamTable, prefService);
        // An empty include list is saved as a one-element array holding an empty string.
        int cnt = includeList.getModel().getSize();
        String prefValues[] = null;
        if(cnt != 0)
        {
            prefValues = new String[cnt];
            for(int i = 0; i < cnt; i++)
                prefValues[i] = ((DisplayTypeInfo)includeList.getModel().getElementAt(i)).getTypeName();

        } else
        {
            prefValues = new String[1];
            prefValues[0] = "";
        }
        setCursor(Cursor.getPredefinedCursor(3));
        try
        {
            prefService.setStringArray(0, "PORTAL_SESSION_TC_relation_export", prefValues);
            if(saveAllOptionsAsDefault())
                prefService.setStringArray(0, "TC_relation_export", prefValues);
        }
        catch(Exception exception1)
        {
            Debug.printStackTrace("gs", exception1);
        }
        // Index 0 is the blank entry; index i > 0 maps to statusTypeList[i - 1], so for example
        // index 2 saves the internal name of the second status type.
        int index = statusComboBox.getSelectedIndex();
        internalReleaseStatus = "";
        if(index > 0)
            internalReleaseStatus = statusTypeList[index - 1].toInternalString();
        try
        {
            prefService.setStringValueAtLocation("PORTAL_SESSION_TC_release_status_type_export", internalReleaseStatus, com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
            if(saveAllOptionsAsDefault())
                prefService.setStringValueAtLocation("TC_release_status_type_export", internalReleaseStatus, com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
        }
        catch(Exception exception1)
        {
            Debug.printStackTrace("gs", exception1);
        }
        if(isRemoteExport || isRemoteCheckout)
        {
            // With default rules the markers replace the names and are kept in the fields too, so
            // the confirmation panel shows the marker text.
            String savingUser = owningUser;
            if(useDefaultRuleBox.isSelected())
            {
                savingUser = "__USE_DEFAULT_USER_OWNERSHIP_RULES";
                owningUser = savingUser;
            }
            String savingGroup = owningGroup;
            if(useDefaultRuleBox.isSelected())
            {
                savingGroup = "__USE_DEFAULT_GROUP_OWNERSHIP_RULES";
                owningGroup = savingGroup;
            }
            try
            {
                prefService.setStringValueAtLocation("PORTAL_SESSION_TC_remote_owning_user", savingUser, com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
                if(saveAllOptionsAsDefault())
                    prefService.setStringValueAtLocation("TC_remote_owning_user", savingUser, com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
                prefService.setStringValueAtLocation("PORTAL_SESSION_TC_remote_owning_group", savingGroup, com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
                if(saveAllOptionsAsDefault())
                    prefService.setStringValueAtLocation("TC_remote_owning_group", savingGroup, com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
            }
            catch(Exception exception2)
            {
                Debug.printStackTrace("gs", exception2);
            }
        }
        setCursor(Cursor.getDefaultCursor());
        // From now on plain defaults are rewritten on every save, even when unchanged.
        firstTimeSavePref = false;
        List savePrefValues = new ArrayList();
        return savePrefValues;
    }

    public JScrollPane getConfirmationScrollPane()
    {
        JScrollPane scrollPane = new JScrollPane(getConfirmationPanel());
        scrollPane.getVerticalScrollBar().setVisibleAmount(10);
        return scrollPane;
    }

    /**
     * Builds a read-only summary of the chosen options: included relations on the left, one titled
     * block per section on the right. In low-level (XML) mode the include list reads none, an
     * export mode block lists the XML options and the session block is left out.
     */
    public JPanel getConfirmationPanel()
    {
        boolean isLowLevelChecked = tcxmlLowLevelCheckedBox.isSelected();
        JPanel resultPanel = new JPanel(new HorizontalLayout());
        JPanel resultLeftPanel = new JPanel(new VerticalLayout());
        JPanel resultRightPanel = new JPanel(new VerticalLayout());
        resultRightPanel.setPreferredSize(new Dimension(270, 520));
        resultPanel.add("left.bind.left.top", resultLeftPanel);
        resultPanel.add("left.bind.left.top", resultRightPanel);
        String TRANSFER_CHOICES = getChoices(transferTable);
        // getChoices falls back to a padded none text, so this block is never null.
        JPanel transferPanel = createResultPanelColor(TRANSFER_CHOICES, r.getString("transfer.TITLE"), 1, Color.red);
        if(transferPanel != null)
            resultRightPanel.add("top.bind", transferPanel);
        String includeDisp = r.getString("none");
        if(isLowLevelChecked == false)
            includeDisp = getListString(includeList);
        JPanel includePanel = createResultPanel(includeDisp, r.getString("includeReference"), 1);
        if(includePanel != null)
        {
            JScrollPane includeScrollTransferPanel = new JScrollPane(includePanel);
            if(includeScrollTransferPanel != null)
            {
                includeScrollTransferPanel.setPreferredSize(new Dimension(270, 520));
                resultLeftPanel.add("top.bind", includeScrollTransferPanel);
                includeScrollTransferPanel.revalidate();
            }
        }
        String LOWLEVEL_MODE = "Export Mode";
        if(isLowLevelChecked)
        {
            LOWLEVEL_MODE = getChoices(tcxmlTable);
            transferPanel = createResultPanel(LOWLEVEL_MODE, "Export Mode", 1);
        }
        if(transferPanel != null)
            resultRightPanel.add("top.bind", transferPanel);
        String ITEM_CHOICES = getChoices(itemTable);
        transferPanel = createResultPanel(ITEM_CHOICES, r.getString("itemOption.TITLE"), 1);
        if(transferPanel != null)
            resultRightPanel.add("top.bind", transferPanel);
        String DATASET_CHOICES = getChoices(datasetTable);
        transferPanel = createResultPanel(DATASET_CHOICES, r.getString("datasetOption.TITLE"), 1);
        if(transferPanel != null)
            resultRightPanel.add("top.bind", transferPanel);
        String GEN_WORKSPACE_CHOICES = getChoices(generalWorkspaceTable);
        transferPanel = createResultPanel(GEN_WORKSPACE_CHOICES, r.getString("generalWorkspaceObject.TITLE"), 1);
        if(transferPanel != null)
            resultRightPanel.add("top.bind", transferPanel);
        String PSE_CHOICES = getChoices(pseTable);
        transferPanel = createResultPanel(PSE_CHOICES, r.getString("pse.TITLE"), 1);
        if(transferPanel != null)
            resultRightPanel.add("top.bind", transferPanel);
        String IE_CHOICES = "";
        // Session options are summarised only outside remote check-in and low-level mode.
        if(!isRemoteCheckin && isLowLevelChecked == false)
        {
            IE_CHOICES = getChoices(ieSessionTable);
            transferPanel = createResultPanel(IE_CHOICES, r.getString("ieSession.TITLE"), 1);
            if(transferPanel != null)
                resultRightPanel.add("top.bind", transferPanel);
        }
        String SYNC_CHOICES = "";
        if(!isRemoteCheckin)
        {
            SYNC_CHOICES = getChoices(synchronizationTable);
            transferPanel = createResultPanel(SYNC_CHOICES, r.getString("synchronization.TITLE"), 1);
            if(transferPanel != null)
                resultRightPanel.add("top.bind", transferPanel);
        }
        if(changeObjectsPanel.isVisible())
        {
            SYNC_CHOICES = getChoices(engChangeTable);
            transferPanel = createResultPanel(SYNC_CHOICES, r.getString("changeObjects.TITLE"), 1);
            if(transferPanel != null)
                resultRightPanel.add("top.bind", transferPanel);
        }
        if(!isRemoteCheckin)
        {
            SYNC_CHOICES = getNXPartFamChoices(nxPartFamTable);
            transferPanel = createResultPanel(SYNC_CHOICES, r.getString("nxPartFam.TITLE"), 1);
            if(transferPanel != null)
                resultRightPanel.add("top.bind", transferPanel);
        }
        // Empty owner fields are shown as placeholder text.
        if(isRemoteExport || isRemoteCheckout)
        {
            String s1 = owningUser;
            if(s1.equals(""))
                s1 = r.getString("blankOwningUser");
            String s2 = owningGroup;
            if(s2.equals(""))
                s2 = r.getString("blankOwningGroup");
            SYNC_CHOICES = (new StringBuilder(String.valueOf(s1))).append("\n").append(s2).toString();
            transferPanel = createResultPanel(SYNC_CHOICES, r.getString("sendOptions.TITLE"), 1);
            if(transferPanel != null)
                resultRightPanel.add("top.bind", transferPanel);
        }
        // In low-level mode the custom options block is built last from customTable.
        if(isLowLevelChecked)
        {
            String CUSTOM_CHOICE = getChoices(customTable);
            transferPanel = createResultPanel(CUSTOM_CHOICE, "Custom Options", 1);
        }
        if(transferPanel != null)
            resultRightPanel.add("top.bind", transferPanel);
        return resultPanel;
    }

    /**
     * Builds the change-objects section, hidden until setEngChangeOptions shows it. Its listeners
     * tie the boxes: checking supersedures also checks BOM changes, and unchecking BOM changes
     * clears supersedures.
     */
    public JPanel getChangeObjectsPanel()
    {
        changeObjectsPanel = createTitlePanel(r.getString("changeObjects.TITLE"), new VerticalLayout());
        bomChangesCheckBox = new JCheckBox(r.getString("bomchanges.LABEL"));
        engChangeTable.put(bomChangesCheckBox, "includeBomchange");
        bomChangesCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                boolean isChecked = bomChangesCheckBox.isSelected();
                if(superceduresCheckBox.isSelected() && !isChecked)
                    superceduresCheckBox.setSelected(false);
            }

        }
);
        superceduresCheckBox = new JCheckBox(r.getString("supercedures.LABEL"));
        engChangeTable.put(superceduresCheckBox, "includeSupercedure");
        superceduresCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                boolean isSuperceduresChecked = superceduresCheckBox.isSelected();
                boolean isBomChangeChecked = bomChangesCheckBox.isSelected();
                if(isSuperceduresChecked && !isBomChangeChecked)
                    bomChangesCheckBox.setSelected(true);
            }

        }
);
        changeObjectsPanel.add("top.bind", bomChangesCheckBox);
        changeObjectsPanel.add("top.bind", superceduresCheckBox);
        changeObjectsPanel.setVisible(false);
        return changeObjectsPanel;
    }

    /**
     * Reads the preferences behind one section table with a single batched server request and
     * applies them to the controls. Three parallel arrays record, per mapped control, the control,
     * its preference name and any cached value; prefNames lists only the names actually fetched,
     * and each value is found by its name's position in it.
     */
    private void loadPanelPreferences(Map compTable, TCPreferenceService prefService)
    {
        if(compTable == null || compTable.isEmpty())
            return;
        int compCnt = 0;
        Object comps[] = new Object[compTable.size()];
        String prefKeys[] = new String[compTable.size()];
        String prefObjs[] = new String[compTable.size()];
        java.util.ArrayList prefNames = new ArrayList();
        String cachedSettings = null;
        String valObj = null;
        for(Iterator iterator = compTable.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            valObj = (String)entry.getValue();
            // The low-level box is never loaded here.
            if(valObj.equals("cpdLowLevel"))
                continue;
            String prefKey = refKeyTable.get(valObj);
            if(prefKey != null)
            {
                cachedSettings = null;
                // In session mode the PORTAL_SESSION_ copy is always fetched and the cache
                // ignored; otherwise a cached value is used and the server is asked only on a
                // miss.
                if(useSessionPrefs)
                {
                    prefNames.add((new StringBuilder("PORTAL_SESSION_")).append(prefKey).toString());
                } else
                {
                    cachedSettings = currentPrefSettings.get(prefKey);
                    if(cachedSettings == null)
                    {
                        prefNames.add(prefKey);
                        // For the background preference both the plain and the session names are
                        // fetched, so an empty plain value can fall back to the session one below.
                        if(prefKey.equals("TC_run_ie_in_background"))
                            prefNames.add((new StringBuilder("PORTAL_SESSION_")).append(prefKey).toString());
                    }
                }
                comps[compCnt] = entry.getKey();
                prefKeys[compCnt] = prefKey;
                prefObjs[compCnt] = cachedSettings;
                compCnt++;
            }
        }

        int cnt = prefNames.size();
        String values[] = null;
        try
        {
            if(prefService != null && cnt > 0)
            {
                String tmpPrefNames[] = new String[cnt];
                int flags[] = new int[cnt];
                System.arraycopy(prefNames.toArray(), 0, tmpPrefNames, 0, prefNames.size());
                Arrays.fill(flags, 0);
                // One 0 flag per name; each value is later read by its name's position in
                // prefNames.
                values = prefService.getStrings(flags, tmpPrefNames);
            }
        }
        catch(Exception exception)
        {
            Logger.getLogger(com.teamcenter.rac.commands.userpreferences.IEOptionsPanel.class).debug("IEOptionsPanel:", exception);
            // On a server failure compCnt is reset, so no control is touched and an error box is
            // posted.
            compCnt = 0;
            String ExceptionStr = (new StringBuilder(String.valueOf(exception.toString()))).append("\n").append(r.getString("IEOptions.ExceptionDialog.ServerError.MESSAGE")).toString();
            MessageBox.post(parent, ExceptionStr, r.getString("IEOptions.ExceptionDialog.ServerError.TITLE"), 1);
        }
        try
        {
            for(int m = 0; m < compCnt; m++)
            {
                Object comp = comps[m];
                String prefKey = prefKeys[m];
                valObj = prefObjs[m];
                if(useSessionPrefs)
                {
                    // Session values are cached under the plain name, so later non-session lookups
                    // see them.
                    valObj = values[prefNames.indexOf((new StringBuilder("PORTAL_SESSION_")).append(prefKey).toString())];
                    currentPrefSettings.put(prefKey, valObj);
                } else
                if(valObj == null)
                {
                    valObj = values[prefNames.indexOf(prefKey)];
                    if(prefKey.equals("TC_run_ie_in_background") && (valObj == null || valObj.equals("")))
                        valObj = values[prefNames.indexOf((new StringBuilder("PORTAL_SESSION_")).append(prefKey).toString())];
                    currentPrefSettings.put(prefKey, valObj);
                }
                // Null or empty values leave the control unchanged. Checkboxes convert through
                // getBooleanValue: TC_bom_level_export checks only on "-1", other keys only on
                // TRUE in any case.
                if(valObj != null && valObj.length() > 0)
                    if(comp instanceof JCheckBox)
                    {
                        JCheckBox checkBox = (JCheckBox)comp;
                        boolean flagBox = getBooleanValue(prefKey, valObj);
                        checkBox.setSelected(flagBox);
                        // Records the specific-status box state for the status combo, which may be
                        // visited before or after it, and applies a status deferred earlier.
                        if(prefKey.equals("TC_item_specific_status_export"))
                            if(flagBox)
                            {
                                isSpecificReleaseStatus = 1;
                                if(isReleaseStatusSaved)
                                    statusComboBox.setSelectedItem(savedReleaseStatusValue);
                            } else
                            {
                                isSpecificReleaseStatus = 0;
                            }
                    } else
                    if(comp instanceof JComboBox)
                    {
                        // Status combo: applied and remembered when the box is known checked,
                        // blanked when known unchecked, deferred when unknown. The option set
                        // combo is skipped because its selection comes from addComponentToPanel;
                        // any other combo takes the value as its selected item.
                        JComboBox comboBox = (JComboBox)comp;
                        if(comboBox == statusComboBox)
                        {
                            if(isSpecificReleaseStatus == 1)
                            {
                                comboBox.setSelectedItem(valObj);
                                savedReleaseStatusValue = valObj;
                            } else
                            if(isSpecificReleaseStatus == 0)
                                comboBox.setSelectedItem("");
                            else
                            {
                                savedReleaseStatusValue = valObj;
                                isReleaseStatusSaved = true;
                            }
                        } else
                        if(comboBox != tcxmlOptionSetComboBox)
                            comboBox.setSelectedItem(valObj);
                    }
            }

        }
        catch(Exception exception)
        {
            Logger.getLogger(com.teamcenter.rac.commands.userpreferences.IEOptionsPanel.class).debug("IEOptionsPanel:", exception);
            String ExceptionStr = (new StringBuilder(String.valueOf(exception.toString()))).append("\n").append(r.getString("IEOptions.ExceptionDialog.ClientError.MESSAGE")).toString();
            MessageBox.post(parent, ExceptionStr, r.getString("IEOptions.ExceptionDialog.ClientError.TITLE"), 1);
        }
    }

    /**
     * Loads the two part family checkboxes, then reads TC_ie_pfbom_option (the session copy in
     * session mode, otherwise the cache with a server fallback) and selects the matching radio
     * button, recording the code in nxPartFamTable.
     */
    private void loadPFMPanelPreferences(Map compTable, TCPreferenceService prefService)
    {
        loadPanelPreferences(nxPartFamTable, prefService);
        String pfbomPref = refKeyTable.get("partFamilyBOMOption");
        if(pfbomPref != null)
        {
            String SESSION_PREF = null;
            if(useSessionPrefs)
                SESSION_PREF = (new StringBuilder("PORTAL_SESSION_")).append(pfbomPref).toString();
            try
            {
                String valObj = null;
                if(useSessionPrefs)
                    valObj = prefService.getString(0, SESSION_PREF);
                else
                    valObj = currentPrefSettings.get(pfbomPref);
                if(valObj == null && prefService != null)
                {
                    if(useSessionPrefs)
                        valObj = prefService.getString(0, SESSION_PREF);
                    else
                        valObj = prefService.getString(0, pfbomPref);
                    currentPrefSettings.put(pfbomPref, valObj);
                }
                // Values other than "0" to "3" leave both the radio selection and the recorded
                // code unchanged.
                if(valObj != null)
                    if(valObj.equals("0"))
                    {
                        pfmWithAsyButton.setSelected(true);
                        nxPartFamTable.put("partFamilyBOMOptionValue", "0");
                    } else
                    if(valObj.equals("1"))
                    {
                        pftWithAsyButton.setSelected(true);
                        nxPartFamTable.put("partFamilyBOMOptionValue", "1");
                    } else
                    if(valObj.equals("2"))
                    {
                        allPFWithAsyButton.setSelected(true);
                        nxPartFamTable.put("partFamilyBOMOptionValue", "2");
                    } else
                    if(valObj.equals("3"))
                    {
                        noPFWithAsyButton.setSelected(true);
                        nxPartFamTable.put("partFamilyBOMOptionValue", "3");
                    }
            }
            catch(Exception exception)
            {
                Debug.printStackTrace("gs", exception);
            }
        }
    }

    /**
     * Saves the two part family checkboxes, then the chosen radio as a code "0" to "3" to the
     * session copy and, with save-as-default, to the plain preference when it changed or after the
     * first save. Example: the templates radio saves "1".
     */
    private void setPFMPanelPreferences(Map compTable, TCPreferenceService prefService)
    {
        setPanelPreferences(nxPartFamTable, prefService);
        String pfbomPref = refKeyTable.get("partFamilyBOMOption");
        if(pfbomPref != null)
            try
            {
                String storedPrefValue = currentPrefSettings.get(pfbomPref);
                String newPrefValue = null;
                if(pfmWithAsyButton.isSelected())
                {
                    newPrefValue = "0";
                    nxPartFamTable.put("partFamilyBOMOptionValue", "0");
                } else
                if(pftWithAsyButton.isSelected())
                {
                    newPrefValue = "1";
                    nxPartFamTable.put("partFamilyBOMOptionValue", "1");
                } else
                if(allPFWithAsyButton.isSelected())
                {
                    newPrefValue = "2";
                    nxPartFamTable.put("partFamilyBOMOptionValue", "2");
                } else
                if(noPFWithAsyButton.isSelected())
                {
                    newPrefValue = "3";
                    nxPartFamTable.put("partFamilyBOMOptionValue", "3");
                }
                String SESSION_PREF = (new StringBuilder("PORTAL_SESSION_")).append(pfbomPref).toString();
                prefService.setStringValueAtLocation(SESSION_PREF, newPrefValue, com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
                currentPrefSettings.put(pfbomPref, newPrefValue);
                if(saveAllOptionsAsDefault() && (!newPrefValue.equalsIgnoreCase(storedPrefValue) || !firstTimeSavePref))
                    prefService.setStringValueAtLocation(pfbomPref, newPrefValue, com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
    }

    /**
     * Collects the session and plain writes for one section table and sends them in one
     * setValuesForPreferencesAtLocations call, all at user location. Every mapped control writes
     * its session copy and updates the cache.
     */
    private void setPanelPreferences(Map compTable, TCPreferenceService prefService)
    {
        if(compTable == null || compTable.isEmpty())
            return;
        String prefValue = null;
        List refObjs = new ArrayList();
        List refValues = new ArrayList();
        List refLocations = new ArrayList();
        for(Iterator iterator = compTable.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            Object comp = entry.getKey();
            String valObj = (String)entry.getValue();
            String prefKey = refKeyTable.get(valObj);
            if(prefKey != null)
            {
                // Read before the cache is updated, to tell whether a checkbox changed since the
                // last read or write.
                String storedValue = currentPrefSettings.get(prefKey);
                if(comp instanceof JCheckBox)
                {
                    boolean flagBox = ((JCheckBox)comp).isSelected();
                    // Example: a checked BOM box gives "-1" and an unchecked one "0"; other
                    // checkboxes give TRUE or FALSE.
                    prefValue = getBooleanString(prefKey, flagBox);
                    String SESSION_PREF = (new StringBuilder("PORTAL_SESSION_")).append(prefKey).toString();
                    refObjs.add(SESSION_PREF);
                    refValues.add(prefValue);
                    refLocations.add(com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
                    currentPrefSettings.put(prefKey, prefValue);
                    // The plain default is written only with save-as-default on, and during the
                    // first save only when the value changed. An unchecked box writes FALSE here,
                    // including the BOM box, whose session copy got "0".
                    if(saveAllOptionsAsDefault() && (getBooleanValue(prefKey, storedValue) != flagBox || !firstTimeSavePref))
                        if(!flagBox)
                        {
                            refObjs.add(prefKey);
                            refValues.add("FALSE");
                            refLocations.add(com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
                        } else
                        {
                            refObjs.add(prefKey);
                            refValues.add(prefValue);
                            refLocations.add(com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
                        }
                } else
                if(comp instanceof JComboBox)
                {
                    // Combo boxes only write the session copy; no plain default is written for
                    // them here.
                    String selValue = (String)((JComboBox)comp).getSelectedItem();
                    int index = ((JComboBox)comp).getSelectedIndex();
                    String SESSION_PREF = (new StringBuilder("PORTAL_SESSION_")).append(prefKey).toString();
                    refObjs.add(SESSION_PREF);
                    refLocations.add(com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
                    // Status: index above 0 saves the internal status name, index 0 keeps the
                    // blank display item. Option set: saves the internal name of the matching
                    // validOptionSetComp entry, or an empty string with nothing selected.
                    if(valObj.equals("releaseStatusType"))
                    {
                        if(index > 0)
                            selValue = statusTypeList[index - 1].toInternalString();
                    } else
                    if(valObj.equals("cpdOptSetList"))
                        selValue = index >= 0 ? validOptionSetComp.elementAt(index).toInternalString() : "";
                    refValues.add(selValue);
                    currentPrefSettings.put(prefKey, selValue);
                }
            }
        }

        try
        {
            com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation prefLocations[] = (com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation[])refLocations.toArray(new com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation[refLocations.size()]);
            String prefObjs[] = (String[])refObjs.toArray(new String[refObjs.size()]);
            prefService.setValuesForPreferencesAtLocations(prefLocations, prefObjs, refValues.toArray());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Fixes each built-in control key's preference name; custom option keys are added and removed
     * later by updateRefKeyTableWithCustomOptions.
     */
    private void initialRefKeyTable()
    {
        refKeyTable.put("transferOwnership", "TC_ownership_export");
        refKeyTable.put("performImportExport", "TC_run_ie_in_background");
        refKeyTable.put("backgroundRemoteCheckin", "RCICO_background_checkin");
        refKeyTable.put("includeAllRevisitions", "TC_item_revs_export");
        refKeyTable.put("latestRevisionOnly", "TC_item_latest_rev_export");
        refKeyTable.put("latestWorkingRevisionOnly", "TC_item_latest_working_rev_export");
        refKeyTable.put("latestWorkingAnyReleaseStatus", "TC_item_latest_working_or_any_rs_export");
        refKeyTable.put("latestAnyReleaseStatus", "TC_item_latest_released_rev_export");
        refKeyTable.put("selectedRevisionOnly", "TC_item_selected_revs_export");
        refKeyTable.put("includeAllRevision", "TC_dataset_vers_export");
        refKeyTable.put("includeAllFiles", "TC_dataset_refs_export");
        refKeyTable.put("includesModifiedObjectOnly", "TC_modified_only_export");
        refKeyTable.put("excludeExportProtectedObjects", "TC_protected_object_export");
        refKeyTable.put("excludeFolderContents", "TC_exclude_folder_contents");
        refKeyTable.put("includeEntireBOM", "TC_bom_level_export");
        refKeyTable.put("transferTopLevelItem", "TC_assy_xfer_top_only");
        refKeyTable.put("sendComponentsAsReplicas", "RCICO_send_components_as_replicas");
        refKeyTable.put("excludeTransferProtectedComponents", "TC_assy_no_xfer_comp");
        refKeyTable.put("excludeExportProctedComponents", "TC_assy_no_export_comp");
        refKeyTable.put("includeDistributedComponents", "TC_assy_retrieve_distrib_comp");
        refKeyTable.put("specificReleaseStatus", "TC_item_specific_status_export");
        refKeyTable.put("releaseStatusType", "TC_release_status_type_export");
        refKeyTable.put("previewMode", "TC_ie_preview");
        refKeyTable.put("completionReport", "TC_ie_completion_report");
        refKeyTable.put("continueOnError", "TC_ie_continue_on_error");
        refKeyTable.put("synchronizeAutomatically", "TC_sync_auto_synchronize");
        refKeyTable.put("synchronizeInBatchMode", "TC_sync_batch_synchronize");
        refKeyTable.put("notify", "TC_sync_notify");
        refKeyTable.put("includeBomchange", "TC_bomchange_export");
        refKeyTable.put("includeSupercedure", "TC_supercedure_export");
        // No control uses these two keys; the owner preferences are read and written directly by
        // readPreferences and savePreferences.
        refKeyTable.put("owningUser", "TC_remote_owning_user");
        refKeyTable.put("owningGroup", "TC_remote_owning_group");
        refKeyTable.put("includePartFamilyTemplates", "TC_ie_include_pftemplates");
        refKeyTable.put("includePartFamilyMembers", "TC_ie_include_pfmembers");
        refKeyTable.put("partFamilyBOMOption", "TC_ie_pfbom_option");
        refKeyTable.put("impExpFailReport", "TC_ie_error_report");
        refKeyTable.put("cpdLowLevel", "TC_use_tcxml_multisite");
        refKeyTable.put("cpdOverrideOptSet", "TC_override_optionset");
        refKeyTable.put("cpdOptSetList", "TC_transfer_optionset");
    }

    /**
     * Wraps a new panel in an etched titled border; a null layout keeps JPanel's default layout.
     */
    private JPanel createTitlePanel(String s, LayoutManager layoutmanager)
    {
        JPanel jpanel = null;
        if(layoutmanager == null)
            jpanel = new JPanel();
        else
            jpanel = new JPanel(layoutmanager);
        jpanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), s));
        return jpanel;
    }

    /**
     * Same as above, with the title justification passed through and the title position fixed.
     */
    private JPanel createTitlePanel(String s, LayoutManager layoutmanager, int i)
    {
        JPanel jpanel = null;
        if(layoutmanager == null)
            jpanel = new JPanel();
        else
            jpanel = new JPanel(layoutmanager);
        jpanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), s, i, 2));
        return jpanel;
    }

    /**
     * Returns null for null text; otherwise a titled block holding the text in a multi-line label
     * whose margin width is raised to at least 10.
     */
    private JPanel createResultPanel(String s, String s1, int i)
    {
        JPanel jpanel = null;
        if(s != null)
        {
            jpanel = createTitlePanel(s1, new VerticalLayout(), i);
            MLabel title = new MLabel(s, 0);
            title.setMarginWidth(title.getMarginWidth() <= 10 ? 10 : title.getMarginWidth());
            jpanel.add("top.bind.left", title);
        }
        return jpanel;
    }

    /**
     * Coloured variant with a horizontal layout, used for the transfer block of the summary.
     */
    private JPanel createResultPanelColor(String s, String s1, int i, Color color)
    {
        JPanel jpanel = null;
        if(s != null)
        {
            jpanel = createTitlePanel(s1, new HorizontalLayout(), i);
            MLabel title = new MLabel(s, 0);
            title.setMarginWidth(title.getMarginWidth() <= 10 ? 10 : title.getMarginWidth());
            title.setForeground(color);
            jpanel.add("left", title);
        }
        return jpanel;
    }

    /**
     * Applies the operation rules to the freshly loaded controls and only then attaches the
     * listeners that enforce cross-control rules while the user edits. It also fills the
     * option-name table before the option set listener is added, so later option set changes reach
     * the controls.
     */
    private void checkPreferences()
    {
        // Sync options apply only to remote import.
        if(isRemoteImport == false)
        {
            autoSyncBox.setSelected(false);
            autoSyncBox.setEnabled(false);
            batchSyncBox.setSelected(false);
            batchSyncBox.setEnabled(false);
            emailNotifyBox.setSelected(false);
            emailNotifyBox.setEnabled(false);
        }
        // Owner selection applies only to remote export and checkout.
        if(isRemoteExport == false && isRemoteCheckout == false)
        {
            selectUserGroupButton.setEnabled(false);
            useDefaultRuleBox.setSelected(false);
            useDefaultRuleBox.setEnabled(false);
            userName.setText("");
            groupName.setText("");
        }
        // Remote checkout never offers ownership transfer.
        if(isRemoteCheckout)
        {
            transferOwnerBox.setSelected(false);
            transferOwnerBox.setEnabled(false);
        }
        // A loaded background mode during remote or offline export clears and locks preview and
        // report.
        if(isRemoteExport || isOfflineExport)
            if(isBackgroundSet())
            {
                previewBox.setSelected(false);
                previewBox.setEnabled(false);
                reportBox.setSelected(false);
                reportBox.setEnabled(false);
            }
        TCPreferenceService prefService = getPreferenceService();
        // With motif behaviour a loaded ownership-transfer TRUE is dropped: the box and the two
        // transfer-only structure boxes are cleared, and in session mode that state is written
        // back to the session copies.
        if(useMotifStyle && transferOwnerBox.isSelected())
        {
            transferOwnerBox.setSelected(false);
            transTopLevelBox.setSelected(false);
            transTopLevelBox.setEnabled(false);
            exclTransProtectedBox.setSelected(false);
            exclTransProtectedBox.setEnabled(false);
            if(useSessionPrefs)
            {
                Map preferenceMap = new HashMap();
                preferenceMap.putAll(transferTable);
                preferenceMap.putAll(pseTable);
                setPanelPreferences(preferenceMap, prefService);
            }
            javax.swing.DefaultListModel includeModel = (javax.swing.DefaultListModel)includeList.getModel();
            javax.swing.DefaultListModel excludeModel = (javax.swing.DefaultListModel)excludeList.getModel();
            // The audit relation belongs with transfers only, so it moves to the excluded list and
            // the session include list is rewritten from what remains.
            DisplayTypeInfo auditInfo = getRelationInfo("IMAN_RES_audit");
            if(includeModel.contains(auditInfo))
            {
                includeModel.removeElement(auditInfo);
                excludeModel.addElement(auditInfo);
                includeList.validate();
                excludeList.validate();
            }
            int cnt = includeList.getModel().getSize();
            String prefValues[] = null;
            if(cnt != 0)
            {
                prefValues = new String[cnt];
                for(int i = 0; i < cnt; i++)
                    prefValues[i] = ((DisplayTypeInfo)includeList.getModel().getElementAt(i)).getTypeName();

            } else
            {
                prefValues = new String[1];
                prefValues[0] = "";
            }
            try
            {
                prefService.setStringArray(0, "PORTAL_SESSION_TC_relation_export", prefValues);
            }
            catch(Exception exception)
            {
                Debug.printStackTrace("gs", exception);
            }
        }
        // Remote operations lock the selected-revision box unless enableAllRevsMode has run.
        if(isRemoteOperation && !isAllCompsRevs)
        {
            selectedRevBox.setSelected(false);
            selectedRevBox.setEnabled(false);
        }
        // Local operations turn the XML transfer options off.
        if(!isRemoteOperation)
            tcxmlOptionsManager.enableTcxmlOptions(false, m_isMixedCase);
        if(isRemoteCheckin)
            setInitialRemoteCheckinOptions();
        // Format 0 and every remote or sync format apply the transfer and BOM dependencies to the
        // loaded state now.
        if(exportFormat == 0 || isRemoteOperation || exportFormat == 7 || exportFormat == 8)
        {
            if(transferOwnerBox.isSelected())
                setTransferOptions(transferOwnerBox.isSelected());
            if(!incEntireBomBox.isSelected())
                setBOMOptions(incEntireBomBox.isSelected());
        }
        if(!specificRelStatBox.isSelected())
            statusComboBox.setEnabled(false);
        // Formats 1 and 2 (AP203, AP214) get the restrictions in setSTEPSettings.
        if(exportFormat == 1 || exportFormat == 2)
            setSTEPSettings();
        // Listeners are attached only after the loaded values and rules are in place, so setting
        // them above fired none of these.
        transferOwnerBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                setTransferOptions(transferOwnerBox.isSelected());
            }

        }
);
        incEntireBomBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                setBOMOptions(incEntireBomBox.isSelected());
            }

        }
);
        // Modified-only objects rule out ownership transfer, except when transfer is already
        // locked by role.
        incModObjOnlyBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(!alwaysDisableTransferBox)
                {
                    transferOwnerBox.setSelected(false);
                    transferOwnerBox.setEnabled(!incModObjOnlyBox.isSelected());
                }
            }

        }
);
        // With no revision rule loaded, all revisions becomes the default.
        if(!allRevisionsBox.isSelected() && !latestRevBox.isSelected() && !latestWrkRevBox.isSelected() && !latestWrkAnyRelStatBox.isSelected() && !latestAnyRelStatBox.isSelected() && !selectedRevBox.isSelected() && !specificRelStatBox.isSelected())
            allRevisionsBox.setSelected(true);
        // The seven revision boxes act like a radio group: checking one clears the other six and
        // the status combo, and only the specific-status box enables the combo. Unchecking a box
        // leaves none checked, which isRevSelectorSelected reports.
        allRevisionsBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(allRevisionsBox.isSelected())
                {
                    latestRevBox.setSelected(false);
                    latestWrkRevBox.setSelected(false);
                    latestWrkAnyRelStatBox.setSelected(false);
                    latestAnyRelStatBox.setSelected(false);
                    selectedRevBox.setSelected(false);
                    specificRelStatBox.setSelected(false);
                    statusComboBox.setEnabled(false);
                    statusComboBox.setSelectedItem("");
                }
            }

        }
);
        latestRevBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(latestRevBox.isSelected())
                {
                    allRevisionsBox.setSelected(false);
                    latestWrkRevBox.setSelected(false);
                    latestWrkAnyRelStatBox.setSelected(false);
                    latestAnyRelStatBox.setSelected(false);
                    selectedRevBox.setSelected(false);
                    specificRelStatBox.setSelected(false);
                    statusComboBox.setEnabled(false);
                    statusComboBox.setSelectedItem("");
                }
            }

        }
);
        latestWrkRevBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(latestWrkRevBox.isSelected())
                {
                    allRevisionsBox.setSelected(false);
                    latestRevBox.setSelected(false);
                    latestWrkAnyRelStatBox.setSelected(false);
                    latestAnyRelStatBox.setSelected(false);
                    selectedRevBox.setSelected(false);
                    specificRelStatBox.setSelected(false);
                    statusComboBox.setEnabled(false);
                    statusComboBox.setSelectedItem("");
                }
            }

        }
);
        latestWrkAnyRelStatBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(latestWrkAnyRelStatBox.isSelected())
                {
                    allRevisionsBox.setSelected(false);
                    latestRevBox.setSelected(false);
                    latestWrkRevBox.setSelected(false);
                    latestAnyRelStatBox.setSelected(false);
                    selectedRevBox.setSelected(false);
                    specificRelStatBox.setSelected(false);
                    statusComboBox.setEnabled(false);
                    statusComboBox.setSelectedItem("");
                }
            }

        }
);
        latestAnyRelStatBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(latestAnyRelStatBox.isSelected())
                {
                    allRevisionsBox.setSelected(false);
                    latestRevBox.setSelected(false);
                    latestWrkRevBox.setSelected(false);
                    latestWrkAnyRelStatBox.setSelected(false);
                    selectedRevBox.setSelected(false);
                    specificRelStatBox.setSelected(false);
                    statusComboBox.setEnabled(false);
                    statusComboBox.setSelectedItem("");
                }
            }

        }
);
        selectedRevBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(selectedRevBox.isSelected())
                {
                    allRevisionsBox.setSelected(false);
                    latestRevBox.setSelected(false);
                    latestWrkRevBox.setSelected(false);
                    latestWrkAnyRelStatBox.setSelected(false);
                    latestAnyRelStatBox.setSelected(false);
                    specificRelStatBox.setSelected(false);
                    statusComboBox.setEnabled(false);
                    statusComboBox.setSelectedItem("");
                }
            }

        }
);
        specificRelStatBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(specificRelStatBox.isSelected())
                {
                    allRevisionsBox.setSelected(false);
                    latestRevBox.setSelected(false);
                    latestWrkRevBox.setSelected(false);
                    latestWrkAnyRelStatBox.setSelected(false);
                    latestAnyRelStatBox.setSelected(false);
                    selectedRevBox.setSelected(false);
                    statusComboBox.setEnabled(true);
                } else
                {
                    statusComboBox.setEnabled(false);
                    statusComboBox.setSelectedItem("");
                }
            }

        }
);
        // Checking background mode clears preview and report; for remote or offline export they
        // stay disabled, and in every other case, remote check-in included, they end up enabled by
        // the second test.
        backgroundImportBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(backgroundImportBox.isSelected() && isRemoteCheckin)
                {
                    previewBox.setSelected(false);
                    previewBox.setEnabled(false);
                    reportBox.setSelected(false);
                    reportBox.setEnabled(false);
                }
                if(backgroundImportBox.isSelected() && (isRemoteExport || isOfflineExport))
                {
                    previewBox.setSelected(false);
                    previewBox.setEnabled(false);
                    reportBox.setSelected(false);
                    reportBox.setEnabled(false);
                } else
                {
                    previewBox.setEnabled(true);
                    reportBox.setEnabled(true);
                }
            }

        }
);
        // Preview and completion report exclude each other, and the failure report box clears
        // both.
        previewBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(previewBox.isSelected())
                    reportBox.setSelected(false);
            }

        }
);
        reportBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(reportBox.isSelected())
                    previewBox.setSelected(false);
            }

        }
);
        errorReportBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(errorReportBox.isSelected())
                {
                    reportBox.setSelected(false);
                    previewBox.setSelected(false);
                }
            }

        }
);
        // Automatic and batch synchronisation exclude each other.
        autoSyncBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(autoSyncBox.isSelected())
                    batchSyncBox.setSelected(false);
            }

        }
);
        batchSyncBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(batchSyncBox.isSelected())
                    autoSyncBox.setSelected(false);
            }

        }
);
        // Top-level transfer swaps the protected-component boxes: outside check-in, checking it
        // unlocks export-protected and locks transfer-protected, unchecking does the reverse;
        // either way include-distributed is cleared and locked.
        transTopLevelBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(transTopLevelBox.isSelected())
                {
                    if(isRemoteCheckin)
                    {
                        exclTransProtectedBox.setSelected(false);
                        exclExportProtectedBox.setEnabled(false);
                        exclExportProtectedBox.setSelected(false);
                    } else
                    {
                        exclTransProtectedBox.setSelected(false);
                        exclTransProtectedBox.setEnabled(false);
                        exclExportProtectedBox.setEnabled(true);
                        exclExportProtectedBox.setSelected(false);
                    }
                } else
                {
                    exclTransProtectedBox.setSelected(false);
                    exclTransProtectedBox.setEnabled(true);
                    exclExportProtectedBox.setSelected(false);
                    exclExportProtectedBox.setEnabled(false);
                }
                inclDistributedCompBox.setEnabled(true);
                inclDistributedCompBox.setSelected(false);
                inclDistributedCompBox.setEnabled(false);
            }

        }
);
        initialMultisiteControlTable();
        // Reacts only while the combo is enabled: pushes the set's initial values onto the
        // controls, points the custom manager at the set and rebuilds the custom tab when the set
        // needs one.
        tcxmlOptionSetComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(tcxmlOptionSetComboBox.isEnabled())
                {
                    String selectedOption = tcxmlOptionSetComboBox.getSelectedItem().toString();
                    Map optionSetMap = (Map)msOptionSet.get(selectedOption);
                    tcxmlOptionsManager.updateMsOptionSet(optionSetMap);
                    m_customOptionsManager.setTransferOptionSet(plmxmlService.getTransferOptionSetByName(getSession(), selectedOption));
                    if(m_customOptionsManager.ifCustomTabRequires())
                    {
                        m_customOptionsManager.populateCustomTab();
                        updateRefKeyTableWithCustomOptions();
                    }
                }
            }

        }
);
    }

    /**
     * Rebuilds the control states and the relation lists when ownership transfer is switched. All
     * included relations move to the excluded list first; then the required list for the new mode
     * is included, followed by explicitly exported relations and formerly included ones that the
     * other mode did not require.
     */
    private void setTransferOptions(boolean isTransferChecked)
    {
        javax.swing.DefaultListModel includeModel = (javax.swing.DefaultListModel)includeList.getModel();
        javax.swing.DefaultListModel excludeModel = (javax.swing.DefaultListModel)excludeList.getModel();
        DisplayTypeInfo relations[] = null;
        // Snapshot of the include list, taken before it is emptied, so the former choices can be
        // restored below.
        relations = new DisplayTypeInfo[includeModel.size()];
        for(int i = 0; i < includeModel.size(); i++)
            if(includeModel.get(i) instanceof DisplayTypeInfo)
                relations[i] = (DisplayTypeInfo)includeModel.get(i);

        DisplayTypeInfo arr$[] = relations;
        int len$ = arr$.length;
        for(int i$ = 0; i$ < len$; i$++)
        {
            DisplayTypeInfo relation = arr$[i$];
            includeModel.removeElement(relation);
            addElement2(relation, excludeList);
        }

        // Relations named in TC_relation_export; relationsExportList must be non-null here.
        java.util.ArrayList explicitRelations = new ArrayList();
        String arr$1[] = relationsExportList;
        len$ = arr$1.length;
        DisplayTypeInfo tempRel;
        for(int i$ = 0; i$ < len$; i$++)
        {
            String strRel = arr$1[i$];
            tempRel = getRelationInfo(strRel);
            explicitRelations.add(tempRel);
        }

        // Transfer forces all revisions and all dataset versions and files, and clears and locks
        // options that don't combine with it.
        if(isTransferChecked)
        {
            allRevisionsBox.setSelected(true);
            allRevisionsBox.setEnabled(false);
            latestRevBox.setSelected(false);
            latestRevBox.setEnabled(false);
            latestWrkRevBox.setSelected(false);
            latestWrkRevBox.setEnabled(false);
            latestWrkAnyRelStatBox.setSelected(false);
            latestWrkAnyRelStatBox.setEnabled(false);
            latestAnyRelStatBox.setSelected(false);
            latestAnyRelStatBox.setEnabled(false);
            selectedRevBox.setSelected(false);
            selectedRevBox.setEnabled(false);
            specificRelStatBox.setSelected(false);
            specificRelStatBox.setEnabled(false);
            dsIncAllVerBox.setSelected(true);
            dsIncAllVerBox.setEnabled(false);
            dsIncAllFilesBox.setSelected(true);
            dsIncAllFilesBox.setEnabled(false);
            incModObjOnlyBox.setSelected(false);
            incModObjOnlyBox.setEnabled(false);
            exclExpProObjBox.setSelected(false);
            exclExpProObjBox.setEnabled(false);
            contOnErrBox.setSelected(false);
            contOnErrBox.setEnabled(false);
            // The role flag clears the BOM box before the structure options are derived from it.
            if(disableIncludeBomWhenTransferring)
            {
                incEntireBomBox.setEnabled(true);
                incEntireBomBox.setSelected(false);
                incEntireBomBox.setEnabled(false);
            }
            // With the BOM included, top-level transfer, transfer-protected (outside check-in) and
            // the part family radios are usable; without it all structure options are locked.
            if(incEntireBomBox.isSelected() == true)
            {
                exclExportProtectedBox.setSelected(false);
                exclExportProtectedBox.setEnabled(false);
                inclDistributedCompBox.setSelected(false);
                if(isRemoteImport)
                    inclDistributedCompBox.setEnabled(true);
                else
                    inclDistributedCompBox.setEnabled(false);
                transTopLevelBox.setSelected(false);
                transTopLevelBox.setEnabled(true);
                if(!isRemoteCheckin)
                {
                    exclTransProtectedBox.setSelected(false);
                    exclTransProtectedBox.setEnabled(true);
                }
                pfmWithAsyButton.setEnabled(true);
                pftWithAsyButton.setEnabled(true);
                allPFWithAsyButton.setEnabled(true);
                noPFWithAsyButton.setEnabled(true);
            } else
            {
                exclExportProtectedBox.setSelected(false);
                exclExportProtectedBox.setEnabled(false);
                inclDistributedCompBox.setSelected(false);
                inclDistributedCompBox.setEnabled(false);
                transTopLevelBox.setSelected(false);
                transTopLevelBox.setEnabled(false);
                exclTransProtectedBox.setSelected(false);
                exclTransProtectedBox.setEnabled(false);
                pfmWithAsyButton.setEnabled(false);
                pftWithAsyButton.setEnabled(false);
                allPFWithAsyButton.setEnabled(false);
                noPFWithAsyButton.setEnabled(false);
            }
            // Sync options are cleared and locked while transferring.
            autoSyncBox.setSelected(false);
            autoSyncBox.setEnabled(false);
            batchSyncBox.setSelected(false);
            batchSyncBox.setEnabled(false);
            emailNotifyBox.setSelected(false);
            emailNotifyBox.setEnabled(false);
            // The transfer requirements are included, skipping the NONE marker and relations
            // already present.
            String useRelations_TX[] = null;
            if(userTransferCount == 0)
                useRelations_TX = defTransferRels;
            else
                useRelations_TX = userTransferRels;
            String arr$2[] = useRelations_TX;
            len$ = arr$2.length;
            for(int idx = 0; idx < len$; idx++)
            {
                String strRel = arr$2[idx];
                tempRel = getRelationInfo(strRel);
                if(strRel.equals("NONE") == false && includeModel.indexOf(tempRel) < 0)
                {
                    excludeModel.removeElement(tempRel);
                    addElement2(tempRel, includeList);
                }
            }

            String useRelations_EX[] = null;
            if(userExportCount == 0)
                useRelations_EX = defExportRels;
            else
                useRelations_EX = userExportRels;
            java.util.ArrayList explicitEXRelations = new ArrayList();
            String arr$3[] = useRelations_EX;
            len$ = arr$3.length;
            for(int idx = 0; idx < len$; idx++)
            {
                String strRel = arr$3[idx];
                tempRel = getRelationInfo(strRel);
                explicitEXRelations.add(tempRel);
            }

            // A formerly included relation comes back if it is on TC_relation_export, or if it
            // wasn't an export requirement. Example: a relation the user had added by hand is
            // restored, while one included only because export required it stays excluded.
            DisplayTypeInfo arr$4[] = relations;
            len$ = arr$4.length;
            for(int i$ = 0; i$ < len$; i$++)
            {
                DisplayTypeInfo relation = arr$4[i$];
                if(explicitRelations.indexOf(relation) >= 0 && includeModel.indexOf(relation) < 0)
                {
                    addElement2(relation, includeList);
                    excludeModel.removeElement(relation);
                }
                if(explicitEXRelations.indexOf(relation) < 0 && includeModel.indexOf(relation) < 0)
                {
                    addElement2(relation, includeList);
                    excludeModel.removeElement(relation);
                }
            }

        } else
        {
            // Leaving transfer mode: in session mode the sections are reloaded from the session
            // copies and the role locks re-applied; otherwise the controls go back to fixed
            // defaults.
            transferOwnerBox.setSelected(false);
            if(useSessionPrefs)
            {
                setCursor(Cursor.getPredefinedCursor(3));
                TCPreferenceService prefService = getPreferenceService();
                loadPanelPreferences(itemTable, prefService);
                loadPanelPreferences(datasetTable, prefService);
                loadPanelPreferences(generalWorkspaceTable, prefService);
                loadPanelPreferences(pseTable, prefService);
                loadPanelPreferences(ieSessionTable, prefService);
                loadPanelPreferences(synchronizationTable, prefService);
                if(isAllCompsRevs)
                {
                    selectedRevBox.setSelected(false);
                    selectedRevBox.setEnabled(true);
                }
                if(alwaysDisableAllDsVersionsBox)
                {
                    dsIncAllVerBox.setEnabled(true);
                    dsIncAllVerBox.setSelected(false);
                    dsIncAllVerBox.setEnabled(false);
                } else
                {
                    dsIncAllVerBox.setEnabled(true);
                }
                if(alwaysDisableModifiedOnlyBox)
                {
                    incModObjOnlyBox.setEnabled(true);
                    incModObjOnlyBox.setSelected(true);
                    incModObjOnlyBox.setEnabled(false);
                } else
                {
                    incModObjOnlyBox.setEnabled(true);
                }
                if(alwaysDisableIncludeBomBox)
                {
                    incEntireBomBox.setEnabled(true);
                    incEntireBomBox.setSelected(false);
                    incEntireBomBox.setEnabled(false);
                } else
                {
                    incEntireBomBox.setEnabled(true);
                }
                // In this path the BOM box is cleared but stays enabled.
                if(disableIncludeBomWhenTransferring)
                {
                    incEntireBomBox.setEnabled(true);
                    incEntireBomBox.setSelected(false);
                }
                if(incEntireBomBox.isSelected() == true)
                {
                    exclExportProtectedBox.setEnabled(true);
                    exclExportProtectedBox.setSelected(false);
                    if(isRemoteImport)
                        inclDistributedCompBox.setEnabled(true);
                    else
                    {
                        inclDistributedCompBox.setSelected(false);
                        inclDistributedCompBox.setEnabled(false);
                    }
                    pfmWithAsyButton.setEnabled(true);
                    pftWithAsyButton.setEnabled(true);
                    allPFWithAsyButton.setEnabled(true);
                    noPFWithAsyButton.setEnabled(true);
                } else
                {
                    exclExportProtectedBox.setEnabled(true);
                    exclExportProtectedBox.setSelected(false);
                    exclExportProtectedBox.setEnabled(false);
                    inclDistributedCompBox.setEnabled(true);
                    inclDistributedCompBox.setSelected(false);
                    inclDistributedCompBox.setEnabled(false);
                    pfmWithAsyButton.setEnabled(false);
                    pftWithAsyButton.setEnabled(false);
                    allPFWithAsyButton.setEnabled(false);
                    noPFWithAsyButton.setEnabled(false);
                }
                allRevisionsBox.setEnabled(true);
                latestRevBox.setEnabled(true);
                latestWrkRevBox.setEnabled(true);
                latestWrkAnyRelStatBox.setEnabled(true);
                latestAnyRelStatBox.setEnabled(true);
                specificRelStatBox.setEnabled(true);
                dsIncAllFilesBox.setEnabled(true);
                exclExpProObjBox.setEnabled(true);
                contOnErrBox.setEnabled(true);
                transTopLevelBox.setEnabled(true);
                transTopLevelBox.setSelected(false);
                transTopLevelBox.setEnabled(false);
                exclTransProtectedBox.setEnabled(true);
                exclTransProtectedBox.setSelected(false);
                exclTransProtectedBox.setEnabled(false);
                // With auto sync locked by role, batch sync is checked instead.
                if(isRemoteImport)
                {
                    if(alwaysDisableAutoSyncBox)
                    {
                        autoSyncBox.setSelected(false);
                        autoSyncBox.setEnabled(false);
                        batchSyncBox.setEnabled(true);
                        batchSyncBox.setSelected(true);
                    } else
                    {
                        autoSyncBox.setEnabled(true);
                        batchSyncBox.setEnabled(true);
                    }
                    emailNotifyBox.setEnabled(true);
                }
                setCursor(Cursor.getDefaultCursor());
            } else
            {
                // Non-session defaults: all revisions, all dataset files, nothing else checked;
                // the role locks are re-applied afterwards.
                allRevisionsBox.setSelected(true);
                allRevisionsBox.setEnabled(true);
                latestRevBox.setSelected(false);
                latestRevBox.setEnabled(true);
                latestWrkRevBox.setSelected(false);
                latestWrkRevBox.setEnabled(true);
                latestWrkAnyRelStatBox.setSelected(false);
                latestWrkAnyRelStatBox.setEnabled(true);
                latestAnyRelStatBox.setSelected(false);
                latestAnyRelStatBox.setEnabled(true);
                if(!isRemoteOperation || isAllCompsRevs)
                {
                    selectedRevBox.setSelected(false);
                    selectedRevBox.setEnabled(true);
                }
                specificRelStatBox.setSelected(false);
                specificRelStatBox.setEnabled(true);
                dsIncAllVerBox.setSelected(false);
                dsIncAllVerBox.setEnabled(true);
                dsIncAllFilesBox.setSelected(true);
                dsIncAllFilesBox.setEnabled(true);
                incModObjOnlyBox.setSelected(false);
                incModObjOnlyBox.setEnabled(true);
                exclExpProObjBox.setSelected(false);
                exclExpProObjBox.setEnabled(true);
                contOnErrBox.setSelected(false);
                contOnErrBox.setEnabled(true);
                if(alwaysDisableAllDsVersionsBox)
                {
                    dsIncAllVerBox.setEnabled(true);
                    dsIncAllVerBox.setSelected(false);
                    dsIncAllVerBox.setEnabled(false);
                }
                if(alwaysDisableModifiedOnlyBox)
                {
                    incModObjOnlyBox.setEnabled(true);
                    incModObjOnlyBox.setSelected(true);
                    incModObjOnlyBox.setEnabled(false);
                }
                if(alwaysDisableIncludeBomBox)
                {
                    incEntireBomBox.setEnabled(true);
                    incEntireBomBox.setSelected(false);
                    incEntireBomBox.setEnabled(false);
                }
                if(disableIncludeBomWhenTransferring)
                {
                    incEntireBomBox.setEnabled(true);
                    incEntireBomBox.setSelected(false);
                }
                if(incEntireBomBox.isSelected() == true)
                {
                    exclExportProtectedBox.setEnabled(true);
                    exclExportProtectedBox.setSelected(false);
                    if(isRemoteImport)
                        inclDistributedCompBox.setEnabled(true);
                    else
                    {
                        inclDistributedCompBox.setEnabled(false);
                        inclDistributedCompBox.setSelected(false);
                    }
                    pfmWithAsyButton.setEnabled(true);
                    pftWithAsyButton.setEnabled(true);
                    allPFWithAsyButton.setEnabled(true);
                    noPFWithAsyButton.setEnabled(true);
                } else
                {
                    exclExportProtectedBox.setEnabled(true);
                    exclExportProtectedBox.setSelected(false);
                    exclExportProtectedBox.setEnabled(false);
                    inclDistributedCompBox.setEnabled(true);
                    inclDistributedCompBox.setSelected(false);
                    inclDistributedCompBox.setEnabled(false);
                    pfmWithAsyButton.setEnabled(false);
                    pftWithAsyButton.setEnabled(false);
                    allPFWithAsyButton.setEnabled(false);
                    noPFWithAsyButton.setEnabled(false);
                }
                transTopLevelBox.setEnabled(true);
                transTopLevelBox.setSelected(false);
                transTopLevelBox.setEnabled(false);
                exclTransProtectedBox.setEnabled(true);
                exclTransProtectedBox.setSelected(false);
                exclTransProtectedBox.setEnabled(false);
                if(isRemoteImport)
                {
                    autoSyncBox.setSelected(false);
                    autoSyncBox.setEnabled(true);
                    batchSyncBox.setSelected(false);
                    batchSyncBox.setEnabled(true);
                    emailNotifyBox.setSelected(false);
                    emailNotifyBox.setEnabled(true);
                }
            }
            // Mirror of the transfer branch: the export requirements are included, and formerly
            // included relations return unless only the transfer requirements had put them there.
            String useRelations_TX[] = null;
            if(userExportCount == 0)
                useRelations_TX = defExportRels;
            else
                useRelations_TX = userExportRels;
            String arr$2[] = useRelations_TX;
            len$ = arr$2.length;
            for(int idx = 0; idx < len$; idx++)
            {
                String strRel = arr$2[idx];
                tempRel = getRelationInfo(strRel);
                if(strRel.equals("NONE") == false && includeModel.indexOf(tempRel) < 0)
                {
                    excludeModel.removeElement(tempRel);
                    addElement2(tempRel, includeList);
                }
            }

            useRelations_TX = null;
            if(userTransferCount == 0)
                useRelations_TX = defTransferRels;
            else
                useRelations_TX = userTransferRels;
            java.util.ArrayList explicitTXRelations = new ArrayList();
            String arr$3[] = useRelations_TX;
            len$ = arr$3.length;
            for(int idx = 0; idx < len$; idx++)
            {
                String strRel = arr$3[idx];
                tempRel = getRelationInfo(strRel);
                explicitTXRelations.add(tempRel);
            }

            DisplayTypeInfo arr$4[] = relations;
            len$ = arr$4.length;
            for(int i$ = 0; i$ < len$; i$++)
            {
                DisplayTypeInfo relation = arr$4[i$];
                if(explicitRelations.indexOf(relation) >= 0 && includeModel.indexOf(relation) < 0)
                {
                    addElement2(relation, includeList);
                    excludeModel.removeElement(relation);
                }
                if(explicitTXRelations.indexOf(relation) < 0 && includeModel.indexOf(relation) < 0)
                {
                    addElement2(relation, includeList);
                    excludeModel.removeElement(relation);
                }
            }

        }
        includeList.validate();
        excludeList.validate();
        // Re-applied because the branches above may have re-enabled the BOM and top-level boxes.
        tcxmlOptionsManager.disableStructureManagerOptionsFor4GD();
    }

    /**
     * Applies the include-BOM dependencies: with the BOM included the part family radios are
     * usable and the two part family checkboxes locked; without it the reverse, and every
     * structure sub-option is cleared and locked.
     */
    private void setBOMOptions(boolean bomValue)
    {
        if(bomValue)
        {
            // Check-in unlocks only top-level transfer; ownership transfer unlocks top-level and
            // transfer-protected; otherwise export-protected unlocks, plus include-distributed for
            // remote import.
            if(isRemoteCheckin)
            {
                exclExportProtectedBox.setSelected(false);
                exclExportProtectedBox.setEnabled(false);
                inclDistributedCompBox.setSelected(false);
                inclDistributedCompBox.setEnabled(false);
                transTopLevelBox.setEnabled(true);
                transTopLevelBox.setSelected(false);
                exclTransProtectedBox.setSelected(false);
                exclTransProtectedBox.setEnabled(false);
            } else
            if(transferOwnerBox.isSelected())
            {
                exclExportProtectedBox.setSelected(false);
                exclExportProtectedBox.setEnabled(false);
                inclDistributedCompBox.setSelected(false);
                inclDistributedCompBox.setEnabled(false);
                transTopLevelBox.setSelected(false);
                transTopLevelBox.setEnabled(true);
                exclTransProtectedBox.setSelected(false);
                exclTransProtectedBox.setEnabled(true);
            } else
            {
                exclExportProtectedBox.setSelected(false);
                exclExportProtectedBox.setEnabled(true);
                inclDistributedCompBox.setSelected(false);
                if(isRemoteImport)
                    inclDistributedCompBox.setEnabled(true);
                else
                    inclDistributedCompBox.setEnabled(false);
                transTopLevelBox.setSelected(false);
                transTopLevelBox.setEnabled(false);
                exclTransProtectedBox.setSelected(false);
                exclTransProtectedBox.setEnabled(false);
            }
            pfmWithAsyButton.setEnabled(true);
            pftWithAsyButton.setEnabled(true);
            allPFWithAsyButton.setEnabled(true);
            noPFWithAsyButton.setEnabled(true);
            pftWithPFMCheckbox.setEnabled(false);
            pfmWithPFTCheckbox.setEnabled(false);
        } else
        {
            exclExportProtectedBox.setSelected(false);
            exclExportProtectedBox.setEnabled(false);
            inclDistributedCompBox.setSelected(false);
            inclDistributedCompBox.setEnabled(false);
            transTopLevelBox.setSelected(false);
            transTopLevelBox.setEnabled(false);
            exclTransProtectedBox.setSelected(false);
            exclTransProtectedBox.setEnabled(false);
            pfmWithAsyButton.setEnabled(false);
            pftWithAsyButton.setEnabled(false);
            allPFWithAsyButton.setEnabled(false);
            noPFWithAsyButton.setEnabled(false);
            pftWithPFMCheckbox.setEnabled(true);
            pfmWithPFTCheckbox.setEnabled(true);
        }
    }

    /**
     * Only ticks the low-level box; tab and panel visibility come from enableTcxmlOptions.
     */
    public void setTcxmlMode(boolean tcxmlMode)
    {
        tcxmlLowLevelCheckedBox.setSelected(tcxmlMode);
    }

    /**
     * Takes effect only in later enableTcxmlOptions calls, which read the flag then.
     */
    public void setTransferMode(boolean transferMode)
    {
        disableTcxmlTransferMode = transferMode;
    }

    /**
     * Configures the panel for change objects. Without selected relations it only writes FALSE for
     * BOM change and supersedure export, to the session or plain names by mode, and leaves the
     * panel hidden. With them it shows the change section, adds the change relations when no
     * include list is stored, forces all revisions and includes the BOM.
     */
    public void setEngChangeOptions(boolean selectedRelations, String ecType)
    {
        TCPreferenceService prefService = getPreferenceService();
        if(!selectedRelations)
        {
            String BOMCHANGE_PREF_NAME = null;
            String SUPERCEDURE_PREF_NAME = null;
            String PORTAL_SESSION_BOMCHANGE_PREF_NAME = null;
            String PORTAL_SESSION_SUPERCEDURE_PREF_NAME = null;
            try
            {
                PORTAL_SESSION_BOMCHANGE_PREF_NAME = "PORTAL_SESSION_TC_bomchange_export";
                PORTAL_SESSION_SUPERCEDURE_PREF_NAME = "PORTAL_SESSION_TC_supercedure_export";
                if(useSessionPrefs)
                {
                    BOMCHANGE_PREF_NAME = PORTAL_SESSION_BOMCHANGE_PREF_NAME;
                    SUPERCEDURE_PREF_NAME = PORTAL_SESSION_SUPERCEDURE_PREF_NAME;
                } else
                {
                    BOMCHANGE_PREF_NAME = "TC_bomchange_export";
                    SUPERCEDURE_PREF_NAME = "TC_supercedure_export";
                }
                prefService.setStringValueAtLocation(BOMCHANGE_PREF_NAME, "FALSE", com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
                prefService.setStringValueAtLocation(SUPERCEDURE_PREF_NAME, "FALSE", com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
            }
            catch(Exception e)
            {
                Debug.printStackTrace("gs", e);
            }
            return;
        }
        changeObjectsPanel.setVisible(true);
        try
        {
            String REL_PREF_NAME = null;
            String PORTAL_SESSION_REL_PREF_NAME = null;
            PORTAL_SESSION_REL_PREF_NAME = "PORTAL_SESSION_TC_relation_export";
            if(useSessionPrefs)
                REL_PREF_NAME = PORTAL_SESSION_REL_PREF_NAME;
            else
                REL_PREF_NAME = "TC_relation_export";
            String arrayRels[] = prefService.getStringArray(0, REL_PREF_NAME);
            // Change relations are added only when no include list is stored for the current mode.
            if(arrayRels == null || arrayRels.length == 0)
            {
                javax.swing.DefaultListModel includeModel = (javax.swing.DefaultListModel)includeList.getModel();
                javax.swing.DefaultListModel excludeModel = (javax.swing.DefaultListModel)excludeList.getModel();
                DisplayTypeInfo elementInfo = null;
                // The type names EngChange and EngChange Revision get the EC relation set; any
                // other type gets the CM set.
                if(ecType.equals("EngChange") || ecType.equals("EngChange Revision"))
                {
                    elementInfo = getRelationInfo("EC_affected_item_rel");
                    // DefaultListModel.addElement appends without sorting or a duplicate check,
                    // unlike the addElement helpers of this class.
                    includeModel.addElement(elementInfo);
                    excludeModel.removeElement(elementInfo);
                    elementInfo = getRelationInfo("EC_solution_item_rel");
                    includeModel.addElement(elementInfo);
                    excludeModel.removeElement(elementInfo);
                    elementInfo = getRelationInfo("EC_problem_item_rel");
                    includeModel.addElement(elementInfo);
                    excludeModel.removeElement(elementInfo);
                    elementInfo = getRelationInfo("EC_reference_item_rel");
                    includeModel.addElement(elementInfo);
                    excludeModel.removeElement(elementInfo);
                    elementInfo = getRelationInfo("EC_addressed_by_rel");
                    includeModel.addElement(elementInfo);
                    excludeModel.removeElement(elementInfo);
                } else
                {
                    elementInfo = getRelationInfo("CMHasImpactedItem");
                    includeModel.addElement(elementInfo);
                    excludeModel.removeElement(elementInfo);
                    elementInfo = getRelationInfo("CMHasProblemItem");
                    includeModel.addElement(elementInfo);
                    excludeModel.removeElement(elementInfo);
                    elementInfo = getRelationInfo("CMHasSolutionItem");
                    includeModel.addElement(elementInfo);
                    excludeModel.removeElement(elementInfo);
                    elementInfo = getRelationInfo("CMImplements");
                    includeModel.addElement(elementInfo);
                    excludeModel.removeElement(elementInfo);
                    elementInfo = getRelationInfo("CMReferences");
                    includeModel.addElement(elementInfo);
                    excludeModel.removeElement(elementInfo);
                    elementInfo = getRelationInfo("CMHasEffectivity");
                    includeModel.addElement(elementInfo);
                    excludeModel.removeElement(elementInfo);
                    elementInfo = getRelationInfo("CMHasWorkBreakdown");
                    includeModel.addElement(elementInfo);
                    excludeModel.removeElement(elementInfo);
                }
            }
        }
        catch(Exception e)
        {
            Debug.printStackTrace("gs", e);
        }
        // All revisions is the only revision rule left usable besides what is already checked.
        if(!allRevisionsBox.isSelected())
        {
            allRevisionsBox.setEnabled(true);
            allRevisionsBox.setSelected(true);
        }
        latestRevBox.setSelected(false);
        latestRevBox.setEnabled(false);
        latestWrkRevBox.setSelected(false);
        latestWrkRevBox.setEnabled(false);
        latestWrkAnyRelStatBox.setSelected(false);
        latestWrkAnyRelStatBox.setEnabled(false);
        latestAnyRelStatBox.setSelected(false);
        latestAnyRelStatBox.setEnabled(false);
        selectedRevBox.setSelected(false);
        selectedRevBox.setEnabled(false);
        specificRelStatBox.setSelected(false);
        specificRelStatBox.setEnabled(false);
        // doClick checks the box and fires its listener, so setBOMOptions runs as if the user had
        // clicked.
        if(!incEntireBomBox.isSelected())
        {
            incEntireBomBox.setEnabled(true);
            incEntireBomBox.setSelected(false);
            incEntireBomBox.doClick();
        }
    }

    /**
     * Move-all buttons need a non-empty source list and move-one buttons a selection; addAll and
     * addOne act on the include list, removeAll and removeOne on the exclude list.
     */
    private void validateButtons()
    {
        javax.swing.DefaultListModel tmpIncModel = (javax.swing.DefaultListModel)includeList.getModel();
        javax.swing.DefaultListModel tmpExcModel = (javax.swing.DefaultListModel)excludeList.getModel();
        addAll.setEnabled(tmpIncModel.getSize() > 0);
        removeAll.setEnabled(tmpExcModel.getSize() > 0);
        addOne.setEnabled(includeList.getSelectedIndex() >= 0);
        removeOne.setEnabled(excludeList.getSelectedIndex() >= 0);
    }

    /**
     * Unconditional move: each element is inserted into the target in sorted position and then
     * removed from the source, without the relation rules of the two methods below.
     */
    protected void moveElements(Object elements[], JList sourceList, JList targetList)
    {
        if(elements != null && elements.length > 0)
        {
            targetList.clearSelection();
            Object arr$[] = elements;
            int len$ = arr$.length;
            for(int i$ = 0; i$ < len$; i$++)
            {
                Object elem = arr$[i$];
                addElement(elem, targetList);
            }

            removeElements(elements, sourceList);
            validateButtons();
        }
    }

    /**
     * Moves relations back to the include list, refusing IMAN_RES_checkout always and
     * IMAN_RES_audit unless ownership transfer is checked; each refusal shows its own modal box
     * and leaves that element in the source.
     */
    private void moveElementsToInclude(Object elements[], JList sourceList, JList targetList)
    {
        if(elements != null && elements.length > 0)
        {
            targetList.clearSelection();
            javax.swing.DefaultListModel tmpModel = new javax.swing.DefaultListModel();
            Object arr$[] = elements;
            int len$ = arr$.length;
            for(int i$ = 0; i$ < len$; i$++)
            {
                Object elem = arr$[i$];
                DisplayTypeInfo checkElem = (DisplayTypeInfo)elem;
                // Reads as: not checkout, and either transfer is on or the relation isn't audit.
                // Example: audit with transfer off is refused with the transfer message.
                if(!checkElem.getTypeName().equals("IMAN_RES_checkout") && (transferOwnerBox.isSelected() != false || !checkElem.getTypeName().equals("IMAN_RES_audit")))
                {
                    addElement(elem, targetList);
                    tmpModel.addElement(elem);
                } else
                {
                    String msg = "";
                    if(checkElem.getTypeName().equals("IMAN_RES_checkout"))
                        msg = r.getString("IEOption.relationInclude");
                    else
                        msg = r.getString("IEOption.relationIncludeXfer");
                    msg = (new StringBuilder(String.valueOf(checkElem.toString()))).append(" ").append(msg).toString();
                    MessageBox msgDlg = new MessageBox(msg, r.getString("IEOption.relationInclude.TITLE"), 4);
                    msgDlg.setModal(true);
                    msgDlg.setVisible(true);
                }
            }

            // Only the accepted elements, gathered in tmpModel, leave the source list.
            removeElements(tmpModel, sourceList);
            validateButtons();
        }
    }

    /**
     * Moves relations to the excluded list unless they are on the required list of the current
     * mode; each refused relation shows a modal message and stays included.
     */
    private void moveElementsToExclude(Object elements[], JList sourceList, JList targetList)
    {
        if(elements != null && elements.length > 0)
        {
            targetList.clearSelection();
            javax.swing.DefaultListModel tmpModel = new javax.swing.DefaultListModel();
            Object arr$[] = elements;
            int len$ = arr$.length;
            for(int i$ = 0; i$ < len$; i$++)
            {
                Object elem = arr$[i$];
                DisplayTypeInfo checkElem = (DisplayTypeInfo)elem;
                // Transfer checked uses the transfer requirements, otherwise the export ones, each
                // falling back to the built-in array when the user list is empty.
                String useRelations_TX[] = null;
                if(transferOwnerBox.isSelected())
                {
                    if(userTransferCount > 0)
                        useRelations_TX = userTransferRels;
                    else
                        useRelations_TX = defTransferRels;
                } else
                if(userExportCount > 0)
                    useRelations_TX = userExportRels;
                else
                    useRelations_TX = defExportRels;
                boolean rejectExclude = false;
                String arr$2[] = useRelations_TX;
                int len$2 = arr$2.length;
                for(int i$2 = 0; i$2 < len$2; i$2++)
                {
                    String checkStr = arr$2[i$2];
                    DisplayTypeInfo relTmp = getRelationInfo(checkStr);
                    // Each required name is resolved through getRelationInfo so it compares
                    // against the same kind of entry the lists hold.
                    if(relTmp.equals(checkElem))
                    {
                        rejectExclude = true;
                        break;
                    }
                }

                if(rejectExclude)
                {
                    String msg = "";
                    msg = r.getString("IEOption.relationExclude");
                    msg = (new StringBuilder(String.valueOf(checkElem.toString()))).append(" ").append(msg).toString();
                    MessageBox msgDlg = new MessageBox(msg, r.getString("IEOption.relationExclude.TITLE"), 4);
                    msgDlg.setModal(true);
                    msgDlg.setVisible(true);
                } else
                {
                    addElement(elem, targetList);
                    tmpModel.addElement(elem);
                }
            }

            removeElements(tmpModel, sourceList);
            validateButtons();
        }
    }

    /**
     * removeElement drops only the first equal entry per element; the list is revalidated once at
     * the end.
     */
    private void removeElements(Object elements[], JList targetList)
    {
        if(elements != null && elements.length > 0)
        {
            javax.swing.DefaultListModel model = (javax.swing.DefaultListModel)targetList.getModel();
            Object arr$[] = elements;
            int len$ = arr$.length;
            for(int i$ = 0; i$ < len$; i$++)
            {
                Object elem = arr$[i$];
                model.removeElement(elem);
            }

            targetList.validate();
        }
    }

    /**
     * Variant taking the accepted elements as a list model.
     */
    private void removeElements(javax.swing.DefaultListModel removeList, JList targetList)
    {
        if(removeList != null && removeList.size() > 0)
        {
            javax.swing.DefaultListModel model = (javax.swing.DefaultListModel)targetList.getModel();
            for(int i = 0; i < removeList.size(); i++)
                model.removeElement(removeList.getElementAt(i));

            targetList.validate();
        }
    }

    /**
     * Inserts into the target in case-insensitive order of toString, then selects and scrolls to
     * it. If an entry with equal text already exists, nothing is inserted and that entry is
     * selected instead. Example: adding beta to [Alpha, Gamma] inserts at index 1.
     */
    private void addElement(Object object, JList targetList)
    {
        javax.swing.DefaultListModel tmpTargetMdl = (javax.swing.DefaultListModel)targetList.getModel();
        int model_size = tmpTargetMdl.getSize();
        int proper_index = -1;
        for(int i = 0; i < model_size; i++)
        {
            int res_val = tmpTargetMdl.getElementAt(i).toString().compareToIgnoreCase(object.toString());
            if(res_val < 0)
                continue;
            if(res_val == 0)
            {
                targetList.addSelectionInterval(i, i);
                targetList.ensureIndexIsVisible(i);
                return;
            }
            proper_index = i;
            break;
        }

        if(proper_index < 0)
            proper_index = model_size;
        tmpTargetMdl.insertElementAt(object, proper_index);
        targetList.addSelectionInterval(proper_index, proper_index);
        targetList.ensureIndexIsVisible(proper_index);
        targetList.repaint();
    }

    // Inserts in sorted order without touching the selection; duplicates are skipped
    private void addElement2(Object object, JList targetList)
    {
        // The slot is the first entry not less than the new one, equal text ends without
        // insertion, and none found means append; example: [a, c] plus B lands at index 1.
        javax.swing.DefaultListModel tmpTargetMdl = (javax.swing.DefaultListModel)targetList.getModel();
        int model_size = tmpTargetMdl.getSize();
        int proper_index = -1;
        for(int i = 0; i < model_size; i++)
        {
            int res_val = tmpTargetMdl.getElementAt(i).toString().compareToIgnoreCase(object.toString());
            if(res_val < 0)
                continue;
            if(res_val == 0)
                return;
            proper_index = i;
            break;
        }

        if(proper_index < 0)
            proper_index = model_size;
        tmpTargetMdl.insertElementAt(object, proper_index);
        targetList.repaint();
    }

    /**
     * Joins the labels of checked boxes with newlines, plus the option set combo's selection when
     * that combo is in the table; returns padded none text when nothing is chosen. Lines follow
     * HashMap iteration order, not layout order.
     */
    private String getChoices(Map compTable)
    {
        String choices = null;
        if(compTable != null)
        {
            for(Iterator iterator = compTable.keySet().iterator(); iterator.hasNext();)
            {
                Object key = iterator.next();
                if(key instanceof JCheckBox)
                {
                    JCheckBox checkBox = (JCheckBox)key;
                    String s = checkBox.getText();
                    if(checkBox != null && checkBox.isSelected() && s != null && s.length() > 0)
                        if(choices != null)
                            choices = (new StringBuilder(String.valueOf(choices))).append("\n").append(s).toString();
                        else
                            choices = s;
                }
                // The option set combo is listed whether or not anything is checked.
                if(key == tcxmlOptionSetComboBox)
                {
                    String selectedOption = (String)tcxmlOptionSetComboBox.getSelectedItem();
                    if(choices != null)
                        choices = (new StringBuilder(String.valueOf(choices))).append("\n").append(selectedOption).toString();
                    else
                        choices = selectedOption;
                }
            }

        }
        if(choices == null)
            choices = (new StringBuilder("       ")).append(r.getString("none")).append("       ").toString();
        return choices;
    }

    /**
     * Lists the checked part family boxes and, when the BOM is included, a title plus the note for
     * the recorded radio code; for example code "2" adds the note for all part families.
     */
    private String getNXPartFamChoices(Map compTable)
    {
        String choices = null;
        if(compTable != null)
        {
            for(Iterator iterator = compTable.keySet().iterator(); iterator.hasNext();)
            {
                Object key = iterator.next();
                if(key instanceof JCheckBox)
                {
                    JCheckBox checkBox = (JCheckBox)key;
                    String s = checkBox.getText();
                    if(checkBox != null && checkBox.isSelected() && s != null && s.length() > 0)
                        if(choices != null)
                            choices = (new StringBuilder(String.valueOf(choices))).append("\n").append(s).toString();
                        else
                            choices = s;
                }
            }

            if(incEntireBomBox.isSelected())
            {
                String pfChoice = null;
                String pfbomopt = "";
                String key = "partFamilyBOMOptionValue";
                // Reads the code recorded in nxPartFamTable, which the load and save methods
                // update, not the radio button's live state.
                pfbomopt = (String)compTable.get(key);
                pfChoice = r.getString("pfWithAsyTitle");
                if(pfbomopt.equals("0"))
                    pfChoice = (new StringBuilder(String.valueOf(pfChoice))).append("\n  ").append(r.getString("pfmWithAsyNote")).toString();
                else
                if(pfbomopt.equals("1"))
                    pfChoice = (new StringBuilder(String.valueOf(pfChoice))).append("\n  ").append(r.getString("pftWithAsyNote")).toString();
                else
                if(pfbomopt.equals("2"))
                    pfChoice = (new StringBuilder(String.valueOf(pfChoice))).append("\n  ").append(r.getString("allPfWithAsyNote")).toString();
                else
                if(pfbomopt.equals("3"))
                    pfChoice = (new StringBuilder(String.valueOf(pfChoice))).append("\n  ").append(r.getString("noPfWithAsyNote")).toString();
                if(choices != null)
                    choices = (new StringBuilder(String.valueOf(choices))).append("\n").append(pfChoice).toString();
                else
                    choices = pfChoice;
            }
        }
        if(choices == null)
            choices = (new StringBuilder("       ")).append(r.getString("none")).append("       ").toString();
        return choices;
    }

    /**
     * Joins the non-empty display strings with newlines; an empty list gives padded none text.
     */
    private String getListString(JList list)
    {
        String listString = null;
        javax.swing.DefaultListModel tmpModel = (javax.swing.DefaultListModel)list.getModel();
        int cnt = tmpModel.getSize();
        for(int i = 0; i < cnt; i++)
        {
            String s = tmpModel.getElementAt(i).toString();
            if(s == null || s.length() <= 0)
                continue;
            if(listString != null)
                listString = (new StringBuilder(String.valueOf(listString))).append("\n").append(s).toString();
            else
                listString = s;
        }

        if(listString == null)
            listString = (new StringBuilder("       ")).append(r.getString("none")).append("       ").toString();
        return listString;
    }

    /**
     * TC_bom_level_export is stored as "-1" when checked and "0" when not; every other key as TRUE
     * or FALSE.
     */
    private String getBooleanString(String key, boolean val)
    {
        if(key.equalsIgnoreCase("TC_bom_level_export"))
        {
            if(val)
                return "-1";
            else
                return "0";
        }
        if(val)
            return "TRUE";
        else
            return "FALSE";
    }

    /**
     * Inverse of getBooleanString: null reads as false, the BOM key is true only for "-1", and
     * other keys are true for TRUE in any case.
     */
    private boolean getBooleanValue(String key, String val)
    {
        if(val == null)
            return false;
        if(key.equalsIgnoreCase("TC_bom_level_export"))
            return val.equals("-1");
        else
            return val.equalsIgnoreCase("TRUE");
    }

    /**
     * The save-as-default checkbox is the only switch that makes saves write plain preferences as
     * well as session copies.
     */
    private boolean saveAllOptionsAsDefault()
    {
        return saveOptionsBox.isSelected();
    }

    /**
     * Instance view of the static flag; it is true in every panel once any panel has saved.
     */
    public boolean useSessionPrefValues()
    {
        return useSessionPrefs;
    }

    public boolean isReportSet()
    {
        return reportBox.isSelected();
    }

    public boolean isPreviewSet()
    {
        return previewBox.isSelected();
    }

    public boolean isContOnErrorSet()
    {
        return contOnErrBox.isSelected();
    }

    public boolean isErrorReportSet()
    {
        return errorReportBox.isSelected();
    }

    /**
     * Background mode also decides in checkPreferences whether preview and report are locked for
     * export.
     */
    public boolean isBackgroundSet()
    {
        return backgroundImportBox.isSelected();
    }

    public boolean isTransferSet()
    {
        return transferOwnerBox.isSelected();
    }

    /**
     * Switches to the selected-revisions rule and records isAllCompsRevs, which re-enables the box
     * that remote operations lock at construction and keeps it usable when transfer mode is left.
     */
    public void enableAllRevsMode()
    {
        selectedRevBox.setEnabled(true);
        selectedRevBox.setSelected(true);
        allRevisionsBox.setSelected(false);
        latestRevBox.setSelected(false);
        latestWrkRevBox.setSelected(false);
        latestWrkAnyRelStatBox.setSelected(false);
        latestAnyRelStatBox.setSelected(false);
        specificRelStatBox.setSelected(false);
        statusComboBox.setSelectedItem("");
        statusComboBox.setEnabled(false);
        isAllCompsRevs = true;
    }

    /**
     * AP203 and AP214 formats: no ownership transfer, only include-BOM in the structure section,
     * no revision or workspace choices, and save-as-default forced on and locked, so every save
     * writes the plain preferences too.
     */
    private void setSTEPSettings()
    {
        transferOwnerBox.setEnabled(false);
        setPSEPanel(true);
        setItemPanel(false);
        setWorkspacePanel(false);
        dsIncAllFilesBox.setEnabled(false);
        dsIncAllVerBox.setEnabled(true);
        previewBox.setEnabled(false);
        reportBox.setEnabled(false);
        contOnErrBox.setEnabled(false);
        saveOptionsBox.setEnabled(false);
        saveOptionsBox.setSelected(true);
    }

    private void setItemPanel(boolean enabled)
    {
        allRevisionsBox.setEnabled(enabled);
        latestRevBox.setEnabled(enabled);
        latestWrkRevBox.setEnabled(enabled);
        latestWrkAnyRelStatBox.setEnabled(enabled);
        latestAnyRelStatBox.setEnabled(enabled);
        selectedRevBox.setEnabled(enabled);
        specificRelStatBox.setEnabled(enabled);
    }

    /**
     * The flag enables the BOM box and its inverse the four structure sub-options.
     */
    private void setPSEPanel(boolean enabled)
    {
        incEntireBomBox.setEnabled(enabled);
        transTopLevelBox.setEnabled(!enabled);
        exclTransProtectedBox.setEnabled(!enabled);
        exclExportProtectedBox.setEnabled(!enabled);
        inclDistributedCompBox.setEnabled(!enabled);
    }

    private void setWorkspacePanel(boolean enabled)
    {
        incModObjOnlyBox.setEnabled(enabled);
        exclExpProObjBox.setEnabled(enabled);
        exclFolderBox.setEnabled(enabled);
    }

    /**
     * Remote check-in checks and locks ownership transfer, and clears or locks preview, report,
     * continue-on-error and the sync options.
     */
    private void setInitialRemoteCheckinOptions()
    {
        transferOwnerBox.setSelected(true);
        transferOwnerBox.setEnabled(false);
        backgroundImportBox.setEnabled(true);
        exclFolderBox.setEnabled(false);
        incEntireBomBox.setEnabled(true);
        transTopLevelBox.setEnabled(true);
        previewBox.setEnabled(false);
        previewBox.setSelected(false);
        reportBox.setEnabled(false);
        reportBox.setSelected(false);
        contOnErrBox.setEnabled(false);
        contOnErrBox.setSelected(false);
        autoSyncBox.setEnabled(false);
        batchSyncBox.setEnabled(false);
        emailNotifyBox.setEnabled(false);
    }

    /**
     * Shared on-demand sync settings: modified objects only, all dataset files without all
     * versions, no ownership transfer. doClick fires the revision listener so the other rule boxes
     * are cleared before the section is locked.
     */
    private void setOnDemandSyncChanges()
    {
        incModObjOnlyBox.setSelected(true);
        incModObjOnlyBox.setEnabled(false);
        dsIncAllVerBox.setSelected(false);
        dsIncAllVerBox.setEnabled(false);
        dsIncAllFilesBox.setSelected(true);
        dsIncAllFilesBox.setEnabled(false);
        selectedRevBox.setEnabled(true);
        selectedRevBox.setSelected(false);
        allRevisionsBox.setEnabled(true);
        allRevisionsBox.setSelected(false);
        // The box was just set false, so doClick turns it on and its listener runs.
        if(isAllCompsRevs)
        {
            selectedRevBox.doClick();
            setItemPanel(false);
        } else
        {
            allRevisionsBox.doClick();
            setItemPanel(false);
        }
        transferOwnerBox.setSelected(false);
        transferOwnerBox.setEnabled(false);
        transTopLevelBox.setSelected(false);
        transTopLevelBox.setEnabled(false);
        exclTransProtectedBox.setSelected(false);
        exclTransProtectedBox.setEnabled(false);
    }

    /**
     * Assembly sync also includes distributed components, checked and locked.
     */
    public void setOnDemandAssySyncChanges()
    {
        setOnDemandSyncChanges();
        inclDistributedCompBox.setSelected(true);
        inclDistributedCompBox.setEnabled(false);
    }

    /**
     * Component sync clears and locks the BOM and its structure sub-options.
     */
    public void setOnDemandCompSyncChanges()
    {
        setOnDemandSyncChanges();
        incEntireBomBox.setSelected(false);
        incEntireBomBox.setEnabled(false);
        exclExportProtectedBox.setSelected(false);
        exclExportProtectedBox.setEnabled(false);
        inclDistributedCompBox.setSelected(false);
        inclDistributedCompBox.setEnabled(false);
    }

    /**
     * Receives the user/group dialog's selection. Only a group member is accepted; the owner
     * becomes group/role/user id and the group the group's full name, so user id u1 with role R in
     * group G gives G/R/u1 and G.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        if(e.getPropertyName().equals("OrgTree Selection Changed"))
        {
            OrgObject orgSelected[] = (OrgObject[])e.getNewValue();
            // An empty selection posts an error and keeps the previous owner.
            if(orgSelected == null || orgSelected.length == 0)
            {
                MessageBox.post(parent, r.getString("noSelectionError.MSG"), r.getString("error.TITLE"), 2);
                return;
            }
            componentUser = orgSelected[0].getComponent();
            // Only the first selected object is used; anything other than a group member posts an
            // error and leaves the owner unchanged.
            if(componentUser instanceof TCComponentGroupMember)
            {
                groupMember = (TCComponentGroupMember)componentUser;
                try
                {
                    // If a lookup throws, the labels and owner fields keep their previous values
                    // and only a trace is printed.
                    String newUser = (new StringBuilder(String.valueOf(groupMember.getGroup().getFullName()))).append("/").append(groupMember.getRole().toString()).append("/").append(groupMember.getUserId()).toString();
                    String newGroup = groupMember.getGroup().getFullName();
                    userName.setText(newUser);
                    groupName.setText(newGroup);
                    owningUser = newUser;
                    owningGroup = newGroup;
                }
                catch(Exception exception)
                {
                    Debug.printStackTrace("gs", exception);
                }
            } else
            {
                MessageBox.post(parent, r.getString("selectionError.MSG"), r.getString("error.TITLE"), 2);
            }
        }
    }

    /**
     * Returns the site hidden relation list plus TC_sst_record and TC_checkpoint_record when those
     * types exist, or null when relationTypeInfo hasn't been built yet.
     */
    public String[] getHiddenRelation()
    {
        String SITE_REL_HIDDEN_PREF_NAME = "TC_relation_export_hidden";
        String arrayRels[] = null;
        try
        {
            TCPreferenceService prefService = getPreferenceService();
            arrayRels = prefService.getStringArray(2, SITE_REL_HIDDEN_PREF_NAME);
        }
        catch(Exception exception)
        {
            Debug.printStackTrace("gs", exception);
        }
        String tmpHiddenRel[] = null;
        Vector hiddenRelVector = null;
        if(relationTypeInfo != null)
        {
            hiddenRelVector = new Vector();
            int tmpRelHiddenCnt = 0;
            int j;
            if(arrayRels != null)
            {
                tmpRelHiddenCnt = arrayRels.length;
                for(j = 0; j < tmpRelHiddenCnt; j++)
                    hiddenRelVector.add(arrayRels[j]);

            }
            // The two record relation types are added only if they are present among the known
            // relation types.
            j = relationTypeInfo.size();
            for(int i1 = 0; i1 < j; i1++)
                if(relationTypeInfo.get(i1).getTypeName().equals("TC_sst_record") || relationTypeInfo.get(i1).getTypeName().equals("TC_checkpoint_record"))
                    hiddenRelVector.add(relationTypeInfo.get(i1).getTypeName());

            tmpHiddenRel = new String[hiddenRelVector.size()];
            hiddenRelVector.toArray(tmpHiddenRel);
        }
        return tmpHiddenRel;
    }

    /**
     * If the registry names a CustomSettingClass, it is instantiated reflectively with this panel
     * and the components and then applies its settings to the panel; with no class name nothing
     * happens.
     */
    public void applyTypeBasedSettings(InterfaceAIFComponent comp[])
    {
        String className = Registry.getRegistry(this).getString("CustomSettingClass", null);
        if(className != null && className.length() > 0)
        {
            IPreferenceSettings settings = (IPreferenceSettings)Instancer.newInstance(className, new Object[] {
                this, comp
            });
            settings.applySettings(this, comp);
        }
    }

    /**
     * Returns the live list, so changes made through it show in the panel and are saved from
     * there.
     */
    public JList getIncludeRelList()
    {
        return includeList;
    }

    public JList getExcludeRelList()
    {
        return excludeList;
    }

    public JCheckBox getIncludeBomCheckbox()
    {
        return incEntireBomBox;
    }

    public JCheckBox getTransferOwnerCheckbox()
    {
        return transferOwnerBox;
    }

    public JCheckBox getLatestAnyRelStatCheckbox()
    {
        return latestAnyRelStatBox;
    }

    public JCheckBox getSpecificRelStatCheckbox()
    {
        return specificRelStatBox;
    }

    /**
     * Reports an error when the specific-status box is checked but the blank status is selected:
     * it posts a message, unticks save-as-default and returns true. Any other state returns false.
     */
    public boolean errorInOption(Frame parent)
    {
        boolean isError = false;
        if(!specificRelStatBox.isSelected())
            return false;
        String str = (String)statusComboBox.getSelectedItem();
        if(str.length() > 0)
            return false;
        String msg = r.getString("IEOptions.ExceptionDialog.SpecificRelStatusError.MESSAGE");
        MessageBox.post(parent, msg, r.getString("IEOptions.ExceptionDialog.ClientError.TITLE"), 1);
        isError = true;
        if(saveOptionsBox.isSelected())
            saveOptionsBox.setSelected(false);
        return isError;
    }

    /**
     * Depth-first: a container's descendants are set before the container itself.
     */
    private void enableComps(Container container, boolean state)
    {
        Component arr$[] = container.getComponents();
        int len$ = arr$.length;
        for(int i$ = 0; i$ < len$; i$++)
        {
            Component component = arr$[i$];
            if(component instanceof Container)
                enableComps((Container)component, state);
            component.setEnabled(state);
        }

    }

    // Maps option set option names to the controls they drive
    private void initialMultisiteControlTable()
    {
        if(componentTableInitialized)
        {
            return;
        } else
        {
            msComponentTable.put("allItemRevisions", allRevisionsBox);
            msComponentTable.put("latestRevisionOnly", latestRevBox);
            msComponentTable.put("latestWorkingRevisionOnly", latestWrkRevBox);
            msComponentTable.put("latestWorkingAnyOnly", latestWrkAnyRelStatBox);
            msComponentTable.put("latestReleasedRevisionOnly", latestAnyRelStatBox);
            msComponentTable.put("members", pfmWithAsyButton);
            msComponentTable.put("templates", pftWithAsyButton);
            msComponentTable.put("both", allPFWithAsyButton);
            msComponentTable.put("none", noPFWithAsyButton);
            msComponentTable.put("opt_exp_prot_obj", exclExportProtectedBox);
            msComponentTable.put("opt_entire_bom", incEntireBomBox);
            msComponentTable.put("opt_all_ds_files", dsIncAllFilesBox);
            msComponentTable.put("opt_all_ds_vers", dsIncAllVerBox);
            msComponentTable.put("opt_folder_contents", exclFolderBox);
            msComponentTable.put("opt_xfer_ownership", transferOwnerBox);
            msComponentTable.put("opt_nx_pfmember", pfmWithPFTCheckbox);
            msComponentTable.put("opt_nx_tmpl", pftWithPFMCheckbox);
            componentTableInitialized = true;
            return;
        }
    }

    /**
     * Decides whether XML transfer applies to the given objects and stores the answer in
     * m_isTCXMLMode and m_isMixedCase. The user preference gives the start value and a defined
     * legacy preference overrides it. If still false, objects whose type constant isn't true are
     * counted: all of them turns the mode on, some of them throws unless the operation is
     * RemoteCheckin, where the mode turns on as mixed.
     */
    public static boolean checkTcxmlModeEnabled(TCSession session, TCComponent tcComponent[], String operation)
        throws TCException
    {
        boolean checkResult = false;
        int nCount = 0;
        m_isMixedCase = false;
        TCPreferenceService prefService = session.getPreferenceService();
        Boolean prefResult = prefService.getLogicalValueAtLocation("TC_use_tcxml_multisite", com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
        checkResult = prefResult != null && prefResult.booleanValue();
        // A defined TC_force_legacy_multisite replaces the result with its negation; defined
        // without a value throws.
        if(prefService.isDefinitionExistForPreference("TC_force_legacy_multisite"))
        {
            prefResult = prefService.getLogicalValue("TC_force_legacy_multisite");
            if(prefResult == null)
            {
                Registry registry = Registry.getRegistry(com.teamcenter.rac.commands.userpreferences.IEOptionsPanel.class);
                throw new TCException(registry.getString("prefValueMustBeDefined"));
            }
            checkResult = !prefResult.booleanValue();
        }
        if(!checkResult && tcComponent != null)
        {
            boolean flag[] = new boolean[tcComponent.length];
            populateFnd0ObjioSupportedTypeConstantValues(tcComponent, flag);
            if(tcComponent != null)
                try
                {
                    for(int i = 0; i < tcComponent.length; i++)
                        if(!flag[i])
                            nCount++;

                }
                catch(Exception e)
                {
                    MessageBox.post(e);
                }
            // Example: three objects with flags [false, false, false] give nCount 3 and turn the
            // mode on; [true, false, false] give 2, which throws unless the operation is
            // RemoteCheckin.
            if(tcComponent.length == nCount)
                checkResult = true;
            if(nCount > 0 && nCount < tcComponent.length)
                if(!operation.equalsIgnoreCase("RemoteCheckin"))
                {
                    m_isMixedCase = false;
                    Registry registry = Registry.getRegistry(com.teamcenter.rac.commands.userpreferences.IEOptionsPanel.class);
                    throw new TCException(registry.getString("tcxmlOperationNotSupported"));
                } else
                {
                    checkResult = true;
                    m_isMixedCase = true;
                }
        }
        m_isTCXMLMode = checkResult;
        return checkResult;
    }

    /**
     * Removes the previous option set's custom keys from refKeyTable, merges the new set's keys
     * and remembers them for the next swap.
     */
    private void updateRefKeyTableWithCustomOptions()
    {
        Set set = m_previousCustomRefKeyTable.keySet();
        for(Iterator i = set.iterator(); i.hasNext(); refKeyTable.remove(i.next()));
        Map customRefKeyTable = m_customOptionsManager.askRefKeyTable();
        refKeyTable.putAll(customRefKeyTable);
        m_previousCustomRefKeyTable.clear();
        m_previousCustomRefKeyTable.putAll(customRefKeyTable);
    }

    private void updateCustomOptionsPortalSessionPrefs()
    {
        Set set = m_previousCustomRefKeyTable.keySet();
        java.util.ArrayList prefKeysToDelete = new ArrayList();
        TCPreferenceService prefService = getPreferenceService();
        Iterator i = set.iterator();
        do
        {
            if(!i.hasNext())
                break;
            String key = (String)i.next();
            String refKey = m_previousCustomRefKeyTable.get(key);
            if(prefService.isInstanceAtLocation(refKey, com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION))
                prefKeysToDelete.add(refKey);
            if(useSessionPrefs)
            {
                String PORTAL_SESSION_PREF = (new StringBuilder("PORTAL_SESSION_")).append(refKey).toString();
                if(prefService.isInstanceAtLocation(PORTAL_SESSION_PREF, com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION))
                    prefKeysToDelete.add(PORTAL_SESSION_PREF);
            }
        } while(true);
        try
        {
            if(prefKeysToDelete.size() > 0)
            {
                com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation locations[] = new com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation[prefKeysToDelete.size()];
                String prefKeys[] = new String[prefKeysToDelete.size()];
                for(int j = 0; j < prefKeysToDelete.size(); j++)
                    locations[j] = com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation.USER_LOCATION;

                prefKeysToDelete.toArray(prefKeys);
                prefService.removePreferenceInstancesAtLocations(locations, prefKeys);
            }
        }
        catch(TCException tce)
        {
            Logger.getLogger(com.teamcenter.rac.commands.userpreferences.IEOptionsPanel.class).error(tce.getLocalizedMessage(), tce);
        }
    }

    public IEOptionsPanelTCXMLOptionsManager getTCXMLOptionsManager()
    {
        return tcxmlOptionsManager;
    }

    /**
     * Single-object form of the constant check: fills the cache for this type when needed and
     * returns its flag, false when unknown or on error, which is shown in a message box.
     */
    public static boolean isObjectObjioSupportConstantDefined(TCComponent tcComponent)
        throws TCException
    {
        boolean result = false;
        Boolean flag = Boolean.valueOf(false);
        String s = null;
        try
        {
            TCComponent tempTCComp[] = new TCComponent[1];
            tempTCComp[0] = tcComponent;
            populateTypeMapCacheForComponents(tempTCComp);
            if(!typeMapCache.isEmpty())
            {
                s = getRequiredTypeName(tcComponent);
                flag = typeMapCache.get(s);
                result = flag != null ? flag.booleanValue() : false;
            }
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
        return result;
    }

    /**
     * Published and remote objects are keyed by their icon key, any other component by its type.
     */
    private static String getRequiredTypeName(TCComponent tcComponent)
        throws TCException
    {
        String typename = null;
        if(tcComponent instanceof TCComponentPublishedObject)
            typename = ((TCComponentPublishedObject)tcComponent).getIconKey();
        else
        if(tcComponent instanceof TCComponentRemoteObject)
            typename = ((TCComponentRemoteObject)tcComponent).getIconKey();
        else
            typename = tcComponent.getType();
        return typename;
    }

    /**
     * Sets result[i] per component from the cache, false where the type's constant isn't true;
     * result must be at least as long as the component array, and stays as passed if the cache is
     * still empty.
     */
    public static void populateFnd0ObjioSupportedTypeConstantValues(TCComponent tcComponent[], boolean result[])
        throws TCException
    {
        Boolean flag = Boolean.valueOf(false);
        String typename = null;
        populateTypeMapCacheForComponents(tcComponent);
        if(!typeMapCache.isEmpty())
        {
            for(int i = 0; i < tcComponent.length; i++)
            {
                typename = getRequiredTypeName(tcComponent[i]);
                flag = typeMapCache.get(typename);
                result[i] = flag != null ? flag.booleanValue() : false;
            }

        }
    }

    // Queries only the type names not yet cached
    private static void populateTypeMapCacheForComponents(TCComponent comps[])
        throws TCException
    {
        // Builds parallel arrays with one type name and the constant name Fnd0OBJIOSuppportedType
        // per uncached component; a type seen twice in one call is queried twice and cached once.
        if(comps == null)
            return;
        java.util.Vector typeNamesToQuery = new Vector();
        java.util.Vector classNamesToQuery = new Vector();
        for(int index = 0; index < comps.length; index++)
        {
            Boolean cachedValue = null;
            String requestedTypeKey = getRequiredTypeName(comps[index]);
            if(!typeMapCache.isEmpty())
                cachedValue = typeMapCache.get(requestedTypeKey);
            if(cachedValue == null)
            {
                typeNamesToQuery.add(requestedTypeKey);
                classNamesToQuery.add("Fnd0OBJIOSuppportedType");
            }
        }

        if(typeNamesToQuery.size() > 0)
        {
            ICoreConstantService coreTypeConstantService = OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.services.ICoreConstantService.class);
            // Values come back in query order, so value j belongs to type name j;
            // Boolean.parseBoolean counts only true in any case as true.
            String constantValues[] = coreTypeConstantService.getTypesConstant((String[])typeNamesToQuery.toArray(new String[typeNamesToQuery.size()]), (String[])classNamesToQuery.toArray(new String[classNamesToQuery.size()]));
            for(int j = 0; j < constantValues.length; j++)
            {
                boolean isAsyncObject = Boolean.parseBoolean(constantValues[j]);
                typeMapCache.put((String)typeNamesToQuery.get(j), isAsyncObject);
            }

        }
    }

    /**
     * Static view of the session flag for callers without a panel instance.
     */
    public static boolean getSessionPrefValue()
    {
        return useSessionPrefs;
    }

    /**
     * The cache starts empty and both mode flags false until checkTcxmlModeEnabled runs.
     */
    static 
    {
        typeMapCache = new HashMap();
        m_isTCXMLMode = false;
        m_isMixedCase = false;
    }

    /**
     * Format codes for the constructor: 3, 7 and 8 count as remote import, 4 remote export, 5
     * checkout, 6 check-in, 0 offline export, and 1 or 2 get the AP203/AP214 restrictions.
     */
    public interface IEFormat
    {
        int TC = 0;
        int AP203 = 1;
        int AP214 = 2;
        int REMOTEIMPORT = 3;
        int REMOTEEXPORT = 4;
        int REMOTECHECKOUT = 5;
        int REMOTECHECKIN = 6;
        int ASSEMBLYSYNC = 7;
        int COMPONENTSYNC = 8;
        int END_OF_LIST = 9;
    }

    /**
     * Inner helper that works on the enclosing panel's controls for XML transfer mode and option
     * sets.
     */
    public class IEOptionsPanelTCXMLOptionsManager
    {
        // Structure options do not apply in the 4GD perspective
        private void disableStructureManagerOptionsFor4GD()
        {
            // Any other perspective returns here and leaves the controls untouched.
            if(!PlatformHelper.getCurrentPerspective().getId().equals("com.teamcenter.rac.cpd.perspectives.CPDPerspective"))
                return;
            incEntireBomBox.setEnabled(false);
            incEntireBomBox.setSelected(false);
            transTopLevelBox.setEnabled(false);
            transTopLevelBox.setSelected(false);
        }

        /**
         * Switches XML transfer mode: the custom tab is usable only when the mode is on and the
         * active option set needs it. Unless mixed, the relation lists are locked while on, the
         * option set panel and combo shown, continue-on-error locked, and with transfer mode
         * disabled the ownership box cleared and locked.
         */
        public void enableTcxmlOptions(boolean enabled, boolean mixedCase)
        {
            tcxmlLowLevelCheckedBox.setSelected(enabled);
            tabbedPane.setEnabledAt(tieTabPos, false);
            if(m_customOptionsManager.ifCustomTabRequires() && enabled)
                tabbedPane.setEnabledAt(tieTabPos, true);
            if(!mixedCase)
            {
                enableComps(relationshipPanel, !enabled);
                tcxmlSessionOptPanel.setVisible(enabled);
                tcxmlOverrideOptSetCheckedBox.setSelected(enabled);
                tcxmlOptionSetComboBox.setVisible(enabled);
                contOnErrBox.setEnabled(!enabled);
                if(disableTcxmlTransferMode)
                {
                    transferOwnerBox.setSelected(false);
                    transferOwnerBox.setEnabled(false);
                }
            }
        }

        // Applies the values of the selected option set to the matching controls
        private void updateMsOptionSet(Map<String, String> optionSetMap)
        {
            // Returns until initialMultisiteControlTable has run, so calls made during
            // construction leave the controls unchanged.
            if(!componentTableInitialized)
                return;
            for(Iterator iterator = optionSetMap.entrySet().iterator(); iterator.hasNext();)
            {
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                // opt_entire_bom is applied first, so setBOMOptions has set the enabled states
                // before individual controls are set; the loop below changes only enabled buttons.
                if(entry.getKey().toString().equals("opt_entire_bom"))
                {
                    String value = entry.getValue().toString();
                    setBOMOptions(value.equalsIgnoreCase("true"));
                    break;
                }
            }

            for(Iterator iterator = optionSetMap.entrySet().iterator(); iterator.hasNext();)
            {
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                String optionName = entry.getKey().toString();
                String optionValue = entry.getValue().toString();
                // opt_rev_select carries the revision rule as its value: a value starting with
                // specificStatusOnly checks that box, selects the status named after
                // specificStatusOnly_ and ends processing of any remaining options. Any other
                // value clears the rule boxes and becomes the name of the control to check; for
                // example latestRevisionOnly checks latestRevBox.
                if(optionName.equals("opt_rev_select"))
                {
                    if(optionValue.startsWith("specificStatusOnly"))
                    {
                        specificRelStatBox.setSelected(true);
                        statusComboBox.setEnabled(true);
                        statusComboBox.setSelectedItem(optionValue.replace("specificStatusOnly_", ""));
                        return;
                    }
                    allRevisionsBox.setSelected(false);
                    latestRevBox.setSelected(false);
                    latestWrkRevBox.setSelected(false);
                    latestWrkAnyRelStatBox.setSelected(false);
                    latestAnyRelStatBox.setSelected(false);
                    specificRelStatBox.setSelected(false);
                    statusComboBox.setEnabled(false);
                    optionName = optionValue;
                    optionValue = "true";
                } else
                if(optionName.equals("opt_pfm_bom"))
                {
                    optionName = optionValue;
                    optionValue = "true";
                }
                // Options with no control are ignored and disabled controls keep their state.
                // Example: opt_all_ds_vers false unchecks the dataset versions box if it is
                // enabled.
                AbstractButton button = (AbstractButton)msComponentTable.get(optionName);
                if(button != null && button.isEnabled())
                    button.setSelected(optionValue.equalsIgnoreCase("true"));
            }

        }
    }

    /**
     * Names of preferences this panel works with, as constants for callers outside the class.
     */
    public interface PrefKey
    {
        String INCLUDE_REL = "TC_relation_export";
        String RELEASE_STATUS = "TC_release_status_type_export";
        String OWNING_USER = "TC_remote_owning_user";
        String OWNING_GROUP = "TC_remote_owning_group";
        String SPECIFIC_STATUS = "TC_item_specific_status_export";
        String TRANSFER = "TC_ownership_export";
        String PREVIEW = "TC_ie_preview";
        String REPORT = "TC_ie_completion_report";
        String CONTINUE = "TC_ie_continue_on_error";
        String HIDDEN_RELATIONTYPE = "TC_relation_export_hidden";
        String BACKGROUND_MODE = "TC_run_ie_in_background";
        String INCLUDE_BOMCHANGES = "TC_bomchange_export";
        String INCLUDE_SUPERCEDURES = "TC_supercedure_export";
        String REQUIRED_ON_EXPORT = "TC_relation_required_on_export";
        String REQUIRED_ON_TRANSFER = "TC_relation_required_on_transfer";
        String IMPORT_EXPORT_ERROR = "TC_ie_error_report";
        String USE_TCXML_TRANSFER_USER_PREF = "TC_use_tcxml_multisite";
        String USE_TCXML_TRANSFER_SITE_PREF = "TC_force_legacy_multisite";
        String USE_TCXML_ISLAND_CICO = "TC_island_cico_scope";
    }
}
