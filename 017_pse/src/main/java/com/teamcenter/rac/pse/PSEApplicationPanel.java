/*
 * Hosts BOM structure panels in holders that show either one panel or two side by side, keeps
 * every holder in windowList with at most one attached to the screen as visibleHolder, and sends
 * opening, closing, selection, saving and compare views through them. Opening and closing run as
 * background jobs that share one static scheduling rule, so they run one after another, while
 * layout changes are pushed onto the Swing event thread. Saving first records modified panels in
 * m_modifiedPanels, from the close prompt or doSave; saveMultiple and saveBOM then save them and,
 * for change-driven windows, may queue BOMSupercedureOp. That operation splits the current
 * structure with its base structure and places a supercedure list below both. Toggle properties on
 * the plugin activator carry state out to menus and come back in through
 * IC_TogglePropertyChangeListener.
 */
package com.teamcenter.rac.pse;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.cm.CMBOMPanel;
import com.teamcenter.rac.cm.CMListSupercedures;
import com.teamcenter.rac.cm.CMSoaHelper;
import com.teamcenter.rac.cm.CMTreeTableRenderer;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.commandsuppression.ICommandSuppressionService;
import com.teamcenter.rac.common.ItemResolutionDialog;
import com.teamcenter.rac.common.MRUButton;
import com.teamcenter.rac.common.ManageGlobalAlternatesButton;
import com.teamcenter.rac.common.findwithproperties.FindWithPropertiesPopupButton;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.common.ic.EffectivityChangeControl;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.common.openevent.ApplicationOpenComponentEvent;
import com.teamcenter.rac.common.openevent.ApplicationOpenComponentListener;
import com.teamcenter.rac.ecmanagement.ECBOMPanel;
import com.teamcenter.rac.ecmanagement.ECMListSupercedures;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentChangeItemRevision;
import com.teamcenter.rac.kernel.TCComponentConfigurationContext;
import com.teamcenter.rac.kernel.TCComponentEngineeringChange;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.kernel.tcservices.TcApplicationService;
import com.teamcenter.rac.officeliveservices.ExcelExportOption;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.common.BOMTreeTableFrozen;
import com.teamcenter.rac.pse.common.BOMTreeTableTreeSelectionModel;
import com.teamcenter.rac.pse.common.ECMTreeTableRenderer;
import com.teamcenter.rac.pse.common.ListSubstitutesButton;
import com.teamcenter.rac.pse.common.PSEOpenByNamePanel;
import com.teamcenter.rac.pse.common.PSETableColumnCustomizationPopupMenu;
import com.teamcenter.rac.pse.common.RevRuleMRUButton;
import com.teamcenter.rac.pse.dialogs.BOMCompareReportTable;
import com.teamcenter.rac.pse.dialogs.CloseModifiedBOMWindowsDialog;
import com.teamcenter.rac.pse.incrementalchange.PSEIncrementalChangeControl;
import com.teamcenter.rac.pse.plugin.Activator;
import com.teamcenter.rac.pse.revisionrules.RevisionRuleManager;
import com.teamcenter.rac.pse.search.PSESearchResultDialog;
import com.teamcenter.rac.pse.search.PSESearchResultRetriever;
import com.teamcenter.rac.pse.services.IPSEService;
import com.teamcenter.rac.pse.structurecontext.PSEAppPanelStructureContextData;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.InterfaceGraphicsViewerPanel;
import com.teamcenter.rac.psebase.common.InterfaceHasGraphicsViewerPanelCollection;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SignalOnClose;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.TablePrinter;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Timing;
import com.teamcenter.rac.util.selection.RecursiveSwingListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.ISourceProvider;
import org.eclipse.ui.ISourceProviderListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.part.ViewPart;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class PSEApplicationPanel extends AbstractPSEApplicationPanel implements InterfaceHasGraphicsViewerPanelCollection, IAdaptable, ISourceProviderListener,
        EventHandler
{
    /**
     * Panels to be handled by the next saveBOM pass. The list is synchronized, and saveBOM and
     * saveMultiple also lock on it while iterating, because a synchronized list does not guard
     * iteration by itself.
     */
    private List<BOMPanel> m_bomPanelsToSave = Collections.synchronizedList(new ArrayList<BOMPanel>());
    private static final Logger logger = Logger.getLogger(PSEApplicationPanel.class);

    /**
     * Every holder known to this panel. Its order decides where selectNextHolder and
     * selectPreviousHolder move, and which holder is shown after a close that names no remaining
     * panel.
     */
    private final List<BOMHolder> windowList = new ArrayList<>();
    /**
     * The holder whose component sits in panelHolder; null after removeHolder takes it away and
     * before selectHolder picks another, so getCurrentBOMPanel and getAllBOMPanels return null in
     * that window.
     */
    private BOMHolder visibleHolder;
    /**
     * Container for the visible holder's component only; selectHolder empties it and adds the new
     * holder's component.
     */
    private JPanel panelHolder;
    /**
     * Vertical split built by centerPanel with panelHolder on top; BOMSupercedureOp puts the
     * supercedure list in its other slot and deleteSuperceduresPanel takes it out again.
     */
    private SplitPane vertPanel;

    private JPanel icButtonPanel;
    private MRUButton mruButton;
    private RevRuleMRUButton revRuleMruButton;
    /**
     * One shared handler instance, so the same object can be removed from each panel by identity
     * when the panel closes.
     */
    private final RevisionRuleChangeHandler revisionRuleChangeHandler = new RevisionRuleChangeHandler();
    private OpenByNameButton openButton;
    private ListSubstitutesButton listSubstitutesButton;
    private ManageGlobalAlternatesButton manageGlobalAlternatesButton;
    private FindWithPropertiesPopupButton findWithPropButton;
    private final Registry reg = Registry.getRegistry(this);
    /**
     * Raw list of InterfaceGraphicsViewerPanel entries, created on the first add and read by
     * setGraphicsMenuVisibility.
     */
    private Vector graphicsViewerPanelList;

    private JButton quickAddButton;
    /**
     * Item chosen for quick add; validateItemID resets it to null and then fills it from the
     * search or from the item resolution dialog's selection listener.
     */
    private TCComponentItem quickAddItem;
    private JTextField itemID;

    private ECMListSupercedures supercedures;
    private CMListSupercedures cmSupercedures;
    /**
     * External listeners told when the selected panel or its contents change; created lazily,
     * duplicates kept.
     */
    private List<ChangeListener> bomChangeListenerVector;

    /**
     * One listener attached to every panel by newHolder; it forwards only events whose source is
     * the currently selected panel.
     */
    private final transient ChangeListener bomPanelContentsChangeListener = new BOMPanelContentsChangeListener();

    /**
     * True while a supercedure list occupies vertPanel; closeBOMPanel_int removes that list before
     * closing anything.
     */
    private boolean supercedureWindowOpen = false;
    private PSESearchResultDialog searchResultDialog;
    private boolean isSearchResultDialogVisible = false;

    /**
     * Shared by all instances because it is static; filled from a preference in each constructor
     * and set to "" when the preference is missing, which saveBOM and checkSavedBomChange treat
     * the same as ASK.
     */
    private static String displayBomEditsDialog = ""; //$NON-NLS-1$
    private static final String ECM_TIMING_TAG = "ECM";
    /**
     * Array indices used by BOMSupercedureOp and handed to the tree renderers: slot 0 holds the
     * current structure and slot 1 the base structure, matching the order createSplit gives the
     * two panels.
     */
    private static final int LEFT_PANEL = 0, RIGHT_PANEL = 1;
    /**
     * Shared timing start value, overwritten by the open job, createBasedPanel and
     * BOMSupercedureOp, so overlapping runs can mix each other's timings.
     */
    private long startTime;
    /**
     * Stays null unless the incremental change preference is on; refreshICContext and the close
     * dialog accept the null.
     */
    private PSEIncrementalChangeControl changeControl;

    private IPSEService pseService;
    private IC_TogglePropertyChangeListener m_togglePropChangeLsnr;
    private Set<ApplicationOpenComponentListener> m_appOpenLsnrs;
    private boolean isThisUsedByPD = false;

    /**
     * A single static rule for all instances: every job from open and closeBOMPanel sets it, and
     * IC_MutexRule conflicts with itself, so those jobs never run at the same time.
     */
    private static final ISchedulingRule rule = new IC_MutexRule();
    /**
     * Flags shared between saveBOM, BOMSupercedureOp and checkSavedBomChange so that the BOM edit
     * confirmation dialogs are shown once and a first yes can be reused on later saves.
     */
    private boolean bomPanelEditCreated = false;
    private boolean bomEditDialogDone = false;
    private boolean bomWindowEditCreated = false;
    private boolean bomWindowEditDialogDone = false;
    /**
     * Result of the last isChangeExecutionAllowed check; BOMSupercedureOp reads it after
     * checkSavedBomChange may have refreshed it.
     */
    private boolean changeExecutionAllowed = false;
    /**
     * Set while a structure is being opened from a structure context and set back to null in the
     * open job once the context data reports it is done.
     */
    private PSEAppPanelStructureContextData pseAppPanelStructureContextData = null;

    /**
     * Panels found modified by promptToSaveOnClose or doSave; saveMultiple saves only panels in
     * this list and saveBOM removes each panel it has saved.
     */
    private final List<BOMPanel> m_modifiedPanels = new ArrayList<>();

    public PSEApplicationPanel(final IPSEService pseService)
    {
        this.pseService = pseService;
        TCSession session = getSession();
        try
        {
            // Initializes the structure services for the session; a failure is only logged and the
            // panel is still built.
            TcApplicationService.initPSE(session, 1);
        }
        catch (Exception e)
        {
            logger.error("PSEApplicationPanel(PSEApplication theApp=" + this.pseService + ")", e);
        }

        // Bottom toolbar; every button below is added with the "left" constraint, so they line up
        // in the order of the add calls.
        JPanel panel = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));

        JPanel panel1 = new JPanel(new BorderLayout());

        // Holds the incremental change control when that feature is on, and an empty panel at its
        // north.
        icButtonPanel = new JPanel(new BorderLayout());

        quickAddButton = new JButton(reg.getImageIcon("quickAddButton.ICON")); //$NON-NLS-1$
        quickAddButton.setMargin(new Insets(0, 0, 0, 0));
        quickAddButton.setFocusPainted(false);
        quickAddButton.setToolTipText(reg.getString("quickAddButton.TIP")); //$NON-NLS-1$
        quickAddButton.setEnabled(true);

        // Both the button and releasing Enter in the ID field call quickAdd, so the two paths
        // behave the same.
        quickAddButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                quickAdd();
            }
        });

        itemID = new JTextField(new FilterDocument(128), "", 15); //$NON-NLS-1$
        itemID.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent ke)
            {
                if (ke.getKeyCode() == KeyEvent.VK_ENTER)
                    quickAdd();
            }
        });

        // The open-by-name search class and properties come from the registry, falling back to
        // "Item" and object_name,item_id when the keys are absent.
        openButton = new OpenByNameButton(session, new PSEOpenByNamePanel(session, reg.getString("PSEOpenByName.searchClass", "Item"), //$NON-NLS-1$ //$NON-NLS-2$
                reg.getStringArray("PSEOpenByName.searchProperties", ",", "object_name,item_id"))); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS

        // Components picked in the open-by-name popup come back through processSelectComponent,
        // which opens them in a new window.
        openButton.addSelectComponentListener(this);

        openButton.allowTearoff(true);

        listSubstitutesButton = new ListSubstitutesButton(pseService);

        manageGlobalAlternatesButton = new ManageGlobalAlternatesButton();

        // The service may be absent; then this panel neither listens for suppression changes nor
        // hides the global alternates button.
        ICommandSuppressionService cmdSuppressionService = OSGIUtil.getService(
                Activator.getDefault(), ICommandSuppressionService.class);
        if (cmdSuppressionService != null)
        {
            ((ISourceProvider) cmdSuppressionService).addSourceProviderListener(this);
            setGlobalAlternateButton(cmdSuppressionService);
        }

        mruButton = new MRUButton(pseService, session);
        mruButton.setSuggestedVerticalAlignment(SwingConstants.TOP);

        revRuleMruButton = new RevRuleMRUButton(pseService, session);
        revRuleMruButton.setSuggestedVerticalAlignment(SwingConstants.TOP);

        // A null result means the preference is not set and is treated like false, leaving
        // changeControl null.
        Boolean b = getPrefService().getLogicalValue("Incremental_Change_Management");

        if (b != null && b.booleanValue())
        {
            changeControl = new PSEIncrementalChangeControl(getApplication());

        }

        panel.add("left", openButton); //$NON-NLS-1$
        panel.add("left", mruButton); //$NON-NLS-1$
        panel.add("left", revRuleMruButton); //$NON-NLS-1$

        if (changeControl != null)
        {
            icButtonPanel.add("Center", changeControl);

        }

        panelHolder = new JPanel(new BorderLayout());

        // Must run before the find button is built, since the button needs the current panel's
        // tree table; with visibleHolder still null, newPanel also selects the first holder.
        newPanel();

        BOMTreeTable treeTable = getCurrentBOMPanel().getTreeTable();
        findWithPropButton = new FindWithPropertiesPopupButton(treeTable);
        findWithPropButton.setLightWeightPopupEnabled(false);

        panel.add("left", findWithPropButton); //$NON-NLS-1$
        panel.add("left", listSubstitutesButton); //$NON-NLS-1$
        panel.add("left", manageGlobalAlternatesButton); //$NON-NLS-1$

        panel.add("left", itemID); //$NON-NLS-1$
        panel.add("left", quickAddButton); //$NON-NLS-1$

        icButtonPanel.add("North", panel1); //$NON-NLS-1$
        panel.add("left", icButtonPanel);

        // A divider location of 1, the same proportional value deleteSuperceduresPanel restores,
        // lets panelHolder take the area until a supercedure list is added.
        add("Center", centerPanel(1, panelHolder)); //$NON-NLS-1$

        add("South", panel); //$NON-NLS-1$

        validate();
        repaint();
        // Registered so propertyChange can refresh the search dialog on a look and feel change;
        // closeSignaled removes it.
        UIManager.addPropertyChangeListener(this);

        // Both toggles start false, so IC_TogglePropertyChangeListener's AND of them starts false
        // and no split view is built until both are set.
        Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.SENT_FROM_CHANGE",
                Boolean.valueOf(false), this);
        Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.PSE_SPLIT_VIEW_ENABLED",
                Boolean.valueOf(false), this);
        m_togglePropChangeLsnr = new IC_TogglePropertyChangeListener();
        m_appOpenLsnrs = null;
        Activator.getDefault().addTogglePropertyChangeListener(m_togglePropChangeLsnr);

        // Subscribes to the close-all topic that handleEvent acts on.
        ClientEventDispatcher.addEventHandler(this, "com/teamcenter/rac/aifrcp/component/CloseAll");

        displayBomEditsDialog = getPrefService().getStringValue("CM_disp_bom_edits_dialog");
        if (displayBomEditsDialog == null)
            displayBomEditsDialog = "";

    }

    /**
     * Can be called from the constructor or from sourceChanged on another thread, so the
     * visibility change runs directly only on the Swing event thread and is posted there
     * otherwise.
     */
    private void setGlobalAlternateButton(ICommandSuppressionService cmdSuppressionService)
    {
        // Hide ManageGlobalAlternatesButton when its command is suppressed
        final boolean isCommandSuppressed = cmdSuppressionService
                .isCommandSuppressed("com.teamcenter.rac.manageGlobalAlternates"); //$NON-NLS-1$
        if (SwingUtilities.isEventDispatchThread())
        {
            manageGlobalAlternatesButton.setVisible(!isCommandSuppressed);
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    manageGlobalAlternatesButton.setVisible(!isCommandSuppressed);
                }
            });
        }
    }

    private TCSession getSession()
    {
        // Requires the service to be an AbstractPSEApplication; any other implementation fails
        // with a ClassCastException here.
        return ((AbstractPSEApplication) this.pseService).getSession();
    }

    /**
     * Updates the search result dialog if the look and feel changes
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce)
    {
        // Only look and feel changes matter; the refresh is posted to the event thread and skipped
        // when no search dialog exists yet.
        if (pce.getPropertyName().equals("lookAndFeel"))
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    if (searchResultDialog != null)
                    {
                        SwingUtilities.updateComponentTreeUI(searchResultDialog.getContentPane());
                    }
                }
            });
        }
    }

    public ECMListSupercedures getECMListSuperceduresPanel()
    {
        return this.supercedures;
    }

    public CMListSupercedures getCMListSuperceduresPanel()
    {
        return this.cmSupercedures;
    }

    public SplitPane centerPanel(double loc, JPanel p)
    {
        // Each call replaces vertPanel, so deleteSuperceduresPanel and BOMSupercedureOp work on
        // the split made by the latest call.
        this.vertPanel = new SplitPane(1);
        this.vertPanel.setDividerSize(2);
        this.vertPanel.setDividerLocation(loc);
        this.vertPanel.setTopComponent(p);
        return this.vertPanel;
    }

    public void deleteSuperceduresPanel()
    {
        // Takes out the component in the second slot, where BOMSupercedureOp placed the
        // supercedure list, then gives the whole height back to panelHolder.
        this.vertPanel.remove(this.vertPanel.getRightComponent());
        this.vertPanel.setDividerLocation(1.0);
        validate();
        repaint();
        this.supercedureWindowOpen = false;
    }

    public boolean checkIfSCisAlreadyOpened(final TCComponent comp)
    {

        // Returns true when the caller should not open: either the context data forbids it, or a
        // panel already titled with comp's text exists and is brought forward later on the event
        // thread. With no context data it returns false.
        if (this.pseAppPanelStructureContextData != null)
        {
            if (this.pseAppPanelStructureContextData.restrictSCtoOpen())
            {
                // TODO: Show Message that same Struct ctx is already opened.
                return true;
            }

            final boolean replaceWindow;
            // Computed once before the loop: true when the current panel has no BOM window, in
            // which case setEmptyPanel tries to move the matching panel into that empty slot.
            replaceWindow = getCurrentBOMPanel().getBOMWindow() == null;
            for (final BOMPanel bomPanel : getAllBOMPanelsReally())
            {

                // Panels are matched by title string, and only the first match is used because the
                // method returns right after posting.
                if (comp.toString().equals(bomPanel.getStructContxtTitle()))
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (replaceWindow == false)
                            {
                                selectBOM(bomPanel);
                            }
                            else
                            // replaceWindow
                            {
                                // setEmptyPanel returns false, for example, when the matching
                                // panel already sits in a split holder; then that panel is just
                                // selected.
                                if (setEmptyPanel(bomPanel) == false)
                                {
                                    selectBOM(bomPanel);
                                }
                            }
                        }
                    });

                    return true;
                }
            }
        }
        return false;
    }

    public boolean openStructureFromStructureContext(TCComponent bomLineOfStruct, boolean newWindow, TCComponentStructureContext sc) throws TCException
    {
        TCComponentRevisionRule revisionRule = null;
        TCComponent variantRule = null;
        int countOfSCopend = 1;

        // The context data is created before checkIfSCisAlreadyOpened runs, since that check
        // returns false whenever the data is null.
        if (this.pseAppPanelStructureContextData == null)
        {
            this.pseAppPanelStructureContextData = new PSEAppPanelStructureContextData(sc);
        }

        TCComponentConfigurationContext configContext = sc.askConfigContext();
        // Without a configuration context both rules stay null and the panel opens with its
        // defaults.
        if (configContext != null)
        {
            revisionRule = configContext.getRevisionRule();
            variantRule = configContext.getSavedVariantRule();
        }

        if (checkIfSCisAlreadyOpened(sc))
        {
            return true;
        }

        // Opens in a new window; the context data set up above is picked up by the open job to
        // title the panel.
        return open(bomLineOfStruct, revisionRule, variantRule, true);
    }

    public boolean open(final TCComponent comp, final TCComponentRevisionRule revisionRule, final TCComponent variantRule,
                        final boolean newWindow)
    {
        // Activates the view asynchronously on the SWT thread, so focus may arrive after this
        // method has returned.
        setViewFocus();

        /*
         * In case of EngChange type component print error
         */
        if (comp.getType().startsWith("EngChange"))
        {
            // Change objects are refused before any job is scheduled, and only this path returns
            // false; every other call returns true once the job is queued, whatever the job's
            // outcome.
            MessageBox messageBox = new MessageBox(AIFDesktop.getActiveDesktop(),
                    reg.getString("invalidComponentType.MESSAGE"), reg.getString("invalidComponentType.TITLE"),
                    4);
            messageBox.setVisible(true);

            return false;
        }

        Job job = new Job("") //$NON-NLS-1$
        {
            @Override
            protected IStatus run(IProgressMonitor progressMonitor)
            {

                AIFDesktop desktop = AIFUtility.getActiveDesktop();
                // The desktop is marked busy here and set idle on each exit path of the job:
                // cancel, exception and success.
                desktop.setBusy();
                progressMonitor.beginTask("", -1); //$NON-NLS-1$

                startTime = Timing.start(ECM_TIMING_TAG);
                // Inside the job, this is the Job itself, so the toggle is sent with the job as
                // its source; clearing the split view toggle keeps a new open from triggering the
                // supercedure view.
                Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.PSE_SPLIT_VIEW_ENABLED",
                        Boolean.valueOf(false), this);
                BOMPanel panel;
                try
                {
                    panel = getCurrentBOMPanel();
                    // The current panel is reused unless it already shows a structure and a new
                    // window was asked for; an empty panel is filled in place either way.
                    if (panel.inUse() && newWindow)
                    {
                        // an empty panel may be reused by initializing its
                        // BOMWindow
                        panel = newPanel();
                    }
                    // When opening from a structure context, the panel gets the context's title,
                    // which checkIfSCisAlreadyOpened later compares against, and the context's
                    // structure count goes up.
                    if (pseAppPanelStructureContextData != null)
                    {
                        panel.setStructContxtTitle(pseAppPanelStructureContextData.getM_titleForStructContext());
                        pseAppPanelStructureContextData.incrementCountStructureInSC();
                        panel.setStructureContext(pseAppPanelStructureContextData.getM_structContext());
                    }
                    // A false return from openNow ends the job with CANCEL_STATUS, leaving the MRU
                    // list unchanged.
                    if (panel.openNow(comp, revisionRule, variantRule) == false)
                    {
                        desktop.setIdle();
                        return Status.CANCEL_STATUS;
                    }
                    // the MRU gets the line object of a GDE line
                    if (comp instanceof TCComponentGDELine)
                    {
                        try
                        {
                            // For a GDE line the MRU entry is its related line object; a lookup
                            // failure is only logged and the open still counts as successful.
                            mruButton.insertMRUComponent(((TCComponentGDELine) comp).getRelatedComponent("bl_line_object")); //$NON-NLS-1$
                        }
                        catch (TCException te)
                        {
                            logger.error("open(TCComponent comp=" + comp + ", TCComponentRevisionRule revisionRule=" + revisionRule
                                    + ", TCComponent variantRule=" + variantRule + ", boolean newWindow=" + newWindow + ")", te //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
                            );
                        }
                    }
                    else if (comp instanceof TCComponentBOMLine)
                    {
                        // the MRU gets the item of a BOM line
                        try
                        {
                            // For a BOM line the MRU entry is the line's item rather than the
                            // line.
                            mruButton.insertMRUComponent(((TCComponentBOMLine) comp).getItem());
                        }
                        catch (TCException te)
                        {
                            logger.error("open(TCComponent comp=" + comp + ", TCComponentRevisionRule revisionRule=" + revisionRule
                                    + ", TCComponent variantRule=" + variantRule + ", boolean newWindow=" + newWindow + ")", te //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
                            );
                        }

                    }
                    else if (pseAppPanelStructureContextData != null && pseAppPanelStructureContextData.getM_structContext() != null)
                    {
                        // When opening from a structure context, the context itself is the MRU
                        // entry.
                        mruButton.insertMRUComponent(pseAppPanelStructureContextData.getM_structContext());
                    }
                    else
                    {
                        mruButton.insertMRUComponent(comp);
                    }

                    if (pseAppPanelStructureContextData != null)
                    {
                        // The context data is dropped only when it reports that it has been reset,
                        // so one context can carry over several opens.
                        if (pseAppPanelStructureContextData.resetPSEApplicationPanelStructureContextData())
                        {
                            pseAppPanelStructureContextData = null;
                        }
                    }
                    mruButton.saveMRUEntries();
                }
                catch (Exception ex)
                {

                    desktop.setIdle();

                    // Any failure while opening is logged and shown with the invalid component
                    // type message, and the job ends cancelled.
                    logger.error("open(TCComponent comp=" + comp + ", TCComponentRevisionRule revisionRule=" + revisionRule
                            + ", TCComponent variantRule=" + variantRule + ", boolean newWindow=" + newWindow + ")", ex //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
                    );
                    MessageBox.post(getApplication().getDesktop(), reg.getString("invalidComponentType.MESSAGE"), //$NON-NLS-1$
                            reg.getString("invalidComponentType.TITLE"), 4); //$NON-NLS-1$
                    return Status.CANCEL_STATUS;
                }

                Timing.stop(startTime, ECM_TIMING_TAG, "PSEApplicationPanel->open() : Time for openning PSE Application"); //$NON-NLS-1$
                desktop.setIdle();

                // Focus and the selection provider move to the panel that was filled, which may be
                // the newly created one.
                panel.requestFocusInWindow();
                panel.grabFocus();
                setSelectionProvider(panel);

                return Status.OK_STATUS;
            }
        };

        // Runs as a system job; the shared rule queues it behind any running open or close job.
        job.setUser(false);
        job.setRule(rule);

        job.schedule();
        return true;
    }

    @Override
    public void closeSignaled()
    {
        // The toggle listener is removed first so no toggle change during shutdown reaches this
        // panel's handlers.
        Activator.getDefault().removeTogglePropertyChangeListener(m_togglePropChangeLsnr);
        m_togglePropChangeLsnr = null;

        ICommandSuppressionService cmdSuppressionService = OSGIUtil.getService(
                Activator.getDefault(), ICommandSuppressionService.class);
        ((ISourceProvider) cmdSuppressionService).removeSourceProviderListener(this);

        // Close is signalled to every holder except the visible one, which this loop skips.
        for (BOMHolder bomHolder : windowList)
        {
            if (bomHolder != visibleHolder)
                bomHolder.closeSignaled();
        }
        openButton.removeSelectComponentListener(this);

        // Releases the revision rule state held for this session.
        RevisionRuleManager.closeSignaled(getSession());

        // The search dialog is hidden, disposed and forgotten, and its availability toggle is
        // cleared so menus stop offering it.
        if (searchResultDialog != null)
        {
            Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.PSE_SEARCH_RESULT_AVAILABLE",
                    Boolean.valueOf(false), this);
            isSearchResultDialogVisible = false;
            searchResultDialog.setVisible(false);
            searchResultDialog.dispose();
            searchResultDialog = null;
        }

        // clean stored edits after closeSignaled is called
        // no longer needed to stored those occurrence edits
        PendingEditHelper.clearAllStoredOccurrenceEdits();

        // Cleared after the listeners are gone; a later quickAdd would fail on the null field.
        quickAddButton = null;
        itemID = null;

        UIManager.removePropertyChangeListener(this);
    }

    public BOMPanel getRightBOMPanel()
    {
        // Returns null when the visible holder is not split, and requires a visible holder.
        return this.visibleHolder.getRightBOMPanel();
    }

    public BOMPanel getLeftBOMPanel()
    {
        return this.visibleHolder.getLeftBOMPanel();
    }

    public void cleanUpBOMTreeTable(BOMPanel bomPanel)
    {
        // Removes the tree's root node, found through the tree's root BOM line node.
        BOMTreeTable bomtreetable = bomPanel.getTreeTable();
        bomtreetable.removeRootNode(bomtreetable.getRootBOMLineNode().getBOMLine());
    }

    public boolean isDirty()
    {
        // True as soon as any panel in any holder, shown or not, reports itself dirty.
        for (BOMHolder b : windowList)
        {
            for (BOMPanel p : b.getPanels())
            {
                if (p.isDirty())
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int promptToSaveOnClose()
    {

        boolean cancelClose = false;

        // Panels already recorded by an earlier prompt are taken as a request to save, and the
        // workbench then calls doSave.
        if (!m_modifiedPanels.isEmpty())
        {
            return ISaveablePart2.YES;
        }

        BOMPanel currentPanel = getCurrentBOMPanel();

        if (currentPanel != null)
        {

            BOMTreeTable treeTable = currentPanel.getTreeTable();

            // An open cell editor is stopped first so its pending value counts in the modified
            // check below.
            if (treeTable != null && treeTable.isEditing())
            {
                TableCellEditor editor = treeTable.getCellEditor();
                if (null != editor)
                {
                    editor.stopCellEditing();
                }
            }
        }

        // The list is rebuilt from scratch, so it reflects the current state of every panel in
        // every holder.
        m_modifiedPanels.clear();

        for (BOMHolder b : windowList)
        {
            for (BOMPanel p : b.getPanels())
            {
                try
                {
                    if (p.isModified())
                        m_modifiedPanels.add(p);
                }
                catch (TCException e)
                {
                    logger.error(e.getClass().getName(), e);
                }
            }
        }

        // Nothing modified: DEFAULT leaves the decision to the workbench's standard handling.
        if (m_modifiedPanels.isEmpty())
        {
            return ISaveablePart2.DEFAULT;
        }

        // open the modal dialog when changes are present in BOMPanel.
        Shell shell = getApplicationView().getSite().getShell();
        // The dialog receives m_modifiedPanels itself, and the result below depends on what
        // remains in that list after the dialog closes.
        CloseModifiedBOMWindowsDialog closeModifiedBOMWindowsDialog = new CloseModifiedBOMWindowsDialog(shell,
                m_modifiedPanels, changeControl);
        closeModifiedBOMWindowsDialog.open();
        cancelClose = closeModifiedBOMWindowsDialog.isCancelled();

        if (cancelClose)
        {
            m_modifiedPanels.clear();
            // On cancel the recorded panels are forgotten, so the next prompt starts fresh.
            return ISaveablePart2.CANCEL;
        }

        return m_modifiedPanels.isEmpty() ?/* no modified windows are left */
                ISaveablePart2.NO :
                /* modified windows are left to be saved */
                ISaveablePart2.YES;
    }

    /**
     * Saves the modified BOM windows, collecting them first if none are recorded yet.
     */
    public void doSave(IProgressMonitor monitor)
    {

        // collect the modified panels if none were recorded before
        if (m_modifiedPanels.isEmpty())
        {
            // Panels are collected only when none were recorded, so panels kept by
            // promptToSaveOnClose are saved as they are without being checked again.
            for (BOMHolder b : windowList)
            {
                for (BOMPanel p : b.getPanels())
                {
                    try
                    {
                        if (p.isModified())
                            m_modifiedPanels.add(p);
                    }
                    catch (TCException e)
                    {
                        logger.error(e.getClass().getName(), e);
                    }
                }
            }
        }
        saveMultiple(monitor);
    }

    /*
     * Check if any viewer window is opened or not.
     */
    private boolean isAnyViewerEnable()
    {

        // True when any panel in any holder has a BOM viewer; saveMultiple then leaves the
        // selection alone while saving.
        for (BOMHolder b : windowList)
        {
            for (BOMPanel bp : b.getPanels())
            {
                if (bp.getBOMViewer() != null)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * creates base panel window
     *
     * @return base Panel BOMPanel
     * @throws TCException
     */

    public BOMPanel createBasedPanel() throws TCException
    {
        // Builds the base panel for the current window's change object; returns null when the
        // window has neither the EC nor the CM flag, and needs the current panel to have a BOM
        // window. When both flags are set, the CM panel is the one returned.
        BOMPanel bomPanel = null;

        TCComponentBOMWindow bomWindow = getCurrentBOMPanel().getBOMWindow();
        if (bomWindow.askECFlag())
        {
            startTime = Timing.start(ECM_TIMING_TAG);
            TCComponentEngineeringChange eco = bomWindow.askECObject();
            TCComponentBOMViewRevision currentViewRevision = bomWindow.askBvr();
            // The base BOM view revision is the change's previous revision of the current one; it
            // may be null, in which case an item revision is looked for instead.
            TCComponentBOMViewRevision baseViewRevision = eco.askPrevBvr(currentViewRevision);
            TCComponentItemRevision baseItemRev = null;
            ECBOMPanel ecmBasePanel = new ECBOMPanel(this, currentViewRevision);
            bomPanel = ecmBasePanel;
            // The relation used to list base items comes from a preference, with "" when it is not
            // set.
            String baseRelationName = getPrefService().getStringValue("ECM_prev_structure_relation_name");
            if (baseRelationName == null)
            {
                baseRelationName = "";
            }
            TCComponent components[] = eco.getContents(baseRelationName);
            if (components != null && components.length > 0)
            {
                if (baseViewRevision == null)
                {
                    TCComponentItemRevision itemRevision = bomWindow.getTopBOMLine().getItemRevision();
                    if (itemRevision != null)
                    {
                        // First choice for the base item revision is the problem item the change
                        // records for the top line's revision.
                        baseItemRev = (TCComponentItemRevision) eco.getProblemOfAffected(itemRevision);
                    }
                    // Otherwise the first related object is used, but only if it is an item
                    // revision.
                    if (baseItemRev == null && components[0] instanceof TCComponentItemRevision)
                    {
                        baseItemRev = (TCComponentItemRevision) components[0];
                    }
                }
                for (TCComponent baseItemRevision : components)
                {
                    if (baseItemRevision instanceof TCComponentItemRevision)
                    {
                        // Every related item revision is also added to the base panel's list,
                        // whether or not it was chosen as the base.
                        ecmBasePanel.addComponentToList(baseItemRevision);
                    }
                }
            }

            Timing.stop(startTime, ECM_TIMING_TAG, "PSEApplicationPanel->createBasedPanel()->CMBOMPanel creation");
            // The base view revision is opened in preference to the item revision; open failures
            // are logged and the unopened panel is still returned.
            if (baseViewRevision != null)
            {
                try
                {
                    ecmBasePanel.open(baseViewRevision, null, null);
                }
                catch (Exception e)
                {

                    logger.error(e.getClass().getName(), e);
                }
            }
            else if (baseItemRev != null)
            {
                try
                {
                    ecmBasePanel.open(baseItemRev, null, null);
                }
                catch (Exception e)
                {

                    logger.error(e.getClass().getName(), e);
                }
            }

        }

        if (bomWindow.askCMFlag())
        {
            startTime = Timing.start(ECM_TIMING_TAG);

            TCComponentChangeItemRevision cc = bomWindow.askCMObject();
            TCComponentBOMViewRevision currentViewRevision = bomWindow.askBvr();
            // For CM the previous view revision is looked up for the top line's item revision
            // through the SOA helper.
            TCComponentBOMViewRevision baseViewRevision = CMSoaHelper.getInstance().askPrevBVR(cc,
                    bomWindow.getTopBOMLine().getItemRevision());

            CMBOMPanel cmBasePanel = new CMBOMPanel(this, currentViewRevision);
            bomPanel = cmBasePanel;

            String baseRelationName = getPrefService().getStringValue("CM_prev_structure_relation_name");
            if (baseRelationName == null)
            {
                // Without the preference, the CMHasImpactedItem relation lists the base items.
                baseRelationName = "CMHasImpactedItem";
            }
            TCComponent components[] = cc.getContents(baseRelationName);
            TCComponentItemRevision baseItemRev = null;
            if (components != null && components.length > 0)
            {
                if (baseViewRevision == null)
                {
                    TCComponentItemRevision itemRevision = bomWindow.getTopBOMLine().getItemRevision();
                    if (itemRevision != null)
                    {
                        // First choice is the impacted item that the change records for the top
                        // line's revision.
                        baseItemRev = (TCComponentItemRevision) CMSoaHelper.getInstance().getImpactedOfSolution(cc,
                                itemRevision);
                    }
                    if (baseItemRev == null && components[0] instanceof TCComponentItemRevision)
                    {
                        baseItemRev = (TCComponentItemRevision) components[0];
                    }
                }
                for (TCComponent baseItemRevision : components)
                {
                    if (baseItemRevision instanceof TCComponentItemRevision)
                    {
                        cmBasePanel.addComponentToList(baseItemRevision);
                    }
                }
            }

            Timing.stop(startTime, ECM_TIMING_TAG, "PSEApplicationPanel->createBasedPanel()->ECMBOMPanel creation");

            // Same order as the EC branch: view revision first, then item revision, with failures
            // only logged.
            if (baseViewRevision != null)
            {
                try
                {
                    cmBasePanel.open(baseViewRevision, null, null);
                }
                catch (Exception e)
                {

                    logger.error(e.getClass().getName(), e);
                }
            }
            else if (baseItemRev != null)
            {
                try
                {
                    cmBasePanel.open(baseItemRev, null, null);
                }
                catch (Exception e)
                {

                    logger.error(e.getClass().getName(), e);
                }
            }

        }
        return bomPanel;
    }

    public void saveBOM() throws TCException
    {

        synchronized (m_bomPanelsToSave)
        {
            // When nothing was queued, for example on a direct save, the current panel is saved
            // alone.
            if (m_bomPanelsToSave.isEmpty())
            {
                m_bomPanelsToSave.add(getCurrentBOMPanel());
            }

            for (BOMPanel bomPanel : m_bomPanelsToSave)
            {
                bomPanel.clearPendingAttributeEditCache();

                // The panel-level flags are copied into the panel before saving and read back
                // after, so the next panel and a later BOMSupercedureOp see any change made during
                // this save.
                bomPanel.setBomEditDialogDone(getBomPanelEditDialogDone());
                bomPanel.setCreatedBomEdit(getCreatedBomEdit());
                bomPanel.saveBOM();
                setCreatedBomEdit(bomPanel.getCreatedBomEdit());
                setBomPanelEditDialogDone(bomPanel.getBomEditDialogDone());

                // an empty preference value is treated like ASK
                if (displayBomEditsDialog.compareToIgnoreCase("YES") == 0 || displayBomEditsDialog.compareToIgnoreCase("ASK") == 0
                        || displayBomEditsDialog.compareToIgnoreCase("") == 0)
                {
                    // Reached when the preference is YES, ASK or empty; any other value saves
                    // without opening the supercedure view.
                    try
                    {
                        TCComponentBOMWindow bomWindow = bomPanel.getBOMWindow();
                        if (bomWindow != null)
                        {
                            // Only windows opened for an EC or CM change get the supercedure view.
                            if (bomWindow.askECFlag() || bomWindow.askCMFlag())
                            {
                                // SENT_FROM_CHANGE is set false before split view is set true. If
                                // the toggle listener is notified, it computes true AND false =
                                // false and disposes any existing supercedure lists instead of
                                // building a second view, leaving the queued operation below to
                                // build it.
                                Activator.getDefault().setToggleProperty(
                                        "com.teamcenter.rac.pse.PSEApplicationPanel.SENT_FROM_CHANGE", Boolean.valueOf(false), this);
                                Activator.getDefault().setToggleProperty(
                                        "com.teamcenter.rac.pse.PSEApplicationPanel.PSE_SPLIT_VIEW_ENABLED", Boolean.valueOf(true), this);

                                BOMPanel basePanel = createBasedPanel();

                                // The operation is queued on the active perspective session and
                                // runs after this method returns.
                                Activator.getDefault().getSessionService().getActivePerspectiveSession()
                                        .queueOperation(activeBOMSupercedureOp(basePanel));
                            }
                        }
                    }
                    catch (TCException e)
                    {
                        logger.error(e.getClass().getName(), e);
                    }
                }

                bomPanel.isModified();

                // A saved panel leaves the modified list so a later close prompt does not offer it
                // again.
                m_modifiedPanels.remove(bomPanel);
            }

            // Cleared inside the lock so the next pass starts with an empty queue.
            m_bomPanelsToSave.clear();
        }

    }

    private void validateItemID()
    {
        String id = itemID.getText();
        // Reset first so a failed lookup never leaves an item from an earlier search.
        quickAddItem = null;

        try
        {
            TCSession session = getSession();
            TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item"); //$NON-NLS-1$

            // Exactly one match is used directly; several matches open the resolution dialog; no
            // match falls through to the error message.
            TCComponentItem[] items = itemType.findItems(id);
            if (items.length == 1)
            {
                quickAddItem = items[0];
            }
            else if (items.length > 1)
            {
                // The dialog's selection listener sets quickAddItem; if the dialog returns without
                // a pick the text is selected for retyping and no error is shown.
                processNonUniqueItem(items);
                if (quickAddItem == null)
                {
                    itemID.selectAll();
                    return;
                }
            }

            if (null != quickAddItem)
            {
                return;
            }

            // The text is selected so the user can type a new ID over it.
            itemID.selectAll();

            MessageBox.post(AIFDesktop.getActiveDesktop(), reg.getString("invalidItemId"), reg //$NON-NLS-1$
                    .getString("openError.TITLE"), 4); //$NON-NLS-1$
        }
        catch (TCException e)
        {
            quickAddItem = null;
            itemID.selectAll();
            MessageBox.post(AIFDesktop.getActiveDesktop(), reg.getString("invalidItemId"), reg //$NON-NLS-1$
                    .getString("openError.TITLE"), 4); //$NON-NLS-1$
        }
    }

    /**
     * Only looks up the item by the typed ID and stores it in quickAddItem; returns false without
     * a target selection, with an empty ID, when no item is found or on a lookup error, and
     * performs no paste.
     */
    @Deprecated
    public boolean quickAddComponent()
    {
        InterfaceAIFComponent[] selectedComps = Activator.getDefault().getSelectionMediatorService().getTargetComponents();
        if (null == selectedComps)
        {
            return false;
        }

        try
        {
            TCSession session = getSession();
            String id = itemID.getText();
            if (id.length() <= 0)
            {
                return false;
            }

            TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item"); //$NON-NLS-1$
            quickAddItem = itemType.find(id);
            if (null == quickAddItem)
            {
                return false;
            }

            return true;
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return false;
    }

    private void quickAdd()
    {

        // Quick add needs a target selection; without one nothing is looked up.
        InterfaceAIFComponent[] selectedComps = Activator.getDefault().getSelectionMediatorService().getTargetComponents();

        if (null == selectedComps)
        {
            return;
        }

        validateItemID();

        if (null != quickAddItem)
        {
            TCComponent tcComps[] = new TCComponent[1];
            tcComps[0] = quickAddItem;

            try
            {
                String relType = null;
                PasteCommand pc = null;
                // Architecture objects use the constructor variant that takes an extra string
                // argument; everything else pastes with items and targets only.
                if (tcComps.length > 0 && (tcComps[0] instanceof TCComponentArchitecture || tcComps[0] instanceof TCComponentArchitectureRevision))
                {
                    pc = (PasteCommand) reg.newInstanceForEx("pasteCommand", new Object[] { tcComps, selectedComps, //$NON-NLS-1$
                            "TC_Generic_Architecture", //$NON-NLS-1$
                            AIFDesktop.getActiveDesktop() });
                }
                else
                {
                    pc = (PasteCommand) reg.newInstanceForEx("pasteCommand",
                            new Object[] { tcComps, selectedComps, AIFDesktop.getActiveDesktop() }); //$NON-NLS-1$
                }
                pc.setFailBackFlag(true);
                // Runs the paste modally on the active desktop; any failure is logged and shown to
                // the user.
                pc.executeModal();
            }
            catch (Exception e)
            {
                logger.error(e.getClass().getName(), e);
                MessageBox.post(e);
            }
        }
    }

    public void refreshBOM()
    {
        getCurrentBOMPanel().refreshBOM();
    }

    /**
     * Required method for SelectComponentListener
     */
    @Override
    public void processSelectComponent(SelectComponentEvent event)
    {

        TCComponent aTCComponent = null;

        // Selections that are not TCComponent objects are ignored; others open in a new window
        // with default rules.
        if (event.getComponent() instanceof TCComponent)
        {
            aTCComponent = (TCComponent) event.getComponent();
            open(aTCComponent, null, null, true);
        }
    }

    public BOMPanel[] getAllBOMPanels()
    {
        // Covers only the visible holder, one or two panels, and is null when no holder is
        // visible; getAllBOMPanelsReally covers every holder.
        return this.visibleHolder == null ? null : this.visibleHolder.getPanels();
    }

    public void updateBOMPanels()
    {
        // Refreshes the look of every panel in every holder, not only the visible ones.
        BOMPanel[] bomPanels = getAllBOMPanelsReally();
        if (bomPanels == null || bomPanels.length <= 0)
            return;
        for (BOMPanel bomPanel : bomPanels)
            SwingUtilities.updateComponentTreeUI(bomPanel);
    }

    public BOMPanel[] getAllBOMPanelsReally()
    {
        // Panels come out in windowList order, left before right within a split; the result is
        // empty but never null.
        List<BOMPanel> list = new ArrayList<BOMPanel>();
        for (BOMHolder bh : windowList)
        {
            for (BOMPanel p : bh.getPanels())
            {
                list.add(p);
            }
        }
        return list.toArray(new BOMPanel[list.size()]);
    }

    @Override
    public TCComponentBOMWindow[] getAllBOMWindows() throws TCException
    {
        // Only the visible holder's panels are checked; returns null when no holder is visible.
        BOMPanel[] bomPanels = getAllBOMPanels();
        if (bomPanels == null)
            return null;

        int numBomWindows = bomPanels.length;
        TCComponentBOMWindow[] bomWindows = new TCComponentBOMWindow[numBomWindows];
        int numNonNullBomWindows = 0;

        for (int i = 0; i < numBomWindows; i++)
        {
            TCComponentBOMLine rootBomLine = null;
            BOMTreeTable bomTreeTable = bomPanels[i].getTreeTable();

            if (bomTreeTable != null)
                rootBomLine = bomTreeTable.getRoot();

            // Panels without a root line are skipped and the rest are packed to the front.
            // Example: two panels, the first empty and the second loaded, give an array of length
            // one holding the second panel's window.
            if (rootBomLine != null)
            {
                bomWindows[numNonNullBomWindows] = (TCComponentBOMWindow) rootBomLine.getRelatedComponent("bl_window");
                numNonNullBomWindows++;
            }
        }

        TCComponentBOMWindow[] nonNullFieldbomWindows = new TCComponentBOMWindow[numNonNullBomWindows];
        for (int i = 0; i < numNonNullBomWindows; i++)
        {
            nonNullFieldbomWindows[i] = bomWindows[i];
        }

        return nonNullFieldbomWindows;
    }

    @Override
    public BOMPanel getCurrentBOMPanel()
    {
        // The selected panel of the visible holder; null when no holder is visible.
        return this.visibleHolder == null ? null : this.visibleHolder.getSelected();
    }

    @Override
    public AbstractBOMLineViewerApplication getBOMLineViewerApplication()
    {
        return getApplication();
    }

    @Override
    public AbstractBOMTreeViewPanel getAbstractViewer()
    {
        BOMPanel bpan = getCurrentBOMPanel();

        // Null when no panel is current or the current panel has no BOM viewer.
        if (bpan != null && bpan.getBOMViewer() != null)
        {
            return bpan.getBOMViewer().getViewer();
        }
        else
        {
            return null;
        }
    }

    @Override
    public JPanel getActivePanel()
    {
        return getCurrentBOMPanel();
    }

    @Override
    public void createWorkingPanel()
    {
        // Same effect as newPanel, with the created panel discarded.
        newPanel();
    }

    @Override
    public boolean canViewBOMLine()
    {
        BOMPanel bp = getCurrentBOMPanel();

        if (bp != null)
        {
            return bp.canViewBOMLine();
        }
        else
        {
            return false;
        }
    }

    @Override
    public void setPortalViewerStatus(boolean bStatus)
    {
        BOMPanel bp = getCurrentBOMPanel();

        if (bp != null)
        {
            bp.setTabPanelShownWithViewer(bStatus);
        }
    }

    public void createOpenWindow(String itemId, TCComponentRevisionRule revRule, String g, String[] names, String[] values)
    {
        BOMPanel bp = getCurrentBOMPanel();
        if (bp != null)
        {
            // Opens in the current panel, which is filled in place; nothing happens when no panel
            // is current.
            bp.open(itemId, revRule, g, names, values);
        }
    }

    public BOMTreeTable getActiveBOMTreeTable()
    {
        BOMPanel bp = getCurrentBOMPanel();
        if (bp != null)
        {
            return bp.getTreeTable();
        }
        else
        {
            return null;
        }
    }

    public int getIndexActiveBOMTreeTable()
    {
        // 0 or 1, the selected slot of the visible holder; requires a visible holder.
        return this.visibleHolder.getIndexSelectedBOMPanel();
    }

    public void expandBelow()
    {
        getCurrentBOMPanel().expandBelow();
    }

    public void expand()
    {
        getCurrentBOMPanel().expand();
    }

    @Override
    public void closeBOMPanel(BOMPanel bomPanel)
    {
        // With no remaining panel named, the first holder in windowList is shown if the closed
        // panel was the only one in its holder.
        closeBOMPanel(bomPanel, null);
    }

    private void closeBOMPanel(final BOMPanel bomPanel, final BOMPanel remainingBOMPanel)
    {
        // The close itself runs on the event thread and the job waits for it, so the shared rule
        // keeps it from overlapping an open job.
        Job job = new Job("") //$NON-NLS-1$
        {
            @Override
            protected IStatus run(IProgressMonitor progressMonitor)
            {
                progressMonitor.beginTask("", -1); //$NON-NLS-1$
                try
                {
                    SwingUtilities.invokeAndWait(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            closeBOMPanel_int(bomPanel, remainingBOMPanel);
                        }
                    });
                }
                catch (final Exception e)
                {
                    logger.error(e.getClass().getName(), e);
                }

                final ViewPart appView = getApplicationView();
                if (appView != null)
                {
                    // An empty synchronous runnable returns only after the SWT thread has run the
                    // work posted before it, so the dirty state is fired after that work.
                    appView.getSite().getShell().getDisplay().syncExec(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                        }
                    });
                    // Tells the workbench that the dirty state may have changed after a panel
                    // closed.
                    if (appView instanceof PSEView)
                        ((PSEView) appView).fireDirtyProperty();
                }
                progressMonitor.done();
                return Status.OK_STATUS;
            }
        };

        job.setUser(false);
        job.setRule(rule);
        job.schedule();
    }

    private void closeBOMPanel_int(BOMPanel bomPanel, BOMPanel remainingBOMPanel)
    {
        BOMHolder holder;

        // The supercedure list is removed before the confirmation, so it is gone even when the
        // user then cancels the close.
        if (this.supercedureWindowOpen)
        {
            deleteSuperceduresPanel();
        }

        // The panel may refuse to close, for example when the user cancels; then holders and
        // selection stay as they were.
        if (!bomPanel.confirmClose())
        {
            return;
        }

        holder = holderOfBOMPanel(bomPanel);
        bomPanel.removePropertyChangeListener("revisionRule", this.revisionRuleChangeHandler);

        SignalOnClose.close(bomPanel);
        // For a split holder the other panel is found first, because unsplit turns both panels
        // into single holders and the closed one's new holder is then dropped.
        if (holder.isSplit())
        {
            BOMPanel[] panels = holder.getPanels();
            BOMPanel panel;

            if (panels[0] == bomPanel)
            {
                panel = panels[1];
            }
            else
            {
                panel = panels[0];
            }

            unsplit(holder);
            removeHolder(holderOfBOMPanel(bomPanel));
            selectHolder(holderOfBOMPanel(panel));
        }
        else
        {
            // A single holder is removed; if none remain, a new empty panel keeps the view from
            // being blank, otherwise the named remaining panel or the first holder is shown.
            removeHolder(holder);

            if (windowList.isEmpty())
            {
                newPanel();
            }
            else if (remainingBOMPanel == null)
            {
                selectHolder(windowList.get(0));
            }
            else
            {
                selectHolder(holderOfBOMPanel(remainingBOMPanel));
            }
        }

        if (findWithPropButton != null)
        {
            // Points the find button at the tree of whichever panel is now current.
            findWithPropButton.setInterfaceComponent(getCurrentBOMPanel().getTreeTable());
            findWithPropButton.postDown();
        }

        // Activation is posted so it runs after the layout changes above have settled on the event
        // thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                BOMPanel selectedBOMPanel = getCurrentBOMPanel();
                setSelectionProvider(selectedBOMPanel);
                if (selectedBOMPanel != null)
                {
                    selectedBOMPanel.setBOMPanelActive(true);
                }
            }
        });
        // The change control is refreshed because the current window may differ now.
        refreshICContext();

        validate();
        repaint();
    }

    public void openRemoteBOMLine(TCComponent aMFE)
    {
        setViewFocus();
        // Without a visible holder there is nothing to split, so the call is ignored.
        if (this.visibleHolder == null)
        {

            return;
        }

        BOMHolder oldHolder = this.visibleHolder;
        // The new panel uses its own column and width preference names for remote lines.
        BOMPanel newPanel = new BOMPanel(this, "RemoteBOMLine_ColumnPreferences", "RBLDisplayNameWithTypeColumnsShownPref",
                "RemoteBOMLine_ColumnWidthPreferences");
        BOMHolder newHolder = newHolder(newPanel);
        selectBOM(newPanel);

        // createSplit puts the old holder's panel in slot 0 and the new panel in slot 1, then both
        // source holders leave windowList.
        BOMHolder splitHolder = createSplit(oldHolder, newHolder);
        selectHolder(splitHolder);

        this.panelHolder.validate();
        this.panelHolder.repaint();

        // visibleHolder is pointed at the single-panel holder of the new panel, so the open job,
        // reading the current panel, fills that panel in place.
        this.visibleHolder = newHolder;
        open(aMFE, null, null, false);
    }

    public void zoomBOMPanel(BOMPanel bomPanel)
    {
        BOMHolder holder = holderOfBOMPanel(bomPanel);

        // Toggles the split: a single panel gets a new empty partner, and a split holder is broken
        // up, keeping bomPanel.
        if (!holder.isSplit())
        {
            // With a null right side createSplit builds a fresh panel for slot 1, while the zoomed
            // panel goes to slot 0.
            holder = createSplit(holder, null);
            selectHolder(holder);
            BOMPanel[] panels = holder.getPanels();
            BOMPanel panelToSelect;

            if (panels[0] == bomPanel)
            {
                panelToSelect = panels[1];
            }
            else
            {
                panelToSelect = panels[0];
            }

            // The new empty panel is selected so the next open fills it.
            selectBOM(panelToSelect);
            // show the data panel of the new panel if the preference asks for it
            ActivateDataPanelOnBOMPanel(panelToSelect);
        }
        else
        {
            BOMPanel[] panels = holder.getPanels();
            BOMPanel bomPanelToRemove;

            if (panels[0] == bomPanel)
            {
                bomPanelToRemove = panels[1];
            }
            else
            {
                bomPanelToRemove = panels[0];
            }

            unsplit(holder);
            BOMHolder newHolder = holderOfBOMPanel(bomPanel);
            selectHolder(newHolder);
            selectBOM(bomPanel);

            // The other panel is closed only if it shows nothing, with bomPanel passed as the
            // remaining panel so selection returns to it.
            if (!bomPanelToRemove.inUse())
            {
                closeBOMPanel(bomPanelToRemove, bomPanel);
            }
        }

        refreshICContext();

        validate();
        repaint();
    }

    private void ActivateDataPanelOnBOMPanel(BOMPanel pan)
    {
        final BOMPanel newBOMPanel = pan;
        final TCSession tcSession = getSession();
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // A missing preference makes the Boolean unboxing fail, which is caught and
                    // logged. The toggle is sent with the panel as source, so
                    // checkAndloadDataPanel, which ignores only this object as source, acts on it.
                    if (tcSession.getPreferenceService().getLogicalValue("PSEShowDataPanelDefaultPref"))
                    {
                        Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.common.BOMPanel.BOMPANEL_DATA_PANEL_VISIBLE",
                                Boolean.valueOf(true), newBOMPanel);
                    }
                }
                catch (Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        });
    }

    public BOMPanel newPanel()
    {
        // The panel gets its own single holder, listeners for revision rules and search results,
        // and the search dialog listener when that dialog already exists.
        BOMPanel panel = new BOMPanel(this);
        BOMHolder holder = newHolder(panel);

        // The first panel has no holder to compare against, so its holder is shown directly;
        // otherwise selectBOM finds the new holder and shows it.
        if (this.visibleHolder == null)
        {
            selectHolder(holder);
        }
        else
        {
            selectBOM(panel);
        }

        ActivateDataPanelOnBOMPanel(panel);
        panel.addPropertyChangeListener("revisionRule", this.revisionRuleChangeHandler);
        panel.addPSESearchResultListener(this);

        if (searchResultDialog != null)
        {
            panel.addPSESearchResultListener(searchResultDialog);
        }

        return panel;
    }

    public void addBOMPanelChangeListener(ChangeListener l)
    {
        if (this.bomChangeListenerVector == null)
        {
            this.bomChangeListenerVector = new ArrayList<ChangeListener>();
        }
        this.bomChangeListenerVector.add(l);
    }

    public void removeBOMPanelChangeListener(ChangeListener l)
    {
        if (this.bomChangeListenerVector != null)
            this.bomChangeListenerVector.remove(l);
    }

    private void fireBOMPanelChangeListener()
    {
        if (getCurrentBOMPanel() != null)
            fireBOMPanelChangeListener(new ChangeEvent(getCurrentBOMPanel()));
    }

    private void fireBOMPanelChangeListener(ChangeEvent ce)
    {
        // Listeners are called in the order they were added; the change control is refreshed even
        // when there are none.
        if (this.bomChangeListenerVector != null)
            for (int i = 0; i < this.bomChangeListenerVector.size(); i++)
                this.bomChangeListenerVector.get(i).stateChanged(ce);

        refreshICContext();
    }

    public void selectBOM(BOMPanel bomPanel)
    {
        // A null panel is ignored, which also stops the call that selectHolder makes for a holder
        // with no panels.
        if (bomPanel == null)
        {
            return;
        }
        // When the panel is already current, only the menu toggles and the highlight are brought
        // back in line with the panel.
        BOMPanel oldPanel = getCurrentBOMPanel();
        if (oldPanel == bomPanel)
        {
            // already selected, but may need to notify property listeners anyway if bomPanel
            // has changed tab states, etc
            {
                Activator activator = Activator.getDefault();
                activator.setToggleProperty("com.teamcenter.rac.pse.common.BOMPanel.BOMPANEL_DATA_PANEL_VISIBLE",
                        Boolean.valueOf(bomPanel.isTabPanelShown()), this);
                activator.setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.PSE_SEARCH_AVAILABLE",
                        Boolean.valueOf(bomPanel.isSearchAvailable()), this);
                activator.setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.SHOW_MENU_FOR_ONLY_CONFIGURE_ROOT",
                        Boolean.valueOf(bomPanel.isModularOrHybridMode()), this);

                TCComponentBOMWindow bomWindow = bomPanel.getBOMWindow();

                // The markup, pending edit and variant filter toggles depend on the BOM window and
                // are left unchanged when the panel has none.
                if (bomWindow != null)
                {
                    TCPreferenceService prefService = getPrefService();
                    activator.setToggleProperty("com.teamcenter.rac.pse.common.BOMPanel.IN_PENDED_EDIT_MODE",
                            Boolean.valueOf(bomWindow.getRedliningMode()), this);

                    activator.setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.BOM_MARKUP_ALLOWED",
                            BOMMarkupHelper.getMarkupGlobalSwitch(), this);

                    activator.setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.SHOW_MARKUP_MODE",
                            BOMMarkupHelper.showMarkupModeMenu(prefService, bomWindow), this);

                    //property set for enabling/disabling Unconfigd due to classic variants menu item
                    activator.setToggleProperty(
                            "BOMWINDOW_IN_FILTERING_UNCONFIGURED_DUE_TO_CLASSIC_VARIANTS_MODE",
                            Boolean.valueOf(prefService.isTrue(1,
                                    "PSEEnableFilteringUnconfigdDueToClassicVariantsPref")),
                            this);
                }

                // A single panel should have no highlight border, while the selected side of a
                // split needs one; selectBOM with false applies it even though the panel is
                // already selected.
                if (!this.visibleHolder.isSplit())
                {
                    if (this.visibleHolder.isBOMPanelHighlighted(bomPanel))
                    {
                        this.visibleHolder.dehighlightBOMPanel(bomPanel);
                    }
                }
                else
                // Split
                {
                    if (this.visibleHolder.getSelected() == bomPanel)
                    {
                        if (!this.visibleHolder.isBOMPanelHighlighted(bomPanel))
                            this.visibleHolder.selectBOM(bomPanel, false);
                    }
                }

            }

            return;
        }

        // non-null non-same old Panel

        oldPanel.setBOMPanelActive(false);
        // Older current panel off and new one on before the holder changes, so panel activation
        // follows the selection.
        bomPanel.setBOMPanelActive(true);
        setSelectionProvider(bomPanel);

        if (!this.visibleHolder.contains(bomPanel))
        {
            // different BOMHolder - if split also out of focus
            BOMHolder newHolder = holderOfBOMPanel(bomPanel);
            // Switching to another holder: a split target first moves its own selection to
            // bomPanel, so selectHolder's nested selectBOM then finds bomPanel already current.
            if (newHolder.isSplit())
            {
                if (newHolder.getSelected() != bomPanel)
                {
                    // need to only change highlight
                    newHolder.getSelected().setBOMPanelActive(false);
                    newHolder.selectBOM(bomPanel);
                }
            }
            // Calls selectBOM again for the holder's selected panel, which by now is bomPanel, so
            // that nested call takes the already-current branch.
            selectHolder(newHolder); // out of focus
        }
        else
        {
            // same holder
            if (this.visibleHolder.isSplit())
            {
                // out of focus
                if (this.visibleHolder.getSelected() != bomPanel)
                {
                    // Inside the same split holder, focus moves to the panel's first child when
                    // the selection changes sides.
                    RecursiveSwingListener.setSelectionFocus(bomPanel.getComponent(0));
                }
            }
            this.visibleHolder.selectBOM(bomPanel);
        }

        if (findWithPropButton != null)
        {
            findWithPropButton.setInterfaceComponent(bomPanel.getTreeTable());
            findWithPropButton.postDown();
        }
        // Tells external listeners and the change control about the new current panel.
        fireBOMPanelChangeListener();

        final BOMTreeTable treeTable = bomPanel.getTreeTable();
        if (treeTable != null)
        {

            BOMTreeTableTreeSelectionModel bomTreeTableTreeSelectionModel = (BOMTreeTableTreeSelectionModel) treeTable
                    .getTreeSelectionModel();
            TreePath[] selectionPaths = bomTreeTableTreeSelectionModel.getSelectionPaths();
            if (selectionPaths != null && selectionPaths.length > 0)
            {
                // Clearing and setting the same paths again makes the selection model fire, so
                // listeners see the new current tree's selection.
                bomTreeTableTreeSelectionModel.clearSelection();
                bomTreeTableTreeSelectionModel.setSelectionPaths(selectionPaths);
            }
        }

        validate();
        repaint();

        if (treeTable != null)
        {
            setSelectionProvider(bomPanel);
            treeTable.selectionFocusGained();
        }
        // The data panel toggle is set from the panel's own state so menus match the new panel.
        Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.common.BOMPanel.BOMPANEL_DATA_PANEL_VISIBLE",
                Boolean.valueOf(bomPanel.isTabPanelShown()), this);
    }

    /*
     * shows the given panels together with a compare report
     */
    public void showCompareReport(BOMPanel[] panels, BOMCompareReportTable table)
    {
        // The visible holder is only detached, not closed; panels must number one or two, and two
        // when a compare table is given, since buildComponent reads both slots for a report.
        removeHolder(this.visibleHolder);
        selectHolder(newHolder(panels, table));
    }

    /*
     * use this method to get rid of any compare report displayed in this PSE window.
     */
    public void removeCurrentCompareReport()
    {
        // Rebuilds the visible holder's panels without a table; it runs whenever panels are shown,
        // whether or not a report was present.
        BOMPanel[] panels = getAllBOMPanels();
        if (panels != null && panels.length > 0) // if compare report exists
        {
            removeHolder(this.visibleHolder);
            selectHolder(newHolder(panels, null));
        }
    }

    public int getIndexOfHolder(BOMHolder bomHolder)
    {
        for (int i = 0; i < this.windowList.size(); i++)
        {
            // Compared by identity; -1 when the holder is not in the list.
            if (bomHolder == this.windowList.get(i))
                return i;
        }
        return -1;
    }

    public void searchResultRetriever(PSESearchResultRetriever searchResultRetriever)
    {
        boolean addingListener = false;
        // The dialog is created once; the retriever is attached only at creation, and every
        // existing panel is linked to the new dialog.
        if (null == this.searchResultDialog)
        {
            this.searchResultDialog = new PSESearchResultDialog();
            this.searchResultDialog.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosing(WindowEvent we)
                {
                    isSearchResultDialogVisible = false;
                }
            });
            this.searchResultDialog.addSearchResultRetriever(searchResultRetriever);

            addingListener = true;

            for (BOMHolder b : windowList)
            {
                for (BOMPanel p : b.getPanels())
                {
                    p.addPSESearchResultListener(this.searchResultDialog);
                }
            }
        }

        if (!this.searchResultDialog.isVisible())
        {
            // Size and position are set only when the dialog was just created, so a moved dialog
            // keeps its place.
            if (addingListener)
            {
                this.searchResultDialog.pack();
                this.searchResultDialog.centerToScreen();
            }
            showSearchResultDialog(true);
        }
    }

    @Override
    public void showSearchResultDialog(boolean show)
    {
        if (this.searchResultDialog != null)
        {
            // The availability toggle is set true whenever the dialog exists, even when this call
            // hides it.
            Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.PSE_SEARCH_RESULT_AVAILABLE",
                    Boolean.valueOf(true), this);

            this.searchResultDialog.setVisible(show);
            this.isSearchResultDialogVisible = show;
        }
        else
        {
            Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.PSE_SEARCH_RESULT_AVAILABLE",
                    Boolean.valueOf(false), this);
        }
    }

    @Override
    public boolean getSearchResultPanelShown()
    {
        return this.isSearchResultDialogVisible;
    }

    public boolean isSearchResultAvailable()
    {
        if (this.searchResultDialog != null)
        {
            return true;
        }
        return false;
    }

    public void print(boolean useStandardPrint, Frame f)
    {
        BOMPanel currentPanel = getCurrentBOMPanel();
        Object treeObj = currentPanel.getTreeTable();
        // A frozen-column table is wrapped in a customization helper before printing.
        if (treeObj instanceof BOMTreeTableFrozen)
        {
            treeObj = new PSETableColumnCustomizationPopupMenu.PSECustomizationPopUpHelper(
                    (BOMTreeTableFrozen) treeObj);
        }
        if (treeObj != null)
        {
            if (useStandardPrint)
            {
                AbstractAIFCommand printCommand = (AbstractAIFCommand) Registry.getRegistry("com.teamcenter.rac.common.actions.actions").newInstanceFor("printCommand", //$NON-NLS-1$//$NON-NLS-2$
                        new Object[] { f, treeObj });
                printCommand.executeModeless();
            }
            else
            {
                // The non-standard path casts the tree object to JTable for TablePrinter.
                TablePrinter.print((JTable) treeObj);
            }
        }
    }

    public void selectPreviousHolder()
    {
        if (windowList.isEmpty() || visibleHolder == null)
            return;

        // Wraps around: if the visible holder is first or not found (index -1), the last holder is
        // shown. Example: three holders with the first visible gives the holder at index 2.
        int index = getIndexOfHolder(visibleHolder);
        if (index <= 0)
        {
            selectHolder(windowList.get(windowList.size() - 1));
            return;
        }

        selectHolder(windowList.get(index - 1));
    }

    public void selectNextHolder()
    {
        if (windowList.isEmpty() || visibleHolder == null)
            return;

        // Wraps around: from the last holder back to index 0; a holder not found gives index -1,
        // so index + 1 shows the first.
        int index = getIndexOfHolder(visibleHolder);
        if (index == windowList.size() - 1)
        {
            selectHolder(windowList.get(0));
            return;
        }

        selectHolder(windowList.get(index + 1));
    }

    private BOMHolder holderOfBOMPanel(BOMPanel aBOMPanel)
    {
        for (BOMHolder b : windowList)
        {
            // Compared by identity; null when no holder contains the panel.
            if (b.contains(aBOMPanel))
                return b;
        }
        return null;
    }

    private BOMHolder createSplit(BOMHolder oldLeft, BOMHolder oldRight)
    {

        BOMPanel newLeft;

        BOMPanel newRight;

        // Both source holders are removed from windowList and only each holder's first panel is
        // taken. oldLeft's panel ends in slot 0 and oldRight's in slot 1, whatever the local
        // variable names say.
        if (oldRight != null)
        {

            removeHolder(oldRight);
            newLeft = oldRight.getLeftBOMPanel();

        }
        else
        {

            // A missing side gets a fresh panel wired to the revision rule handler and search
            // results.
            newLeft = new BOMPanel(this);
            newLeft.addPropertyChangeListener("revisionRule", this.revisionRuleChangeHandler);
            newLeft.addPSESearchResultListener(this);

        }

        if (oldLeft != null)
        {

            removeHolder(oldLeft);
            newRight = oldLeft.getLeftBOMPanel();

        }
        else
        {

            newRight = new BOMPanel(this);
            newRight.addPropertyChangeListener("revisionRule", this.revisionRuleChangeHandler);
            newRight.addPSESearchResultListener(this);

        }

        BOMHolder splitHolder = newHolder(new BOMPanel[] { newRight, newLeft }, null);

        return splitHolder;

    }

    public void unsplitPanels()
    {

        // Keeps only the first panel of the visible holder in a new single holder and shows it;
        // the second panel, if any, is put into no holder.
        BOMPanel[] bp = getAllBOMPanels();

        removeHolder(holderOfBOMPanel(bp[0]));

        selectHolder(newHolder(bp[0]));

    }

    public boolean setEmptyPanel(BOMPanel replacePanel)
    {
        // Returns false unless replacePanel's holder is single, the visible holder is split and
        // its current panel has no BOM window; otherwise replacePanel takes the empty panel's slot
        // and the empty panel is dropped.
        BOMHolder replaceHolder = holderOfBOMPanel(replacePanel);
        boolean retVal = true;

        if (replaceHolder.isSplit())
        {
            return false;
        }
        else
        {

            BOMHolder tHold = holderOfBOMPanel(getLeftBOMPanel());
            if (tHold.isSplit())
            {

                if (getCurrentBOMPanel().getBOMWindow() != null)
                {
                    retVal = false;
                }
                else
                {

                    BOMHolder newHolder;

                    BOMPanel oldPan = null;

                    BOMPanel keptPan = null;

                    // Empty panel in slot 0: the split is cut down to its right panel and rebuilt
                    // with replacePanel in slot 0 and the kept panel in slot 1.
                    if (tHold.selected == 0)
                    {

                        oldPan = tHold.getRightBOMPanel();

                        keptPan = tHold.getLeftBOMPanel();

                        tHold.setPanel(tHold.getRightBOMPanel());

                        newHolder = createSplit(replaceHolder, tHold);

                    }
                    else
                    {

                        // Empty panel in slot 1: the kept left panel stays in slot 0 and
                        // replacePanel goes to slot 1.
                        oldPan = tHold.getLeftBOMPanel();

                        tHold.setPanel(tHold.getLeftBOMPanel());

                        newHolder = createSplit(tHold, replaceHolder);

                    }

                    newHolder.selectBOM(replacePanel);

                    // Both holders were already taken out inside createSplit; removing them again
                    // leaves windowList unchanged.
                    removeHolder(tHold);

                    removeHolder(replaceHolder);

                    selectHolder(newHolder);

                    validate();
                }

            }
            else
            {

                return false;

            }

        }
        return retVal;

    }

    private void unsplit(BOMHolder holder)
    {

        // The two panels become separate single holders at the end of windowList, and neither is
        // shown until selectHolder is called.
        if (!holder.isSplit())
        {
            return;
        }

        removeHolder(holder);
        BOMPanel[] panels = holder.getPanels();
        newHolder(panels[0]);
        newHolder(panels[1]);
    }

    private void selectHolder(final BOMHolder holder)
    {

        try
        {
            Utilities.invokeNow(new Runnable()
            {
                @Override
                public void run()
                {
                    // A holder already removed from windowList is ignored, so late calls cannot
                    // show a stale holder.
                    if (windowList.contains(holder))
                    {
                        // Any open form dialog is closed before the displayed holder changes.
                        getApplication().closeXFormDialog();
                        visibleHolder = holder;
                        panelHolder.removeAll();
                        panelHolder.add(visibleHolder.getComponent());

                        if (visibleHolder.isSplit())
                        {
                            RecursiveSwingListener.setSelectionFocus(getCurrentBOMPanel().getComponent(0));
                        }
                        else
                        {
                            // not split
                            RecursiveSwingListener.setSelectionFocus(visibleHolder.getComponent());
                        }

                        BOMHolder h = visibleHolder;
                        // Selecting the holder's chosen panel resyncs menu toggles and highlights
                        // for it.
                        selectBOM(h.getSelected());
                    }
                }
            });

        }
        catch (final Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }

    }

    private BOMHolder newHolder(BOMPanel newPanel)
    {
        BOMHolder newHolder = new BOMHolder(newPanel);
        // New holders go at the end of windowList and are not shown; callers pick the holder to
        // show.
        windowList.add(newHolder);
        newPanel.addBOMPanelChangeListener(this.bomPanelContentsChangeListener);
        return newHolder;
    }

    private BOMHolder newHolder(BOMPanel[] bomPanels, BOMCompareReportTable compReport)
    {
        BOMHolder newHolder = new BOMHolder(bomPanels, compReport);
        windowList.add(newHolder);
        for (BOMPanel p : bomPanels)
            p.addBOMPanelChangeListener(this.bomPanelContentsChangeListener);
        return newHolder;
    }

    private void removeHolder(BOMHolder holder)
    {
        if (holder != null)
        {
            // Clears visibleHolder when it is the one removed, so callers must select another
            // holder afterwards.
            if (holder == this.visibleHolder)
            {
                this.visibleHolder = null;
            }
            // Detaches the resize listeners and panels before the component leaves panelHolder, so
            // the panels can be placed in another holder.
            holder.removing();
            this.panelHolder.remove(holder.getComponent());
            this.panelHolder.validate();
            this.windowList.remove(holder);

        }
    }

    /**
     * A class to handle an arrangement of either 1 or 2 BOMPanels. Handles both a split and
     * unsplit configuration.
     */
    private class BOMHolder
    {
        /**
         * One panel for a single view or two for a split; bomPanels.length alone decides isSplit.
         */
        private BOMPanel[] bomPanels;

        private BOMCompareReportTable bomCompareReportTable;

        /**
         * Only 0 or 1; getSelected indexes bomPanels with it, so 1 is valid only in a split.
         */
        private int selected; /* the index of the selected BOMPanel ( 0 or 1 ) in bomPanels array */

        private JComponent comp;
        // ratio = actual size ratio
        // when an JSplitPane has compReprtTable the pSep between bom panels has to be
        // adjusted to accomodate the new size needed by the comp report table.
        private double ratio = 0.5;
        // border = the pixel difference between fullWidth and this.width
        private int border = 0;
        /**
         * Sum of both panel widths, measured when the split pane resizes; it stays 0 until the
         * first such event.
         */
        private int fullWidth = 0;
        /**
         * The vertical divider above the compare table is positioned only once, on the first split
         * pane resize.
         */
        private boolean setHeight = false;
        private ComponentAdapter changeSize, changeSplit;
        private JSplitPane bomPanelsSplitPane;

        private BOMHolder(BOMPanel[] newPanels, BOMCompareReportTable compReport)
        {
            setPanels(newPanels);
            this.bomCompareReportTable = compReport;

            initialize();
        }

        private BOMHolder(BOMPanel newPanel)
        {
            setPanel(newPanel);

            initialize();
        }

        private void setPanels(BOMPanel[] newPanels)
        {
            // Only one or two panels are accepted; a null, empty or longer array throws.
            if (newPanels == null || newPanels.length == 0 || newPanels.length > 2)
            {
                throw new IllegalArgumentException("Only works for 1 or 2 Bom Panels");
            }

            if (newPanels.length == 1)
            {
                setPanel(newPanels[0]);
            }
            else
            {
                if (newPanels[0] == null || newPanels[1] == null)
                {
                    throw new IllegalArgumentException("Must supply non-null BOMPanel");
                }

                // Both panels are told they are split, which setPanel undoes for a single panel.
                bomPanels = new BOMPanel[] { newPanels[0], newPanels[1] };
                newPanels[0].setSplit(true);
                newPanels[1].setSplit(true);
            }
        }

        private void setPanel(BOMPanel newPanel)
        {
            if (newPanel == null)
            {
                throw new IllegalArgumentException("Must supply non-null BOMPanel");
            }

            bomPanels = new BOMPanel[] { newPanel };
            newPanel.setSplit(false);
        }

        private void initialize()
        {
            // The component is built from the panels and compare table already set, so callers
            // must set them before initialize.
            buildComponent();

            // 0 or 1
            selected = 0;
        }

        private JComponent getComponent()
        {
            return this.comp;
        }

        private void removing()
        {
            // Only split holders have resize listeners to detach.
            if (isSplit())
            {
                if (this.bomPanelsSplitPane != null)
                {
                    // ComponentListener that resizes the JSplitPane when the PSE window is resized
                    this.bomPanelsSplitPane.removeComponentListener(changeSize);
                }

                if (this.comp != null)
                {
                    // detach the listeners and the panels from the JSplitPane
                    comp.removeComponentListener(changeSize);
                    // The left panel carries the changeSplit listener; both panels are removed
                    // from the split pane so they can be reused.
                    if (this.bomPanels[0] != null)
                    {
                        bomPanels[0].removeComponentListener(changeSplit);
                        ((JSplitPane) this.comp).remove(bomPanels[0]);
                    }
                    if (this.bomPanels[1] != null)
                    {
                        ((JSplitPane) this.comp).remove(bomPanels[1]);
                    }
                }
            }
        }

        private boolean isSplit()
        {
            return this.bomPanels.length != 1;
        }

        private boolean contains(BOMPanel panel)
        {
            // Compared by identity; the second slot is checked only in a split.
            if (bomPanels[0] == panel || (isSplit() && bomPanels[1] == panel))
            {
                return true;
            }
            return false;
        }

        private BOMPanel getSelected()
        {
            return this.bomPanels[this.selected];
        }

        private int getIndexSelectedBOMPanel()
        {
            return this.selected;
        }

        private BOMPanel[] getPanels()
        {
            return this.bomPanels;
        }

        private void selectBOM(BOMPanel aBOMPanel)
        {
            selectBOM(aBOMPanel, true);
        }

        private void selectBOM(BOMPanel aBOMPanel, boolean compareWithAlreadySelected)
        {
            if (compareWithAlreadySelected)
            {
                // nothing to highlight if the panel is already selected
                if (bomPanels[selected] == aBOMPanel)
                {
                    // With compareWithAlreadySelected false, the borders are reapplied even when
                    // the panel is already selected.
                    return;
                }
            }
            for (int i = 0; i < bomPanels.length; i++)
            {
                if (bomPanels[i] == aBOMPanel)
                {
                    // The chosen panel gets a 2 pixel black line border and the other side a 2
                    // pixel empty border, so both sides keep the same insets. A panel not in this
                    // holder changes nothing.
                    bomPanels[i].setBorder(BorderFactory.createLineBorder(Color.black, 2));
                    selected = i;
                    if (isSplit())
                        bomPanels[1 - i].setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
                }
            }

        }

        private boolean isBOMPanelHighlighted(BOMPanel aBOMPanel)
        {
            // Any LineBorder counts as highlighted, which is the border selectBOM applies.
            if (aBOMPanel.getBorder() != null && aBOMPanel.getBorder() instanceof LineBorder)
                return true;
            return false;
        }

        private void dehighlightBOMPanel(BOMPanel aBOMPanel)
        {
            aBOMPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        }

        @Override
        public String toString()
        {
            // The holder's text is its first panel's name.
            return this.bomPanels[0].getName();
        }

        private BOMPanel getLeftBOMPanel()
        {
            if (this.bomPanels.length >= 1)
            {
                return this.bomPanels[0];
            }
            return null;
        }

        private BOMPanel getRightBOMPanel()
        {
            if (this.bomPanels.length >= 2)
            {
                return this.bomPanels[1];
            }
            return null;
        }

        private void closeSignaled()
        {
            // Every panel in the holder is unhooked from the revision rule handler and signalled
            // closed.
            for (BOMPanel p : this.bomPanels)
            {
                p.removePropertyChangeListener("revisionRule", revisionRuleChangeHandler);
                SignalOnClose.close(p);
            }
        }

        /*
         * get the available height - from the panel available for the bom windows up to where the
         * table needs to end.
         */
        private int getTableHeight()
        {
            // Height reserved for the compare table: its height plus three rows, 100 without a
            // table, and half the split pane height when the sum is negative. Example: table
            // height 200 with 20 pixel rows gives 260.
            int loc = 100;
            if (this.bomCompareReportTable != null)
            {
                loc = this.bomCompareReportTable.getHeight() + 3 * this.bomCompareReportTable.getRowHeight();
                if (loc < 0)
                    loc = this.bomPanelsSplitPane.getHeight() / 2;
            }
            return loc;
        }

        private void buildComponent()
        {
            if (this.bomCompareReportTable != null)
            {
                // With a compare table both panels sit in a horizontal split inside a vertical
                // split whose lower part is the table and its header label.
                this.bomPanelsSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.bomPanels[0], this.bomPanels[1]);
                this.changeSize = new myNewSize(this.bomPanelsSplitPane);
                this.bomPanelsSplitPane.addComponentListener(this.changeSize);
                this.changeSplit = new myNewSize(this.bomPanels[0]);
                this.bomPanels[0].addComponentListener(this.changeSplit);

                JPanel tablePanel = new JPanel(new BorderLayout());
                tablePanel.add(new JLabel(this.bomCompareReportTable.getHeader(), SwingConstants.CENTER), BorderLayout.NORTH);
                tablePanel.add(new JScrollPane(this.bomCompareReportTable), BorderLayout.CENTER);

                this.comp = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.bomPanelsSplitPane, tablePanel);

                // Uses the outer panel's width at build time; before layout it may be 0, which
                // leaves column widths unchanged.
                int width = PSEApplicationPanel.this.getWidth();
                // keep 26 pixels of the panel width free of columns
                width -= 26;

                // Columns are spread evenly only when there is spare width. Example: width 826
                // gives 800 after the 26 pixel reserve; with four columns and a smaller total,
                // each column gets 200, and any remainder from the integer division is dropped.
                if (width > this.bomCompareReportTable.getColumnModel().getTotalColumnWidth())
                {
                    int columnCount = this.bomCompareReportTable.getColumnModel().getColumnCount();
                    int columnWidth = width / columnCount;
                    for (int i = 0; i < columnCount; i++)
                    {
                        this.bomCompareReportTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidth);
                    }
                }
            }
            else if (this.bomPanels.length == 1)
            {
                // A single panel fills a plain BorderLayout container and has no resize listeners.
                this.comp = new JPanel(new BorderLayout());
                this.comp.add(BorderLayout.CENTER, this.bomPanels[0]);
            }
            else
            {
                // A plain split: the split pane listener keeps the left panel's share when the
                // window resizes, and the left panel listener records a share changed by dragging.
                this.comp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.bomPanels[0], this.bomPanels[1]);
                this.changeSize = new myNewSize((JSplitPane) this.comp);
                this.comp.addComponentListener(this.changeSize);
                this.changeSplit = new myNewSize(this.bomPanels[0]);
                this.bomPanels[0].addComponentListener(this.changeSplit);
            }

            this.comp.validate();
        }

        /*
         * CLASS myNewSize Listens to component resized events for a JSplitPane or a BOMPanel and
         * resets the divider location of a JSplitPane.
         */
        private class myNewSize extends ComponentAdapter
        {
            /**
             * Built for either the split pane or the left panel; only the field for its role is
             * set.
             */
            private JSplitPane pane = null;
            private BOMPanel panel = null;

            private myNewSize(JSplitPane dividerPane)
            {
                this.pane = dividerPane;
            }

            private myNewSize(BOMPanel bomPanel)
            {
                this.panel = bomPanel;
            }

            @Override
            public void componentResized(ComponentEvent e)
            {
                if (e.getComponent() instanceof JSplitPane)
                {
                    // Split pane resized: measures both widths and the offset between the divider
                    // and the left panel's edge. Example: panels 400 and 400 wide with divider at
                    // 403 give fullWidth 800 and border 3.
                    BOMHolder.this.fullWidth = BOMHolder.this.bomPanels[0].getWidth() + BOMHolder.this.bomPanels[1].getWidth();
                    BOMHolder.this.border = this.pane.getDividerLocation() - BOMHolder.this.bomPanels[0].getWidth();
                    if (BOMHolder.this.border < 0)
                        BOMHolder.this.border = 0; // very rare case
                    // Out-of-range ratios, including the infinite value a panel resize produces
                    // while fullWidth is still 0, fall back to an even split.
                    if (BOMHolder.this.ratio <= 0 || BOMHolder.this.ratio >= 1)
                        BOMHolder.this.ratio = 0.5;

                    // reset divider location based on previous ratio
                    double pSePos = (BOMHolder.this.fullWidth * BOMHolder.this.ratio + BOMHolder.this.border);
                    // The divider is put back at the previous share: with ratio 0.5, fullWidth 800
                    // and border 3, it goes to 403.
                    this.pane.setDividerLocation((int) pSePos);
                    if (BOMHolder.this.comp instanceof JSplitPane)
                    {
                        if (!BOMHolder.this.setHeight)
                        {
                            if (BOMHolder.this.bomPanelsSplitPane != null)
                            {
                                int loc = getTableHeight();
                                BOMHolder.this.setHeight = true;

                                // Share of height left for the panels. Example: comp height 800
                                // and table height 260 give (800 - 260) / 800 = 0.675; below 0.1
                                // or above 0.9 it becomes 0.5.
                                double ratio = (BOMHolder.this.comp.getHeight() - loc) / (double) BOMHolder.this.comp.getHeight();
                                if (ratio < .1 || ratio > .9)
                                {
                                    ratio = 0.5;
                                }

                                ((JSplitPane) BOMHolder.this.comp).setDividerLocation(ratio);
                            }
                        }
                    }
                }
                else if (e.getComponent() instanceof BOMPanel)
                {
                    double oldR = BOMHolder.this.ratio;
                    // Left panel resized, for example by dragging the divider: the new share is
                    // its width over fullWidth, stored only when it moves by more than 0.002, so
                    // rounding jitter from the resets above does not drift the ratio.
                    double ratio = (double) this.panel.getWidth() / BOMHolder.this.fullWidth;
                    if (Math.abs(ratio - BOMHolder.this.ratio) > .002)
                    {
                        BOMHolder.this.ratio = ratio;
                    }
                }
            }
        }
    }

    private class RevisionRuleChangeHandler implements PropertyChangeListener
    {
        @Override
        public void propertyChange(PropertyChangeEvent pce)
        {
            // Events from panels that are not current are ignored, so background panels do not
            // reorder the MRU list.
            if (pce.getSource() == getCurrentBOMPanel())
            {
                // only respond to revRule change events from the selected BomPanel.
                final MRUButton revRuleMRUButton = getRevRuleMRUButton();

                // places it in the list in the right order according to recently used list
                revRuleMRUButton.insertMRUComponent((TCComponent) pce.getNewValue());
                // The new rule is inserted in recently used order and the list is saved at once.
                revRuleMRUButton.saveMRUEntries();
            }
        }
    }

    private class BOMPanelContentsChangeListener implements ChangeListener
    {
        @Override
        public void stateChanged(ChangeEvent ce)
        {
            // Only the current panel's changes reach external listeners and the change control.
            if (ce.getSource() == getCurrentBOMPanel())
                fireBOMPanelChangeListener(ce);
        }

    }

    /**
     * Operation that opens the base structure of a change next to the current structure and
     * shows the supercedures below them.
     **/
    private class BOMSupercedureOp extends AbstractAIFOperation
    {
        /**
         * The panel that owns the split; passed on to the supercedure lists created below.
         */
        private final PSEApplicationPanel m_appPanel;
        /**
         * The base structure panel built by createBasedPanel; it goes into slot 1 next to the
         * current panel.
         */
        private final BOMPanel m_basedBOMPanel;

        private BOMSupercedureOp(PSEApplicationPanel app, BOMPanel basedPanin)
        {
            super(reg.getString("bomCompareStatus.MESSAGE"));

            this.m_appPanel = app;
            this.m_basedBOMPanel = basedPanin;
        }

        @Override
        public void executeOperation()
        {
            // Requires the current panel to have a BOM window; its EC or CM object decides which
            // branch runs.
            TCComponentBOMWindow bw = getCurrentBOMPanel().getBOMWindow();
            TCComponentEngineeringChange change = null;
            TCComponentChangeItemRevision cc = null;
            boolean confirmationUsed = false;
            // Reset so that only checks made during this run decide whether CM BOM edits are
            // created.
            changeExecutionAllowed = false;
            boolean savedBomChangesConfirmation = false;

            try
            {

                TCComponentItemRevision itemRevision = bw.getTopBOMLine().getItemRevision();
                change = bw.askECObject();
                cc = bw.askCMObject();

                //Condition for new BOM edit functionality to display the confirmation dialog before creating BOM edits
                if (change != null)
                {
                    // An EC change with no problem relation to the top line's revision asks
                    // whether to save BOM changes now, unless the base panel says not to ask;
                    // confirmationUsed stops checkSavedBomChange from asking again.
                    if (!change.isProblemRelnSet(itemRevision))
                    {
                        confirmationUsed = true;
                        if (m_basedBOMPanel.getNoProbSaveBOMChanges() == false)
                        {
                            int conf = JOptionPane.showConfirmDialog(null,
                                    reg.getString("NoProblemConfirm.MESSAGE1") + " " + itemRevision.toString()
                                            + reg.getString("NoProblemConfirm.MESSAGE2"), reg.getString("ConfDlg.TITLE"),
                                    JOptionPane.YES_NO_OPTION);

                            if (conf == JOptionPane.YES_OPTION)
                            {
                                try
                                {
                                    long st = Timing.start(ECM_TIMING_TAG);
                                    // With null as the second window, changes are saved without a
                                    // base window.
                                    change.saveBomChanges(bw, null);
                                    Timing.stop(st, ECM_TIMING_TAG,
                                            "PSEApplicationPanel->BOMSupercedureOp->saveBomChanges : Server Call");
                                }
                                catch (Exception e1)
                                {
                                    MessageBox.post(e1);
                                }
                            }
                        }

                    }
                }
                if (cc != null)
                {
                    //Check if the change item was impacted or not by the item revision
                    TCComponent tcComp = CMSoaHelper.getInstance().getImpactedOfSolution(cc, itemRevision);
                    // A CM change that does not list the top line's revision as impacted gets the
                    // same question, asked once while bomEditDialogDone stays set.
                    if (tcComp == null)
                    {
                        confirmationUsed = true;
                        if (m_basedBOMPanel.getNoProbSaveBOMChanges() == false)
                        {
                            if (getBomPanelEditDialogDone() == false)
                            {
                                setBomPanelEditDialogDone(true);
                                int conf = JOptionPane
                                        .showConfirmDialog(
                                                null,
                                                reg.getString("NoProblemConfirm.MESSAGE1") + " " + itemRevision.toString()
                                                        + reg.getString("NoProblemConfirm.MESSAGE2"),
                                                reg.getString("ConfDlg.TITLE"), JOptionPane.YES_NO_OPTION);
                                if (conf == JOptionPane.YES_OPTION)
                                {
                                    //set created BomEdit flag to create Bom Edits
                                    try
                                    {
                                        long st = Timing.start(ECM_TIMING_TAG);
                                        //Checking isChangeExecutionAllowed property before creating BOM edits
                                        TCComponent[] arguments = new TCComponent[2];
                                        arguments[0] = cc;
                                        // Edits are created only when the server condition allows
                                        // change execution; the created-edit flag is set after a
                                        // yes even when it does not.
                                        changeExecutionAllowed = CMSoaHelper.getInstance().evaluateCondition(
                                                "isChangeExecutionAllowed", arguments);
                                        if (changeExecutionAllowed == true)
                                        {
                                            CMSoaHelper.getInstance().createBOMEdits(cc, bw, null);
                                        }
                                        Timing.stop(st, ECM_TIMING_TAG,
                                                "PSEApplicationPanel->BOMSupercedureOp->saveBomChanges : Server Call");
                                        setCreatedBomEdit(true);
                                    }
                                    catch (Exception e1)
                                    {
                                        MessageBox.post(e1);
                                    }
                                }
                            }
                            else
                            {
                                //create Bom Edits again if they were created before
                                try
                                {
                                    // On later runs, edits are created again without asking, but
                                    // only if an earlier yes set the flag.
                                    if (getCreatedBomEdit() == true)
                                    {
                                        long st = Timing.start(ECM_TIMING_TAG);
                                        //Checking isChangeExecutionAllowed property before creating BOM edits
                                        TCComponent[] arguments = new TCComponent[2];
                                        arguments[0] = cc;
                                        changeExecutionAllowed = CMSoaHelper.getInstance().evaluateCondition(
                                                "isChangeExecutionAllowed", arguments);
                                        if (changeExecutionAllowed == true)
                                        {
                                            CMSoaHelper.getInstance().createBOMEdits(cc, bw, null);
                                        }
                                        Timing.stop(st, ECM_TIMING_TAG,
                                                "PSEApplicationPanel->BOMSupercedureOp->saveBomChanges : Server Call");
                                    }
                                }
                                catch (Exception e1)
                                {
                                    MessageBox.post(e1);
                                }
                            }
                        }
                    }
                }

                // A base panel that opened nothing ends the operation before any split or list is
                // built.
                if (!m_basedBOMPanel.inUse())
                    return;

                //****** Condition for compare with BOM edit functionality *******//
                savedBomChangesConfirmation = checkSavedBomChange(bw, cc, m_basedBOMPanel, confirmationUsed);
            }
            catch (TCException te1)
            {
                // Server errors in the checks above are logged and the view is still built.
                logger.error(te1.getClass().getName(), te1);
            }
            // The supercedure list takes the lower part at a 0.7 divider; which list is built
            // follows the change type.
            supercedureWindowOpen = true;
            startTime = Timing.start(ECM_TIMING_TAG);
            if (change != null)
            {
                supercedures = new ECMListSupercedures(m_appPanel);
                vertPanel.setDividerLocation(0.7);
                vertPanel.setBottomComponent(supercedures);
            }
            else if (cc != null)
            {
                cmSupercedures = new CMListSupercedures(m_appPanel);
                vertPanel.setDividerLocation(0.7);
                vertPanel.setBottomComponent(cmSupercedures);
            }
            vertPanel.updateUI();
            vertPanel.validate();
            Timing.stop(startTime, ECM_TIMING_TAG,
                    "PSEApplicationPanel->BOMSupercedureOp->Creating ECMListSupercedures panel");
            TCComponentBOMLine topBomLine[] = new TCComponentBOMLine[2];
            BOMPanel panes[] = new BOMPanel[2];
            panes[LEFT_PANEL] = getCurrentBOMPanel();
            panes[RIGHT_PANEL] = m_basedBOMPanel;

            BOMHolder newHolder = newHolder(m_basedBOMPanel);
            startTime = Timing.start(ECM_TIMING_TAG);
            // createSplit puts the current panel in slot 0 and the base panel in slot 1, matching
            // LEFT_PANEL and RIGHT_PANEL in panes.
            BOMHolder splitHolder = createSplit(visibleHolder, newHolder);

            selectHolder(splitHolder);

            try
            {
                // The empty runnable waits until the event thread has run the layout work posted
                // so far before the top lines are read.
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    @Override
                    public void run()
                    {
                    }
                });
                // A panel without a BOM window throws here; the exception is logged, the top line
                // stays null and the check below stops with a message.
                topBomLine[LEFT_PANEL] = panes[LEFT_PANEL].getBOMWindow().getTopBOMLine();

                topBomLine[RIGHT_PANEL] = panes[RIGHT_PANEL].getBOMWindow().getTopBOMLine();
            }
            catch (Exception ex)
            {
                logger.error(ex.getClass().getName(), ex);
            }

            Timing.stop(startTime, ECM_TIMING_TAG, "PSEApplicationPanel->BOMSupercedureOp->Creating Split panel");
            if (topBomLine[LEFT_PANEL] == null || topBomLine[RIGHT_PANEL] == null)
            {
                MessageBox.post(reg.getString("noStructureLoaded"), reg.getString("error.TITLE"), 1);
                return;
            }
            try
            {
                startTime = Timing.start(ECM_TIMING_TAG);
                if (change != null)
                {
                    // The base window gets the same change object and flag as the current window,
                    // so both sides are treated as change-driven.
                    panes[RIGHT_PANEL].getBOMWindow().setECObject(panes[LEFT_PANEL].getBOMWindow().askECObject().getIR());
                    panes[RIGHT_PANEL].getBOMWindow().setECFlag(true);
                }
                if (cc != null)
                {
                    panes[RIGHT_PANEL].getBOMWindow().setCMObject(panes[LEFT_PANEL].getBOMWindow().askCMObject());
                    panes[RIGHT_PANEL].getBOMWindow().setCMFlag(true);
                }
                // Sent with this operation as source; a later split view toggle now passes the AND
                // test in IC_TogglePropertyChangeListener.
                Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.SENT_FROM_CHANGE",
                        Boolean.valueOf(true), this);
                TCComponentRevisionRule[] revisionRules = null;
                if (change != null)
                {
                    // EC revision rules come as a pair: entry 0 goes to the base panel and entry 1
                    // to the current panel.
                    revisionRules = panes[LEFT_PANEL].getBOMWindow().askECObject().getRevisionRules(panes[LEFT_PANEL].getBOMWindow().askBvr());
                }
                if (revisionRules != null)
                {
                    panes[RIGHT_PANEL].setRevisionRule(revisionRules[0]);

                    panes[LEFT_PANEL].setRevisionRule(revisionRules[1]);
                }
                //Saving BOM editChanges if user already pressed Yes on save BOM changes dialog
                if (m_basedBOMPanel.getSaveBOMChanges() || savedBomChangesConfirmation)
                {
                    // Edits are saved against both windows when the base panel asked for it or the
                    // user confirmed in checkSavedBomChange; CM edits also need the allowed
                    // condition.
                    long st = Timing.start(ECM_TIMING_TAG);

                    if (change != null)
                    {
                        panes[LEFT_PANEL].getBOMWindow().askECObject()
                                .saveBomChanges(panes[LEFT_PANEL].getBOMWindow(), panes[RIGHT_PANEL].getBOMWindow());
                    }
                    if (cc != null)
                    {
                        //Checking isChangeExecutionAllowed property before creating BOM edits
                        if (changeExecutionAllowed == true)
                            CMSoaHelper.getInstance().createBOMEdits(cc, panes[LEFT_PANEL].getBOMWindow(),
                                    panes[RIGHT_PANEL].getBOMWindow());
                    }
                    Timing.stop(st, ECM_TIMING_TAG, "PSEApplicationPanel->BOMSupercedureOp->saveBomChanges : Server Call");

                    // Reset so the same request is not applied again on the next run.
                    m_basedBOMPanel.setSaveBOMChanges(false);
                    savedBomChangesConfirmation = false;
                }
                Timing.stop(startTime, ECM_TIMING_TAG, "PSEApplicationPanel->BOMSupercedureOp->Setting revision rules");
            }
            catch (Throwable te)
            {
                //Error while creating BOM Edits reset confirmation variable to create BOM Edits during save
                m_basedBOMPanel.setSaveBOMChanges(false);

                // Any failure, including errors, ends the operation before renderers are set, so
                // the trees keep their previous rendering.
                MessageBox.post(te);
                return;
            }

            startTime = Timing.start(ECM_TIMING_TAG);

            BOMTreeTable treeTable1 = panes[LEFT_PANEL].getTreeTable();
            BOMTreeTable treeTable2 = panes[RIGHT_PANEL].getTreeTable();
            if (change != null)
            {
                // Each tree gets a renderer tied to its panel and side, and the list keeps both so
                // it can update them later.
                ECMTreeTableRenderer renderer1 = new ECMTreeTableRenderer(panes[LEFT_PANEL], LEFT_PANEL);
                ECMTreeTableRenderer renderer2 = new ECMTreeTableRenderer(panes[RIGHT_PANEL], RIGHT_PANEL);

                treeTable1.setTreeCellRenderer(renderer1);

                treeTable1.repaint();

                treeTable2.setTreeCellRenderer(renderer2);

                treeTable2.repaint();
                Timing.stop(startTime, ECM_TIMING_TAG,
                        "PSEApplicationPanel->BOMSupercedureOp->Setting rendering details");
                supercedures.storeRenderers(renderer1, renderer2);

                try
                {
                    supercedures.setChange(panes[LEFT_PANEL].getBOMWindow().askECObject());
                }
                catch (TCException te1)
                {
                    MessageBox.post(te1);
                }
            }
            if (cc != null)
            {
                CMTreeTableRenderer renderer1 = new CMTreeTableRenderer(panes[LEFT_PANEL], LEFT_PANEL);
                CMTreeTableRenderer renderer2 = new CMTreeTableRenderer(panes[RIGHT_PANEL], RIGHT_PANEL);

                treeTable1.setTreeCellRenderer(renderer1);

                treeTable1.repaint();

                treeTable2.setTreeCellRenderer(renderer2);

                treeTable2.repaint();
                Timing.stop(startTime, ECM_TIMING_TAG,
                        "PSEApplicationPanel->BOMSupercedureOp->Setting rendering details");
                cmSupercedures.storeRenderers(renderer1, renderer2);

                // The CM list is given the current window's change object to list its
                // supercedures.
                cmSupercedures.setChange(panes[LEFT_PANEL].getBOMWindow().askCMObject());
            }
        }
    }

    private static class IC_MutexRule implements ISchedulingRule
    {
        @Override
        public boolean isConflicting(ISchedulingRule rule)
        {
            // A rule conflicts only with the same object; because one static instance is shared,
            // every job using it is serialized with every other.
            if (rule == this)
                return true;
            return false;
        }

        @Override
        public boolean contains(ISchedulingRule rule)
        {
            if (rule == this)
                return true;
            return false;
        }
    }

    private class IC_TogglePropertyChangeListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(PropertyChangeEvent event)
        {
            if (event.getPropertyName().equals("com.teamcenter.rac.pse.PSEApplicationPanel.PSE_SPLIT_VIEW_ENABLED"))
            {

                boolean isSplitViewEnabled = false, isSentFromChange = false;

                // Split view is on only when both toggles are true; each must hold a Boolean,
                // since a null would fail on unboxing.
                isSplitViewEnabled = ((Boolean) Activator.getDefault().getToggleProperty(
                        "com.teamcenter.rac.pse.PSEApplicationPanel.PSE_SPLIT_VIEW_ENABLED")).booleanValue()
                        & ((Boolean) Activator.getDefault().getToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.SENT_FROM_CHANGE")).booleanValue();

                if (isSplitViewEnabled)
                {
                    try
                    {
                        BOMPanel panel = getCurrentBOMPanel();
                        // Cleared before the operation runs so the no-problem confirmation is
                        // asked afresh.
                        panel.setNoProbSaveBOMChanges(false);
                        TCComponentBOMWindow bomWindow = panel.getBOMWindow();
                        if (bomWindow != null)
                        {
                            if (bomWindow.askECFlag() || bomWindow.askCMFlag())
                            {

                                // Builds the base panel and queues the supercedure operation for
                                // change windows only; other windows are left alone.
                                BOMPanel basePanel = createBasedPanel();

                                Activator.getDefault().getSessionService().getActivePerspectiveSession()
                                        .queueOperation(activeBOMSupercedureOp(basePanel));
                                Activator.getDefault().setToggleProperty("com.teamcenter.rac.ecmanagement.EC_HISTORY_OPEN",
                                        Boolean.valueOf(false), this);
                            }
                        }
                    }
                    catch (TCException te)
                    {
                        logger.error(te.getClass().getName(), te);
                    }
                }
                else
                {
                    // If left and right panels are already created.
                    if (supercedures != null)
                    {
                        // Split view off: existing supercedure lists are disposed and forgotten,
                        // whichever change type built them.
                        supercedures.disposeECMListSuperceduresPanel();
                        supercedures = null;
                    }
                    if (cmSupercedures != null)
                    {
                        cmSupercedures.disposeCMListSuperceduresPanel();
                        cmSupercedures = null;
                    }

                }
            } // Loads datapanel on the current BOMPanel
            else if (event.getPropertyName().equals("com.teamcenter.rac.pse.common.BOMPanel.BOMPANEL_DATA_PANEL_VISIBLE"))
            {
                // Data panel toggles, including those sent with a panel as source, are applied to
                // the current panel by checkAndloadDataPanel.
                checkAndloadDataPanel(event.getSource(), event.getNewValue());

            }
            else if (event.getPropertyName().equals("com.teamcenter.rac.pse.PSEApplicationPanel.ONLY_CONFIGURE_ROOT"))
            {

                // The new value must be a Boolean; it is passed to the application unchanged.
                getBOMLineViewerApplication().setVariantConfigAtRootOnly((Boolean) event.getNewValue());
            }
        }

    }

    public MRUButton getRevRuleMRUButton()
    {
        return this.revRuleMruButton;
    }

    public AbstractAIFOperation activeBOMSupercedureOp(BOMPanel basePanel)
    {
        // A new operation per call; callers queue it on the session.
        return new BOMSupercedureOp(this, basePanel);
    }

    public EffectivityChangeControl getEffectivityChangeControl()
    {
        return this.changeControl;
    }

    private TCPreferenceService getPrefService()
    {
        return getSession().getPreferenceService();
    }

    @Override
    public TCComponent[] getComponentsToExport(ExcelExportOption options)
    {
        BOMPanel bomPanel = null;
        // Exports from the current panel, which must exist.
        bomPanel = (BOMPanel) getActivePanel();
        return bomPanel.getComponentsToExport(options);
    }

    @Override
    public String[] getDisplayedPropertyNames()
    {
        BOMPanel bomPanel = null;
        bomPanel = (BOMPanel) getActivePanel();
        return bomPanel.getDisplayedPropertyNames();
    }

    @Override
    public AbstractPSEApplication getApplication()
    {
        return (AbstractPSEApplication) this.pseService;
    }

    /*
     * reopen - selects the BOMPanel that already shows the window of the given root line, if there
     * is one.
     */
    @Override
    public boolean reopen(TCComponentBOMLine rootLine)
    {
        /*
         * find the old panel by looping through the panel list for the matching BOM Window.
         */
        try
        {
            // Only root lines can be reopened; a line with a parent or a window not shown in any
            // panel gives false.
            if (rootLine.parent() != null)
                return false;

            BOMPanel panel = findBomPanel(rootLine.window());
            if (panel == null)
                return false;

            boolean reuse = false;
            BOMPanel currPanel = getCurrentBOMPanel();
            // When the current panel is empty, its slot is reused or given up so the found panel
            // comes forward.
            if (!currPanel.inUse())
            {
                BOMHolder holder = holderOfBOMPanel(panel);

                // Empty right side of a split and target in a single holder: the split is rebuilt
                // with the old left panel in slot 0 and the target in slot 1, replacing the empty
                // panel.
                if (this.visibleHolder.getRightBOMPanel() == currPanel && this.visibleHolder.isSplit() && !holder.isSplit())
                {
                    BOMPanel oldPanel = this.visibleHolder.getLeftBOMPanel();
                    unsplit(this.visibleHolder);
                    removeHolder(holderOfBOMPanel(currPanel));
                    BOMHolder newHolder = createSplit(holderOfBOMPanel(oldPanel), holder);
                    selectHolder(holderOfBOMPanel(oldPanel));
                }
                else if (this.visibleHolder.isSplit())
                {

                    // the unused panel of a split holder is kept
                }
                else
                {
                    // a single panel that's not used...remove it
                    reuse = true;
                }
            }
            // Selected before the empty holder is removed, because removing first would clear
            // visibleHolder and leave selectBOM without a current panel to deactivate.
            selectBOM(panel);

            if (reuse)
            {
                // A single empty panel is dropped once the target is shown.
                removeHolder(holderOfBOMPanel(currPanel));
            }
            setSelectionProvider(panel);

            return true;
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return false;
    }

    private BOMPanel findBomPanel(TCComponentBOMWindow aTCComponentBOMWindow)
    {

        for (BOMPanel p : getAllBOMPanelsReally())
        {
            // Windows are compared by identity.
            if (p.getBOMWindow() == aTCComponentBOMWindow)
            {
                return p;
            }
        }
        return null;
    }

    @Override
    public void newWindow()
    {
        // The change control is refreshed as the new empty panel becomes current.
        newPanel();
        refreshICContext();
    }

    public void updateQSearchResultsToTable(Object[] extObjects, int matchType, TCComponentBOMWindow parentBomWindow,
                                            TCComponentBOMLine[] occLines)
    {
        boolean addingListener = false;
        if (null == this.searchResultDialog)
        {
            // The quick search dialog variant is created once, and results are passed to it only
            // on this first call; later calls only show the existing dialog.
            this.searchResultDialog = new PSESearchResultDialog(true);

            this.searchResultDialog.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosing(WindowEvent we)
                {
                    isSearchResultDialogVisible = false;
                }
            });
            addingListener = true;

            for (BOMHolder b : windowList)
            {
                for (BOMPanel p : b.getPanels())
                {
                    p.addPSESearchResultListener(this.searchResultDialog);
                }
            }

            // pass search results to update the result table
            this.searchResultDialog.updateQSearchResultsToTable(extObjects, matchType, parentBomWindow, occLines);
        }

        // Listeners are attached again whenever the dialog is hidden, so panels created since it
        // was built also report to it.
        if (!this.searchResultDialog.isVisible())
        {
            // ensures that search result dialog is always getting updated
            // with search results

            for (BOMHolder b : windowList)
            {
                for (BOMPanel p : b.getPanels())
                {
                    p.addPSESearchResultListener(this.searchResultDialog);
                }
            }

            if (addingListener)
            {
                this.searchResultDialog.pack();
                this.searchResultDialog.centerToScreen();
            }

            showSearchResultDialog(true);
        }
    }

    public void checkAndloadDataPanel(Object source, final Object isVisibleTab)
    {

        // Events sent by this panel itself are ignored, since those come from selectBOM copying
        // the panel's state into the toggle and would otherwise loop back.
        if (source != this && getCurrentBOMPanel() != null)
        {
            // Acts only when the requested visibility differs from the panel's state and the panel
            // has a tree; the value must be a Boolean.
            if (getCurrentBOMPanel().isTabPanelShown() != ((Boolean) isVisibleTab).booleanValue()
                    && getCurrentBOMPanel().getTreeTable() != null)
            {
                SwingUtilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        try
                        {
                            getCurrentBOMPanel().setTabPanelShown((Boolean) isVisibleTab);
                            if (!((Boolean) isVisibleTab).booleanValue())
                            {
                                // Hiding the data panel moves selection focus back to the holder's
                                // component.
                                RecursiveSwingListener.setSelectionFocus(visibleHolder.getComponent());
                            }
                        }
                        catch (Exception e)
                        {
                            logger.info(e.getClass().getName(), e);
                        }
                    }
                });
            }
        }
    }

    public synchronized void addApplicationOpenListener(ApplicationOpenComponentListener l)
    {
        // The set is created on first use, and a listener added twice is kept once.
        if (this.m_appOpenLsnrs == null)
            this.m_appOpenLsnrs = new HashSet<ApplicationOpenComponentListener>();
        m_appOpenLsnrs.add(l);
    }

    public synchronized void removeApplicationOpenListener(ApplicationOpenComponentListener l)
    {
        this.m_appOpenLsnrs.remove(l);
    }

    public void fireApplicationOpen(TCComponent aTCComponent)
    {
        synchronized (this)
        {
            if (m_appOpenLsnrs != null)
            {
                ApplicationOpenComponentEvent event = new ApplicationOpenComponentEvent(this, aTCComponent);
                // A copy is iterated so listeners can add or remove listeners during the callback;
                // they run while this object's lock is held.
                for (Iterator<ApplicationOpenComponentListener> iter = new ArrayList<ApplicationOpenComponentListener>(m_appOpenLsnrs)
                        .iterator(); iter.hasNext();)
                {
                    ApplicationOpenComponentListener l = iter.next();
                    l.openedComponent(event);
                }
            }
        }
    }

    public void refreshICContext()
    {
        EffectivityChangeControl chgCtrl = getEffectivityChangeControl();

        // Without incremental change management there is nothing to refresh.
        if (chgCtrl != null)
        {
            chgCtrl.refresh();
        }
    }

    public void resetThePanelForPlatformDesigner()
    {
        // Hides the data panel and stops listening to toggles, so split view, data panel and
        // root-configuration toggles no longer reach this panel.
        isThisUsedByPD = true;
        getCurrentBOMPanel().setTabPanelShown(false);
        Activator.getDefault().removeTogglePropertyChangeListener(m_togglePropChangeLsnr);
    }

    protected ViewPart getApplicationView()
    {
        return Activator.getPSEUIService().getApplicationView();
    }

    private void setViewFocus()
    {
        // Before the view exists the default display is used; in both cases the page is activated
        // later on the SWT thread, reading the view at that time.
        if (getApplicationView() == null)
        {
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    IWorkbenchPage page = PlatformHelper.getCurrentPage();

                    if (page != null)
                    {
                        page.activate(getApplicationView());
                    }
                }
            });
        }
        else
        {
            getApplicationView().getSite().getShell().getDisplay().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    IWorkbenchPage page = PlatformHelper.getCurrentPage();
                    if (page != null)
                    {
                        page.activate(getApplicationView());

                    }
                }
            });
        }
    }

    private void setSelectionProvider(BOMPanel bomPanel)
    {
        // Nothing changes when the panel has no tree table.
        BOMTreeTable treeTable = bomPanel.getTreeTable();

        if (treeTable != null)
            RecursiveSwingListener.setSelectionFocus(treeTable);
    }

    @Override
    public Object getAdapter(Class classType)
    {
        // Only selection providers are supplied, as the current panel's tree table; the current
        // panel must exist.
        if (classType == ISelectionProvider.class)
            return getCurrentBOMPanel().getTreeTable();

        return null;
    }

    @Override
    public void addGraphicsViewerPanel(InterfaceGraphicsViewerPanel graphicsViewerPanel)
    {
        if (this.graphicsViewerPanelList == null)
        {
            this.graphicsViewerPanelList = new Vector();
        }

        // Null panels are not stored.
        if (graphicsViewerPanel != null)
        {
            this.graphicsViewerPanelList.add(graphicsViewerPanel);
        }
    }

    @Override
    public void removeGraphicsViewerPanel(InterfaceGraphicsViewerPanel graphicsViewerPanel)
    {
        if (this.graphicsViewerPanelList != null)
        {
            this.graphicsViewerPanelList.remove(graphicsViewerPanel);
        }
    }

    /*
     * Sets the viewer visibility toggle to true if at least one graphics viewer panel is visible,
     * otherwise to false.
     */
    public void setGraphicsMenuVisibility()
    {

        // The toggle is true when at least one registered panel shows its viewer, and false with
        // no panels registered.
        boolean visibility = false;

        if (graphicsViewerPanelList != null && !graphicsViewerPanelList.isEmpty())
        {

            for (int i = 0; i < graphicsViewerPanelList.size(); i++)
            {

                if (((InterfaceGraphicsViewerPanel) graphicsViewerPanelList.get(i)).isGraphicsViewerVisible())
                {
                    visibility = true;
                }
            }
        }

        Activator.getDefault().setToggleProperty("BOMLINE_JTVIEWER_VISIBLE", Boolean.valueOf(visibility), this);
    }

    public boolean isThisUsedByPD()
    {
        return isThisUsedByPD;
    }

    private void processNonUniqueItem(final TCComponent[] items)
    {
        // The listener stores the chosen item for validateItemID and disposes the dialog; a failed
        // cast or dispose is shown to the user.
        final ItemResolutionDialog itemD = new ItemResolutionDialog(getSession(), null, items,
                Utilities.getCurrentFrame());

        itemD.getListPanel().addSelectComponentListener(new SelectComponentListener()
        {
            @Override
            public void processSelectComponent(SelectComponentEvent event)
            {
                try
                {
                    quickAddItem = (TCComponentItem) event.getComponent();
                    itemD.dispose();
                }
                catch (Exception exc)
                {
                    MessageBox.post(exc);
                }
            }
        });

        itemD.showDialog();
    }

    @Override
    public void sourceChanged(int i, Map map)
    {
        // Any change from the source provider re-evaluates whether the global alternates command
        // is suppressed.
        ICommandSuppressionService cmdSuppressionService = OSGIUtil.getService(
                Activator.getDefault(), ICommandSuppressionService.class);
        setGlobalAlternateButton(cmdSuppressionService);
    }

    @Override
    public void sourceChanged(int sourcePriority, String sourceName, Object sourceValue)
    {
        ICommandSuppressionService cmdSuppressionService = OSGIUtil.getService(
                Activator.getDefault(), ICommandSuppressionService.class);
        setGlobalAlternateButton(cmdSuppressionService);
    }

    /**
     * Save only BOM window that is opened in current Tab.
     *
     * @param progressMonitor
     */
    private void saveActiveWindowOnly(IProgressMonitor progressMonitor)
    {

        // Saves the current panel only if it is modified, and stops after it.
        for (BOMHolder b : windowList)
        {
            for (BOMPanel p : b.getPanels())
            {
                try
                {
                    if (p.isModified() && p == getCurrentBOMPanel())
                    {
                        p.doSave(progressMonitor);
                        return;
                    }

                }
                catch (TCException e)
                {
                    logger.error(e.getClass().getName(), e);
                }
            }
        }
    }

    private void saveMultiple(IProgressMonitor progressMonitor)
    {

        // Read before the loop; when any viewer is open, panels are saved without changing the
        // selection.
        boolean isAnyViewOpened = isAnyViewerEnable();

        this.m_bomPanelsToSave.clear();
        BOMPanel currPanel = null;
        // MUST USE A LIST HERE TO GUARANTEE ORDER.
        synchronized (m_bomPanelsToSave)
        {
            // Taken inside the lock so saveBOM, if reached on this thread, sees only panels queued
            // in this pass; the lock is reentrant.
            m_bomPanelsToSave.clear();
            for (BOMHolder bomHolder : windowList)
            {
                for (BOMPanel bPanel : bomHolder.getPanels())
                {
                    try
                    {
                        if (currPanel == null)
                            currPanel = getCurrentBOMPanel();

                        //Iterate over the bom panels and save the ones that were recorded as modified.
                        if (m_modifiedPanels.contains(bPanel))
                        {
                            if (!isAnyViewOpened)
                            {
                                // Each panel is made current before its save, so code that reads
                                // the current panel during the save sees the right one.
                                selectBOM(bPanel); // select this panel.
                            }

                            // Queued before doSave so saveBOM, if it runs, works through the
                            // queued panels instead of falling back to the current panel.
                            m_bomPanelsToSave.add(bPanel);
                            bPanel.doSave(progressMonitor);
                        }

                    }
                    catch (Exception e)
                    {
                        logger.error(e.getClass().getName(), e);
                    }
                }
            }
        }
        // reset selection
        if (currPanel != null && !isAnyViewOpened)
        {
            // The panel that was current before the loop is selected again.
            selectBOM(currPanel);
        }
    }

    @Override
    public void handleEvent(Event event)
    {
        if ("com/teamcenter/rac/aifrcp/component/CloseAll".equals(event.getTopic()))
        {
            // Works on a copy of all panels, so closing does not disturb the loop; each close is
            // its own job, and the shared rule runs them one by one.
            for (BOMPanel baseBomPanel : getAllBOMPanelsReally())
            {
                closeBOMPanel(baseBomPanel);
            }
        }
    }

    // If a bomPanelEdit is executed, the createdBomEdit flag gets set true.
    private void setCreatedBomEdit(boolean created)
    {
        // Set by BOMSupercedureOp after a yes on the CM edit question and copied into and out of
        // each panel in saveBOM.
        bomPanelEditCreated = created;
    }

    // Returns the createdBomEdit flag
    public boolean getCreatedBomEdit()
    {
        // Read by BOMSupercedureOp to decide whether to create CM edits again without asking.
        return bomPanelEditCreated;
    }

    // Set and reset flag bomEditDialogDone so that the BOM Edit dialog is displayed
    // only once.
    public void setBomPanelEditDialogDone(boolean done)
    {
        // Set true once the CM edit question is shown; saveBOM also copies it back from each saved
        // panel.
        bomEditDialogDone = done;
    }

    // Get flag bomEditDialogDone so that the BOM Edit dialog is displayed
    // only once.
    public boolean getBomPanelEditDialogDone()
    {
        return bomEditDialogDone;
    }

    // Set and reset flag bomWindowEditDialogDone so that the BOM Edit dialog is displayed
    // only once.
    public void setBomWindowEditDialogDone(boolean done)
    {
        // Set by checkSavedBomChange when it first shows the save-time question for a CM window.
        bomWindowEditDialogDone = done;
    }

    // Get flag bomWindowEditDialogDone so that the BOM Edit dialog is displayed
    // only once.
    public boolean getBomWindowEditDialogDone()
    {
        return bomWindowEditDialogDone;
    }

    // Flag set to create BOM Edits without confirmation dialog
    private void setBomWindowEditCreated(boolean created)
    {
        // Set only after a yes in checkSavedBomChange; later saves reuse that answer.
        bomWindowEditCreated = created;
    }

    // Flag get to create BOM Edits without confirmation dialog
    public boolean getBomWindowEditCreated()
    {
        return bomWindowEditCreated;
    }

    //Confirmation message to accept creation of BOM Edits when BOM is saved
    private boolean checkSavedBomChange(TCComponentBOMWindow bowWindow, TCComponentChangeItemRevision changeItemRevision,
                                        BOMPanel basedBOMPanel, boolean confirmationUsed) throws TCException
    {
        // Decides whether BOMSupercedureOp should save BOM edits against both windows; false for a
        // null window and for windows with neither change flag.
        boolean saveBomChangesConfirmation = false;
        if (bowWindow != null)
        {
            // CM is checked before EC, so a window with both flags follows the CM rules.
            if (bowWindow.askCMFlag())
            {
                //Check whether change execution is allowed or not
                TCComponent[] arguments = new TCComponent[2];
                arguments[0] = changeItemRevision;
                // The stored result is also used by BOMSupercedureOp, which creates CM edits only
                // when it is true.
                changeExecutionAllowed = CMSoaHelper.getInstance().evaluateCondition("isChangeExecutionAllowed", arguments);
                // When change execution is not allowed, the answer is false and no question is
                // shown.
                if (changeExecutionAllowed == true)
                {
                    //Condition to pop up confirmation dialog on saving BOM (Ctrl+S) while opening PSE from CM
                    if (basedBOMPanel.getSaveBOMChanges() == false && confirmationUsed == false)
                    {
                        //Condition to focus one time on this confirmation dialog
                        if (displayBomEditsDialog.compareToIgnoreCase("ASK") == 0
                                || displayBomEditsDialog.compareToIgnoreCase("") == 0)
                        {
                            // The question appears once per panel while the flag stays set.
                            // Example: with the preference empty, the first save asks and a yes
                            // returns true; a later save skips the dialog and returns true because
                            // the created flag was set.
                            if (getBomWindowEditDialogDone() == false)
                            {
                                setBomWindowEditDialogDone(true);
                                //Displaying Confirmation dialog
                                int conf = JOptionPane.showConfirmDialog(null,
                                        reg.getString("newBomChangesConfirm.MESSAGE"), reg.getString("ConfDlg.TITLE"),
                                        JOptionPane.YES_NO_OPTION);
                                //Saving BOM editChanges if user presses Yes
                                if (conf == JOptionPane.YES_OPTION)
                                {
                                    setBomWindowEditCreated(true);
                                    saveBomChangesConfirmation = true;
                                }
                            }
                            else
                            {
                                //Setting Edits without confirmation to avoid focus changes
                                if (getBomWindowEditCreated() == true)
                                {
                                    // Reuses the earlier yes without asking again; an earlier no
                                    // keeps returning false.
                                    saveBomChangesConfirmation = true;
                                }
                            }
                        }
                        //Do not show confirmation
                        else if (displayBomEditsDialog.compareToIgnoreCase("YES") == 0)
                        {
                            // YES saves edits without asking; any other value, such as NO, returns
                            // false.
                            saveBomChangesConfirmation = true;
                        }
                    }
                }
            }
            else if (bowWindow.askECFlag())
            {
                //Condition to pop up confirmation dialog on saving BOM (Ctrl+S) while opening PSE from EC
                if (basedBOMPanel.getSaveBOMChanges() == false && confirmationUsed == false)
                {
                    //Condition to focus one time on this confirmation dialog
                    if (displayBomEditsDialog.compareToIgnoreCase("ASK") == 0
                            || displayBomEditsDialog.compareToIgnoreCase("") == 0)
                    {
                        //Displaying Confirmation dialog
                        int conf = JOptionPane.showConfirmDialog(null, reg.getString("newBomChangesConfirm.MESSAGE"),
                                reg.getString("ConfDlg.TITLE"), JOptionPane.YES_NO_OPTION);

                        //	Saving BOM editChanges if user presses Yes
                        if (conf == JOptionPane.YES_OPTION)
                        {
                            // For EC windows the question is asked on every save, with no
                            // once-only flag.
                            saveBomChangesConfirmation = true;
                        }
                    }
                    //	Saving BOM editChanges without Confirmation
                    else if (displayBomEditsDialog.compareToIgnoreCase("YES") == 0)
                    {
                        // YES saves EC edits without asking; other values return false.
                        saveBomChangesConfirmation = true;
                    }
                }
            }
        }
        // Also false whenever the base panel already asked to save or an earlier confirmation was
        // used.
        return saveBomChangesConfirmation;
    }
}
