package com.teamcenter.rac.commands.send;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.iesite.IESiteDialog;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEAppearanceGroupLine;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.tcgsactions.common.TcGSWebServiceClient;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.DirectoryChooser;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.cad.StructureManagementService;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;
import com.teamcenter.services.rac.globalmultisite.ImportExportService;
import com.teamcenter.services.rac.globalmultisite._2007_06.ImportExport.GetAvailableTransferOptionSetsInputData;
import com.teamcenter.services.rac.globalmultisite._2007_06.ImportExport.NamesAndValue;
import com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport.CallToRemoteSiteResponse;
import com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport.NamesAndValues;
import com.teamcenter.services.rac.query.SavedQueryService;
import com.teamcenter.services.rac.query._2006_03.SavedQuery;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Acts as its own listener in three roles: ActionListener for the site and option-list buttons,
 * PropertyChangeListener for results posted by the site, option-list and explore dialogs, and
 * operation listener for the queued non-TcGS export.
 */
public class RemoteExportGmsDialog extends AbstractProgressDialog
        implements PropertyChangeListener, ActionListener, InterfaceAIFOperationListener {
    /**
     * Layout constraint for the revision rule row. initPartialExport and addVariantRule add their
     * rows with the same 1.8 row prefix.
     */
    private static final String RIGHT_TOP_PREFERRED_PREFERRED = "1.8.right.top.preferred.preferred";

    private static final String FALSE = "False";

    private static final String GMS_OFFLINE_EXPORT = "GmsOfflineExport";

    /**
     * Cookie key under the GmsOfflineExport group that remembers the last package directory. The
     * browse button and ExportWithoutTcGS write it, and construction reads it once.
     */
    private static final String GMS_OFFLINE_EXPORT_DIR = GMS_OFFLINE_EXPORT + ".DIR";

    private static final String OFFLINE_GMS = "OfflineGMS";

    private static final String DISABLE_INTERNAL_CR = "disableInternalCR";

    private static final String ERROR_TITLE = "error.TITLE";

    private static final String ITEM_ID = "item_id";

    private static final String LEFT_NOBIND_CENTER_TOP = "left.nobind.center.top";

    private static final String OBJS_FOR_OWN_XFER = "objsForOwnXfer";

    private static final String UNBOUND_BIND = "unbound.bind";

    private static final String RIGHT_NOBIND_RIGHT_BOTTOM = "right.nobind.right.bottom";

    /**
     * Logical preference read only when the dialog is offline. A missing value leaves m_useTcGS at
     * true, so offline export goes through TcGS unless the preference says otherwise.
     */
    private static final String OFFLINE_USE_GS_PREF = "GMS_offline_use_TcGS";

    /**
     * Preference holding colon-separated naming tokens for briefcase file names.
     * setOfflineFileName reads PDX_NAMERULE_PREF instead when isPDXExport is set.
     */
    private static final String BCZ_NAMERULE_PREF = "Briefcase_pkg_file_name";

    private static final String PDX_NAMERULE_PREF = "PDX_pkg_file_name";

    protected static final String OPT_NX_DS = "opt_nx_ds";

    /**
     * Option whose true value marks an option set as a configured-BOM export. It filters the
     * option sets offered for sites with dbms bit 128 set, and it drives m_exportBOM.
     */
    private static final String OPT_EXP_CFGBOM = "opt_exp_cfgbom";

    /**
     * Name under which the colon-joined vendor item IDs are sent for PDX export. It is added as a
     * new entry when the option set does not already carry it.
     */
    private static final String OPT_VENDOR_SELECT = "opt_vendor_select";

    protected AIFComponentContext[] aifComponentContext;

    protected InterfaceAIFComponent[] targets;

    protected TCSession session;

    protected Frame parentFrame;

    /**
     * Chooses the export path and the rows shown. True hides the directory and file name rows and
     * uses super.startOperation; false shows them and runs ExportWithoutTcGS. Only offline dialogs
     * ever change it from its initial true.
     */
    private boolean m_useTcGS = true;

    /**
     * Last site array posted by the site dialog. When non-empty, it is passed back as the
     * preselection the next time the site button opens that dialog, even if the list itself
     * rejected that choice.
     */
    private TCComponentSite[] newTargetSites;

    protected JTextArea reasonArea;

    protected boolean isPreviewMode = false;

    protected boolean isAllCompsItemRevs = false;

    /**
     * optionSetNames, optionSetDescriptions and optionSetComps are parallel arrays rebuilt by
     * initializeOptionSets. Entry i matches combo item i, so
     * optionSetComps[optionSetCombo.getSelectedIndex()] is the selected set.
     */
    protected String optionSetNames[];

    protected String optionSetDescriptions[];

    protected TCComponentTransferOptionSet optionSetComps[];

    protected static String currentExportingName = null;

    /**
     * Result of the last preAction call, returned by preActionResult.
     */
    protected boolean preAct = false;

    private static final String OFFLINE_PACKAGE_FILE_EXTENSION_BCZ = "bcz";

    private static final String OFFLINE_PACKAGE_FILE_EXTENSION_PDX = "pdx";

    /**
     * service and publishedImportService come from the same getService call. Site lookups and the
     * export request go through service; option-set lookup goes through getPublishedImportService.
     */
    private ImportExportService service;

    private ImportExportService publishedImportService;

    protected JList listSite;

    protected JComboBox optionSetCombo;

    private String m_exportDirectory;

    private JTextField m_exportDirectoryField;

    private JTextField m_exportFileNameTextField;

    /**
     * Cached editor for the selected option set's values. It is rebuilt when null or when its
     * option name differs from the combo text. It is set back to null when the combo index changes
     * or when the editor reports a false state.
     */
    protected OptionSetOptionsDialog optionSetOptionsDlg = null;

    private JCheckBox immediateCheckBox;

    private JCheckBox progressCheckBox;

    private JCheckBox emailCheckBox;

    private TCPreferenceService prefService;

    private JButton siteButton;

    private JButton optionSetListButton;

    private JButton browseButton;

    private JComboBox m_revisionCombo;

    private JPanel m_msgPanel;

    private JComboBox m_variantCombo;

    /**
     * Recomputed by isUnmanagedSite each time a site becomes the default or the selected target.
     * When m_exportBOM is false, a true value makes preAction refuse the export.
     */
    private boolean m_unmanagedSite = false;

    private JTextField bomLevelTextField;

    private JList vendorList;

    private JButton prefButton = null;

    private boolean isOffline = false;

    private boolean isPDXExport = false;

    /**
     * Site named by the offline cookie or by the GMS_default_gui_options_export preference, found
     * by getDefaultGuiOptions. It seeds the site list and the first ownership-transfer filter. The
     * local variable with the same name in initializeDialog holds a different value.
     */
    private TCComponent defaultSite = null;

    private String defaultOptionSet = null;

    private boolean defaultImmediate = false;

    private boolean defaultProgress = false;

    private boolean defaultEmail = false;

    /**
     * Revision rule name to preselect: the sixth saved GUI option when it is non-blank, otherwise
     * the TC_config_rule_name preference read in initializeDialog.
     */
    private String m_defaultRevisionRule;

    protected RemoteExportGmsOperation m_expOperation;

    /**
     * True when the selected option set's opt_exp_cfgbom value is true. It shows the rule combos,
     * can make the partial-export text read Yes, and adds the revRule, varRule and sync-point
     * entries to the request.
     */
    protected boolean m_exportBOM = false;

    /**
     * When false, hideRevRuleAndVarRuleCombo keeps the revision rule row hidden even for a
     * configured-BOM export.
     */
    private boolean m_listRevisionRules = true;

    private JPanel crevisionPanel;

    private JPanel cvariantPanel;

    /**
     * Starts at -1 so that the first deferred combo event always counts as a change and
     * re-evaluates m_exportBOM.
     */
    protected int preTransferOptionSetIndex = -1;

    private static final String DEFAULT_REV_RULE_PREFERENCE = "TC_config_rule_name";

    /**
     * bomWindow and bom_Window both hold the window given to the BOM constructor. bomWindow feeds
     * the revision and variant rules; bom_Window feeds the selected-line checks and the
     * partial-export input.
     */
    private TCComponentBOMWindow bomWindow = null;

    /**
     * Set when the BOM window's rule text contains the localized modified-rule marker. While it is
     * set, the message panel is shown whenever the revision row is made visible.
     */
    boolean isRunTimeRule = false;

    /**
     * Site query result shared by getDefaultGuiOptions and getDefaultGmsSite, so the server is
     * asked only once. Both use the GMS or the OfflineGMS site type, depending on isOffline.
     */
    private ServiceData m_getSitesResponse;

    private JTable m_ownershipXferTable;

    private JLabel m_partialExp;

    private JPanel m_ownershipXferPanel = null;

    /**
     * Separators used in the objsForOwnXfer value built by createSessionOptions: ';' splits sites,
     * ':' separates a site ID from its objects, and ',' separates object UIDs.
     */
    private static char SITE_SEPERATOR = ';';

    private static char OT_OBJECT_SEPERATOR = ',';

    private static char OT_OBJECT_AND_SITE_SEPERATOR = ':';

    /**
     * Integer preference naming the site ID that filterObjectsforBFOwnershipTransfer treats as the
     * anonymous target.
     */
    private static String ANONYMOUS_SITE_PREFERENCE = "BC_anonymous_site_id";

    private TCComponentBOMWindow bom_Window = null;

    /**
     * OSGi service supplying the objects marked for ownership transfer, keyed by site name. It is
     * looked up only for offline briefcase export, so it stays null otherwise, and the filter
     * method then returns null.
     */
    protected InterfaceBriefcaseMarkObjectsOT m_interfaceObjectsMarkedForOT;

    /**
     * Counts site keys, not objects, in the ownership map last shown in the table. A value above
     * zero passes true as the transfer flag when the option editor opens for an offline briefcase.
     */
    int m_numOfObjectsInView = 0;

    protected JPanel briefcasePanel_directory;

    protected JPanel briefcasePanel_filename;

    /**
     * Passed to the option editor. invokeOptionSetDialog sets it when a marked object for the
     * first site and a target are both collaborative designs.
     */
    private boolean m_isFullCDOtExport = false;

    /**
     * Loaded lazily by getReg. Code that reads m_reg directly depends on getReg having run first,
     * which initializeDialog does in its opening steps.
     */
    private Registry m_reg;

    protected JPanel getM_ownershipXferPanel() {
        return this.m_ownershipXferPanel;
    }

    /**
     * Context-array form. The session is taken later from the first context inside
     * initializeDialog. targets stays null, so setOfflineFileName and initVariantRule do nothing.
     */
    public RemoteExportGmsDialog(Frame parentFrame, AIFComponentContext[] aifComponents, boolean is_offline) {
        super(parentFrame);
        this.parentFrame = parentFrame;
        this.aifComponentContext = aifComponents;
        this.isOffline = is_offline;
        initializeDialog();
    }

    /**
     * Component-array form. The session comes from the first component, so the array must have at
     * least one element; initializeDialog turns each component into a context.
     */
    public RemoteExportGmsDialog(Frame parentFrame, InterfaceAIFComponent[] aifComponents, boolean is_offline,
            boolean isPDXExport) {
        super(parentFrame);
        this.parentFrame = parentFrame;
        this.targets = aifComponents;
        this.session = (TCSession) this.targets[0].getSession();
        this.isOffline = is_offline;
        this.isPDXExport = isPDXExport;
        initializeDialog();
    }

    /**
     * Opens without a parent frame and never as PDX, so the site dialog uses its frameless
     * constructor.
     */
    public RemoteExportGmsDialog(InterfaceAIFComponent[] aifComponents, boolean is_offline) {
        this((Frame) null, aifComponents, is_offline, false);
        this.isOffline = is_offline;
    }

    /**
     * BOM-window form: the single target is the top line's item revision. A failing lookup is
     * reported but construction continues. A null window leaves targets holding one null element.
     */
    public RemoteExportGmsDialog(Frame parentFrame, TCComponentBOMWindow bomWindow, TCSession session,
            boolean is_offline, boolean isPDXExport) {
        super(parentFrame);
        this.parentFrame = parentFrame;
        this.bom_Window = bomWindow;
        try {
            this.targets = new InterfaceAIFComponent[1];
            if (bomWindow != null) {
                this.targets[0] = bomWindow.getTopBOMLine().getItemRevision();
            }
        } catch (TCException e) {
            MessageBox.post(this.parentFrame, e.getError(), getReg().getString("error.TITLE"), 1);
        }
        this.session = session;
        this.isOffline = is_offline;
        this.isPDXExport = isPDXExport;
        this.bomWindow = bomWindow;
        initializeDialog();
    }

    /**
     * Caches the registry for this class on first use, so later lookups reuse it.
     */
    protected Registry getReg() {
        if (this.m_reg == null) {
            this.m_reg = Registry.getRegistry(RemoteExportGmsDialog.class);
        }
        return this.m_reg;
    }

    /**
     * Builds the whole form in a fixed order: session and services, title, saved defaults, reason,
     * sites, option sets, package path, check boxes, rule or PDX rows, the detail button, the
     * selection, the ownership table and partial-export row, then visibility and the final
     * m_exportBOM check. An early return on a missing session, no site, or an option-set failure
     * leaves the dialog partly built.
     */
    private void initializeDialog() {
        UIUtilities.enableSwingDialogForSWTModality(this);
        m_cancelButton.setEnabled(false);
        yesButton.setText(getReg().getString("ok"));
        yesButton.setMnemonic((getReg().getString("ok.MNEMONIC")).charAt(0));
        noButton.setText(getReg().getString("cancel"));
        noButton.setMnemonic((getReg().getString("cancel.MNEMONIC")).charAt(0));
        // The context-array constructor passes no session, so it is taken from the first context.
        // With neither a session nor contexts, nothing beyond the button labels is set up.
        if (session == null && aifComponentContext != null && aifComponentContext.length > 0) {
            session = (TCSession) aifComponentContext[0].getComponent().getSession();
        }
        if (session == null)
            return;
        prefService = session.getPreferenceService();

        if (isOffline) {
            Boolean pVal = prefService.getLogicalValue(OFFLINE_USE_GS_PREF);

            if (pVal != null)
                m_useTcGS = pVal.booleanValue();
        }
        service = ImportExportService.getService(session);
        publishedImportService = ImportExportService.getService(session);
        // Each target becomes a context whose parent is the first target. The rest of the method
        // can then treat both constructor forms through aifComponentContext.
        if (targets != null && targets.length > 0) {
            aifComponentContext = new AIFComponentContext[targets.length];
            for (int i = 0; i < targets.length; i++) {
                aifComponentContext[i] = new AIFComponentContext(targets[0], targets[i], "context");
            }
        }

        // Offline titles depend on both TcGS use and PDX, which gives four variants; online export
        // has a single title.
        if (isOffline) {
            if (m_useTcGS) {
                if (isPDXExport)
                    setTitle(getReg().getString("pdxExport.TITLE"));
                else
                    setTitle(getReg().getString("briefcaseExport.TITLE"));
            } else {
                if (isPDXExport)
                    setTitle(getReg().getString("pdxExportNonGS.TITLE"));
                else
                    setTitle(getReg().getString("briefcaseExportNonGS.TITLE"));
            }
        } else
            setTitle(getReg().getString("remoteExportGms.TITLE"));
        setCommandIcon(getReg().getImageIcon("remoteExport.ICON"));
        setSuccessIcon(getReg().getImageIcon("remoteExport.ICON"));
        setConfirmationText("");
        setDisplaySuccessComponents(true);
        setShowParentFlag(false);
        // Must run before the site list is built, because it fills this.defaultSite, the default
        // option-set name and the check box defaults used below.
        getDefaultGuiOptions();
        JPanel reasonPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        JLabel reasonLabel = new JLabel(getReg().getString("reason"));
        Dimension dim = reasonLabel.getPreferredSize();
        reasonLabel.setPreferredSize(new Dimension(105, dim.height));
        FilterDocument doc = new FilterDocument(240, TCSession.getServerEncodingName(session));
        reasonArea = new JTextArea(doc, "", 3, 30);
        reasonArea.setLineWrap(true);
        reasonArea.setWrapStyleWord(true);
        JScrollPane reasonSpane = new JScrollPane();
        reasonSpane.getViewport().add(reasonArea);
        reasonPanel.add("left.nobind.center.top", reasonLabel);
        reasonPanel.add("unbound.bind", reasonSpane);
        JPanel addPane = getAdditionalInfoPanel();
        addPane.setLayout(new VerticalLayout());
        addPane.add("1.1.right.top.preferred.preferred", reasonPanel);
        // Only checks that at least one site of the required type exists; the list itself is
        // seeded from this.defaultSite, which this local variable shadows. getDefaultGmsSite also
        // sets m_unmanagedSite for the site it picks.
        TCComponent defaultSite = getDefaultGmsSite();
        if (defaultSite == null) {
            MessageBox.post(parentFrame, getReg().getString("errorNoGmsSiteWasFound"), getReg().getString("error.TITLE"),
                    1);
            setShowDialogFlag(false);
            return;
        }
        JPanel sitePanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        JLabel siteLabel = new JLabel(getReg().getString("targetSites"));
        Dimension dim2 = siteLabel.getPreferredSize();
        siteLabel.setPreferredSize(new Dimension(105, dim2.height));
        DefaultListModel model = new DefaultListModel();
        this.listSite = new JList(model);
        listSite.setCellRenderer(new SiteCellRenderer());
        // With no saved default the list starts empty. initializeOptionSets below then leaves the
        // combo empty, and the option buttons end up disabled.
        if (this.defaultSite != null) {
            model.add(0, this.defaultSite);
            m_unmanagedSite = isUnmanagedSite((TCComponentSite) this.defaultSite);
        }
        listSite.setVisibleRowCount(4);
        // Keeps the file name in step with the TargetSite naming token. The listener is attached
        // after the seed site is added, so it cannot fire before m_exportFileNameTextField exists.
        model.addListDataListener(new ListDataListener() {
            public void contentsChanged(ListDataEvent e) {
                setOfflineFileName();
            }

            public void intervalAdded(ListDataEvent e) {
                setOfflineFileName();
            }

            public void intervalRemoved(ListDataEvent e) {
                setOfflineFileName();
            }
        });
        JScrollPane spane = new JScrollPane(listSite);
        siteButton = new JButton(getReg().getImageIcon("site.ICON"));
        siteButton.setToolTipText(getReg().getString("siteSelection.TIP"));
        siteButton.setMnemonic('S');
        siteButton.addActionListener(this);
        siteButton.setFocusPainted(false);
        siteButton.setMargin(new Insets(0, 0, 0, 0));
        sitePanel.add("left.nobind.center.top", siteLabel);
        sitePanel.add("unbound.bind", spane);
        sitePanel.add("right.nobind.right.bottom", siteButton);
        addPane.add("1.2.right.top.preferred.preferred", sitePanel);
        JPanel optionSetPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        JLabel optionSetLabel = new JLabel(getReg().getString("RemExpEntDlg.optionSet"));
        Dimension dim1 = optionSetLabel.getPreferredSize();
        optionSetLabel.setPreferredSize(new Dimension(105, dim1.height));
        optionSetCombo = new JComboBox();
        // A false result or any exception stops construction and hides the dialog.
        try {
            if (!initializeOptionSets()) {
                setShowDialogFlag(false);
                return;
            }
        } catch (Exception e) {
            MessageBox.post(parentFrame, getReg().getString("errorOptionSetInit"), getReg().getString("error.TITLE"),
                    1);
            setShowDialogFlag(false);
            return;
        }
        optionSetListButton = new JButton(getReg().getImageIcon("info.ICON"));
        optionSetListButton.setFocusPainted(false);
        optionSetListButton.setMargin(new Insets(0, 0, 0, 0));
        optionSetListButton.addActionListener(this);
        optionSetListButton.setToolTipText(getReg().getString("optionSetListButton.Tooltip"));
        optionSetPanel.add("left.nobind.center.top", optionSetLabel);
        optionSetPanel.add("unbound.bind", optionSetCombo);
        optionSetPanel.add("right.nobind.right.bottom", optionSetListButton);
        addPane.add("1.3.right.top.preferred.preferred", optionSetPanel);
        // Combo changes are handled later on the event queue by optionSetComboValueChanged. That
        // handler also reacts to the selection changes caused when initializeOptionSets refills
        // the combo after a site change.
        optionSetCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                optionSetComboValueChanged();
            }
        });
        // The last saved directory wins. With none saved, or an empty value, the user's home
        // directory is used.
        this.m_exportDirectory = Utilities.getCookie("GmsOfflineExport", "GmsOfflineExport.DIR", true);
        if (this.m_exportDirectory == null || this.m_exportDirectory.isEmpty()) {
            this.m_exportDirectory = new File(System.getProperty("user.home")).getPath();
        }
        JLabel dirLabel = new JLabel(getReg().getString("nonGSExportDirectory"));
        Dimension dim0 = dirLabel.getPreferredSize();
        dirLabel.setPreferredSize(new Dimension(105, dim0.height));
        m_exportDirectoryField = new JTextField(32);
        m_exportDirectoryField.setText(this.m_exportDirectory);
        DirectoryChooser fileDlg = new DirectoryChooser(this.m_exportDirectory);
        fileDlg.setApproveButtonText(getReg().getString("directoryChooserButton"));
        fileDlg.setDialogTitle(getReg().getString("directoryChooser.TITLE"));
        this.browseButton = new JButton(getReg().getImageIcon("browse.ICON"));
        browseButton.setToolTipText(getReg().getString("directoryChooser.TIP"));
        browseButton.setMargin(new Insets(0, 0, 0, 0));
        browseButton.setMnemonic((getReg().getString("browse.MNEMONIC")).charAt(0));
        // Opens the chooser at whatever path is typed in the field. Cancelling leaves everything
        // unchanged. A choice updates the field and is saved to the cookie at once, before any
        // export runs.
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String path = m_exportDirectoryField.getText();
                fileDlg.setCurrentDirectory(new File(path));
                Frame frame = Utilities.getCurrentFrame();

                File defaultExportDir = fileDlg.showOpenDialog(frame);
                if (defaultExportDir == null)
                    return;
                m_exportDirectory = defaultExportDir.getAbsolutePath();
                m_exportDirectoryField.setText(m_exportDirectory);
                Utilities.setCookie("GmsOfflineExport", true, GMS_OFFLINE_EXPORT_DIR, defaultExportDir.getAbsolutePath());
            }
        });
        briefcasePanel_directory = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        briefcasePanel_directory.add(LEFT_NOBIND_CENTER_TOP, dirLabel);
        briefcasePanel_directory.add(UNBOUND_BIND, m_exportDirectoryField);
        briefcasePanel_directory.add(RIGHT_NOBIND_RIGHT_BOTTOM, browseButton);
        JLabel filenameLabel = new JLabel(getReg().getString("nonGSExportFileName"));
        Dimension dim01 = filenameLabel.getPreferredSize();
        filenameLabel.setPreferredSize(new Dimension(105, dim01.height));
        m_exportFileNameTextField = new JTextField(32);
        // Called only once the text field exists, since it writes the generated name into it.
        setOfflineFileName();
        briefcasePanel_filename = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        briefcasePanel_filename.add(LEFT_NOBIND_CENTER_TOP, filenameLabel);
        briefcasePanel_filename.add(UNBOUND_BIND, m_exportFileNameTextField);
        addPane.add("1.4.right.top.preferred.preferred", briefcasePanel_directory);
        addPane.add("1.4.right.top.preferred.preferred", briefcasePanel_filename);
        JPanel immediatePanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        JLabel immediateLabel = new JLabel(getReg().getString("RemExpEntDlg.immediate"));
        this.immediateCheckBox = new JCheckBox();
        this.immediateCheckBox.setSelected(this.defaultImmediate);
        immediatePanel.add("left.nobind.center.top", this.immediateCheckBox);
        immediatePanel.add("left.nobind.center.top", immediateLabel);
        addPane.add("1.5.right.top.preferred.preferred", immediatePanel);
        JPanel progressPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        JLabel progressLabel = new JLabel(getReg().getString("RemExpEntDlg.progress"));
        this.progressCheckBox = new JCheckBox();
        this.progressCheckBox.setSelected(this.defaultProgress);
        progressPanel.add("left.nobind.center.top", this.progressCheckBox);
        progressPanel.add("left.nobind.center.top", progressLabel);
        addPane.add("1.6.right.top.preferred.preferred", progressPanel);
        JPanel emailPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        JLabel emailLabel = new JLabel(getReg().getString("RemExpEntDlg.email"));
        this.emailCheckBox = new JCheckBox();
        this.emailCheckBox.setSelected(this.defaultEmail);
        emailPanel.add("left.nobind.center.top", this.emailCheckBox);
        emailPanel.add("left.nobind.center.top", emailLabel);
        addPane.add("1.7.right.top.preferred.preferred", emailPanel);
        // Non-PDX rows. The revision rule row exists only when rules could be loaded, and it
        // starts hidden unless m_exportBOM is already true. The variant row follows the same
        // visibility rule.
        if (!isPDXExport) {
            crevisionPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
            JLabel beginDateLabel = new JLabel(this.m_reg.getString("cfgBOMexport.revisionrule"));
            Dimension bdim = beginDateLabel.getPreferredSize();
            beginDateLabel.setPreferredSize(new Dimension(115, bdim.height));
            TCComponentRevisionRule[] rules = getRevisionRules();
            if (rules != null) {
                m_revisionCombo = new JComboBox(rules);
                // For a BOM window, a rule whose text contains the localized modified-rule marker
                // cannot be selected. In that case isRunTimeRule is set and the combo keeps its
                // first rule; otherwise the window's own rule is selected.
                if (this.bomWindow != null) {
                    TCComponentRevisionRule bwRevisionRule;
                    try {
                        bwRevisionRule = this.bomWindow.getRevisionRule();
                        if (bwRevisionRule.toString().contains(
                                session.getTextService().getTextValue("k_revrule_modified_rule")))
                            this.isRunTimeRule = true;
                        else
                            m_revisionCombo.setSelectedItem(bwRevisionRule);
                    } catch (TCException e) {
                        Logger.getLogger(RemoteExportGmsDialog.class).error(e.getLocalizedMessage(), e);
                    }
                } else {
                    // Without a BOM window, the saved GUI rule takes precedence over
                    // TC_config_rule_name. The first rule whose text equals it, ignoring case, is
                    // selected; no match keeps the first rule.
                    if (m_defaultRevisionRule == null)
                        m_defaultRevisionRule = this.prefService
                                .getStringValue(DEFAULT_REV_RULE_PREFERENCE);
                    if (m_defaultRevisionRule != null) {
                        for (int i = 0; i < rules.length; i++) {
                            if (rules[i].toString().equalsIgnoreCase(m_defaultRevisionRule)) {
                                m_revisionCombo.setSelectedItem(rules[i]);
                                break;
                            }
                        }
                    }
                }
                crevisionPanel.add("left.nobind.center.top", beginDateLabel);
                crevisionPanel.add("left.nobind.center.top", m_revisionCombo);
                addPane.add(RIGHT_TOP_PREFERRED_PREFERRED, crevisionPanel);
                // At this point m_exportBOM was set only if initializeOptionSets found a saved
                // default option set. Otherwise it is still false and the row stays hidden.
                if (!m_exportBOM) {
                    m_revisionCombo.setVisible(false);
                    crevisionPanel.setVisible(false);
                }
            }
            initVariantRule();
        } else {
            // PDX shows the revision rule when rules are available, always shows BOM level and
            // vendor filter, and never offers a variant rule.
            JPanel revisionRulePanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
            JLabel revisionRuleLabel = new JLabel(this.m_reg.getString("cfgBOMexport.revisionrule"));
            Dimension rrdim = revisionRuleLabel.getPreferredSize();
            revisionRuleLabel.setPreferredSize(new Dimension(125, rrdim.height));
            TCComponentRevisionRule[] rules = getRevisionRules();
            if (rules != null) {
                m_revisionCombo = new JComboBox(rules);
                revisionRulePanel.add(LEFT_NOBIND_CENTER_TOP, revisionRuleLabel);
                revisionRulePanel.add(LEFT_NOBIND_CENTER_TOP, m_revisionCombo);
                addPane.add(RIGHT_TOP_PREFERRED_PREFERRED, revisionRulePanel);
            }

            JPanel bomLevelPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
            JLabel bomLevelLabel = new JLabel(this.m_reg.getString("pdxexport.bomlevel"));
            // Its text is sent unchecked as the bomLevel value in both export paths.
            this.bomLevelTextField = new JTextField(5);
            bomLevelPanel.add(LEFT_NOBIND_CENTER_TOP, bomLevelLabel);
            bomLevelPanel.add(LEFT_NOBIND_CENTER_TOP, this.bomLevelTextField);
            addPane.add("1.9.right.top.preferred.preferred", bomLevelPanel);

            JPanel vendorFilterPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
            JLabel vendorFilterLabel = new JLabel(this.m_reg.getString("pdxexport.vendorfilter"));
            // A null vendor result, from a missing query or a failed call, still yields an empty
            // multi-select list.
            TCComponent[] vendorComps = getVendorsList();
            this.vendorList = new JList(vendorComps != null ? vendorComps : new TCComponent[0]);
            this.vendorList.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            this.vendorList.setVisibleRowCount(3);
            JScrollPane vendorScroll = new JScrollPane(this.vendorList);
            vendorFilterPanel.add(LEFT_NOBIND_CENTER_TOP, vendorFilterLabel);
            vendorFilterPanel.add(UNBOUND_BIND, vendorScroll);
            addPane.add("1.10.right.top.preferred.preferred", vendorFilterPanel);
        }
        setAdditionalInfoPanel(addPane);
        setConfirmationFlag(true);
        JPanel detailPanel = getDetailPanel();
        detailPanel.setLayout(new HorizontalLayout());
        this.prefButton = new JButton(getReg().getImageIcon("exportSettings.ICON"));
        this.prefButton.setToolTipText(getReg().getString("remoteExportPrefIconToolTip"));
        this.prefButton.setMnemonic('O');
        this.prefButton.setMargin(new Insets(0, 0, 0, 0));
        this.prefButton.setEnabled(true);
        // Opens the option editor on a later event-queue turn, with a wait cursor. The transfer
        // option is preselected only for an offline briefcase export with ownership entries. After
        // the editor closes, m_exportBOM is recomputed from the edited values rather than from the
        // option set's initial values. An editor reporting a false state is dropped.
        this.prefButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        int i = optionSetCombo.getSelectedIndex();
                        boolean isObjectMarkedforOT = false;
                        if (m_numOfObjectsInView > 0 && isOffline && !isPDXExport)
                            isObjectMarkedforOT = true;
                        getOptionSetDialog(i, isObjectMarkedforOT);
                        if (optionSetOptionsDlg.getState()) {
                            optionSetOptionsDlg.setVisible(true);
                            m_exportBOM = isExportBOM(optionSetOptionsDlg);
                            setTextForPartialExp();
                        } else
                            optionSetOptionsDlg = null;
                        setCursor(Cursor.getDefaultCursor());
                    }
                });
            }
        });
        detailPanel.add("right", this.prefButton);
        detailPanel.setVisible(true);
        // isAllCompsItemRevs is true only when every context holds an item revision. A null or
        // empty context array leaves it false.
        if (aifComponentContext != null && aifComponentContext.length > 0) {
            isAllCompsItemRevs = true;
            for (AIFComponentContext context : aifComponentContext)
                if (!(context.getComponent() instanceof TCComponentItemRevision)) {
                    isAllCompsItemRevs = false;
                    break;
                }

            try {
                // In a BOM window, the currently selected lines replace the targets shown in the
                // dialog, each one by its item revision. With no selection, the original contexts
                // are used. Any failure is shown but does not stop construction.
                if (bom_Window != null) {
                    AbstractTCApplication currentApp = (AbstractTCApplication) AIFUtility.getCurrentApplication();
                    TCComponentBOMLine[] lines = currentApp.getSelectedBOMLines();
                    if (lines == null) {
                        setTCComponents(aifComponentContext);
                    } else {
                        AIFComponentContext[] newContext = new AIFComponentContext[lines.length];
                        for (int i = 0; i < lines.length; i++) {
                            newContext[i] = new AIFComponentContext(null, lines[i].getItemRevision(), "context");
                        }
                        setTCComponents(newContext);
                    }
                } else {
                    setTCComponents(aifComponentContext);
                }
            } catch (Exception e) {
                Debug.printStackTrace("gtc", e);
                MessageBox.post(parentFrame, e);
            }
        }
        // Only offline briefcase export shows ownership transfer. The table is added when the
        // service reports objects in view. The partial-export row is added unless the current
        // application has the MPP application id.
        if (isOffline && !isPDXExport) {
            int objectCount = 0;
            m_interfaceObjectsMarkedForOT = OSGIUtil.getService(Activator.getDefault(),
                    InterfaceBriefcaseMarkObjectsOT.class);
            if (m_interfaceObjectsMarkedForOT != null)
                objectCount = m_interfaceObjectsMarkedForOT.getTotalNumberOfObjectsInView();

            if (objectCount > 0)
                populateOTPanel();
            AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
            if (app != null
                    && !app.getApplicationId().equals("com.teamcenter.rac.cme.mpp.MPPApplication"))
                initPartialExport();
        }

        // TcGS export hides the directory and file rows and shows the notification rows and the
        // progress bar; non-TcGS export does the reverse.
        briefcasePanel_directory.setVisible(!m_useTcGS);
        briefcasePanel_filename.setVisible(!m_useTcGS);
        immediatePanel.setVisible(m_useTcGS);
        progressPanel.setVisible(m_useTcGS);
        emailPanel.setVisible(m_useTcGS);
        progressBar.setVisible(m_useTcGS);

        // The option-list and option-editor buttons need a loaded option set. OK stays enabled,
        // and preAction reports any missing choice.
        boolean newState = optionSetCombo.getItemCount() > 0;
        optionSetListButton.setEnabled(newState);
        prefButton.setEnabled(newState);
        this.enableYesButton(true);
        // Runtime-rule notice, added hidden. hideRevRuleAndVarRuleCombo shows it together with the
        // revision row when isRunTimeRule is set.
        m_msgPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        m_msgPanel.setVisible(false);
        JLabel msgLabel = new JLabel(getReg().getString("cnfgBOMExpRevRuleMsg.MSG"));
        m_msgPanel.add("left.nobind.center.top", msgLabel);
        addPane.add("1.1.right.top.preferred.preferred", m_msgPanel);
        // Final evaluation from the selected set's initial values. It also shows or hides the rule
        // rows and resizes the dialog by the change.
        this.m_exportBOM = isExportBOM();
    }

    /**
     * Adds a read-only line saying whether the export will be partial. It reads Yes only when a
     * configured-BOM export runs without the top line among the selected BOM lines.
     */
    protected void initPartialExport() {
        JPanel partialExpPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        JLabel partialExportLabel = new JLabel(this.getReg().getString("partialExportLabel"));
        Dimension dim = partialExportLabel.getPreferredSize();
        partialExpPanel.setPreferredSize(new Dimension(125, dim.height * 2));
        partialExpPanel.add("left.nobind.center.top", partialExportLabel);
        String textMsg = this.m_reg.getString("partilExport.Yes");
        if (this.checkIfTopLineSelected() || !this.m_exportBOM)
            textMsg = this.m_reg.getString("partilExport.No");
        this.m_partialExp = new JLabel(textMsg);
        partialExpPanel.add("left.nobind.center.top", this.m_partialExp);
        JPanel addPane = getAdditionalInfoPanel();
        addPane.add("1.8.right.top.preferred.preferred", partialExpPanel);
    }

    /**
     * Returns true when there is no BOM window, so exports not started from a BOM window never
     * count as partial. With a window, it is true only if some selected line has no parent. No
     * selection or a failed lookup gives false.
     */
    private boolean checkIfTopLineSelected() {
        try {
            if (this.bom_Window != null) {
                AbstractTCApplication currentApp = (AbstractTCApplication) AIFUtility.getCurrentApplication();
                TCComponentBOMLine[] lines = currentApp.getSelectedBOMLines();
                if (lines == null)
                    return false;
                for (int i = 0; i < lines.length; i++) {
                    if (lines[i].parent() == null)
                        return true;
                }
                return false;
            }
            return true;
        } catch (TCException e) {
            Logger.getLogger(RemoteExportGmsDialog.class).error(e.getLocalizedMessage(), e);
        }
        return false;
    }

    /**
     * Reuses the cached editor when its option name matches the combo. A missing or stale editor
     * is rebuilt with the subclass option hooks. A reused editor only has its transfer check box
     * updated, and only when offline.
     */
    protected void getOptionSetDialog(int i, boolean isTransferNeeded) {
        if (this.optionSetOptionsDlg == null)
            invokeOptionSetDialog(this.parentFrame, this.session, this.optionSetComps[i], isOffline, m_unmanagedSite,
                    isTransferNeeded, getAppTransferOptionNamesAndValues(), getAppSessionOptionNamesAndValues());
        else if (!this.optionSetOptionsDlg.getOptionName().equals((String) this.optionSetCombo.getSelectedItem()))
            invokeOptionSetDialog(this.parentFrame, this.session, this.optionSetComps[i], isOffline, m_unmanagedSite,
                    isTransferNeeded, getAppTransferOptionNamesAndValues(), getAppSessionOptionNamesAndValues());
        else if (isOffline)
            optionSetOptionsDlg.selectTransferCheckBox(isTransferNeeded);
    }

    /**
     * Needs at least one listed site, because the ownership filter uses getTargetSites()[0].
     * m_isFullCDOtExport becomes true when a marked object for that site and any target are both
     * of the collaborative design class. The inner break leaves only the current site's list.
     */
    protected void invokeOptionSetDialog(Frame parentFrame, TCSession session, TCComponentTransferOptionSet optionSet,
            boolean isOffline, boolean isUnmanagedSite, boolean isTransferNeeded, Vector appTransferOptNamesAndValues,
            Vector appSessionOptNamesAndValues) {
        TCComponent[] targetSites = this.getTargetSites();
        HashMap<String, Vector<InterfaceAIFComponent>> tableDataMap = filterObjectsforBFOwnershipTransfer(
                (TCComponentSite) targetSites[0]);
        if (tableDataMap != null) {
            boolean isTopLevel = checkFullCDOt();
            for (Map.Entry<String, Vector<InterfaceAIFComponent>> entry : tableDataMap.entrySet()) {
                Vector<InterfaceAIFComponent> interfaceObjectsMarkedForOT = entry.getValue();
                for (InterfaceAIFComponent ia : interfaceObjectsMarkedForOT) {
                    ia.getUid();
                    String objType = ia.getClass().getName();
                    if (objType.equals("com.teamcenter.rac.kernel.TCComponentCpd0CollaborativeDesign") && isTopLevel) {
                        m_isFullCDOtExport = true;
                        break;
                    }
                }
            }

        }
        this.optionSetOptionsDlg = new OptionSetOptionsDialog(parentFrame, session, optionSet, isOffline,
                isUnmanagedSite, isTransferNeeded, appTransferOptNamesAndValues, appSessionOptNamesAndValues,
                m_isFullCDOtExport);
    }

    /**
     * Builds the ownership-transfer table under a title row. With a saved default site, the marked
     * objects are filtered for that site; otherwise the service's full map is shown.
     * m_numOfObjectsInView is set to the number of site entries, and the object column uses
     * OTXferObjColumnRenderer to draw the stored labels.
     */
    protected void populateOTPanel() {
        HashMap<String, Vector<InterfaceAIFComponent>> tableDataMap = null;
        if (defaultSite != null)
            tableDataMap = filterObjectsforBFOwnershipTransfer(defaultSite);
        else
            tableDataMap = m_interfaceObjectsMarkedForOT.getObjectsMarkedforOT();

        if (tableDataMap != null)
            m_numOfObjectsInView = tableDataMap.size();
        JPanel panel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        JLabel bfOwnershipPanelLabel = new JLabel(getReg().getString("ownershipObjectsTable.TITLE"));
        panel.add(LEFT_NOBIND_CENTER_TOP, bfOwnershipPanelLabel);
        panel.setVisible(true);
        JPanel addPane = getAdditionalInfoPanel();
        addPane.add("1.12.right.top.preferred.preferred", panel);
        m_ownershipXferPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        m_ownershipXferPanel.setVisible(true);
        TableCellRenderer otTableCellRenderer = new OTXferObjColumnRenderer();
        m_ownershipXferTable = new JTable(new OwnershipTableModel(tableDataMap));
        TableColumnModel ctm = m_ownershipXferTable.getColumnModel();
        TableColumn tc = null;
        tc = ctm.getColumn(0);
        tc.setPreferredWidth(400);
        tc.setCellRenderer(otTableCellRenderer);
        tc = null;
        tc = ctm.getColumn(1);
        tc.setPreferredWidth(380);
        m_ownershipXferTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_ownershipXferTable.setVisible(true);
        m_ownershipXferTable.setPreferredScrollableViewportSize(new Dimension(200, 35));
        JScrollPane scrollPane = new JScrollPane(m_ownershipXferTable);
        scrollPane.setMinimumSize(new Dimension(0, 0));
        scrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        final JPanel panel2 = new JPanel(new VerticalLayout(4, 4, 4, 4, 4));
        panel2.add(scrollPane, "unbound");
        m_ownershipXferPanel.add(UNBOUND_BIND, panel2);
        addPane.add("1.13.right.top.preferred.preferred", m_ownershipXferPanel);
    }

    /**
     * Variant rules need an item revision, so only a first target of that type gets the row.
     */
    protected void initVariantRule() {
        if (targets != null && targets[0] instanceof TCComponentItemRevision) {
            addVariantRule();
        }
    }

    /**
     * The combo's first entry is null, meaning no rule, and getSelectedVariantRule turns it into
     * an empty string. The row starts hidden unless m_exportBOM is already true.
     */
    protected void addVariantRule() {
        cvariantPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        String label = m_reg.getString("cfgBOMexport.variantrule");
        JLabel beginDateLabel = new JLabel(label);
        Dimension dim = beginDateLabel.getPreferredSize();
        beginDateLabel.setPreferredSize(new Dimension(115, dim.height));
        Vector<TCComponent> rules = getVariantRules(targets[0]);
        m_variantCombo = new JComboBox(rules);
        cvariantPanel.add("left.nobind.center.top", beginDateLabel);
        cvariantPanel.add("left.nobind.center.top", m_variantCombo);
        JPanel addPane = getAdditionalInfoPanel();
        addPane.add("1.8.right.top.preferred.preferred", cvariantPanel);
        if (!this.m_exportBOM) {
            m_variantCombo.setVisible(false);
            cvariantPanel.setVisible(false);
        }
    }

    /**
     * Copies each rule from the structure management service output. A service failure is logged
     * and null is returned, which makes the caller skip the revision rule row.
     */
    protected TCComponentRevisionRule[] getRevisionRules() {
        TCComponentRevisionRule[] revRules = null;
        StructureManagementService smService = StructureManagementService.getService(session);
        try {
            StructureManagement.RevisionRuleInfo[] uls = smService.getRevisionRules().output;
            revRules = new TCComponentRevisionRule[uls.length];
            for (int i = 0; i < uls.length; i++) {
                revRules[i] = uls[i].revRule;
            }

        } catch (ServiceException e1) {
            Logger.getLogger(RemoteExportGmsDialog.class).error(e1.getLocalizedMessage(), e1);
        }
        return revRules;
    }

    /**
     * Builds the variant combo list in order: a leading null, then the stored option sets and
     * variant rules related to the revision, then those related to the BOM window's configurator
     * context when both a window and a context exist. A failure keeps whatever was added before
     * it.
     */
    protected Vector<TCComponent> getVariantRules(InterfaceAIFComponent item) {
        Vector<TCComponent> ruleList = new Vector<TCComponent>();
        ruleList.add(null);
        try {
            addVariantRule((TCComponentItemRevision) item, ruleList);
            if (bomWindow != null) {
                TCComponent context = bomWindow.getTopBOMLine().getConfiguratorContext();
                if (null != context)
                    addVariantRule(context, ruleList);
            }
        } catch (TCException e) {
            Logger.getLogger(RemoteExportGmsDialog.class).error(e.getLocalizedMessage(), e);
        }
        return ruleList;
    }

    /**
     * Adds only related components whose type name is exactly StoredOptionSet or VariantRule, in
     * the order returned.
     */
    private void addVariantRule(TCComponent revision, Vector<TCComponent> ruleList) throws TCException {
        TCComponent[] tcComps = revision.getRelatedComponents();
        if (null != tcComps) {
            for (TCComponent tcComp : tcComps) {
                String type = tcComp.getType();
                if (type.equals("StoredOptionSet") || type.equals("VariantRule"))
                    ruleList.add(tcComp);
            }
        }
    }

    /**
     * Finds the saved query named Item - simple, using the first exact name match, and runs it
     * with Type set to Vendor. Returns null when the query is missing or either call fails.
     */
    private TCComponent[] getVendorsList() {
        SavedQueryService srv = SavedQueryService.getService(session);
        TCComponent[] vendorComps = null;
        try {
            SavedQuery.GetSavedQueriesResponse queriesResponse = srv.getSavedQueries();
            TCComponentQuery query = null;
            for (int i = 0; i < queriesResponse.queries.length; i++) {
                if (queriesResponse.queries[i].name.equals("Item - simple")) {
                    query = queriesResponse.queries[i].query;
                    break;
                }
            }
            if (query != null) {
                String entry[] = { "Type" };
                String values[] = { "Vendor" };
                vendorComps = query.execute(entry, values);
            }
        } catch (TCException e) {
            Logger.getLogger(RemoteExportGmsDialog.class).error(e.getLocalizedMessage(), e);
        } catch (ServiceException e) {
            Logger.getLogger(RemoteExportGmsDialog.class).error(e.getLocalizedMessage(), e);
        }
        return vendorComps;
    }

    /**
     * Returns the reason text as typed; it is sent unchanged with the export request.
     */
    public String getReason() {
        return reasonArea.getText();
    }

    public static String getCurrentExportingName() {
        return currentExportingName;
    }

    public void endExecute() {
        super.endExecute();
    }

    /**
     * Checks run in order and stop at the first failure: an unmanaged site without configured BOM,
     * target types, a listed site, a selected option set, then an option editor matching the
     * combo. The editor is built on demand and abandoned if its state is false. The chosen rule
     * names are then pushed into the editor, and the user must confirm; the confirmation result is
     * also kept in preAct.
     */
    protected boolean preAction() {
        if (!m_exportBOM && m_unmanagedSite) {
            MessageBox.post(this, getReg().getString("UnmanagedExportBlock.TEXT"), getReg().getString("error.TITLE"),
                    4);
            return false;
        }
        if (!validateTargets())
            return false;
        TCComponent[] targetSites = getTargetSites();
        boolean isObjectMarkedforOT = false;
        if (this.m_numOfObjectsInView > 0 && isOffline && !isPDXExport)
            isObjectMarkedforOT = true;

        if (targetSites == null || targetSites.length == 0) {
            MessageBox.post(this, getReg().getString("briefcaseExport.MissingRequiredTargetSite"),
                    getReg().getString("error.TITLE"), 1);
            return false;
        }
        if (optionSetCombo.getSelectedIndex() < 0) {
            MessageBox.post(this, getReg().getString("briefcaseExport.MissingRequiredOptionSet"),
                    getReg().getString("error.TITLE"), 1);
            return false;
        }
        if (optionSetOptionsDlg == null) {
            final int i = optionSetCombo.getSelectedIndex();
            invokeOptionSetDialog(parentFrame, session, optionSetComps[i], isOffline, m_unmanagedSite,
                    isObjectMarkedforOT, getAppTransferOptionNamesAndValues(), getAppSessionOptionNamesAndValues());
            if (!optionSetOptionsDlg.getState()) {
                optionSetOptionsDlg = null;
                return false;
            }
        } else {
            if (isOffline)
                optionSetOptionsDlg.selectTransferCheckBox(isObjectMarkedforOT);
        }
        // The editor may have been built for a different option set name, so it is rebuilt when
        // the names differ.
        if (!optionSetOptionsDlg.getOptionName().equals((String) optionSetCombo.getSelectedItem())) {
            final int i = optionSetCombo.getSelectedIndex();
            invokeOptionSetDialog(parentFrame, session, optionSetComps[i], isOffline, m_unmanagedSite,
                    isObjectMarkedforOT, getAppTransferOptionNamesAndValues(), getAppSessionOptionNamesAndValues());
            if (!optionSetOptionsDlg.getState()) {
                optionSetOptionsDlg = null;
                return false;
            }
        }

        String revRule = getSelectedRevisionRule();
        String VarRule = getSelectedVariantRule();
        optionSetOptionsDlg.setRevisionAndVariantRule(revRule, VarRule);
        preAct = getConfirmationForExport();
        return preAct;
    }

    /**
     * Shows the editor's confirmation panel over the editor's parent frame. Only a return code of
     * 2 counts as confirmation.
     */
    protected boolean getConfirmationForExport() {
        int rc = ConfirmationDialog.post((Frame) optionSetOptionsDlg.getParent(),
                getReg().getString("remoteExportConfirmation.TITLE"), getReg().getString("confirmationMsg"),
                optionSetOptionsDlg.getConfirmationPanel());
        if (rc == 2)
            return true;
        else
            return false;
    }

    /**
     * Only configured-BOM export restricts target types. A rejected target posts one of two
     * messages: a multi-selection message for more than one target to an unmanaged site, otherwise
     * a message naming the Item, ItemRevision and BOMWindow display types.
     */
    protected boolean validateTargets() {
        if (m_exportBOM) {
            if (!validateTargetObjectType()) {
                try {
                    if ((targets.length > 1) && (m_unmanagedSite)) {
                        MessageBox.post(this, getReg().getString("multipleObjectsSelectedforConfiguredExport.ERROR"),
                                getReg().getString("error.TITLE"), 1);
                    } else {
                        TCTypeService tcTypeService = OSGIUtil.getService(com.teamcenter.rac.common.Activator.getDefault(),
                                TCTypeService.class);
                        TCComponentType compType1 = tcTypeService.getTypeComponent("Item");
                        TCComponentType compType2 = tcTypeService.getTypeComponent("ItemRevision");
                        TCComponentType compType3 = tcTypeService.getTypeComponent("BOMWindow");

                        MessageBox.post(
                                (java.awt.Window) this,
                                MessageFormat.format(getReg().getString("wrongObjectForConfiguredExport.TEXT"),
                                        new Object[] { compType1.getDisplayTypeName(),
                                                compType2.getDisplayTypeName(), compType3.getDisplayTypeName() }),
                                getReg().getString("error.TITLE"), 1);
                    }
                } catch (Exception e1) {
                    Debug.printStackTrace("Failed to fetch type names:", e1);
                    MessageBox.post(this, e1);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * True for exactly one item revision, or whenever the first target is an item, regardless of
     * count. Example: two items give true; two item revisions give false.
     */
    protected boolean validateTargetObjectType() {
        boolean result = false;
        if (((targets.length == 1) && (targets[0] instanceof TCComponentItemRevision))
                || (targets[0] instanceof TCComponentItem)) {
            result = true;
        }
        return result;
    }

    public boolean preActionResult() {
        return preAct;
    }

    protected int getChunkNumber() {
        return 99999;
    }

    /**
     * Assembles the export request for one chunk of targets. The option editor's vector holds
     * option names and values at 0 and 1, and operation names and values at 2 and 3. The first
     * pair becomes m_namesAndValues; the second pair, plus fixed flags, becomes
     * m_operationPreconditions. It needs a cached editor and a selected option set, both of which
     * preAction establishes.
     */
    protected void getOperations(TCComponent parent, AIFComponentContext chunkActivities[]) {
        TCComponent[] targetSites = getTargetSites();
        // Ownership transfer allows only one target site. With more, an error is posted and no
        // request is sent.
        if (targetSites.length > 1 && optionSetOptionsDlg.getTransferOwnershipMode().equals("True")) {
            MessageBox.post(this, getReg().getString("errorOneSiteOnRemoteTransfer"),
                    getReg().getString("errorOneSiteOnRemoteTransfer.TITLE"), 1);
            return;
        }

        String reason = getReason();
        TCComponent[] objectsToExport = null;
        objectsToExport = new TCComponent[chunkActivities.length];
        for (int i = 0; i < chunkActivities.length; i++) {
            TCComponent targetObj = (TCComponent) chunkActivities[i].getComponent();
            objectsToExport[i] = targetObj;
        }
        int i = optionSetCombo.getSelectedIndex();
        TCComponentTransferOptionSet optionSet = optionSetComps[i];

        int preconditionsCount = 0;
        Vector result = optionSetOptionsDlg.getAllOptionNamesAndValues();
        String[] preConditionNames = (String[]) result.get(0);
        String[] preConditionValues = (String[]) result.get(1);

        String[] operationNames = (String[]) result.get(2);
        String[] operationValues = (String[]) result.get(3);
        String pkgDatasetName = "pkgDatasetName";
        String revRuleName = "revRule";

        int disableInternalcrIndex = 0;
        int vendorIndex = 0;
        NamesAndValues[] m_namesAndValues;
        // getOptionIndex returns -1 for a missing name, so an index of 0 or more means the option
        // is already listed and just its value is replaced. Extra slots: 2 when both names are
        // missing, 1 when one is missing, 0 when both are present. Example: 6 names with neither
        // present give an array of 8, with disableInternalCR at 6 and opt_vendor_select at 7.
        if (this.isPDXExport) {
            disableInternalcrIndex = getOptionIndex(preConditionNames, DISABLE_INTERNAL_CR);
            vendorIndex = getOptionIndex(preConditionNames, OPT_VENDOR_SELECT);
            if (disableInternalcrIndex < 0 && vendorIndex < 0)
                m_namesAndValues = new NamesAndValues[preConditionNames.length + 2];
            else if (disableInternalcrIndex >= 0 && vendorIndex >= 0)
                m_namesAndValues = new NamesAndValues[preConditionNames.length];
            else
                m_namesAndValues = new NamesAndValues[preConditionNames.length + 1];
        } else
            m_namesAndValues = new NamesAndValues[preConditionNames.length];

        for (int nv = 0; nv < m_namesAndValues.length; nv++) {
            m_namesAndValues[nv] = new NamesAndValues();
        }

        for (int nv = 0; nv < preConditionNames.length; nv++) {
            m_namesAndValues[nv].name = preConditionNames[nv];
            m_namesAndValues[nv].value = preConditionValues[nv];
        }
        // PDX export always sends disableInternalCR as true, and the selected vendors under
        // opt_vendor_select. Each is written at its existing index or in the next free slot after
        // the copied names.
        if (this.isPDXExport) {
            if (disableInternalcrIndex >= 0)
                m_namesAndValues[disableInternalcrIndex].value = "true";
            else {
                m_namesAndValues[preConditionNames.length + 0].name = DISABLE_INTERNAL_CR;
                m_namesAndValues[preConditionNames.length + 0].value = "true";
            }
            String vendorList = getSelectedVendorList();
            if (vendorIndex >= 0)
                m_namesAndValues[vendorIndex].value = vendorList;
            else if (disableInternalcrIndex >= 0) {
                m_namesAndValues[preConditionNames.length + 0].name = OPT_VENDOR_SELECT;
                m_namesAndValues[preConditionNames.length + 0].value = vendorList;
            } else {
                m_namesAndValues[preConditionNames.length + 1].name = OPT_VENDOR_SELECT;
                m_namesAndValues[preConditionNames.length + 1].value = vendorList;
            }
        }
        TCComponent targetSite = null;
        // The first listed site supplies the ownership data and the sync-point ID, even when more
        // sites are listed.
        targetSite = getTargetSites()[0];
        String sessionOptionData = createSessionOptions((TCComponentSite) targetSite);
        // Size tally: operation names, subclass session options and five fixed flags, then two
        // entries for PDX (revRule, bomLevel), or for configured BOM two entries (revRule,
        // varRule) plus an optional partial input, the sync point and an optional objsForOwnXfer.
        // Example: 4 operation names, no subclass options, configured BOM, a partial input and
        // session data give 4 + 5 + 2 + 1 + 1 + 1 = 14 slots.
        preconditionsCount = operationNames.length;
        int diffSessionOptionsLen = 0;
        Vector diffSessionOptNamesAndValues = null;
        diffSessionOptNamesAndValues = getAppSessionOptionNamesAndValues();
        String[] diffSessionOptionNames = null;
        String[] diffSessionOptionValues = null;
        if (diffSessionOptNamesAndValues != null) {
            diffSessionOptionNames = (String[]) diffSessionOptNamesAndValues.get(0);
            diffSessionOptionValues = (String[]) diffSessionOptNamesAndValues.get(1);
            diffSessionOptionsLen = diffSessionOptionNames.length;
            preconditionsCount += diffSessionOptionsLen;
        }
        String nxds = null;
        preconditionsCount = preconditionsCount + 5;
        if (isPDXExport)
            preconditionsCount += 2;
        else if (m_exportBOM) {
            preconditionsCount += 2;
            nxds = getSelectedOccThreadChains();
            if (nxds != null)
                preconditionsCount += 1;
            preconditionsCount += 1;
            if (!sessionOptionData.isEmpty())
                preconditionsCount += 1;
        } else if (!sessionOptionData.isEmpty())
            preconditionsCount += 1;
        NamesAndValues[] m_operationPreconditions = new NamesAndValues[preconditionsCount];
        for (int nv = 0; nv < m_operationPreconditions.length; nv++) {
            m_operationPreconditions[nv] = new NamesAndValues();
        }
        int preConditionsIndex = 0;
        for (int j = 0; j < operationNames.length; j++) {
            m_operationPreconditions[preConditionsIndex].name = operationNames[j];
            m_operationPreconditions[preConditionsIndex++].value = operationValues[j];
        }
        for (int diffSessionOptionIndex = 0; diffSessionOptionIndex < diffSessionOptionsLen; diffSessionOptionIndex++) {
            m_operationPreconditions[preConditionsIndex].name = diffSessionOptionNames[diffSessionOptionIndex];
            m_operationPreconditions[preConditionsIndex++].value = diffSessionOptionValues[diffSessionOptionIndex];
        }
        // The five fixed flags follow in this order: immediate, email, offline, pkgDatasetName and
        // unmanaged. Later code relies on unmanaged being the slot just before preConditionsIndex.
        m_operationPreconditions[preConditionsIndex].name = "immediate";
        m_operationPreconditions[preConditionsIndex++].value = this.immediateCheckBox.isSelected() ? "True" : FALSE;
        m_operationPreconditions[preConditionsIndex].name = "email";
        m_operationPreconditions[preConditionsIndex++].value = this.emailCheckBox.isSelected() ? "True" : FALSE;
        m_operationPreconditions[preConditionsIndex].name = "offline";
        m_operationPreconditions[preConditionsIndex++].value = isOffline ? "True" : FALSE;
        m_operationPreconditions[preConditionsIndex].name = pkgDatasetName;
        String pkgDatasetNameValue = m_exportFileNameTextField.getText();
        // The dataset name is the file field text up to its last dot, so it expects the extension
        // that setOfflineFileName appends. For example, 000123_A.bcz gives 000123_A.
        m_operationPreconditions[preConditionsIndex++].value = pkgDatasetNameValue.substring(0, pkgDatasetNameValue.lastIndexOf('.'));
        m_operationPreconditions[preConditionsIndex].name = "unmanaged";
        m_operationPreconditions[preConditionsIndex++].value = FALSE;
        if (isPDXExport) {
            m_operationPreconditions[preConditionsIndex].name = revRuleName;
            m_operationPreconditions[preConditionsIndex++].value = getSelectedRevisionRule();
            m_operationPreconditions[preConditionsIndex].name = "bomLevel";
            // bomLevel fills the last slot, so the index is not advanced; its text is sent as
            // typed.
            m_operationPreconditions[preConditionsIndex].value = this.bomLevelTextField.getText();
        } else {
            if (m_exportBOM) {
                targetSite = getTargetSites()[0];
                boolean isUnmanagedSite = isUnmanagedSite((TCComponentSite) targetSite);
                // Overwrites the unmanaged flag written just above with the real check against the
                // first target site.
                m_operationPreconditions[preConditionsIndex - 1].value = Boolean.toString(isUnmanagedSite);
                m_operationPreconditions[preConditionsIndex].name = revRuleName;
                m_operationPreconditions[preConditionsIndex++].value = getSelectedRevisionRule();
                m_operationPreconditions[preConditionsIndex].name = "varRule";
                m_operationPreconditions[preConditionsIndex++].value = getSelectedVariantRule();
                if (nxds != null) {
                    m_operationPreconditions[preConditionsIndex].name = "opt_exp_partial_bom_input";
                    m_operationPreconditions[preConditionsIndex++].value = nxds;
                }
                m_operationPreconditions[preConditionsIndex].name = "opt_sync_reference_point";
                // The sync-point value is BRIEFCASE_EXP, a colon and the first target site's ID,
                // for example BRIEFCASE_EXP:101.
                m_operationPreconditions[preConditionsIndex++].value = "BRIEFCASE_EXP"
                        + ":" + ((TCComponentSite) targetSite).getSiteID();
                if (!sessionOptionData.isEmpty()) {
                    m_operationPreconditions[preConditionsIndex].name = "objsForOwnXfer";
                    m_operationPreconditions[preConditionsIndex++].value = sessionOptionData;
                }
            } else {
                if (!sessionOptionData.isEmpty()) {
                    m_operationPreconditions[preConditionsIndex].name = "objsForOwnXfer";
                    m_operationPreconditions[preConditionsIndex++].value = sessionOptionData;
                }
            }
        }

        soaCallToExportToRemoteSites(reason, targetSites, objectsToExport, optionSet, m_namesAndValues,
                m_operationPreconditions);
    }

    /**
     * Sends the request. With the progress box ticked and at least one message ID, the browser
     * monitor opens for the first ID; a failure there is only logged. GUI choices are saved before
     * partial errors are checked. A partial error is shown modally and the dialog is disposed.
     */
    protected void soaCallToExportToRemoteSites(String reason, TCComponent[] targetSites, TCComponent[] objectsToExport,
            TCComponent optionSet, NamesAndValues[] m_namesAndValues,
            NamesAndValues[] m_operationPreconditions) {
        CallToRemoteSiteResponse requestReturned = service.requestExportToRemoteSites(reason, targetSites,
                objectsToExport, optionSet, m_namesAndValues, m_operationPreconditions);
        if (progressCheckBox.isSelected() && requestReturned.msgIDs.length > 0) {
            try {
                TcGSWebServiceClient.getInstance().invokeBrowserMonitoring(requestReturned.msgIDs[0]);
            } catch (Exception e) {
                Debug.printStackTrace("gtc", e);
            }
        }
        preserveGUIOptions();
        try {
            SoaUtil.checkPartialErrors(requestReturned.serviceData);
        } catch (TCException e) {
            MessageBox.displayModalMessageBox(parentFrame, e.getError(), getReg().getString(ERROR_TITLE),
                    1);
            disposeDialog();
        }
    }

    /**
     * Joins the item IDs of the selected vendors with ':', for example V100:V200, skipping any
     * vendor whose ID cannot be read. No selection gives an empty string rather than null.
     */
    private String getSelectedVendorList() {
        Object[] selectedVendors = this.vendorList.getSelectedValues();
        String vendorList = null;
        for (Object vendorComp : selectedVendors) {
            TCComponent comp = (TCComponent) vendorComp;
            try {
                if (vendorList == null)
                    vendorList = comp.getProperty(ITEM_ID);
                else
                    vendorList = vendorList + ":" + comp.getProperty(ITEM_ID);
            } catch (TCException e) {
                Debug.printStackTrace("gtc", e);
            }
        }
        if (vendorList == null)
            vendorList = "";
        return vendorList;
    }

    /**
     * Returns the selected rule's text, or an empty string when no revision combo was built.
     */
    private String getSelectedRevisionRule() {
        String revRuleName = "";
        if (this.m_revisionCombo != null) {
            Object revRuleObj = this.m_revisionCombo.getSelectedItem();
            revRuleName = ((TCComponent) revRuleObj).toString();
        }

        return revRuleName;
    }

    /**
     * Only a visible variant combo counts, so rule text is sent only for configured-BOM export.
     * The leading null entry and non-component items give an empty string.
     */
    private String getSelectedVariantRule() {
        String VarRuleName = "";
        if ((this.m_variantCombo != null) && (this.m_variantCombo.isVisible())) {
            Object VarRuleObj = this.m_variantCombo.getSelectedItem();
            if ((VarRuleObj == null) || (!(VarRuleObj instanceof TCComponent)))
                return VarRuleName;
            VarRuleName = ((TCComponent) VarRuleObj).toString();
        }
        return VarRuleName;
    }

    /**
     * Builds the partial-export input from the selected BOM lines. It returns null when there is
     * no BOM window, when nothing is selected, or when the top line is selected. Each remaining
     * line becomes the top item's UID followed by the occurrence UIDs from the top down, joined by
     * ':', and lines are joined by '|'. Example: top item T and line C under B, with occurrences b
     * and c, give T:b:c; adding line D directly under the top, with occurrence d, gives T:b:c|T:d.
     */
    private String getSelectedOccThreadChains() {
        String child_occs = null;
        try {
            if (this.bom_Window != null) {
                AbstractTCApplication currentApp = (AbstractTCApplication) AIFUtility.getCurrentApplication();
                TCComponentBOMLine[] lines = currentApp.getSelectedBOMLines();
                if (lines == null)
                    return null;

                for (int i = 0; i < lines.length; i++) {
                    boolean isInnerLine = false;

                    TCComponentBOMLine parentLine = lines[i].parent();
                    if (parentLine == null)
                        return null;

                    // drop lines whose ancestor is also selected
                    while (parentLine != null) {
                        for (TCComponentBOMLine line : lines) {
                            if (parentLine == line) {
                                isInnerLine = true;
                                break;
                            }
                        }
                        if (isInnerLine) {
                            lines[i] = null;
                            break;
                        }
                        parentLine = parentLine.parent();
                    }
                }
                String intermediate_nxds = null;
                TCComponentBOMLine topLine = this.bom_Window.getTopBOMLine();
                String topRevControl = this.bom_Window.getTopBOMLine().getItem().getUid();
                for (TCComponentBOMLine line : lines) {
                    TCComponentBOMLine tmpLine = line;
                    String occUID = "";
                    if (line != null) {
                        // Walks upward, prepending each occurrence UID, so the final string reads
                        // from the top down.
                        while (tmpLine != topLine) {
                            TCComponent occuid = tmpLine.getReferenceProperty("bl_occurrence");
                            if (!occUID.isEmpty())
                                occUID = ':' + occUID;
                            occUID = occuid.getUid() + occUID;
                            tmpLine = tmpLine.parent();
                        }
                        intermediate_nxds = topRevControl + ':' + occUID;
                        if (child_occs == null)
                            child_occs = intermediate_nxds;
                        else
                            child_occs += "|" + intermediate_nxds;
                    }
                }
            }
        } catch (TCException e) {
            // A failed lookup is shown modally, and whatever was built so far is returned.
            MessageBox eMsg = new MessageBox(this, e);
            eMsg.setModal(true);
            eMsg.setVisible(true);
        }
        return child_occs;
    }

    public String getOptionName() {
        return (String) optionSetCombo.getSelectedItem();
    }

    /**
     * Copies the list model into a new array in list order. An empty list gives an empty array.
     */
    public TCComponent[] getTargetSites() {
        int listLen = listSite.getModel().getSize();
        TCComponent[] list = new TCComponent[listLen];
        for (int i = 0; i < list.length; i++)
            list[i] = (TCComponent) listSite.getModel().getElementAt(i);

        return list;
    }

    /**
     * Resets every default, then fills them. Offline cookies for the site and the option set win
     * over the GMS_default_gui_options_export preference. That preference's entries are key:value
     * texts in the order preserveGUIOptions writes them: site, option set, immediate, progress,
     * e-mail and an optional revision rule. The site is chosen by name among the queried sites.
     */
    private void getDefaultGuiOptions() {
        this.defaultSite = null;
        this.defaultOptionSet = null;
        this.defaultImmediate = false;
        this.defaultProgress = false;
        this.defaultEmail = false;
        try {
            String site_name = null;
            if (isOffline) {
                site_name = Utilities.getCookie("GmsOfflineExport", "GmsOfflineExport.TargetSite", true);
            }
            if (isOffline) {
                defaultOptionSet = Utilities.getCookie("GmsOfflineExport", "GmsOfflineExport.OptionSet", true);
            }
            prefService = session.getPreferenceService();
            String values[] = prefService.getStringValues("GMS_default_gui_options_export");
            // A non-empty preference is read as if it had at least five entries.
            if (values != null && values.length != 0) {
                if (site_name == null) {
                    // The value is everything after the first colon, so targetSites:SiteB gives
                    // SiteB. A text without a colon is used whole, because indexOf returns -1.
                    int index = values[0].indexOf(':');
                    site_name = values[0].substring(index + 1);
                }
                if (this.defaultOptionSet == null) {
                    int index = values[1].indexOf(':');
                    this.defaultOptionSet = values[1].substring(index + 1);
                }
                int index = values[2].indexOf(':');
                this.defaultImmediate = (Boolean.parseBoolean(values[2].substring(index + 1)));

                index = values[3].indexOf(':');
                this.defaultProgress = (Boolean.parseBoolean(values[3].substring(index + 1)));

                index = values[4].indexOf(':');
                this.defaultEmail = (Boolean.parseBoolean(values[4].substring(index + 1)));

                if (values.length > 5) {
                    index = values[5].indexOf(':');
                    String defaultRevRule = values[5].substring(index + 1);
                    if (defaultRevRule != null && !defaultRevRule.trim().isEmpty())
                        m_defaultRevisionRule = defaultRevRule;
                }
            }
            if (site_name == null) {
                return;
            }
            if (m_getSitesResponse == null) {
                String siteType = isOffline ? OFFLINE_GMS : "GMS";
                m_getSitesResponse = service.getRemoteSites(siteType);
            }
            int numOfObjs = m_getSitesResponse.sizeOfPlainObjects();
            if (numOfObjs <= 0 || site_name == null || site_name.isEmpty())
                return;
            for (int siteIdx = 0; siteIdx < numOfObjs; siteIdx++) {
                int currSiteID = session.getCurrentSite().getSiteID();
                TCComponentSite curSite = (TCComponentSite) m_getSitesResponse.getPlainObject(siteIdx);
                String curSiteName = curSite.getProperty("name");
                int curSiteID = curSite.getSiteID();
                // Skipping the entry whose ID equals the current site's keeps the local site from
                // becoming the default target.
                if (curSiteName.equals(site_name) && curSiteID != currSiteID) {
                    this.defaultSite = m_getSitesResponse.getPlainObject(siteIdx);
                    return;
                }
            }
        } catch (TCException e) {
            Logger.getLogger(RemoteExportGmsDialog.class).error(e.getLocalizedMessage(), e);
        }
        return;
    }

    /**
     * Picks the first queried site, or the one whose name equals GMS_default_site when that is
     * set. The sites' name, site_id and dbms properties are cached in one call before names are
     * read. A TCException is ignored and keeps whichever site was found so far. The chosen site
     * also updates m_unmanagedSite. Returns null when the query returns no sites.
     */
    private TCComponent getDefaultGmsSite() {
        TCComponent gmsSite = null;
        try {
            if (m_getSitesResponse == null) {
                String siteType = isOffline ? OFFLINE_GMS : "GMS";
                m_getSitesResponse = service.getRemoteSites(siteType);
            }
            int numOfSites = m_getSitesResponse.sizeOfPlainObjects();
            if (numOfSites == 0)
                return gmsSite;

            gmsSite = m_getSitesResponse.getPlainObject(0);

            prefService = session.getPreferenceService();
            String designatedSiteName = prefService.getStringValue("GMS_default_site");
            TCComponentSite[] sites = new TCComponentSite[numOfSites];
            for (int siteIdx = 0; siteIdx < sites.length; siteIdx++)
                sites[siteIdx] = (TCComponentSite) m_getSitesResponse.getPlainObject(siteIdx);
            TCComponentType.cachePropertiesSet(sites, new String[] { "name", "site_id", "dbms" });
            if (designatedSiteName == null || designatedSiteName.isEmpty())
                ;
            else {
                for (int siteIdx = 0; siteIdx < numOfSites; siteIdx++) {
                    TCComponentSite curSite = (TCComponentSite) m_getSitesResponse.getPlainObject(siteIdx);
                    String curSiteName = curSite.getProperty("name");
                    if (curSiteName.equals(designatedSiteName)) {
                        gmsSite = m_getSitesResponse.getPlainObject(siteIdx);
                        break;
                    }
                }
            }
        } catch (TCException e) {
        }
        if (gmsSite != null)
            m_unmanagedSite = isUnmanagedSite((TCComponentSite) gmsSite);
        return gmsSite;
    }

    /**
     * Reloads the option sets for the listed sites. An empty list returns true and leaves the
     * combo and arrays untouched. The request is a push export for the session's user, group and
     * role. When the first site has dbms bit 128 set, only sets whose opt_exp_cfgbom initial value
     * is true are kept; otherwise every set is kept, in server order.
     */
    protected boolean initializeOptionSets() throws Exception {
        DefaultListModel model = (DefaultListModel) listSite.getModel();
        int siteListLen = model.getSize();
        if (siteListLen == 0) {
            return true;
        }
        TCComponentSite[] targetSites = new TCComponentSite[siteListLen];
        for (int i = 0; i < targetSites.length; i++)
            targetSites[i] = (TCComponentSite) model.get(i);
        TCComponentUser owningUser = session.getUser();
        TCComponentGroup owningGroup = session.getGroup();
        TCComponentRole owningRole = session.getRole();
        GetAvailableTransferOptionSetsInputData inputData = new GetAvailableTransferOptionSetsInputData();
        inputData.user = owningUser;
        inputData.group = owningGroup;
        inputData.role = owningRole;
        inputData.site = targetSites;
        inputData.isPush = true;
        inputData.isExport = true;
        // A failed lookup returns null, so comps.length throws, and the callers' catch blocks
        // report errorOptionSetInit.
        TCComponentTransferOptionSet[] comps = getOptionSets(inputData);
        int numOptions = comps.length;
        int siteDBMask = targetSites[0].getIntProperty("dbms");
        ArrayList<String> nameList = new ArrayList<String>();
        ArrayList<String> descList = new ArrayList<String>();
        ArrayList<TCComponentTransferOptionSet> optionSetList = new ArrayList<TCComponentTransferOptionSet>();
        for (int i = 0; i < numOptions; i++) {
            if ((siteDBMask & 128) > 0) { // this property has a byte mask of
                                          // 0x80
                TCComponentTransferOptionSet curNode = comps[i];
                String[] realNames = curNode.getRealNames();
                String[] initialValues = curNode.getInitialValues();
                boolean isAP = false;
                for (int optNameIdx = 0; optNameIdx < realNames.length; optNameIdx++) {
                    if (realNames[optNameIdx].equals(OPT_EXP_CFGBOM)) {
                        if (Boolean.parseBoolean(initialValues[optNameIdx])) {
                            isAP = true;
                            break;
                        }
                    }
                }
                if (isAP) {
                    nameList.add(comps[i].getName());
                    descList.add(comps[i].getDescription());
                    optionSetList.add(comps[i]);
                }
            } else {
                nameList.add(comps[i].getName());
                descList.add(comps[i].getDescription());
                optionSetList.add(comps[i]);
            }
        }
        int validOptCount = nameList.size();
        optionSetNames = new String[validOptCount];
        optionSetDescriptions = new String[validOptCount];
        optionSetComps = new TCComponentTransferOptionSet[validOptCount];
        for (int i = 0; i < validOptCount; i++) {
            optionSetNames[i] = nameList.get(i);
            optionSetDescriptions[i] = descList.get(i);
            optionSetComps[i] = optionSetList.get(i);
        }
        // Removing and adding items fires the combo's listener, which re-evaluates the selection
        // on a later turn.
        optionSetCombo.removeAllItems();
        for (String name : optionSetNames)
            optionSetCombo.addItem(name);
        // A saved option-set name is selected by exact match, or index 0 when it is absent;
        // m_exportBOM is re-evaluated only on this branch. With no saved name, the combo keeps
        // whatever selection adding the items produced.
        if (defaultOptionSet == null || defaultOptionSet.isEmpty()) {
            // nothing to select
        } else {
            int itemCount = optionSetCombo.getItemCount();
            int defaultOptSetIdx = 0;
            for (int i = 0; i < itemCount; i++) {
                String name = (String) optionSetCombo.getItemAt(i);
                if (name.equals(defaultOptionSet)) {
                    defaultOptSetIdx = i;
                    break;
                }
            }
            if (itemCount > 0) {
                optionSetCombo.setSelectedIndex(defaultOptSetIdx);
                this.m_exportBOM = isExportBOM();
            }
            return true;
        }
        return true;
    }

    /**
     * Returns null after logging when the service call fails.
     */
    protected TCComponentTransferOptionSet[] getOptionSets(
            GetAvailableTransferOptionSetsInputData inputData) {
        TCComponentTransferOptionSet[] result = null;
        try {
            result = getPublishedImportService()
                    .getAvailableTransferOptionSets(inputData).optionSetObjects;
        } catch (ServiceException e) {
            Logger.getLogger(RemoteExportGmsDialog.class).error(e.getLocalizedMessage(), e);
        }
        return result;
    }

    /**
     * The site button opens the site dialog, preselected with the last posted sites or else the
     * listed ones. It passes the text TRANSFER SITE OWNERSHIP when the cached editor has ownership
     * transfer set to true. PDX always uses the frameless constructor with the extra flag. The
     * list button opens the option-set list, and both dialogs answer through propertyChange.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == siteButton) {
            String str = null;
            try {
                if (optionSetOptionsDlg != null) {
                    if (Boolean.parseBoolean(optionSetOptionsDlg.getTransferOwnershipMode()))
                        str = "TRANSFER SITE OWNERSHIP";
                }
            } catch (Exception e) {
                Debug.printStackTrace("gtc", e);
                MessageBox.post(this, e);
            }
            TCComponent[] selectedSites = null;
            if (newTargetSites != null && newTargetSites.length > 0) {
                selectedSites = newTargetSites;
            } else
                selectedSites = getTargetSites();

            IESiteDialog dialog = null;
            if (parentFrame == null) {
                if (isPDXExport)
                    dialog = new IESiteDialog(session, selectedSites, str, true, isOffline, true);
                else
                    dialog = new IESiteDialog(session, selectedSites, str, true, isOffline);
            } else {
                if (isPDXExport)
                    dialog = new IESiteDialog(session, selectedSites, str, true, isOffline, true);
                else
                    dialog = new IESiteDialog(parentFrame, session, selectedSites, str, true, isOffline);
            }
            dialog.addPropertyChangeListener(this);
            dialog.setVisible(true);
        } else if (event.getSource() == optionSetListButton) {
            OptionSetListDialog dlg = new OptionSetListDialog(parentFrame, optionSetNames, optionSetDescriptions);
            dlg.addPropertyChangeListener(this);
            dlg.setVisible(true);
        }
    }

    /**
     * IESiteSelected replaces the site list, unless more than one site arrives, which posts an
     * error and keeps the old list. An empty choice clears the combo, disables the option buttons
     * and shows every marked object. Otherwise the ownership table is refiltered and the option
     * sets are reloaded, with the buttons re-enabled from the combo count even after a failure.
     * OptionSelection selects the named option set, and ExploreDialogSelectionChanged replaces the
     * dialog's components.
     */
    public void propertyChange(PropertyChangeEvent pcEvent) {
        String eventName = pcEvent.getPropertyName();
        if (eventName.equals("IESiteSelected")) {
            // Stored before the count check, so a rejected multi-site choice still becomes the
            // next preselection.
            newTargetSites = (TCComponentSite[]) pcEvent.getNewValue();
            DefaultListModel model = (DefaultListModel) listSite.getModel();
            if (newTargetSites.length > 1) {
                MessageBox.post(this, getReg().getString("errorMoreThanOneTargetSite"),
                        getReg().getString("error.TITLE"), 1);
                return;
            }
            model.removeAllElements();
            if (newTargetSites.length > 0) {
                m_unmanagedSite = isUnmanagedSite(newTargetSites[0]);
            }
            for (Object site : newTargetSites) {
                if (!model.contains(site)) {
                    model.addElement(site);
                }
            }
            if (model.isEmpty()) {
                optionSetCombo.removeAllItems();
                optionSetListButton.setEnabled(false);
                prefButton.setEnabled(false);
                if (isOffline && !isPDXExport)
                    updateDataInOwnershipTable(m_interfaceObjectsMarkedForOT.getObjectsMarkedforOT());
                return;
            }

            if (isOffline && !isPDXExport) {
                TCComponent atcc = newTargetSites[0];
                HashMap<String, Vector<InterfaceAIFComponent>> tableDataMap = filterObjectsforBFOwnershipTransfer(atcc);
                updateDataInOwnershipTable(tableDataMap);
            }

            try {
                initializeOptionSets();
            } catch (Exception e) {
                MessageBox.post(this, getReg().getString("errorOptionSetInit"), getReg().getString("error.TITLE"),
                        1);
                return;
            } finally {
                boolean newState = optionSetCombo.getItemCount() != 0;
                optionSetListButton.setEnabled(newState);
                prefButton.setEnabled(newState);
            }
        } else {
            if (!eventName.equals("ExploreDialogSelectionChanged")) {
                if (eventName.equals("OptionSelection")) {
                    String selectedOptSet = (String) pcEvent.getNewValue();
                    optionSetCombo.setSelectedItem(selectedOptSet);
                }
                return;
            }
            AIFComponentContext[] aifComponents = null;
            Object newValue = pcEvent.getNewValue();
            if (newValue != null) {
                aifComponents = (AIFComponentContext[]) pcEvent.getNewValue();
                if (aifComponents == null)
                    return;
                setTCComponents(aifComponents, false);
                validate();
                repaint();
            }
        }
    }

    /**
     * Refreshes the table only for an offline dialog that built it. The old cells are cleared and
     * then replaced with rows from the new map, and m_numOfObjectsInView becomes the number of
     * site keys.
     */
    protected void updateDataInOwnershipTable(HashMap<String, Vector<InterfaceAIFComponent>> tableDataMap) {
        if (isOffline && m_ownershipXferPanel != null) {
            m_ownershipXferTable.removeAll();
            OwnershipTableModel tableModel = (OwnershipTableModel) m_ownershipXferTable.getModel();
            tableModel.removeAllRows();
            tableModel.setRowData(tableDataMap);
            tableModel.fireTableDataChanged();
            m_ownershipXferTable.setModel(tableModel);
            m_numOfObjectsInView = tableDataMap.size();
        }
    }

    /**
     * With TcGS, the base class's startOperation takes over. Otherwise the input is checked first,
     * both buttons are disabled, and closing the window is ignored while the export is prepared
     * and run.
     */
    public void startOperation() {
        if (this.m_useTcGS) {
            super.startOperation();
            return;
        }

        if (!validateInput()) {
            return;
        }
        this.yesButton.setEnabled(false);
        this.noButton.setEnabled(false);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        ExportWithoutTcGS();
    }

    /**
     * Checks in order: a listed site, a selected option set, then the package directory and file
     * name.
     */
    private boolean validateInput() {
        TCComponent[] targetSites = getTargetSites();
        if (targetSites == null || targetSites.length == 0) {
            MessageBox.post(this, getReg().getString("briefcaseExport.MissingRequiredTargetSite"),
                    getReg().getString("error.TITLE"), 1);
            return false;
        }

        if (optionSetCombo.getSelectedIndex() < 0) {
            MessageBox.post(this, getReg().getString("briefcaseExport.MissingRequiredOptionSet"),
                    getReg().getString("error.TITLE"), 1);
            return false;
        }
        if (!vaidateDirectory()) {
            return false;
        }

        return true;
    }

    /**
     * The directory text must name an existing directory, and the file name must contain none of
     * the characters that isFileNameValid rejects. A missing extension is added with an
     * information message and validation passes; for example, pkg becomes pkg.bcz or pkg.pdx. Any
     * extension other than the one for the export kind is rejected. The comparison ignores case,
     * because getFileExtension lowercases the extension.
     */
    protected boolean vaidateDirectory() {
        String directory = m_exportDirectoryField.getText().trim();
        File packageDir = new File(directory);
        if (!packageDir.isDirectory()) {
            MessageBox.post(this, getReg().getString("errorInvalidBriefcaseDirectory"), getReg().getString("error.TITLE"),
                    1);
            return false;
        }

        String packagefile = m_exportFileNameTextField.getText().trim();
        File file = new File(directory + File.separator + packagefile);
        if (file.getParent() == null) {
            if (isPDXExport)
                MessageBox.post(this, getReg().getString("errorInvalidBriefcaseFileName"),
                        getReg().getString("error.TITLE"), 1);
            else
                MessageBox.post(this, getReg().getString("errorInvalidPDXFileName"), getReg().getString(ERROR_TITLE),
                        1);
            return false;
        }
        if (!isFileNameValid(packagefile)) {
            MessageBox.post(this, getReg().getString("invalidFileName.MSG"),
                    getReg().getString("error.TITLE"), 1);
            return false;
        }

        String ext = getFileExtension(file);
        if (isPDXExport) {
            if (ext == null) {
                MessageBox.post(this, getReg().getString("pdxExport.MissingFileExtension"),
                        getReg().getString("information.TITLE"), 2);
                packagefile = packagefile + ".";
                packagefile = packagefile + OFFLINE_PACKAGE_FILE_EXTENSION_PDX;
                m_exportFileNameTextField.setText(packagefile);
            } else if (!ext.equals(OFFLINE_PACKAGE_FILE_EXTENSION_PDX)) {
                MessageBox.post(this, getReg().getString("errorInvalidPDXFileName"), getReg().getString("error.TITLE"),
                        1);
                return false;
            }
        } else {
            if (ext == null) {
                MessageBox.post(this, getReg().getString("briefcaseExport.MissingFileExtension"),
                        getReg().getString("information.TITLE"), 2);
                packagefile = packagefile + ".";
                packagefile = packagefile + OFFLINE_PACKAGE_FILE_EXTENSION_BCZ;
                m_exportFileNameTextField.setText(packagefile);
            } else if (!ext.equals(OFFLINE_PACKAGE_FILE_EXTENSION_BCZ)) {
                MessageBox.post(this, getReg().getString("errorInvalidBriefcaseFileName"),
                        getReg().getString(ERROR_TITLE), 1);
                return false;
            }
        }

        return true;
    }

    /**
     * Joins the directory and file name with the platform separator and returns the absolute path
     * used for the overwrite check.
     */
    private String getPackageName(String strPath, String outputFile) {
        File localFile = new File(strPath + File.separator + outputFile);
        return localFile.getAbsolutePath();
    }

    /**
     * Non-TcGS export. preAction runs first, including the confirmation; then an existing package
     * file needs the user's approval to be overwritten. A refusal restores the buttons and the
     * editable fields. From there on, the editable fields stay locked until endOperation or a
     * failure unlocks them.
     */
    private void ExportWithoutTcGS() {
        try {
            if (!preAction()) {
                yesButton.setEnabled(true);
                noButton.setEnabled(true);
                toggleEditiableRemoteExportGMSDialog(true);
                return;
            }
            String packageName = getPackageName(m_exportDirectoryField.getText(), m_exportFileNameTextField.getText());
            File packageFile = new File(packageName);
            if (packageFile.exists()) {
                int result = JOptionPane.showConfirmDialog(this, getReg().getString("OverwriteExistingFile.MESSAGE"),
                        getReg().getString("FileAlreadyExists.TITLE"), JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.NO_OPTION) {
                    yesButton.setEnabled(true);
                    noButton.setEnabled(true);
                    toggleEditiableRemoteExportGMSDialog(true);
                    return;
                }
            }
            toggleEditiableRemoteExportGMSDialog(false);
            String reason = getReason();

            // Any BOM-window context is exported through its top line's item revision; other
            // components are passed through as they are.
            TCComponent bomWin[] = new TCComponent[aifComponentContext.length];
            for (int i = 0; i < aifComponentContext.length; i++) {
                InterfaceAIFComponent bo = aifComponentContext[i].getComponent();
                if (bo instanceof TCComponentBOMWindow) {
                    bomWin[i] = ((TCComponentBOMWindow) bo).getTopBOMLine().getItemRevision();
                } else {
                    bomWin[i] = (TCComponent) bo;
                }
            }

            DefaultListModel model = (DefaultListModel) listSite.getModel();
            TCComponent[] targetSites = new TCComponent[model.getSize()];
            for (int i = 0; i < targetSites.length; i++)
                targetSites[i] = (TCComponent) model.getElementAt(i);

            int i = optionSetCombo.getSelectedIndex();
            TCComponentTransferOptionSet optionSet = optionSetComps[i];
            OptionSetOptionsDialog optionSetOptionsDialog = getOptionSetOptionsDlg();
            if (optionSetOptionsDialog == null) {
                return;
            }

            int preconditionsCount = 0;
            // Here entries 0 and 1 of the editor's vector become the preconditions array. Entries
            // 2 and 3 lead the operation preconditions, followed by the subclass session options.
            Vector result = optionSetOptionsDialog.getAllOptionNamesAndValues();
            String[] operationNames = (String[]) result.get(0);
            String[] operationValues = (String[]) result.get(1);

            NamesAndValue[] preconditions = null;

            int disableInternalcrIndex = 0;
            int vendorIndex = 0;
            if (this.isPDXExport) {
                disableInternalcrIndex = getOptionIndex(operationNames, DISABLE_INTERNAL_CR);
                vendorIndex = getOptionIndex(operationNames, OPT_VENDOR_SELECT);
                // Same extra-slot rule as in getOperations: an index of 0 or more means the option is
                // already present, and each missing one adds a slot after the copied names.
                if (disableInternalcrIndex < 0 && vendorIndex < 0)
                    preconditions = new NamesAndValue[operationNames.length + 2];
                else if (disableInternalcrIndex >= 0 && vendorIndex >= 0)
                    preconditions = new NamesAndValue[operationNames.length];
                else
                    preconditions = new NamesAndValue[operationNames.length + 1];
            } else
                preconditions = new NamesAndValue[operationNames.length];

            for (int nv = 0; nv < preconditions.length; nv++) {
                preconditions[nv] = new NamesAndValue();
            }

            for (int nv = 0; nv < operationNames.length; nv++) {
                preconditions[nv].name = operationNames[nv];
                preconditions[nv].value = operationValues[nv];
            }
            if (this.isPDXExport) {
                if (disableInternalcrIndex >= 0)
                    preconditions[disableInternalcrIndex].value = "true";
                else {
                    preconditions[operationNames.length + 0].name = DISABLE_INTERNAL_CR;
                    preconditions[operationNames.length + 0].value = "true";
                }
                String vendorList = getSelectedVendorList();
                if (vendorIndex >= 0)
                    preconditions[vendorIndex].value = vendorList;
                else if (disableInternalcrIndex >= 0) {
                    preconditions[operationNames.length + 0].name = OPT_VENDOR_SELECT;
                    preconditions[operationNames.length + 0].value = vendorList;
                } else {
                    preconditions[operationNames.length + 1].name = OPT_VENDOR_SELECT;
                    preconditions[operationNames.length + 1].value = vendorList;
                }
            }
            TCComponent targetSite = null;
            // As in getOperations, the first listed site supplies the ownership data and the
            // sync-point ID.
            targetSite = targetSites[0];
            String sessionOptionData = createSessionOptions((TCComponentSite) targetSite);
            Vector diffSessionOptNamesAndValues = null;
            diffSessionOptNamesAndValues = result;

            String[] diffSessionOptionNames = (String[]) diffSessionOptNamesAndValues.get(2);
            String[] diffSessionOptionValues = (String[]) diffSessionOptNamesAndValues.get(3);
            int diffSessionOptionsLen = diffSessionOptionNames.length;
            preconditionsCount = diffSessionOptionsLen;
            String[] sessionOptionNames = null;
            String[] sessionOptionValues = null;
            Vector sessionOptNamesAndValues = this.getAppSessionOptionNamesAndValues();
            int sessionOptionsLen = 0;
            if (sessionOptNamesAndValues != null) {
                sessionOptionNames = (String[]) sessionOptNamesAndValues.get(0);
                sessionOptionValues = (String[]) sessionOptNamesAndValues.get(1);
                sessionOptionsLen = sessionOptionNames.length;
                preconditionsCount += sessionOptionsLen;
            }

            String nxds = null;
            // Size tally for this path: entries 2 and 3, subclass session options and four fixed
            // entries (offline, pkgDatasetName, unmanaged, revRule). Then comes one entry for PDX
            // (bomLevel), or else varRule plus, for configured BOM, an optional partial input and
            // the sync point, plus an optional objsForOwnXfer. Example: 3 operation entries, no
            // subclass options, and a briefcase configured-BOM export with a partial input and no
            // session data give 3 + 4 + 1 + 1 + 1 = 10.
            preconditionsCount = preconditionsCount + 4;
            if (isPDXExport)
                preconditionsCount += 1;
            else {
                preconditionsCount += 1;
                if (this.m_exportBOM) {
                    nxds = getSelectedOccThreadChains();
                    if (nxds != null)
                        preconditionsCount += 1;
                    preconditionsCount += 1;
                }
                if (!sessionOptionData.isEmpty())
                    preconditionsCount += 1;
            }
            NamesAndValue[] m_operationPreconditions = new NamesAndValue[preconditionsCount];
            for (int nv = 0; nv < m_operationPreconditions.length; nv++) {
                m_operationPreconditions[nv] = new NamesAndValue();
            }
            int preConditionsIndex = 0;
            for (int diffSessionOptionIndex = 0; diffSessionOptionIndex < diffSessionOptionsLen; diffSessionOptionIndex++) {
                m_operationPreconditions[preConditionsIndex].name = diffSessionOptionNames[diffSessionOptionIndex];
                m_operationPreconditions[preConditionsIndex++].value = diffSessionOptionValues[diffSessionOptionIndex];
            }
            for (int sessionOptionIndex = 0; sessionOptionIndex < sessionOptionsLen; sessionOptionIndex++) {
                m_operationPreconditions[preConditionsIndex].name = sessionOptionNames[sessionOptionIndex];
                m_operationPreconditions[preConditionsIndex++].value = sessionOptionValues[sessionOptionIndex];
            }
            m_operationPreconditions[preConditionsIndex].name = "offline";
            m_operationPreconditions[preConditionsIndex++].value = "True";
            m_operationPreconditions[preConditionsIndex].name = "pkgDatasetName";
            String pkgDatasetNameValue = m_exportFileNameTextField.getText();
            m_operationPreconditions[preConditionsIndex++].value = pkgDatasetNameValue.substring(0, pkgDatasetNameValue.lastIndexOf('.'));
            m_operationPreconditions[preConditionsIndex].name = "unmanaged";
            // Unlike the TcGS path, offline is always True here, and unmanaged carries the cached
            // m_unmanagedSite.
            m_operationPreconditions[preConditionsIndex++].value = String.valueOf(m_unmanagedSite);
            m_operationPreconditions[preConditionsIndex].name = "revRule";
            m_operationPreconditions[preConditionsIndex++].value = getSelectedRevisionRule();
            if (isPDXExport) {
                m_operationPreconditions[preConditionsIndex].name = "bomLevel";
                m_operationPreconditions[preConditionsIndex].value = this.bomLevelTextField.getText();
            } else {
                m_operationPreconditions[preConditionsIndex].name = "varRule";
                m_operationPreconditions[preConditionsIndex++].value = getSelectedVariantRule();
                if (nxds != null) {
                    m_operationPreconditions[preConditionsIndex].name = "opt_exp_partial_bom_input";
                    m_operationPreconditions[preConditionsIndex++].value = nxds;
                }
                if (m_exportBOM) {
                    m_operationPreconditions[preConditionsIndex].name = "opt_sync_reference_point";
                    m_operationPreconditions[preConditionsIndex++].value = "BRIEFCASE_EXP"
                            + ":" + ((TCComponentSite) targetSite).getSiteID();
                }
                if (!sessionOptionData.isEmpty()) {
                    m_operationPreconditions[preConditionsIndex].name = OBJS_FOR_OWN_XFER;
                    m_operationPreconditions[preConditionsIndex++].value = sessionOptionData;
                }
            }
            // The site, option set and directory are saved as cookies before the operation is
            // queued. getDefaultGuiOptions reads the first two back for offline dialogs.
            if (targetSites.length > 0)
                Utilities.setCookie("GmsOfflineExport", true, "GmsOfflineExport.TargetSite", targetSites[0].toString());
            Utilities.setCookie("GmsOfflineExport", true, "GmsOfflineExport.OptionSet", optionSetCombo.getSelectedItem().toString());
            Utilities.setCookie("GmsOfflineExport", true, GMS_OFFLINE_EXPORT_DIR, m_exportDirectoryField.getText());

            // The queued operation reports back through endOperation, which is why this dialog
            // registers as its listener.
            m_expOperation = createOperation(bomWin, reason, targetSites, optionSet, preconditions,
                    m_operationPreconditions);
            m_expOperation.addOperationListener(this);
            session.queueOperation(m_expOperation);

        } catch (Exception e) {
            // Any failure is shown modally and restores the buttons, the editable fields and
            // normal window closing.
            MessageBox eMsg = new MessageBox(this, e);
            eMsg.setModal(true);
            eMsg.setVisible(true);
            yesButton.setEnabled(true);
            noButton.setEnabled(true);
            toggleEditiableRemoteExportGMSDialog(true);
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        }
        // Saving the GUI options runs after a queued operation or a caught failure, but not after
        // the early returns above.
        preserveGUIOptions();
    }

    /**
     * Enables or disables the user-editable fields together. Disabled reason and site fields take
     * the browse button's background; enabled ones go back to white.
     */
    private void toggleEditiableRemoteExportGMSDialog(Boolean editable) {
        reasonArea.setEnabled(editable);
        listSite.setEnabled(editable);
        siteButton.setEnabled(editable);
        optionSetCombo.setEnabled(editable);
        optionSetListButton.setEnabled(editable);
        browseButton.setEnabled(editable);
        prefButton.setEnabled(editable);
        m_exportDirectoryField.setEnabled(editable);
        m_exportFileNameTextField.setEnabled(editable);
        if (editable) {
            reasonArea.setBackground(Color.white);
            listSite.setBackground(Color.white);
        } else {
            reasonArea.setBackground(browseButton.getBackground());
            listSite.setBackground(browseButton.getBackground());
        }
    }

    /**
     * Subclasses can override this to supply another operation. The package directory and file
     * name are taken from the fields as typed.
     */
    protected RemoteExportGmsOperation createOperation(TCComponent[] objectsToExport, String reason,
            TCComponent[] targetSites, TCComponentTransferOptionSet optionSet, NamesAndValue[] m_namesAndValues,
            NamesAndValue[] m_operationPreconditions) {
        m_expOperation = new RemoteExportGmsOperation(objectsToExport, reason, targetSites, optionSet,
                m_namesAndValues, m_operationPreconditions, m_exportDirectoryField.getText(),
                m_exportFileNameTextField.getText());
        return m_expOperation;
    }

    /**
     * Returns the lowercased text after the last dot, or null when the name has no dot, starts
     * with it or ends with it. Examples: pkg.BCZ gives bcz, while .bcz and pkg. give null.
     */
    private String getFileExtension(File file) {
        String ext = null;
        String s = file.getName();
        int i = s.lastIndexOf('.');
        if (i > 0 && i < s.length() - 1)
            ext = s.substring(i + 1).toLowerCase();
        return ext;
    }

    /**
     * Gets the editor for the current combo entry, building it with the transfer option off when
     * it is missing or stale. The combo must have a selection, which validateInput checked. A
     * false editor state discards the editor and returns null; otherwise m_exportBOM is refreshed
     * from the edited values.
     */
    private OptionSetOptionsDialog getOptionSetOptionsDlg() {
        final int i = optionSetCombo.getSelectedIndex();
        if (optionSetOptionsDlg == null)
            invokeOptionSetDialog(parentFrame, session, optionSetComps[i], isOffline, m_unmanagedSite, false,
                    getAppTransferOptionNamesAndValues(), getAppSessionOptionNamesAndValues());
        else if (!optionSetOptionsDlg.getOptionName().equals((String) optionSetCombo.getSelectedItem()))
            invokeOptionSetDialog(parentFrame, session, optionSetComps[i], isOffline, m_unmanagedSite, false,
                    getAppTransferOptionNamesAndValues(), getAppSessionOptionNamesAndValues());

        if (!optionSetOptionsDlg.getState())
            optionSetOptionsDlg = null;
        else
            this.m_exportBOM = isExportBOM(optionSetOptionsDlg);

        return optionSetOptionsDlg;
    }

    /**
     * Shorter form that builds the editor without the transfer flag or the subclass option
     * vectors.
     */
    protected void invokeOptionSetDialog(Frame parentFrame, TCSession session, TCComponentTransferOptionSet optionSet,
            boolean isOffline, boolean isUnmanagedSite) {
        optionSetOptionsDlg = new OptionSetOptionsDialog(parentFrame, session, optionSet, isOffline, isUnmanagedSite);
    }

    /**
     * Returns -1 for a missing name. Callers treat any index of 0 or above as present.
     */
    protected int getOptionIndex(String[] preConditionNames, String name) {
        for (int nv = 0; nv < preConditionNames.length; nv++)
            if (preConditionNames[nv].equals(name))
                return nv;

        return -1;
    }

    /**
     * Runs when the queued export finishes. The status is reset and the listener removed. A clean
     * run disposes the dialog; an error leaves it open, with buttons, fields and window closing
     * restored so the user can retry.
     */
    public void endOperation() {
        session.setReadyStatus();
        m_expOperation.removeOperationListener(this);
        if (!m_expOperation.getIsErrorOnExportFlag()) {
            disposeDialog();
        } else {
            yesButton.setEnabled(true);
            noButton.setEnabled(true);
            toggleEditiableRemoteExportGMSDialog(true);
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        }
    }

    /**
     * Shows the operation's progress text in the session status.
     */
    public void startOperation(String s) {
        session.setStatus(s);
    }

    /**
     * Reads opt_exp_cfgbom from the selected set's initial values and updates the rule rows to
     * match.
     */
    protected boolean isExportBOM() {
        boolean isConfiguredBOM = evaluateOptionValue(OPT_EXP_CFGBOM);
        hideRevRuleAndVarRuleCombo(isConfiguredBOM);
        return isConfiguredBOM;
    }

    /**
     * Same as isExportBOM, but reads the values currently held by the option editor.
     */
    private boolean isExportBOM(OptionSetOptionsDialog optSetOptDlg) {
        boolean isConfiguredBOM = evaluateOptionValue(optSetOptDlg, OPT_EXP_CFGBOM);
        hideRevRuleAndVarRuleCombo(isConfiguredBOM);
        return isConfiguredBOM;
    }

    /**
     * PDX keeps its rows fixed. The revision row is shown only for configured BOM with
     * m_listRevisionRules set, and is hidden otherwise; the variant row follows configured BOM
     * alone. Each row that changes visibility moves the dialog height by 30 pixels, for example
     * +60 when both rows appear.
     */
    private void hideRevRuleAndVarRuleCombo(boolean isConfiguredBOM) {
        if (isPDXExport)
            return;
        int dwHeight = 0;
        if (this.m_revisionCombo != null) {
            boolean rvIsVisible;
            rvIsVisible = this.crevisionPanel.isVisible();

            if ((this.m_listRevisionRules) && (isConfiguredBOM)) {
                if (!rvIsVisible) {
                    this.crevisionPanel.setVisible(true);
                    this.m_revisionCombo.setVisible(true);
                    if ((isRunTimeRule) && (m_msgPanel != null))
                        m_msgPanel.setVisible(true);
                    dwHeight += 30;
                }
            } else if (rvIsVisible) {
                this.crevisionPanel.setVisible(false);
                this.m_revisionCombo.setVisible(false);
                if (m_msgPanel != null)
                    m_msgPanel.setVisible(false);
                dwHeight -= 30;
            }
        }

        if (this.m_variantCombo != null) {
            boolean vrIsVisible;
            vrIsVisible = this.cvariantPanel.isVisible();

            if (!isConfiguredBOM) {
                if (vrIsVisible) {
                    this.cvariantPanel.setVisible(false);
                    this.m_variantCombo.setVisible(false);
                    dwHeight -= 30;
                }
            } else if (!vrIsVisible) {
                this.cvariantPanel.setVisible(true);
                this.m_variantCombo.setVisible(true);
                dwHeight += 30;
            }
        }
        resizeDialog(dwHeight);
    }

    /**
     * Grows or shrinks the dialog by the given height, capped at three quarters of the screen
     * height. On a 1080-pixel screen, a 790-pixel dialog growing by 60 stops at 810.
     */
    protected void resizeDialog(int dwHeight) {
        if (dwHeight != 0) {
            Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
            Rectangle bounds = getBounds();
            bounds.height += dwHeight;
            if (bounds.height > (int) (0.75D * ss.getHeight()))
                bounds.height = (int) (0.75D * ss.getHeight());
            setBounds(bounds);
            validate();
            repaint();
        }
    }

    /**
     * Saves six key:value entries to GMS_default_gui_options_export, in the order
     * getDefaultGuiOptions reads them back, for example targetSites:SiteB and immediate:False. The
     * rule is saved empty when its combo is hidden, so only configured-BOM exports remember a
     * rule. A failed write is shown modally.
     */
    protected void preserveGUIOptions() {
        try {
            String strings[] = new String[6];
            String site = getTargetSites()[0].toString();
            strings[0] = "targetSites:" + site;

            String optionSet = (String) optionSetCombo.getSelectedItem();
            strings[1] = "optionSet:" + optionSet;

            String immediate = this.immediateCheckBox.isSelected() ? "True" : FALSE;
            strings[2] = "immediate:" + immediate;

            String progressMon = this.progressCheckBox.isSelected() ? "True" : FALSE;
            strings[3] = "progressMon:" + progressMon;

            String email = this.emailCheckBox.isSelected() ? "True" : FALSE;
            strings[4] = "e-mail:" + email;

            String revRuleName = "";
            if (this.m_revisionCombo != null) {
                if (!m_revisionCombo.isVisible()) {
                    revRuleName = "";
                } else
                    revRuleName = getSelectedRevisionRule();
            }
            strings[5] = "revrule:" + revRuleName;

            prefService = session.getPreferenceService();
            prefService.setStringValues("GMS_default_gui_options_export", strings);
        } catch (TCException e) {
            MessageBox eMsg = new MessageBox(this, e);
            eMsg.setModal(true);
            eMsg.setVisible(true);
        }
    }

    /**
     * Rejects a name containing a slash, backslash, colon, asterisk, question mark, double quote,
     * less-than, greater-than, bar, semicolon, space or hash. setOfflineFileName replaces these
     * same characters, and also the ampersand, with underscores.
     */
    private boolean isFileNameValid(String packagefile) {
        boolean isValid = true;
        int index = packagefile.indexOf('/');
        int index1 = packagefile.indexOf('\\');
        int index2 = packagefile.indexOf(':');
        int index3 = packagefile.indexOf('*');
        int index4 = packagefile.indexOf('?');
        int index5 = packagefile.indexOf('"');
        int index6 = packagefile.indexOf('<');
        int index7 = packagefile.indexOf('>');
        int index8 = packagefile.indexOf('|');
        int index9 = packagefile.indexOf(';');
        int index10 = packagefile.indexOf(' ');
        int index11 = packagefile.indexOf('#');
        if ((index >= 0) || (index1 >= 0) || (index2 >= 0) || (index3 >= 0) || (index4 >= 0) || (index5 >= 0)
                || (index6 >= 0) || (index7 >= 0) || (index8 >= 0) || (index9 >= 0) || (index10 >= 0) || (index11 >= 0))
            isValid = false;
        return isValid;
    }

    /**
     * Builds a default package name from the first target and writes it into the file field. BOM
     * lines and appearance group lines use a display property. Other targets follow the
     * naming-rule preference when it is non-blank; otherwise they use the item ID, the revision ID
     * for revisions, and a timestamp, joined by underscores. Unsafe characters then become
     * underscores, and the bcz or pdx extension is appended.
     */
    private void setOfflineFileName() {
        TCComponent targetObj = null;
        if (targets != null)
            targetObj = (TCComponent) targets[0];
        if (targetObj == null)
            return;

        String outputFile = "";
        try {
            Date dt = new Date();

            // The timestamp pattern d-MMM-yyyy-H_m_s avoids colons and uses unpadded day, hour,
            // minute and second fields.
            String dateString = new SimpleDateFormat("d-MMM-yyyy-H_m_s").format(dt);

            if (targetObj instanceof TCComponentBOMLine) {
                // BOM Line
                outputFile = ((TCComponentBOMLine) targetObj).getProperty("bl_rev_object_string");
            } else if (targetObj instanceof TCComponentMEAppearanceGroupLine) {
                // MEAppearanceGroup(MfgAppearanceGroupLine)
                outputFile = ((TCComponentMEAppearanceGroupLine) targetObj).getProperty("me_cl_display_string");
            } else {
                String bczPackageFileNameingRule;
                if (isPDXExport)
                    bczPackageFileNameingRule = prefService.getStringValue(PDX_NAMERULE_PREF);
                else
                    bczPackageFileNameingRule = prefService.getStringValue(BCZ_NAMERULE_PREF);

                if (bczPackageFileNameingRule != null && bczPackageFileNameingRule.trim().length() > 0) {
                    String itemIDs = "";
                    String itemNames = "";
                    String targetSiteName = "";
                    String revID = "";
                    if (targetObj instanceof TCComponentItem) {
                        itemIDs = itemIDs + targetObj.getProperty("item_id");
                        itemNames = itemNames + targetObj.getProperty("object_name");
                    } else if (targetObj instanceof TCComponentItemRevision) {
                        TCComponentItem itemObj = ((TCComponentItemRevision) targetObj).getItem();
                        itemIDs = itemIDs + itemObj.getProperty("item_id");
                        revID = targetObj.getProperty("item_revision_id");
                        itemNames = itemNames + targetObj.getProperty("object_name");
                    } else {
                        itemIDs = itemIDs + targetObj.getProperty("object_string");
                    }
                    TCComponent[] targetSites = this.getTargetSites();
                    if ((targetSites != null) && (targetSites.length > 0))
                        targetSiteName = targetSites[0].getProperty("name");

                    // Each colon-separated token adds its value. ItemId, ItemName, RevId,
                    // TimeStamp, TargetSite, BCZ and PDX are replaced; any other text is copied
                    // literally. An underscore follows every non-blank token except the last.
                    // Example: ItemId:BCZ:TargetSite for item 000123 and site SiteB gives
                    // 000123_BCZ_SiteB, and ItemId::RevId with revision A gives 000123_A.
                    String[] namingRules = bczPackageFileNameingRule.split(":");
                    for (int i = 0; i < namingRules.length; i++) {
                        String curItem = namingRules[i] != null ? namingRules[i] : "";
                        if (curItem.equals("ItemId")) {
                            outputFile += itemIDs;
                        } else if (curItem.equals("ItemName")) {
                            outputFile += itemNames;
                        } else if (curItem.equals("RevId")) {
                            outputFile += revID;
                        } else if (curItem.equals("TimeStamp")) {
                            outputFile += dateString;
                        } else if (curItem.equals("TargetSite")) {
                            outputFile += targetSiteName;
                        } else if (curItem.equals("BCZ")) {
                            outputFile += "BCZ";
                        } else if (curItem.equals("PDX")) {
                            outputFile += "PDX";
                        } else {
                            outputFile += curItem;
                        }
                        if ((curItem.trim().length() > 0) && (i < (namingRules.length - 1))) {
                            outputFile += "_";
                        }
                    }
                } else {
                    // Without a naming rule, the name is 000123 for an item, 000123_A for revision
                    // A, or the object string otherwise, each followed by an underscore and the
                    // timestamp.
                    if (targetObj instanceof TCComponentItem) {
                        outputFile = outputFile + targetObj.getProperty("item_id");
                    } else if (targetObj instanceof TCComponentItemRevision) {
                        TCComponentItem itemObj = ((TCComponentItemRevision) targetObj).getItem();
                        outputFile = outputFile + itemObj.getProperty("item_id") + "_"
                                + targetObj.getProperty("item_revision_id");
                    } else {
                        outputFile = outputFile + targetObj.getProperty("object_string");
                    }

                    outputFile = outputFile + "_";
                    outputFile = outputFile + dateString;

                }
            }
            // Replaces every character that isFileNameValid rejects, plus the ampersand, so the
            // generated name passes validation; for example, My Part:1 becomes My_Part_1.
            outputFile = (outputFile).replace('/', '_').replace('\\', '_').replace(':', '_').replace('*', '_')
                    .replace('?', '_').replace('"', '_').replace('<', '_').replace('>', '_').replace('|', '_')
                    .replace(';', '_').replace(' ', '_').replace('#', '_').replace('&', '_');
            if (isPDXExport)
                outputFile = outputFile + "." + OFFLINE_PACKAGE_FILE_EXTENSION_PDX;
            else
                outputFile = outputFile + "." + OFFLINE_PACKAGE_FILE_EXTENSION_BCZ;
            m_exportFileNameTextField.setText(outputFile);
        } catch (TCException e) {
            Debug.printStackTrace("gtc", e);
            MessageBox.post(parentFrame, e);
        }
    }

    /**
     * Draws each site by its toString text with the site icon. Selected rows use the system
     * highlight colours; others use the window background.
     */
    private class SiteCellRenderer extends JLabel implements ListCellRenderer {
        private Color mDefaultForeground = getForeground();

        private Color mDefaultBackground = SystemColor.window;

        public SiteCellRenderer() {
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            setText(value.toString());
            setIcon(RemoteExportGmsDialog.this.getReg().getImageIcon("site.ICON"));
            if (isSelected) {
                setBackground(SystemColor.textHighlight);
                setForeground(SystemColor.textHighlightText);
            } else {
                setBackground(mDefaultBackground);
                setForeground(mDefaultForeground);
            }
            return this;
        }
    }

    /**
     * True only for an offline dialog and a site whose dbms value has bit 128 set. dbms 129 gives
     * 129 & 128 = 128, so true; dbms 1 gives false. A failed property read is logged and gives
     * false.
     */
    private boolean isUnmanagedSite(TCComponentSite site) {
        boolean result = false;

        try {
            int dbmsMask = Integer.parseInt(site.getProperties(new String[] { "dbms" })[0]);

            if (((dbmsMask & 128) > 0) && (this.isOffline))
                result = true;
        } catch (TCException e) {
            Logger.getLogger(RemoteExportGmsDialog.class).error(e.getLocalizedMessage(), e);
        }
        return result;
    }

    /**
     * Reads the option set's initial values, not values edited in the option dialog. Returns false
     * when the option is missing, no sets are loaded or no combo entry is selected.
     */
    protected boolean evaluateOptionValue(String optionName) {
        boolean isTrue = false;
        if ((optionSetComps != null) && (optionSetComps.length > 0) && (optionSetCombo.getSelectedIndex() >= 0)) {
            int i = optionSetCombo.getSelectedIndex();
            TCComponentTransferOptionSet optionSet = optionSetComps[i];
            String[] realNames = optionSet.getRealNames();
            String[] initialValues = optionSet.getInitialValues();
            for (int optNameIdx = 0; optNameIdx < realNames.length; optNameIdx++) {
                if (realNames[optNameIdx].equals(optionName)) {
                    isTrue = Boolean.valueOf(initialValues[optNameIdx]).booleanValue();
                    break;
                }
            }
        }

        return isTrue;
    }

    /**
     * Looks the option up among the names at index 0 of the editor's vector and parses the
     * matching value at index 1. Boolean.valueOf accepts true in any letter case, and a missing
     * name gives false.
     */
    protected boolean evaluateOptionValue(OptionSetOptionsDialog optSetOptDlg, String optionName) {
        Vector optNamesAndValues = optSetOptDlg.getAllOptionNamesAndValues();
        String[] optionNames = (String[]) optNamesAndValues.get(0);
        String[] optionValues = (String[]) optNamesAndValues.get(1);

        boolean isTrue = false;

        for (int optNameIdx = 0; optNameIdx < optionNames.length; optNameIdx++) {
            if (optionNames[optNameIdx].equals(optionName)) {
                isTrue = Boolean.valueOf(optionValues[optNameIdx]).booleanValue();
                break;
            }
        }

        return isTrue;
    }

    /**
     * Only sets the flag; unlike isExportBOM, it does not show or hide the rule rows.
     */
    protected void setExportBOM(boolean state) {
        this.m_exportBOM = state;
    }

    protected boolean getExportBOM() {
        return this.m_exportBOM;
    }

    /**
     * Takes effect at the next hideRevRuleAndVarRuleCombo call.
     */
    protected void setListRevisionRules(boolean state) {
        this.m_listRevisionRules = state;
    }

    protected boolean getListRevisionRules() {
        return this.m_listRevisionRules;
    }

    protected boolean isExportToUnmanagedSite() {
        return m_unmanagedSite;
    }

    /**
     * Encodes the filtered ownership map as a site ID, ':', then comma-separated object UIDs, with
     * sites split by ';'. Example: site IDs 101 with u1 and u2, and 202 with u3, give
     * 101:u1,u2;202:u3, with site order following HashMap iteration. A null map gives an empty
     * string. A name that getSiteID cannot match is written as null by StringBuffer.
     */
    private String createSessionOptions(TCComponentSite target_site) {
        HashMap<String, Vector<InterfaceAIFComponent>> m_finalHm = filterObjectsforBFOwnershipTransfer(target_site);
        StringBuffer table = new StringBuffer();

        if (m_finalHm != null) {
            Iterator<Map.Entry<String, Vector<InterfaceAIFComponent>>> mapIterator = m_finalHm.entrySet().iterator();
            boolean isSelectionTranferred = false;
            while (mapIterator.hasNext()) {
                Map.Entry<String, Vector<InterfaceAIFComponent>> mapElem = mapIterator
                        .next();
                String site_name = mapElem.getKey();
                String site_ID = getSiteID(site_name);

                StringBuffer tableRow = new StringBuffer();
                tableRow.append(site_ID);
                tableRow.append(OT_OBJECT_AND_SITE_SEPERATOR);
                StringBuffer objList = new StringBuffer();
                Vector<InterfaceAIFComponent> currVec = mapElem.getValue();
                for (int listItr = 0; listItr < currVec.size(); listItr++) {
                    String objUid = currVec.get(listItr).getUid();
                    if (listItr != 0)
                        objList.append(OT_OBJECT_SEPERATOR);
                    objList.append(objUid);
                }
                tableRow.append(objList);
                if (tableRow.length() > 0) {
                    if (isSelectionTranferred)
                        table.append(SITE_SEPERATOR);
                    isSelectionTranferred = true;

                    table.append(tableRow);
                }
            }
        }
        return table.toString();
    }

    /**
     * True when any target's runtime class name is the collaborative design kernel class. No
     * targets gives false.
     */
    private boolean checkFullCDOt() {
        if (this.targets != null && this.targets.length > 0) {
            for (InterfaceAIFComponent ia : this.targets) {
                String objType = ia.getClass().getName();
                if (objType.equals("com.teamcenter.rac.kernel.TCComponentCpd0CollaborativeDesign"))
                    return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Picks, for one target site, the marked objects to transfer. Returns null without a site or
     * without the marking service. For a normal target, only entries whose key is empty or equals
     * the site's text are kept, all filed under that text. For the anonymous target, only entries
     * marked for other named sites are kept. Example: the map {'': [a], SiteC: [c]} with target
     * SiteB gives {SiteB: [a]}; if SiteB is the anonymous site, it gives {SiteC: [c]}.
     */
    private HashMap<String, Vector<InterfaceAIFComponent>> filterObjectsforBFOwnershipTransfer(
            TCComponent atcc) {
        if (atcc == null)
            return null;
        if (m_interfaceObjectsMarkedForOT == null) {
            return null;
        }

        TCComponentSite targetSite = (TCComponentSite) atcc;
        if (prefService == null)
            prefService = session.getPreferenceService();

        // A null preference means no target is treated as anonymous.
        Integer anonymousTargetSiteID = prefService.getIntegerValue(ANONYMOUS_SITE_PREFERENCE);
        // Target site information
        int tSiteID = targetSite.getSiteID();
        String site_name = targetSite.toString();

        boolean isAnonymousSite = false;

        HashMap<String, Vector<InterfaceAIFComponent>> hashMap = m_interfaceObjectsMarkedForOT
                .getObjectsMarkedforOT();
        HashMap<String, Vector<InterfaceAIFComponent>> m_finalHm = new HashMap<String, Vector<InterfaceAIFComponent>>();

        if (anonymousTargetSiteID != null) {
            if (anonymousTargetSiteID.intValue() == tSiteID)
                isAnonymousSite = true;
        }
        if (hashMap != null) {
            Iterator<Map.Entry<String, Vector<InterfaceAIFComponent>>> iterator = hashMap.entrySet().iterator();

            while (iterator.hasNext()) {
                String temp_site_name = null;

                Map.Entry<String, Vector<InterfaceAIFComponent>> mapElem = iterator
                        .next();
                String m_site_name = mapElem.getKey();

                if (m_site_name.isEmpty()) {
                    // Objects without a site name belong to the selected target,
                    // unless the target is the anonymous site
                    if (isAnonymousSite)
                        continue;
                    temp_site_name = site_name;
                } else if (isAnonymousSite) {
                    // The target is the anonymous site: keep objects marked for
                    // other sites
                    if (site_name.compareTo(m_site_name) != 0)
                        temp_site_name = m_site_name;
                } else if (site_name != null && site_name.compareTo(m_site_name) == 0) {
                    temp_site_name = m_site_name;
                }
                // add this to the table model currently 1 site 1 set of obj
                if (temp_site_name != null && !temp_site_name.isEmpty()) {
                    m_finalHm.put(temp_site_name, mapElem.getValue());
                }
            }
            return m_finalHm;
        }
        return m_finalHm;
    }

    // Hook for subclasses; none by default
    protected Vector getAppSessionOptionNamesAndValues() {
        return null;
    }

    // Hook for subclasses; none by default
    protected Vector getAppTransferOptionNamesAndValues() {
        return null;
    }

    /**
     * Keeps the subclass session options whose names are not already among the given operation
     * names, returning names and values as object arrays at indices 0 and 1. Example: session
     * options a and b with operation names {b} give [[a], [value of a]]. Returns null when the
     * hook gives none or every name is already present.
     */
    protected Vector getAppDiffSessionOptions(String[] ins_operationNames) {
        Vector operationNamesAndValues = null;
        Vector sessionOptionNamesAndValues = this.getAppSessionOptionNamesAndValues();

        if (sessionOptionNamesAndValues != null) {
            String[] sessionOptionNames = (String[]) sessionOptionNamesAndValues.get(0);
            String[] sessionOptionValues = (String[]) sessionOptionNamesAndValues.get(1);
            ArrayList nameList = new ArrayList();
            ArrayList valueList = new ArrayList();

            for (int i = 0; i < sessionOptionNames.length; i++) {
                boolean isDifferent = true;
                for (int j = 0; j < ins_operationNames.length; j++) {
                    if (sessionOptionNames[i].equals(ins_operationNames[j]))
                        isDifferent = false;
                }
                if (isDifferent) {
                    nameList.add(sessionOptionNames[i]);
                    valueList.add(sessionOptionValues[i]);
                }
            }
            // return only the options not already among the operation names
            if (!nameList.isEmpty()) {
                operationNamesAndValues = new Vector();
                operationNamesAndValues.add(nameList.toArray());
                operationNamesAndValues.add(valueList.toArray());
            }
            return operationNamesAndValues;
        }
        return operationNamesAndValues;
    }

    /**
     * Queries the offline sites afresh and returns the names that isUnmanagedSite accepts. Since
     * that check also needs isOffline, an online dialog always gets an empty list. A name that
     * cannot be read is logged and skipped.
     */
    protected Vector<String> getListOfUnManagedSites() {
        ServiceData response = service.getRemoteSites(OFFLINE_GMS);
        int numOfObjs = response.sizeOfPlainObjects();
        Vector<String> unmanagedSiteList = new Vector<String>();
        for (int siteIdx = 0; siteIdx < numOfObjs; siteIdx++) {
            TCComponentSite curSite = (TCComponentSite) response.getPlainObject(siteIdx);
            if (Boolean.valueOf(isUnmanagedSite(curSite)))
                try {

                    unmanagedSiteList.add(curSite.getProperty("name"));
                } catch (TCException e) {
                    Logger.getLogger(RemoteExportGmsDialog.class).error(e.getLocalizedMessage(), e);
                }
        }
        return unmanagedSiteList;
    }

    /**
     * Runs on a later event-queue turn, so it sees the selection after the current event finishes.
     * Only a changed index discards the cached editor and re-evaluates m_exportBOM and the
     * partial-export text; the index is remembered either way.
     */
    protected void optionSetComboValueChanged() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int index = optionSetCombo.getSelectedIndex();
                if (index != preTransferOptionSetIndex) {
                    optionSetOptionsDlg = null;
                    m_exportBOM = isExportBOM();
                    setTextForPartialExp();
                }
                preTransferOptionSetIndex = index;
            }
        });
    }

    /**
     * Shows Yes only for a configured-BOM export without the top BOM line selected. Nothing
     * happens when the partial-export row was never built.
     */
    private void setTextForPartialExp() {
        boolean topLineSelected = checkIfTopLineSelected();
        if (this.m_partialExp != null) {
            if (this.m_exportBOM && !topLineSelected)
                this.m_partialExp.setText(this.m_reg.getString("partilExport.Yes"));
            else
                this.m_partialExp.setText(this.m_reg.getString("partilExport.No"));
        }
    }

    protected ImportExportService getService() {
        return service;
    }

    protected String getM_exportFileNameTextFieldText() {
        return m_exportFileNameTextField.getText();
    }

    protected String getM_exportDirectoryFieldText() {
        return m_exportDirectoryField.getText();
    }

    protected JCheckBox getProgressCheckBox() {
        return progressCheckBox;
    }

    protected TCPreferenceService getPrefService() {
        return prefService;
    }

    protected ImportExportService getPublishedImportService() {
        return publishedImportService;
    }

    protected boolean isOffline() {
        return isOffline;
    }

    protected boolean isM_unmanagedSite() {
        return m_unmanagedSite;
    }

    /**
     * Looks up the site ID text for a site name, querying the offline sites afresh on each call,
     * and returns null when no name matches. createSessionOptions calls it once per map entry.
     */
    private String getSiteID(String name) {
        String siteID = null;
        ServiceData response = service.getRemoteSites(OFFLINE_GMS);
        int numOfObjs = response.sizeOfPlainObjects();
        for (int siteIdx = 0; siteIdx < numOfObjs; siteIdx++) {
            TCComponentSite curSite = (TCComponentSite) response.getPlainObject(siteIdx);
            try {
                if (name.equals(curSite.getProperty("name"))) {
                    siteID = curSite.getProperty("site_id");
                    break;
                }
            } catch (TCException e) {
                Logger.getLogger(RemoteExportGmsDialog.class).error(e.getLocalizedMessage(), e);
            }
        }
        return siteID;
    }

    /**
     * Flattens the site-to-objects map into one row per object. Column 0 holds a JLabel with the
     * object's text and type icon, and column 1 holds the site name; OTXferObjColumnRenderer reads
     * the labels back.
     */
    @SuppressWarnings("serial")
    public class OwnershipTableModel extends AbstractTableModel {
        private String[] columnNames = { "Object", "Target site name" };

        private Object[][] data;
        Registry appReg = Registry.getRegistry(this);

        /**
         * Sizes the array from the total object count; for example, {SiteB: [a, b], SiteC: [c]}
         * gives three rows. It then fills the rows site by site, in map iteration order. The icon
         * key is the type name plus .ICON, falling back to Item.ICON.
         */
        public void setRowData(HashMap<String, Vector<InterfaceAIFComponent>> hashMap) {
            int count = 0;
            for (Vector<InterfaceAIFComponent> vec : hashMap.values()) {
                count += vec.size();
            }
            // new table model's data array is of size objects*columnnames.length
            data = new Object[count][columnNames.length];
            int rowIndex = 0;
            Iterator<Map.Entry<String, Vector<InterfaceAIFComponent>>> iterator = hashMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Vector<InterfaceAIFComponent>> mapElem = iterator
                        .next();
                String site_name = mapElem.getKey();
                Vector<InterfaceAIFComponent> objList = mapElem.getValue();
                for (int j = 0; j < objList.size(); j++) {
                    TCComponent tcComp = (TCComponent) objList.get(j);
                    String type = tcComp.getType();
                    // get the icon with the key of - type name + ".ICON"(ex: Item.ICON)
                    String key = new StringBuilder(String.valueOf(type)).append(".").append("ICON").toString();
                    ImageIcon icon = appReg.getImageIcon(key);
                    if (icon == null) {
                        // load the default item icon
                        icon = appReg.getImageIcon("Item.ICON");
                    }
                    data[rowIndex][0] = new JLabel(tcComp.toString(), icon, JLabel.LEFT);
                    data[rowIndex][1] = site_name;
                    rowIndex++;
                }
            }
        }

        public OwnershipTableModel(HashMap<String, Vector<InterfaceAIFComponent>> hashMap) {
            setRowData(hashMap);
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        /**
         * Takes the column's class from the value in row 0.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            if (data != null && data.length > 0) {
                return data.length;
            } else
                return 0;
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        public void setValueAt(Object value, int row, int col) {
            data[row][col] = value;
            fireTableCellUpdated(row, col);
        }

        /**
         * Overwrites every cell with 0 and fires an update for each cell. The row count stays the
         * same until setRowData replaces the array, as updateDataInOwnershipTable does next.
         */
        public void removeAllRows() {
            for (int row = 0; row < data.length; row++)
                for (int col = 0; col < data[row].length; col++) {
                    data[row][col] = 0;
                    fireTableCellUpdated(row, col);
                }
        }
    }

    /**
     * Renders the object column, whose values are the JLabels built by OwnershipTableModel, by
     * copying their icon and text. Selected cells use the table's selection background with white
     * text.
     */
    private static class OTXferObjColumnRenderer extends DefaultTableCellRenderer {
        public OTXferObjColumnRenderer() {
            setHorizontalAlignment(JLabel.LEFT);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            JLabel v = (JLabel) value;
            setIcon(v.getIcon());
            setText(v.getText());
            if (table.isCellSelected(row, column)) {
                setBackground(table.getSelectionBackground());
                setForeground(Color.white);
            } else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }
            return this;
        }
    }

}
