/*
 * Abstract base for rich-client applications that show BOM lines in a tree table, with shared
 * handling for transform dialogs, graphics viewer panels, type filters and revision-rule
 * summaries. After construction it registers itself with the workbench selection service, so
 * selection changes later drive the graphics menu toggles. initialize() must run before
 * openXFormDialog, because it allocates the per-panel dialog slots and reads the
 * incremental-change and multi-field-key settings. Subclasses supply the tree tables, the
 * configurable, effectivity control and compare results through the abstract methods, and the
 * shared code reaches the viewer through getAbstractViewer().
 */
package com.teamcenter.rac.psebase;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.bom.util.BOMUtil;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.ic.IEffectivityChangeControl;
import com.teamcenter.rac.interop.actions.InterOpBOMLineViewerApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCInteropService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.dialogs.BOMxformMatrixDialog;
import com.teamcenter.rac.pse.dialogs.reposition.NewBOMxformMatrixDialog;
import com.teamcenter.rac.pse.gbc.GBCApplicationDialog;
import com.teamcenter.rac.pse.gbc.GBCResultInterface;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.BOMViewerManager;
import com.teamcenter.rac.psebase.common.InterfaceGraphicsViewerPanel;
import com.teamcenter.rac.psebase.common.InterfaceHasGraphicsViewerPanelCollection;
import com.teamcenter.rac.psebase.productview.ProductViewDatasetHelper;
import com.teamcenter.rac.psebase.productview.ProductViewTabbedDialog;
import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

public abstract class AbstractBOMLineViewerApplication extends AbstractTCApplication implements InterfaceBOMLineViewerApplication, InterOpBOMLineViewerApplication, InterfaceHasGraphicsViewerPanelCollection, ISelectionListener {

    protected BOMViewerManager bomViewerManager;
    protected boolean          isXformDlgVisible;
    /**
     * Two cached positioning dialogs indexed by the whichPanel argument of openXFormDialog; the
     * array is only allocated in initialize, so it is null before that.
     */
    NewBOMxformMatrixDialog[] xformDlg;

    /**
     * Static, so it is shared by every instance; initialize on any instance resets it and editDlg
     * to null.
     */
    protected static BOMxformMatrixDialog exploreDlg;

    /**
     * Created lazily by the first addGraphicsViewerPanel call, so removing a panel before any add
     * does nothing.
     */
    private Vector graphicsViewerPanelList;

    protected static BOMxformMatrixDialog editDlg;

    protected GBCApplicationDialog  gbcDialog;
    protected ProductViewTabbedDialog pvDialog;
    public boolean isGBCActive = false;
    protected boolean isDynamicLauchMode = true;
    protected boolean wasICContextSet;

    protected boolean bomlinePrevSelState;
    protected boolean attachlinePrevSelState;
    protected boolean datasetOrFormPrevSelState;

    /**
     * Static cache of the license check, read back once the shared searchLicenseChecked flag is
     * set.
     */
    private static boolean rdvSearchAllowed = false;
    protected boolean icmFlag = false;

    private boolean m_enhanceIPASelection = false;
    private boolean m_supportBlankDisplayEnhancedMenu = false;
    /**
     * Null means no filter; setItemAndOccTypes turns empty arrays into null so callers only need a
     * null test.
     */
    private String[] m_itemTypes = null;
    private String[] m_occTypes = null;

    /**
     * Static and shared across instances; each initialize recomputes it, so the last successful
     * initialize decides the value every instance reports.
     */
    private static boolean m_mfkEnabled = false;

    private static final String MFK_BO_CONSTANT = "MultiFieldKey";
    
    private boolean variantConfigAtRootOnly = true;
    private boolean showGCSConnectionPoints = true;

    public AbstractBOMLineViewerApplication() throws Exception {
        super();
        finishInit();
    }

    public AbstractBOMLineViewerApplication(String arg, String title) throws Exception {
        super(arg, title);
        finishInit();
    }

    /**
     * Registration runs later on the SWT display thread, after the constructor returns; if no
     * workbench window exists at that point the listener is never added and selectionChanged is
     * never called.
     */
    private void finishInit() {
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                IWorkbenchWindow wbw = PlatformHelper.getCurrentWorkbenchWindow();
                if (wbw != null) {
                    wbw.getSelectionService().addSelectionListener(AbstractBOMLineViewerApplication.this);
                }
            }
        });
    }

    /**
     * For each non-empty definition it takes the text between the first "{" and the first "}" (or
     * the end of the string when there is no "}") and splits it on commas. For example,
     * "{item_id}" gives one field "item_id" and does not count, while "{item_id,object_type}"
     * gives two fields and returns true at once. Null and empty entries are skipped.
     */
    private boolean hasMFKDefinition(String[] boTypeDefs) {
        boolean mfk = false;

        for (String boTypeDef : boTypeDefs) {
            if (null != boTypeDef && !boTypeDef.isEmpty()) {
                String[] fields = {""};
                int start = boTypeDef.indexOf("{");
                int end = boTypeDef.indexOf("}");
                end = (end == -1) ? boTypeDef.length() : end;
                // When there is no "{", start is -1, so the substring begins at index 0.
                fields = boTypeDef.substring(start + 1, end).split(",");

                // Any key other than exactly the single field item_id counts as a multi-field key,
                // including a single field with another name.
                if (fields.length != 1 || fields[0].compareTo("item_id") != 0) {
                    mfk = true;
                    break;
                }
            }
        }
        return mfk;
    }

    /**
     * The Item type is checked first, and its subtypes are only queried when Item itself has a
     * plain key. If the subtype query fails, the error is shown and boTypes is still null when
     * passed on.
     */
    private void setMFKEnabledFromConstant() {
        String[] boTypes = null;
        String[] boTypeDefs = null;

        ICoreConstantService coreConstantService = OSGIUtil.getService(Activator.getDefault(),
                ICoreConstantService.class);
        String itemBOTypeDef = coreConstantService.getTypeConstant("Item", MFK_BO_CONSTANT);
        m_mfkEnabled = hasMFKDefinition(new String[] {itemBOTypeDef});

        if (!m_mfkEnabled) {
            try {
                boTypes = getSession().getTypeService().getChildTypeNames("Item", "subtypes");
            } catch (TCException e) {
                MessageBox.post(e);
            }
            boTypeDefs = coreConstantService.getTypesConstant(boTypes, MFK_BO_CONSTANT);
            m_mfkEnabled = hasMFKDefinition(boTypeDefs);
        }
    }

    /**
     * Initialize
     * 
     * @exception Exception
     */
    @Override
    public void initialize() throws Exception {
        // The parent initialization runs first; the dialog slots and selection flags below are
        // then reset, so a second initialize drops any cached positioning dialogs.
        super.initialize();
        isXformDlgVisible = false;
        xformDlg = new NewBOMxformMatrixDialog[2];

        exploreDlg = null;
        editDlg = null;
        wasICContextSet = false;

        bomlinePrevSelState = false;
        attachlinePrevSelState = false;
        datasetOrFormPrevSelState = false;

        icmFlag = false;

        // Any failure here is swallowed, which leaves icmFlag false and the multi-field-key flag
        // at its previous value.
        try {
            icmFlag = (getSession()).getPreferenceService().isTrue(4,
                    "Incremental_Change_Management");
            setMFKEnabledFromConstant();
        } catch (Exception e) {}
    }

    public JPanel getActivePanel() {
        return null;
    }

    public void setGBCDialog(GBCApplicationDialog dialog) {
        gbcDialog = dialog;
    }

    public void setPVDialog(ProductViewTabbedDialog dialog) {
        pvDialog = dialog;
    }

    public ProductViewTabbedDialog getPVDialog() {
        return pvDialog;
    }

    public GBCApplicationDialog getGBCDialog() {
        return gbcDialog;
    }

    public void setBOMViewerManager(BOMViewerManager viewerManager) {
        bomViewerManager = viewerManager;
    }

    public void setBOMXformDlgState(boolean state) {
        isXformDlgVisible = state;
    }

    @Override
    public boolean getBOMXformDlgState() {
        return isXformDlgVisible;
    }

    @Override
    public void clearSelection() {
        AbstractBOMTreeViewPanel viewer = getAbstractViewer();
        if (viewer != null)
            viewer.clearSelection();
    }

    /**
     * The work is deferred to the Swing event thread. Both positioning slots are cleared even when
     * their dialog was hidden. Only one of the edit and explore dialogs is closed per call, and
     * the edit dialog wins when both are visible. The explore dialog's exploded state is copied to
     * the viewer before it is disposed, and the visible-state flag is cleared last.
     */
    public void closeXFormDialog() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (xformDlg != null) {
                    for (int i = 0; i < xformDlg.length; i++) {
                        if (xformDlg[i] != null) {
                            if (xformDlg[i].isVisible()) {
                                xformDlg[i].disposeDialog();
                            }
                            xformDlg[i] = null;
                        }
                    }
                }
                if ((editDlg != null) && (editDlg.isVisible())) {
                    editDlg.removeExternalGraphics();
                    editDlg.disposeDialog();
                } else if ((exploreDlg != null) && (exploreDlg.isVisible())) {
                    updateBOMLineViewerExploredState();
                    exploreDlg.removeExternalGraphics();
                    exploreDlg.disposeDialog();
                }
                setBOMXformDlgState(false);
            }
        });
    }

    public void setExploreXformDlg(BOMxformMatrixDialog dialog) {
        exploreDlg = dialog;
    }

    public void setEditXformDlg(BOMxformMatrixDialog dialog) {
        editDlg = dialog;
    }

    /**
     * whichPanel must be 0 or 1 to fit the two slots allocated in initialize. The dialog for a
     * slot is created once and reused on later calls. It only runs when it accepts the current
     * viewer and initializes; if initialization fails it is told to close instead.
     */
    public void openXFormDialog(Frame parent, int whichPanel) {
        if (getAbstractViewer() == null) {
            Registry registry = Registry.getRegistry(this);
            MessageBox.post(registry.getString("noBOMViewerDisplayed"), registry.getString("error.TITLE"),
                    MessageBox.ERROR);
            return;
        }

        if (null == xformDlg[whichPanel]) {
            xformDlg[whichPanel] = new NewBOMxformMatrixDialog(this, parent, whichPanel);
        }

        if (xformDlg[whichPanel].okToInitialize((BOMLineViewer) getAbstractViewer())) {
            boolean success = xformDlg[whichPanel].initializeDialog();
            if (success) {
                xformDlg[whichPanel].run();
            } else {
                xformDlg[whichPanel].closeSignaled();
            }
        }
    }

    /**
     * Flips the flag read by isVariantConfigAtRootOnly; it starts true.
     */
    public void toggleVariantConfigAtRootOnly() {
        variantConfigAtRootOnly = !variantConfigAtRootOnly;
    }
    
    public void setVariantConfigAtRootOnly(boolean atRootOnly) {
    	variantConfigAtRootOnly = atRootOnly;
    }

    public boolean isVariantConfigAtRootOnly() {
        return variantConfigAtRootOnly;
    }

    public void setShowGCSConnectionPoints(boolean showPoints) {
        this.showGCSConnectionPoints = showPoints;
    }

    public boolean isShowGCSConnectionPoints() {
        return this.showGCSConnectionPoints;
    }

    public void disableMenuOptions(List whichMenu) {}

    /**
     * Returns the same object as getViewableTreeTable, seen as a JTable.
     */
    public JTable getBrowsingTable() {
        return getViewableTreeTable();
    }

    public BOMTreeTable getViewableTreeTable() {
        return (BOMTreeTable) getAbstractViewableTreeTable();
    }

    public abstract AbstractViewableTreeTable getAbstractViewableTreeTable();

    public abstract AbstractViewableTreeTable[] getViewableTreeTables();

    public abstract void resetRootBOMWindows(TCComponentItemRevision[] rev, GBCApplicationDialog gbcDialogUI)
            throws Exception;

    public abstract InterfaceConfigurable getCurrentConfigurable();

    public abstract void setSelectionState(boolean configuradeMode);

    /**
     * Get effectivity change control
     * 
     * @return effectivity change control
     */
    public abstract IEffectivityChangeControl getEffectivityChangeControl();

    public abstract void pasteGraphics();

    public abstract Component getPanelComponent();

    /*
     * Get the BOM compare results.
     */
    public abstract GBCResultInterface getBOMCompareResult();

    /**
     * Copies the explore dialog's exploded or collapsed state to the viewer, but only when a
     * viewer exists and it is a BOMLineViewer.
     */
    private void updateBOMLineViewerExploredState() {
        if (exploreDlg != null) {
            boolean isExploreExpand = exploreDlg.getCurrentExplodedState();
            if (BOMViewerExists() && (getAbstractViewer() instanceof BOMLineViewer)) {
                ((BOMLineViewer) getAbstractViewer()).setBOMLineViewerExplodeState(isExploreExpand);
            }
        }
    }

    private boolean BOMViewerExists() {
        if (getAbstractViewer() != null)
        {
            return true;
        } else {
            return false;
        }
    }

    public String askRevisionRuleDateUnitIntentString(TCComponentRevisionRule rule) throws TCException { 
        return askRevisionRuleDateUnitIntentString(rule, Registry.getRegistry(this));
    }
    
    /**
     * Builds a one-line summary of a revision rule in the order end item, date, unit, intent, with
     * ", " between parts. For a rule with end item "X", no date, unit 5 and intents named A and B,
     * the result is the registry texts joined as EndItem - X, Date_Now, Unit - 5, Intent - A, ...
     * where each label is the localized string for that key.
     */
    public static String askRevisionRuleDateUnitIntentString(TCComponentRevisionRule rule, Registry registry) throws TCException {
        TCComponent component;
        String endItemObjectString = "";
        String text = "";
        String ruleUnit = null;

        TCComponent endItem = rule.getRelatedComponent("rule_end_item");
        if (endItem != null) {
            component = endItem;
            // The configured end item revision, when present, is labelled instead of the end item;
            // without an end item neither is shown.
            TCComponent aConfiguredEndItemRev = rule.getRelatedComponent("configured_end_item_rev");
            if (aConfiguredEndItemRev != null)
                component = aConfiguredEndItemRev;
            String objStr = component.getStringProperty("object_string");
            if (objStr != null)
                endItemObjectString = registry.getString("EndItem") + " - " + objStr + ", ";
        }
        Date ruleDate = rule.getDateProperty("rule_date");
        if (ruleDate == null) {
            text = registry.getString("Date_Now"); 
        } else 
            text = registry.getString("Date") + " - " + ruleDate.toString();

        // A unit of -1 means the rule has no unit, and that part is left out.
        int dateUnit = rule.getIntProperty("rule_unit");
        if (dateUnit != -1) {
            ruleUnit = registry.getString("Unit") + " - " + Integer.toString(dateUnit);
        }

        String outputStr = endItemObjectString + text;
        String dateAndUnitStr = (ruleUnit != null) ? outputStr + ", " + ruleUnit : outputStr;
        String intentStr = null;

        TCComponent[] intents = rule.getRelatedComponents("intent_list");
        // The any-intent flag takes precedence over the intent list; otherwise only the first
        // intent's name is shown, with ", ..." appended when there are more.
        if (rule.getLogicalProperty("any_intent")) {
            intentStr = registry.getString("any_intent");
        } else if (intents != null && intents.length > 0) {

            intentStr = registry.getString("Intent");

            intentStr = intentStr + " - " + intents[0].getProperty("name");
            if (intents.length > 1)
                intentStr = intentStr + ", ...";
        }

        if (intentStr != null) {
            dateAndUnitStr = dateAndUnitStr + ", " + intentStr;
        }

        return dateAndUnitStr;
    }

    /**
     * Fetches the SOS last save as name.
     */
    public String getCurrentSOSName() {
        // The base class keeps no subset-options-selection, so it reports an empty name here,
        // false for the modified check, and ignores the setter.
        return "";
    }

    /**
     * Check modified flag on the subset-options-selection.
     * 
     * @return boolean
     */
    public boolean isCurrentSOSModified() {
        return false;
    }

    /**
     * Sets the SOS last save as name and modified flag.
     */
    public void setCurrentSOSName(String SOSName, boolean changedSOS) {

    }

    /**
     * 
     * @return true if MFK is enabled in TC
     */
    public boolean isMFKEnabled() {
        return m_mfkEnabled;
    }

    public abstract boolean isICContextSet();

    /**
     * Does nothing without a BOM window. The window is refreshed whenever the session refresh ran,
     * but the nodes are only invalidated when the session reports a change. Each BOM line node
     * then has its cached graphics data marked stale and a property-change event fired for its BOM
     * line, so listeners reload it. A TCException is shown to the user and ends the refresh.
     */
    public void refreshBOM() {
        try {
            TCComponentBOMWindow bomWindow = getBOMWindow();

            if (bomWindow == null)
                return;

            TCSession session = getSession();
            boolean wasChanged = session.refresh();

            bomWindow.refresh();

            if (!wasChanged)
                return;

            BOMTreeTable table = getViewableTreeTable();

            TreeTableNode[] nodes = table.getAllNodes(BOMLineNode.class);

            if (nodes.length == 0)
                return;

            TCComponentManager manager = session.getComponentManager();

            // Walks the nodes from last to first; nodes that are not AbstractViewableNode, or that
            // have no BOM line, get no event.
            for (int i = nodes.length - 1; i >= 0; i--) {
                if (nodes[i] instanceof AbstractViewableNode) {
                    AbstractViewableNode node = (AbstractViewableNode) nodes[i];
                    node.setJTDataCachedState(false);
                    TCComponentBOMLine bomLine = node.getBOMLine();
                    if (bomLine != null) {
                        AIFComponentPropertyChangeEvent e = new AIFComponentPropertyChangeEvent(bomLine);
                        manager.fireAIFComponentEvent(e);
                    }
                }
            }
        } catch (TCException tcex) {
            MessageBox.post(tcex);
            return;
        }
    }

    /**
     * The module check runs once, on the first call that finds the shared flag unset; after that
     * the cached static value is returned without checking again.
     */
    public final boolean checkRDVSearchLicense() {
        if (!AbstractAIFUIApplication.searchLicenseChecked) {
            rdvSearchAllowed = checkModule("context_mgt_access");
            AbstractAIFUIApplication.searchLicenseChecked = true;
        }
        return rdvSearchAllowed;
    }

    /**
     * Returns null when no tree table is available, rather than an empty array.
     */
    public DefaultMutableTreeNode[] getSelectedNodes() {
        BOMTreeTable table = getViewableTreeTable();
        if (table != null)
            return table.getSelectedNodes(BOMLineNode.class);
        return null;
    }

    public JTree getTree() {
        BOMTreeTable table = getViewableTreeTable();
        if (table != null)
            return table.getTree();
        return null;
    }
    
    
    /**
     * Returns the datasets selected in the snapshot dialog only when the viewer is a visible
     * BOMLineViewer whose snapshot dialog is open and has a selection; in every other case it
     * returns null, never an empty array.
     */
    protected InterfaceAIFComponent[] getSelectedSnapshotData() {
        InterfaceAIFComponent[] snapShotData = null;
        AbstractBOMTreeViewPanel theViewer = getAbstractViewer();
        if (theViewer instanceof BOMLineViewer && theViewer.isVisible()) {
            BOMLineViewer pseViewer = (BOMLineViewer) theViewer;
            if (pseViewer.getProductViewDialogHolder() != null
                    && pseViewer.getProductViewDialogHolder().isSnapshotDialogVisible()) {
                List viewPanelSelectedSnapshotDatasets = ((BOMLineViewer) theViewer)
                        .getProductViewDialogHolder().getSelectedSnapshotDatasets();
                if (viewPanelSelectedSnapshotDatasets != null && !viewPanelSelectedSnapshotDatasets.isEmpty()) {
                    snapShotData = new InterfaceAIFComponent[viewPanelSelectedSnapshotDatasets.size()];
                    snapShotData = (InterfaceAIFComponent[]) viewPanelSelectedSnapshotDatasets.toArray(snapShotData);
                }
            }
        }
        return snapShotData;
    }
    
    public void collapseBelow() {
        AbstractViewableTreeTable table = getViewableTreeTable();
        if(table != null) {
            table.collapseBelow();
        }
    }

	/**
	 * For each dataset among comps, it finds every tree node that shows that dataset and collects
	 * the node's BOM line; other component types are skipped. The collected lines are written to a
	 * PLMXML file by the interop service. Any exception, including a component that is not a
	 * TCComponent, is printed, and null is returned instead of a file.
	 */
	public File getSnapshotDynamicLaunchFile(InterfaceAIFComponent[] comps) {
		try {
			File file = null;
			TCInteropService interopService = getSession().getInteropService();
            BOMTreeTable table = getViewableTreeTable();

            List<TCComponentBOMLine> bomLines = new ArrayList<TCComponentBOMLine>();

            for (InterfaceAIFComponent aifComp : comps) {
                TCComponent comp = (TCComponent) aifComp;
                if (comp instanceof TCComponentDataset) {
                    for (AbstractViewableNode pvn : ProductViewDatasetHelper.getPVViewableNodesInTree(table,
                            (TCComponentDataset) comp)) {
                        bomLines.add(pvn.getBOMLine());
                    }
                }
            }

            file = interopService.generateBOMWrtPLMXMLFile( bomLines
                    .toArray(new TCComponentBOMLine[bomLines.size()]), 0);

			return file;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


    /**
     * Mutate current clipboard lines to underlying.
     * 
     * @param bomWindow TCComponentBOMWindow for which clipboard lines to be underlying
     */
    public static void mutateClipboardContents(TCComponentBOMWindow bomWindow) {
        BOMUtil.mutateClipboardLinesToUnderlying(bomWindow);
    }
    
	public boolean isGBCActive() {
		return isGBCActive;
	}


	public void setGBCActive(boolean isGBCActive) {
		this.isGBCActive = isGBCActive;
	}

    @Override
    public void addGraphicsViewerPanel(InterfaceGraphicsViewerPanel viewerPanel) {
        if (graphicsViewerPanelList == null)
            graphicsViewerPanelList = new Vector();

        if (viewerPanel != null) {
            graphicsViewerPanelList.add(viewerPanel);
        }

    }

    @Override
    public void removeGraphicsViewerPanel(InterfaceGraphicsViewerPanel viewerPanel) {
        if (graphicsViewerPanelList != null) {
            graphicsViewerPanelList.remove(viewerPanel);
        }
    }

    @Override
    public void setGraphicsMenuVisibility() {
        boolean isGraphVisible = false;
        AbstractBOMTreeViewPanel theViewer = getAbstractViewer();
        if (theViewer instanceof BOMLineViewer) {
            isGraphVisible = ((BOMLineViewer) theViewer).isGraphicsViewerVisible();
        }
        Activator.getDefault().setToggleProperty("BOMLINE_JTVIEWER_VISIBLE", isGraphVisible, this);

        if (BOMLineViewer.repositionEnable) {
            Activator.getDefault().setToggleProperty("GRAPHICS_REPOSITION_VISIBLE", true, this);
        }
    }

    @Override
    public void selectionChanged(IWorkbenchPart wbPart, ISelection selection) {
        setGraphicsMenuVisibilityOnSelectionChange(wbPart, selection);
    }

    public void setGraphicsMenuVisibilityOnSelectionChange(IWorkbenchPart wbPart, ISelection selection) {
        // Only the application currently active on the desktop updates the shared menu toggles, so
        // background instances leave them alone.
        if (AIFDesktop.getActiveDesktop().getCurrentApplication() == this)
            setGraphicsMenuVisibility();
    }

    public boolean isEnhanceIPASelection() {
        return m_enhanceIPASelection;
    }

    public boolean isSupportBlankDisplayEnhancedMenu() {
        return m_supportBlankDisplayEnhancedMenu;
    }

    public boolean isSupportShowConnectedLinesMenu() {
        return false;
    }

    public boolean isSupportFindInAllVisibleViewsMenu() {
        return false;
    }

    /**
     * The types are stored even when no viewer is shown, but the viewer's filter flag is only
     * updated when a visible BOMLineViewer exists. The filter is active when either array is
     * non-empty.
     */
    public void setItemAndOccTypes(String[] itemTypes, String[] occTypes) {
        m_itemTypes = (itemTypes != null && itemTypes.length > 0) ? itemTypes : null;
        m_occTypes = (occTypes != null && occTypes.length > 0) ? occTypes : null;

        BOMLineViewer viewer = null;
        AbstractBOMTreeViewPanel theViewer = getAbstractViewer();
        if (theViewer instanceof BOMLineViewer && theViewer.isVisible()) {
            viewer = (BOMLineViewer) theViewer;
        }

        if (viewer != null) {
            if (m_itemTypes == null && m_occTypes == null) {
                viewer.setFilterActive(false);
            } else {
                viewer.setFilterActive(true);
            }
        }

    }

    public String[] getItemTypes() {
        return m_itemTypes;
    }

    public String[] getOccTypes() {
        return m_occTypes;
    }

	public BOMViewerManager getBOMViewerManager() {
		return bomViewerManager;
	}

	
}
