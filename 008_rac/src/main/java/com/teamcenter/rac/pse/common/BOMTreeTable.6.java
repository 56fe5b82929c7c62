package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentIncrementalChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.findwithproperties.InterfaceFindWithProperties;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.BOMEvent;
import com.teamcenter.rac.kernel.TCComponentAppGroupBOPLine;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class BOMTreeTable extends AbstractViewableTreeTable implements TableColumnCustomizationListener,
        InterfaceFindWithProperties, TreeSelectionListener, InterfaceTCDnD, ExpansionCompleteListener,
        InterfaceAIFComponentEventListener, InterfaceSignalOnClose {
    private static final Logger logger = Logger.getLogger(BOMTreeTable.class);
    protected TCComponentBOMWindow bomWindow;
    private String rootNodeName;
    private String currentRevisionRule;
    private boolean m_processingBOMEvents = false;
    private boolean m_bomWindowFreed = false;
    private boolean m_refreshingBOM = false;
    private final Set<BOMLineNode> toReload = new HashSet<>();
    private final Set<Viewable> toTransform = new HashSet<>();
    private final Set<Viewable> toUnload = new HashSet<>();
    private final Set<TreeTableNode> toEnsureVisible = new HashSet<>();

    /**
     * A missing node, selection model or tree path leaves the selection unchanged.
     */
    protected void processUnselectToplineEvent(BOMEvent.BOMLineSubsetItemUnselectToplineEvent event) {
        TreeTableNode node = getNode((TCComponentBOMLine) event.getComponent());
        if (node == null) {
            return;
        }
        BOMTreeTableTreeSelectionModel treeSelectionModel = (BOMTreeTableTreeSelectionModel) getTreeSelectionModel();
        if (treeSelectionModel == null) {
            return;
        }
        TreePath treePath = node.getTreePath();
        if (treePath == null) {
            return;
        }
        treeSelectionModel.removeSelectionPath(treePath);
    }

    /**
     * The part is unloaded from the viewer first, then its lite nodes are deleted synchronously on
     * the UI thread, then it is loaded again. A failure while deleting is logged and the reload
     * still happens.
     */
    private void reloadEndItemStructureInViewer(BOMLineNode node) {
        if (getLoadListener() instanceof BOMLineViewer) {
            ((BOMLineViewer) getLoadListener()).unloadPart(node);
        }
        BOMLineNode tempnode = node;
        try {
            Utilities.invokeNow(new Runnable() {
                @Override
                public void run() {
                    if (tempnode != null) {
                        tempnode.deleteLiteNodes();
                    }
                }
            });
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        loadPartsViaThreadLoader(new Viewable[]{node});
    }

    /**
     * Collects the root's children into one list so their properties load in a single batch, then
     * refreshes every icon in that batch.
     */
    public void loadProperties() {
        BOMLineNode rootBOMLineNode = getRootBOMLineNode();
        if (rootBOMLineNode == null) {
            return;
        }
        List list = new ArrayList();
        queryChildren(rootBOMLineNode, list);
        rootBOMLineNode.loadProperties(list, true);
        for (BOMLineNode nodeInBatch : (List<BOMLineNode>) list) {
            nodeInBatch.refreshIcon();
        }
    }

    /**
     * Applies a batch of component events to the tree, then reorders, unloads, transforms,
     * reloads, expands and moves the focus once for the whole batch. State that the events will
     * change (collapsed lines, the selected line's ancestors) is captured before any event is
     * applied.
     */
    protected void processComponentEvents_internal(AIFComponentEvent[] events) {
        boolean deleteOccurred = false;
        int needsRefresh = 0;
        Set<BOMLineNode> reorderParents = new HashSet();
        Set<TreeTableNode> changedNodes = new HashSet();
        // Taken before any event is applied, so the collapsed-line snapshot reflects the tree as
        // it was.
        TreeTableNode[] allNodes = getAllNodes(BOMLineNode.class);
        Set<TCComponentBOMLine> collapsedLines = new HashSet();
        List<TCComponentBOMLine> ancestorLines = new ArrayList();
        List<AIFComponentPropertyChangeEvent> propertyChangeEvents = new ArrayList();
        if (events.length > 0) {
            // Remember collapsed lines so that they are not expanded again afterwards
            for (TreeTableNode node : allNodes) {
                if (node instanceof BOMLineNode) {
                    if (node.getChildCount() > 0 && !node.isNodeExpanded()) {
                        collapsedLines.add(((BOMLineNode) node).getBOMLine());
                    }
                }
            }
            // The first selected line and its ancestors, used to choose the node that keeps the focus
            TCComponentBOMLine[] selectedBOMLines = getSelectedBOMLines();
            if (selectedBOMLines != null && selectedBOMLines.length > 0) {
                TCComponentBOMLine line = null;
                if (selectedBOMLines[0] != null) {
                    ancestorLines.add(selectedBOMLines[0]);
                    try {
                        line = selectedBOMLines[0].parent();
                    } catch (TCException e) {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }
                while (line != null) {
                    ancestorLines.add(line);
                    try {
                        line = line.parent();
                    } catch (TCException e) {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }
            }
            // A missing root counts as not MRM.
            boolean isMrm = getRootNode_2() != null ? getRootNode_2().isMRMNode() : false;
            AIFComponentEvent[] eventArray = events;
            int eventCount = events.length;
            for (int index = 0; index < eventCount; index++) {
                AIFComponentEvent event = eventArray[index];
                try {
                    // Delete events are handled before the other-window check, so a delete is
                    // processed whatever window its line belongs to.
                    if ((event instanceof AIFComponentDeleteEvent)) {
                        boolean inRedlineVariant = false;
                        // Any failure while probing redlining mode or the variant flag is ignored
                        // and leaves inRedlineVariant false.
                        try {
                            InterfaceAIFComponent component = event.getComponent();
                            if (((component instanceof TCComponentBOMLine)) &&
                                    (!isMrm) &&
                                    ((TCComponentBOMLine) component).getCachedWindow().getRedliningMode() &&
                                    ((TCComponentBOMLine) component).isVariant()) {
                                inRedlineVariant = true;
                            }
                        } catch (Exception e) {
                        }
                        processDeleteEvent((AIFComponentDeleteEvent) event, inRedlineVariant, reorderParents, changedNodes);
                        deleteOccurred = true;
                        needsRefresh = 1;
                    } else if (((event.getComponent() instanceof TCComponentBOMLine)) &&
                            (!isMrm) &&
                            (!isMfgProcessPartition(event.getComponent())) &&
                            (((TCComponentBOMLine) event.getComponent()).window() != this.bomWindow)) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("BOMTreeTable: ignored event for different window: " + event);
                        }
                    } else if ((event instanceof BOMEvent.BOMShowEvent)) {
                        // fireShowEventDone is called on success and on failure, so anything
                        // waiting for the show to finish is always released; only success marks
                        // the batch for refresh.
                        try {
                            processShowEvent((BOMEvent.BOMShowEvent) event, changedNodes);
                            fireShowEventDone((TCComponentBOMLine) (event.getComponent()));
                            needsRefresh = 1;
                        } catch (Exception e) {
                            fireShowEventDone((TCComponentBOMLine) (event.getComponent()));
                        }
                    } else if ((event instanceof BOMEvent.BOMHideEvent)) {
                        // hideEffective can only become true for a line in a redlining window. The
                        // cached pending-edit status is used first, then the cached
                        // occurrence-effectivity flag, and only when neither is cached is the
                        // effectivity asked for.
                        boolean hideEffective = false;
                        if (((event.getComponent() instanceof TCComponentBOMLine)) &&
                                (((TCComponentBOMLine) event.getComponent()).window().getRedliningMode())) {
                            TCComponentBOMLine component = (TCComponentBOMLine) event.getComponent();
                            if (component.hasPropertyCached("bl_pending_edit_status")) {
                                hideEffective = PendingEditHelper.hasPendedEdit(component);
                            } else {
                                if (component.hasTCPropertyCached("bl_has_occ_effectivity")) {
                                    hideEffective = component.getTCProperty("bl_has_occ_effectivity").getLogicalValue();
                                } else if (component.askOccurrenceEffectivity() != null) {
                                    hideEffective = true;
                                }
                            }
                        }
                        processHideEvent((BOMEvent.BOMHideEvent) event, hideEffective);

                        needsRefresh = 1;
                    } else if ((event instanceof BOMEvent.BOMReorderEvent)) {
                        processReorderEvent((BOMEvent.BOMReorderEvent) event, reorderParents);
                        needsRefresh = 1;
                    } else if ((event instanceof BOMEvent.BOMReparentEvent)) {
                        processReparentEvent((BOMEvent.BOMReparentEvent) event, changedNodes);
                        needsRefresh = 1;
                    } else if (((event instanceof AIFComponentAddChildEvent)) &&
                            ((event.getComponent() instanceof TCComponentBOMLine))) {
                        processAddEvent((AIFComponentAddChildEvent) event, changedNodes);
                        needsRefresh = 1;
                    } else if ((event instanceof AIFComponentPropertyChangeEvent)) {
                        if (processPropertyChangeEvent((AIFComponentPropertyChangeEvent) event, changedNodes)) {
                            propertyChangeEvents.add((AIFComponentPropertyChangeEvent) event);
                        }
                        needsRefresh = 1;
                    } else if ((event instanceof AIFComponentIncrementalChangeEvent)) {
                        if ((event.getComponent() instanceof TCComponentBOMLine)) {
                            processIncrementalChangeEvent((AIFComponentIncrementalChangeEvent) event);
                            needsRefresh = 1;
                        }
                    } else if ((event instanceof BOMEvent.BOMMarkupAddSpecialBOMLineEvent)) {
                        processBOMMarkupAddSpecialBOMLineEvent((BOMEvent.BOMMarkupAddSpecialBOMLineEvent) event, changedNodes);
                        needsRefresh = 1;
                    } else if ((event instanceof BOMEvent.BOMMarkupRemoveSpecialBOMLineEvent)) {
                        processBOMMarkupRemoveSpecialBOMLineEvent((BOMEvent.BOMMarkupRemoveSpecialBOMLineEvent) event);
                        needsRefresh = 1;
                    } else if ((event instanceof BOMEvent.BOMRevisionRuleChangeEvent)) {
                        processBOMRevisionRuleChangeEvent((BOMEvent.BOMRevisionRuleChangeEvent) event);
                        needsRefresh = 1;
                    } else if ((event instanceof BOMEvent.BOMLineLiteLWBChildDeleteEvent)) {
                        processBOMLineLiteLWBChildDeleteEvent((BOMEvent.BOMLineLiteLWBChildDeleteEvent) event);
                        needsRefresh = 1;
                    } else if ((event instanceof BOMEvent.BOMLineLiteLWBChildAddedEvent)) {
                        processBOMLineLiteLWBChildAddedEvent((BOMEvent.BOMLineLiteLWBChildAddedEvent) event);
                        needsRefresh = 1;
                    } else if ((event instanceof BOMEvent.BOMNotifyConflictConfiguratorCtxtEvent)) {
                        // Only a conflict on this table's own window is reported. The box is
                        // non-modal so it does not block event handling.
                        TCComponentBOMWindow component = (TCComponentBOMWindow) event.getComponent();
                        if (component != null) {
                            if (component == this.bomWindow) {
                                String contextText = component.getTopBOMLine().getConfiguratorContext().toString();
                                Registry registry = getRegistry();
                                String message =
                                        registry.getString("notifyConflictInConfiguratorCntx.MESSAGE") + " " + contextText + ".";

                                MessageBox box = new MessageBox(message, registry.getString(
                                        "notifyConflictInConfiguratorCntx.TITLE"), 4);

                                box.setModal(false);
                                box.setVisible(true);
                                needsRefresh = 1;
                            }
                        }
                    } else if ((event instanceof BOMEvent.BOMLineSubsetItemSelectBLEvent)) {
                        processPartialExpandSelectionEvent((BOMEvent.BOMLineSubsetItemSelectBLEvent) event);
                    } else if ((event instanceof BOMEvent.BOMLineSubsetItemUnselectToplineEvent)) {
                        processUnselectToplineEvent((BOMEvent.BOMLineSubsetItemUnselectToplineEvent) event);
                    } else {
                        if (logger.isDebugEnabled()) {
                            logger.debug("BOMTreeTable: ignored event: " + event);
                        }
                    }
                } catch (TCException e) {
                    // A TCException whose message equals the registry's property-load error text
                    // is swallowed; any other message, including a null one, is posted to the
                    // user. Catching per event lets the remaining events still run.
                    String string = Registry.getRegistry(this).getString("bomlinePropertyLoadError");
                    if ((e.getMessage() != null) && (!e.getMessage().equals(string))) {
                        MessageBox.post(e);
                    } else if (e.getMessage() == null) {
                        MessageBox.post(e);
                    }
                } catch (Exception e) {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        }
        // No handled event was seen (or the array was empty), so none of the follow-up work below
        // runs.
        if (needsRefresh == 0) {
            return;
        }
        // Property changes that asked for batching are applied together after the loop.
        if (!propertyChangeEvents.isEmpty()) {
            processPropertyChangeInBatch(propertyChangeEvents);
        }
        // The load listener is told of the rule only when its text differs from the last one seen.
        if (this.bomWindow != null) {
            try {
                String ruleText = this.bomWindow.getRevisionRule().toString();
                if (!ruleText.equals(this.currentRevisionRule)) {
                    this.currentRevisionRule = ruleText;
                    if (getLoadListener() != null) {
                        getLoadListener().setNodeNameAndRevRule(this.rootNodeName, this.currentRevisionRule);
                    }
                }
            } catch (TCException e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        // Reorders run after the loop over a set, so a parent named by several reorder events is
        // reordered only once.
        for (BOMLineNode node : reorderParents) {
            node.reorderChildren();
        }
        // endGroup sits in finally so the group opened by startGroup is always closed, even if a
        // load or transform throws partway.
        boolean groupStarted = false;
        try {
            if ((!this.toUnload.isEmpty()) || (!this.toTransform.isEmpty())) {
                this.viewerSelectionModel.startGroup();
                groupStarted = true;
                for (Viewable nodeName : this.toUnload) {
                    getLoadListener().load(nodeName, false, (isSingleLineTree()));
                }
                for (Viewable node : this.toTransform) {
                    getLoadListener().transform(node);
                }
            }
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        } finally {
            if (groupStarted) {
                this.viewerSelectionModel.endGroup();
            }
        }
        // Reloads are queued on the session rather than run here, so they finish after this method
        // returns.
        for (BOMLineNode node : this.toReload) {
            getSession().queueOperation(new StateChangeOperation(node, AbstractViewableTreeTable.STATE.LOADED));
        }
        TreeTableNode node = null;
        // A changed node is expanded only if its line was not collapsed before the batch, no
        // unload was fired on it and it has children. The last changed non-root node that is
        // expanded or has a row becomes the focus candidate.
        for (TreeTableNode root : changedNodes) {
            if ((!collapsedLines.contains((TCComponentBOMLine) AdapterUtil.getAdapter(root, TCComponentBOMLine.class))) &&
                    (!((BOMLineNode) root).isUnloadActionFiredOnNode()) &&
                    (root.getChildCount() > 0)) {
                expandNode(root);
                if (root.getParent() != null) {
                    node = root;
                }
            } else if ((getRowForNode(root) > -1) && (root.getParent() != null)) {
                node = root;
            }
        }
        for (TreeTableNode node1 : this.toEnsureVisible) {
            ensureNodeIsVisible(node1);
        }
        // The first selected line, or failing that its nearest ancestor, that still has a row
        // overrides the candidate. A row of -1 means the node is not shown.
        for (int i = 0; i < ancestorLines.size(); i++) {
            BOMLineNode newNode = getNode((TCComponentBOMLine) ancestorLines.get(i));
            if ((newNode != null) && (getRowForNode(newNode) > -1)) {
                node = newNode;
                break;
            }
        }
        processFocusChangeForDeleteChild(deleteOccurred, changedNodes, node);
        this.m_refreshingBOM = false;
    }

    /**
     * Returning false means every line event from another window is dropped unless the tree is
     * MRM; an override returning true exempts that component.
     */
    protected boolean isMfgProcessPartition(InterfaceAIFComponent component) {
        return false;
    }

    /**
     * Moves the focus only when a delete happened and some node changed, falling back to the root
     * when no candidate was found. The viewer selection is cleared before the line is shown, and
     * the new selection is then broadcast as a workbench selection-changed event.
     */
    protected void processFocusChangeForDeleteChild(boolean deleteOccurred, Set<TreeTableNode> changedNodes,
                                                    TreeTableNode node) {
        if ((deleteOccurred) && (changedNodes.size() > 0)) {
            if (node == null) {
                node = getRootNode_2();
            }
            if ((node instanceof BOMLineNode)) {
                TCComponentBOMLine[] lines = new TCComponentBOMLine[1];
                lines[0] = ((BOMLineNode) node).getBOMLine();

                ViewerSelectionModel viewerSelectionModel = getViewerSelectionModel();
                if (viewerSelectionModel != null) {
                    viewerSelectionModel.clearSelection();
                }
                showNodesForLines(lines, null, true, true);

                StructuredSelection selection = new StructuredSelection(lines);
                ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Selection/Changed",
                        new Object[]{JTreeTable.class, this, ISelection.class, selection});
            }
        }
    }

    /**
     * The flag chooses between a full refresh and one that leaves viewer properties alone; both
     * run later as a queued session operation.
     */
    private void refreshBomlines(Set<BOMLineNode> bomlines, boolean refreshViewerProperties) {
        AbstractAIFOperation operation = new AbstractAIFOperation() {
            @Override
            public void executeOperation() throws Exception {
                for (BOMLineNode bomLineTTNode : bomlines) {
                    if (refreshViewerProperties) {
                        bomLineTTNode.refresh();
                    } else {
                        bomLineTTNode.refreshExcludeViewerProperties();
                    }
                }
            }
        };
        getSession().queueOperation(operation);
    }

    /**
     * Only properties already cached on the lines are refired. JT dataset and PMI changes fire
     * whenever a viewer exists, and the transform fires only when an old transform is present.
     * Geometry and reference-set changes fire only for parts currently loaded in the viewer.
     */
    private void refreshViewerProperties(Set<BOMLineNode> bomlines) {
        final BOMTreeTableModel model = (BOMTreeTableModel) this.getTreeTableModel();
        AbstractAIFOperation operation = new AbstractAIFOperation() {
            @Override
            public void executeOperation() throws Exception {

                for (Map.Entry entry : AbstractViewableNode.cachedInBOMLineJTProperties(new ArrayList<>(bomlines), true)
                        .entrySet()) {
                    AbstractViewableNode key = (AbstractViewableNode) entry.getKey();
                    Set<String> jtProps = (Set<String>) entry.getValue();

                    // The viewer is read per entry; with no viewer, every entry is skipped.
                    BOMLineViewer viewer = (BOMLineViewer) BOMTreeTable.this.getViewer();
                    if (viewer == null) {
                        continue;
                    }
                    if (jtProps.contains("bl_jt_dataset_tag")) {
                        model.fireNodePropertyChange(key, "bl_jt_dataset_tag");
                    }
                    if (jtProps.contains("pmi0bl_pmi_jt_tags")) {
                        model.fireNodePropertyChange(key, "pmi0bl_pmi_jt_tags");
                    }
                    if ((jtProps.contains("bl_plmxml_abs_xform")) &&
                            (key.getOldXForm() != null)) {
                        model.fireNodePropertyChange(key, "bl_plmxml_abs_xform");
                    }

                    if (viewer.isLoadedInViewer(key)) {
                        if (jtProps.contains("UG GEOMETRY")) {
                            model.fireNodePropertyChange(key, "UG GEOMETRY");
                        }
                        if (jtProps.contains("bl_jt_refsetname")) {
                            model.fireNodePropertyChange(key, "bl_jt_refsetname");
                        }
                        if (jtProps.contains("UG REF SET")) {
                            model.fireNodePropertyChange(key, "UG REF SET");
                        }
                    }
                }
            }
        };
        getSession().queueOperation(operation);
    }

    /**
     * Each line is refreshed before an update is fired for every tree node that shows it.
     */
    private void refreshAppGroupBOPLines(Set<TCComponentAppGroupBOPLine> appGrpLines) {
        AbstractAIFOperation operation = new AbstractAIFOperation() {
            @Override
            public void executeOperation() throws Exception {
                for (TCComponentAppGroupBOPLine bl : appGrpLines) {
                    bl.refresh();
                    BOMTreeTableModel treeTableModel = (BOMTreeTableModel) BOMTreeTable.this.getTreeTableModel();
                    BOMLineNode[] nodes = treeTableModel.getNodes(bl);
                    for (BOMLineNode bomLineTTNode : nodes) {
                        treeTableModel.fireNodeUpdated(bomLineTTNode);
                    }
                }
            }
        };
        getSession().queueOperation(operation);
    }

    /**
     * Nothing is painted once the window is freed or closed, so rows of a dead window are never
     * drawn. Painting is also held off while BOM events are being processed.
     */
    @Override
    public void paint(Graphics graphics) {
        if ((this.m_bomWindowFreed) ||
                ((this.bomWindow != null) && (this.bomWindow.isWindowClosed()))) {
            return;
        }
        if (!this.m_processingBOMEvents) {
            super.paint(graphics);
        }
    }

    public BOMLineNode getVisibleAppearance(BOMLineNode node) {
        return getVisibleAppearance(node, false);
    }

    /**
     * Non-BOM nodes are returned only when visible, otherwise null.
     */
    @Override
    public TreeTableNode getVisibleNode(TreeTableNode node) {
        if ((node instanceof BOMLineNode)) {
            return getVisibleAppearance((BOMLineNode) node);
        }
        return isVisible(node) ? node : null;
    }
}
