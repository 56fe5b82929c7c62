package com.teamcenter.rac.pse.common;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.findwithproperties.InterfaceFindWithProperties;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.InterfaceJtLineProcessor;
import com.teamcenter.rac.psebase.common.ProxyJTComponentNode;
import com.teamcenter.rac.psebase.common.ReferenceContainerNode;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.IBOMLineNode;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.WeakHashSet;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import org.apache.log4j.Logger;

public class BOMTreeTable extends AbstractViewableTreeTable implements TableColumnCustomizationListener,
        InterfaceFindWithProperties, TreeSelectionListener, InterfaceTCDnD, ExpansionCompleteListener,
        InterfaceAIFComponentEventListener, InterfaceSignalOnClose {

    private static final Logger logger = Logger.getLogger(com.teamcenter.rac.pse.common.BOMTreeTable.class);
    private ReferenceContainerNode referenceContainer;
    private AllHistoryContainerNode allHistoryContainer;
    /**
     * Shared by every table and iterator. Null or empty disables the auto-display suppression
     * checks.
     */
    private static volatile Set<String> specialViewTypes;
    private final Set<Viewable> toUnload = new HashSet<Viewable>();

    /**
     * Records a parent and its children. Children are kept unique and never null, and getChildren
     * returns the live list.
     */
    public class ParentChidInfo {

        private ArrayList<TCComponentBOMLine> childBOMlines = new ArrayList<TCComponentBOMLine>();
        private TCComponentBOMLine parentBOMline = null;

        public void setParent(TCComponentBOMLine parent) {
            parentBOMline = parent;
        }

        public void addChild(TCComponentBOMLine child) {
            if (child != null && !childBOMlines.contains(child))
                childBOMlines.add(child);
        }

        public TCComponentBOMLine getParent() {
            return this.parentBOMline;
        }

        public ArrayList<TCComponentBOMLine> getChildren() {
            return this.childBOMlines;
        }
    }

    /**
     * Applies one node state change to each JT line it visits. Solid breakdown lines and proxy
     * shape data get special handling.
     */
    protected class JTLineProcessor implements InterfaceJtLineProcessor {

        private NodeStateChange nodeStateChange;
        private List<TreeTableNode> rootNodes;
        private BOMLineNode lastCheckedNode = null;
        private boolean lastResult = false;

        protected JTLineProcessor(List<TreeTableNode> nodes, AbstractViewableTreeTable.NodeStateChange nsc, VisibleLineInfo vli) {
            this.rootNodes = nodes;
            nodeStateChange = nsc;
        }

        @Override
        public boolean processJtLine(TreeTableNode node, int column) {
            boolean flag = false;
            // Solid breakdown lines skip changeState. The flag is true only when the new state is
            // LOADED.
            if (node instanceof BOMLineNode && ((BOMLineNode) node).getSolidBreakDown()) {

                flag = nodeStateChange.getNewState() == AbstractViewableTreeTable.STATE.LOADED;
                breakdownNodeChangeState((BOMLineNode) node, true, flag);

            } else {

                nodeStateChange.changeState(node);
                if (getViewer() != null && getViewer() instanceof BOMLineViewer &&
                        ((BOMLineViewer) getViewer()).getJtViewer().viewerErrState) {
                    ((BOMLineViewer) getViewer()).getJtViewer().viewerErrState = false;
                    return false;
                }
            }

            if (node instanceof BOMLineNode && ((BOMLineNode) node).isValidProxyShapeData(((BOMLineNode) node).proxyShapeDataFlag)) {
                boolean skipUnloadPublishedPartAsm = false;
                TCPreferenceService tcPrefServ = getSession().getPreferenceService();
                Boolean unloadProxyChild = tcPrefServ.getLogicalValue("PSM_Skip_Unload_PublishedPartAssembly_OnViewer");
                skipUnloadPublishedPartAsm = ((unloadProxyChild == null) ? false : unloadProxyChild.booleanValue());
                // The preference only matters when hiding. When loading, proxy children are always
                // handled below.
                skipUnloadPublishedPartAsm = skipUnloadPublishedPartAsm && (nodeStateChange.getNewState() == AbstractViewableTreeTable.STATE.INVISIBLE);
                // The proxy nodes are hidden and unloaded, and the set is dropped, so a later
                // LOADED state rebuilds it through loadProxyJTComponents.
                if (((BOMLineNode) node).proxyJTNodeSet != null &&
                        (nodeStateChange.getNewState() == AbstractViewableTreeTable.STATE.INVISIBLE) && !skipUnloadPublishedPartAsm) {
                    Iterator iter = ((BOMLineNode) node).proxyJTNodeSet.iterator();

                    if (iter != null) {
                        while (iter.hasNext()) {
                            ProxyJTComponentNode proxyNode = (ProxyJTComponentNode) iter.next();
                            nodeStateChange.changeState(proxyNode);

                            if (getViewer() != null && getViewer() instanceof BOMLineViewer)
                                ((BOMLineViewer) getViewer()).unloadPart(proxyNode);
                        }
                    }
                    ((BOMLineViewer) getViewer()).unloadPartFromMapOnly((Viewable) node);
                    ((BOMLineNode) node).proxyJTNodeSet.clear();
                    ((BOMLineNode) node).proxyJTNodeSet = null;
                }
                if (nodeStateChange.getNewState() == AbstractViewableTreeTable.STATE.LOADED) {
                    Iterator iter = ((BOMLineNode) node).loadProxyJTComponents();

                    if (iter != null) {
                        // The proxy components replace the usual processing of this node's
                        // subtree, hence the early return.
                        while (iter.hasNext()) {
                            nodeStateChange.changeState((TreeTableNode) iter.next());
                        }
                        // no need to continue as sub-child nodes have been loaded for that proxy node.
                        return true;
                    }
                }
            }
            return true;
        }

        @Override
        public boolean processJTProperties(List<AbstractViewableNode> childrenNodes) {
            if (childrenNodes == null)
                return false;
            try {
                List<TCComponent> comps = new ArrayList<TCComponent>();

                for (AbstractViewableNode n : childrenNodes) {
                    TCComponent c = n.getLineComponent();
                    if (c != null)
                        comps.add(c);
                }

                // False when no child carries a line component, because there is nothing to cache.
                if (comps.size() == 0)
                    return false;

                // All line properties are fetched in one batch before the nodes read their JT
                // properties one by one.
                TCComponentBOMLine.batchCacheInternalCache(getSession(), comps);
                AbstractViewableNode.cachedInBOMLineJTProperties(childrenNodes, false);
            } catch (Exception e) {
                logger.error("Failed to process JT Properties", e);
                return false;
            }
            return true;
        }

        /**
         * True when a line being loaded sits under a parent whose view type is listed in
         * specialViewTypes and the line has no occurrence transform.
         */
        private boolean dontAutodisplay(BOMLineNode node) {
            if (nodeStateChange.getNewState() == AbstractViewableTreeTable.STATE.LOADED && specialViewTypes != null &&
                    specialViewTypes.size() != 0) {

                // One-entry memo: a repeated check of the same node returns the stored result
                // without asking the server again. Only the most recent node is remembered.
                if (lastCheckedNode == node) {
                    return lastResult;
                }

                boolean result = false;
                // A null root list means every node is checked. Otherwise only nodes in that list
                // can be suppressed.
                if (rootNodes == null || rootNodes.contains(node)) {
                    try {
                        TCComponentBOMLine line = node.getBOMLine();
                        TCComponentBOMLine parent = line.parent();
                        if (parent != null) {
                            String parentViewType = parent.getProperty("bl_view_type");

                            if (specialViewTypes.contains(parentViewType)) {
                                TCProperty occXformProp = null;
                                try {
                                    occXformProp = line.getTCProperty("bl_plmxml_occ_xform");
                                } catch (TCException e) {
                                    if (e.getErrorCode() == 43010) {
                                        // this error is not reported; the property is treated as unset
                                        occXformProp = null;
                                    } else {
                                        MessageBox.post(e);
                                    }
                                } finally {
                                    // This runs even after an error has been posted, so a missing
                                    // transform, an empty one or any failure to read it all
                                    // suppress auto-display of the line.
                                    if (occXformProp == null || occXformProp.getStringValue().length() == 0) {
                                        result = true;
                                    }

                                }
                            }
                        }
                    } catch (TCException e) {
                        MessageBox.post(e);
                    }
                }
                lastCheckedNode = node;
                lastResult = result;
                return result;
            }
            return false;
        }
    }

    /**
     * Like JTLineProcessor, but selection is limited to the given search result lines, and
     * children expand one level through the parent-child map.
     */
    class JTProcessorForSearchResults extends JTLineProcessor {

        private WeakHashMap<TCComponentBOMLine, ParentChidInfo> parentChildMap;
        private ArrayList<TCComponentBOMLine> resultBOMLines = new ArrayList<TCComponentBOMLine>();

        public JTProcessorForSearchResults(List<TreeTableNode> nodes, NodeStateChange nsc, VisibleLineInfo vli,
                WeakHashMap<TCComponentBOMLine, ParentChidInfo> parentchild, TCComponentBOMLine[] searchResultLines) {
            super(nodes, nsc, vli);

            this.parentChildMap = parentchild;
            if (searchResultLines != null && searchResultLines.length > 0) {
                Collections.addAll(resultBOMLines, searchResultLines);
            }
        }

        @Override
        public boolean loadChildren(List<TreeTableNode> childNodes) {
            if (childNodes != null && !childNodes.isEmpty()) {
                List<BOMLineNode> nodesToLoad = new ArrayList<BOMLineNode>(childNodes.size());

                for (TreeTableNode childNode : childNodes) {
                    if (childNode instanceof BOMLineNode)
                        nodesToLoad.add((BOMLineNode) childNode);
                }
                expandLoadOneLevel(nodesToLoad, this.parentChildMap);
                return true;
            } else
                return false;
        }

        @Override
        public boolean selectJtLine(TreeTableNode node) {
            BOMLineNode bomLineNode = (BOMLineNode) node;
            // A line is selected only if the base class accepts it and it is one of the search
            // results.
            if (super.selectJtLine(node)) {
                if (resultBOMLines.contains(bomLineNode.getAdapter(TCComponentBOMLine.class))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Walks the JT lines under root. While loading, it skips subtrees that must not be
     * auto-displayed.
     */
    protected static class JtLineIterator extends AbstractViewableTreeTable.JtLineIterator {

        private final TreeTableNode root;
        private TreeTableNode lastCheckedNode;
        private boolean lastResult;

        protected JtLineIterator(TreeTableNode root, boolean forLoad) {
            super(root, forLoad);
            this.root = root;
        }

        private boolean dontAutodisplay(BOMLineNode node) {

            if (!forLoad || specialViewTypes == null || specialViewTypes.size() == 0)
                return false;

            // One-entry memo: traverseChildren and returnThis often check the same node one after
            // the other, and the second check reuses the stored result.
            if (lastCheckedNode == node)
                return lastResult;
            boolean result = false;
            // The iterator root is never suppressed, only its descendants.
            if (!result && node != root) {
                try {
                    TCComponentBOMLine line = node.getBOMLine();
                    TCComponentBOMLine parent = line.parent();
                    if (parent != null) {
                        String parentViewType = parent.getProperty("bl_view_type");

                        if (specialViewTypes.contains(parentViewType)) {
                            TCProperty occXformProp = null;
                            try {
                                occXformProp = line.getTCProperty("bl_plmxml_occ_xform");
                            } catch (TCException e) {
                                if (e.getErrorCode() == 43010) {
                                    // this error is not reported; the property is treated as unset
                                    occXformProp = null;
                                } else {
                                    MessageBox.post(e);
                                }
                            } finally {
                                // This runs even after an error has been posted, so a missing
                                // transform, an empty one or any failure to read it all suppress
                                // auto-display of the line.
                                if (occXformProp == null || occXformProp.getStringValue().length() == 0) {
                                    result = true;
                                }
                            }
                        }
                    }
                } catch (TCException e) {
                    MessageBox.post(e);
                }
            }
            lastCheckedNode = node;
            lastResult = result;
            return result;

        }

        @Override
        protected boolean traverseChildren(TreeTableNode node) {
            if (node instanceof BOMLineNode) {
                BOMLineNode bomLineNode = (BOMLineNode) node;

                if (dontAutodisplay((BOMLineNode) node)) {
                    return false;
                }
                bomLineNode.loadChildren();
                // A line whose own JT dataset overrides its children is rendered alone, and its
                // subtree is not visited.
                if (bomLineNode.hasJTDataset() && bomLineNode.overrideChildren()) {
                    return false;
                }
                // Children's JT properties are prefetched in one batch before they are visited.
                if (AbstractViewableNode.enableBatchLoad && bomLineNode.hasChildren()) {
                    bomLineNode.cacheInChildrenJTProperties();
                }
                return true;
            }

            // Non-BOM nodes are traversed only if they are viewable.
            return node instanceof Viewable;
        }

        @Override
        protected boolean returnThis(TreeTableNode node) {
            if (node instanceof BOMLineNode) {
                if (((BOMLineNode) node).hasRendering() && !dontAutodisplay((BOMLineNode) node)) {
                    return true;
                } else {
                    return false;
                }
            }
            return node instanceof Viewable;
        }

        /**
         * Packed siblings of a non-root BOM line are visited as well. Null means there are no
         * extra siblings.
         */
        protected Iterator addExtraSiblings(TreeTableNode greatRoot) {
            if (greatRoot instanceof BOMLineNode && greatRoot != root) {
                return ((BOMLineNode) greatRoot).getPackedSiblings();
            }

            return null;
        }

    }

    /**
     * Drives loading of search result lines: it selects them, traverses the expanded path and
     * expands children one level at a time.
     */
    private class LineProcessor implements InterfaceJtLineProcessor {

        private Set<BOMLineNode> visibleBOMLineNodes = new WeakHashSet();
        private WeakHashMap<TCComponentBOMLine, ParentChidInfo> parentChildMap;
        ArrayList<TCComponentBOMLine> bomlinesToLoad = new ArrayList<TCComponentBOMLine>();

        public LineProcessor(TCComponentBOMLine[] searchResultLines, WeakHashMap<TCComponentBOMLine, ParentChidInfo> xpendedlines) {

            if (searchResultLines != null && searchResultLines.length > 0) {
                Collections.addAll(bomlinesToLoad, searchResultLines);
            }

            parentChildMap = xpendedlines;
        }

        @Override
        public boolean traverseJtLine(TreeTableNode paramTreeTableNode) {
            if (paramTreeTableNode instanceof BOMLineNode) {
                BOMLineNode localBOMLineNode = (BOMLineNode) paramTreeTableNode;
                // Only lines marked visible by selectJtLine are descended into, that is, lines
                // that are keys of the expanded-lines map.
                if (!visibleBOMLineNodes.contains(localBOMLineNode)) {
                    return false;
                }
                return true;
            }
            return paramTreeTableNode instanceof Viewable;
        }

        @Override
        public boolean selectJtLine(TreeTableNode paramTreeTableNode) {

            if (paramTreeTableNode instanceof BOMLineNode) {
                BOMLineNode bomLineNode = (BOMLineNode) paramTreeTableNode;

                if (parentChildMap.containsKey(bomLineNode.getBOMLine())) {
                    visibleBOMLineNodes.add(bomLineNode);
                }
                // Whether a line is on the expanded path and whether it is selected are decided
                // separately. Only search results are selected.
                return bomlinesToLoad.contains(bomLineNode.getAdapter(TCComponentBOMLine.class));

            }
            return false;
        }

        @Override
        public boolean loadChildren(List<TreeTableNode> childNodes) {
            if (childNodes != null && !childNodes.isEmpty()) {
                List<BOMLineNode> nodesToLoad = new ArrayList<BOMLineNode>(childNodes.size());

                List<TCComponentBOMLine> bomLineChildren = new ArrayList<TCComponentBOMLine>(childNodes.size());

                for (TreeTableNode childNode : childNodes) {
                    if (childNode instanceof BOMLineNode)
                        nodesToLoad.add((BOMLineNode) childNode);
                    IBOMLineNode childNodeBLN = (IBOMLineNode) childNode;
                    if (childNodeBLN.getBOMLine() != null) {
                        bomLineChildren.add(childNodeBLN.getBOMLine());
                    }

                }
                expandLoadOneLevel(nodesToLoad, this.parentChildMap);
                return true;
            } else
                return false;
        }

        @Override
        public boolean processJtLine(TreeTableNode node, int column) {
            // With no search results, no line is processed.
            if (bomlinesToLoad != null && bomlinesToLoad.size() > 0) {
                return bomlinesToLoad.contains(((BOMLineNode) node).getBOMLine());
            }
            return false;
        }

        @Override
        public boolean processJTProperties(List<AbstractViewableNode> childrenNodes) {
            // No JT property caching is done for this processor. It always reports success.
            return true;
        }
    }

    /**
     * Finds or expands the tree nodes for the given BOM lines, then highlights them or makes them
     * visible.
     */
    public class LoadBOMLineToTreeTableOperation extends AbstractAIFOperation {

        private TreeTableNode[] retNodes;
        private TCComponentBOMLine[] theLines;
        private boolean highlight = true;
        private boolean showException = true;

        public LoadBOMLineToTreeTableOperation(TCComponentBOMLine[] bl, boolean isHighlight, boolean showEx) {
            theLines = bl;
            highlight = isHighlight;
            // One slot per input line. A slot stays null when no node could be found for its line
            // or when loading stopped on an exception. bl must not be null.
            retNodes = new TreeTableNode[theLines.length];
            showException = showEx;
        }

        public TreeTableNode[] returnNodes() {
            return retNodes;
        }

        void loadBOMLineNodeToTreeTable() {
            try {

                List<TCComponent> comps = new ArrayList<TCComponent>();
                for (TCComponentBOMLine l : theLines) {
                    l.clearCache("bl_pack_master");
                    comps.add(l);
                    TCComponentBOMLine p = l.parent();

                    // The walk stops at the first ancestor already collected, so shared ancestors
                    // are gathered once. For example, two lines under parent P under root R give
                    // comps = [l1, P, R, l2].
                    while (p != null && !comps.contains(p)) {
                        p.clearCache("bl_pack_master");
                        comps.add(p);
                        p = p.parent();
                    }

                }
                // One batched fetch covers every selected line and all its ancestors, after their
                // cached pack master values were cleared above.
                TCComponentType.getTCPropertiesSet(comps, new String[] {
                        "bl_pack_master", "bl_quick_num_children" });

                for (int i = 0; i < theLines.length; i++) {
                    BOMLineNode theNode = null;
                    theNode = getNode(theLines[i]);

                    // Packed lines are also re-resolved through a partial expansion, so the node
                    // returned is the one currently shown in the tree.
                    if (theNode == null || theNode.isPackedSelectionEnabled()) {
                        theNode = ensureNodeExistsPartiallyExpanded(theLines[i], false);
                    }

                    if (theNode != null) {
                        // With highlight, packed nodes are made visible and every node is added to
                        // the viewer selection. Without highlight, nodes are only made visible.
                        if (highlight) {
                            if (theNode.isPackedSelectionEnabled()) {
                                retNodes[i] = ensureNodeIsVisible(theNode);
                            } else {
                                retNodes[i] = theNode;
                            }
                            getViewerSelectionModel().add(theNode);
                        } else {
                            retNodes[i] = ensureNodeIsVisible(theNode);
                        }
                    }
                }
                return;
            } catch (TCException e) {
                if (showException) {
                    MessageBox.post(e);
                }
            }
        }

        @Override
        public void executeOperation() {
            try {
                Utilities.invokeNow(new Runnable() {

                    @Override
                    public void run() {
                        loadBOMLineNodeToTreeTable();
                    }
                });
            } catch (Exception localException) {
                // Failures are logged and not rethrown, so callers see only null entries in
                // returnNodes().
                logger.error(localException.getLocalizedMessage(), localException);
            }

        }
    } // End of LoadBOMLineToTreeTableOperation inner class

    private class MultiLineTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        private JTextArea cellEditor;
        private JScrollPane scrollPane;
        private BOMTreeTable treeTable;

        public MultiLineTableCellEditor() {
            cellEditor = new JTextArea();
            cellEditor.setWrapStyleWord(true);
            cellEditor.setLineWrap(true);
            cellEditor.setOpaque(true);
            cellEditor.setRows(1);
            scrollPane = new JScrollPane(cellEditor);
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollPane.getVerticalScrollBar().setFocusable(false);
            scrollPane.getHorizontalScrollBar().setFocusable(false);
        }

        @Override
        public Component getTableCellEditorComponent(JTable jtable, Object obj, boolean flag, int row, int column) {

            treeTable = (BOMTreeTable) jtable;
            // The model index is used for the editability checks, while the width below uses the
            // view column.
            int column1 = treeTable.convertColumnIndexToModel(column);

            if (!treeTable.isTableCellEditable(row, column1) ||
                    !treeTable.isTableCellContextEditable(row, column1)) {
                // A null editor component means the cell cannot be edited here.
                return null;
            }

            // Values that are not strings start from empty text.
            String text = "";
            if (obj instanceof String) {
                text = (String) obj;
            }
            cellEditor.setText(text);
            // The height starts at 0. The text area wraps by word, and the scroll pane supplies a
            // vertical bar when needed.
            scrollPane.setBounds(0, 0, jtable.getColumnModel().getColumn(column).getWidth(), 0);
            return scrollPane;
        }

        @Override
        public Object getCellEditorValue() {
            return cellEditor.getText();
        }

    } // End of MultiLineTableCellEditor Table inner Class

    private class ModelHandler implements TreeModelListener, BOMTreeTableModel.Listener {

        @Override
        public void treeStructureChanged(TreeModelEvent treemodelevent) {
            // nothing to do here
        }

        @Override
        public void treeNodesInserted(TreeModelEvent treemodelevent) {
            // nothing to do here
        }

        @Override
        public void treeNodesRemoved(TreeModelEvent treemodelevent) {
            Object[] children;
            int length;
            int i;
            // Cached container references are dropped when their node leaves the tree, so they
            // never point at detached nodes.
            for (children = treemodelevent.getChildren(), length = children.length, i = 0; i < length; ++i) {
                Object obj = children[i];
                if (obj == allHistoryContainer) {
                    allHistoryContainer = null;
                }
                if (obj == referenceContainer)
                    referenceContainer = null;
            }

        }

        @Override
        public void treeNodesChanged(TreeModelEvent treemodelevent) {
            // nothing to do here
        }

        @Override
        public void nodeRemoved(TreeTableNode node) {
            if (node instanceof Viewable) {
                Viewable v = (Viewable) node;
                getViewerSelectionModel().remove(v);

                if (getLoadListener() != null) {
                    // Removed viewables are collected in toUnload instead of being unloaded
                    // immediately.
                    if (toUnload != null) {
                        toUnload.add(v);
                    } else {
                        getLoadListener().load(v, false, isSingleLineTree());
                    }
                }
            }
            if (node instanceof AbstractViewableNode) {
                TCComponentBOMLine bomLn = ((AbstractViewableNode) node).getBOMLine();
                // Packed siblings leave together with this line. The cached check avoids a server
                // fetch for lines whose packed list was never loaded.
                if (bomLn != null && bomLn.isPacked() && bomLn.hasTCPropertyCached("bl_packed_lines")) {
                    // packed siblings are removed together with this node
                    Iterator iter = ((AbstractViewableNode) node).getPackedSiblings();
                    if (iter != null) {
                        while (iter.hasNext()) {
                            Object obj = iter.next();
                            if (obj instanceof TreeTableNode) {
                                nodeRemoved((TreeTableNode) obj);
                            }
                        }
                    }
                }
            }
        }
    }

}
