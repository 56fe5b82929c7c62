/*
 * Keeps a tree table's Swing selection and a viewer selection model in step, and follows selection
 * from other workbench parts. Selection changes that start in the tree are wrapped in
 * startGroup/endGroup on the viewer model, so they are reported as one change. Viewer events
 * arrive through selectionChanged(ViewSelectionEvent) and are mapped to a visible row. They are
 * applied at once, or, between groupSelectionStart and groupSelectionEnd, collected in two path
 * sets and applied together. Workbench selections from parts that are not AbstractRACView are
 * adapted to BOM lines and selected later on the Swing event thread.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.common.tcviewer.ViewSelectionEvent;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.ViewerSelectionListener;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.treetable.TreeTableTreeSelectionModel;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.views.AbstractRACView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;

public class BOMTreeTableTreeSelectionModel extends TreeTableTreeSelectionModel implements ViewerSelectionListener,
        ISelectionListener {

    /**
     * Viewer-side model; each tree-driven change in this class opens and closes a group on it.
     */
    private ViewerSelectionModel viewerSelectionModel;
    protected JTreeTable treeTable;
    /**
     * True only between groupSelectionStart and groupSelectionEnd; while true, viewer events and
     * resetRowSelection record paths in the two sets instead of changing the tree selection.
     */
    private boolean inGroupSelect = false;
    /**
     * Null outside a group; groupSelectionStart creates both sets and groupSelectionEnd drops
     * them, so they are read only while inGroupSelect is true.
     */
    private HashSet selectionsAdded;
    private HashSet selectionsRemoved;

    public BOMTreeTableTreeSelectionModel(JTreeTable treeTable, ViewerSelectionModel vsm) {
        this.viewerSelectionModel = vsm;
        this.treeTable = treeTable;
    }

    /**
     * Sets the selection to path, keeping the viewer selection model in step.
     * 
     * @param path
     *            the new path to select
     */
    @Override
    public void setSelectionPath(TreePath path) {
        if (Debug.isOn("pse")) {
            Debug.println("BOMTreeTableTreeSelectionModel set path: "
                    + (path == null ? "null" : path.getLastPathComponent()));
        }
        try {
            // startGroup comes before the clear, so the clear and the new selection form one
            // group; the finally block closes the group even if the superclass call throws.
            viewerSelectionModel.startGroup();
            viewerSelectionModel.clearSelectionNotInTree();
            // The viewer model is told directly only when the path is already selected before the
            // superclass call.
            if (isPathSelected(path)) {
                viewerSelectionModel.selectPathFromTree(path, true);
            }
            super.setSelectionPath(path);
        }
        finally {
            viewerSelectionModel.endGroup();
        }
    }

    /**
     * Sets the selection to paths, keeping the viewer selection model in step.
     * 
     * @param paths
     *            the new selected paths
     */
    @Override
    public void setSelectionPaths(TreePath[] paths) {
        if (Debug.isOn("pse")) {
            Debug.println("BOMTreeTableTreeSelectionModel set paths: " + (paths == null ? "null" : paths.length));
        }
        try {
            viewerSelectionModel.startGroup();
            viewerSelectionModel.clearSelectionNotInTree();
            super.setSelectionPaths(paths);
        }
        finally {
            viewerSelectionModel.endGroup();
        }
    }

    /**
     * Adds path to the current selection, keeping the viewer selection model
     * in step.
     * 
     * @param path
     *            the new path to add to the current selection
     */
    @Override
    public void addSelectionPath(TreePath path) {
        if (Debug.isOn("pse")) {
            Debug.println("BOMTreeTableTreeSelectionModel add path: "
                    + (path == null ? "null" : path.getLastPathComponent()));
        }
        // b is true only when no group selection is running, so startGroup and endGroup are called
        // by the same invocation.
        boolean b = !inGroupSelect;
        try {
            if (b) {
                viewerSelectionModel.startGroup();
            }
            if (isPathSelected(path)) {
                viewerSelectionModel.selectPathFromTree(path, true);
            }
            super.addSelectionPath(path);
        }
        finally {
            if (b) {
                viewerSelectionModel.endGroup();
            }
        }
    }

    /**
     * Adds each node's path and then lets the superclass reset its rows; a null set returns before
     * that reset. Outside a group the path goes to the superclass directly, skipping this class's
     * viewer bracketing.
     */
    public void resetRowSelection(HashSet nodes) {

        if (nodes == null) {
            return;
        }
        // Unchecked cast: an element that is not a TreeTableNode throws ClassCastException here.
        for (TreeTableNode node : (HashSet<TreeTableNode>) nodes) {
            TreePath path = node.getTreePath();
            if (inGroupSelect) {
                // Taking the path out of the removed set first means the latest request wins if
                // the path was queued for removal.
                selectionsRemoved.remove(path);
                selectionsAdded.add(path);
            } else {
                super.addSelectionPath(path);
            }
        }
        super.resetRowSelection();
    }
    
    @Override
    public void groupSelectionStart() {
        inGroupSelect = true;
        // Fresh sets on every start, so calling start twice discards paths buffered by the first
        // call.
        selectionsAdded = new HashSet();
        selectionsRemoved = new HashSet();
    }
    
    @Override
    public void groupSelectionEnd() {
        // Locks the viewer model and turns propagation on while the batch is applied; the finally
        // block turns it off even if applying fails.
        synchronized(viewerSelectionModel) {
            try {
                viewerSelectionModel.setPropagating(true);
                // Adds are applied before removes. A path sits in at most one set, so order does
                // not conflict: add P then remove P leaves added={} and removed={P}, and P ends
                // deselected.
                addSelectionPaths((TreePath[])selectionsAdded.toArray(new TreePath[selectionsAdded.size()]));
                removeSelectionPaths((TreePath[])selectionsRemoved.toArray(new TreePath[selectionsRemoved.size()]));
            } finally {
                viewerSelectionModel.setPropagating(false);
            }
        }
        inGroupSelect = false;
        selectionsAdded = null;
        selectionsRemoved = null;
    }
    
    @Override
    public void selectionChanged(ViewSelectionEvent vse) {
        Viewable v = vse.getViewable();
        if (v instanceof TreeTableNode) {
            TreeTableNode node = (TreeTableNode) v;
            // A negative row counts as not shown; such an event is dropped at the row check below
            // unless a substitute node is found.
            int row = treeTable.getRowForNode(node);
            boolean selected = vse.isAdded();
            if (node instanceof BOMLineNode) {
                BOMLineNode bln = (BOMLineNode) node;
                // For packed lines the visible appearance stands in for the line; if that
                // appearance has no row and the table asks for it, the appearance of a packed
                // ancestor is tried instead.
                if (bln.isPackedSelectionEnabled()) {
                    TreeTableNode appearance = getBOMTreeTable().getVisibleAppearance(bln, selected);
                    if (appearance != null) {
                        node = appearance;
                        row = treeTable.getRowForNode(appearance);
                        if (row < 0 && getBOMTreeTable().checkForSelectionFromViewer()) {
                            TreeTableNode tempnode = getBOMTreeTable().getVisibleAppearanceForPackedAncestor(bln,
                                    selected);
                            if (tempnode != null) {
                                row = treeTable.getRowForNode(tempnode);
                                node = tempnode;
                            }
                        }
                    }
                }
            } else if (node instanceof AbstractViewableNode) {
                // Only selection expands the parent so the node gets a row; a deselect of a hidden
                // node keeps a negative row and is ignored.
                if (selected) {
                    TreeTableNode parent = (TreeTableNode) node.getParent();
                    if (parent != null) {
                        treeTable.expandNode(parent);
                        row = treeTable.getRowForNode(node);
                    }
                }
            }
            if (row >= 0) {
                TreePath treePath = node.getTreePath();
                // In a group the path moves between the two sets, so the last event for a path
                // decides its final state.
                if (inGroupSelect) {
                    if (selected) {
                        selectionsRemoved.remove(treePath);
                        selectionsAdded.add(treePath);
                    } else {
                        selectionsAdded.remove(treePath);
                        selectionsRemoved.add(treePath);
                    }
                } else {
                    if (selected) {
                        // Goes through this class's addSelectionPath, which opens its own viewer
                        // group.
                        addSelectionPath(treePath);
                    } else {
                        removeSelectionPath(treePath);
                    }
                }
            }
        }
    }
    
    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        // ignore selection change from another or this view
        if (part instanceof AbstractRACView) {
            return;
        } 
        // Selections from any part that is not an AbstractRACView reach the tree here.
        setSelection(selection);
    }

    protected void setSelection(ISelection selection) {
        // Only a non-empty structured selection on a BOMTreeTable is handled; anything else leaves
        // the tree selection unchanged.
        if (selection instanceof IStructuredSelection && !selection.isEmpty() && treeTable instanceof BOMTreeTable) {
            final List bomlines = getBOMLinesFromSelection(selection);
            if (bomlines != null && !bomlines.isEmpty()) {
                final TCComponentBOMLine[] linesArray = (TCComponentBOMLine[]) bomlines
                        .toArray(new TCComponentBOMLine[bomlines.size()]);
                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        
                        // Nodes are looked up when the runnable runs, not when the selection
                        // arrives; an empty or null result leaves the selection as it was.
                        List nodes = getNodesToSelectOnSelectionChange(linesArray);
                        if (nodes != null && !nodes.isEmpty()) {
                            TreePath paths[] = new TreePath[nodes.size()];
                            int i = 0;
                            for (TreeTableNode node : (List<TreeTableNode>) nodes) {
                                paths[i++] = node.getTreePath();
                            }
                            setSelectionPaths(paths);
                        }
                    }
                };
                // Defers the lookup and selection to the Swing event thread, after this method has
                // returned.
                SwingUtilities.invokeLater(r);
            }
        }
    }

    /**
     * Returns null, not an empty list, when no element yields a BOM line. Each element is tried as
     * a BOMLine, then via the adapter manager, then via IAdaptable; elements that yield none are
     * skipped, so [lineA, "x"] gives [lineA].
     */
    protected List<TCComponentBOMLine> getBOMLinesFromSelection(ISelection selection) {
        List list = null;
        for (Object object : ((IStructuredSelection) selection).toArray()) {
            TCComponentBOMLine bomLine = null;
            Object adapter = null;
            if (object instanceof TCComponentBOMLine) {
                bomLine = (TCComponentBOMLine) object;
            } else {
                bomLine = Platform.getAdapterManager().getAdapter(object,
                        TCComponentBOMLine.class);
                if (bomLine == null) {
                    if (object instanceof IAdaptable) {
                        bomLine = ((IAdaptable) object).getAdapter(TCComponentBOMLine.class);
                    }
                }
            }
            if (bomLine != null) {
                if (list == null) {
                    list = new ArrayList();
                }
                list.add(bomLine);
            }
        }
        return list;
    }

    protected List<TreeTableNode> getNodesToSelectOnSelectionChange(TCComponentBOMLine[] linesArray) {
        // Passes a new empty list to showNodesForLines and returns its result as the nodes to
        // select.
        return getBOMTreeTable().showNodesForLines(linesArray, new ArrayList(), false, false);
    }

    protected BOMTreeTable getBOMTreeTable() {
        // Throws ClassCastException if the table is not a BOMTreeTable; setSelection checks this
        // before its call.
        return (BOMTreeTable) treeTable;
    }
}
