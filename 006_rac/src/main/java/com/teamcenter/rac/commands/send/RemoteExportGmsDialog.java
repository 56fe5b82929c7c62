/*
 * Builds and runs a modal dialog that exports the chosen objects, either to a remote site or into
 * an offline package file (briefcase or PDX). Construction runs initializeDialog, which restores
 * saved defaults from preferences and cookies, fetches the remote sites once into a shared cache,
 * and loads the option sets offered for the listed site. It then builds panels whose visibility
 * depends on the offline, PDX and m_useTcGS flags. On OK, the m_useTcGS path goes to the base
 * class; the other path validates the file name, runs preAction and ExportWithoutTcGS, and queues
 * a RemoteExportGmsOperation whose completion arrives in endOperation. Both paths turn the same
 * dialog state into two name/value arrays for the server: the cached option-set dialog, the list
 * site, m_exportBOM and the ownership-transfer map.
 */
package com.teamcenter.rac.commands.send;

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
import com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport;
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
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListModel;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Gets the selected BusinessObject or BomWindow from the InterfaceAIFComponent
 * array and executes the GMS export to remote Sites
 */
public class RemoteExportGmsDialog extends AbstractProgressDialog implements PropertyChangeListener,
        ActionListener, InterfaceAIFOperationListener
{

    /**
     * Logical preference, read only for offline exports; when present it sets m_useTcGS, which
     * chooses between the server-queued export and writing a local package file from the directory
     * and file name fields.
     */
    private static final String OFFLINE_USE_GS_PREF = "GMS_offline_use_TcGS";
    /**
     * Name-rule preference read by setOfflineFileName; its value is a colon-separated list of
     * tokens such as ItemId or TimeStamp that are joined with underscores.
     */
    private static final String BCZ_NAMERULE_PREF = "Briefcase_pkg_file_name";
    private static final String PDX_NAMERULE_PREF = "PDX_pkg_file_name";

    protected static final String OPT_NX_DS = "opt_nx_ds";
    /**
     * Option name whose value (initial value in the option set, or the current value in the
     * options dialog) decides m_exportBOM; for sites with the 0x80 dbms flag it also filters which
     * option sets are offered.
     */
    private static final String OPT_EXP_CFGBOM = "opt_exp_cfgbom";
    /**
     * One context per export target. When targets are given, initializeDialog rebuilds this array
     * from them, so the export code can always read targets from here.
     */
    protected AIFComponentContext[] aifComponentContext;
    /**
     * Export targets; the first element supplies the session, the source for the default package
     * file name and the owner of the variant rules.
     */
    protected InterfaceAIFComponent[] targets;
    private IESiteDialog siteDialog;
    private JLabel labelTargetSites;
    protected TCSession session;
    protected Frame parent;
    /**
     * Stays true for online exports; only an offline export can switch it off through the
     * preference read in initializeDialog.
     */
    private boolean m_useTcGS = true;

    /**
     * New target sites.
     */
    private TCComponentSite[] newTargetSites;

    /**
     * Reason for the export to remote sites
     */
    protected JTextArea reasonArea;

    /**
     * Status of the export if set to preview mode
     */
    protected boolean isPreviewMode = false;

    /**
     * True if all target objects are item revisions.
     */
    protected boolean isAllCompsItemRevs = false;

    /**
     * Array of option set names.
     */
    protected String[] optionSetNames;

    /**
     * Array of option set descriptions.
     */
    protected String[] optionSetDescriptions;

    /**
     * Array of option set components.
     */
    protected TCComponentTransferOptionSet[] optionSetComps;

    /**
     * Name of the object currently being exported
     */
    protected static String currentExportingName;

    /**
     * Result of the last preAction call, exposed through preActionResult.
     */
    protected boolean preAct = false;
    /**
     * Extensions are compared after getFileExtension lower-cases them, so "BCZ" typed by the user
     * is accepted as well.
     */
    private static final String OFFLINE_PACKAGE_FILE_EXTENSION_BCZ = "bcz"; //$NON-NLS-1$
    private static final String OFFLINE_PACKAGE_FILE_EXTENSION_PDX = "pdx"; //$NON-NLS-1$
    /**
     * pointer to the export service.
     */
    private ImportExportService service;
    /**
     * Obtained with the same getService call as service, but reached through the overridable
     * getPublishedImportService accessor, which option-set lookup uses.
     */
    private ImportExportService publishedImportService;
    /**
     * Its model holds the chosen target site; propertyChange rejects a selection of more than one
     * site, and the first entry feeds the file name, the ownership-transfer filter and the saved
     * GUI options.
     */
    protected JList listSite;
    private JPanel reasonPanel;
    private JPanel sitePanel;
    /**
     * Entry i names optionSetComps[i]; initializeOptionSets fills both from the same filtered list
     * so a combo index can be used directly as an array index.
     */
    protected JComboBox optionSetCombo;
    /**
     * Starts from the saved cookie, falls back to the user home directory, and is updated whenever
     * the browse dialog returns a directory.
     */
    private String m_exportDirectory;
    private JTextField m_exportDirectoryField;
    private JTextField m_exportFileNameTextField;
    /**
     * Cached options dialog for the selected option set; null means it must be created (and
     * confirmed) before export. It is reset when the combo index changes and recreated when its
     * option name no longer matches the combo.
     */
    protected OptionSetOptionsDialog optionSetOptionsDlg = null;
    private JCheckBox immediateCheckBox;
    private JCheckBox progressCheckBox;
    private JCheckBox emailCheckBox;
    private TCPreferenceService prefService;
    private JButton siteButton;
    private JButton optionSetListButton;
    private JButton browseButton;
    /**
     * Stays null when the server call for revision rules fails; getSelectedRevisionRule then
     * returns an empty string.
     */
    private JComboBox m_revisionCombo;
    private JPanel m_msgPanel;
    /**
     * Its first entry is null, meaning "no variant rule"; getSelectedVariantRule maps that entry
     * to an empty string.
     */
    private JComboBox m_variantCombo;
    /**
     * True only for an offline export whose target site has the 0x80 dbms flag (see
     * isUnmanagedSite); it blocks non-configured exports and is passed to the options dialog.
     */
    private boolean m_unmanagedSite = false;
    /**
     * Inputs for the PDX export
     */
    private JTextField bomLevelTextField;
    /**
     * PDX-only list of vendor objects; its selection becomes the colon-joined value of the
     * opt_vendor_select option.
     */
    private JList vendorList;
    /**
     * PrefButton for launching optionset dlg
     */
    private JButton prefButton = null;
    private boolean isOffline = false;
    private boolean isPDXExport = false;
    /**
     * Saved target site, matched by name among the fetched remote sites and never equal to the
     * current site; it becomes the first and only list entry.
     */
    private TCComponent defaultSite = null;
    /**
     * Option-set name to preselect; the offline cookie wins over the preference entry.
     */
    private String defaultOptionSet = null;
    private boolean defaultImmediate = false;
    private boolean defaultProgress = false;
    private boolean defaultEmail = false;
    /**
     * Revision rule name from the saved GUI options, or else from the TC_config_rule_name
     * preference; matched case-insensitively against the rule list.
     */
    private String m_defaultRevisionRule;
    /**
     * Offline operation queued by ExportWithoutTcGS; endOperation reads its error flag and
     * detaches this dialog as listener.
     */
    protected RemoteExportGmsOperation m_expOperation;
    /**
     * True when the selected option set asks for a configured BOM export; it shows the revision
     * and variant rule rows and adds rule, chain and sync options to the request.
     */
    protected boolean m_exportBOM = false;
    /**
     * When false, the revision rule row stays hidden even for a configured export (see
     * hideRevRuleAndVarRuleCombo).
     */
    private boolean m_listRevisionRules = true;
    private JPanel crevisionPanel;
    private JPanel cvariantPanel;
    /**
     * Starts at -1 so the first combo change always discards the cached options dialog and
     * recomputes m_exportBOM.
     */
    protected int preTransferOptionSetIndex = -1;
    private static final String defaultRevRulePreference = "TC_config_rule_name";
    /**
     * Set only by the BOM window constructor; used to preselect the window's revision rule, while
     * bom_Window (same object) drives the occurrence chain.
     */
    private TCComponentBOMWindow bomWindow = null;
    /**
     * Set when the BOM window's rule name contains the localized modified-rule text; the combo is
     * then not preselected and the message panel is shown with the revision row.
     */
    boolean isRunTimeRule = false;
    /**
     * Remote sites fetched once for the site type ("OfflineGMS" offline, "GMS" otherwise) and
     * shared by getDefaultGuiOptions and getDefaultGmsSite.
     */
    private ServiceData m_getSitesResponse;

    /**
     * Table to display the objects available for ownership transfer.
     */
    private JTable m_ownershipXferTable;
    /**
     * Stays null until populateOTPanel runs; updateDataInOwnershipTable does nothing while it is
     * null.
     */
    private JPanel m_ownershipXferPanel = null;
    /**
     * Together with the two separators below this gives the transfer string format, for example
     * sites 12 and 34 with objects a, b and c produce "12:a,b;34:c".
     */
    private static char SITE_SEPERATOR = ';'; // Seperator used to seperate the
                                              // BO's for one target site from
                                              // another.
    private static char OT_OBJECT_SEPERATOR = ','; // Seperator used to
                                                   // seperate one BO from
                                                   // other.
    private static char OT_OBJECT_AND_SITE_SEPERATOR = ':'; // Seperator used
                                                            // to seperate a
                                                            // site from its
                                                            // corresp. BO's.
    private static String ANONYMOUS_SITE_PREFERENCE = "BC_anonymous_site_id";  //$NON-NLS-1$
    private TCComponentBOMWindow bom_Window = null;
    /**
     * Service found through OSGi at dialog set-up; null when none is registered, in which case no
     * transfer table is built and filterObjectsforBFOwnershipTransfer returns null.
     */
    protected InterfaceBriefcaseMarkObjectsOT m_interfaceObjectsMarkedForOT;
    /**
     * Number of site entries (map keys) in the transfer table, not the number of objects; a
     * positive value preselects Transfer in the options dialog for offline briefcase exports.
     */
    int m_numOfObjectsInView = 0;
    /**
     * Directory and file name rows, shown only when m_useTcGS is false.
     */
    protected JPanel briefcasePanel_directory;
    protected JPanel briefcasePanel_filename;

    /**
     * Loaded lazily by getReg; initializeDialog uses this field directly only after getReg has
     * already filled it.
     */
    private Registry m_reg;

    /**
     * @return the m_ownershipXferPanel
     */
    protected JPanel getM_ownershipXferPanel() {
        return m_ownershipXferPanel;
    }

    /**
     * 
     * @param parent
     */
    public RemoteExportGmsDialog(Frame parent, AIFComponentContext[] aifComponentContext, boolean isOffline) {
        // Only the contexts are stored here; initializeDialog takes the session from the first
        // context.
        super(parent);
        this.parent = parent;
        this.aifComponentContext = aifComponentContext;
        this.isOffline = isOffline;
        initializeDialog();
    }

    /**
     * 
     * @param parent
     */
    public RemoteExportGmsDialog(Frame parent, InterfaceAIFComponent[] targets, boolean isOffline, boolean isPDXExport) {
        super(parent);
        this.parent = parent;
        this.targets = targets;
        // Requires at least one target, because the session is read from the first one.
        this.session = (TCSession) targets[0].getSession();
        this.isOffline = isOffline;
        this.isPDXExport = isPDXExport;
        initializeDialog();

    }

    public RemoteExportGmsDialog(InterfaceAIFComponent targets[], boolean isOffline) {
        // Delegates with no parent frame and PDX off; the delegate already stored the offline flag
        // before initializeDialog ran.
        this((Frame) null, (InterfaceAIFComponent[]) targets, isOffline, false);
        this.isOffline = isOffline;
    }

    /**
     * 
     * @param parent
     */
    public RemoteExportGmsDialog(Frame parent, TCComponentBOMWindow bom_Window, TCSession session, boolean isOffline,
            boolean isPDXExport) {
        // Exports the revision of the window's top BOM line; the window itself is kept for rule
        // preselection and for partial-structure chains.
        super(parent);
        this.parent = parent;
        this.bom_Window = bom_Window;
        try {
            // A one-element array whose entry stays null when no window is passed.
            targets = new InterfaceAIFComponent[1];
            if (bom_Window != null) {
                targets[0] = bom_Window.getTopBOMLine().getItemRevision();
            }
        }
        catch (TCException tce) {
            // The error is reported but construction continues with whatever target was set.
            MessageBox.post(this.parent, tce.getError(), getReg().getString("error.TITLE"), 1); //$NON-NLS-1$         
        }
        this.session = session;
        this.isOffline = isOffline;
        this.isPDXExport = isPDXExport;
        bomWindow = bom_Window;

        initializeDialog();
    }

    /**
     * Loads the resource registry on first use and reuses it after that.
     */
    protected Registry getReg() {
        if (m_reg == null) {
            m_reg = Registry.getRegistry(RemoteExportGmsDialog.class);
        }
        return m_reg;
    }

    /***
     * initialize the GUI components for the dialog
     */
    private void initializeDialog() {
        // Lets this Swing dialog take part in SWT modality.
        UIUtilities.enableSwingDialogForSWTModality(this);

        // Cancel starts disabled; OK and the base No button get localized labels and mnemonics
        // from the registry.
        m_cancelButton.setEnabled(false);
        yesButton.setText(getReg().getString("ok")); //$NON-NLS-1$
        yesButton.setMnemonic(getReg().getString("ok.MNEMONIC").charAt(0)); //$NON-NLS-1$
        noButton.setText(getReg().getString("cancel")); //$NON-NLS-1$
        noButton.setMnemonic(getReg().getString("cancel.MNEMONIC").charAt(0)); //$NON-NLS-1$
        // The contexts constructor has no session yet, so it comes from the first context's
        // component.
        if (session == null && aifComponentContext != null && aifComponentContext.length > 0) {
            session = (TCSession) aifComponentContext[0].getComponent().getSession();
        }

        // Without a session nothing else is built; services, preferences and panels all depend on
        // it.
        if (session == null)
            return;

        prefService = session.getPreferenceService();

        // Only offline exports consult the preference; a missing value keeps the default true.
        if (isOffline) {
            Boolean useTcGS = prefService.getLogicalValue(OFFLINE_USE_GS_PREF);
            if (useTcGS != null)
                m_useTcGS = useTcGS.booleanValue();
        }

        // Both services come from the same call; getOptionSets reaches the second one through an
        // overridable accessor.
        service = ImportExportService.getService(session);

        publishedImportService = ImportExportService.getService(session);

        // Rebuilds the contexts from targets so later code reads one source; each context gets
        // targets[0] as its parent component.
        if (targets != null && targets.length > 0) {
            aifComponentContext = new AIFComponentContext[targets.length];
            for (int i = 0; i < targets.length; i++) {
                aifComponentContext[i] = new AIFComponentContext(targets[0], targets[i], "context"); //$NON-NLS-1$
            }
        }

        // The title depends on three flags: offline or not, m_useTcGS, and PDX or briefcase.
        if (isOffline) {
            if (m_useTcGS) {
                if (isPDXExport)
                    setTitle(getReg().getString("pdxExport.TITLE")); //$NON-NLS-1$
                else
                    setTitle(getReg().getString("briefcaseExport.TITLE")); //$NON-NLS-1$
            }
            else {
                if (isPDXExport)
                    setTitle(getReg().getString("pdxExportNonGS.TITLE")); //$NON-NLS-1$
                else
                    setTitle(getReg().getString("briefcaseExportNonGS.TITLE")); //$NON-NLS-1$
            }
        }
        else {
            setTitle(getReg().getString("remoteExportGms.TITLE"));	 //$NON-NLS-1$
        }
        setCommandIcon(getReg().getImageIcon("remoteExport.ICON")); //$NON-NLS-1$
        setSuccessIcon(getReg().getImageIcon("remoteExport.ICON")); //$NON-NLS-1$

        // No confirmation text, success components shown, and the parent is not brought back after
        // the run (base class flags).
        setConfirmationText(""); //$NON-NLS-1$
        setDisplaySuccessComponents(true);
        setShowParentFlag(false);

        // Must run before the panels are built: it fills defaultSite, defaultOptionSet, the check
        // box defaults and the saved revision rule, and it caches the remote sites that
        // getDefaultGmsSite reuses.
        getDefaultGuiOptions();

        // Reason Panel
        // Set the Panel Layout
        // Put the Label and Text Area into the panel

        reasonPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        JLabel label = new JLabel(getReg().getString("reason")); //$NON-NLS-1$
        label.setPreferredSize(new Dimension(65, label.getPreferredSize().height));
        FilterDocument document = new FilterDocument(240, TCSession.getServerEncodingName(session));
        reasonArea = new JTextArea(document, "", 3, 30); //$NON-NLS-1$
        reasonArea.setLineWrap(true);
        reasonArea.setWrapStyleWord(true);
        JScrollPane reasonScrollPane = new JScrollPane();
        reasonScrollPane.getViewport().add(reasonArea);
        reasonPanel.add("left.nobind.center.top", label); //$NON-NLS-1$
        reasonPanel.add("unbound.bind", reasonScrollPane); //$NON-NLS-1$

        // The reason row goes first in the base class's additional-info panel, which is switched
        // to a vertical layout.
        JPanel additionalInfoPanel = getAdditionalInfoPanel();
        additionalInfoPanel.setLayout(new VerticalLayout());
        additionalInfoPanel.add("1.1.right.top.preferred.preferred", reasonPanel); //$NON-NLS-1$ 

        // Site Panel
        TCComponent defaultGmsSite = getDefaultGmsSite();
        // With no remote site of the required type the dialog is marked not to show and set-up
        // stops, so later panels and fields are never created.
        if (defaultGmsSite == null) {
            MessageBox.post(parent, getReg().getString("errorNoGmsSiteWasFound"), getReg().getString("error.TITLE"), 1); //$NON-NLS-1$ //$NON-NLS-2$
            setShowDialogFlag(false);
            return;
        }

        // Organize panel in one row
        sitePanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));

        // Create the Target Site Label and set size
        labelTargetSites = new JLabel(getReg().getString("targetSites")); //$NON-NLS-1$
        labelTargetSites.setPreferredSize(new Dimension(65, labelTargetSites.getPreferredSize().height));

        // Create a List Model and add the default site
        DefaultListModel model = new DefaultListModel();
        // The list starts with defaultSite, not with the site getDefaultGmsSite returned; that
        // call only confirms that a site exists and sets m_unmanagedSite.
        listSite = new JList(model);
        listSite.setCellRenderer(new SiteCellRenderer());

        // set the default site to the GUI value
        if (defaultSite != null) {
            // m_unmanagedSite is recomputed for the saved default site, overriding the value set
            // for the GMS default site.
            model.add(0, defaultSite);
            m_unmanagedSite = isUnmanagedSite((TCComponentSite) defaultSite);
        }

        listSite.setVisibleRowCount(4);
        // Any change to the site list rebuilds the package file name, since a name rule can
        // contain the TargetSite token. The listener is added after the default site, so the
        // explicit call further down produces the first name.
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
        JScrollPane siteScrollPane = new JScrollPane(listSite);

        // Opens the site selection dialog through actionPerformed; the result comes back as an
        // IESiteSelected property change.
        siteButton = new JButton(getReg().getImageIcon("site.ICON")); //$NON-NLS-1$
        siteButton.setToolTipText(getReg().getString("siteSelection.TIP")); //$NON-NLS-1$
        siteButton.setMnemonic('S');
        siteButton.addActionListener(this);
        siteButton.setFocusPainted(false);
        siteButton.setMargin(new Insets(0, 0, 0, 0));

        sitePanel.add("left.nobind.center.top", labelTargetSites); //$NON-NLS-1$
        sitePanel.add("unbound.bind", siteScrollPane); //$NON-NLS-1$
        sitePanel.add("right.nobind.right.bottom", siteButton); //$NON-NLS-1$
        additionalInfoPanel.add("1.2.right.top.preferred.preferred", sitePanel); //$NON-NLS-1$ 

        // OptionSet Panel
        JPanel optionSetPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));

        JLabel optionSetLabel = new JLabel(getReg().getString("RemExpEntDlg.optionSet")); //$NON-NLS-1$
        optionSetLabel.setPreferredSize(new Dimension(65, optionSetLabel.getPreferredSize().height));

        optionSetCombo = new JComboBox();
        // Option sets are fetched for the sites already in the list; with an empty list this
        // returns true and the combo stays empty. A false result or an exception hides the dialog.
        try {
            if (!initializeOptionSets()) {
                // Failed initializing option sets
                setShowDialogFlag(false);
                return;
            }
        }
        catch (Exception e) {
            MessageBox.post(parent, getReg().getString("errorOptionSetInit"), getReg().getString("error.TITLE"), 1); //$NON-NLS-1$ //$NON-NLS-2$
            setShowDialogFlag(false);
            return;
        }

        // Shows all option set names and descriptions; choosing one fires OptionSelection, which
        // selects it in the combo.
        optionSetListButton = new JButton(getReg().getImageIcon("info.ICON")); //$NON-NLS-1$
        optionSetListButton.setFocusPainted(false);
        optionSetListButton.setMargin(new Insets(0, 0, 0, 0));
        optionSetListButton.addActionListener(this);
        optionSetListButton.setToolTipText(getReg().getString("optionSetListButton.Tooltip")); //$NON-NLS-1$
        optionSetPanel.add("left.nobind.center.top", optionSetLabel); //$NON-NLS-1$
        optionSetPanel.add("unbound.bind", optionSetCombo); //$NON-NLS-1$
        optionSetPanel.add("right.nobind.right.bottom", optionSetListButton); //$NON-NLS-1$

        additionalInfoPanel.add("1.3.right.top.preferred.preferred", optionSetPanel); //$NON-NLS-1$ 

        // Each combo change defers to optionSetComboValueChanged, which drops the cached options
        // dialog when the index really changed.
        optionSetCombo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                optionSetComboValueChanged();
            }

        });

        // File Directory Panel
        m_exportDirectory = Utilities.getCookie("GmsOfflineExport", "GmsOfflineExport.DIR", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // An empty cookie also falls back to the user home directory.
        if (m_exportDirectory == null || m_exportDirectory.isEmpty())
            m_exportDirectory = new File(System.getProperty("user.home")).getPath(); //$NON-NLS-1$

        JLabel directoryLabel = new JLabel(getReg().getString("nonGSExportDirectory")); //$NON-NLS-1$
        directoryLabel.setPreferredSize(new Dimension(65, directoryLabel.getPreferredSize().height));

        m_exportDirectoryField = new JTextField(32);
        m_exportDirectoryField.setText(m_exportDirectory);
        // One chooser is created and reused; each click points it at whatever directory is typed
        // in the field at that time.
        final DirectoryChooser fileDlg = new DirectoryChooser(m_exportDirectory);
        fileDlg.setApproveButtonText(getReg().getString("directoryChooserButton")); //$NON-NLS-1$
        fileDlg.setDialogTitle(getReg().getString("directoryChooser.TITLE")); //$NON-NLS-1$
        browseButton = new JButton(getReg().getImageIcon("browse.ICON")); //$NON-NLS-1$
        browseButton.setToolTipText(getReg().getString("directoryChooser.TIP")); //$NON-NLS-1$
        browseButton.setMargin(new Insets(0, 0, 0, 0));
        browseButton.setMnemonic(getReg().getString("browse.MNEMONIC").charAt(0)); //$NON-NLS-1$
        // A cancelled chooser returns null and leaves the field unchanged; a chosen directory is
        // written to the field, to m_exportDirectory and to the cookie for the next session.
        browseButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                String currentDir = m_exportDirectoryField.getText();
                fileDlg.setCurrentDirectory(new File(currentDir));
                Frame owner = Utilities.getCurrentFrame();
                File dir = fileDlg.showOpenDialog(owner);
                if (dir == null)
                    return;

                m_exportDirectory = dir.getAbsolutePath();
                m_exportDirectoryField.setText(m_exportDirectory);
                Utilities.setCookie("GmsOfflineExport", true, "GmsOfflineExport.DIR", dir.getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        });

        // Put Export Directory
        briefcasePanel_directory = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        briefcasePanel_directory.add("left.nobind.center.top", directoryLabel); //$NON-NLS-1$
        briefcasePanel_directory.add("unbound.bind", m_exportDirectoryField); //$NON-NLS-1$
        briefcasePanel_directory.add("right.nobind.right.bottom", browseButton); //$NON-NLS-1$

        // File name Panel
        JLabel fileNameLabel = new JLabel(getReg().getString("nonGSExportFileName")); //$NON-NLS-1$
        fileNameLabel.setPreferredSize(new Dimension(65, fileNameLabel.getPreferredSize().height));
        m_exportFileNameTextField = new JTextField(32);
        // The text field must exist before this call; it fills in the default package file name
        // derived from the first target.
        setOfflineFileName();

        // Put Offline Package file Name
        briefcasePanel_filename = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        briefcasePanel_filename.add("left.nobind.center.top", fileNameLabel); //$NON-NLS-1$
        briefcasePanel_filename.add("unbound.bind", m_exportFileNameTextField); //$NON-NLS-1$

        // Both package rows are added for every mode and hidden later when m_useTcGS is true.
        additionalInfoPanel.add("1.4.right.top.preferred.preferred", briefcasePanel_directory); //$NON-NLS-1$
        additionalInfoPanel.add("1.4.right.top.preferred.preferred", briefcasePanel_filename); //$NON-NLS-1$

        // Immediate Panel
        JPanel immediatePanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));

        JLabel immediateLabel = new JLabel(getReg().getString("RemExpEntDlg.immediate")); //$NON-NLS-1$
        immediateCheckBox = new JCheckBox();
        // The immediate, progress and e-mail check boxes start from the saved GUI options and are
        // written back by preserveGUIOptions.
        immediateCheckBox.setSelected(defaultImmediate); // allows toggling of
                                                         // the mode
        immediatePanel.add("left.nobind.center.top", immediateCheckBox); //$NON-NLS-1$
        immediatePanel.add("left.nobind.center.top", immediateLabel); //$NON-NLS-1$

        additionalInfoPanel.add("1.5.right.top.preferred.preferred", immediatePanel); //$NON-NLS-1$ 

        // Progress Panel
        JPanel progressPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));

        JLabel progressLabel = new JLabel(getReg().getString("RemExpEntDlg.progress")); //$NON-NLS-1$
        progressCheckBox = new JCheckBox();
        progressCheckBox.setSelected(defaultProgress); // allows toggling of the
                                                       // mode
        progressPanel.add("left.nobind.center.top", progressCheckBox); //$NON-NLS-1$
        progressPanel.add("left.nobind.center.top", progressLabel); //$NON-NLS-1$

        additionalInfoPanel.add("1.6.right.top.preferred.preferred", progressPanel); //$NON-NLS-1$ 

        // E-Mail Panel
        JPanel emailPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));

        JLabel emailLabel = new JLabel(getReg().getString("RemExpEntDlg.email")); //$NON-NLS-1$
        emailCheckBox = new JCheckBox();
        emailCheckBox.setSelected(defaultEmail); // allows toggling of the mode
        emailPanel.add("left.nobind.center.top", emailCheckBox); //$NON-NLS-1$
        emailPanel.add("left.nobind.center.top", emailLabel); //$NON-NLS-1$
        additionalInfoPanel.add("1.7.right.top.preferred.preferred", emailPanel); //$NON-NLS-1$ 

        // Briefcase and remote exports get optional revision and variant rule rows tied to
        // m_exportBOM; PDX exports always show a revision rule, a BOM level and a vendor filter.
        if (isPDXExport == false) {
            // Revision Rule Panel
            crevisionPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
            // getReg has already run during set-up, so the registry field is filled here.
            JLabel revisionLabel = new JLabel(m_reg.getString("cfgBOMexport.revisionrule")); //$NON-NLS-1$
            revisionLabel.setPreferredSize(new Dimension(75, revisionLabel.getPreferredSize().height));
            // Null when the rules call failed; the revision row is then not built at all.
            TCComponentRevisionRule[] rules = getRevisionRules();
            if (rules != null) {
                m_revisionCombo = new JComboBox(rules);
                // For a BOM window export the combo preselects the window's own rule, unless that
                // rule's name contains the localized modified-rule text, which only sets
                // isRunTimeRule.
                if (bomWindow != null) {
                    try {
                        TCComponentRevisionRule windowRuleName = bomWindow.getRevisionRule();
                        if (windowRuleName.toString().contains(
                                session.getTextService().getTextValue("k_revrule_modified_rule")))
                            isRunTimeRule = true;
                        else
                            m_revisionCombo.setSelectedItem(windowRuleName);
                    }
                    catch (TCException ex) {}
                }
                else {
                    // Without a window the saved GUI rule wins; otherwise the TC_config_rule_name
                    // preference is used, matched ignoring case against each rule's display
                    // string.
                    if (m_defaultRevisionRule == null)
                        m_defaultRevisionRule = prefService.getStringValue(defaultRevRulePreference);

                    if (m_defaultRevisionRule != null) {
                        for (int i = 0; i < rules.length; i++) {
                            if (rules[i].toString().equalsIgnoreCase(m_defaultRevisionRule)) {
                                m_revisionCombo.setSelectedItem(rules[i]);
                                break;
                            }
                        }
                    }

                }

                crevisionPanel.add("left.nobind.center.top", revisionLabel);
                crevisionPanel.add("left.nobind.center.top", m_revisionCombo);

                additionalInfoPanel.add("1.8.right.top.preferred.preferred", crevisionPanel);

                // The row stays hidden until the option set asks for a configured BOM export;
                // hideRevRuleAndVarRuleCombo shows it later.
                if (!m_exportBOM) {
                    m_revisionCombo.setVisible(false);
                    crevisionPanel.setVisible(false);
                }
            }
            // Adds the variant rule row only when the first target is an item revision.
            initVariantRule();
        }
        else {
            // Revision Rule Panel
            JPanel revisionPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
            // In the PDX branch the revision combo is always visible and not preselected; without
            // rules the row holds nothing.
            JLabel revisionLabel = new JLabel(m_reg.getString("cfgBOMexport.revisionrule")); //$NON-NLS-1$
            revisionLabel.setPreferredSize(new Dimension(85, revisionLabel.getPreferredSize().height));
            TCComponentRevisionRule[] rules = getRevisionRules();
            if (rules != null) {
                m_revisionCombo = new JComboBox(rules);
                revisionPanel.add("left.nobind.center.top", revisionLabel);
                revisionPanel.add("left.nobind.center.top", m_revisionCombo);
            }
            additionalInfoPanel.add("1.8.right.top.preferred.preferred", revisionPanel);

            // BomLevel Panel
            JPanel bomLevelPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
            JLabel bomLevelLabel = new JLabel(m_reg.getString("pdxexport.bomlevel")); //$NON-NLS-1$
            // The BOM level text is sent unchanged as the bomLevel option.
            bomLevelTextField = new JTextField(5);
            bomLevelPanel.add("left.nobind.center.top", bomLevelLabel);
            bomLevelPanel.add("left.nobind.center.top", bomLevelTextField);
            additionalInfoPanel.add("1.9.right.top.preferred.preferred", bomLevelPanel);

            // Vendor list Panel
            JPanel vendorPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
            JLabel vendorLabel = new JLabel(m_reg.getString("pdxexport.vendorfilter")); //$NON-NLS-1$
            // A failed or missing vendor query gives an empty list instead of null.
            TCComponent[] vendorsList = getVendorsList();
            vendorList = new JList(vendorsList != null ? vendorsList : new TCComponent[0]);
            vendorList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            vendorList.setVisibleRowCount(3);
            JScrollPane vendorScrollPane = new JScrollPane(vendorList);

            vendorPanel.add("left.nobind.center.top", vendorLabel);
            vendorPanel.add("unbound.bind", vendorScrollPane);
            additionalInfoPanel.add("1.10.right.top.preferred.preferred", vendorPanel);
        }

        // The filled panel is handed back to the base dialog.
        setAdditionalInfoPanel(additionalInfoPanel);

        // Show the confirmation checkbox
        setConfirmationFlag(true);

        // Group Panel
        JPanel detailPanel = getDetailPanel();
        // The detail panel holds only the button that opens the options dialog for the selected
        // option set.
        detailPanel.setLayout(new HorizontalLayout());

        // Opens the options dialog later on the event thread; a confirmed dialog is kept and
        // m_exportBOM is re-read from its current values, while a cancelled one is discarded.
        prefButton = new JButton();
        prefButton.setIcon(getReg().getImageIcon("exportSettings.ICON")); //$NON-NLS-1$
        prefButton.setToolTipText(getReg().getString("remoteExportPrefIconToolTip")); //$NON-NLS-1$
        prefButton.setMnemonic('O');
        prefButton.setMargin(new Insets(0, 0, 0, 0));
        prefButton.setEnabled(true);
        prefButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {

                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        // The button is disabled while the combo is empty, so the index refers to
                        // an entry of optionSetComps.
                        int index = optionSetCombo.getSelectedIndex();

                        boolean isTransferSelected = false;

                        // If there are objects marked for ownership transfer,
                        // preset with Transfer
                        if (m_numOfObjectsInView > 0 && isOffline && isPDXExport == false) {
                            // Objects marked for ownership transfer preselect the Transfer choice
                            // in the options dialog for offline briefcase exports.
                            isTransferSelected = true;
                        }

                        // Reuses the cached dialog when it still belongs to the selected option
                        // set; otherwise a new one is built.
                        getOptionSetDialog(index, isTransferSelected);

                        // A false state means the options dialog was not confirmed, so the cache
                        // is cleared and the next use asks again.
                        if (optionSetOptionsDlg.getState() == true) {
                            optionSetOptionsDlg.setVisible(true);
                            m_exportBOM = isExportBOM(optionSetOptionsDlg);
                        }
                        else {
                            optionSetOptionsDlg = null;
                        }
                        setCursor(Cursor.getDefaultCursor());
                    }
                });
            }
        });
        detailPanel.add("right", prefButton);
        detailPanel.setVisible(true);

        // Set the Exploring Data
        if (aifComponentContext != null && aifComponentContext.length > 0) {
            // True only if every context's component is an item revision; the loop stops at the
            // first other type.
            isAllCompsItemRevs = true;

            for (AIFComponentContext ctx : aifComponentContext) {
                if (!(ctx.getComponent() instanceof TCComponentItemRevision)) {
                    isAllCompsItemRevs = false;
                    break;
                }
            }

            // Errors here are logged and shown but do not stop the dialog from opening.
            try {
                // Collect Target objects and create a collector
                setTCComponents(aifComponentContext);
            }
            catch (Exception excp) {
                Debug.printStackTrace("gtc", excp); //$NON-NLS-1$
                MessageBox.post(parent, excp);
            }

        }

        // For offline export only
        // set the OwnershipXfer(OT) Panel
        if (isOffline && !isPDXExport) {
            // Check for Objects marked for OT in saved view
            int numOfObjectsInView = 0;

            // The ownership-transfer table appears only for offline briefcase exports and only
            // when the OSGi service reports objects in its view.
            m_interfaceObjectsMarkedForOT = (InterfaceBriefcaseMarkObjectsOT) OSGIUtil.getService(
                    Activator.getDefault(), InterfaceBriefcaseMarkObjectsOT.class);
            if (m_interfaceObjectsMarkedForOT != null) {

                numOfObjectsInView = m_interfaceObjectsMarkedForOT.getTotalNumberOfObjectsInView();
            }

            // populateOTPanel uses defaultSite to filter the marked objects, so it must follow
            // getDefaultGuiOptions.
            if (numOfObjectsInView > 0) {
                populateOTPanel();
            }
        }

        // With m_useTcGS the package rows are hidden and the immediate, progress, e-mail and
        // progress-bar controls are shown; without it, the reverse.
        briefcasePanel_directory.setVisible(!m_useTcGS);
        briefcasePanel_filename.setVisible(!m_useTcGS);
        immediatePanel.setVisible(m_useTcGS);
        progressPanel.setVisible(m_useTcGS);
        emailPanel.setVisible(m_useTcGS);
        progressBar.setVisible(m_useTcGS);
        // Both option-set buttons need at least one option set in the combo.
        boolean flag = optionSetCombo.getItemCount() > 0;
        optionSetListButton.setEnabled(flag);
        prefButton.setEnabled(flag);

        enableYesButton(true); // enable the OK button

        // Add a message area for Configured export.
        m_msgPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        // Hidden message row; hideRevRuleAndVarRuleCombo shows it together with the revision row
        // when the BOM window's rule is a modified runtime rule.
        m_msgPanel.setVisible(false);
        JLabel label2 = new JLabel(getReg().getString("cnfgBOMExpRevRuleMsg.MSG")); //$NON-NLS-1$
        m_msgPanel.add("left.nobind.center.top", label2); //$NON-NLS-1$
        additionalInfoPanel.add("1.1.right.top.preferred.preferred", m_msgPanel); //$NON-NLS-1$ 

        // Recomputed last so the rule rows match the finally selected option set; this may also
        // resize the dialog.
        m_exportBOM = isExportBOM();
    }

    protected void getOptionSetDialog(int index, boolean isTransferSelected) {
        // Three cases: no cached dialog or one for another option set builds a new dialog with the
        // current transfer preselection; a matching cached dialog only has its Transfer box
        // updated, and only for offline exports.
        if (optionSetOptionsDlg == null)
            invokeOptionSetDialog(parent, session, optionSetComps[index], isOffline, m_unmanagedSite,
                    isTransferSelected, getAppTransferOptionNamesAndValues(), getAppSessionOptionNamesAndValues());
        else if (optionSetOptionsDlg.getOptionName().equals((String) optionSetCombo.getSelectedItem()) == false)
            invokeOptionSetDialog(parent, session, optionSetComps[index], isOffline, m_unmanagedSite,
                    isTransferSelected, getAppTransferOptionNamesAndValues(), getAppSessionOptionNamesAndValues());
        else if (isOffline)
            optionSetOptionsDlg.selectTransferCheckBox(isTransferSelected);
    }

    /**
     * The two vectors come from the app hooks, which return null here; other classes can override
     * them to add options.
     */
    protected void invokeOptionSetDialog(Frame parent, TCSession session, TCComponentTransferOptionSet set,
            boolean offline, boolean unmanaged, boolean isTransferSelected, Vector optionSetNameDesc,
            Vector appSessionOptions) {
        optionSetOptionsDlg = new OptionSetOptionsDialog(parent, session, set, offline, unmanaged, isTransferSelected,
                optionSetNameDesc, appSessionOptions);
    }

    /**
     * Builds the panel listing the objects marked for ownership transfer.
     */
    protected void populateOTPanel() {

        // Keyed by target site name; each value lists the objects marked for transfer to that
        // site.
        HashMap<String, Vector<InterfaceAIFComponent>> objectSet;

        // With a saved default site only the objects that apply to it are shown; otherwise every
        // marked object is listed.
        if (defaultSite != null) {
            objectSet = filterObjectsforBFOwnershipTransfer(defaultSite);
        }
        else {
            objectSet = m_interfaceObjectsMarkedForOT.getObjectsMarkedforOT();
        }

        // Counts site entries, not objects; a positive count makes Transfer the preset in the
        // options dialog.
        m_numOfObjectsInView = objectSet.size();

        JPanel objodPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        JLabel objodLabel = new JLabel(getReg().getString("ownershipObjectsTable.TITLE"));
        objodPanel.add("left.nobind.center.top", objodLabel);
        objodPanel.setVisible(true);
        additionalInfoPanel.add("1.12.right.top.preferred.preferred", objodPanel);

        // The label row and the table row are added to the additional-info panel below the other
        // rows.
        m_ownershipXferPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        m_ownershipXferPanel.setVisible(true);

        OTXferObjColumnRenderer colModel2 = new OTXferObjColumnRenderer();

        // Column 0 holds JLabels with a type icon and is drawn by OTXferObjColumnRenderer; column
        // 1 holds the target site name.
        m_ownershipXferTable = new JTable(new OwnershipTableModel(objectSet));
        TableColumn col = null;
        TableColumn col2 = null;

        col = m_ownershipXferTable.getColumnModel().getColumn(0);
        col.setPreferredWidth(400);
        col.setCellRenderer(colModel2);

        col2 = m_ownershipXferTable.getColumnModel().getColumn(1);
        col2.setPreferredWidth(380);

        // Fixed column widths with auto-resize off, and a two-row viewport height, keep the table
        // compact inside a scroll pane.
        m_ownershipXferTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_ownershipXferTable.setVisible(true);
        m_ownershipXferTable.setPreferredScrollableViewportSize(new Dimension(200, 35));

        JScrollPane scrollPane = new JScrollPane(m_ownershipXferTable);
        scrollPane.setMinimumSize(new Dimension(0, 0));
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        JPanel scrollPnl = new JPanel(new VerticalLayout(4, 4, 4, 4, 4));
        scrollPnl.add(scrollPane, "unbound");
        m_ownershipXferPanel.add("unbound.bind", scrollPnl);

        // Added the scroll_panel with the label on the main pane
        additionalInfoPanel.add("1.13.right.top.preferred.preferred", m_ownershipXferPanel);
    }

    /**
     * Initializes Variant rule information.
     */
    protected void initVariantRule() {
        // Configured variant rules are offered only for an item revision as first target; other
        // targets get no variant row, and getSelectedVariantRule then returns an empty string.
        if (targets != null && targets[0] instanceof TCComponentItemRevision) {
            addVariantRule();
        }
    }

    /**
     * Gets variant rules and adds to dialog.
     */
    protected void addVariantRule() {
        // The variant row shares layout position 1.8 with the revision row and is hidden while
        // m_exportBOM is false.
        cvariantPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));

        String key = "cfgBOMexport.variantrule"; //$NON-NLS-1$
        String text = m_reg.getString(key);
        JLabel label = new JLabel(text);
        int width = 75;
        label.setPreferredSize(new Dimension(width, label.getPreferredSize().height));
        // The first combo entry is null, standing for "no variant rule".
        Vector rules = getVariantRules(targets[0]);
        m_variantCombo = new JComboBox(rules);

        cvariantPanel.add("left.nobind.center.top", label); //$NON-NLS-1$
        cvariantPanel.add("left.nobind.center.top", m_variantCombo); //$NON-NLS-1$

        additionalInfoPanel.add("1.8.right.top.preferred.preferred", cvariantPanel); //$NON-NLS-1$

        if (m_exportBOM == false) {
            m_variantCombo.setVisible(false);
            cvariantPanel.setVisible(false);
        }
    }

    /**
     * Returns null when the service call fails; otherwise one rule per entry in the server's
     * response.
     */
    protected TCComponentRevisionRule[] getRevisionRules() {
        TCComponentRevisionRule[] output = null;
        StructureManagementService service = StructureManagementService.getService(session);
        try {

            StructureManagement.RevisionRuleInfo[] info = service.getRevisionRules().output;
            output = new TCComponentRevisionRule[info.length];
            for (int i = 0; i < info.length; i++) {
                output[i] = info[i].revRule;
            }
        }
        catch (ServiceException e) {
        }
        return output;
    }

    /**
     * Keeps related components whose object_type is StoredOptionSet or VariantRule after a leading
     * null entry; on a TCException the entries collected so far are returned.
     */
    protected Vector<TCComponent> getVariantRules(InterfaceAIFComponent target) {
        Vector values = new Vector();
        values.add(null);
        try {
            TCComponent[] vrules = ((TCComponentItemRevision) target).getRelatedComponents();
            for (int i = 0; i < vrules.length; i++) {
                if (vrules[i].getProperty("object_type").toString().equals("StoredOptionSet") //$NON-NLS-1$ //$NON-NLS-2$
                        || vrules[i].getProperty("object_type").toString().equals("VariantRule")) {//$NON-NLS-1$ //$NON-NLS-2$
                    values.add(vrules[i]);
                }
            }
            return values;
        }
        catch (TCException e) {
        }
        return values;
    }

    /**
     * Runs the saved query named "Item - simple" with Type=Vendor; returns null when that query is
     * absent or either call fails.
     */
    private TCComponent[] getVendorsList() {
        SavedQueryService queryService = SavedQueryService.getService(session);
        String queryname = "Item - simple"; //$NON-NLS-1$
        String type = "Type"; //$NON-NLS-1$
        String valversor = "Vendor"; //$NON-NLS-1$
        TCComponent[] output = null;

        try {
            // Query names are matched exactly; the first match is used.
            SavedQuery.GetSavedQueriesResponse response = queryService.getSavedQueries();
            TCComponentQuery query = null;
            for (int i = 0; i < response.queries.length; i++) {
                if (response.queries[i].name.equals(queryname)) {
                    query = response.queries[i].query;
                    break;
                }
            }
            if (query != null) {
                output = query.execute(new String[] { type }, new String[] { valversor });
            }
        }
        catch (TCException e1) {

        }
        catch (ServiceException se) {

        }
        return output;
    }

    /**
     * Gets the reason for the remote export
     * 
     * @return String containing the reason
     */
    public String getReason() {
        // Returns the reason text as typed; an empty area gives an empty string.
        return reasonArea.getText();
    }

    public static String getCurrentExportingName() {
        return currentExportingName;
    }

    public void endExecute() {
        super.endExecute();
    }

    /**
     * Checks run in order and each failure returns false: a non-configured export to an unmanaged
     * site is blocked, validateTargets checks configured-export targets, a site must be listed,
     * and an option set must be chosen. Then the options dialog is confirmed or rebuilt, the rules
     * are passed to it, and the user confirms the summary.
     */
    protected boolean preAction() {

        if (m_exportBOM == false && m_unmanagedSite) {
            MessageBox.post(this, getReg().getString("UnmanagedExportBlock.TEXT"), getReg().getString("error.TITLE"), //$NON-NLS-1$ //$NON-NLS-2$
                    4);
            return false;
        }
        // validate that current target object for non-gs supports configured
        // export.
        if (validateTargets() == false) {
            return false;
        }
        // Computed the same way as for the settings button, so the options dialog always opens
        // with the same Transfer preset.
        boolean isTransferSelected = false;

        // If there are objects marked for ownership transfer, preset with
        // Transfer
        if (m_numOfObjectsInView > 0 && isOffline && isPDXExport == false) {
            isTransferSelected = true;
        }

        // check to see if at least one site was selected
        TCComponent[] sites = getTargetSites();
        // getTargetSites never returns null, so only the empty case applies in practice.
        if ((sites == null) || (sites.length == 0)) {
            MessageBox.post(this, getReg().getString("briefcaseExport.MissingRequiredTargetSite"),
                    getReg().getString("error.TITLE"), 1);
            return false;
        }

        if (optionSetCombo.getSelectedIndex() < 0) {
            MessageBox.post(this, getReg().getString("briefcaseExport.MissingRequiredOptionSet"),
                    getReg().getString("error.TITLE"), 1);
            return false;
        }

        // When no options dialog is cached one is built now; if the user does not confirm it, the
        // export stops and the cache stays empty.
        if (optionSetOptionsDlg == null) {
            int index = optionSetCombo.getSelectedIndex();
            invokeOptionSetDialog(parent, session, optionSetComps[index], isOffline, m_unmanagedSite,
                    isTransferSelected, getAppTransferOptionNamesAndValues(), getAppSessionOptionNamesAndValues());
            // A rejected dialog is not kept, so the next attempt asks again.
            if (optionSetOptionsDlg.getState() == false) {

                optionSetOptionsDlg = null;
                return false;
            }
        }
        else if (isOffline)
            optionSetOptionsDlg.selectTransferCheckBox(isTransferSelected);

        // A cached dialog for another option set (the combo changed since it was built) is
        // replaced by one for the selected set.
        if ((optionSetOptionsDlg.getOptionName().equals((String) optionSetCombo.getSelectedItem()) == false)) {
            int index = optionSetCombo.getSelectedIndex();
            invokeOptionSetDialog(parent, session, optionSetComps[index], isOffline, m_unmanagedSite,
                    isTransferSelected, getAppTransferOptionNamesAndValues(), getAppSessionOptionNamesAndValues());
            if (optionSetOptionsDlg.getState() == false) {

                optionSetOptionsDlg = null;
                return false;
            }
        }

        // The dialog receives the selected rule names for its confirmation panel; either can be an
        // empty string.
        String revRule = getSelectedRevisionRule();
        String varRule = getSelectedVariantRule();
        optionSetOptionsDlg.setRevisionAndVariantRule(revRule, varRule);
        // The result is stored so preActionResult can report it later.
        preAct = getConfirmationForExport();
        return preAct;

    }

    protected boolean getConfirmationForExport() {

        // Returns true only when ConfirmationDialog.post returns 2; the dialog shows the options
        // dialog's confirmation panel.
        return ConfirmationDialog.post((Frame) optionSetOptionsDlg.getParent(),
                getReg().getString("remoteExportConfirmation.TITLE"), getReg().getString("confirmationMsg"),
                optionSetOptionsDlg.getConfirmationPanel()) == 2;

    }

    /**
     * Validates target object for current target sites. For example, non-gs sites does not support multiple targets for
     * configured export.
     * 
     * @return true if targets are valid.
     */
    protected boolean validateTargets() {
        // Only configured BOM exports are checked; every other export is valid here.
        boolean valid = true;

        if (m_exportBOM) {
            // validate target object type
            if (!validateTargetObjectType()) {
                try {
                    // Several targets with an unmanaged site get a specific message; any other
                    // wrong selection gets a message naming the display types of Item,
                    // ItemRevision and BOMWindow.
                    if (targets.length > 1 && m_unmanagedSite) {
                        MessageBox.post(this, getReg()
                                .getString("multipleObjectsSelectedforConfiguredExport.ERROR"), getReg().getString(
                                "error.TITLE"), 1);
                    }
                    else {
                        // Display type names come from the OSGi type service so the message uses
                        // localized names; any failure is shown instead of the message.
                        TCTypeService typeService = (TCTypeService) OSGIUtil.getService(Activator.getDefault(),
                                TCTypeService.class);
                        TCComponentType itemType = typeService.getTypeComponent("Item");
                        TCComponentType itemRevType = typeService.getTypeComponent("ItemRevision");
                        TCComponentType bomWndType = typeService.getTypeComponent("BOMWindow");

                        String sMessage = MessageFormat.format(getReg().getString(
                                "wrongObjectForConfiguredExport.TEXT"), new Object[] { itemType.getDisplayTypeName(),
                                itemRevType.getDisplayTypeName(), bomWndType.getDisplayTypeName() });
                        MessageBox.post(this, sMessage, getReg().getString("error.TITLE"), 1);
                    }
                }
                catch (Exception e) {
                    Debug.printStackTrace("Failed to fetch type names:", e);
                    MessageBox.post(this, e);
                }
                // Invalid whether or not the message could be built.
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Target Object must be a single Item or ItemRevision.
     */
    protected boolean validateTargetObjectType() {
        // Valid only for exactly one target that is an Item or ItemRevision; two item revisions
        // fail.
        boolean valid = false;
        if (targets.length == 1
                && (targets[0] instanceof TCComponentItemRevision || targets[0] instanceof TCComponentItem))
            valid = true;
        return valid;
    }

    public boolean preActionResult() {
        // Returns what the last preAction call returned; false before the first call.
        return preAct;
    }

    /**
     * Returns the chunk number
     * 
     * @return chunk number
     */
    protected int getChunkNumber() {
        return 99999;
    }

    /**
     * Call to request Export to Remote sites<br>
     * If this operation is to be loaded on the remote site immediately, then the operation object will be executed<br>
     * else it is placed in the local persistent storage for processing later.
     * 
     * @param component
     *            not used
     * @param contexts
     *            The components to export
     */
    protected void getOperations(TCComponent component, AIFComponentContext[] contexts) {
        // Builds two name/value arrays from the options dialog and the form, then sends one export
        // request for all components to the listed sites.
        TCComponent[] sites = getTargetSites();

        // A transfer of ownership accepts only one site; the mode string is compared
        // case-sensitively with "True".
        if (sites.length > 1 && optionSetOptionsDlg.getTransferOwnershipMode().equals("True")) {  //$NON-NLS-1$
            MessageBox.post(this, getReg().getString("errorOneSiteOnRemoteTransfer"), getReg().getString(
                    "errorOneSiteOnRemoteTransfer.TITLE"), 1); //$NON-NLS-1$ //$NON-NLS-2$
            return;
        }

        String reason = getReason();
        // Each context must hold a TCComponent; the cast fails otherwise.
        TCComponent[] comps = new TCComponent[contexts.length];
        for (int idx = 0; idx < comps.length; idx++) {
            comps[idx] = (TCComponent) contexts[idx].getComponent();
        }

        // Create option set structure
        int index = optionSetCombo.getSelectedIndex();
        // The combo index maps directly into optionSetComps, kept aligned by initializeOptionSets.
        TCComponentTransferOptionSet optionSet = (optionSetComps[index]);

        // The dialog's vector holds four parallel arrays: option names, option values, session
        // option names and session option values.
        Vector NameStr = optionSetOptionsDlg.getAllOptionNamesAndValues();
        String[] str = (String[]) NameStr.get(0);
        String[] bool = (String[]) NameStr.get(1);
        String session_opts[] = (String[]) NameStr.get(2);
        String session_opts_value[] = (String[]) NameStr.get(3);

        // getOptionIndex returns 0 for "not found", so 0 is read as missing here.
        int disableIndex = 0;
        int vendorIndex = 0;

        ImportExport.NamesAndValues[] option_set_values_PDX = null;
        if (isPDXExport) {
            disableIndex = getOptionIndex(str, "disableInternalCR"); //$NON-NLS-1$
            vendorIndex = getOptionIndex(str, "opt_vendor_select"); //$NON-NLS-1$

            // Room is kept for the two PDX options that may be missing: both missing adds 2 slots,
            // both present adds none, one missing adds 1. Example: 5 options and neither found
            // gives 7 slots, with disableInternalCR at 5 and opt_vendor_select at 6.
            if (disableIndex == 0 && vendorIndex == 0)
                option_set_values_PDX = new ImportExport.NamesAndValues[str.length + 2];
            else if (disableIndex > 0 && vendorIndex > 0)
                option_set_values_PDX = new ImportExport.NamesAndValues[str.length];
            else
                option_set_values_PDX = new ImportExport.NamesAndValues[str.length + 1];
        }
        else
            option_set_values_PDX = new ImportExport.NamesAndValues[str.length];

        // Every slot is allocated first so the appended PDX entries can be written by index.
        for (int i = 0; i < option_set_values_PDX.length; i++)
            option_set_values_PDX[i] = new ImportExport.NamesAndValues();

        // The option set's own names and values are copied one to one.
        for (int i = 0; i < str.length; i++) {
            option_set_values_PDX[i].name = str[i];
            option_set_values_PDX[i].value = bool[i];
        }

        // PDX always sends disableInternalCR as "true", overwriting an existing entry or filling
        // the first spare slot.
        if (isPDXExport) {
            if (disableIndex > 0) {
                option_set_values_PDX[disableIndex].value = "true"; //$NON-NLS-1$
            }
            else {
                option_set_values_PDX[str.length + 0].name = "disableInternalCR"; //$NON-NLS-1$
                option_set_values_PDX[str.length + 0].value = "true"; //$NON-NLS-1$
            }

            // The vendor value goes into its existing slot; else into slot str.length when
            // disableInternalCR already existed (that slot is free), or into str.length + 1 when
            // disableInternalCR took str.length.
            String vendorsList = getSelectedVendorList();

            if (vendorIndex > 0) {
                option_set_values_PDX[vendorIndex].value = vendorsList;
            }
            else if (disableIndex > 0) {
                option_set_values_PDX[str.length + 0].name = "opt_vendor_select"; //$NON-NLS-1$
                option_set_values_PDX[str.length + 0].value = vendorsList;
            }
            else {
                option_set_values_PDX[str.length + 1].name = "opt_vendor_select"; //$NON-NLS-1$
                option_set_values_PDX[str.length + 1].value = vendorsList;
            }
        }

        // Preparing options for Ownership Transfer.
        // format: siteId1:uid1,uid2;siteId2:uid3,uid4
        TCComponentSite site = (TCComponentSite) sites[0];

        // Empty string when nothing is marked for transfer to this site; otherwise the site/uid
        // string described at the separator fields.
        String objectsForOwnXfer = createSessionOptions(site);
        // Done. Preparing options for Ownership Transfer.

        int session_opts_len = session_opts.length;
        // The array length must match exactly the entries written below: session options, app
        // options, five fixed entries and mode-specific extras.
        int session_option_set_len = session_opts_len;
        int appOpsLength = 0;

        // Null from the hook means no app-specific session options are added.
        Vector appSessionOptions = getAppSessionOptionNamesAndValues();
        String appSessionOpsNames[] = null;
        String appSessionOpsVals[] = null;
        if (appSessionOptions != null) {
            appSessionOpsNames = (String[]) appSessionOptions.get(0);
            appSessionOpsVals = (String[]) appSessionOptions.get(1);
            appOpsLength = appSessionOpsNames.length;
            session_option_set_len += appOpsLength;
        }

        // Five fixed entries: immediate, email, offline, pkgDatasetName and unmanaged.
        session_option_set_len += 5;
        String chainID = null;
        // PDX adds revRule and bomLevel. A configured BOM export adds revRule, varRule,
        // opt_sync_reference_point, an optional chain and an optional transfer entry. Other
        // exports add only the transfer entry when needed. Example: 3 session options, no app
        // options, BOM with a chain and transfer objects gives 3+5+2+1+1+1 = 13.
        if (isPDXExport) {
            session_option_set_len += 2;
        }
        else if (m_exportBOM) {
            // The chain is read once here and reused when filling, so the counted and written
            // entries agree.
            session_option_set_len += 2;
            chainID = getSelectedOccThreadChains();
            if (chainID != null)
                session_option_set_len++;
            session_option_set_len++;
            // Ownership transfer option
            if (!objectsForOwnXfer.isEmpty()) {
                session_option_set_len++;
            }
        }
        else if (!objectsForOwnXfer.isEmpty()) {
            // Ownership transfer option
            session_option_set_len++;
        }

        // Every slot is allocated before add_pos walks through them in the same order as the count
        // above.
        ImportExport.NamesAndValues[] option_set_values_2 = new ImportExport.NamesAndValues[session_option_set_len];

        for (int idx = 0; idx < option_set_values_2.length; idx++) {
            option_set_values_2[idx] = new ImportExport.NamesAndValues();
        }

        // add_pos keeps running across the loops so each group follows the previous one.
        int add_pos = 0;
        for (int i = 0; i < session_opts_len; i++, add_pos++) {
            option_set_values_2[add_pos].name = session_opts[i];
            option_set_values_2[add_pos].value = session_opts_value[i];
        }
        for (int i = 0; i < appOpsLength; i++, add_pos++) {
            option_set_values_2[add_pos].name = appSessionOpsNames[i];
            option_set_values_2[add_pos].value = appSessionOpsVals[i];
        }

        // Set offline option
        option_set_values_2[add_pos].name = "immediate"; //$NON-NLS-1$
        // Check box states are sent as "True" or "False".
        option_set_values_2[add_pos++].value = ((immediateCheckBox.isSelected()) ? "True" : "False"); //$NON-NLS-1$ //$NON-NLS-2$

        option_set_values_2[add_pos].name = "email"; //$NON-NLS-1$
        option_set_values_2[add_pos++].value = ((emailCheckBox.isSelected()) ? "True" : "False"); //$NON-NLS-1$ //$NON-NLS-2$

        option_set_values_2[add_pos].name = "offline"; //$NON-NLS-1$
        option_set_values_2[add_pos++].value = ((isOffline) ? "True" : "False"); //$NON-NLS-1$ //$NON-NLS-2$

        option_set_values_2[add_pos].name = "pkgDatasetName"; //$NON-NLS-1$
        // The package name is sent without its extension.
        String tmpName = m_exportFileNameTextField.getText();
        // Everything before the last dot is kept, for example "P100_A.bcz" gives "P100_A".
        option_set_values_2[add_pos++].value = tmpName.substring(0, tmpName.lastIndexOf(".")); //$NON-NLS-1$

        // Starts as "False"; a configured BOM export overwrites it just below with the real site
        // check.
        option_set_values_2[add_pos].name = "unmanaged"; //$NON-NLS-1$
        option_set_values_2[add_pos++].value = "False"; //$NON-NLS-1$

        // PDX sends the selected revision rule and the typed BOM level unchanged.
        if (isPDXExport) {
            option_set_values_2[add_pos].name = "revRule"; //$NON-NLS-1$
            option_set_values_2[add_pos++].value = getSelectedRevisionRule();

            option_set_values_2[add_pos].name = "bomLevel"; //$NON-NLS-1$
            option_set_values_2[add_pos++].value = bomLevelTextField.getText();
        }
        else if (m_exportBOM) {
            // add_pos - 1 is the unmanaged slot written just above; for a configured BOM export it
            // gets the check for the first site.
            option_set_values_2[add_pos - 1].value = Boolean.toString(isUnmanagedSite((TCComponentSite) sites[0]));

            option_set_values_2[add_pos].name = "revRule"; //$NON-NLS-1$
            option_set_values_2[add_pos++].value = getSelectedRevisionRule();

            option_set_values_2[add_pos].name = "varRule"; //$NON-NLS-1$
            option_set_values_2[add_pos++].value = getSelectedVariantRule();

            // The partial-structure chain is sent only when the export came from a BOM window with
            // selected lines.
            if (chainID != null) {
                option_set_values_2[add_pos].name = "opt_exp_partial_bom_input"; //$NON-NLS-1$
                option_set_values_2[add_pos++].value = chainID;
            }

            // The value joins a fixed prefix and the first site's id, for example site 1234 gives
            // "BRIEFCASE_EXP:1234".
            option_set_values_2[add_pos].name = "opt_sync_reference_point"; //$NON-NLS-1$
            int site_id = site.getSiteID();
            option_set_values_2[add_pos++].value = "BRIEFCASE_EXP:" + site_id;

            // Preparing Ownership Transfer
            if (!objectsForOwnXfer.isEmpty()) {
                option_set_values_2[add_pos].name = "objsForOwnXfer";
                option_set_values_2[add_pos++].value = objectsForOwnXfer;
            }
        }
        else if (!objectsForOwnXfer.isEmpty()) {
            // Preparing Ownership Transfer
            option_set_values_2[add_pos].name = "objsForOwnXfer";
            option_set_values_2[add_pos++].value = objectsForOwnXfer;
        }
        // Sends the request; the two arrays go in as option set values and session option values.
        soaCallToExportToRemoteSites(reason, sites, comps, optionSet, option_set_values_PDX, option_set_values_2);
    }

    protected void soaCallToExportToRemoteSites(String reason, TCComponent[] sites, TCComponent[] comps,
            TCComponent optionSet, ImportExport.NamesAndValues[] option_set_values_1,
            ImportExport.NamesAndValues[] option_set_values_2) {
        // One request covers all components and sites; the response carries message ids and
        // service data.
        ImportExport.CallToRemoteSiteResponse response = service.requestExportToRemoteSites(reason, sites, comps,
                optionSet, option_set_values_1, option_set_values_2);

        // With the progress box checked, only the first message id is handed to the browser
        // monitor; a failure there is only logged.
        if (progressCheckBox.isSelected() && response.msgIDs.length > 0) {
            try {
                TcGSWebServiceClient.getInstance().invokeBrowserMonitoring(response.msgIDs[0]);
            }
            catch (Exception err) {
                Debug.printStackTrace("gtc", err); //$NON-NLS-1$
            }
        }
        // GUI options are saved before the error check, so even a request with partial errors
        // updates the saved defaults.
        preserveGUIOptions();

        // Check for any errors in servicedata
        try {
            // Partial errors are shown in a modal box and the dialog is then closed.
            SoaUtil.checkPartialErrors(response.serviceData);
        }
        catch (TCException e) {
            MessageBox.displayModalMessageBox(parent, e.getError(), getReg().getString("error.TITLE"), //$NON-NLS-1$
                    1);
            disposeDialog();
        }
    }

    /**
     * Joins the item_id of each selected vendor with ':' in selection order, for example V1 and V2
     * give "V1:V2"; no selection gives an empty string. A vendor whose property read fails is
     * skipped.
     */
    private String getSelectedVendorList() {
        String opt_vendor_select = null;
        Object[] vendors = vendorList.getSelectedValues();
        for (Object component : vendors) {
            TCComponent vendor = (TCComponent) component;
            try {
                if (opt_vendor_select == null) {
                    opt_vendor_select = vendor.getProperty("item_id");
                }
                else {
                    opt_vendor_select += ":" + vendor.getProperty("item_id");
                }
            }
            catch (TCException e) {
                Debug.printStackTrace("gtc", e); //$NON-NLS-1$
            }
        }
        if (opt_vendor_select == null)
            opt_vendor_select = "";
        return opt_vendor_select;

    }

    /**
     * Returns the display string of the selected rule, or "" when no combo exists.
     */
    private String getSelectedRevisionRule() {

        String str = ""; //$NON-NLS-1$
        if (m_revisionCombo != null)
            str = ((TCComponent) m_revisionCombo.getSelectedItem()).toString();

        return str;

    }

    /**
     * Returns "" when no variant row exists, the row is hidden or the null entry is selected;
     * otherwise the rule's display string.
     */
    private String getSelectedVariantRule() {
        String str = ""; //$NON-NLS-1$
        if (m_variantCombo == null || m_variantCombo.isVisible() == false)
            return str;

        Object obj = m_variantCombo.getSelectedItem();
        if (obj == null)
            return str;
        if (obj instanceof TCComponent == false)
            return str;

        TCComponent vrule = (TCComponent) obj;
        if (vrule == null)
            return str;
        str = vrule.toString();
        return str;

    }

    /**
     * Only a BOM window export has chains; null means the whole structure is exported. A selected
     * line whose parent is null (the top line) also returns null, since selecting the top means
     * the full structure.
     */
    private String getSelectedOccThreadChains() {

        String chainID = null;
        try {
            if (bom_Window != null) {
                // The selected lines come from the active application, not from this dialog.
                TCComponentBOMLine[] selectedLines = ((AbstractTCApplication) AIFUtility.getCurrentApplication())
                        .getSelectedBOMLines();
                if (selectedLines == null) {
                    return null;
                }

                // Check that none of selected bom lines has another selected
                // bom line as ancestor. It shall be done during selection, but
                // this ensures that even if someone manually
                // assigns wrong lines to the panel the result will be correct.

                int i, k;
                // Drops every selected line that has another selected line above it, since its
                // ancestor's chain already covers it; dropped entries become null and are skipped
                // below.
                for (i = 0; i < selectedLines.length; i++) {
                    TCComponentBOMLine parent = selectedLines[i].parent();
                    if (parent == null) {
                        return null;
                    }
                    boolean hasSelectedAncestor = false;
                    // Walks up to the root, comparing parents by identity with each selected line.
                    while (parent != null) {
                        for (k = 0; k < selectedLines.length; k++) {
                            if (parent == selectedLines[k]) {
                                hasSelectedAncestor = true;
                                break;
                            }
                        }
                        if (hasSelectedAncestor) {
                            selectedLines[i] = null;
                            break;
                        }
                        parent = parent.parent();

                    }
                }

                // occurrence threads are stored relative to bom window in
                // format:
                // bomWindowItemUID:parentOccUID:chldOccUID:... and
                // several chains are separated by '|'

                TCComponentBOMLine topBomLine = bom_Window.getTopBOMLine();
                // Each chain starts with the uid of the top line's item.
                String topBomLineID = bom_Window.getTopBOMLine().getItem().getUid();

                for (TCComponentBOMLine line : selectedLines) {
                    String occIDs;
                    if (line != null) {
                        TCComponentBOMLine bomLine = line;
                        occIDs = "";
                        // Prepends each occurrence uid while walking up until the top line,
                        // compared by identity. Example: item uid I, line L2 under L1 under the
                        // top, with occurrences o2 and o1, gives "I:o1:o2".
                        do {
                            TCComponent occ = bomLine.getReferenceProperty("bl_occurrence");

                            if (!occIDs.isEmpty())
                                occIDs = ':' + occIDs;
                            occIDs = occ.getUid() + occIDs;

                            bomLine = bomLine.parent();
                        } while (bomLine != topBomLine);

                        // Several chains are joined with '|', for example "I:o1:o2|I:o3".
                        String occChainID = topBomLineID + ':' + occIDs;
                        if (chainID == null) {
                            chainID = occChainID;
                        }
                        else {
                            chainID += '|' + occChainID;
                        }

                    }
                }
            }
        }
        catch (TCException tc) {
            // On an error the message is shown modally and the chains built so far are returned.
            MessageBox box = new MessageBox(this, tc);
            box.setModal(true);
            box.setVisible(true);
            return chainID;
        }
        return chainID;
    }

    /**
     * Gets the selected optionSet as a user inputs.
     * 
     * @return optionSet
     */
    public String getOptionName() {
        // Null when the combo is empty.
        return (String) optionSetCombo.getSelectedItem();
    }

    /**
     * Gets the target sites in the site list.
     * 
     * @return target sites
     */
    public TCComponent[] getTargetSites() {
        // Never null; an empty list gives an empty array.
        int Size = listSite.getModel().getSize();
        TCComponent[] targetSites = new TCComponent[Size];
        for (int i = 0; i < Size; i++)
            targetSites[i] = (TCComponent) listSite.getModel().getElementAt(i);

        return targetSites;
    }

    /**
     * Reads the default GUI options from the cookies and the preferences.
     */
    private void getDefaultGuiOptions() {
        // Resets every default first, so a failed preference read leaves plain defaults.
        defaultSite = null;
        defaultOptionSet = null;
        defaultImmediate = false;
        defaultProgress = false;
        defaultEmail = false;

        try {
            String siteName = null;
            // Offline exports first take site and option set from cookies saved by
            // ExportWithoutTcGS; the preference fills only what the cookies left null.
            if (isOffline) {
                siteName = Utilities.getCookie("GmsOfflineExport", "GmsOfflineExport.TargetSite", true); //$NON-NLS-1$ //$NON-NLS-2$
                defaultOptionSet = Utilities.getCookie("GmsOfflineExport", "GmsOfflineExport.OptionSet", true); //$NON-NLS-1$ //$NON-NLS-2$
            }
            prefService = session.getPreferenceService();
            // Entries are "key:value" at fixed positions 0 to 4 (site, option set, immediate,
            // progress, e-mail) plus an optional revision rule at 5, as written by
            // preserveGUIOptions; only the part after the first colon is used, for example
            // "optionSet:Default" gives "Default".
            String[] options = prefService.getStringValues("GMS_default_gui_options_export"); //$NON-NLS-1$
            if (options != null && options.length != 0) {
                if (siteName == null) {
                    int offset = options[0].indexOf(":"); //$NON-NLS-1$
                    siteName = options[0].substring(offset + 1);
                }
                if (defaultOptionSet == null) {
                    int offset = options[1].indexOf(":"); //$NON-NLS-1$
                    defaultOptionSet = options[1].substring(offset + 1);

                }
                // A non-empty preference must hold at least five entries; the check box values
                // parse with Boolean.parseBoolean, so anything but "true" in any case means false.
                int offset = options[2].indexOf(":"); //$NON-NLS-1$
                defaultImmediate = Boolean.parseBoolean(options[2].substring(offset + 1));

                offset = options[3].indexOf(":"); //$NON-NLS-1$
                defaultProgress = Boolean.parseBoolean(options[3].substring(offset + 1));

                offset = options[4].indexOf(":"); //$NON-NLS-1$
                defaultEmail = Boolean.parseBoolean(options[4].substring(offset + 1));

                // A blank saved rule is ignored so the TC_config_rule_name preference can be used
                // later.
                if (options.length > 5) {
                    offset = options[5].indexOf(":"); //$NON-NLS-1$
                    String RevruleName = options[5].substring(offset + 1);
                    if (RevruleName != null && !RevruleName.trim().isEmpty())
                        m_defaultRevisionRule = RevruleName;
                }
            }

            // The saved name is matched against the remote sites; the result is cached for
            // getDefaultGmsSite.
            if (siteName != null) {
                if (m_getSitesResponse == null) {
                    String siteType = isOffline ? "OfflineGMS" : "GMS"; //$NON-NLS-1$ //$NON-NLS-2$
                    m_getSitesResponse = service.getRemoteSites(siteType);
                }

                int sitesCount = m_getSitesResponse.sizeOfPlainObjects();
                // No sites or an empty name leaves defaultSite null.
                if (sitesCount <= 0 || siteName == null || siteName.isEmpty()) {
                    return;
                }

                int currentSite = session.getCurrentSite().getSiteID();
                int siteID;
                for (int i = 0; i < sitesCount; i++) {
                    TCComponentSite site = (TCComponentSite) m_getSitesResponse.getPlainObject(i);
                    String name = site.getProperty("name"); //$NON-NLS-1$
                    siteID = site.getSiteID();
                    // The first site with that name that is not the current site wins.
                    if (name.equals(siteName) && siteID != currentSite) {
                        defaultSite = m_getSitesResponse.getPlainObject(i);
                        break;
                    }
                }
            }
        }
        catch (TCException tce) {
        }
    }

    /**
     * Gets the default GMS site: the site named by the GMS_default_site preference, else the first remote site.
     * 
     * @return Default GMS site
     */
    private TCComponent getDefaultGmsSite() {

        // Picks the first remote site, replaced by the one named in the GMS_default_site
        // preference when such a site exists; returns null when there are no sites or the server
        // read fails.
        TCComponent defGmsSite = null;
        try {
            // Normally already filled by getDefaultGuiOptions; fetched here only when that method
            // did not reach the site query.
            if (m_getSitesResponse == null) {
                String siteType = isOffline ? "OfflineGMS" : "GMS"; //$NON-NLS-1$ //$NON-NLS-2$
                m_getSitesResponse = service.getRemoteSites(siteType);
            }

            int sitesCount = m_getSitesResponse.sizeOfPlainObjects();
            if (sitesCount == 0) {
                return defGmsSite;
            }

            // Fallback when the preference is empty or names no listed site.
            defGmsSite = m_getSitesResponse.getPlainObject(0);
            String siteName;
            prefService = session.getPreferenceService();
            String defName = prefService.getStringValue("GMS_default_site"); //$NON-NLS-1$

            TCComponentSite[] sites = new TCComponentSite[sitesCount];
            for (int i = 0; i < sitesCount; i++) {
                sites[i] = (TCComponentSite) m_getSitesResponse.getPlainObject(i);
            }
            // Asks the type layer to cache name, site_id and dbms for all sites; the name loop
            // below and isUnmanagedSite read these properties.
            TCComponentType.cachePropertiesSet(sites, new String[] { "name", "site_id", "dbms" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            // The loop runs only for a non-empty preference value and stops at the first exact
            // name match.
            for (int i = 0; defName != null && !defName.isEmpty() && i < sitesCount; i++) {
                TCComponentSite site = (TCComponentSite) m_getSitesResponse.getPlainObject(i);
                siteName = site.getProperty("name"); //$NON-NLS-1$
                if (siteName.equals(defName)) {
                    defGmsSite = m_getSitesResponse.getPlainObject(i);
                    break;
                }
            }
        }
        catch (TCException tce) {
        }
        // The chosen site also sets m_unmanagedSite, which initializeDialog recomputes for
        // defaultSite.
        if (defGmsSite != null)
            m_unmanagedSite = isUnmanagedSite((TCComponentSite) defGmsSite);
        return defGmsSite;
    }

    /**
     * Initialize the optionsets
     * 
     * @throws Exception
     */
    protected boolean initializeOptionSets() throws Exception {
        // Asks the server which transfer option sets the current user, group and role may use to
        // push an export to the listed sites, then refills the combo and the parallel arrays.
        // Returns true also when the list is empty, leaving everything untouched.
        DefaultListModel model = ((DefaultListModel) listSite.getModel());
        int listSize = model.getSize();
        // With no site there is nothing to ask for.
        if (listSize == 0) {
            return true;
        }

        TCComponentSite[] selectedSites = new TCComponentSite[listSize];
        for (int i = 0; i < selectedSites.length; i++) {
            selectedSites[i] = (TCComponentSite) model.get(i);
        }
        TCComponentUser user = null;

        user = session.getUser();
        TCComponentGroup group = session.getGroup();
        TCComponentRole role = session.getRole();

        // The request describes a push export by the logged-on user, group and role to every
        // listed site.
        GetAvailableTransferOptionSetsInputData input = new GetAvailableTransferOptionSetsInputData();
        input.user = user;
        input.group = group;
        input.role = role;
        input.site = selectedSites;
        input.isPush = true;
        input.isExport = true;

        // A failed service call is logged and gives null here.
        TCComponentTransferOptionSet[] tcOptSet = getOptionSets(input);

        int optionCount = tcOptSet.length;

        // Only the first site's dbms flags decide the filter, and unlike isUnmanagedSite this does
        // not check the offline flag.
        int siteFlags = selectedSites[0].getIntProperty("dbms");  //$NON-NLS-1$
        // For unmanaged sites only keep option sets whose cfgbom option is
        // true.
        ArrayList<String> tmpArray1 = new ArrayList<String>();
        ArrayList<String> tmpArray2 = new ArrayList<String>();
        ArrayList<TCComponentTransferOptionSet> tmpArray3 = new ArrayList<TCComponentTransferOptionSet>();
        // With the 0x80 flag only sets whose cfgbom option starts as "true" are kept; otherwise
        // every set is kept. Order is preserved.
        for (int i = 0; i < optionCount; i++) {
            if ((siteFlags & 0x80) > 0) {
                TCComponentTransferOptionSet optSet = tcOptSet[i];
                String[] realNames = optSet.getRealNames();
                String[] initialValues = optSet.getInitialValues();

                // A set listing the cfgbom option more than once is added once per "true" entry.
                for (int j = 0; j < realNames.length; j++) {
                    if (realNames[j].equals(OPT_EXP_CFGBOM)) {
                        if (Boolean.parseBoolean(initialValues[j]) == true) {
                            tmpArray1.add(tcOptSet[i].getName());
                            tmpArray2.add(tcOptSet[i].getDescription());
                            tmpArray3.add(tcOptSet[i]);
                        }
                    }
                }
            }
            else {
                tmpArray1.add(tcOptSet[i].getName());
                tmpArray2.add(tcOptSet[i].getDescription());
                tmpArray3.add(tcOptSet[i]);
            }
        }

        // The three arrays are rebuilt together so index i refers to the same set in each and in
        // the combo.
        int tmpSize = tmpArray1.size();
        optionSetNames = new String[tmpSize];
        optionSetDescriptions = new String[tmpSize];
        optionSetComps = new TCComponentTransferOptionSet[tmpSize];
        for (int i = 0; i < tmpSize; i++) {
            optionSetNames[i] = tmpArray1.get(i);
            optionSetDescriptions[i] = tmpArray2.get(i);
            optionSetComps[i] = tmpArray3.get(i);
        }

        // Clearing and refilling fires the combo listener, which resets the cached options dialog
        // on a later event.
        optionSetCombo.removeAllItems();

        for (String str : optionSetNames) {
            optionSetCombo.addItem(str);
        }

        // The saved option set is selected by exact name; if it is missing, the first entry is
        // selected, and m_exportBOM follows the selection.
        if (defaultOptionSet != null && defaultOptionSet.isEmpty() == false) {
            int itemCount = optionSetCombo.getItemCount();
            int index = 0;
            for (int i = 0; i < itemCount; i++) {
                String itemName = (String) optionSetCombo.getItemAt(i);
                if (itemName.equals(defaultOptionSet)) {
                    index = i;
                    break;
                }
            }

            if (itemCount > 0) {
                optionSetCombo.setSelectedIndex(index);
                m_exportBOM = isExportBOM();
            }
        }

        return true;
    }

    /**
     * Returns null when the service throws; the error is logged, not shown.
     */
    protected TCComponentTransferOptionSet[] getOptionSets(GetAvailableTransferOptionSetsInputData input) {
        TCComponentTransferOptionSet tcOptSet[] = null;
        try {
            // Goes through the overridable accessor rather than the field.
            tcOptSet = getPublishedImportService().getAvailableTransferOptionSets(input).optionSetObjects;
        }
        catch (ServiceException se) {
            Logger appLogger = Logger.getLogger(RemoteExportGmsDialog.class);
            appLogger.error(se.getLocalizedMessage(), se);
        }
        return tcOptSet;
    }

    public void actionPerformed(ActionEvent evt) {
        // The site dialog opens with the sites last chosen in it, or else with the list contents,
        // and is told to show the ownership-transfer label when the cached options dialog is in
        // transfer mode.
        if (evt.getSource() == siteButton) {
            String selectedSite = null;
            try {
                // Without a cached options dialog there is no transfer mode, so selectedSite stays
                // null.
                if (optionSetOptionsDlg != null) {
                    boolean useTransferOwnershipToSite = Boolean.parseBoolean(optionSetOptionsDlg
                            .getTransferOwnershipMode());
                    if (useTransferOwnershipToSite) {
                        selectedSite = "TRANSFER SITE OWNERSHIP";
                    }
                }
            }
            catch (Exception e) {
                Debug.printStackTrace("gtc", e); //$NON-NLS-1$
                MessageBox.post(this, e);
            }

            // newTargetSites holds the last dialog selection, even one rejected for having several
            // sites.
            TCComponent[] activeSites = null;
            if (newTargetSites != null && newTargetSites.length > 0) {
                activeSites = newTargetSites;
            }
            else {
                activeSites = getTargetSites();
            }

            // The PDX variant takes no parent frame; a briefcase export uses the parent frame when
            // there is one.
            if (parent == null) {
                if (isPDXExport)
                    siteDialog = new IESiteDialog(session, activeSites, selectedSite, true, isOffline, true);
                else
                    siteDialog = new IESiteDialog(session, activeSites, selectedSite, true, isOffline);
            }
            else {
                if (isPDXExport)
                    siteDialog = new IESiteDialog(session, activeSites, selectedSite, true, isOffline, true);
                else
                    siteDialog = new IESiteDialog(parent, session, activeSites, selectedSite, true, isOffline);
            }

            // The chosen sites come back through propertyChange as IESiteSelected.
            siteDialog.addPropertyChangeListener(this);
            siteDialog.setVisible(true);
        }
        else if (evt.getSource() == optionSetListButton) {
            // Shows the names and descriptions from the last initializeOptionSets; a choice comes
            // back as OptionSelection.
            OptionSetListDialog optSetDlg = new OptionSetListDialog(parent, optionSetNames, optionSetDescriptions);
            optSetDlg.addPropertyChangeListener(this);
            optSetDlg.setVisible(true);
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Handles three events: a site selection, a new explorer selection and an option set
        // picked from the list dialog.
        String propName = evt.getPropertyName();

        if (propName.equals("IESiteSelected")) //$NON-NLS-1$
        {
            // The new selection is stored before the size check, so a rejected multi-site choice
            // still becomes the starting selection of the next site dialog.
            newTargetSites = (TCComponentSite[]) evt.getNewValue();
            DefaultListModel model = (DefaultListModel) listSite.getModel();
            // More than one site is refused and the list keeps its old content.
            if (newTargetSites.length > 1) {
                MessageBox.post(this, getReg().getString("errorMoreThanOneTargetSite"), //$NON-NLS-1$
                        getReg().getString("error.TITLE"), 1); //$NON-NLS-1$
                return;
            }
            // The list is replaced, not extended; its listener rebuilds the package file name.
            model.removeAllElements();

            // Unmanaged status follows the new site.
            if (newTargetSites.length > 0) {
                m_unmanagedSite = isUnmanagedSite(newTargetSites[0]);
            }

            // Duplicates are skipped.
            for (Object aNewTargetSite : newTargetSites) {
                if (!model.contains(aNewTargetSite)) {
                    model.addElement(aNewTargetSite);
                }
            }

            // With no site, option sets are cleared, their buttons are disabled, and the transfer
            // table shows every marked object.
            if (model.isEmpty()) {
                // Nothing is selected
                optionSetCombo.removeAllItems();
                optionSetListButton.setEnabled(false);
                prefButton.setEnabled(false);

                // Only offline briefcase exports have a transfer table.
                if (isOffline && isPDXExport == false) {
                    updateDataInOwnershipTable(m_interfaceObjectsMarkedForOT.getObjectsMarkedforOT());
                }
                return;
            }

            // The transfer table is narrowed to objects that apply to the new site.
            if (isOffline && isPDXExport == false) {
                updateDataInOwnershipTable(filterObjectsforBFOwnershipTransfer(newTargetSites[0]));
            }
            // Option sets are reloaded for the new site; the finally block enables both option set
            // buttons only when at least one set was loaded, even after a failure.
            try {
                if (initializeOptionSets() == false)
                    return;
            }
            catch (Exception e) {
                MessageBox.post(this, getReg().getString("errorOptionSetInit"), //$NON-NLS-1$
                        getReg().getString("error.TITLE"), 1); //$NON-NLS-1$
                return;
            }
            finally {
                boolean state = optionSetCombo.getItemCount() != 0;
                optionSetListButton.setEnabled(state);
                prefButton.setEnabled(state);
            }

        }
        else if (propName.equals("ExploreDialogSelectionChanged"))  //$NON-NLS-1$
        {
            // A null selection is ignored; a new one replaces the export targets.
            if (evt.getNewValue() == null) {
                return;
            }

            // Reset the Target Objects
            AIFComponentContext[] ctx = (AIFComponentContext[]) evt.getNewValue();
            if (ctx == null) {
                return;
            }

            // Set the Exploring data
            setTCComponents(ctx, false);
            // The panel contents changed, so the layout is refreshed.
            validate();
            repaint();
        }
        else if (propName.equals("OptionSelection"))  //$NON-NLS-1$
        {
            // Selecting by name fires the combo listener, which may reset the cached options
            // dialog.
            String optionSet = (String) evt.getNewValue();
            optionSetCombo.setSelectedItem(optionSet);
        }
    }

    // Class for Ownership Transfer Table
    private static class OTXferObjColumnRenderer extends DefaultTableCellRenderer {

        /**
         * Renders the object column: it copies the text and icon from the JLabel stored in the
         * cell and uses white text on the table's selection background for selected cells.
         */
        public OTXferObjColumnRenderer() {
            setHorizontalAlignment(SwingConstants.LEFT);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            // Every cell in this column holds a JLabel built by OwnershipTableModel.
            JLabel temp = (JLabel) value;
            setIcon(temp.getIcon());
            setText(temp.getText());
            if (table.isCellSelected(row, column)) {
                setBackground(table.getSelectionBackground());
                setForeground(Color.white);
            }
            else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }
            return this;
        }
    }

    /**
     * Flattens a site-to-objects map into rows of (object label with type icon, target site name).
     */
    public class OwnershipTableModel extends AbstractTableModel {
        private String[] columnNames = { "Object", "Target site name" };
        private Object[][] data;
        /**
         * Icons are looked up in the registry for this inner class.
         */
        Registry appReg = Registry.getRegistry(this);

        /**
         * Sizes the array to the total object count first, then fills one row per object. Example:
         * {"S1": [a, b], "S2": [c]} gives three rows; row order follows HashMap iteration.
         */
        public void setRowData(HashMap<String, Vector<InterfaceAIFComponent>> objectSet) {
            int totalNumberOfObjects = 0;

            Collection<Vector<InterfaceAIFComponent>> valuesCollection = objectSet.values();
            for (Vector<InterfaceAIFComponent> elements : valuesCollection) {
                totalNumberOfObjects = totalNumberOfObjects + elements.size();
            }
            data = new Object[totalNumberOfObjects][columnNames.length];

            int rowNum = 0;
            Set<Map.Entry<String, Vector<InterfaceAIFComponent>>> entrySet = objectSet.entrySet();
            for (Map.Entry<String, Vector<InterfaceAIFComponent>> i : entrySet) {
                String site = i.getKey();
                Vector<InterfaceAIFComponent> bo = i.getValue();

                for (int j = 0; j < bo.size(); j++) {
                    TCComponent bo1 = (TCComponent) bo.get(j);
                    String obj = bo1.toString();
                    String objType = bo1.getType();

                    // The icon key is the object type plus ".ICON"; when the registry has none,
                    // the Item icon is used.
                    String key = objType + "." + "ICON";
                    ImageIcon objTypeNameIcn = appReg.getImageIcon(key);

                    if (objTypeNameIcn == null) {
                        // if still not found, take Item as default.
                        key = "Item" + "." + "ICON";
                        objTypeNameIcn = appReg.getImageIcon(key);
                    }
                    data[rowNum][0] = new JLabel(obj, objTypeNameIcn, SwingConstants.LEFT);
                    data[rowNum][1] = site;
                    rowNum++;
                }
            }
        }

        public OwnershipTableModel(HashMap<String, Vector<InterfaceAIFComponent>> objectSet) {
            setRowData(objectSet);
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        /**
         * Uses row 0 to pick the class, so it needs at least one row.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * A missing or empty array gives zero rows.
         */
        public int getRowCount() {
            int rowcount;
            if (data != null && data.length > 0) {
                rowcount = data.length;
            }
            else
                rowcount = 0;

            return rowcount;
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        public void setValueAt(Object value, int row, int col) {
            data[row][col] = value;
            fireTableCellUpdated(row, col);
        }

        /**
         * Sets each cell to the value 0 and fires a cell update; setRowData then replaces the
         * whole array.
         */
        public void removeAllRows() {
            for (int i = 0; i < data.length; i++) {
                for (int j = 0; j < data[i].length; j++) {
                    data[i][j] = 0;
                    fireTableCellUpdated(i, j);
                }
            }
        }

    }

    /**
     * Offline-only, and only after populateOTPanel has built the table; the same model is refilled
     * in place.
     */
    protected void updateDataInOwnershipTable(HashMap<String, Vector<InterfaceAIFComponent>> objects) {
        if (isOffline) {
            if (m_ownershipXferPanel != null) {

                m_ownershipXferTable.removeAll();
                // The existing model is reused, so the table keeps its column renderer and widths.
                OwnershipTableModel model = (OwnershipTableModel) m_ownershipXferTable.getModel();
                model.removeAllRows();
                model.setRowData(objects);
                model.fireTableDataChanged();
                m_ownershipXferTable.setModel(model);
                // As in populateOTPanel, the stored count is the number of site entries.
                m_numOfObjectsInView = objects.size();
            }
        }
    }

    /**
     * The m_useTcGS path runs the base class flow; otherwise input is validated, both buttons are
     * disabled and closing is blocked while ExportWithoutTcGS runs.
     */
    public void startOperation() {
        if (m_useTcGS) {
            super.startOperation();
        }
        else {
            if (validateInput()) {
                yesButton.setEnabled(false); // disable the OK button
                noButton.setEnabled(false); // disable the Cancel button
                // The window cannot be closed until the export ends; endOperation or the error
                // handler restores dispose-on-close.
                setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                ExportWithoutTcGS();
            }
        }
    }

    /**
     * Requires a listed site, a chosen option set and then a valid package location.
     */
    private boolean validateInput() {
        TCComponent[] sites = getTargetSites();
        if ((sites == null) || (sites.length == 0)) {
            MessageBox.post(this, getReg().getString("briefcaseExport.MissingRequiredTargetSite"),
                    getReg().getString("error.TITLE"), 1);
            return false;
        }

        if (optionSetCombo.getSelectedIndex() < 0) {
            MessageBox.post(this, getReg().getString("briefcaseExport.MissingRequiredOptionSet"),
                    getReg().getString("error.TITLE"), 1);
            return false;
        }

        // Directory and file name checks come last because they may append a missing extension to
        // the field.
        return vaidateDirectory();

    }

    /**
     * The directory must exist; the file name must avoid the characters isFileNameValid rejects;
     * its extension must be bcz (briefcase) or pdx (PDX). A missing extension is added with an
     * information message, for example "pkg" becomes "pkg.bcz"; a wrong one such as "pkg.zip" is
     * refused.
     */
    protected boolean vaidateDirectory() {
        String directory = m_exportDirectoryField.getText().trim();
        File dir = new File(directory);
        // The field is trimmed before the check, so surrounding spaces are ignored.
        if (!dir.isDirectory()) {
            MessageBox.post(this, getReg().getString("errorInvalidBriefcaseDirectory"), //$NON-NLS-1$
                    getReg().getString("error.TITLE"), 1); //$NON-NLS-1$
            return false;
        }

        // The trimmed name is checked, but the untrimmed field text is used later to build the
        // path.
        String fname = m_exportFileNameTextField.getText().trim();
        File f = new File(directory + File.separator + fname);
        if (f.getParent() == null) {
            if (isPDXExport)
                MessageBox.post(this, getReg().getString("errorInvalidBriefcaseFileName"), //$NON-NLS-1$
                        getReg().getString("error.TITLE"), 1); //$NON-NLS-1$
            else
                MessageBox.post(this, getReg().getString("errorInvalidPDXFileName"), //$NON-NLS-1$
                        getReg().getString("error.TITLE"), 1); //$NON-NLS-1$
            return false;
        }

        // Spaces, path separators and other listed characters are refused outright rather than
        // replaced.
        if (isFileNameValid(fname) == false) {

            MessageBox.post(this, getReg().getString("invalidFileName.MSG"), getReg().getString("error.TITLE"), //$NON-NLS-1$ //$NON-NLS-2$
                    1);
            return false;

        }

        // Comparison is on the lower-cased extension.
        String ext = getFileExtension(f);
        if (isPDXExport) {
            if (ext == null) {
                MessageBox
                        .post(this, getReg().getString("pdxExport.MissingFileExtension"), //$NON-NLS-1$
                                getReg().getString("information.TITLE"), 2); //$NON-NLS-1$

                // The field gets the corrected name so later code reads the name with its
                // extension.
                fname += ".";
                fname += OFFLINE_PACKAGE_FILE_EXTENSION_PDX;
                m_exportFileNameTextField.setText(fname);
            }
            else if (ext.equals(OFFLINE_PACKAGE_FILE_EXTENSION_PDX) == false) {
                // A different extension is an error.
                MessageBox.post(this, getReg().getString("errorInvalidPDXFileName"), //$NON-NLS-1$
                        getReg().getString("error.TITLE"), 1); //$NON-NLS-1$
                return false;
            }
        }
        else {
            // Same rules for briefcase packages with the bcz extension.
            if (ext == null) {
                MessageBox.post(this, getReg().getString("briefcaseExport.MissingFileExtension"), //$NON-NLS-1$
                        getReg().getString("information.TITLE"), 2); //$NON-NLS-1$

                fname += ".";
                fname += OFFLINE_PACKAGE_FILE_EXTENSION_BCZ;
                m_exportFileNameTextField.setText(fname);
            }
            else if (ext.equals(OFFLINE_PACKAGE_FILE_EXTENSION_BCZ) == false) {
                MessageBox.post(this, getReg().getString("errorInvalidBriefcaseFileName"), //$NON-NLS-1$
                        getReg().getString("error.TITLE"), 1); //$NON-NLS-1$
                return false;
            }
        }

        return true;
    }

    /**
     * Joins directory and file name with the platform separator and returns the absolute path.
     */
    private String getPackageName(String directoryName, String filename) throws Exception {
        File f = new File(directoryName + File.separator + filename);
        return f.getAbsolutePath();
    }

    /**
     * Exports the targets to an offline package without TcGS.
     */
    private void ExportWithoutTcGS() {
        try {

            // Runs the same checks and confirmation as the base flow, because startOperation
            // bypasses the base class on this path; a refusal re-enables the form.
            if (preAction() == false) {
                yesButton.setEnabled(true); // enable the OK button
                noButton.setEnabled(true); // enable the Cancel button

                // Undoes the locking that a refusal in preAction would otherwise leave in place.
                toggleEditiableRemoteExportGMSDialog(true);

                return;
            }

            // check for filename existence
            String packagepath = getPackageName(m_exportDirectoryField.getText(),
                    m_exportFileNameTextField.getText());

            // An existing file needs the user's consent; answering NO (value 1) returns to the
            // form without exporting.
            File f = new File(packagepath);
            if (f.exists() && JOptionPane.showConfirmDialog(this,
                    getReg().getString("OverwriteExistingFile.MESSAGE"), getReg().getString("FileAlreadyExists.TITLE"), //$NON-NLS-1$ //$NON-NLS-2$
                    JOptionPane.YES_NO_OPTION) == 1) // 1 is NO
            {
                yesButton.setEnabled(true); // enable the OK button
                noButton.setEnabled(true); // enable the Cancel button
                toggleEditiableRemoteExportGMSDialog(true);
                return;
            }

            // The form is locked for the duration of the export and unlocked by endOperation or
            // the error handler.
            toggleEditiableRemoteExportGMSDialog(false);

            String reason = getReason();
            // Built from the contexts rather than targets.
            TCComponent[] comps = new TCComponent[aifComponentContext.length];
            for (int i = 0; i < aifComponentContext.length; i++) {
                InterfaceAIFComponent targetComp = aifComponentContext[i].getComponent();
                // A BOM window target is replaced by the revision of its top line.
                if (targetComp instanceof TCComponentBOMWindow) {
                    comps[i] = ((TCComponentBOMWindow) targetComp).getTopBOMLine().getItemRevision();
                }
                else {
                    comps[i] = (TCComponent) targetComp;
                }
            }

            // get the target sites
            DefaultListModel model = (DefaultListModel) listSite.getModel();
            // Same list order as getTargetSites.
            TCComponent[] sites = new TCComponent[model.getSize()];
            for (int i = 0; i < sites.length; i++) {
                sites[i] = (TCComponent) model.getElementAt(i);
            }
            // Create option set structure
            int index = optionSetCombo.getSelectedIndex();
            // The combo index maps directly into optionSetComps.
            TCComponentTransferOptionSet optionSet = (optionSetComps[index]);

            // Returns null when the user rejects the options dialog; the export then stops here.
            OptionSetOptionsDialog optionSetDialog = getOptionSetOptionsDlg();
            if (optionSetDialog == null) {
                return;
            }

            // Same layout and PDX handling as in getOperations, but with the 2007_06 NamesAndValue
            // type used by RemoteExportGmsOperation.
            Vector NameStr = optionSetDialog.getAllOptionNamesAndValues();
            String[] str1 = (String[]) NameStr.get(0);
            String[] bool1 = (String[]) NameStr.get(1);

            NamesAndValue[] option_set_values_PDX1 = null;
            int disableIndex = 0;
            int vendorIndex = 0;

            // 0 doubles as "not found", so sizing follows the same rule: both missing adds 2, both
            // present adds 0, otherwise 1.
            if (isPDXExport) {
                disableIndex = getOptionIndex(str1, "disableInternalCR"); //$NON-NLS-1$
                vendorIndex = getOptionIndex(str1, "opt_vendor_select"); //$NON-NLS-1$

                if (disableIndex == 0 && vendorIndex == 0)
                    option_set_values_PDX1 = new NamesAndValue[str1.length + 2];
                else if (disableIndex > 0 && vendorIndex > 0)
                    option_set_values_PDX1 = new NamesAndValue[str1.length];
                else
                    option_set_values_PDX1 = new NamesAndValue[str1.length + 1];
            }
            else
                option_set_values_PDX1 = new NamesAndValue[str1.length];

            for (int i = 0; i < option_set_values_PDX1.length; i++)
                option_set_values_PDX1[i] = new NamesAndValue();

            for (int i = 0; i < str1.length; i++) {
                option_set_values_PDX1[i].name = str1[i];
                option_set_values_PDX1[i].value = bool1[i];
            }

            if (isPDXExport) {
                if (disableIndex > 0) {
                    option_set_values_PDX1[disableIndex].value = "true"; //$NON-NLS-1$
                }
                else {
                    option_set_values_PDX1[str1.length + 0].name = "disableInternalCR"; //$NON-NLS-1$
                    option_set_values_PDX1[str1.length + 0].value = "true"; //$NON-NLS-1$
                }

                String vendorsList = getSelectedVendorList();

                if (vendorIndex > 0) {
                    option_set_values_PDX1[vendorIndex].value = vendorsList;
                }
                else if (disableIndex > 0) {
                    option_set_values_PDX1[str1.length + 0].name = "opt_vendor_select"; //$NON-NLS-1$
                    option_set_values_PDX1[str1.length + 0].value = vendorsList;
                }
                else {
                    option_set_values_PDX1[str1.length + 1].name = "opt_vendor_select"; //$NON-NLS-1$
                    option_set_values_PDX1[str1.length + 1].value = vendorsList;
                }
            }

            // Preparing options for Ownership Transfer.
            // format: siteId1:uid1,uid2;siteId2:uid3,uid4

            TCComponentSite site = (TCComponentSite) sites[0];
            // Empty unless objects are marked for transfer that apply to the first site.
            String objectsForOwnXfer = createSessionOptions(site);
            // Done. Preparing options for Ownership Transfer.

            String[] session_opts1 = (String[]) NameStr.get(2);
            String[] session_opts_value1 = (String[]) NameStr.get(3);
            // Counts must match the entries filled below exactly.
            int session_opts_len = session_opts1.length;
            int session_option_set_len = session_opts_len;
            int appOpsLength = 0;

            Vector appSessionOptions = getAppSessionOptionNamesAndValues();
            String appSessionOpsNames[] = null;
            String appSessionOpsVals[] = null;
            if (appSessionOptions != null) {
                appSessionOpsNames = (String[]) appSessionOptions.get(0);
                appSessionOpsVals = (String[]) appSessionOptions.get(1);
                appOpsLength = appSessionOpsNames.length;
                session_option_set_len += appOpsLength;
            }

            // Four fixed entries: offline, pkgDatasetName, unmanaged and revRule.
            session_option_set_len += 4;

            String chainID = null;
            // PDX adds bomLevel; every other offline export adds varRule and, when present, the
            // chain, the sync reference point (configured BOM only) and the transfer objects.
            // Example: 2 session options, no app options, configured BOM, no chain and no transfer
            // gives 2+4+1+1 = 8.
            if (isPDXExport) {
                session_option_set_len++;
            }
            else {

                // The varRule entry is always sent here, even when the variant row is hidden and
                // its value is "".
                session_option_set_len++;
                chainID = getSelectedOccThreadChains();
                if (chainID != null)
                    session_option_set_len++;
                // The sync reference point is added only for a configured BOM export.
                if (m_exportBOM)
                    session_option_set_len++;
                // Ownership transfer option
                if (!objectsForOwnXfer.isEmpty()) {
                    session_option_set_len++;
                }
            }

            // All slots are allocated before filling; add_pos walks them in the counted order.
            NamesAndValue[] option_set_values_2 = new NamesAndValue[session_option_set_len];

            for (int i = 0; i < option_set_values_2.length; i++)
                option_set_values_2[i] = new NamesAndValue();

            int add_pos = 0;
            for (int i = 0; i < session_opts_len; i++, add_pos++) {
                option_set_values_2[add_pos].name = session_opts1[i];
                option_set_values_2[add_pos].value = session_opts_value1[i];
            }
            for (int i = 0; i < appOpsLength; i++, add_pos++) {
                option_set_values_2[add_pos].name = appSessionOpsNames[i];
                option_set_values_2[add_pos].value = appSessionOpsVals[i];
            }

            // Set offline option
            option_set_values_2[add_pos].name = "offline"; //$NON-NLS-1$
            // This path always writes a package file, so offline is sent as "True".
            option_set_values_2[add_pos++].value = "True"; //$NON-NLS-1$

            option_set_values_2[add_pos].name = "pkgDatasetName"; //$NON-NLS-1$
            String tmpName = m_exportFileNameTextField.getText();
            option_set_values_2[add_pos++].value = tmpName.substring(0, tmpName.lastIndexOf(".")); //$NON-NLS-1$

            option_set_values_2[add_pos].name = "unmanaged"; //$NON-NLS-1$
            // Unlike the online path, the stored unmanaged status is sent for every export.
            option_set_values_2[add_pos++].value = Boolean.toString(m_unmanagedSite);

            // The revision rule is sent for both briefcase and PDX packages.
            option_set_values_2[add_pos].name = "revRule"; //$NON-NLS-1$
            option_set_values_2[add_pos++].value = getSelectedRevisionRule();

            // PDX sends the typed BOM level; other packages send the variant rule and optional
            // chain, sync and transfer entries.
            if (isPDXExport) {
                option_set_values_2[add_pos].name = "bomLevel"; //$NON-NLS-1$
                option_set_values_2[add_pos++].value = bomLevelTextField.getText();
            }
            else {
                option_set_values_2[add_pos].name = "varRule"; //$NON-NLS-1$
                option_set_values_2[add_pos++].value = getSelectedVariantRule();
                if (chainID != null) {
                    option_set_values_2[add_pos].name = "opt_exp_partial_bom_input"; //$NON-NLS-1$
                    option_set_values_2[add_pos++].value = chainID;
                }
                // The sync value joins a fixed prefix with the first site's id.
                if (m_exportBOM) {
                    option_set_values_2[add_pos].name = "opt_sync_reference_point"; //$NON-NLS-1$
                    int site_id = site.getSiteID();
                    option_set_values_2[add_pos++].value = "BRIEFCASE_EXP:" + site_id; //$NON-NLS-1$
                }
                // Ownership transfer
                if (!objectsForOwnXfer.isEmpty()) {
                    option_set_values_2[add_pos].name = "objsForOwnXfer";
                    option_set_values_2[add_pos++].value = objectsForOwnXfer;
                }
            }

            // Remember the selected site, option set and directory
            if (sites.length > 0) {
                // The cookies are read back by getDefaultGuiOptions and the directory set-up the
                // next time an offline dialog opens.
                Utilities.setCookie("GmsOfflineExport", true, "GmsOfflineExport.TargetSite", sites[0].toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            Utilities.setCookie("GmsOfflineExport", true, "GmsOfflineExport.OptionSet", //$NON-NLS-1$ //$NON-NLS-2$
                    optionSetCombo.getSelectedItem().toString());

            // The directory is saved as typed, not trimmed.
            Utilities.setCookie("GmsOfflineExport", true, "GmsOfflineExport.DIR", m_exportDirectoryField.getText()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            // The operation runs on the session queue; this dialog listens and is told about
            // completion in endOperation.
            m_expOperation = createOperation(comps, reason, sites, optionSet, option_set_values_PDX1, option_set_values_2,
                    m_exportDirectoryField.getText(), m_exportFileNameTextField.getText());
            // Must be attached before queuing so the end callback is not missed.
            m_expOperation.addOperationListener(this);
            session.queueOperation(m_expOperation);
        }
        catch (Exception e) {
            // Any failure is shown modally and the form is unlocked so the user can retry.
            MessageBox box = new MessageBox(this, e);
            box.setModal(true);
            box.setVisible(true);
            yesButton.setEnabled(true); // enable the OK button
            noButton.setEnabled(true); // enable the Cancel button
            toggleEditiableRemoteExportGMSDialog(true);
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        }
        // Runs after success and after failure alike, so the saved GUI options always reflect the
        // last attempt.
        preserveGUIOptions();
    }

    /**
     * @param enabled
     */
    private void toggleEditiableRemoteExportGMSDialog(Boolean enabled) {
        // Locks or unlocks every input; disabled areas take the button background color to look
        // inactive.
        reasonArea.setEnabled(enabled);
        listSite.setEnabled(enabled);
        siteButton.setEnabled(enabled);
        optionSetCombo.setEnabled(enabled);
        optionSetListButton.setEnabled(enabled);
        browseButton.setEnabled(enabled);
        prefButton.setEnabled(enabled);
        m_exportDirectoryField.setEnabled(enabled);
        m_exportFileNameTextField.setEnabled(enabled);

        // Enabled inputs get a white background back.
        if (enabled) {
            reasonArea.setBackground(Color.white);
            listSite.setBackground(Color.white);
        }
        else {
            reasonArea.setBackground(browseButton.getBackground());
            listSite.setBackground(browseButton.getBackground());
        }
    }

    /**
     * Creates the offline export operation. The directory and file name are taken from the dialog fields.
     * 
     * @param components
     * @param reason
     * @param site
     * @param set
     * @param sessionOptions
     * @param staticOptions
     * @param directoryName
     * @param filename
     * @return the export operation
     */
    protected RemoteExportGmsOperation createOperation(TCComponent[] components, String reason, TCComponent[] site,
            TCComponentTransferOptionSet set, NamesAndValue[] sessionOptions, NamesAndValue[] staticOptions,
            String directoryName, String filename) {
        // The directory and file name passed on are the current field texts, so they match what
        // the dialog validated.
        m_expOperation = new RemoteExportGmsOperation(components, reason, site, set, sessionOptions, staticOptions,
                m_exportDirectoryField.getText(), m_exportFileNameTextField.getText());
        return m_expOperation;
    }

    /**
     * Get the extension of a file.
     */
    private String getFileExtension(File f) {
        // Returns the lower-cased text after the last dot, or null when there is no dot, the dot
        // is first, or nothing follows it. Examples: "a.BCZ" gives "bcz"; ".bcz" and "a." give
        // null.
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');
        // A leading dot is not treated as an extension separator.
        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }

    private OptionSetOptionsDialog getOptionSetOptionsDlg() {
        // Same reuse rule as getOptionSetDialog, but the dialog is always built without the
        // Transfer preset.
        int index = optionSetCombo.getSelectedIndex();
        if (optionSetOptionsDlg == null) {
            invokeOptionSetDialog(parent, session, optionSetComps[index], isOffline,
                    m_unmanagedSite,
                    false, getAppTransferOptionNamesAndValues(), getAppSessionOptionNamesAndValues());
        }
        else if (optionSetOptionsDlg.getOptionName().equals((String) optionSetCombo.getSelectedItem()) == false) {
            invokeOptionSetDialog(parent, session, optionSetComps[index], isOffline, m_unmanagedSite, false,
                    getAppTransferOptionNamesAndValues(), getAppSessionOptionNamesAndValues());
        }
        // A rejected dialog is dropped and null returned; an accepted one re-derives m_exportBOM
        // from its current values.
        if (optionSetOptionsDlg.getState() == false) {
            optionSetOptionsDlg = null;
        }
        else {
            // This may show or hide the rule rows and resize the dialog.
            m_exportBOM = isExportBOM(optionSetOptionsDlg);
        }
        return optionSetOptionsDlg;
    }

    protected void invokeOptionSetDialog(Frame parent, TCSession session, TCComponentTransferOptionSet set,
            boolean offline, boolean unmanaged) {
        // Shorter form that passes no transfer preset and no app option vectors.
        optionSetOptionsDlg = new OptionSetOptionsDialog(parent, session, set, offline, unmanaged);
    }

    /**
     * identify the index of any input options
     * 
     * @param optsArray
     *            - array of options (name)
     * @param optName
     *            - option name to be searched.
     * @return index of the option, or 0 if not found
     */
    protected int getOptionIndex(String[] optsArray, String optName) {
        // Returns the first exact match; 0 also means "not found", so an option at index 0 is
        // treated by callers as absent.
        for (int i = 0; i < optsArray.length; i++) {
            if (optsArray[i].equals(optName))
                return i;
        }
        return 0;
    }

    public void endOperation() {
        // Resets the status line and detaches from the finished operation before deciding what to
        // do.
        session.setReadyStatus();
        m_expOperation.removeOperationListener(this);

        // Close the dialog if no errors are encountered
        // else allow user to make a fix and try again.
        if (!m_expOperation.getIsErrorOnExportFlag()) {
            // A clean run closes the dialog; an error keeps it open with the form re-enabled so
            // the user can adjust and retry.
            disposeDialog();
        }
        else {
            // Buttons and inputs are unlocked and normal closing is allowed again.
            yesButton.setEnabled(true); // enable the OK button
            noButton.setEnabled(true); // enable the Cancel button
            toggleEditiableRemoteExportGMSDialog(true);
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        }
    }

    public void startOperation(String s) {
        // Progress messages from the operation go to the session status line.
        session.setStatus(s);
    }

    protected boolean isExportBOM() {

        // Reads the cfgbom option's initial value from the selected option set and shows or hides
        // the rule rows to match.
        boolean isBOM = evaluateOptionValue(OPT_EXP_CFGBOM);
        hideRevRuleAndVarRuleCombo(isBOM);
        return isBOM;

    }

    private boolean isExportBOM(OptionSetOptionsDialog osDialog) {
        // Same, but reads the value currently set in the options dialog.
        boolean isBOM = evaluateOptionValue(osDialog, OPT_EXP_CFGBOM);
        hideRevRuleAndVarRuleCombo(isBOM);
        return isBOM;

    }

    private void hideRevRuleAndVarRuleCombo(boolean isBOM) {
        // Each row shown adds 30 pixels and each row hidden removes 30; the sum goes to
        // resizeDialog. Example: showing both revision and variant rows adds 60.
        int heightDelta = 0;
        int rowSize = 30;

        // PDX layouts keep their rule rows fixed.
        if (isPDXExport)
            return;

        if (m_revisionCombo != null) {
            boolean isVisible = crevisionPanel.isVisible();
            // The revision row appears only for a configured export with m_listRevisionRules on,
            // and only changes height when its visibility actually flips.
            if (isBOM && m_listRevisionRules) {
                if (!isVisible) {
                    crevisionPanel.setVisible(true);
                    m_revisionCombo.setVisible(true);
                    // The modified-rule message appears with the row only when the BOM window's
                    // rule was a modified runtime rule.
                    if (isRunTimeRule && m_msgPanel != null) {
                        m_msgPanel.setVisible(true);
                    }
                    heightDelta += rowSize;
                }
            }
            else {
                if (isVisible) {
                    crevisionPanel.setVisible(false);
                    m_revisionCombo.setVisible(false);
                    if (m_msgPanel != null) {
                        m_msgPanel.setVisible(false);
                    }
                    heightDelta -= rowSize;
                }
            }
        }

        // The variant row follows isBOM alone; it exists only when the first target is an item
        // revision.
        if (m_variantCombo != null) {
            boolean isVisible = cvariantPanel.isVisible();
            if (isBOM == false) {
                if (isVisible) {
                    cvariantPanel.setVisible(false);
                    m_variantCombo.setVisible(false);
                    heightDelta -= rowSize;
                }
            }
            else {
                if (isVisible == false) {
                    cvariantPanel.setVisible(true);
                    m_variantCombo.setVisible(true);
                    heightDelta += rowSize;
                }
            }
        }
        // No change in visibility means no resize.
        resizeDialog(heightDelta);
    }

    protected void resizeDialog(int heightDelta) {
        // Changes only the height, capped at three quarters of the screen height. Example: screen
        // height 1080 gives a cap of 810; a 790-pixel dialog growing by 60 becomes 810.
        if (heightDelta != 0) {
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            Rectangle r = getBounds();
            int preferredHeight = r.height + heightDelta;
            // Uses the default toolkit's screen size, not the size of the screen the dialog is on.
            int MaxHeight = (int) (0.75 * d.getHeight());
            r.height = preferredHeight > MaxHeight ? MaxHeight : preferredHeight;
            setBounds(r);
            validate();
            repaint();
        }
    }

    /**
     * Stores the current GUI options
     */
    protected void preserveGUIOptions() {
        try {
            // Writes six "key:value" entries in the fixed order getDefaultGuiOptions reads: site,
            // option set, immediate, progress, e-mail, revision rule.
            String[] options = new String[6];

            // Requires at least one listed site; the site is stored by its display string, which
            // getDefaultGuiOptions compares with each site's name property.
            String site = getTargetSites()[0].toString();
            options[0] = "targetSites:" + site; //$NON-NLS-1$

            String optionName = (String) optionSetCombo.getSelectedItem();
            options[1] = "optionSet:" + optionName; //$NON-NLS-1$

            String immediate = (immediateCheckBox.isSelected()) ? "True" : "False"; //$NON-NLS-1$ //$NON-NLS-2$
            options[2] = "immediate:" + immediate; //$NON-NLS-1$

            String progress = (progressCheckBox.isSelected()) ? "True" : "False"; //$NON-NLS-1$ //$NON-NLS-2$
            options[3] = "progressMon:" + progress; //$NON-NLS-1$

            String email = (emailCheckBox.isSelected()) ? "True" : "False"; //$NON-NLS-1$ //$NON-NLS-2$
            options[4] = "e-mail:" + email; //$NON-NLS-1$

            String value2 = "";
            // The rule is saved only when its combo is visible; otherwise an empty value is
            // stored, which getDefaultGuiOptions ignores.
            if ((m_revisionCombo != null) && m_revisionCombo.isVisible())
                value2 = getSelectedRevisionRule();
            options[5] = "revrule:" + value2; //$NON-NLS-1$
            prefService = session.getPreferenceService();
            // Failures to save are shown modally and do not stop the export flow.
            prefService.setStringValues("GMS_default_gui_options_export", //$NON-NLS-1$
                    options);
        }

        catch (TCException tce) {

            MessageBox box = new MessageBox(this, tce);
            box.setModal(true);
            box.setVisible(true);

        }

    }

    private boolean isFileNameValid(String fname) {

        // Rejects a name containing any of / \ : * ? " < > | ; space or #; every other character,
        // including '&', is accepted.
        boolean valid = true;

        int c1 = fname.indexOf('/');
        int c2 = fname.indexOf('\\');
        int c3 = fname.indexOf(':');
        int c4 = fname.indexOf('*');
        int c5 = fname.indexOf('?');
        int c6 = fname.indexOf('\"');
        int c7 = fname.indexOf('<');
        int c8 = fname.indexOf('>');
        int c9 = fname.indexOf('|');
        int c10 = fname.indexOf(';');
        int c11 = fname.indexOf(' ');
        int c12 = fname.indexOf('#');

        // Valid only when none of the twelve characters was found.
        if (!(c1 < 0 && c2 < 0 && c3 < 0 && c4 < 0 && c5 < 0 && c6 < 0 && c7 < 0 && c8 < 0 && c9 < 0 && c10 < 0
                && c11 < 0 && c12 < 0)) {

            valid = false;
        }

        return valid;
    }

    private void setOfflineFileName() {
        // Derives the default package name from the first target and writes it with the bcz or pdx
        // extension into the file name field; a name-rule preference, when set, decides its parts.
        // Does nothing without a target.
        TCComponent component = null;
        // Get the target object to be exported
        if (targets != null)
            component = (TCComponent) targets[0];
        // A null first target (BOM window constructor without a window) leaves the field
        // unchanged.
        if (component == null)
            return;

        String newFileName = "";
        String sUidText = "";

        try {

            Date d = new Date();
            // Timestamp pattern d-MMM-yyyy-H_m_s, with no zero padding for day or time fields.
            SimpleDateFormat timeStampFmt = new SimpleDateFormat("d-MMM-yyyy-H_m_s");
            String timeStampText = timeStampFmt.format(d);

            // BOM lines and appearance group lines use their display property instead of the name
            // rule.
            if (component instanceof TCComponentBOMLine) {
                newFileName = component.getProperty("bl_rev_object_string");
            }
            else if (component instanceof TCComponentMEAppearanceGroupLine) {
                newFileName = component.getProperty("me_cl_display_string");
            }
            else {
                // PDX and briefcase packages read different rule preferences.
                String filenamerule = null;
                if (isPDXExport)
                    filenamerule = prefService.getStringValue(PDX_NAMERULE_PREF);
                else
                    filenamerule = prefService.getStringValue(BCZ_NAMERULE_PREF);

                // Without a rule the name is "<item_id>_<rev_id>_<timestamp>" for a revision,
                // "<item_id>_<timestamp>" for an item, and "<object_string>_<timestamp>" for other
                // objects.
                if (filenamerule == null || filenamerule.trim().length() <= 0) {
                    String filenamePrefix = "";
                    if (component instanceof TCComponentItem) {
                        filenamePrefix += component.getProperty("item_id");
                    }
                    else if (component instanceof TCComponentItemRevision) {
                        TCComponentItem item = ((TCComponentItemRevision) component).getItem();
                        filenamePrefix += item.getProperty("item_id");
                        filenamePrefix += "_" + component.getProperty("item_revision_id");
                    }
                    else {
                        filenamePrefix += component.getProperty("object_string");
                    }

                    sUidText = filenamePrefix;
                    sUidText += "_";
                    sUidText += timeStampText;
                    newFileName = sUidText;
                }
                else {
                    // Fields the rule can use; revID stays empty for items and for other objects,
                    // and ItemId falls back to object_string.
                    String itemID = "";
                    String revID = "";
                    String name = "";
                    String tgtSite = "";

                    if (component instanceof TCComponentItem) {
                        itemID += component.getProperty("item_id");
                        name += component.getProperty("object_name");
                    }
                    else if (component instanceof TCComponentItemRevision) {
                        TCComponentItem item = ((TCComponentItemRevision) component).getItem();
                        itemID += item.getProperty("item_id");
                        revID = component.getProperty("item_revision_id");
                        name += component.getProperty("object_name");
                    }
                    else {
                        itemID += component.getProperty("object_string");

                    }
                    // The TargetSite token uses the name of the first listed site, or "" when the
                    // list is empty.
                    TCComponent[] sTargets = getTargetSites();
                    if (sTargets != null && sTargets.length > 0) {
                        tgtSite = ((TCComponentSite) sTargets[0]).getProperty("name");
                    }

                    String eSep = "_";
                    // Tokens are joined with '_' and unknown tokens are copied literally. Example:
                    // "ItemId:RevId:BCZ" for item P100 revision A gives "P100_A_BCZ", then
                    // "P100_A_BCZ.bcz".
                    String[] eNames = filenamerule.split(":");
                    String tName = "";

                    // An empty token (as in "ItemId::RevId") adds nothing and no separator,
                    // because separators follow only tokens with non-blank text.
                    for (int i = 0; i < eNames.length; i++) {
                        String apName = eNames[i] != null ? eNames[i] : "";
                        if (apName.equals("ItemId")) {
                            tName = tName + itemID;
                        }
                        else if (apName.equals("ItemName")) {
                            tName = tName + name;
                        }
                        else if (apName.equals("RevId")) {
                            tName = tName + revID;
                        }
                        else if (apName.equals("TimeStamp")) {
                            tName = tName + timeStampText;
                        }
                        else if (apName.equals("TargetSite")) {
                            tName = tName + tgtSite;
                        }
                        else if (apName.equals("BCZ")) {
                            tName = tName + "BCZ";
                        }
                        else if (apName.equals("PDX")) {
                            tName = tName + "PDX";
                        }
                        else {
                            // A token that is not a known keyword becomes part of the name as
                            // written.
                            tName = tName + apName;
                        }

                        // No separator after the last token.
                        if (apName.trim().length() > 0 && i < eNames.length - 1)
                            tName = tName + eSep;
                    }
                    newFileName = tName;
                }
            }

            // remove all the invalid characters from the newFileName
            newFileName = newFileName.replace('/', '_');
            // Replaces the characters isFileNameValid rejects plus '&' with '_', so the generated
            // name always passes that check.
            newFileName = newFileName.replace('\\', '_');
            newFileName = newFileName.replace(':', '_');
            newFileName = newFileName.replace('*', '_');
            newFileName = newFileName.replace('?', '_');
            newFileName = newFileName.replace('\"', '_');
            newFileName = newFileName.replace('<', '_');
            newFileName = newFileName.replace('>', '_');
            newFileName = newFileName.replace('|', '_');
            newFileName = newFileName.replace(';', '_');
            newFileName = newFileName.replace(' ', '_');
            newFileName = newFileName.replace('#', '_');
            newFileName = newFileName.replace('&', '_');

            // Appends the extension validateInput expects for the export kind.
            String filename;
            if (isPDXExport)
                filename = newFileName + "." + OFFLINE_PACKAGE_FILE_EXTENSION_PDX; //$NON-NLS-1$
            else
                filename = newFileName + "." + OFFLINE_PACKAGE_FILE_EXTENSION_BCZ; //$NON-NLS-1$
            m_exportFileNameTextField.setText(filename);
        }
        catch (TCException e) {
            Debug.printStackTrace("gtc", e); //$NON-NLS-1$
            MessageBox.post(parent, e);
        }
        return;

    }

    /**
     * Checks whether the site is an unmanaged site (dbms flag 0x80) for an offline export.
     * 
     * @param inputSite
     * @return true if the site is an unmanaged site and the export is offline, otherwise false
     */
    private boolean isUnmanagedSite(TCComponentSite inputSite) {
        // Parses the site's dbms property as an int; the site is unmanaged only when bit 0x80 is
        // set and the export is offline. Example: dbms 129 (0x81) offline gives true; the same
        // site online gives false. A property read failure gives false.
        boolean isE10Site = false;
        TCComponentSite selectedSite = inputSite;

        try {
            String siteInfo[] = selectedSite.getProperties(new String[] { "dbms" });
            int dbms = Integer.valueOf(siteInfo[0]).intValue();
            // Both conditions are required, so online exports never count as unmanaged.
            if ((dbms & 0x80) > 0 && isOffline) {
                isE10Site = true;
            }

        }
        catch (TCException tce) {
        }

        return isE10Site;
    }

    /**
     * Returns the initial value of the option in the selected option set.
     */
    protected boolean evaluateOptionValue(String optName) {
        boolean isBOM = false;

        // Without option sets the answer is false.
        if (optionSetComps == null || optionSetComps.length <= 0)
            return isBOM;

        // Create option set structure
        int index = optionSetCombo.getSelectedIndex();
        // Requires a selected combo entry; the index maps into optionSetComps.
        TCComponentTransferOptionSet optionSet = optionSetComps[index];

        String[] realNames = optionSet.getRealNames();
        String[] initialValues = optionSet.getInitialValues();

        for (int i = 0; i < realNames.length; i++) {
            if (realNames[i].equals(optName)) {
                // The first matching name decides; Boolean.valueOf accepts "true" in any case, and
                // anything else means false.
                return Boolean.valueOf(initialValues[i]);
            }
        }
        return isBOM;
    }

    /**
     * Returns the value of the option in the option set dialog.
     */
    protected boolean evaluateOptionValue(OptionSetOptionsDialog osDialog, String optName) {

        // Reads the options dialog's current name and value arrays; a missing option gives false.
        Vector NameStr = osDialog.getAllOptionNamesAndValues();
        String[] str = (String[]) NameStr.get(0);
        String[] bool = (String[]) NameStr.get(1);

        boolean isBOM = false;
        // Stops at the first name match.
        for (int i = 0; i < str.length; i++) {
            if (str[i].equals(optName)) {
                isBOM = Boolean.valueOf(bool[i]).booleanValue();
                break;
            }
        }
        return isBOM;
    }

    protected void setExportBOM(boolean exportBOM) {
        // Sets the flag without updating the rule rows; isExportBOM does both.
        m_exportBOM = exportBOM;
    }

    protected boolean getExportBOM() {
        return m_exportBOM;
    }

    /**
     * @param listRevRules
     */
    protected void setListRevisionRules(boolean listRevRules) {
        // Read by hideRevRuleAndVarRuleCombo, so it takes effect on the next visibility update.
        m_listRevisionRules = listRevRules;
    }

    /**
     * @return m_listRevisionRules
     */
    protected boolean getListRevisionRules() {
        return m_listRevisionRules;
    }

    protected boolean isExportToUnmanagedSite() {
        // Same value as isM_unmanagedSite.
        return m_unmanagedSite;
    }

    // Builds the objects marked for ownership transfer in the format
    // siteId1:uid1,uid2;siteId2:uid3,uid4
    private String createSessionOptions(TCComponentSite site) {
        // Turns the site-filtered transfer map into the string "siteId:uid1,uid2;siteId2:uid3",
        // resolving each site name to its id through the remote site list. Returns "" when nothing
        // applies.
        HashMap<String, Vector<InterfaceAIFComponent>> targetSiteWiseObjects = filterObjectsforBFOwnershipTransfer(site);

        StringBuffer objsForOwnXfer = new StringBuffer();

        // A null map (no site, or no marking service) gives an empty string, which callers read as
        // "no transfer option".
        if (targetSiteWiseObjects == null) {
            return objsForOwnXfer.toString();
        }

        // ';' goes only between site entries, never before the first.
        boolean addedOneObjectSet = false;
        for (Map.Entry<String, Vector<InterfaceAIFComponent>> sitesNobjects : targetSiteWiseObjects.entrySet()) {

            String siteNamesForObjectSet = sitesNobjects.getKey();
            // Get target site id from site name.
            String siteID = getSiteID(siteNamesForObjectSet);
            // The site id comes from a fresh server lookup for every map entry.
            StringBuffer entryBuffer = new StringBuffer();
            entryBuffer.append(siteID);

            entryBuffer.append(OT_OBJECT_AND_SITE_SEPERATOR);

            StringBuffer uids = new StringBuffer();
            Vector<InterfaceAIFComponent> bo = sitesNobjects.getValue();

            // ',' separates uids within one site entry, for example three objects give "u1,u2,u3".
            for (int i = 0; i < bo.size(); i++) {
                String uid = bo.get(i).getUid();
                if (i != 0)
                    uids.append(OT_OBJECT_SEPERATOR);
                uids.append(uid);
            }
            entryBuffer.append(uids);
            if (entryBuffer.length() > 0) {
                // Entries follow HashMap iteration order.
                if (addedOneObjectSet) {
                    objsForOwnXfer.append(SITE_SEPERATOR);
                }
                addedOneObjectSet = true;

                objsForOwnXfer.append(entryBuffer);
            }
        }
        return objsForOwnXfer.toString();

    }

    /*
     * Filter out anonymousSite,Different Target sites, Applicable in offline mode only.
     */
    private HashMap<String, Vector<InterfaceAIFComponent>> filterObjectsforBFOwnershipTransfer(TCComponent savedTgtSite) {
        // Filters the marked objects for the chosen site, keyed by site name. An empty key means
        // "marked for the anonymous site". Example: a normal site S1 with {"": [a], "S2": [c]}
        // gives {"S1": [a]}; selecting the anonymous site with {"": [a], "S2": [c]} gives {"S2":
        // [c]}.
        if (savedTgtSite == null) {
            return null;
        }

        // No marking service means no objects can be marked.
        if (m_interfaceObjectsMarkedForOT == null) {
            return null;
        }

        TCComponentSite targetSite = (TCComponentSite) savedTgtSite;
        // Get preference service, which will be used in later in the code.
        if (prefService == null) {
            // The preference service may not be set yet when this runs outside the normal set-up.
            prefService = session.getPreferenceService();
        }

        // Get anonymous site.
        Integer anonymousSiteID = prefService.getIntegerValue(ANONYMOUS_SITE_PREFERENCE);
        // Get selected site Id.
        int targetSiteID = targetSite.getSiteID();
        // Site names are compared with the site's display string.
        String siteNameStr = targetSite.toString();
        boolean isAnonymousSiteSelected = false;

        HashMap<String, Vector<InterfaceAIFComponent>> objectsMarkedForOT = m_interfaceObjectsMarkedForOT
                .getObjectsMarkedforOT();

        HashMap<String, Vector<InterfaceAIFComponent>> targetSiteWiseObjects = new HashMap<String, Vector<InterfaceAIFComponent>>();

        // The Integer unboxes for the comparison, so this compares ids by value.
        if (anonymousSiteID != null && anonymousSiteID == targetSiteID) {
            isAnonymousSiteSelected = true;
        }
        if (objectsMarkedForOT != null) {
            for (Map.Entry<String, Vector<InterfaceAIFComponent>> obj : objectsMarkedForOT.entrySet()) {
                String markedForOTsiteNameStr = obj.getKey();
                String currentSiteStr = null;

                // Objects marked for the anonymous site.
                if (markedForOTsiteNameStr.isEmpty()) {
                    // Skip them if the anonymous site is selected, else
                    // assign them to the selected site.
                    if (isAnonymousSiteSelected) {
                        // Objects marked for the anonymous site are skipped when that site is
                        // itself the target.
                        continue;
                    }

                    currentSiteStr = siteNameStr;
                }
                else {
                    // For a normal target only objects marked for that exact site name are kept,
                    // and anonymous-site objects are moved under its name.
                    if (!isAnonymousSiteSelected) {
                        // Only keep objects marked for the selected site.
                        if (siteNameStr.compareTo(markedForOTsiteNameStr) == 0) {
                            currentSiteStr = markedForOTsiteNameStr;
                        }
                        else {
                            continue;
                        }
                    }
                    else {
                        // Anonymous site selected: keep objects marked for
                        // other sites.
                        if (siteNameStr.compareTo(markedForOTsiteNameStr) != 0) {
                            // With the anonymous site as target, objects marked for other named
                            // sites are kept under their own names; objects marked for the
                            // anonymous site's own name get no site and are dropped.
                            currentSiteStr = markedForOTsiteNameStr;
                        }
                    }

                }
                // Entries without a site name are left out of the result.
                if (currentSiteStr != null && !currentSiteStr.isEmpty()) {
                    targetSiteWiseObjects.put(currentSiteStr, obj.getValue());
                }

            }

        }
        return targetSiteWiseObjects;
    }

    protected Vector getAppSessionOptionNamesAndValues() {
        // Hook for extra session options as a vector of [names, values]; null means none and every
        // caller checks for it.
        return null;
    }

    protected Vector getAppTransferOptionNamesAndValues() {
        // Hook for extra transfer options passed to the options dialog; null means none.
        return null;
    }

    /**
     * Checks and returns difference of appSessionOptions from parameter sessionOpts
     * 
     * @param sessionOpts
     *            - the default session options set for operation
     * @return vector containing evaluated parameters.
     */
    protected Vector getAppDiffSessionOptions(String[] sessionOpts) {
        // Returns the app session options whose names do not occur in sessionOpts, as a vector of
        // two Object arrays (names, values); null when the hook returns null or every app option
        // is already present.
        Vector appOpDiff = null;
        Vector appSessionOptions = getAppSessionOptionNamesAndValues();
        if (appSessionOptions == null) {
            return appOpDiff;
        }

        String appSessionOpsNames[] = (String[]) appSessionOptions.get(0);
        String appSessionOpsVals[] = (String[]) appSessionOptions.get(1);
        ArrayList diffOps = new ArrayList();
        ArrayList diffOpsVals = new ArrayList();
        // Quadratic name comparison; a name found anywhere in sessionOpts is excluded.
        for (int i = 0; i < appSessionOpsNames.length; i++) {
            boolean isExisting = true;
            String tmpAppOp = appSessionOpsNames[i];
            for (int j = 0; j < sessionOpts.length; j++) {
                // Despite its name, isExisting becomes false when the option already exists, which
                // excludes it from the result.
                if (tmpAppOp.equals(sessionOpts[j])) {
                    isExisting = false;
                }
            }
            if (isExisting) {
                diffOps.add(appSessionOpsNames[i]);
                diffOpsVals.add(appSessionOpsVals[i]);
            }
        }

        // An empty difference leaves the result null.
        if (diffOps.size() > 0) {
            if (appOpDiff == null) {
                appOpDiff = new Vector();
                appOpDiff.add(diffOps.toArray());
                appOpDiff.add(diffOpsVals.toArray());
            }
        }
        return appOpDiff;
    }

    protected Vector<String> getListOfUnManagedSites() {
        // Queries the offline sites and keeps the names of those that are unmanaged for this
        // export; names that fail to load are skipped. Online exports always get an empty list.
        ServiceData remoteSites = service.getRemoteSites("OfflineGMS");
        int listSize = remoteSites.sizeOfPlainObjects();
        Vector<String> listSites = new Vector<String>();
        for (int i = 0; i < listSize; i++) {
            TCComponentSite currentIteratedSite = (TCComponentSite) remoteSites.getPlainObject(i);
            // isUnmanagedSite also requires isOffline.
            if (isUnmanagedSite(currentIteratedSite)) {
                try {
                    listSites.add(currentIteratedSite.getProperty("name"));
                }
                catch (TCException e) {
                }
            }
        }
        return listSites;
    }

    /**
     * Resets the option set dialog when a different option set is selected.
     */
    protected void optionSetComboValueChanged() {
        // Deferred to the event queue so the combo's final selection is read; a changed index
        // discards the cached options dialog and recomputes m_exportBOM from the new set.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // An index of -1 (empty combo) also counts as a change.
                int index = optionSetCombo.getSelectedIndex();
                if (index != preTransferOptionSetIndex) {
                    optionSetOptionsDlg = null;
                    m_exportBOM = isExportBOM();
                }
                // Remembered even when unchanged, so repeated events for the same index keep the
                // cached dialog.
                preTransferOptionSetIndex = index;
            }
        });
    }

    protected ImportExportService getService() {
        // The service used for the remote-site and export requests.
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
        // Overridable source of the service used for option set lookup.
        return publishedImportService;
    }

    protected boolean isOffline() {
        return isOffline;
    }

    protected boolean isM_unmanagedSite() {
        return m_unmanagedSite;
    }

    /*
     * Gets siteID from siteName.
     */
    private String getSiteID(String siteNameStr) {
        // Looks up the site's id by exact name among the offline sites; returns null when no site
        // matches. Property read errors are logged and the search continues.
        String siteID = null;
        // A fresh server query on every call.
        ServiceData remoteSites = service.getRemoteSites("OfflineGMS"); //$NON-NLS-1$
        int listSize = remoteSites.sizeOfPlainObjects();
        for (int i = 0; i < listSize; i++) {
            TCComponentSite currentIteratedSite = (TCComponentSite) remoteSites.getPlainObject(i);
            try {

                // Only the first matching name is used.
                if (siteNameStr.equals(currentIteratedSite.getProperty("name"))) { //$NON-NLS-1$ 
                    siteID = currentIteratedSite.getProperty("site_id"); //$NON-NLS-1$
                    break;
                }

            }
            catch (TCException e) {
                Logger appLogger = Logger.getLogger(RemoteExportGmsDialog.class);
                appLogger.error(e.getLocalizedMessage(), e);
            }
        }
        return siteID;
    }

    private class SiteCellRenderer extends JLabel implements ListCellRenderer {

        /**
         * Foreground and background for unselected rows; selected rows use the system highlight
         * colors.
         */
        private Color mDefaultForeground = getForeground();

        /**
         * The window system color rather than the list's own background.
         */
        private Color mDefaultBackground = SystemColor.window;

        public SiteCellRenderer() {
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            // Shows the site's display string with the site icon.
            setText(value.toString());
            setIcon(getReg().getImageIcon("site.ICON")); //$NON-NLS-1$
            if (isSelected) {
                setBackground(SystemColor.textHighlight);
                setForeground(SystemColor.textHighlightText);
            }
            else {
                setBackground(mDefaultBackground);
                setForeground(mDefaultForeground);
            }
            return this;
        }
    }

}
