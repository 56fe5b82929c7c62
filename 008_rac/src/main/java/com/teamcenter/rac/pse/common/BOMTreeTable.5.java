package com.teamcenter.rac.pse.common;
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
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppearanceGroup;
import com.teamcenter.rac.kernel.TCComponentAssemblyArrangement;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import org.apache.log4j.Logger;

/**
 * Tree table of BOM line nodes. It applies component events in batches on the Swing event thread.
 */
public class BOMTreeTable extends AbstractViewableTreeTable implements TableColumnCustomizationListener, InterfaceFindWithProperties, TreeSelectionListener, InterfaceTCDnD, ExpansionCompleteListener, InterfaceAIFComponentEventListener, InterfaceSignalOnClose
{
    private static final Logger logger = Logger.getLogger(BOMTreeTable.class);
    private boolean m_processingBOMEvents = false;
    private boolean m_refreshingBOM = false;
    /**
     * These pending sets are filled and emptied within one event batch.
     */
    private final Set<TreeTableNode> toEnsureVisible = new HashSet<TreeTableNode>();
    private final Set<BOMLineNode> toReload = new HashSet<BOMLineNode>();
    private final Set<Viewable> toTransform = new HashSet<Viewable>();
    private final Set<Viewable> toUnload = new HashSet<Viewable>();
    protected TCComponentBOMWindow bomWindow;
    /**
     * Nodes removed by a nondestructive delete while they had pended edits, with no duplicates.
     */
    private List<TreeTableNode> configuredOutBOMLineNodes = new ArrayList<TreeTableNode>();

    public void processComponentEvents(final AIFComponentEvent[] events)
    {
        // Skip events once the top line is gone or its window is closed.
        TCComponentBOMLine theTopLevel = this.getRoot();
        // A line with no cached window is not treated as closed.
        if (theTopLevel == null || theTopLevel.isDestroyed() || (theTopLevel.getCachedWindow() != null && theTopLevel.getCachedWindow().isWindowClosed()))
        {
            return;
        }

        // Events arriving while a product view is being created are dropped, not deferred.
        if (isInCreateProductView)
        {
            return;
        }

        // The checks above run on the calling thread. The work itself is queued on the Swing event
        // thread.
        Runnable r = new Runnable()
        {
            public void run()
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("BOMTreeTable.processComponentEvents: " + events.length);
                }

                try
                {
                    BOMTreeTable.this.m_processingBOMEvents = true;

                    // Every batch starts with empty pending sets. The sets are emptied again after
                    // the done event fires, so nothing carries into the next batch.
                    BOMTreeTable.this.toReload.clear();
                    BOMTreeTable.this.toTransform.clear();
                    BOMTreeTable.this.toUnload.clear();
                    BOMTreeTable.this.toEnsureVisible.clear();

                    BOMTreeTable.this.processComponentEvents_internal(events);

                    BOMTreeTable.this.loadProperties();
                }

                finally
                {
                    BOMTreeTable.this.m_processingBOMEvents = false;

                    // Only unloads count as changes here. A batch that only reloaded or
                    // transformed nodes still reports DONE_BOM_EVENT_WITHOUT_CHANGES.
                    if (BOMTreeTable.this.toUnload.isEmpty())
                    {
                        BOMTreeTable.this.firePropertyChangeEvent("DONE_BOM_EVENT_WITHOUT_CHANGES", new Object(), new Object());
                    }
                    else
                    {
                        BOMTreeTable.this.firePropertyChangeEvent("DONE_BOM_EVENT_WITH_CHANGES", new Object(), new Object());
                    }

                    BOMTreeTable.this.toReload.clear();
                    BOMTreeTable.this.toTransform.clear();
                    BOMTreeTable.this.toUnload.clear();
                    BOMTreeTable.this.toEnsureVisible.clear();
                }
            }
        };

        SwingUtilities.invokeLater(r);
    }

    /**
     * Leaf nodes are queued for expansion themselves. Expanded nodes contribute their current
     * expansion state instead.
     */
    protected void processBOMMarkupAddSpecialBOMLineEvent(BOMEvent.BOMMarkupAddSpecialBOMLineEvent event, Set<TreeTableNode> toExpand)
    {
        List<TCComponent> markupChanges = new ArrayList<TCComponent>();
        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();

        InterfaceAIFComponent component = event.getComponent();

        if (component instanceof TCComponentBOMLine)
        {
            TCComponentBOMLine bomLine = (TCComponentBOMLine) component;
            BOMLineNode[] nodes = model.getNodes(bomLine);

            for (int i = 0, nCount = nodes.length; i < nCount; i++)
            {
                if (nodes[i].isLeaf())
                {
                    toExpand.add(nodes[i]);
                }
                else
                {
                    toExpand.addAll(getExpansionState(nodes[i]));
                }

                for (int j = 0, kCount = model.getChildCount(nodes[i]); j < kCount; j++)
                {
                    Object object = model.getChild(nodes[i], j);
                    if (object instanceof BOMLineMarkupNode)
                    {
                        markupChanges.add(((BOMLineMarkupNode) object).getMarkupChange());
                    }
                }
            }

            // The markup changes already shown under every node of this line are passed in,
            // together with the line itself.
            List<TCComponent> markupChangesToAdd = BOMMarkupHelper.getAddMarkupChangesToAdd(bomLine, markupChanges);

            if (markupChangesToAdd != null)
            {
                // Preload the markup properties in one call
                TCComponentType.cacheTCPropertiesSet(markupChangesToAdd.toArray(), new String[] { "fnd0markup_type", "fnd0input_object", "bl_quantity", "bl_sequence_no", "bl_pack_count", "bl_line_name" }, true);

                for (TCComponent markupToAdd : markupChangesToAdd)
                {
                    try
                    {
                        int markupType = markupToAdd.getIntProperty("fnd0markup_type");

                        // Only add-type markups whose input is an item revision get a node. A
                        // TCException skips that markup and the loop goes on.
                        if (markupType == BOMMarkupHelper.MarkupType.PS_MARKUP_ADD.toInt())
                        {
                            TCComponent inputObj = markupToAdd.getReferenceProperty("fnd0input_object");

                            if (inputObj instanceof TCComponentItemRevision)
                            {
                                BOMLineMarkupNode markupNode = new BOMLineMarkupNode(markupToAdd, (TCComponentItemRevision) inputObj);
                                // New markup nodes go under the single node the model returns for
                                // the line, even when the line has several nodes.
                                model.getNode(bomLine).add(markupNode);
                            }
                        }
                    }
                    catch (TCException e)
                    {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }

                // One structure change is fired after all additions rather than one per markup.
                model.fireTreeStructureChanged(model, model.getNode(bomLine).getPath(), null, null);
            }
        }
    }

    protected void processBOMMarkupRemoveSpecialBOMLineEvent(BOMEvent.BOMMarkupRemoveSpecialBOMLineEvent event)
    {
        InterfaceAIFComponent component = event.getComponent();

        if (component instanceof TCComponentBOMLine)
        {
            TCComponentBOMLine bomLine = (TCComponentBOMLine) component;
            List<TCComponent> addMarkupChanges = new ArrayList<TCComponent>();
            List<BOMLineMarkupNode> addMarkupNodes = new ArrayList<BOMLineMarkupNode>();
            BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();

            for (BOMLineNode bomLineNode : model.getNodes(bomLine))
            {
                for (int i = 0, nCount = model.getChildCount(bomLineNode); i < nCount; i++)
                {
                    Object object = model.getChild(bomLineNode, i);
                    if (object instanceof BOMLineMarkupNode)
                    {
                        addMarkupNodes.add((BOMLineMarkupNode) object);
                        addMarkupChanges.add(((BOMLineMarkupNode) object).getMarkupChange());
                    }
                }
            }

            List<TCComponent> markupChangesToRemove = BOMMarkupHelper.getAddMarkupChangesToRemove(bomLine, addMarkupChanges);

            if (markupChangesToRemove == null)
            {
                return;
            }

            for (TCComponent markupToRemove : markupChangesToRemove)
            {
                try
                {
                    int markupType = markupToRemove.getIntProperty("fnd0markup_type");

                    if (markupType == BOMMarkupHelper.MarkupType.PS_MARKUP_ADD.toInt())
                    {
                        String uid = markupToRemove.getUid();

                        for (BOMLineMarkupNode markupNode : addMarkupNodes)
                        {
                            // Matching is by UID, so every shown node of a removed markup change
                            // is detached.
                            if (markupNode.getMarkupChange().getUid().equals(uid))
                            {
                                markupNode.removeFromParent();
                            }
                        }
                    }
                }
                catch (TCException e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }


        }
    }

    /**
     * Only a window-level rule change reacts. It fully expands every non-leaf BOM line node.
     */
    protected void processBOMRevisionRuleChangeEvent(BOMEvent.BOMRevisionRuleChangeEvent event)
    {
        if (event.getComponent() instanceof TCComponentBOMWindow)
        {
            TreeTableNode[] allNodes = getAllNodes(BOMLineNode.class);

            for (TreeTableNode allNode : allNodes)
            {
                if (!allNode.isLeaf())
                {
                    allNode.expandFully();
                }
            }
        }
    }

    protected void processBOMLineLiteLWBChildDeleteEvent(BOMEvent.BOMLineLiteLWBChildDeleteEvent event)
    {
        TCComponentBOMLine eventLine = (TCComponentBOMLine) AdapterUtil.getAdapter(event.getComponent(), TCComponentBOMLine.class);

        if (eventLine != null)
        {
            BOMEndItemStateUtil.BOMEndItemStateEnum endItemState = BOMEndItemStateUtil.getEndItemState(eventLine);

            // The structure is reloaded only for lines in the EndItem or NotAnEndItem state. The
            // align flag is cleared before the reload.
            if (endItemState == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem || endItemState == BOMEndItemStateUtil.BOMEndItemStateEnum.NotAnEndItem)
            {
                BOMLineNode bomRoot = getNode(eventLine);
                if (bomRoot != null)
                {
                    bomRoot.setAlignNode(false);
                    reloadEndItemStructureInViewer(bomRoot);
                }
            }
        }
    }

    protected void processBOMLineLiteLWBChildAddedEvent(BOMEvent.BOMLineLiteLWBChildAddedEvent event)
    {
        TCComponentBOMLine eventLine = (TCComponentBOMLine) AdapterUtil.getAdapter(event.getComponent(), TCComponentBOMLine.class);

        if (eventLine != null)
        {
            BOMLineNode rootNode = getNode(eventLine);

            if (rootNode != null)
            {
                rootNode.setAlignNode(true);
            }
        }
    }

    /**
     * The path is added to the current selection, not swapped in. The method does nothing if the
     * line has no node, there is no selection model, or the node has no path.
     */
    protected void processPartialExpandSelectionEvent(BOMEvent.BOMLineSubsetItemSelectBLEvent event)
    {
        TCComponentBOMLine selectedLine = (TCComponentBOMLine) event.getComponent();
        TreeTableNode node = getNode(selectedLine);
        if (node == null)
        {
            return;
        }

        BOMTreeTableTreeSelectionModel selectionModel = (BOMTreeTableTreeSelectionModel) getTreeSelectionModel();
        if (selectionModel == null)
        {
            return;
        }

        TreePath path = node.getTreePath();
        if (path == null)
        {
            return;
        }

        selectionModel.addSelectionPath(path);
    }

    protected void processDeleteEvent(AIFComponentDeleteEvent event, boolean nondestructiveChange, Set<BOMLineNode> aggregables, Set<TreeTableNode> toExpand)
    {
        if (!(event.getComponent() instanceof TCComponentBOMLine))
        {
            return;
        }

        if (logger.isDebugEnabled())
        {
            logger.debug("BOMTreeTable: delete event: " + (event.getComponent() == null ? "0" : event.getComponent().toString()) + " @" + (event.getComponent() == null ? "0" : event.getComponent().getUid()));
        }

        // Any cell edit is cancelled before rows disappear.
        if (isEditing())
            getCellEditor().cancelCellEditing();

        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();
        BOMLineNode[] nodes = model.getNodes((TCComponentBOMLine) event.getComponent());

        for (BOMLineNode node : nodes)
        {
            // A line removed by a nondestructive change that has a pended edit is recorded once.
            // It is still taken out of the tree below.
            if (nondestructiveChange && PendingEditHelper.hasPendedEdit(node.getBOMLine()) && !configuredOutBOMLineNodes.contains(node))
            {
                configuredOutBOMLineNodes.add(node);
            }

            // The parent is captured before the node is detached.
            TreeTableNode parentNode = (TreeTableNode) node.getParent();

            // Drop the removed subtree from the model and from the pending sets.
            Iterator iterator = node.depthFirstIterator();
            while (iterator.hasNext())
            {
                TreeTableNode childNode = (TreeTableNode) iterator.next();
                if (childNode instanceof BOMLineNode)
                {
                    model.removeNode(((BOMLineNode) childNode).getBOMLine());
                    super.updateAbsOccUIDMap(node, false);
                }
                aggregables.remove(childNode);
                this.toReload.remove(childNode);
                this.toTransform.remove(childNode);
                toExpand.remove(childNode);
            }

            if (parentNode != null)
            {
                // The last-child check runs before the remove below, so a count of one here means
                // this node is the parent's only child. The parent is collapsed while it still
                // holds that child.
                if (parentNode.getChildCount() - 1 == 0)
                {
                    if (parentNode.isNodeExpanded())
                    {
                        boolean isRootLine = false;

                        try
                        {
                            TCComponentBOMWindow bomWindow = getBOMWindow();
                            isRootLine = (parentNode instanceof BOMLineNode) && (bomWindow != null) && (bomWindow.getTopBOMLine().equals(((BOMLineNode) parentNode).getBOMLine()));
                        }
                        catch (TCException e)
                        {
                            Logger.getLogger(BOMTreeTable.class).error(e.getLocalizedMessage(), e);
                        }

                        // Only the window's top line has its cached bl_all_child_lines cleared
                        // when it loses its last child.
                        if (isRootLine)
                        {
                            ((BOMLineNode) parentNode).getBOMLine().clearCache("bl_all_child_lines");
                        }
                        collapseNode(parentNode);
                    }

                    if (parentNode instanceof BOMLineNode)
                    {
                        // The emptied parent is queued for expansion, so it is expanded again once
                        // this batch is handled.
                        toExpand.add(parentNode);
                    }
                }

                parentNode.remove(node);
                // notify listeners when the parent has no children left
                if (parentNode.getChildCount() == 0 && parentNode instanceof BOMLineNode)
                {
                    BOMLineNode parentBOMLineNode = (BOMLineNode) parentNode;
                    if (parentBOMLineNode.isUnloadActionFiredOnNode() || parentBOMLineNode.IsSkippedNodeByClosureRuleHasProcessState())
                    {
                        model.fireTreeChildrenReordered(model, parentNode.getPath());
                    }
                }

            }

        }

    }

    /**
     * Returns true only for BOM line changes, even when the line has no node. Every other
     * component yields false.
     */
    protected boolean processPropertyChangeEvent(AIFComponentPropertyChangeEvent event, Set<TreeTableNode> aggregables)
    {
        InterfaceAIFComponent changed = event.getComponent();

        if (logger.isDebugEnabled())
        {
            logger.debug("BOMTreeTable Change Event: " + (changed == null ? "0" : changed.toString()) + " @" + (changed == null ? "0" : changed.getUid()));
        }

        if (changed instanceof TCComponentBOMLine)
        {
            BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();
            BOMLineNode[] nodes = model.getNodes((TCComponentBOMLine) changed);
            if (nodes.length == 0)
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("BOMTreeTable Change Event:  on unknown node: " + changed.getUid());
                }

                // While the BOM is refreshing, a change on a line with no node yet is treated as a
                // show under its parent. Otherwise it is ignored.
                if (this.m_refreshingBOM)
                {
                    try
                    {
                        processShowEvent_internal(((TCComponentBOMLine) changed).parent(), (TCComponentBOMLine) changed, null, aggregables);
                    }
                    catch (Exception e)
                    {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }
            }

            for (BOMLineNode bomLineNode : nodes)
            {
                // The row is negative for a node that is not shown. An edit is cancelled only when
                // it is on this node's row.
                int row = getRowForNode(bomLineNode);
                if ((row >= 0) && (getEditingRow() == row))
                {
                    getCellEditor().cancelCellEditing();
                }

                // A leaf under the root whose quick child count changed gets a structure change,
                // so the tree re-reads its children.
                if (event.getEventStrings2().contains("bl_quick_num_children") && (bomLineNode.isLeaf()) && (bomLineNode.isNodeAncestor(getRootBOMLineNode())))
                {

                    model.fireTreeStructureChanged(model, ((BOMLineNode) bomLineNode).getPath(), null, null);
                }
                if (row >= 0)
                {
                    model.fireTableRowsUpdated(row, row);
                }

                if (event.isChangedProperty("fnd0bl_is_mono_override"))
                {
                    Object fromValue = event.getFromValue("fnd0bl_is_mono_override");
                    Object toValue = event.getToValue("fnd0bl_is_mono_override");
                    // The viewer end item state is updated only when both values are known and
                    // they differ.
                    if ((fromValue != null) && (toValue != null) && (!fromValue.equals(toValue)))
                    {
                        BOMLineViewer viewer = (BOMLineViewer) getViewer();
                        if (viewer != null)
                        {
                            viewer.updateViewerEndItemState(bomLineNode);
                        }
                    }
                }

            }

            return true;
        }

        else if (changed instanceof TCComponentAppearanceGroup)
        {

            TCComponentAppearanceGroup group = (TCComponentAppearanceGroup) changed;
            Set linesToRefresh = ((BOMTreeTableModel) getTreeTableModel()).getLinesForAppGroup(group);
            // Appearance group changes that include fnd0IsPersistent are skipped. Only lines the
            // model maps to the group are refreshed.
            if ((linesToRefresh != null) && (event.isChangedProperty("fnd0IsPersistent") == false))
            {
                refreshAppGroupBOPLines(linesToRefresh);

            }
        }

        else if (changed instanceof TCComponentAssemblyArrangement) {
            try {
                ((TCComponentAssemblyArrangement) changed).refresh();
            } catch (Exception e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        }

        return false;
    }

    /**
     * Nodes from all events are merged into one set, so each is refreshed once. Returns true only
     * when the viewer is showing and its properties were refreshed too.
     */
    public boolean processPropertyChangeInBatch(List<AIFComponentPropertyChangeEvent> events)
    {
        Set<BOMLineNode> changedNodes = new HashSet<BOMLineNode>();
        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();

        if (events == null)
        {
            return false;
        }

        for (AIFComponentPropertyChangeEvent event : events)
        {
            BOMLineNode[] nodes = model.getNodes((TCComponentBOMLine) event.getComponent());
            if ((nodes != null) && (nodes.length > 0))
            {
                changedNodes.addAll(Arrays.asList(nodes));
            }
        }

        if (!changedNodes.isEmpty())
        {
            refreshBomlines(changedNodes, false);

            // the viewer properties are only refreshed while the viewer is visible
            if ((getViewer() != null) && getViewer().isShowing())
            {
                refreshViewerProperties(changedNodes);
                return true;
            }
        }

        return false;
    }

    protected void processReparentEvent(BOMEvent.BOMReparentEvent event, Set<TreeTableNode> aggregables)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BOMTreeTable Reparent Event: " + event.getComponent() + " " + event.getComponent().getUid() + " newParent: " + event.getNewParent() + " " + event.getNewParent().getUid());
        }

        // Detach the line from its current parent.
        TCComponentBOMLine bomLine = (TCComponentBOMLine) event.getComponent();
        // The line is detached before its orphans are moved under its nodes.
        bomLine.setParent(null);

        // Move the orphaned nodes of this line under each of its nodes.
        BOMLineNode[] nodes = ((BOMTreeTableModel) getTreeTableModel()).getNodes(bomLine);
        for (BOMLineNode node : nodes)
        {
            OrphanageNode orphanage = getOrphanage(false);
            if (orphanage != null)
            {
                Set stuff = orphanage.getChildren(bomLine);

                // A line with no orphan set ends the whole method, so any nodes after this one are
                // left unhandled.
                if (stuff == null)
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("BOMTreeTable: reparent on packed line?: " + bomLine);
                    }
                    return;
                }

                // The loop runs over an array copy of the orphan set rather than the set itself.
                BOMLineNode[] bomLineNodes = (BOMLineNode[]) stuff.toArray(new BOMLineNode[stuff.size()]);
                ViewerSelectionModel selectionModel = getViewerSelectionModel();

                for (BOMLineNode orphan : bomLineNodes)
                {
                    // Keep the expansion state of the moved nodes.
                    aggregables.addAll(getExpansionState(orphan));

                    // Re-add the orphan under this node, keeping its selection.
                    boolean isSelected = selectionModel.isSelected(orphan);
                    // A selected orphan is taken out of the selection before the move and added
                    // back after, so it stays selected under its new parent.
                    if (isSelected)
                    {
                        selectionModel.remove(orphan);
                    }

                    node.add(orphan);

                    node.show(orphan, true);

                    if (isSelected)
                    {
                        selectionModel.add(orphan);
                    }
                    aggregables.add(node);
                }
            }
        }
    }

    protected void processIncrementalChangeEvent(AIFComponentIncrementalChangeEvent event)
    {
        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();

        for (BOMLineNode node : model.getNodes((TCComponentBOMLine) event.getComponent()))
        {
            // Other change types only fire a node update.
            int changeType = event.changeType();

            if (changeType == 1)
            {
                node.setAddIncrementalChangeStatus(true);
            }
            else if (changeType == 2)
            {
                node.setRemoveIncrementalChangeStatus(true);
            }
            else if (changeType == 5)
            {
                try
                {
                    int affectingICEs = node.getBOMLine().getIntProperty("bl_affecting_ice_types");

                    // Bit 0x1 marks an add and bit 0x2 marks a remove. For example, 3 sets both
                    // flags, and 2 sets remove while clearing add. Types 1 and 2 only ever set a
                    // flag to true.
                    boolean affectedByAdd = (affectingICEs & 0x1) != 0;
                    boolean affectedByRemove = (affectingICEs & 0x2) != 0;
                    node.setAddIncrementalChangeStatus(affectedByAdd);
                    node.setRemoveIncrementalChangeStatus(affectedByRemove);
                }
                catch (Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
            model.fireNodeUpdated(node);
        }
    }

}
