/*
 * Presents a tree of TreeTableNodes both as a Swing TreeModel for a JTree and as a table model.
 * The table's rows are the JTree's visible rows, and its columns map to node property names
 * through modelIndexToProperty. When a sort column or comparator arrives through sortOrderChanged,
 * lazily built SortedNode shadows translate between model child indices and sorted positions for
 * getChild and getIndexOfChild. The fire methods rebuild or prune these shadows and remap event
 * indices before listeners see them. setTreeData must run first, because nodeForRow and the
 * expansion helpers use the JTree it stores; the fire methods log an error off the event dispatch
 * thread but still proceed.
 */
package com.teamcenter.rac.treetable;

import com.teamcenter.rac.util.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 *<p>
 *
 * The TreeTableModel class provides the model for use in a TreeTable. It
 * encapsulates a hierarchical tree model and inherits from
 * javax.swing.table.AbstractTableModel. If a TreeTableModel
 * instance is set as the data model of a table, the data will
 * be displayed hierarchically in a tree viewer in one of the columns.
 * <p/>
 * A TreeTableModel can contain TreeTableNodes. It updates these nodes as it
 * sorts them and it has methods for expanding and collapsing rows, among other
 * things. The public interface is the same as javax.swing.table.TableModel or
 * javax.swing.tree.TreeModel.
 */
public abstract class TreeTableModel extends AbstractTableModel implements TreeModel, SortOrderListener
{
    /**
     * Shared by the model and its SortedNode shadows; the per-child debug text is only assembled
     * when debug logging is enabled.
     */
    private static final Logger logger = Logger.getLogger(TreeTableModel.class);
    /**
     * Shadow of one model node whose children are the shadows of the model children, kept in
     * sorted order. modelIndices maps sorted position to model index and sortedIndices maps model
     * index back to sorted position; both are filled lazily on first access.
     */
    private final class SortedNode extends TreeTableNode
    {
        private SortedNode(TreeTableNode modelNode)
        {
            this.modelNode = modelNode;
        }

        /**
         * Loads the children first if needed. For example, modelIndices {2,0,1} yields
         * sortedIndices {1,2,0}, so model child 0 sits at sorted position 1.
         */
        private int getSortedIndex(int modelIndex)
        {
            if (!areChildrenLoaded())
            {
                loadChildren();
            }
            return sortedIndices[modelIndex];
        }

        /**
         * Loaded means a non-empty sortedIndices, so a model node with no children never counts as
         * loaded, and each access runs loadChildren again.
         */
        public boolean areChildrenLoaded()
        {
            boolean loaded = false;
            if (sortedIndices != null && sortedIndices.length > 0)
            {
                loaded = true;
            }
            return loaded;
        }

        /**
         * The children were appended in sorted order, so the superclass position is the sorted
         * position.
         */
        public TreeNode getChildAt(int sortedIndex)
        {
            if (!areChildrenLoaded())
            {
                loadChildren();
            }
            return super.getChildAt(sortedIndex);
        }

        /**
         * Asks the model node for its order, with the comparator taking precedence over sortColumn
         * and ascending. It then appends each child's shadow in that order and fills the inverse
         * array, so the child list and both arrays agree.
         */
        private void loadChildren()
        {
            if (areChildrenLoaded())
            {
                return;
            }

            if (sortComparator != null)
            {
                modelIndices = modelNode.getSortOrder(sortComparator);
            }
            else
            {
                // Reached only while sortedNodes exists, which sortOrderChanged creates only when
                // sortColumn is not -1 or a comparator is set; with no comparator, sortColumn is
                // therefore a real column here.
                modelIndices = modelNode.getSortOrder(getPropertyForIndex(sortColumn), ascending);
            }
            int childCount = modelNode.getChildCount();
            if (childCount > 0)
            {
                // With zero children sortedIndices stays null, which keeps areChildrenLoaded
                // false.
                sortedIndices = new int[childCount];
            }
            StringBuilder checkBuf = logger.isDebugEnabled() ? new StringBuilder() : null;
            for (int sortedIndex = 0; sortedIndex < childCount; sortedIndex++)
            {
                int modelIndex = modelIndices[sortedIndex];
                sortedIndices[modelIndex] = sortedIndex;
                TreeTableNode modelChild = (TreeTableNode)modelNode.getChildAt(modelIndex);
                // getSortedNode reuses a shadow already registered for this model child, so that
                // child's own loaded subtree carries over into the new order.
                add(getSortedNode(modelChild, true));
                if (checkBuf != null)
                {
                    checkBuf.append("++> adding child to sortedNode=").append(this).append(", child=").append(modelChild)
                            .append("\n");
                }
            }
            if (checkBuf != null && checkBuf.length() > 0)
            {
                logger.debug(checkBuf);
            }
        }

        /**
         * Clears the child links and both index arrays so the next access re-sorts. The children's
         * entries in sortedNodes are left in place; removeChildren clears them first through
         * removeNode.
         */
        private void unloadChildren()
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("++> unloading all children from sortedNode=" + this);
            }
            removeAllChildren();
            sortedIndices = null;
            modelIndices = null;
        }

        /**
         * Used after an insertion so the new children receive sorted positions, while the existing
         * child shadows are taken back from the map.
         */
        private void reloadChildren()
        {
            unloadChildren();
            loadChildren();
        }

        /**
         * Walks from the last child down, dropping each child's shadow subtree from sortedNodes
         * before unloading, so the whole subtree is rebuilt from the model on next access.
         */
        private void removeChildren()
        {
            StringBuilder checkBuf = logger.isDebugEnabled() ? new StringBuilder() : null;
            for (int ii = getChildCount() - 1; ii >= 0; ii--)
            {
                SortedNode child = (SortedNode)getChildAt(ii);
                removeNode(child);
                if (checkBuf != null)
                {
                    checkBuf.append("++> remove child from sortedNode=").append(this).append(", child=").append(child)
                            .append("\n");
                }
            }
            if (checkBuf != null && checkBuf.length() > 0)
            {
                logger.debug(checkBuf);
            }
            unloadChildren();
        }

        /**
         * Precondition: removedModelIndices is ascending, has no duplicates, and lies within the
         * old child count. indexMap sends each old model index to its new one, or to -1 if
         * removed. Example: with 4 children, removing {1,3} gives indexMap {0,-1,1,-1}; old
         * modelIndices {3,0,2,1} become {0,1}, and sortedIndices becomes {0,1}.
         */
        private void remove(int[] removedModelIndices, SortedNode[] sortedNodes)
        {
            int[] indexMap = new int[modelIndices.length];
            int di = 0;
            for (int ii = 0; ii < indexMap.length; ii++)
            {
                if (di < removedModelIndices.length && removedModelIndices[di] == ii)
                {
                    indexMap[ii] = -1;
                    di++;
                }
                else
                {
                    indexMap[ii] = ii - di;
                }
            }
            // An unsorted, duplicate or out-of-range index leaves di short of the length. For
            // example, {2,1} matches only index 2, so di ends at 1. This check runs before any
            // field changes, so the node is left untouched.
            if (di != removedModelIndices.length)
            {
                throw new IllegalArgumentException("removedModelIndices contained invalid indices");
            }
            int[] newModelIndices = new int[modelIndices.length - removedModelIndices.length];
            int ni = 0;
            for (int i : modelIndices)
            {
                int newIndex = indexMap[i];
                if (newIndex >= 0)
                {
                    newModelIndices[ni++] = newIndex;
                }
            }
            // Survivors keep their relative sorted order, so position ii in the remaining child
            // list still matches newModelIndices[ii].
            modelIndices = newModelIndices;
            sortedIndices = new int[modelIndices.length];
            for (int ii = 0; ii < modelIndices.length; ii++)
            {
                sortedIndices[modelIndices[ii]] = ii;
            }
            StringBuilder checkBuf = logger.isDebugEnabled() ? new StringBuilder() : null;
            for (SortedNode removed : sortedNodes)
            {
                // Detaches each removed shadow from this node's child list; removing items
                // preserves the order of the rest.
                remove(removed);
                if (checkBuf != null)
                {
                    checkBuf.append("++> remove child from sortedNode=").append(this).append(", child=").append(removed)
                            .append("\n");
                }
            }
            if (checkBuf != null && checkBuf.length() > 0)
            {
                logger.debug(checkBuf);
            }
        }

        /**
         * Lets the debug messages show the wrapped model node.
         */
        @Override
        public String toString()
        {
            return modelNode.toString();
        }

        /**
         * The wrapped model node that getChild hands back to the JTree.
         */
        private final TreeTableNode modelNode;
        /**
         * Maps model index to sorted position; null until loaded.
         */
        private int[] sortedIndices;
        /**
         * Maps sorted position to model index, as returned by the model node's getSortOrder.
         */
        private int[] modelIndices;
    }

    /**
     * Registers this model with the new root; no tree or table event is fired here.
     */
    public void setRoot(TreeTableNode root)
    {
        this.root = root;
        root.setModel(this);
    }

    public boolean getShowsStateIcons()
    {
        return showsStateIcons;
    }

    /**
     * Acts only on an actual change. fireChange false skips the table refresh, but the viewer
     * visibility listeners are still told.
     */
    public void setShowsStateIcons(boolean showsStateIcons, boolean fireChange)
    {
        if (showsStateIcons != this.showsStateIcons)
        {
            this.showsStateIcons = showsStateIcons;
            if (fireChange)
            {
                fireTableDataChanged();
            }
            viewerStateChanged(showsStateIcons);
        }
    }

    public void setShowsStateIcons(boolean showsStateIcons)
    {
        setShowsStateIcons(showsStateIcons, true);
    }

    /**
     * Every row may have changed, so the cached node for lastRow must not be reused by getValueAt.
     */
    @Override
    public void fireTableDataChanged()
    {
        lastRow = -1;
        super.fireTableDataChanged();
    }

    /**
     * Maps the node to its current visible row. A node hidden under a collapsed ancestor has row
     * -1, and then nothing fires.
     */
    public void fireNodeUpdated(TreeTableNode node)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            logger.error("Wrong Thread", new Throwable("Stack trace"));
        }
        TreePath path = node.getTreePath();
        int row = tree.getRowForPath(path);
        if (row >= 0)
        {
            fireTableRowsUpdated(row, row);
        }
    }

    /**
     * Wires the JTree, a tree expansion listener, a tree model listener and the sort listener;
     * call it before any row-based method.
     */
    public void setTreeData(final JTree treeIn, final SortingTableColumnModel columnModel)
    {
        tree = treeIn;
        tree.addTreeExpansionListener(new TreeExpansionListener()
        {
            public void treeExpanded(final TreeExpansionEvent event)
            {
                // Deferred to a later event-dispatch turn, so the row lookup sees the tree after
                // all expansion listeners have run.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        TreePath path = event.getPath();
                        int row = tree.getRowForPath(path);
                        // Rows below the expanded node have shifted, so the getValueAt cache is
                        // stale.
                        lastRow = -1;
                        if (row >= 0)
                        {
                            fireTableRowsUpdated(row, row);
                            // Example: expanding the node at row 4 with 3 children reports rows 5
                            // to 7 as inserted, counting only the direct children.
                            fireTableRowsInserted(row + 1, row
                                    + ((TreeTableNode)path.getLastPathComponent()).getChildCount());
                        }
                    }
                });
            }

            public void treeCollapsed(TreeExpansionEvent event)
            {
                // The number of rows that vanish, expanded descendants included, isn't counted
                // here, so the whole table is refreshed.
                fireTableDataChanged();
            }
        });
        // Each tree model event this model fires becomes a deferred full table refresh, which runs
        // after the JTree has processed the same event.
        addTreeModelListener(new TreeModelListener()
        {
            public void treeNodesChanged(TreeModelEvent e)
            {
                delayedFireTableDataChanged();
            }

            public void treeNodesInserted(TreeModelEvent e)
            {
                delayedFireTableDataChanged();
            }

            public void treeNodesRemoved(TreeModelEvent e)
            {
                delayedFireTableDataChanged();
            }

            public void treeStructureChanged(TreeModelEvent e)
            {
                delayedFireTableDataChanged();
            }
        });
        // Makes sortOrderChanged run whenever the column model's sort changes.
        columnModel.addSortOrderListener(this);
    }

    protected void delayedFireTableDataChanged()
    {
        // Queued rather than fired at once, so listeners already notified of a tree change finish
        // before the table asks for rows.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                lastRow = -1;
                fireTableDataChanged();
            }
        });
    }

    // TreeModel
    public Object getRoot()
    {
        return root;
    }

    public void addTreeModelListener(TreeModelListener l)
    {
        // Shares AbstractTableModel's listenerList with the table listeners; the entries are keyed
        // by class, so each fire loop filters on the class.
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l)
    {
        listenerList.remove(TreeModelListener.class, l);
    }

    public void addStateChangeListener(StateChangeListener l)
    {
        listenerList.add(StateChangeListener.class, l);
    }

    public void removeStateChangeListener(StateChangeListener l)
    {
        listenerList.remove(StateChangeListener.class, l);
    }

    public void fireStateChange(TreeTableNode node, boolean state)
    {
        Object[] listeners = listenerList.getListenerList();
        // The list holds (class, listener) pairs, so the listener sits at i + 1; walking from the
        // end notifies the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == StateChangeListener.class)
            {
                ((StateChangeListener)listeners[i + 1]).stateChanged(node, state);
            }
        }
    }

    public void fireUnloadThisNode(TreeTableNode node)
    {
        // Same pair walk as fireStateChange, but asks the StateChangeListeners to unload the node.
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == StateChangeListener.class)
            {
                ((StateChangeListener)listeners[i + 1]).unloadThisNode(node);
            }
        }
    }

    public void addExpansionCompleteListener(ExpansionCompleteListener l)
    {
        listenerList.add(ExpansionCompleteListener.class, l);
    }

    public void removeExpansionCompleteListener(ExpansionCompleteListener l)
    {
        listenerList.remove(ExpansionCompleteListener.class, l);
    }

    public void fireExpansionComplete(TreeTableNode node)
    {
        Object[] listeners = listenerList.getListenerList();
        // Only ExpansionCompleteListener entries are called; other listener kinds in the shared
        // list are skipped.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == ExpansionCompleteListener.class)
            {
                ((ExpansionCompleteListener)listeners[i + 1]).expansionComplete(node);
            }
        }
    }

    public void addNodePropertyChangeListener(NodePropertyChangeListener l)
    {
        listenerList.add(NodePropertyChangeListener.class, l);
    }

    public void removeNodePropertyChangeListener(NodePropertyChangeListener l)
    {
        listenerList.remove(NodePropertyChangeListener.class, l);
    }

    public void fireNodePropertyChange(TreeTableNode node, String propertyName)
    {
        Object[] listeners = listenerList.getListenerList();
        // Created only when at least one listener exists, and then shared by all of them.
        NodePropertyChangeEvent event = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == NodePropertyChangeListener.class)
            {
                if (event == null)
                {
                    event = new NodePropertyChangeEvent(this, node, propertyName);
                }
                ((NodePropertyChangeListener)listeners[i + 1]).propertyChanged(event);
            }
        }
    }

    public void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            logger.error("Wrong Thread", new Throwable("Stack trace"));
        }
        // map is false here. While sorting is active and the parent's shadow is loaded, non-null
        // childIndices make createEvent throw, so such calls pass null indices.
        Object[] listeners = listenerList.getListenerList();
        TreeModelEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TreeModelListener.class)
            {
                if (e == null)
                {
                    e = createEvent(false, source, path, childIndices, children);
                }
                ((TreeModelListener)listeners[i + 1]).treeNodesChanged(e);
            }
        }
    }

    public void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children,
            boolean resetSeqnoFlag)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            logger.error("Wrong Thread", new Throwable("Stack trace"));
        }

        // Reloads the parent's shadow before building the event, so createEvent can map the new
        // model indices to sorted positions. This runs even when the flag below suppresses the
        // event.
        SortedNode snode = getSortedNode((TreeTableNode)path[path.length - 1], true);
        if (snode != null)
        {
            snode.reloadChildren();
        }

        // While the seqno flag is set, the insertion is not passed on to the listeners
        if (getSeqnoChangeEventFlag())
        {
            // With resetSeqnoFlag true, exactly one insertion is swallowed; with false, the flag
            // stays set and later insertions are swallowed too.
            if (resetSeqnoFlag)
            {
                seqnoChangeEventFlag = false;
            }
            return;
        }

        Object[] listeners = listenerList.getListenerList();
        TreeModelEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TreeModelListener.class)
            {
                if (e == null)
                {
                    e = createEvent(true, source, path, childIndices, children);
                }
                ((TreeModelListener)listeners[i + 1]).treeNodesInserted(e);
            }
        }
    }

    public void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children)
    {
        // Clears the sequence-number flag after one suppressed insertion.
        fireTreeNodesInserted(source, path, childIndices, children, true);
    }

    public void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            logger.error("Not in UI thread!", new Throwable("Stack trace"));
        }
        // The event is built before the shadows are pruned, so removed model indices map to the
        // sorted positions they held before removal.
        Object[] listeners = listenerList.getListenerList();
        TreeModelEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TreeModelListener.class)
            {
                if (e == null)
                {
                    e = createEvent(true, source, path, childIndices, children);
                }
                ((TreeModelListener)listeners[i + 1]).treeNodesRemoved(e);
            }
        }
        // Runs after the listeners are notified. The removed model indices must be ascending, as
        // SortedNode.remove requires.
        removeSortedNodes(path[path.length - 1], childIndices, children);
    }

    public void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            logger.error("Wrong Thread", new Throwable("Stack trace"));
        }

        // Drops the shadow subtree before notifying, so listeners that re-query children get a
        // freshly sorted order. Because the parent shadow is now unloaded, createEvent passes the
        // indices through instead of throwing.
        SortedNode snode = getSortedNode((TreeTableNode)path[path.length - 1], true);
        if (snode != null)
        {
            snode.removeChildren();
        }

        Object[] listeners = listenerList.getListenerList();
        TreeModelEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TreeModelListener.class)
            {
                if (e == null)
                {
                    e = createEvent(false, source, path, childIndices, children);
                }
                ((TreeModelListener)listeners[i + 1]).treeStructureChanged(e);
            }
        }
    }

    // TableModel
    public String getTreeProperty()
    {
        // Null when no property has been assigned yet; only emptiness is checked before the list
        // lookup.
        String propName = null;
        if (!modelIndexToProperty.isEmpty())
        {
            propName = modelIndexToProperty.get(treeColumn);
        }
        return propName;
    }

    public int getRowCount()
    {
        // Rows are the JTree's visible rows, so there are 0 before setTreeData.
        return tree != null ? tree.getRowCount() : 0;
    }

    public int getColumnCount()
    {
        return 0;
    }

    public Class getColumnClass(int column)
    {
        // isCellEditable relies on this marker, so only the tree column reports itself editable.
        return column == treeColumn ? TreeTableModel.class : Object.class;
    }

    public int getTreeColumn()
    {
        return treeColumn;
    }

    public void setTreeColumn(int treeColumn)
    {
        this.treeColumn = treeColumn;
    }

    public boolean isCellEditable(int row, int column)
    {
        return getColumnClass(column) == TreeTableModel.class;
    }

    /**
     * Find the node for the specified row.
     * 
     * @param row
     * @return TreeTableNode return the tree table node
     */
    public TreeTableNode nodeForRow(int row)
    {
        // JTree gives a null path for a row outside its visible rows, and this method then returns
        // null.
        TreePath path = tree.getPathForRow(row);
        return path == null ? null : (TreeTableNode)path.getLastPathComponent();
    }

    public void setSeqnoChangeEventFlag(boolean flag)
    {
        // While set, fireTreeNodesInserted keeps insertions from listeners.
        seqnoChangeEventFlag = flag;
    }

    public boolean getSeqnoChangeEventFlag()
    {
        return seqnoChangeEventFlag;
    }

    /**
     * @param row
     *            int row in the tree table model
     * @param column
     *            int column in the tree table
     * @return Object the value
     * @see javax.swing.table.TableModel
     */
    public Object getValueAt(int row, int column)
    {
        // Caches the node of the last row asked for, so reading many columns of one row does one
        // path lookup. A cached null forces a fresh lookup even for the same row.
        if (row != lastRow || lastNode == null)
        {
            lastNode = nodeForRow(row);
            lastRow = row;
        }

        // Columns beyond the property list read as an empty string. Entries inside the list may be
        // null gaps and are passed on as they are.
        if (column >= 0 && column < modelIndexToProperty.size())
        {
            if (lastNode == null)
            {
                return "#NULL";
            }

            // IBOMLineNode rows supply display text through getPropertyText; other nodes use
            // getProperty.
            if (lastNode instanceof IBOMLineNode)
            {
                return (Object)((IBOMLineNode)lastNode).getPropertyText(modelIndexToProperty.get(column));
            }
            else
            {
                return (Object)lastNode.getProperty(modelIndexToProperty.get(column));
            }
        }
        return "";
    }

    /**
     * Shares the getValueAt cache. It returns null for a missing node or an out-of-range column,
     * and the IBOMLineNode test comes first because instanceof is false for null.
     */
    public Object getRealValueAt(int row, int column)
    {
        Object value = null;
        if (row != lastRow || lastNode == null)
        {
            lastNode = nodeForRow(row);
            lastRow = row;
        }

        if (column >= 0 && column < modelIndexToProperty.size())
        {
            if (lastNode instanceof IBOMLineNode)
            {
                value = ((IBOMLineNode)lastNode).getPropertyText(modelIndexToProperty.get(column));
            }
            else
            {
                // Non-IBOMLineNode rows return the stored real value rather than the display
                // value.
                value = lastNode != null ? lastNode.getPropertyRealValue(modelIndexToProperty.get(column)) : null;
            }
        }

        return value;
    }

    public void setValueAt(Object value, TreeTableNode node, int column)
    {
        // Uses the same object as both the display value and the real value.
        setValueAt(value, value, node, column);
    }

    public void setValueAt(Object displayValue, Object realValue, TreeTableNode node, int column)
    {
        // Out-of-range columns and null nodes are ignored; this method fires no table event
        // itself.
        if (column < 0 || column >= modelIndexToProperty.size())
        {
            return;
        }

        if (node != null)
        {
            node.setProperty(modelIndexToProperty.get(column), displayValue, realValue);
        }
    }

    public void setValueAt(Object value, int row, int column)
    {
        // Resolves the row through the JTree; a row with no node is ignored by the called
        // overload.
        setValueAt(value, nodeForRow(row), column);
    }

    public void setPropertyForIndex(Object property, int ii)
    {
        // Pads with nulls up to the index. Example: size 2 and ii 4 add nulls at 2, 3 and 4, and
        // then index 4 is set.
        while (ii >= modelIndexToProperty.size())
        {
            modelIndexToProperty.add(null);
        }
        // The cast throws ClassCastException for a non-String property.
        modelIndexToProperty.set(ii, (String)property);
        // propertyNames holds only the non-null entries, so once gaps exist its positions no
        // longer match column indices.
        ArrayList list = new ArrayList();
        for (String prop : modelIndexToProperty)
        {
            if (prop != null)
            {
                list.add(prop);
            }

        }
        propertyNames = (String[])list.toArray(new String[list.size()]);
    }

    public void removePropertyForIndex(int ii)
    {
        if (ii < 0 || ii >= modelIndexToProperty.size())
        {
            return;
        }
        // Set to null rather than removed, so the other columns keep their indices; the list never
        // shrinks.
        modelIndexToProperty.set(ii, null);
        ArrayList list = new ArrayList();
        for (String prop : modelIndexToProperty)
        {
            if (prop != null)
            {
                list.add(prop);
            }
        }
        propertyNames = (String[])list.toArray(new String[list.size()]);
    }

    public String[] getPropertyNames()
    {
        return propertyNames;
    }

    public String getPropertyForIndex(int ii)
    {
        // ArrayList.get throws for an index at or beyond the list size.
        return modelIndexToProperty.get(ii);
    }

    public String[] getProperties()
    {
        return getPropertyNames();
    }

    /**
     * getAllNodes - Get a list of nodes of the specified classType
     * 
     * @param Class
     * @return TreeTableNode[] Array of nodes of the classType specified
     * 
     */
    public TreeTableNode[] getAllNodes(Class classType)
    {
        // Walks the model children, not the sorted order, visiting siblings last to first, so the
        // result is pre-order with siblings reversed.
        List nodesList = new ArrayList();
        if (root != null)
        {
            getAllNodesHelper(root, classType, nodesList);
        }
        return (TreeTableNode[])nodesList.toArray(new TreeTableNode[nodesList.size()]);
    }

    /**
     * getAllNodesHelper - Recursive routine that adds the nodes of the specified classType to the given collection
     * 
     * @param TreeTableNode
     * @param Class
     * @param Collection
     * 
     */
    private void getAllNodesHelper(TreeTableNode node, Class classType, Collection nodeList)
    {
        // The node itself is tested before its children, so a match precedes its descendants.
        if (classType.isInstance(node))
        {
            nodeList.add(node);
        }
        for (int ii = node.getChildCount() - 1; ii >= 0; --ii)
        {
            getAllNodesHelper((TreeTableNode)node.getChildAt(ii), classType, nodeList);
        }
    }

    private SortedNode getSortedNode(TreeTableNode modelNode, boolean creating)
    {
        // Returns null while no sort is active. With creating false, it returns only a shadow that
        // already exists; otherwise it creates and registers one.
        SortedNode node = null;
        if (sortedNodes != null)
        {
            node = sortedNodes.get(modelNode);
            if (node == null && creating)
            {
                node = new SortedNode(modelNode);
                sortedNodes.put(modelNode, node);
                if (logger.isDebugEnabled())
                {
                    logger.debug("--> adding node... " + modelNode + " -> " + node);
                }
            }
        }
        return node;
    }

    // TreeModel
    public Object getChild(Object parent, int index)
    {
        // With sorting, index is a sorted position, and the shadow's child at that position gives
        // back its model node; without sorting, model order is used.
        TreeTableNode node = (TreeTableNode)parent;
        SortedNode sortedNode = getSortedNode(node, true);
        return sortedNode != null ? ((SortedNode)sortedNode.getChildAt(index)).modelNode : node.getChildAt(index);
    }

    public int getChildCount(Object parent)
    {
        TreeTableNode node = (TreeTableNode)parent;
        // Sorting only reorders, so the model count also serves as the sorted count.
        return node.getChildCount();
    }

    public boolean isLeaf(Object node)
    {
        return ((TreeTableNode)node).isLeaf();
    }

    public void valueForPathChanged(TreePath path, Object newValue)
    {
    }

    public int getIndexOfChild(Object parent, Object child)
    {
        TreeTableNode node = (TreeTableNode)parent;
        TreeTableNode childNode = (TreeTableNode)child;
        // Inverse of getChild: the loaded shadow's position of the child's shadow is the sorted
        // index.
        SortedNode sortedNode = getSortedNode(node, true);
        if (sortedNode != null)
        {
            // Loads explicitly so getIndex searches a filled child list.
            sortedNode.loadChildren();
            return sortedNode.getIndex(getSortedNode(childNode, true));
        }
        return node.getIndex(childNode);
    }

    // Helpers
    private TreeModelEvent createEvent(boolean map, Object source, Object[] path, final int[] childIndices,
            Object[] children)
    {
        // Creates the parent's shadow as a side effect when sorting is active. Mapping happens
        // only when that shadow is loaded and childIndices is non-null; otherwise the arguments
        // pass through unchanged.
        SortedNode snode = getSortedNode((TreeTableNode)path[path.length - 1], true);
        if (snode != null && childIndices != null && snode.areChildrenLoaded())
        {
            if (!map)
            {
                throw new IllegalArgumentException("can't map sorted source");
            }
            int[] newIndices = new int[childIndices.length];
            Integer[] indexIndices = new Integer[newIndices.length];
            for (int ii = 0; ii < indexIndices.length; ii++)
            {
                // Translates each model index to its sorted position and remembers the original
                // slot so the matching child can follow it.
                newIndices[ii] = snode.getSortedIndex(childIndices[ii]);
                indexIndices[ii] = ii;
            }
            // Orders the slots by sorted position, so the event lists indices in ascending order.
            // Example: childIndices {0,2} with sortedIndices {1,2,0} give {1,0}, which reorders to
            // {0,1} with children[1] first.
            Arrays.sort(indexIndices, new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    int i1 = ((Integer)o1).intValue();
                    int i2 = ((Integer)o2).intValue();
                    return newIndices[i1] - newIndices[i2];
                }
            });
            Object[] newChildren = new Object[indexIndices.length];
            for (int ii = 0; ii < indexIndices.length; ii++)
            {
                int index = indexIndices[ii];
                // Recomputed rather than reused because newIndices, which the comparator read
                // during the sort, is now overwritten as the output array.
                newIndices[ii] = snode.getSortedIndex(childIndices[index]);
                newChildren[ii] = children[index];
            }
            return new TreeModelEvent(source, path, newIndices, newChildren);
        }
        return new TreeModelEvent(source, path, childIndices, children);
    }

    private void removeNode(SortedNode sortedNode)
    {
        // Drops the shadow and, recursively, each of its loaded descendants from sortedNodes; null
        // is ignored. It does not detach the shadow from its parent.
        if (sortedNode != null)
        {
            TreeTableNode node = (TreeTableNode)sortedNodes.remove(sortedNode.modelNode);
            if (logger.isDebugEnabled())
            {
                logger.debug("--> removing node... " + node + " -> " + sortedNode);
            }
            for (int ii = sortedNode.getChildCount() - 1; ii >= 0; ii--)
            {
                removeNode((SortedNode)sortedNode.getChildAt(ii));
            }
        }
    }

    private void removeSortedNodes(Object parent, int[] removedModelIndices, Object[] removedChildren)
    {
        // Nothing is pruned without sorting or while the parent's children are unloaded, because
        // the next load reads the model's current children anyway.
        SortedNode sortedNode = getSortedNode((TreeTableNode)parent, false);
        if (sortedNode == null)
        {
            return;
        }
        if (!sortedNode.areChildrenLoaded())
        {
            return;
        }
        SortedNode[] removedNodes = new SortedNode[removedChildren.length];
        for (int ii = 0; ii < removedChildren.length; ii++)
        {
            // A child that never got a shadow yields a null entry in removedNodes.
            SortedNode removed = getSortedNode((TreeTableNode)removedChildren[ii], false);
            removeNode(removed);
            removedNodes[ii] = removed;
        }
        sortedNode.remove(removedModelIndices, removedNodes);
    }

    public void fireTreeChildrenReordered(final Object parent, final Object[] path)
    {
        // Collects every node in the subtree, the path's last node included, and then keeps only
        // the expanded non-leaf ones so they can be expanded again after the structure change.
        HashSet expandedPaths = new HashSet();
        getAllNodesHelper((TreeTableNode)path[path.length - 1], TreeTableNode.class, expandedPaths);
        for (Iterator iterate = expandedPaths.iterator(); iterate.hasNext();)
        {
            TreeTableNode node = (TreeTableNode)iterate.next();
            if (!node.isLeaf() && tree.isExpanded(node.getTreePath()))
            {
                continue;
            }
            iterate.remove();
        }

        final TreeSelectionModel oldSelectionModel = tree.getSelectionModel();
        TreeSelectionModel dummySelectionModel = new TreeTableTreeSelectionModel()
        {
            public void setSelectionPath(TreePath p)
            {
            }

            public void removeSelectionPath(TreePath p)
            {
            }

            public void setSelectionPaths(TreePath[] p)
            {
            }

            public void addSelectionPaths(TreePath[] p)
            {
            }

            public void removeSelectionPaths(TreePath[] p)
            {
            }

            public void resetRowSelection()
            {
            }
        };
        tree.setSelectionModel(dummySelectionModel);
        // Rebuilds the whole subtree's shadows, and the JTree collapses it.
        fireTreeStructureChanged(parent, path, null, null);
        for (Iterator iterate = expandedPaths.iterator(); iterate.hasNext();)
        {
            TreeTableNode node = (TreeTableNode)iterate.next();
            tree.expandPath(node.getTreePath());
        }
        // resetRowSelection recomputes the selected rows for the new order.
        tree.setSelectionModel(oldSelectionModel);
        oldSelectionModel.resetRowSelection();
    }

    public void sortOrderChanged(SortOrderEvent e)
    {
        // Any new sort discards all shadows because the sorted positions depend on it. Switching
        // sorting off, with column -1 and no comparator, drops the map, so getChild falls back to
        // model order. If sorting was already off, nothing happens.
        sortColumn = e.getColumn();
        ascending = e.isAscending();
        sortComparator = e.getSortComparator();
        if (sortColumn != -1 || sortComparator != null)
        {
            if (sortedNodes != null && logger.isDebugEnabled())
            {
                logger.debug("--> clearing map w/ size=" + sortedNodes.size());
            }
            sortedNodes = new HashMap();
        }

        else if (sortedNodes != null)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("--> clearing map w/ size=" + sortedNodes.size());
            }
            sortedNodes = null;
        }
        else
        {
            return;
        }

        // Requires root to be set; reorders from the top while keeping the expanded nodes
        // expanded.
        fireTreeChildrenReordered(this, root.getPath());
    }

    /**
     * Expands the path of the node on the event dispatch thread.
     * 
     * @param node
     */
    public void expandNode(final TreeTableNode node)
    {
        // A missing tree or a failure in expansion is logged, not thrown to the caller.
        try
        {
            if (tree == null)
            {
                throw new IllegalStateException("TreeTableModel: null tree for expansion");
            }
            Utilities.invokeNow(new Runnable()
            {
                public void run()
                {
                    tree.expandPath(node.getTreePath());
                }
            });

        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * Collapses the path of the node later on the event dispatch thread.
     * 
     * @param node
     */
    public void collapseNode(final TreeTableNode node)
    {
        // Only scheduling is inside the try; an exception raised later by the queued collapse
        // isn't caught here.
        try
        {
            if (tree == null)
            {
                throw new IllegalStateException("TreeTableModel: null tree for expansion");
            }
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    tree.collapsePath(node.getTreePath());
                }
            });
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * Tells whether the path of the node is expanded; false if that can't be determined.
     * 
     * @param node
     * @return boolean
     */
    public boolean isNodeExpanded(final TreeTableNode node)
    {
        // Reads the tree on the calling thread and returns false after logging if the tree is
        // missing.
        try
        {
            if (tree == null)
            {
                throw new IllegalStateException("TreeTableModel: null tree for expansion");
            }
            return tree.isExpanded(node.getTreePath());
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return false;
    }

    public void addLoadedChildrenListener(LoadedChildrenListener l)
    {
        // The set is created on first use; HashSet ignores a listener added twice.
        if (loadedChildrenListener == null)
        {
            loadedChildrenListener = new HashSet();
        }
        loadedChildrenListener.add(l);
    }

    public void removeLoadedChildrenListener(LoadedChildrenListener l)
    {
        if (loadedChildrenListener != null)
        {
            loadedChildrenListener.remove(l);
        }
    }

    public void fireLoadedChildrenListener()
    {
        if (loadedChildrenListener != null)
        {
            // Iterates a copy so a listener can add or remove listeners during its callback
            // without a ConcurrentModificationException.
            for (Iterator iterate = new ArrayList(loadedChildrenListener).iterator(); iterate.hasNext();)
            {
                LoadedChildrenListener l = (LoadedChildrenListener)iterate.next();
                l.performAfterChildrenAreLoaded();
            }
        }
    }

    /**
     * Told the new showsStateIcons value whenever setShowsStateIcons changes it.
     */
    public interface ViewerVisibilityListener
    {
        public void viewerVisibilityChanged(boolean visible);
    }

    public TreeSelectionModel saveSelectionModel()
    {
        // Installs the same ignoring selection model as fireTreeChildrenReordered. The caller must
        // hand the returned model to restoreSelectionModel, or the tree keeps ignoring selection
        // changes.
        final TreeSelectionModel oldSelectionModel = tree.getSelectionModel();
        TreeSelectionModel dummySelectionModel = new TreeTableTreeSelectionModel()
        {
            public void setSelectionPath(TreePath p)
            {
            }

            public void removeSelectionPath(TreePath p)
            {
            }

            public void setSelectionPaths(TreePath[] p)
            {
            }

            public void addSelectionPaths(TreePath[] p)
            {
            }

            public void removeSelectionPaths(TreePath[] p)
            {
            }

            public void resetRowSelection()
            {
            }
        };
        tree.setSelectionModel(dummySelectionModel);
        return oldSelectionModel;
    }

    public void restoreSelectionModel(TreeSelectionModel oldSelectionModel)
    {
        // resetRowSelection recomputes the selected rows after the tree changed.
        tree.setSelectionModel(oldSelectionModel);
        oldSelectionModel.resetRowSelection();
    }

    private void viewerStateChanged(boolean state)
    {
        // The set is null after clearAll, and then nobody is notified.
        if (viewerVisibilityListeners != null)
        {
            for (ViewerVisibilityListener l : viewerVisibilityListeners)
            {
                l.viewerVisibilityChanged(state);
            }
        }
    }

    public void addViewerVisibilityListener(ViewerVisibilityListener l)
    {
        viewerVisibilityListeners.add(l);
    }

    public void removeViewerVisibilityListener(ViewerVisibilityListener l)
    {
        // Safe for an empty set but not after clearAll has nulled it.
        if (viewerVisibilityListeners != null && viewerVisibilityListeners.size() > 0)
        {
            viewerVisibilityListeners.remove(l);
        }
    }

    public void clearAll()
    {
        // Dropping the map makes getChild use model order, although sortColumn and sortComparator
        // keep their values.
        if (sortedNodes != null)
        {
            sortedNodes.clear();
            sortedNodes = null;
        }

        if (loadedChildrenListener != null)
        {
            loadedChildrenListener.clear();
            loadedChildrenListener = null;
        }

        if (viewerVisibilityListeners != null)
        {
            viewerVisibilityListeners.clear();
            viewerVisibilityListeners = null;
        }
    }

    // Protected variables
    protected TreeTableNode root;
    /**
     * Set by setTreeData; its visible rows are the table's rows.
     */
    protected JTree tree;
    /**
     * Column index to property name; null entries mark unassigned columns.
     */
    protected final List<String> modelIndexToProperty = new ArrayList();
    /**
     * Compacted non-null names from modelIndexToProperty; null until the first property is set.
     */
    protected String[] propertyNames;
    // End protected variables

    // Private variables
    private boolean showsStateIcons = false;
    /**
     * Row of the cached lastNode; -1 marks the cache as invalid.
     */
    private int lastRow = -1;
    /**
     * Node cached for lastRow by getValueAt and getRealValueAt.
     */
    private TreeTableNode lastNode;
    /**
     * Column that shows the tree, and the only one isCellEditable allows.
     */
    private int treeColumn = 0;
    /**
     * -1 means no column sort.
     */
    private int sortColumn = -1;
    private boolean ascending;
    /**
     * When set, it orders children ahead of sortColumn and ascending.
     */
    private Comparator<TreeTableNode> sortComparator;
    /**
     * Model node to shadow; null whenever no sort is active.
     */
    private Map<TreeTableNode, SortedNode> sortedNodes;
    private Set<LoadedChildrenListener> loadedChildrenListener;
    /**
     * Suppresses insertion events while true.
     */
    private boolean seqnoChangeEventFlag = false;
    /**
     * Starts empty; clearAll sets it to null.
     */
    private Set<ViewerVisibilityListener> viewerVisibilityListeners = new HashSet<ViewerVisibilityListener>();
    // End private variables
}
