package com.teamcenter.rac.pse.common;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.findwithproperties.InterfaceFindWithProperties;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOPLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.kernel.services.RefreshNotifyService;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.JtLineLoader;
import com.teamcenter.rac.psebase.common.SubSolidTree;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import org.apache.log4j.Logger;

/**
 * Tree table object for PLM BOM viewer.
 */
public class BOMTreeTable extends AbstractViewableTreeTable implements
        TableColumnCustomizationListener, InterfaceFindWithProperties,
        TreeSelectionListener, InterfaceTCDnD, ExpansionCompleteListener, InterfaceAIFComponentEventListener, InterfaceSignalOnClose {
    private static final Logger logger = Logger.getLogger(BOMTreeTable.class);
    private IPropertyPolicyService.IPropertyPolicyRegistration m_propertyPolicyRegistration = null;
    private boolean includeSubClassProperties = false;
    public Map<String, Color> fgColours;
    public Map<String, Color> fgColoursWhenSelected;
    public Map<String, Color> bgColours;
    public Map<String, Color> bgColoursWhenSelected;
    /**
     *  name of the property whose cached value is cleared when background colors of bom lines are refreshed
     */
    public String bgColourPropName;

    private BOMTreeTableCellEditListener cellEditListener;

    protected TCComponentBOMWindow bomWindow;
    private ViewerFileImportListener viewerFileImportListener;

    /**
     * A set, so adding the same listener twice registers it once.
     */
    private final Set<InterfaceBOMTreeTableWindowChangeListener> windowListenerList = new HashSet<InterfaceBOMTreeTableWindowChangeListener>();
    private List<TreeTableNode> configuredOutBOMLineNodes = new ArrayList<TreeTableNode>();
    protected List<String> exclusionList = new ArrayList<String>();
    private boolean m_processingBOMEvents = false;
    private boolean m_bomWindowFreed = false;
    ArrayList<com.teamcenter.rac.kernel.TCComponent> packedBOMLines;
    protected boolean m_haveFilteredTypes = false;
    private final Set<BOMLineNode> toReload = new HashSet<BOMLineNode>();
    private final Set<Viewable> toTransform = new HashSet<Viewable>();
    private final Set<Viewable> toUnload = new HashSet<Viewable>();
    private final Set<TreeTableNode> toEnsureVisible = new HashSet<TreeTableNode>();
    private Map<Viewable, SubSolidTree> ssTMap;

    /**
     *  Returns the absolute occurrence context of the BOM window when it is
     *  in absolute occurrence edit mode, otherwise null.
     *
     * @return the absolute occurrence context line or null
     */
    @Override
    public TCComponent askAbsOccContext()
    {
        // Null is returned when there is no window, when edit mode is off, or when reading the
        // window fails.
        TCComponentBOMLine absOccCtxt = null;
        try
        {
            TCComponentBOMWindow win = getBOMWindow();
            if ((win != null) && win.getAbsoccEditMode())
            {
                absOccCtxt = win.getAbsoccContext();
            }
        }
        catch (TCException tce)
        {
            logger.error(tce.getLocalizedMessage(), tce);
            absOccCtxt = null;
        }
        return absOccCtxt;
    }

    @Override
    public void refreshLineBgColors()
    {
        // Each loaded line drops its cached value of the colour property before the superclass
        // recomputes colours, otherwise the stale cached value would be shown again. Process lines
        // also drop their cached accessibility check results.
        Iterator<?> lineIter = ((BOMTreeTableModel) getTreeTableModel()).loadedLinesIterator();
        while (lineIter.hasNext())
        {
            Object anObject = lineIter.next();
            if (anObject instanceof TCComponentBOMLine)
            {
                ((TCComponentBOMLine) anObject).clearCache(bgColourPropName);
                if (anObject instanceof TCComponentBOPLine) {
                    ((TCComponentBOPLine) anObject).clearCache("bl_ebop_acc_check_results");
                }
            }
        }
        super.refreshLineBgColors();
    }
    /**
     * Process notify AIFComponentEvent objects: refreshes the rows of lines whose
     * item or underlying component changed, and handles deletions affecting the
     * absolute occurrence context.
     * @param notifyEvents
     */
    public void processNotifyEvents(AIFComponentEvent[] notifyEvents)
    {
        // After closeSignaled the window is null and events are ignored.
        if (bomWindow == null)
        {
            return;
        }

        RefreshNotifyService refreshNotifySvc = (RefreshNotifyService) OSGIUtil.getService(TcappsPlugin.getDefault(), RefreshNotifyService.class);
        // The setting only gates collection of change events; delete events below are handled
        // whether or not refresh notification is enabled.
        boolean isNotifySupported = refreshNotifySvc.isRefreshNotifyEnabled(true);
        List<TCComponent> allComponents = new ArrayList<TCComponent>();
        for (AIFComponentEvent notifyEvent : notifyEvents)
        {
            // Null entries in the event array are skipped.
            if (notifyEvent == null)
            {
                continue;
            }
            if(isNotifySupported)
            {
                TCComponent comp = (TCComponent) notifyEvent.getComponent();
                if (logger.isDebugEnabled())
                {
                    logger.debug(new StringBuilder("BOMTreeTable.processNotifyEvents= ").append(notifyEvent.toString()).toString()); //$NON-NLS-1$
                }
                if (notifyEvent instanceof AIFComponentChangeEvent)
                {
                    try
                    {
                        // Only components that can carry a structure are collected; a failure
                        // while checking one event is logged and the rest are still processed.
                        if (TCComponentType.canHaveStructure(comp))
                        {
                            logger.debug("BOMTreeTable.processNotifyEvents: processing item (item rev) event...");
                            allComponents.add(comp);
                        }
                    }
                    catch (Exception e)
                    {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }
            }

            if(notifyEvent instanceof AIFComponentDeleteEvent)
            {
                processDeleteEventForAbsocc((AIFComponentDeleteEvent)notifyEvent);
            }


        }
        if (!allComponents.isEmpty())
        {
            TCComponent[] components = allComponents.toArray(new TCComponent[allComponents.size()]);
            BOMTreeTableModel btm = (BOMTreeTableModel) getTreeTableModel();
            BOMLineNode root = getRootBOMLineNode();
            if(root != null)
            {
                Iterator<?> iter = root.depthFirstIterator();
                while (iter.hasNext())
                {
                    TreeTableNode thisNode = (TreeTableNode) iter.next();
                    if (thisNode instanceof BOMLineNode)
                    {
                        TCComponentBOMLine line = ((BOMLineNode) thisNode).getBOMLine();
                        // A failure on one line is logged and the walk moves on to the next node,
                        // so one bad line does not stop the other rows from refreshing.
                        try
                        {
                            for (TCComponent component2 : components)
                            {
                                // Matching is by identity, not equality: a line is refreshed only
                                // when the event carries the very object cached as its underlying
                                // component or its item. A line matching several components gets
                                // its cache cleared and its row updated once per match.
                                if (component2 != null && line != null && (component2 == line.getUnderlyingComponent() || component2 == line.getItem()))
                                {
                                    line.clearCache();
                                    int idx = getRowForNode(thisNode);
                                    if (logger.isDebugEnabled())
                                    {
                                        logger.debug(new StringBuilder("BOMTreeTable.processNotifyEvents: refreshing ").append(line.toString()).append(" on row=").append(Integer.toString(idx)).toString()); //$NON-NLS-1$
                                    }
                                    btm.fireTableRowsUpdated(idx, idx);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            logger.error(e.getLocalizedMessage(), e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the absolute occurrence context of this window when the deleted
     * line was that context or made it invalid, and tells the user.
     *
     * @param dEvent
     */
    private void processDeleteEventForAbsocc(AIFComponentDeleteEvent dEvent)
    {
        try
        {
            final InterfaceAIFComponent component = dEvent.getComponent();
            if(component instanceof TCComponentBOMLine)
            {
                final TCComponentBOMLine aLine = (TCComponentBOMLine)component;
                final TCComponentBOMWindow aWin = aLine.getCachedWindow();
                // Only lines whose cached window is this table's window matter here; deletions in
                // other windows leave this context untouched.
                if(bomWindow == aWin)
                {
                    boolean editMode = aWin.getAbsoccEditMode();
                    final TCComponentBOMLine context = aWin.getAbsoccContext();
                    // The context is reset both when it is the deleted line itself and when the
                    // deletion left it unusable as a context, but only while absolute occurrence
                    // edit mode is on.
                    if(editMode && (context != null) && (((context == aLine)) || (!context.isValidForAbsOccCtxt())))
                    {
                        // The window state is reset right away, while the message is queued for
                        // the event dispatch thread; the captured context is used only for its
                        // display text.
                        aWin.resetAbsoccPorperties();
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                String msg = Messages.getString("absOccContextNoLongerActive.MSG");
                                MessageBox.post(Utilities.getParentFrame(BOMTreeTable.this),
                                                msg,
                                                context.toString() + "  " + Messages.getString("absOccContextNoLongerActive.Title"),
                                                2);
                            }
                        });

                    }
                }

            }
        }
        catch (Exception x)
        {
        }
    }

    /**
     * Returns the item ids of the given components, null where it cannot be read.
     *
     * @param components
     * @return
     */
    private String[] getPropertyValuesToCompare(TCComponent[] components)
    {
        // The result has one entry per input component; an entry is null when its item id cannot
        // be read, including for a null component.
        int listSize = components.length;
        String[] properties = new String[listSize];
        for (int i = 0; i < components.length; i++)
        {
            try
            {
                properties[i] = components[i].getStringProperty("item_id"); //$NON-NLS-1$
            }
            catch (Exception ex)
            {
                properties[i] = null;
                logger.error(ex.getLocalizedMessage(), ex);
            }
        }
        return properties;
    }

    /**
     * Refresh the row of the specified bomline, refreshing its node first
     * when requested.
     *
     * @param newBomLine
     * @param needHandleStructureChange
     */
    public void refreshBOMLine(TCComponentBOMLine newBomLine, boolean needHandleStructureChange) {
        BOMTreeTableModel treeModel = (BOMTreeTableModel) getTreeTableModel();

        BOMLineNode nodeToReplace = treeModel.getNode(newBomLine);
        if (logger.isDebugEnabled())
        {
            logger.debug(new StringBuilder("refreshBOMLine: ").append(newBomLine.toString()).append(" [").append(newBomLine.getUid()).append("], refresh = ").append(needHandleStructureChange).toString()); //$NON-NLS-1$
        }
        // A line with no node in the model is ignored.
        if (nodeToReplace != null) {
            try {
                if(needHandleStructureChange)
                    {
                        // The node is refreshed before its row is looked up, since a structure
                        // refresh may change the rows.
                        nodeToReplace.refresh();
                    }

                int idx = getRowForNode(nodeToReplace);
                // A negative row means the node has no row, and no update is fired.
                if(idx >= 0)
                {
            treeModel.fireTableRowsUpdated(idx, idx);
        }
            } catch (Exception e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return;
    }

    public static void queryChildren(TreeNode node, List<BOMLineNode> l)
    {
        if (node instanceof BOMLineNode)
        {
            BOMLineNode bomNode = (BOMLineNode) node;
            l.add(bomNode);
        }
        // Children are visited from last to first, so each parent precedes its subtree but
        // siblings end up in reverse order. No duplicate check is made here.
        for(int i = node.getChildCount()-1; i >= 0; i--)
        {
            final TreeNode child = node.getChildAt(i);
            if(child != null)
            {
            queryChildren(child, l);
        }
            else
        {
                logger.info(new StringBuilder("null child for ").append(node).toString());
        }
    }
    }

    /*
     * Collects the node, or its packed appearances when packed and loaded,
     * together with their BOMLineNode descendants.
     */
    public static void queryBOMLineNodeChildren(BOMLineNode node, List<BOMLineNode> l)
    {
        if (node == null)
            return;
    	// A packed and loaded node is replaced in the list by its packed appearances and their
    	// subtrees; the node itself is added only when not packed or not loaded. The contains
    	// checks keep each node in the list at most once, at a cost linear in the list size per
    	// add.
    	if ((node.isPacked()) && (node.getLoaded()))
        {
            Iterator<?> iter = node.packedAppearances();
            // The appearance iterator may be null, which is treated as no appearances.
            while ((iter != null) && (iter.hasNext()))
            {
                BOMLineNode bomNode = (BOMLineNode) iter.next();
                if (!l.contains(bomNode))
                {
                    l.add(bomNode);
                }


                for(int i = bomNode.getChildCount()-1; i >= 0; i--)
                {
                    final TreeNode child = bomNode.getChildAt(i);
                    if((child != null) && (child instanceof BOMLineNode))
                    {
                        queryBOMLineNodeChildren((BOMLineNode)child, l);
                    }
                }
            }

            return;
        }
        if (!l.contains(node))
        {
            l.add(node);
        }

        for(int i = node.getChildCount()-1; i >= 0; i--)
        {
            final TreeNode child = node.getChildAt(i);
            // Children that are not BOMLineNode are skipped the same way as null ones, and both
            // are logged as null.
            if((child != null) && (child instanceof BOMLineNode))
            {
                queryBOMLineNodeChildren((BOMLineNode)child, l);
            }
            else
            {
                logger.info(new StringBuilder("null child for ").append(node).toString());
            }
        }

    }

    // highlights the drag target row
    public void dragEnter(java.awt.dnd.DropTargetDragEvent event) {
        event.acceptDrag(DnDConstants.ACTION_COPY);
        JTreeTable.setCurrentDropTarget(rowAtPoint(event.getLocation()));
        this.repaint();
    }

    public void dragOver(DropTargetDragEvent event) {
        // Set the cursor
        event.acceptDrag(DnDConstants.ACTION_COPY);
        int targetRow = this.rowAtPoint(event.getLocation());
        // The view hook runs on every drag-over event, even when the target row has not changed.
        handleDragOver(event);
        // While the row stays the same, only copy is accepted; copy or move is accepted only on
        // the event where the target row changes, which also triggers the repaint.
        if (targetRow == getCurrentDropTarget()) {
            return; // no handling necessary
        }
        event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        JTreeTable.setCurrentDropTarget(targetRow);
        this.repaint();
    }

    /**
     * Dummy that is supposed to be overridden, to apply additional processing
     * for a particular view.
     *
     * @param event
     */
    protected void handleDragOver(DropTargetDragEvent event)
    {
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
        // not used
    }

    /**
     * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
     */
    public void dragExit(DropTargetEvent dte) {
        // Clear the drop target
        JTreeTable.setCurrentDropTarget(-2);
        this.repaint();
    }

    public void drop(DropTargetDropEvent event) {
        // Clear the drop target
        JTreeTable.setCurrentDropTarget(-2);
        // to process changing of background colors of lines
        refreshLineBgColors();
    }

    public Image getDragImage(Point point) {
        int row = rowAtPoint(point);
        TreeCellRenderer renderer = getTree().getCellRenderer();
        Object node = getNodeForRow(row);
        // The row is rendered as not selected, collapsed, non-leaf and without focus. When the
        // renderer gives no component, no image is returned.
        Component c = renderer.getTreeCellRendererComponent(getTree(), node, false,
                false, false, row, false);
        BufferedImage image = null;
        if (c != null) {
            image = UIUtilities.createImage(c);
        }
        return image;
    }

    public Point getDragImageOffset(Point point) {
        int row = this.rowAtPoint(point);
        // The point must lie over a row, since row bounds are needed. Example: point (120, 45)
        // over a row whose bounds start at (20, 40) gives offset (100, 5).
        Rectangle rowRect = getTree().getRowBounds(row);
        Point offset = new Point();
        offset.x = point.x - rowRect.x;
        offset.y = point.y - rowRect.y;
        return offset;
    }

    public BOMLineNode[] getAllUnattachedBOMlines(){
        // Returns null when there is no orphanage and an empty array when it has no children;
        // every child is expected to be a BOMLineNode.
        OrphanageNode orphanage = getOrphanage(false);
        BOMLineNode[] result = null;
        if (orphanage != null){
            int qty = orphanage.getChildCount();
            result = new BOMLineNode[qty];
            for ( int i = 0; i < qty; i++ ){
                result[i] = (BOMLineNode)orphanage.getChildAt(i);
            }
            return result;
        }
        return result;
    }

    /**
     * Use the root node type name for our column header.
     */
    protected String getColumnHeader(){
        // Used when the table has no root.
        String columnHeader = "BOMLine";

        if (getRoot() != null){
            columnHeader = getRoot().getTypeComponent().getTypeName();
        }

        return columnHeader;
    }

    /**
     * Loads the properties used by the tree for the given components.
     */
    public void cachePropertiesFor(List<TCComponent> pseudoModel) throws TCException
    {
        //cache some properties on all TC components we're using here
        Set<String> cache = new HashSet<String>();
        Collections.addAll(cache, TCComponentBOMLine.propsToCache);
        cache.add("bl_revision");
        // First pass loads the common line properties plus bl_revision; the second pass loads
        // everything else. bl_item, bl_revision, bl_parent and bl_visible_parent are removed so
        // the second pass never requests them.
        TCComponentType.getTCPropertiesSet(pseudoModel, cache.toArray(new String[0]));

        cache.clear();
        Collections.addAll(cache, getPropertyNamesToCache());
        cache.remove("bl_item");
        cache.remove("bl_revision");
        cache.remove("bl_parent");
        cache.remove("bl_visible_parent");
        TCComponentType.getPropertiesSet(pseudoModel, cache.toArray(new String[0]));

    }

    private String[] getPropertyNamesToCache()
    {
        // A set, so names listed by several sources are requested once; the order of the returned
        // array is unspecified.
        Set<String> props = new HashSet<String>();
        Collections.addAll(props, TCComponentBOMLine.propsToCache);
        Collections.addAll(props, TCComponentBOMLine.corePropsToCache);
        Collections.addAll(props, ((BOMTreeTableModel)getTreeTableModel()).getPropertyNames());
        Collections.addAll(props, BOMLineNode.extraProperties);
        Collections.addAll(props, new String[]
          {
              "bl_quick_num_children", //$NON-NLS-1$
                "bl_revision", //$NON-NLS-1$
              "bl_parent", //$NON-NLS-1$
                "bl_visible_parent", //$NON-NLS-1$
                "bl_occ_type",
                "bl_bg_colour_int_as_str", //$NON-NLS-1$
                "bl_is_precise", //$NON-NLS-1$
                "bl_rev_checked_out", //$NON-NLS-1$
                "bl_fg_colour_int_as_str", //$NON-NLS-1$
                "bl_pending_edit_status", //$NON-NLS-1$
                "bl_pack_master", //$NON-NLS-1$
                "bl_line_object", //$NON-NLS-1$
                "bl_rev_is_vi", //$NON-NLS-1$
                "bl_has_module",
                "bl_window",
                "bl_is_classified" });
        return props.toArray(new String[props.size()]);
    }

    /**
     *
     * @param nodes
     *            : An array of TCComponentBOMLine objects
     * @throws TCException
     */
    public List<TreeTableNode> ensureNodesExistsPartiallyExpanded(TCComponent[] nodes) throws TCException
    {
        ArrayList<TCComponent> psuedoModel = new ArrayList<TCComponent>();
        Collections.addAll(psuedoModel, nodes);
        // Properties for all lines are fetched in one batch before any node is built, rather than
        // line by line during expansion.
        cachePropertiesFor(psuedoModel);
        List<TreeTableNode> result = new ArrayList<TreeTableNode>(nodes.length);
        for (TCComponent p : nodes)
        {
            // Every element must be a TCComponentBOMLine or the cast fails. Lines for which no
            // node results are left out of the returned list.
            BOMLineNode node = ensureNodeExistsPartiallyExpanded((TCComponentBOMLine) p, false);
            if (node != null)
            {
                result.add(node);
                if (isScrollToNodeRequired())
                {
                    ensureNodeIsVisible(node);
                }
            }
        }
        // When per-node scrolling is off, only the last node found is scrolled to, once.
        if (result != null && !result.isEmpty() && !isScrollToNodeRequired())
        {
            ensureNodeIsVisible(result.get(result.size() - 1));
        }
        return result;
    }

    /**
     * Ensures a set of nodes exists, is loaded, and is **selected**
     * @param nodes
     * @throws TCException
     */
    public void ensureNodesExistsPartiallyExpandedAndSelected(TCComponent[] nodes) throws TCException
    {
        List<TreeTableNode> alreadyVisibleBOMLineNodes = ensureNodesExistsPartiallyExpanded(nodes);
        if (alreadyVisibleBOMLineNodes != null && !alreadyVisibleBOMLineNodes.isEmpty())
        {
            TreePath[] childPaths = new TreePath[alreadyVisibleBOMLineNodes.size()];
            List<TreePath> path = new ArrayList<TreePath>(alreadyVisibleBOMLineNodes.size());
            for(TreeTableNode curr: alreadyVisibleBOMLineNodes)
            {
                path.add(curr.getTreePath());
            }
            // Replaces the current selection with the found nodes; when none are found the
            // selection is left as it was.
            setSelectionPaths(path.toArray(childPaths));
        }
    }

    public boolean isIncludeSubClassProperties()
    {
        return includeSubClassProperties;
    }

    public void setIncludeSubClassProperties(boolean includeSubClassProperties)
    {
        this.includeSubClassProperties = includeSubClassProperties;
    }


    @Override
    public void closeSignaled()
    {
            // With bomWindow null, processNotifyEvents returns at once for any later events.
            this.bomWindow = null;
            this.m_bomWindowFreed = true;
            this.configuredOutBOMLineNodes = null;
            this.exclusionList = null;
            this.bgColours = null;
            this.bgColoursWhenSelected = null;
            this.fgColours = null;
            this.fgColoursWhenSelected = null;
            this.ssTMap = null;
            this.toReload.clear();
            this.toTransform.clear();
            this.toUnload.clear();
            this.windowListenerList.clear();
            if(this.viewerSelectionModel != null)
            {
                this.viewerSelectionModel.clearSelection();
                this.viewerSelectionModel = null;
            }
            this.toEnsureVisible.clear();
            if(this.AO2VN_Map != null)
            {
                this.AO2VN_Map.clear();
                this.AO2VN_Map = null;
            }
            if(this.PSOCC2VN_Map != null)
            {
                this.PSOCC2VN_Map.clear();
                this.PSOCC2VN_Map = null;
            }
            if(this.getTreeTableModel() != null)
            {
                this.getTreeTableModel().clearAll();
            }
            this.viewerFileImportListener = null;
            if(this.packedBOMLines != null)
            {
                this.packedBOMLines.clear();
                this.packedBOMLines = null;
            }
            this.m_processingBOMEvents = true;
            this.cellEditListener = null;
            if (this.m_propertyPolicyRegistration != null)
            {
                // Disposed once and then nulled, so a second close does not dispose the
                // registration again.
                this.m_propertyPolicyRegistration.dispose();
                this.m_propertyPolicyRegistration = null;
            }
        }

    /**
     *  Loads the given viewable nodes through a JT line loader, marking them as loaded.
     */
    public void loadPartsViaThreadLoader(Viewable[] lines)
    {
        // Null or empty input returns before a load group is started, so no startGroup or endGroup
        // call is made.
        if (lines == null || lines.length == 0)
            return;
        int groupId = 0;
        // The group id is 0 unless the load listener is a BOMLineViewer, in which case its table
        // index is used.
        if (getLoadListener() instanceof BOMLineViewer)
        {
            groupId = ((BOMLineViewer) getLoadListener()).getTableIndex();
        }
        try
        {
            getLoadListener().startGroup(groupId);
            List<TreeTableNode> l = new ArrayList<TreeTableNode>();
            for (Viewable aLine : lines)
            {
                // Viewables that are not tree table nodes are dropped and never loaded.
                if (aLine instanceof TreeTableNode)
                    l.add((TreeTableNode) aLine);
            }

            final NodeStateChange callback = new NodeStateChange()
            {
                @Override
                public void changeState(TreeTableNode node)
                {
                    // Each node the processor handles is moved to the LOADED state through this
                    // table.
                    BOMTreeTable.this.changeState(node, STATE.LOADED);
                }

                @Override
                public STATE getNewState()
                {
                    return STATE.LOADED;
                }
            };
            JTLineProcessor jtLineProcessor = new JTLineProcessor(l, callback);

            JtLineLoader loader = new JtLineLoader(getSession());
            loader.setForceEndItemExpansion(m_haveFilteredTypes);
            loader.processNodes(l, true, null, jtLineProcessor);
            BOMLineViewer bomViewer = (BOMLineViewer) getLoadListener();
            if (bomViewer != null)
            {
                bomViewer.markSuppressedEndItems();
            }

        }
        finally
        {
            // endGroup runs even if loading throws, so each started group is closed.
            getLoadListener().endGroup(groupId);
        }

    }
}
