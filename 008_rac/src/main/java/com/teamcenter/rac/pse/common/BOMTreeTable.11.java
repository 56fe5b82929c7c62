package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.findwithproperties.InterfaceFindWithProperties;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.table.TableColumnCustomizationPopupMenu;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppGroupBOPLine;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.JtLineLoader;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Timing;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.WeakHashMap;
import javax.swing.event.TreeSelectionListener;
import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Tree table for BOM lines that can take its selection from a visible BOMLineViewer, so a pick in
 * the 3D view can stand in for the table pick when both lie in the same packed tree.
 */
public class BOMTreeTable extends AbstractViewableTreeTable implements TableColumnCustomizationListener,
        InterfaceFindWithProperties, TreeSelectionListener, InterfaceTCDnD, ExpansionCompleteListener,
        InterfaceAIFComponentEventListener, InterfaceSignalOnClose {

    private static final Logger logger = Logger.getLogger(BOMTreeTable.class);
    private boolean validateBOMTypeForTreePreference = true;
    private boolean m_pasting = false;
    private boolean m_refreshingBOM = false;
    private boolean scrollToNodeRequired = true;
    private ISelection m_lastViewerSelection;
    ArrayList<TCComponent> packedBOMLines;
    protected boolean m_haveFilteredTypes = false;
    private boolean m_allowNGCExpandFlag = true;

    /**
     * Holds the parent of a BOM line and the child lines recorded under it.
     */
    public class ParentChidInfo {
        private ArrayList<TCComponentBOMLine> childBOMlines = new ArrayList<TCComponentBOMLine>();
        private TCComponentBOMLine parentBOMline;

        public void setParent(TCComponentBOMLine parentBL) {
            parentBOMline = parentBL;
        }

        public void addChild(TCComponentBOMLine child) {
            if (child != null && !childBOMlines.contains(child)) {
                childBOMlines.add(child);
            }
        }

        public TCComponentBOMLine getParent() {
            return parentBOMline;
        }

        public ArrayList<TCComponentBOMLine> getChildren() {
            return childBOMlines;
        }
    }

    @Override
    public boolean loadVisibleLines_AWT(VisibleLineInfo visibleLineInfo) {

        // A null info still loads, with no preload info. An empty info, or one the viewer already
        // shows, counts as done.
        if (getViewer().hasViewableLoaded(visibleLineInfo) || (visibleLineInfo != null && visibleLineInfo.isEmpty())) {
            return true;
        }

        BOMLineNode rootNode = getRootBOMLineNode();

        logger.debug("--------> Processing loadVisibleLines for ProductView ---> ");
        long t0b = Timing.start("graphics");
        int index = 0;
        // The group index comes from the viewer's table index, or 0 when the listener is not a
        // BOMLineViewer.
        if (getLoadListener() instanceof BOMLineViewer) {
            index = ((BOMLineViewer) getLoadListener()).getTableIndex();
        }

        NodeStateChange newStatus = new NodeStateChange() {
            @Override
            public void changeState(TreeTableNode node) {
                BOMTreeTable.this.changeState(node, STATE.LOADED);
            }

            @Override
            public AbstractViewableTreeTable.STATE getNewState() {
                return STATE.LOADED;
            }
        };
        getLoadListener().startGroup(index);
        int nodesProcessed = 0;
        try {
            List<TreeTableNode> loadedNodesList = new ArrayList<TreeTableNode>();
            List<BOMLineNode> firstLevelLoadList = null;
            loadedNodesList.add(rootNode);
            JTLineProcessor processor = new JTLineProcessor(loadedNodesList, newStatus, visibleLineInfo);
            JtLineLoader loader = new JtLineLoader(getSession());
            // End items are forced to expand when filtered types are present, so filtered-out
            // levels don't hide lines.
            loader.setForceEndItemExpansion(m_haveFilteredTypes);
            nodesProcessed = loader.processNodesWithPreload(loadedNodesList, true, firstLevelLoadList, processor,
                    (visibleLineInfo != null) ? visibleLineInfo.getPreloadInfo() : null);
            Timing.report(t0b, "graphics", "loading " + nodesProcessed + " objects");
        } finally {
            // The group is closed in finally, so a failed load never leaves startGroup unmatched.
            getLoadListener().endGroup(index);
        }
        return true;
    }

    protected void showPVVisibleLine(AbstractViewableNode node) {

        // The visible line list is refreshed before the guard, even when no product view is being
        // applied.
        if (visibleLineInfo != null) {
            pvVisibleLines = visibleLineInfo.getVisibleLineList();
        }

        if (!isInApplyProductView || node == null || pvVisibleLines == null || visibleLineInfo == null
				|| getViewer() == null) {
            return;
        }
        AbstractBOMTreeViewPanel v = getViewer();
        String uid = null;
        // The UID type picks clone-stable or absolute occurrence IDs. Any other type gives null
        // and nothing is loaded.
        if (visibleLineInfo.getUIDType() == VisibleLineInfo.UIDType.CloneStable) {
            uid = getUIDChainForNode(node, true);
        } else if (visibleLineInfo.getUIDType() == VisibleLineInfo.UIDType.AbsOcc) {
            uid = getUIDChainForNode(node, false);
        }
        if (uid == null) {
            return;
        }
        boolean found = false;
        for (Iterator iterator = pvVisibleLines.iterator(); iterator.hasNext(); ) {
            String nUid = (String) iterator.next();
            if (uid.equals(nUid)) {
                found = true;
                break;
            }
        }
        if (!found)
            return;
        // Only an unchecked node is toggled and loaded, so repeated calls don't load it twice.
        if (!node.getChecked()) {

            node.stateIconClicked();
            v.load(node, true, isSingleLineTree());
            node.setChecked(true);
        }
    }

    private String getUIDChainForNode(TreeTableNode node, boolean useCloneStable) {
        if (!(node instanceof AbstractViewableNode)) {
            return null;
        }
        AbstractViewableNode aNode = (AbstractViewableNode) node;
        if (useCloneStable) {
            return aNode.getCloneStableID();
        }
        return aNode.getAOUIDString();

    }

    /**
     * Builds missing nodes for the line and every visible ancestor, attaching each to its parent
     * node only if it is not attached yet. Recursion stops at a line with no visible parent. A
     * TCException is shown to the user and halts the walk.
     */
    public void createNodes(TCComponentBOMLine line) {
        try {
            BOMLineNode node = getNode(line);

            if (node == null) {
                node = ((BOMTreeTableModel) getModel()).createNode(line);
            }

            TCComponentBOMLine parent = null;
            BOMLineNode parentNode = null;

            parent = line.visibleParent();
            if (parent != null) {
                parentNode = getNode(parent);
                if (parentNode == null) {
                    parentNode = ((BOMTreeTableModel) getModel()).createNode(parent);
                }

                if (node.getParent() != parentNode) {
                    parentNode.add(node);
                }
                createNodes(parent);
            }
        } catch (TCException tce) {
            MessageBox.post(tce);
        }
    }


    public void pasteColumnProperty(InterfaceAIFComponent[] selComps) {
        Transferable clipboardData = AIFPortal.getClipboard().getContents(this);

        TCComponent[] sourceComponents = null;
        TCComponent[] targetComponents = null;

        // get source components from clipboard
        if (clipboardData != null) {
            List fromClipboardList = null;
            try {
                // Only the "AIF Vector" flavor is read. Any failure shows a modal message and
                // aborts the paste.
                DataFlavor aifDataFlavor = new DataFlavor(Vector.class, "AIF Vector");
                fromClipboardList = (List) clipboardData.getTransferData(aifDataFlavor);
            } catch (Exception e) {
                MessageBox messagebox = new MessageBox(e);
                messagebox.setModal(true);
                messagebox.setVisible(true);
                return;
            }

            List<TCComponent> comps = new ArrayList<TCComponent>();
            for (Object object : fromClipboardList) {
                if (object instanceof TCComponent) {
                    comps.add((TCComponent) object);
                }
            }

            if (!comps.isEmpty()) {
                sourceComponents = comps.toArray(new TCComponent[comps.size()]);
            }
        }

        // Non-TCComponent entries are dropped on both sides. If either side ends up empty, the
        // paste does nothing.
        if (sourceComponents == null || sourceComponents.length <= 0)
            return;

        // get target components
        List<TCComponent> comps = new ArrayList<TCComponent>();
        for (InterfaceAIFComponent comp : selComps) {
            if (comp instanceof TCComponent) {
                comps.add((TCComponent) comp);
            }
        }

        if (!comps.isEmpty()) {
            targetComponents = comps.toArray(new TCComponent[comps.size()]);
        }

        if (targetComponents == null || targetComponents.length <= 0)
            return;
        // The clicked column is a view index and must be converted, or a reordered column would
        // paste the wrong property.
        int colIndex = handleGetModelColumnIndex(getClickedColumn());
        String propName = getTreeTableModel().getPropertyForIndex(colIndex);
        if (propName == null)
            return;
        paste(sourceComponents, targetComponents, propName);
    }

    /**
     * Hook for subclasses whose view-to-model column mapping differs.
     */
    protected int handleGetModelColumnIndex(int i) {
        return convertColumnIndexToModel(i);
    }
    
    
    public boolean validateBOMTypeForTreePreference() {
        return validateBOMTypeForTreePreference;
    }

    public void setValidateBOMTypeForTreePreference(boolean validateBOMTypeForTreePreference) {
        this.validateBOMTypeForTreePreference = validateBOMTypeForTreePreference;
    }

    private boolean isScrollToNodeRequired() {
        return scrollToNodeRequired;
    }

    public void setScrollToNodeRequired(boolean scrollToNodeRequired) {
        this.scrollToNodeRequired = scrollToNodeRequired;
    }

    /**
     * Each call builds a new menu.
     */
    protected TableColumnCustomizationPopupMenu getPopupMenu() {
        return new TableColumnCustomizationPopupMenu(getSession(), getColumnHeader(), true, false);
    }

    private BOMLineNode getDuplicatedLoadedOnViewer(BOMLineNode bomLineNode) {
        if (getLoadListener() instanceof BOMLineViewer) {
             return ((BOMLineViewer) getLoadListener()).getDuplicateViewableNode(bomLineNode);
        }
        return null;
    }

    private boolean isDuplicaNode(BOMLineNode child) {
        if (getLoadListener() instanceof BOMLineViewer) {
             return ((BOMLineViewer) getLoadListener()).isDuplicaNode(child);
        }
       return false;
    }

    private void addToViewerAPN2NodeMaps(BOMLineNode bomLineNode) {
        BOMLineViewer bomLV = getBOMLineViewer();
        if (bomLV != null) {
             bomLV.addToAPN2NodeMaps(bomLineNode);
        }
    }

    protected BOMLineViewer getBOMLineViewer() {
        if (getLoadListener() instanceof BOMLineViewer) {
            return ((BOMLineViewer) getLoadListener());
        }
        return null;
    }

    private boolean isLoadedInViewer(BOMLineNode bomLineNode) {
        BOMLineViewer bomLV = getBOMLineViewer();
        if (bomLV != null) {
           return bomLV.isPartOrAssyLoaded(bomLineNode);
        }
        return false;
    }

    /**
     * True only when the root BOM line is an appearance group BOP line.
     */
    private boolean isApprGroupTreeTable() {
        BOMLineNode rootNode = getRootBOMLineNode();
        if ((rootNode != null) && (rootNode.getBOMLine() instanceof TCComponentAppGroupBOPLine)) {
            return true;
        }
        return false;
    }

    @Override
    public ISelection getSelection() {
        if (checkForSelectionFromViewer()) {
            final ISelection t_selection = super.getSelection();
            // The viewer selection is computed later on the UI queue. This call therefore returns
            // the result stored by an earlier call, or the plain table selection when none is
            // stored yet.
            Utilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    m_lastViewerSelection = updateWithViewerSelection(t_selection);
                }
            });
            // A stored viewer selection wins over the current table selection until a later queued
            // run replaces it.
            if (m_lastViewerSelection != null) {
                return m_lastViewerSelection;
            }
            return t_selection;

        } else {
            return super.getSelection();
        }
    }

    /**
     * Returns the viewer selection, and announces it as the new selection, when it
     * belongs to the same packed tree as the given table selection.
     *
     * @param selection
     *            -- the table selection
     * @return the viewer selection if it applies, otherwise the given selection
     */
    protected ISelection updateWithViewerSelection(ISelection selection) {
        final ISelection v_selection = getSelectionFromViewer();

        if (!isPackedTreeSelection(selection, v_selection)) {
            return selection;
        } else {
            // The selection-changed event is fired asynchronously so listeners hear of the viewer
            // selection after this method has returned it.
            SWTUIUtilities.asyncExec(new Runnable() {
                public void run() {
                    ClientEventDispatcher
                            .fireEventNow(null, "org/eclipse/ui/Selection/Changed",
                                    new Object[]{IWorkbenchPart.class, this, ISelection.class, v_selection});
                }
            });
            return v_selection;
        }
    }

    /**
     * This methods checks if the table selection lies within the packed tree of the viewer selection
     *
     * @param clickedSelection
     *            -- the table selection
     * @param fromViewer
     *            -- the viewer selection
     * @return true -- If the viewer selection shall be used
     */
    public boolean isPackedTreeSelection(ISelection clickedSelection, ISelection fromViewer) {

        if (!(clickedSelection instanceof StructuredSelection) || !(fromViewer instanceof StructuredSelection)) {
            return false;
        }

        List viewerList = ((StructuredSelection) fromViewer).toList();
        if (viewerList == null || viewerList.isEmpty()) {
            return false;
        }

        List clickedList = ((StructuredSelection) clickedSelection).toList();
        if (clickedList.isEmpty()) {
            return false;
        }
        // don't process for assy nodes
        if (isAnyAssemblyNodeTreeSelection(clickedList)) {
            return false;
        } else {
            // A table pick larger than the viewer pick can't lie inside it. When sizes are equal
            // the packed relation alone decides. When the table pick is smaller, containment in
            // the viewer pick also suffices.
            if (clickedList.size() > viewerList.size()) {
                return false;
            }
        }
        boolean isRelatedSelection = isPackedTreeViewerRelation(viewerList, clickedList);
        if (clickedList.size() == viewerList.size()) {

            return isRelatedSelection;

        } else {
            if (!viewerList.containsAll(clickedList) && !isRelatedSelection) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true on the first pair where a table node is, or is packed under, the packed
     * ancestor of a viewer node. Viewer nodes with no packed ancestor are skipped.
     */
    protected boolean isPackedTreeViewerRelation(List viewerList, List clickedList) {
        for (Object clicked : viewerList) {
            if (!(clicked instanceof BOMLineNode)) {
                return false;
            }
            BOMLineNode clickedNode = getPackedAncestor((BOMLineNode) clicked);
            if (clickedNode == null) {
                continue;
            }
            for (Object object : clickedList) {
                // Any entry that is not a BOMLineNode, in either list, ends the search with false.
                if (object instanceof BOMLineNode) {
                    boolean isClickedRelation = checkForPackedAncestor(clickedNode, (BOMLineNode) object);
                    if (isClickedRelation) {
                        return true;
                    } else {
                        continue;
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Lookup order matters: the node's pack master, then the node itself if packed, then the same
     * test up the parent chain. Returns null when nothing up to the top is packed. Recursion depth
     * equals the tree depth.
     */
    protected BOMLineNode getPackedAncestor(BOMLineNode bomLineNode) {
        if (bomLineNode.packedWith != null) {
            return bomLineNode.packedWith;
        }
        if (bomLineNode.isPacked()) {
            return bomLineNode;
        }
        BOMLineNode parent = bomLineNode.getBOMParent();
        if (parent == null) {
            return null;
        }
        return getPackedAncestor(bomLineNode.getBOMParent());
    }

    protected boolean checkForPackedAncestor(BOMLineNode clicked, BOMLineNode viewer) {
        if (viewer == clicked) {
            return true;
        }

        BOMLineNode ancestor = getPackedAncestor(viewer);
        if (ancestor == null) {
            return false;
        }
        if (ancestor == clicked) {
            return true;
        }
        return false;

    }

    protected boolean isAnyAssemblyNodeTreeSelection(List viewerList) {

        for (Object object : viewerList) {
            if (object instanceof BOMLineNode) {
                BOMLineNode viewerNode = (BOMLineNode) object;
                if (viewerNode.isLeaf()
                        || viewerNode.isALGNodeWithEmptyChildren()) {
                    continue;
                } else {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Viewer selection applies only when the viewer is a visible BOMLineViewer that is not
     * unpacking lines and has its selection flag set.
     */
    public boolean checkForSelectionFromViewer() {
        AbstractBOMTreeViewPanel viewer = getViewer();
        if (viewer instanceof BOMLineViewer && viewer.isVisible()) {
            if (((BOMLineViewer) viewer).isUnpackingSelectedLines()) {
                return false;
            }
            return ((BOMLineViewer) viewer).getSelectionFromViewerFlag();

        } else {
            return false;
        }
    }

    /**
     * Falls back to the table selection when no BOMLineNode is picked.
     */
    public ISelection getSelectionFromViewer() {
        TreeTableNode[] selectedNodes = getSelectedNodes(BOMLineNode.class);
        if ( selectedNodes != null && (selectedNodes.length >= 1)) {
            return SwingRCPSelectionHelper.createSelection(selectedNodes);
        } else {
            return super.getSelection();
        }
    }

    protected TreeTableNode[] getSelectedBOMLineNodesFromViewer() {
        List<BOMLineNode> selections = new ArrayList<BOMLineNode>();
        AbstractBOMTreeViewPanel viewer = getViewer();
        if (viewer instanceof BOMLineViewer) {

            Viewable[] viewables = ((BOMLineViewer) viewer).getSelected();
            for (Viewable viewable : viewables) {
                if (viewable instanceof BOMLineNode) {
                    selections.add((BOMLineNode) viewable);
                }
            }
            filterOutPackedSiblings(selections);
            return selections.toArray(new BOMLineNode[selections.size()]);
        }
        return null;
    }

    /**
     * Drops a node whose pack master is also selected, so a packed group counts once. Removal
     * happens after the loop to avoid modifying the list while iterating it.
     */
    private void filterOutPackedSiblings(List<BOMLineNode> selectedNodes) {
        List<BOMLineNode> removeList = new ArrayList<BOMLineNode>();
        for (BOMLineNode node : selectedNodes){
            if(node.packedWith != null && selectedNodes.contains(node.packedWith)){
                removeList.add(node);
            }
        }
        selectedNodes.removeAll(removeList);
    }

    @Override
    public TreeTableNode[] getSelectedNodes(Class pClass) {
        // The result joins the viewer pick, filtered to pClass, with table-picked nodes the viewer
        // has not loaded. Those unloaded nodes can't be picked in the viewer. Duplicates are
        // skipped.
        if (checkForSelectionFromViewer()) {
            TreeTableNode[] selected = getSelectedBOMLineNodesFromViewer();
            if (selected != null && selected.length >= 1) {
                ArrayList<TreeTableNode> sameClassNodes = new ArrayList<TreeTableNode>();
                for (TreeTableNode treeTableNode : selected) {
                    if (pClass.isAssignableFrom((treeTableNode).getClass())) {
                        sameClassNodes.add(treeTableNode);
                    }
                }

                TreeTableNode[] sNodes = super.getSelectedNodes(pClass);
                if (getViewer() != null) {
                    for (TreeTableNode treeTableNode : sNodes) {
                        if (treeTableNode instanceof BOMLineNode) {
                            if (!getViewer().isLoaded((BOMLineNode) treeTableNode)) {
                                if (!sameClassNodes.contains(treeTableNode)) {
                                    sameClassNodes.add(treeTableNode);
                                }
                            }
                        }
                    }
                }
                // The array is created with pClass as its component type, so callers may cast it
                // to that type's array.
                return sameClassNodes.toArray((TreeTableNode[]) Array.newInstance(pClass, sameClassNodes.size()));
            }
        }
        return super.getSelectedNodes(pClass);
    }

    /**
     * Packed lines show only their master in the table. This maps a hidden line to the visible
     * sibling that carries its occurrence tag, either directly or among that sibling's packed
     * siblings.
     */
    public BOMLineNode getVisibleAppearanceForPackedAncestor(BOMLineNode sourceNode, boolean showIfHidden) {
        // A node with a row index of zero or more is already visible and is returned as is.
        if (sourceNode.getBOMLine() == getRoot() || getRowForNode(sourceNode) >= 0) {
            return sourceNode;
        }

        BOMLineNode parent = sourceNode.getBOMParent();

        if (parent == null) {
            return null;
        }
        BOMLineNode packedAncestor = (BOMLineNode) parent.getPackedWith();
        if (packedAncestor == null) {
            packedAncestor = getVisibleAppearanceForPackedAncestor(parent, showIfHidden);
        }
        if (packedAncestor == null) {
            return null;
        }
        boolean expanded = true;
        // With showIfHidden false, a collapsed ancestor gives null. Otherwise the ancestor is
        // expanded after the match is shown.
        if (isCollapsed(packedAncestor)) {
            if (!showIfHidden) {
                return null;
            }
            expanded = false;
        }
        Iterator<?> siblings = packedAncestor.childIterator();
        int testTag = sourceNode.getOccurrenceTag();
        BOMLineNode ancestor = null;
        while (siblings.hasNext() && ancestor == null) {
            BOMLineNode sibling = (BOMLineNode) siblings.next();
            if (sibling.getOccurrenceTag() == testTag) {
                ancestor = sibling;
            } else {
                Iterator<?> packedSiblings = sibling.getPackedSiblings();
                while (packedSiblings.hasNext()) {
                    BOMLineNode packedSibling = (BOMLineNode) packedSiblings.next();
                    if (packedSibling.getOccurrenceTag() == testTag) {
                        ancestor = sibling;
                        break;
                    }
                }
            }
        }
        if (ancestor != null) {
            packedAncestor.show(ancestor, false);
            if (!expanded) {
                expandNode(packedAncestor);
            }
        }
        return ancestor;
    }

    /**
     * This method creates a map of list of children under a parent, walking up
     * through all ancestors of the given line and collecting packed lines on the way.
     * @param parent : current parent
     * @param parentChildMap : refernce to the map to be filled in
     * @param child : child, who is childBOMlines of the current parent
     */

	public void createParentChildMap(TCComponentBOMLine parent, WeakHashMap<TCComponentBOMLine, ParentChidInfo>parentChildMap, TCComponentBOMLine child) {
        try {

        	if (parent == null) {
        		return;
        	}
        	TCComponentBOMLine pM = parent.getPackMaster();
        	// Packed lines are collected only when the list has been created. The pack master is
        	// preferred; a packed line with no master is added itself. Both checks prevent
        	// duplicates.
        	if (packedBOMLines != null) {
            	if (pM != null && !packedBOMLines.contains(pM)) {
            		packedBOMLines.add(pM);
            	}
            	else if(parent.isPacked()){
            		if (!packedBOMLines.contains(parent)) {
                		packedBOMLines.add(parent);
            		}
            	}
        	}
        	TCComponentBOMLine p = (TCComponentBOMLine) parent.getRelatedComponent("bl_parent");
        	if (!parentChildMap.containsKey(parent)) {
        		ParentChidInfo parentChidInfo = new ParentChidInfo();
	        	parentChidInfo.setParent(p);
	        	// On the first call the child may be null, and addChild ignores it.
	        	parentChidInfo.addChild(child);
	        	parentChildMap.put(parent, parentChidInfo);
	        }
        	else {
        		ParentChidInfo parentChidInfo = parentChildMap.get(parent);
	        	parentChidInfo.addChild(child);
        	}

        	createParentChildMap(p, parentChildMap, parent);
		} catch (TCException e) {
		    logger.error(e.getLocalizedMessage(), e);
		}


	}

    public void loadPropertiesAll() {

        BOMLineNode root = getRootBOMLineNode();
        if (root == null) {
            return;
        }
        TreeTableNode[] allNodes = getAllNodes(BOMLineNode.class);
        List<BOMLineNode> lines = new ArrayList<BOMLineNode>();

        for (int x = 0; x < allNodes.length; ++x) {
            lines.add((BOMLineNode) allNodes[x]);
        }
        root.loadProperties(lines, true);
        BOMLineNode node;
        for (Iterator<BOMLineNode> iterator = lines.iterator(); iterator.hasNext(); ) {
            node = iterator.next();
            node.refreshIcon();
        }
    }

    /**
     * The no-argument form only sets the flag. Use the boolean form to clear it.
     */
    public void setRefreshingBOM() {
        m_refreshingBOM = true;
    }

    public void setRefreshingBOM(boolean flag) {
        m_refreshingBOM = flag;
    }

    public void setPasting(boolean flag) {
        m_pasting = flag;
    }

    public boolean isPasting() {
        return m_pasting;
    }

    public boolean getAllowNGCExpandFlag() {
        return m_allowNGCExpandFlag;
    }
}
