package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.cm.CMSoaHelper;
import com.teamcenter.rac.cm.CMSolutionToImpactedDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.ic.InterfaceIncrementalChangePanel;
import com.teamcenter.rac.ecmanagement.dialogs.ECMAffectedToProblemDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentChangeItemRevision;
import com.teamcenter.rac.kernel.TCComponentEngineeringChange;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.kernel.tcservices.InterfaceServerRestored;
import com.teamcenter.rac.kernel.tcservices.TcStatefulnessUtil;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.cmgenealogy.InterfaceCMGenealogyPanel;
import com.teamcenter.rac.pse.gbc.InterfaceStructurePanel;
import com.teamcenter.rac.pse.operations.ExpandBelowOperation;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable2;
import com.teamcenter.rac.pse.variants.VariantSuperPanel;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.BOMViewerManager;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Timing;
import com.teamcenter.rac.util.selection.RecursiveSwingListener;
import com.teamcenter.rac.views.AbstractRACView;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.ui.ISourceProviderListener;

/**
 * Swing panel that pairs the BOM tree table with an optional tabbed side panel (variants, viewer,
 * genealogy, attachments), tracks unsaved edits, and saves the BOM window together with its change
 * objects.
 */
public class BOMPanel extends JPanel implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose,
        InterfaceConfigurable2, InterfaceBOMTreeTableWindowChangeListener, InterfaceIncrementalChangePanel,
        InterfaceStructurePanel, InterfaceServerRestored, InterfaceExcelExportable, ISourceProviderListener
{
    private static final Logger logger = Logger.getLogger(BOMPanel.class);
    private final Registry reg = Registry.getRegistry(this);
    protected BOMTreeTable treeTable;
    protected AbstractPSEApplication pseApp;
    protected InterfaceCMGenealogyPanel genealogyPanel;
    protected IC_attachmentsPanel attachmentsPanel;
    private boolean tabPanelShown = false;
    private JTabbedPane tabPanel;
    /**
     * Meaningful only once knowDividerLocation is true; it holds the split position from the last
     * time the side panel was hidden.
     */
    private int dividerLocation = -1;
    private boolean knowDividerLocation = false;
    protected BOMViewerManager bomViewerManager;
    private BOMPanelHierarchyListener hierarchyListener;

    private String title;
    private boolean saveStarted = false;

    /**
     * Tab positions inside tabPanel; they are static, so every BOMPanel shares one set of values.
     */
    public static int VARIANTPANEL_INDEX, VIEWERPANEL_INDEX, GENEALOGYPANEL_INDEX, ATTACHMENTSPANEL_INDEX;
    
    /**
     * Zero means no edit state is registered with the server; saveBOM unregisters a positive value
     * and resets it to zero.
     */
    private int editModeReg;
    private static String saveTip;

    public VariantSuperPanel variantPanel;

    public boolean saveBOMChanges = false;
    public boolean noProbSaveBOMChanges = false;
    protected TCComponentBOMWindow bomWindow;
    
    private JButton saveButton;
    protected AbstractPSEApplicationPanel pseAppPan;

    
    private boolean tabPanelHasFocus = false;
    private boolean hasLegacy = false;
    
    private JComponent current;
    protected JPanel tableSearchPanel;

    /**
     * Rebuilds the centre of the panel: either the table search panel alone, or a horizontal split
     * with the tab panel on the right.
     */
    private void swingsetTabPanelShown(boolean show, boolean withViewer)
    {
        // keep the data panel toggle state in sync with the requested visibility
        if (((Boolean) Activator.getDefault()
                .getToggleProperty("com.teamcenter.rac.pse.common.BOMPanel.BOMPANEL_DATA_PANEL_VISIBLE")).booleanValue()
                != show) {
            Activator.getDefault()
                    .setToggleProperty("com.teamcenter.rac.pse.common.BOMPanel.BOMPANEL_DATA_PANEL_VISIBLE", show, this);
        }
        // The old centre component is removed first because current is replaced by a new split
        // pane, or by the bare table panel, and added again at the end.
        remove(current);
        if (show) {
            if (tabPanel == null) {
                createTabPanel(withViewer);
            } else if (bomViewerManager != null && bomViewerManager.delayDisplayViewer
                    && !TcappsPlugin.getPSEUIService().isGBCActive()) {
                bomViewerManager.setDisplayViewer(show);
                bomViewerManager.displayBomViewer(pseApp.getPanelComponent());
                bomViewerManager.delayDisplayViewer = false;
                AbstractBOMTreeViewPanel viewer = bomViewerManager.getViewer();
                if (viewer != null) {
                    viewer.addPanelHierarchyListener(hierarchyListener);
                }
                treeTable.updateViewerVisibility();
            }
            // The variant tab follows only the first selected line, and hasLegacy is recomputed
            // only when some line is selected.
            if (variantPanel != null) {
                TCComponentBOMLine[] selectedLines = treeTable.getSelectedBOMLines();
                if (selectedLines.length > 0) {
                    variantPanel.setBOMLine(selectedLines[0]);
                    hasLegacy = anyLegacy(selectedLines[0]);
                }
            }
            // Orientation 1 is JSplitPane.HORIZONTAL_SPLIT, so the table sits on the left and the
            // tabs on the right.
            current = new JSplitPane(1, tableSearchPanel, tabPanel);
            ((JSplitPane) current).setOneTouchExpandable(true);
            if (knowDividerLocation) {
                // A remembered divider beyond the current table width is pulled back to the
                // middle. For example, with a width of 800 a stored 900 becomes 400.
                if (dividerLocation > tableSearchPanel.getWidth() - 1) {
                    dividerLocation = tableSearchPanel.getWidth() / 2;
                }
                ((JSplitPane) current).setDividerLocation(dividerLocation);
            } else {
                dividerLocation = tableSearchPanel.getWidth() / 2;
                ((JSplitPane) current).setDividerLocation(dividerLocation);
                // The legacy-variant tooltip is set only on a first opening, when no divider
                // position has been remembered yet.
                if (hasLegacy) {
                    tabPanel.setToolTipTextAt(VARIANTPANEL_INDEX, reg.getString("legacyVariantTab.TIP"));
                }
            }
            tabPanelShown = true;
            if (attachmentsPanel != null) {
                attachmentsPanel.setActive();
            }
            if (withViewer && bomViewerManager != null && bomViewerManager.getDisplayViewer()) {
                setSelectedTabPanelIndex(VIEWERPANEL_INDEX);
            }
        } else {
            // The divider is remembered only when a split pane is actually being taken down, so
            // hiding twice keeps the first position.
            if (current instanceof JSplitPane) {
                dividerLocation = ((JSplitPane) current).getDividerLocation();
                knowDividerLocation = true;
            }
            current = tableSearchPanel;
            tabPanelShown = false;
            disableAttachmentPanel();
            if (attachmentsPanel != null) {
                attachmentsPanel.setInActive();
            }
            // With the side panel gone, selection focus goes back to the tree table.
            RecursiveSwingListener.setSelectionFocus(getTreeTable());
        }
        // Genealogy expand buttons are reset whenever the panel is hidden. On show, it is
        // refreshed only when its tab is the selected one.
        if (genealogyPanel != null) {
            if (!tabPanelShown) {
                genealogyPanel.resetExpandButtonValues();
            } else if (tabPanel.getSelectedIndex() == GENEALOGYPANEL_INDEX) {
                genealogyPanel.refresh();
            }
        }
        add("Center", current);
        current.validate();
        validate();
    }
    
    public boolean getTabPanelShown() 
    {
        return tabPanelShown;
    }
    
    /**
     * These viewer commands, like the ones after them, assume bomViewerManager and its viewer both
     * exist.
     */
    public void graphicalSelectAll() {
        bomViewerManager.getViewer().selectAll();
    }
    
    public void graphicalReverseSelection() {
        bomViewerManager.getViewer().reverseSelection();
    }
    

    public void blankSelected() {
        bomViewerManager.getViewer().blankSelected();
    }
    
    public void blankAll() 
    {
        bomViewerManager.getViewer().blankAll();
    }
    
    public void unblankAll() {
        bomViewerManager.getViewer().unblankAll();
    }
    
    public void reverseBlankAll() {
        bomViewerManager.getViewer().reverseBlankAll();
    }

    public void unloadSelected() 
    {
        bomViewerManager.getViewer().unloadSelected();
    }

    
    public void clearSelection()
    {
        if (treeTable != null && treeTable.getViewer() != null) 
        {
            ViewerSelectionModel selectionModels[] = treeTable.getViewer().getViewerSelectionModel();
            ViewerSelectionModel models[] = selectionModels;
            int length = models.length;
            for(int i = 0; i < length; i++)
            {
                ViewerSelectionModel model = models[i];
                // Selection models that are null are skipped.
                if(model != null)
                    model.clearSelection();
            }

        }
    }

    public void editDisplayProps() 
    {
        bomViewerManager.getViewer().editDisplayProps();
    }

    public void drawChildren() 
    {
        bomViewerManager.getViewer().drawChildren();
    }

    
    /**
     * Every clipboard entry is cast to TCComponent, so an entry of any other type throws
     * ClassCastException.
     */
    public void pasteGraphics() 
    {
        List list = AIFPortal.getClipboard().toVector();
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                treeTable.addReferenceComponent((TCComponent) iterator.next());
            }
        }
    }

    public void expandToSelected() 
    {
        treeTable.expandToSelected();
    }

    /**
     * Selects every displayed descendant of the selected BOM line nodes and replaces the current
     * selection. With nothing selected, an error box is shown instead.
     */
    public void selectBelowAll() 
    {
        TreeTableNode selectedNodes[] = treeTable.getSelectedNodes(BOMLineNode.class);
        if (selectedNodes.length == 0) {
            MessageBox.post(Utilities.getParentFrame(this), reg.getString("noObjectsSelected"), reg.getString("error.TITLE"), 1);
            return;
        }
        ArrayList paths = new ArrayList();
        TreeTableNode nodes[] = selectedNodes;
        int length = nodes.length;
        for (int i = 0; i < length; i++) {
            TreeTableNode node = nodes[i];
            // The add sits in the loop's update clause, so every node returned by
            // displayedChildren is collected.
            for (Iterator iterator = treeTable.displayedChildren(node); iterator.hasNext(); paths.add(((TreeTableNode) iterator.next()).getTreePath()));
        }

        treeTable.setSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
    }

    public void selectBelowLeaf() 
    {
        TreeTableNode selectedNodes[] = treeTable.getSelectedNodes(BOMLineNode.class);
        if (selectedNodes.length == 0) {
            MessageBox.post(Utilities.getParentFrame(this), reg.getString("noObjectsSelected"), reg.getString("error.TITLE"), 1);
            return;
        }
        ArrayList paths = new ArrayList();
        TreeTableNode nodes[] = selectedNodes;
        int length = nodes.length;
        for (int i = 0; i < length; i++) {
            TreeTableNode node = nodes[i];
            Iterator iterator = treeTable.displayedChildren(node);
            while (iterator.hasNext()) {
                TreeTableNode child = (TreeTableNode) iterator.next();
                // collect the visible leaves: real leaves or collapsed nodes
                if (child != node && (child.isLeaf() || !treeTable.isExpanded(child))) {
                    paths.add(child.getTreePath());
                }
            }
        }

        treeTable.setSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
    }

    public void refresh() 
    {
        treeTable.validate();
        treeTable.repaint();
        validate();
        paintAll(getGraphics());
    }
    
    /**
     * Expansion is queued on the active perspective session rather than run on the calling thread.
     */
    public void expandBelow() 
    {
        TcappsPlugin.getSessionService().getActivePerspectiveSession()
                .queueOperation(new ExpandBelowOperation(treeTable));
    }
    
    public void expandBelow(int i, boolean flag) 
    {
        TcappsPlugin.getSessionService().getActivePerspectiveSession()
                .queueOperation(new ExpandBelowOperation(treeTable, i, flag));
    }
    
    public void expand() 
    {
        TcappsPlugin.getSessionService().getActivePerspectiveSession()
                .queueOperation(new ExpandBelowOperation(treeTable, false));
    }

    /**
     * The attachments tab wins only when the side panel is shown, has focus and has that tab
     * selected. Otherwise the selected tree lines are returned. The result is null, not an empty
     * array, when nothing is selected.
     */
    public InterfaceAIFComponent[] getSelectedComponents() 
    {
        if (tabPanelShown && tabPanelHasFocus
                && tabPanel.getSelectedIndex() == ATTACHMENTSPANEL_INDEX && attachmentsPanel != null) {
            AIFComponentContext targetContexts[] = attachmentsPanel.getTargetContexts();
            if (targetContexts != null) {
                int len = targetContexts.length;
                if (len > 0) {
                    InterfaceAIFComponent components[] = new InterfaceAIFComponent[len];
                    for (int i = 0; i < len; i++)
                        components[i] = targetContexts[i].getComponent();

                    return components;
                }
            }
        }
        if (treeTable != null) {
            TCComponentBOMLine selectedLines[] = treeTable.getSelectedBOMLines();
            if (selectedLines.length > 0)
                return selectedLines;
        }
        return null;
    }

    
    public TCComponentBOMLine[] getSelectedBOMLinesx() 
    {
        return treeTable.getSelectedBOMLines();
    }

    public BOMTreeTable getTreeTable()
    {
        return treeTable;
    }

    private boolean m_dirty = false;

    /**
     * Also updates m_dirty. The view is told to refresh its dirty state only when the result
     * changes, not on every call.
     */
    public boolean isModified()
            throws TCException {
        boolean delta = structureModified() || ((variantPanel != null) && variantPanel.isModified());
        if (delta) {
            synchronized (this) {
                if (editModeReg > 0) {

                    editModeReg = TcStatefulnessUtil.registerState(getTCSession(), this, "Edit");
                }
            }
        }

        if (delta != m_dirty) {
            m_dirty = delta;
            if (getApp() != null && getApp().getApplicationView() != null) {
                ((AbstractRACView) (Object) getApp().getApplicationView()).fireDirtyProperty();

            }
        }
        return delta;
    }

    public boolean isDirty() {
        // A panel without a BOM window never reports dirty, even if m_dirty was set earlier.
        if (bomWindow != null && m_dirty) {
            return true;
        }
        return false;
    }

    public boolean structureModified()
            throws TCException {
        return bomWindow == null ? false : bomWindow.isModified();
    }

    /**
     * Saves variants first, then the BOM window, then any ECM or CM change objects, then other
     * open panels whose title ends with this one's. Every return inside the change-object handling
     * skips all steps after it, including resetting saveStarted and unregistering the edit state.
     */
    public void saveBOM()
            throws TCException {
        if (variantPanel != null) {
            variantPanel.save();
        }
        if (bomWindow != null) {
            long startTime = Timing.start("ECM");
            saveStarted = true;
            bomWindow.save();
            // ECM path: applies only when the top line's revision is an affected item of the
            // change.
            if (bomWindow.askECFlag()) {
                    TCComponentEngineeringChange EC = bomWindow.askECObject();
                    if (EC != null) {
                        TCComponentItemRevision top = bomWindow.getTopBOMLine().getItemRevision();
                        boolean affected = EC.isAffectedItem(top);
                        if (affected) {
                            boolean problemRelationSet = EC.isProblemRelnSet(top);
                            // A problem object whose structure_revisions holds no references gets
                            // the BOM changes saved right away.
                            if (problemRelationSet) {

                                TCComponent[] problemReferences = null;
                                TCComponent problemObject = EC.getProblemOfAffected(top);
                                TCProperty tcProperty;
                                try {
                                    tcProperty = problemObject.getTCProperty("structure_revisions");
                                    if (tcProperty != null) {
                                        problemReferences = tcProperty.getReferenceValueArray();
                                        if (problemReferences == null || problemReferences.length == 0) {
                                            long startTime2 = Timing.start("ECM");
                                            EC.saveBomChanges(bomWindow, null);
                                            Timing.stop(startTime2, "ECM", "BOMPanel->saveBOM()->saveBomChanges : Server Call");
                                            return;
                                        }
                                    }
                                } catch (TCException e) {
                                    logger.error(e.getLocalizedMessage(), e);
                                }
                            } else {

                                TCComponent[] previousReferences = null;
                                try {
                                    previousReferences = EC.getContents(getTCSession().getPreferenceService()
                                            .getStringValue("ECM_prev_structure_relation_name"));
                                    // A previous-structure relation triggers the
                                    // affected-to-problem dialog. The relation name is read from a
                                    // preference.
                                    if (previousReferences != null && previousReferences.length > 0) {
                                        ECMAffectedToProblemDialog.post(getApp().getApplicationView().getSite()
                                                .getShell(), EC, top, true);

                                    }
                                } catch (TCException e) {
                                    logger.error(e.getLocalizedMessage(), e);
                                }
                            }
                            // This is asked again rather than reusing problemRelationSet, because
                            // the dialog above runs in between.
                            if (!(EC.isProblemRelnSet(top))) {

                                noProbSaveBOMChanges = true;

                                int status = SWTUIUtilities.promptWithMessageBox(
                                        getApp().getApplicationView().getSite().getShell(),
                                        SWT.ICON_QUESTION | SWT.YES | SWT.NO,
                                        reg.getString("ConfDlg.TITLE"),
                                        reg.getString("NoProblemConfirm.MESSAGE1") + " "
                                                + top.toString()
                                                + reg.getString("NoProblemConfirm.MESSAGE2"));
                                // Answering No skips the change-object save. The window itself was
                                // already saved above.
                                if (status == SWT.NO) {
                                    return;
                                }
                                try {
                                    long startTime2 = Timing.start("ECM");
                                    EC.saveBomChanges(bomWindow, null);
                                    Timing.stop(startTime2, "ECM", "BOMPanel->saveBOM()->saveBomChanges : Server Call");
                                    return;
                                }

                                catch (Exception e) {
                                    logger.error(e.getLocalizedMessage(), e);
                                }
                            }
                            // This point is reached when a problem relation exists but its
                            // structure revisions are not empty, or when saving the change object
                            // failed.
                            saveBOMChanges = true;
                        }
                    }
            }

            // CM path: applies only when the top revision is related to the change as a
            // CMHasSolutionItem.
            if (bomWindow.askCMFlag()) {
                TCComponentChangeItemRevision impactedObject = bomWindow.askCMObject();
                if (impactedObject != null) {
                    TCComponentItemRevision currentItem = bomWindow.getTopBOMLine().getItemRevision();
                    if (impactedObject.isRelationSet("CMHasSolutionItem", currentItem)) {
                        if (CMSoaHelper.getInstance().getImpactedOfSolution(impactedObject, currentItem) != null) {
                            TCComponent problemObject = CMSoaHelper.getInstance().getImpactedOfSolution(
                                    impactedObject,
                                    currentItem);

                            TCComponent[] problemReferences = null;
                            TCProperty tcProperty;
                            try {
                                tcProperty = problemObject.getTCProperty("structure_revisions");
                                if (tcProperty != null) {
                                    problemReferences = tcProperty.getReferenceValueArray();
                                    if (problemReferences == null || problemReferences.length == 0) {
                                        long startTime2 = Timing.start("ECM");

                                        // The second condition argument is left null. BOM edits
                                        // are created only if the isChangeExecutionAllowed
                                        // condition passes.
                                        TCComponent[] conditionArgs = new TCComponent[2];
                                        conditionArgs[0] = impactedObject;
                                        if (CMSoaHelper.getInstance()
                                                .evaluateCondition("isChangeExecutionAllowed", conditionArgs)) {
                                            CMSoaHelper.getInstance().createBOMEdits(impactedObject, bomWindow, null);
                                        }
                                        Timing.stop(startTime2, "ECM", "BOMPanel->saveBOM()->saveBomChanges : Server Call");
                                        return;
                                    }
                                }
                            } catch (TCException e) {
                                logger.error(e.getLocalizedMessage(), e);
                            }
                        }
                        else {
                            TCComponent[] previousReferences = null;
                            try {
                                // Falls back to the CMImpactedItems relation when the preference
                                // is unset.
                                String relationName = getTCSession().getPreferenceService().getString(
                                        4,
                                        "CM_prev_structure_relation_name", "CMImpactedItems");
                                if (relationName != null) {
                                    previousReferences = impactedObject.getContents(relationName);

                                    if (previousReferences != null && previousReferences.length > 0) {
                                        CMSolutionToImpactedDialog.post(getApp().getDesktop().getShell(),
                                                impactedObject,
                                                currentItem,
                                                true);
                                    }
                                }
                            } catch (TCException e) {
                                logger.error(e.getLocalizedMessage(), e);
                            }
                        }
                        if (CMSoaHelper.getInstance().getImpactedOfSolution(impactedObject, currentItem) == null) {
                            noProbSaveBOMChanges = true;
                            // The prompt appears only once. The flag is set before asking, so a No
                            // answer also keeps it from appearing on later saves.
                            if (!getBomEditDialogDone()) {
                                setBomEditDialogDone(true);
                                int status = SWTUIUtilities.promptWithMessageBox(
                                        getApp().getDesktop().getShell(),
                                        SWT.ICON_QUESTION | SWT.YES | SWT.NO,
                                        reg.getString("ConfDlg.TITLE"),
                                        reg.getString("NoProblemConfirm.MESSAGE1") + " "
                                                + currentItem.toString()
                                                + reg.getString("NoProblemConfirm.MESSAGE2"));
                                if (status == SWT.NO) {
                                    return;
                                }
                                try {
                                    long startTime2 = Timing.start("ECM");

                                    CMSoaHelper.getInstance().createBOMEdits(impactedObject, bomWindow, null);

                                    Timing.stop(startTime2, "ECM", "BOMPanel->saveBOM()->saveBomChanges : Server Call");
                                    setCreatedBomEdit(true);
                                    return;
                                }

                                catch (Exception e) {
                                    logger.error(e.getLocalizedMessage(), e);
                                }
                            } else {
                                // Later saves create BOM edits only if an earlier Yes led to edits
                                // being created here.
                                if (getCreatedBomEdit()) {
                                    long startTime2 = Timing.start("ECM");
                                    CMSoaHelper.getInstance().createBOMEdits(impactedObject, bomWindow, null);
                                    Timing.stop(startTime2, "ECM", "BOMPanel->saveBOM()->saveBomChanges : Server Call");
                                }
                                return;
                            }
                        }

                        saveBOMChanges = true;
                    }
                }
            }

            Timing.stop(startTime, "ECM",
                    "BOMPanel->saveBOM()->Total time to save window and BOMChange objects when PSE opened from ECM Viewer");
        }
        saveStarted = false;
        if (pseAppPan != null) {
            BOMPanel[] all = pseAppPan.getAllBOMPanelsReally();
            for (BOMPanel element : all) {
                if (element != this) {
                    // A sibling is saved only while its save button is enabled. Disabling the
                    // button first stops the nested saveBOM, which runs this same loop, from
                    // saving it again.
                    if (element.title.endsWith(title)) {
                        if (element.saveButton.isEnabled()) {
                            element.saveButton.setEnabled(false);
                            element.saveButton.setToolTipText(saveTip);
                            element.saveBOM();
                        }
                    }
                }
            }
        }
        // Guarded by the same lock as the registration in isModified.
        synchronized (this) {
            if (editModeReg > 0) {

                TcStatefulnessUtil.unregister(getTCSession(), editModeReg);
                editModeReg = 0;
            }
        }
    }
    
    /**
     * Returns lines that have pended edits, plus every configured-out line whether or not it has
     * one. Returns null when the tree has neither kind of node.
     */
    public TCComponentBOMLine[] getPendingEditLines()
    {
        TreeTableNode allNodes[] = getTreeTable().getAllNodes(BOMLineNode.class);
        TreeTableNode configuredOutNodes[] = getTreeTable().getConfiguredOutBOMLineNodes();
        if (allNodes.length > 0 || configuredOutNodes.length > 0) {
            ArrayList nodelines = new ArrayList();
            TreeTableNode nodes[] = allNodes;
            int length = nodes.length;
            for (int i = 0; i < length; i++) {
                TreeTableNode node = nodes[i];
                TCComponentBOMLine bomline = ((BOMLineNode) node).getBOMLine();
                if (PendingEditHelper.hasPendedEdit(bomline))
                    nodelines.add(bomline);
            }

            TreeTableNode outNodes[] = configuredOutNodes;
            length = outNodes.length;
            for (int i = 0; i < length; i++) {
                TreeTableNode outNode = outNodes[i];
                nodelines.add(((BOMLineNode) outNode).getBOMLine());
            }

            return (TCComponentBOMLine[]) nodelines.toArray(new TCComponentBOMLine[nodelines.size()]);
        } else {
            return null;
        }
    }
}
