/*
 * Keeps the set of Viewable objects selected in a viewer tied to a JTreeTable, and tells
 * registered ViewerSelectionListeners about each object that enters or leaves it. Tree selection
 * changes arrive through valueChanged or selectPathFromTree and pass through add and remove, each
 * of which fires a ViewSelectionEvent. startGroup and endGroup bracket batches, so listeners get
 * groupSelectionStart and groupSelectionEnd around them. The shared propagating flag makes tree
 * events be ignored and blocks nested notifications. Around a collapse, selected descendants are
 * parked in hold and put back afterwards; after an expansion the BOM row selection is rebuilt from
 * the set.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.common.tcviewer.ViewSelectionEvent;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.ViewerSelectionListener;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTableTreeSelectionModel;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.treetable.TreeTableTreeSelectionModel;
import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

public class ViewerSelectionModel implements TreeSelectionListener, TreeWillExpandListener, TreeExpansionListener, Iterable<Viewable>
{
    private static final Logger logger;
    protected final Set<Viewable> set;
    protected EventListenerList listenerList;
    protected boolean            propagating; //=true if we are currently propagating changes to the tree
    protected JTreeTable         treeTable;
    /**
     * Selected descendants taken out of set by treeWillCollapse and put back by treeCollapsed; it
     * is null between those two calls.
     */
    protected Set<Viewable>      hold;
    /**
     * Nesting depth of startGroup/endGroup calls; group notifications go out only when it moves
     * between 0 and 1.
     */
    protected int                groupLevel;
    /**
     * Set by add and cleared by the next remove of a selected item, so only that first remove
     * checks its relation to addInViewable.
     */
    private boolean justAdded;
    private Viewable addInViewable;
    
    static
    {
        logger = Logger.getLogger(ViewerSelectionModel.class);
    }
    
    public ViewerSelectionModel(final JTreeTable treeTableParam) {
        this.propagating = false;
        this.groupLevel = 0;
        this.justAdded = false;
        this.addInViewable = null;
        this.treeTable = treeTableParam;
        this.set = new HashSet<Viewable>();
        this.listenerList = new EventListenerList();
    }
    
    public void addViewerSelectionListener(final ViewerSelectionListener l) {
        this.listenerList.add(ViewerSelectionListener.class, l);
    }
    
    public void removeViewerSelectionListener(final ViewerSelectionListener l) {
        this.listenerList.remove(ViewerSelectionListener.class, l);
    }
    
    public int getSelectedObjectCount() {
        return this.set.size();
    }
    
    /**
     * Adding an object that is already selected does nothing and fires no event; otherwise the
     * object is remembered so the next remove can re-announce it.
     */
    public void add(final Viewable viewable) {
        if (!this.isSelected(viewable)) {
            this.set.add(viewable);
            this.fireEvent(viewable, true);
            this.justAdded = true;
            this.addInViewable = viewable;
        }
    }
    
    public boolean isSelected(final Viewable viewable) {
        return this.set.contains(viewable);
    }
    
    /**
     * If this is the first remove after an add and the removed item is an ancestor or descendant
     * of the added node, the added node's selection event fires again. For example, add child A
     * and then remove its parent P: listeners see A selected, P deselected, then A selected.
     */
    public void remove(final Viewable conveyableItem) {
        if (this.isSelected(conveyableItem)) {
            this.set.remove(conveyableItem);
            this.fireEvent(conveyableItem, false);
            if (this.justAdded) {
                if (this.isChildofAddNode(conveyableItem) || this.isParentofAddNode(conveyableItem)) {
                    this.fireEvent(this.addInViewable, true);
                }
                this.justAdded = false;
            }
        }
    }
    
    /**
     * True only when the added node is a strict ancestor of the item, found by walking parents
     * upward from the item's parent. Objects that are not AbstractViewableNode give false.
     */
    private boolean isChildofAddNode(final Viewable conveyableItem) {
        if (conveyableItem instanceof AbstractViewableNode && this.addInViewable instanceof AbstractViewableNode) {
            final AbstractViewableNode child = (AbstractViewableNode)conveyableItem;
            final AbstractViewableNode addNode = (AbstractViewableNode)this.addInViewable;
            final AbstractViewableNode parent = child.getNodeParent();
            AbstractViewableNode itr = parent;
            while (itr != null) {
                if (!addNode.equals(itr)) {
                    itr = itr.getNodeParent();
                }
                else {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    
    /**
     * Mirror of isChildofAddNode: walks upward from the added node's parent and is true only when
     * the item is a strict ancestor of the added node.
     */
    private boolean isParentofAddNode(final Viewable conveyableItem) {
        if (conveyableItem instanceof AbstractViewableNode && this.addInViewable instanceof AbstractViewableNode) {
            final AbstractViewableNode parent = (AbstractViewableNode)conveyableItem;
            final AbstractViewableNode addNode = (AbstractViewableNode)this.addInViewable;
            final AbstractViewableNode child = addNode.getNodeParent();
            AbstractViewableNode itr = child;
            while (itr != null) {
                if (!parent.equals(itr)) {
                    itr = itr.getNodeParent();
                }
                else {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    
    public boolean isSelectionEmpty() {
        return this.set.isEmpty();
    }
    
    /**
     * Elements are removed through the iterator so the set can change during the loop, and each
     * removal fires a deselect. The finally block keeps groupLevel balanced even if a listener
     * throws.
     */
    public void clearSelection() {
        final Iterator<Viewable> it = this.set.iterator();
        try {
            this.startGroup();
            while (it.hasNext()) {
                final Viewable conveyableItem = it.next();
                it.remove();
                this.fireEvent(conveyableItem, false);
            }
        }
        finally {
            this.endGroup();
        }
    }
    
    /**
     * Logs the whole selection at info level, one element per line, or the word empty.
     */
    protected void dump() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Selection set: ");
        if (!this.set.isEmpty()) {
            final Iterator<?> itr = this.set.iterator();
            while (itr.hasNext()) {
                sb.append(" ");
                sb.append(itr.next());
                sb.append("\n");
            }
        }
        else {
            sb.append("empty");
        }
        ViewerSelectionModel.logger.info(sb);
    }
    
    /**
     * Removing through this iterator also fires a deselect event for the element last returned by
     * next.
     */
    @Override
    public Iterator<Viewable> iterator() {
        final Iterator<Viewable> it = this.set.iterator();
        return new Iterator<Viewable>() {
            private Object last;
            
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }
            
            @Override
            public Viewable next() {
                this.last = it.next();
                return (Viewable)this.last;
            }
            
            @Override
            public void remove() {
                it.remove();
                ViewerSelectionModel.this.fireEvent((Viewable)this.last, false);
            }
        };
    }
    
    /**
     * HashSet.clone gives a shallow copy: later changes to the selection don't show in the
     * returned set, but the elements themselves are shared.
     */
    public Set<Viewable> getSelectedObjects() {
        return (Set<Viewable>)((HashSet)this.set).clone();
    }
    
    /**
     * Guards against re-entry: if a listener's reaction leads back here while propagating is true,
     * the call is logged with a stack trace and dropped. It synchronizes on this, the same monitor
     * used by startGroup, endGroup and treeWillCollapse.
     */
    private void fireEvent(final Viewable conveyableItem, final boolean isSelected) {
        if (this.propagating) {
            ViewerSelectionModel.logger.error("fireEvent with propagating - should not happen", new Throwable("Stack trace"));
            return;
        }
        synchronized (this) {
            try {
                this.propagating = true;
                final ViewSelectionEvent e = new ViewSelectionEvent(this, conveyableItem, isSelected);
                Object[] ls;
                // EventListenerList stores class and listener pairs, so stepping back by 2 from
                // length-2 visits listeners in reverse order of registration.
                for (int i = (ls = this.listenerList.getListenerList()).length - 2; i >= 0; i -= 2) {
                    if (ls[i] == ViewerSelectionListener.class) {
                        ((ViewerSelectionListener)ls[i + 1]).selectionChanged(e);
                    }
                }
            }
            finally {
                this.propagating = false;
            }
        }
    }
    
    /**
     * Chooses the notification from groupLevel alone: above 0 means a group has just opened, 0
     * means the outermost group has just closed.
     */
    private void fireGroupEvent() {
        Object[] ls;
        for (int i = (ls = this.listenerList.getListenerList()).length - 2; i >= 0; i -= 2) {
            if (ls[i] == ViewerSelectionListener.class) {
                final ViewerSelectionListener l = (ViewerSelectionListener)ls[i + 1];
                if (this.groupLevel > 0) {
                    l.groupSelectionStart();
                }
                else {
                    l.groupSelectionEnd();
                }
            }
        }
    }
    
    /**
     * Lets outside code mark that it is pushing selection into the tree, so tree events are
     * ignored. Setting true while already true is logged but still applied.
     */
    public void setPropagating(final boolean propagating) {
        if (propagating && this.propagating) {
            ViewerSelectionModel.logger.error("???", new Throwable("Stack trace"));
        }
        this.propagating = propagating;
    }
    
    public boolean isPropagating() {
        return this.propagating;
    }
    
    /**
     * Only the step from 0 to 1 notifies listeners; nested calls, such as going from 1 to 2, only
     * count. No notification is sent while propagating.
     */
    public synchronized void startGroup() {
        if (Debug.isOn("BOMLineViewer")) {
            Debug.println("ViewerSelectionModel.startGroup: " + (this.groupLevel + 1));
        }
        ++this.groupLevel;
        if (this.groupLevel == 1 && !this.propagating) {
            this.fireGroupEvent();
        }
    }
    
    /**
     * An endGroup without a matching startGroup throws, and only the step from 1 to 0 notifies
     * listeners.
     */
    public synchronized void endGroup() {
        if (Debug.isOn("BOMLineViewer")) {
            Debug.println("ViewerSelectionModel.endGroup: " + this.groupLevel);
        }
        if (this.groupLevel == 0) {
            throw new RuntimeException("End group when not in group");
        }
        --this.groupLevel;
        if (this.groupLevel == 0 && !this.propagating) {
            this.fireGroupEvent();
        }
    }
    
    /**
     * Deselects, as one group, each TreeTableNode for which the tree table returns no visible
     * node; selected objects that are not TreeTableNodes stay selected.
     */
    public void clearSelectionNotInTree() {
        final Iterator<Viewable> it = this.set.iterator();
        try {
            this.startGroup();
            while (it.hasNext()) {
                final Viewable conveyableItem = it.next();
                if (conveyableItem instanceof TreeTableNode) {
                    final TreeTableNode node = this.treeTable.getVisibleNode((TreeTableNode)conveyableItem);
                    if (node != null) {
                        continue;
                    }
                    it.remove();
                    this.fireEvent(conveyableItem, false);
                }
            }
        }
        finally {
            this.endGroup();
        }
    }
    
    /**
     * Acts only on the last component of the path, and does nothing while propagating so that
     * selection pushed into the tree is not echoed back.
     */
    public void selectPathFromTree(final TreePath path, final boolean selected) {
        if (!this.propagating) {
            this.selectNodeFromTree(path.getLastPathComponent(), selected);
        }
    }
    
    /**
     * Tree nodes that are not Viewable are ignored.
     */
    private void selectNodeFromTree(final Object node, final boolean selected) {
        if (!(node instanceof Viewable)) {
            return;
        }
        final Viewable remove = (Viewable)node;
        if (selected) {
            this.add(remove);
        }
        else {
            this.remove(remove);
        }
    }
    
    /**
     * Returns a copy of the selection extended with the packed appearances of every selected
     * BOMLineNode. Duplicates fold together because the result is a set.
     */
    public Set<Viewable> getSelectedObjectsWithPackLines() {
        final Set<Viewable> toReturn = (Set<Viewable>)((HashSet)this.set).clone();
        final ArrayList<Viewable> tempList = new ArrayList<Viewable>();
        // Appearances are first gathered into tempList because adding to toReturn while iterating
        // over it would throw ConcurrentModificationException.
        for (final Viewable cItm : toReturn) {
            if (cItm instanceof BOMLineNode) {
                final BOMLineNode thisLine = (BOMLineNode)cItm;
                final Iterator appearancesIter = thisLine.packedAppearances();
                while (appearancesIter.hasNext()) {
                    tempList.add((Viewable)appearancesIter.next());
                }
            }
        }
        if (tempList.size() > 0) {
            for (final Viewable cItm : tempList) {
                toReturn.add(cItm);
            }
        }
        return toReturn;
    }
    
    /**
     * The event lists both added and removed paths, so each path's state is read from the tree
     * table's current selection model rather than from the event.
     */
    @Override
    public void valueChanged(final TreeSelectionEvent e) {
        if (this.propagating) {
            return;
        }
        final TreePath[] paths = e.getPaths();
        final TreeSelectionModel model = this.treeTable.getTreeSelectionModel();
        for (int i = 0; i <= paths.length - 1; ++i) {
            final TreePath path = paths[i];
            final boolean isSelected = model.isPathSelected(path);
            this.selectNodeFromTree(path.getLastPathComponent(), isSelected);
        }
    }
    
    /**
     * Only runs with a BOMTreeTableTreeSelectionModel. It walks the whole expanded subtree,
     * including the expanded node, and resets row selection to the nodes already in set, so rows
     * that have become visible show their selection.
     */
    @Override
    public void treeExpanded(final TreeExpansionEvent e) {
        final TreeTableTreeSelectionModel model = this.treeTable.getTreeSelectionModel();
        if (model instanceof BOMTreeTableTreeSelectionModel) {
            final Iterator itr = ((TreeTableNode)e.getPath().getLastPathComponent()).depthFirstIterator();
            final HashSet selectRows = new HashSet();
            while (itr.hasNext()) {
                final Object node = itr.next();
                if (node instanceof Viewable) {
                    final Viewable conveyableItem = (Viewable)node;
                    if (!this.isSelected(conveyableItem)) {
                        continue;
                    }
                    selectRows.add(conveyableItem);
                }
            }
            ((BOMTreeTableTreeSelectionModel)model).resetRowSelection(selectRows);
        }
    }
    
    /**
     * Puts the parked descendants back without firing events, so listeners go on treating them as
     * selected while they are hidden.
     */
    @Override
    public void treeCollapsed(final TreeExpansionEvent e) {
        this.set.addAll(this.hold);
        this.hold = null;
    }
    
    @Override
    public void treeWillExpand(final TreeExpansionEvent event) throws ExpandVetoException {
    }
    
    /**
     * propagating is held true so that valueChanged ignores the tree events caused by
     * removeSelectionInterval. The collapsing node itself is skipped, and the collapse is never
     * vetoed.
     */
    @Override
    public synchronized void treeWillCollapse(final TreeExpansionEvent event) throws ExpandVetoException {
        try {
            this.propagating = true;
            final DefaultMutableTreeNode expandNode = (DefaultMutableTreeNode)event.getPath().getLastPathComponent();
            final Enumeration itr = expandNode.depthFirstEnumeration();
            this.hold = new HashSet<Viewable>();
            while (itr.hasMoreElements()) {
                final Object conveyableItem = itr.nextElement();
                if (conveyableItem instanceof Viewable && conveyableItem != expandNode) {
                    final Viewable item = (Viewable)conveyableItem;
                    if (!this.isSelected(item)) {
                        continue;
                    }
                    this.set.remove(item);
                    this.hold.add(item);
                    // Each selected descendant is taken out of set, parked in hold, and its row
                    // deselected in the table's list selection model.
                    final int index = this.treeTable.getRowForNode((TreeTableNode)item);
                    final ListSelectionModel selectionModel = this.treeTable.getSelectionModel();
                    selectionModel.removeSelectionInterval(index, index);
                }
            }
        }
        finally {
            this.propagating = false;
        }
    }
}
