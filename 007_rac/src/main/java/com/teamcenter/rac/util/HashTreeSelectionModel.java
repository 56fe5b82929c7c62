/*
 * Holds a tree selection as a hash set of TreePaths and mirrors the selected rows, as the
 * RowMapper maps them, into a ListSelectionModel. Each mutator opens an adjusting session on the
 * list model unless one is already open, updates the set and the lead path, then calls
 * resetRowSelection to resync the list rows and fireEvent to tell TreeSelectionListeners which
 * paths changed and whether each was added. Row queries read the list model, so they reflect the
 * last resync. The set has no order, so the "first" selected path is whatever its iterator yields.
 */
package com.teamcenter.rac.util;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.RowMapper;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The HashTreeSelectionModel is a selection model that keeps the selected TreePaths in a hash set
 * and mirrors the selected rows, as given by the rowMapper, in a ListSelectionModel.
 * 
 */

public class HashTreeSelectionModel implements TreeSelectionModel
{
    /**
     * Paths are matched by equals and hashCode, so equal paths collapse into one entry; iteration
     * order is hash order, not the order of selection.
     */
    protected final Set selected = new HashSet();
    /**
     * Mirror of the selected rows; it is only written by resetRowSelection and is read by the min,
     * max and isRowSelected queries.
     */
    protected ListSelectionModel listSelectionModel;
    /**
     * When null, resetRowSelection clears the list model and getSelectionRows returns null.
     */
    protected RowMapper rowMapper;
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * Lead path reported in events; each add method sets it to the first newly added path only
     * when it is null.
     */
    protected TreePath leadPath;

    public HashTreeSelectionModel()
    {
        // createListSelectionModel runs inside this constructor, so an override sees its own
        // subclass fields before their initializers have run.
        listSelectionModel = createListSelectionModel();
    }

    public void setSelectionMode(int selectionMode)
    {
        // Any other mode throws; asking for this mode changes nothing, since the mode is fixed.
        if (DISCONTIGUOUS_TREE_SELECTION != selectionMode)
            throw new IllegalArgumentException("HashTreeSelectionModel only supports mode " + "DISCONTIGUOUS_TREE_SELECTION");
    }

    public int getSelectionMode()
    {
        return DISCONTIGUOUS_TREE_SELECTION;
    }

    public void setSelectionPath(TreePath path)
    {
        if (path == null)
        {
            clearSelection();
            return;
        }

        boolean listSelectionEventStarted = false;

        // Only the call that opened the adjusting session closes it, so nested calls
        // (resetRowSelection does the same) cannot end it early and list listeners see one final
        // non-adjusting change.
        if (!listSelectionModel.getValueIsAdjusting())
        {
            listSelectionModel.setValueIsAdjusting(true);
            listSelectionEventStarted = true;
        }

        TreePath oldLeadPath = leadPath;
        TreePath[] changedPaths;
        boolean[] newness;
        int selectedCount = selected.size();
        // Worked counts: with 3 paths selected, an already selected path gives 2 removals; an
        // unselected one gives 3 removals plus 1 addition, 4; if it is the sole selected path the
        // count is 0 and nothing fires.
        int changeCount = selected.contains(path) ? selectedCount == 1 ? 0 : selectedCount - 1
                                                  : selectedCount + 1;

        if (changeCount > 0)
        {
            changedPaths = new TreePath[changeCount];
            newness = new boolean[changeCount];
            int cnt = 0;

            // Removal goes through the iterator so the set can shrink while it is being walked.
            for (Iterator i = selected.iterator(); i.hasNext();)
            {
                TreePath treePath = (TreePath)i.next();

                if (!treePath.equals(path))
                {
                    changedPaths[cnt] = treePath;
                    newness[cnt] = false;
                    ++cnt;
                    i.remove();
                }
            }

            // add is false when the path was already selected, which is why that case reserved no
            // slot in changeCount.
            if (selected.add(path))
            {
                changedPaths[cnt] = path;
                newness[cnt] = true;
            }

            // The lead becomes the path even when it was already selected.
            leadPath = path;
            resetRowSelection();
            // Rows are resynced before listeners run, so a listener sees row queries that match
            // the new paths.
            fireEvent(changedPaths, newness, oldLeadPath);
        }

        if (listSelectionEventStarted)
        {
            listSelectionModel.setValueIsAdjusting(false);
        }
    }

    public void setSelectionPaths(TreePath[] paths)
    {
        boolean listSelectionEventStarted = false;

        if (!listSelectionModel.getValueIsAdjusting())
        {
            listSelectionModel.setValueIsAdjusting(true);
            listSelectionEventStarted = true;
        }

        // toRemove ends as the current paths missing from the argument; toAdd is the argument
        // without duplicates. A null array throws here.
        Set toRemove = new HashSet(selected);
        Set toAdd = new HashSet();

        for (int i = 0; i < paths.length; ++i)
        {
            toAdd.add(paths[i]);
            toRemove.remove(paths[i]);
        }

        // Removals plus new additions: toRemove.size() removals, and toAdd.size() -
        // (selected.size() - toRemove.size()) new paths. Example: selected {A,B,C}, paths {B,D}
        // gives 2*2 + 2 - 3 = 3, namely A and C removed and D added. An empty array gives
        // selected.size(), all removals.
        int changeCount = 2 * toRemove.size() + toAdd.size() - selected.size();

        if (changeCount > 0)
        {
            TreePath oldLeadPath = leadPath;
            TreePath[] changedPaths = new TreePath[changeCount];
            boolean[] newness = new boolean[changeCount];
            int cnt = 0;

            for (Iterator i = toRemove.iterator(); i.hasNext();)
            {
                TreePath treePath = (TreePath)i.next();

                selected.remove(treePath);

                // The lead is compared by value. The first path added after this takes its
                // place.
                if (leadPath == treePath || (leadPath != null && leadPath.equals(treePath)))
                    leadPath = null;

                // Removed paths fill the front of the arrays, followed by the additions in
                // argument order.
                changedPaths[cnt] = treePath;
                newness[cnt] = false;
                ++cnt;
            }

            // Paths already selected are skipped, so a path kept from before does not become the
            // lead here; the old lead stays unless it was removed.
            for (int i = 0; i < paths.length; ++i)
            {
                if (selected.add(paths[i]))
                {
                    if (leadPath == null)
                        leadPath = paths[i];

                    changedPaths[cnt] = paths[i];
                    newness[cnt] = true;
                    ++cnt;
                }
            }

            resetRowSelection();
            fireEvent(changedPaths, newness, oldLeadPath);
        }

        if (listSelectionEventStarted)
        {
            listSelectionModel.setValueIsAdjusting(false);
        }
    }

    public void addSelectionPath(TreePath path)
    {
        boolean listSelectionEventStarted = false;

        if (!listSelectionModel.getValueIsAdjusting())
        {
            listSelectionModel.setValueIsAdjusting(true);
            listSelectionEventStarted = true;
        }

        // A null path, or one already selected, changes nothing and fires no event.
        if (null != path && selected.add(path))
        {
            // Saved before the lead may move, as the event needs the old lead.
            TreePath currentLeadPath = leadPath;

            if (leadPath == null)
            {
                leadPath = path;
            }

            TreePath[] changedPaths = { path };
            boolean[] newness = { true };

            resetRowSelection();
            fireEvent(changedPaths, newness, currentLeadPath);
        }

        if (listSelectionEventStarted)
        {
            listSelectionModel.setValueIsAdjusting(false);
        }
    }

    public void addSelectionPaths(TreePath[] paths)
    {
        boolean listSelectionEventStarted = false;

        if (!listSelectionModel.getValueIsAdjusting())
        {
            listSelectionModel.setValueIsAdjusting(true);
            listSelectionEventStarted = true;
        }

        int changeCount = 0;
        HashSet unique = new HashSet();

        for (int i = 0; i < paths.length; ++i)
        {

            // Counts distinct new non-null paths so the arrays are sized exactly; in the second
            // loop a repeated path fails selected.add and takes no slot.
            if (null != paths[i] && !selected.contains(paths[i]) && !unique.contains(paths[i]))
            {
                unique.add(paths[i]);
                ++changeCount;
            }
        }

        if (changeCount > 0)
        {
            TreePath oldLeadPath = leadPath;
            TreePath[] changedPaths = new TreePath[changeCount];
            boolean[] newness = new boolean[changeCount];
            int cnt = 0;

            for (int i = 0; i < paths.length; ++i)
            {
                if (null != paths[i] && selected.add(paths[i]))
                {
                    if (leadPath == null)
                        leadPath = paths[i];

                    changedPaths[cnt] = paths[i];
                    newness[cnt] = true;
                    ++cnt;
                }
            }

            resetRowSelection();
            fireEvent(changedPaths, newness, oldLeadPath);
        }

        if (listSelectionEventStarted)
        {
            listSelectionModel.setValueIsAdjusting(false);
        }
    }

    public void removeSelectionPath(TreePath path)
    {
        boolean listSelectionEventStarted = false;

        if (!listSelectionModel.getValueIsAdjusting())
        {
            listSelectionModel.setValueIsAdjusting(true);
            listSelectionEventStarted = true;
        }

        // Removing a path that is not selected fires nothing.
        if (selected.remove(path))
        {
            TreePath oldLeadPath = leadPath;

            // If the lead is removed (equal path), it moves to any remaining path, or to null.
            if (leadPath == path || (leadPath != null && leadPath.equals(path)))
                leadPath = getSelectionPath();

            TreePath[] changedPaths = { path };
            boolean[] newness = { false };

            resetRowSelection();
            fireEvent(changedPaths, newness, oldLeadPath);
        }

        if (listSelectionEventStarted)
        {
            listSelectionModel.setValueIsAdjusting(false);
        }
    }

    public void removeSelectionPaths(TreePath[] paths)
    {
        boolean listSelectionEventStarted = false;

        if (!listSelectionModel.getValueIsAdjusting())
        {
            listSelectionModel.setValueIsAdjusting(true);
            listSelectionEventStarted = true;
        }

        int removedPathsCount = 0;
        // Same exact-sizing count as addSelectionPaths, for distinct selected paths.
        HashSet uniqueTreePaths = new HashSet();

        for (int i = 0; i < paths.length; i++)
        {
            if (null != paths[i] && selected.contains(paths[i]) && !uniqueTreePaths.contains(paths[i]))
            {
                uniqueTreePaths.add(paths[i]);
                removedPathsCount++;
            }
        }

        if (removedPathsCount > 0)
        {
            TreePath oldLeadPath = leadPath;
            TreePath[] changedPaths = new TreePath[removedPathsCount];
            boolean[] newness = new boolean[removedPathsCount];
            int cnt = 0;

            for (int i = 0; i < paths.length; i++)
            {
                if (selected.remove(paths[i]))
                {
                    // The lead is cleared when removed and chosen again only once all removals are
                    // done, so it cannot land on a path removed later in the array.
                    if (paths[i] == leadPath || (leadPath != null && leadPath.equals(paths[i])))
                        leadPath = null;

                    changedPaths[cnt] = paths[i];
                    newness[cnt] = false;
                    ++cnt;
                }
            }

            // Falls back to whichever path the set iterator yields first, or null when nothing
            // remains.
            if (leadPath == null)
                leadPath = getSelectionPath();

            resetRowSelection();
            fireEvent(changedPaths, newness, oldLeadPath);
        }

        if (listSelectionEventStarted)
        {
            listSelectionModel.setValueIsAdjusting(false);
        }
    }

    public TreePath getSelectionPath()
    {
        if (0 == selected.size())
            return null;
        // Any selected path, in hash order, not necessarily the lead.
        return (TreePath)(selected.iterator().next());
    }

    public TreePath[] getSelectionPaths()
    {
        // A new array on each call, so callers may change it without touching the selection.
        return (TreePath[])(selected.toArray(new TreePath[selected.size()]));
    }

    public int getSelectionCount()
    {
        return selected.size();
    }

    public boolean isPathSelected(TreePath path)
    {
        return selected.contains(path);
    }

    public boolean isSelectionEmpty()
    {
        return selected.isEmpty();
    }

    public void clearSelection()
    {
        boolean listSelectionEventStarted = false;

        if (!listSelectionModel.getValueIsAdjusting())
        {
            listSelectionModel.setValueIsAdjusting(true);
            listSelectionEventStarted = true;
        }

        if (selected.size() > 0)
        {
            TreePath oldLeadPath = leadPath;
            // Taken before clear so the event can list every removed path.
            TreePath[] changedPaths = getSelectionPaths();
            boolean[] newness = new boolean[changedPaths.length];

            for (int i = 0; i < newness.length; ++i)
            {
                newness[i] = false;
            }
            selected.clear();
            leadPath = null;
            resetRowSelection();
            fireEvent(changedPaths, newness, oldLeadPath);
        }

        if (listSelectionEventStarted)
        {
            listSelectionModel.setValueIsAdjusting(false);
        }
    }

    public void setRowMapper(RowMapper newMapper)
    {
        rowMapper = newMapper;
    }

    public RowMapper getRowMapper()
    {
        return rowMapper;
    }

    /**
     * Rows come back in the unsorted order of getSelectionPaths, computed fresh from the mapper
     * rather than from the list model.
     */
    public int[] getSelectionRows()
    {
        if (rowMapper != null)
        {
            return rowMapper.getRowsForPaths(getSelectionPaths());
        }
        return null;
    }

    public int getMinSelectionRow()
    {
        // Read from the mirrored list model; a DefaultListSelectionModel gives -1 when nothing is
        // selected.
        return listSelectionModel.getMinSelectionIndex();
    }

    public int getMaxSelectionRow()
    {
        return listSelectionModel.getMaxSelectionIndex();
    }

    public boolean isRowSelected(int row)
    {
        return listSelectionModel.isSelectedIndex(row);
    }

    public int getLeadSelectionRow()
    {
        // Maps the lead through the mapper at call time; a null lead is passed as a one-element
        // array holding null.
        return rowMapper.getRowsForPaths(new TreePath[] { leadPath })[0];
    }

    public TreePath getLeadSelectionPath()
    {
        return leadPath;
    }

    /**
     * Property change listeners are neither stored nor notified.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
    }

    private void fireEvent(TreePath[] changedPaths, boolean[] newness, TreePath oldLeadPath)
    {
        // The new lead is read from the field, so callers must update leadPath before calling
        // this.
        TreeSelectionEvent e = new TreeSelectionEvent(this, changedPaths, newness, oldLeadPath, leadPath);
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores class and listener pairs in one array, so the instanceof test
        // skips the class entries; walking backwards notifies the most recently added listener
        // first.
        for (int i = listeners.length - 1; i >= 0; --i)
        {
            Object o = listeners[i];
            if (o instanceof TreeSelectionListener)
            {
                ((TreeSelectionListener)o).valueChanged(e);
            }
        }
    }

    public void addTreeSelectionListener(TreeSelectionListener listener)
    {
        listenerList.add(TreeSelectionListener.class, listener);
    }

    public void removeTreeSelectionListener(TreeSelectionListener listener)
    {
        listenerList.remove(TreeSelectionListener.class, listener);
    }

    public void resetRowSelection()
    {
        if (rowMapper != null)
        {
            // Example: mapped rows {5, -1, 2} sort to {-1, 2, 5}, and the -1, for a path with no
            // row, is skipped. With the list holding {3, 5}, the scan runs from min(2, 3) = 2 to
            // max(5, 5) = 5: 2 is selected, 3 unselected, 4 untouched, 5 kept.
            int[] selectedRows = rowMapper.getRowsForPaths(getSelectionPaths());

            // Sorting puts every -1 first, so skipping them leaves a rising run of real rows to
            // match against the scan.
            Arrays.sort(selectedRows);

            int nextSelectedRowIndex = 0;
            int selectedRowsLength = selectedRows.length;
            while (nextSelectedRowIndex < selectedRowsLength && selectedRows[nextSelectedRowIndex] == -1)
                nextSelectedRowIndex++;

            if (nextSelectedRowIndex == selectedRowsLength)
            {
                listSelectionModel.clearSelection();
            }
            else
            {
                // An empty list model gives -1 here, so the scan may start at -1; that index is
                // never selected and never in the rows, so it adds no change.
                int minIx = Math.min(selectedRows[nextSelectedRowIndex], listSelectionModel.getMinSelectionIndex());
                int maxIx = Math.max(selectedRows[selectedRows.length - 1], listSelectionModel.getMaxSelectionIndex());

                List toUnselect = new ArrayList();
                List toSelect = new ArrayList();

                for (int i = minIx; i <= maxIx; i++)
                {
                    // The pointer moves only on a match, so each real row is matched once while
                    // the scan climbs past it.
                    boolean thisInSelection = nextSelectedRowIndex < selectedRows.length && i == selectedRows[nextSelectedRowIndex];
                    boolean thisInListSelection = listSelectionModel.isSelectedIndex(i);

                    if (thisInSelection)
                    {
                        if (!thisInListSelection)
                        {
                            toSelect.add(i);
                        }
                        nextSelectedRowIndex++;
                    }
                    else if (thisInListSelection)
                    {
                        toUnselect.add(i);
                    }
                }

                // Update the listSelectionModel via add and remove calls
                boolean listSelectionEventStarted = false;
                // Callers in this class already hold a session, so this normally opens nothing; it
                // matters when resetRowSelection is called directly.
                if (!listSelectionModel.getValueIsAdjusting())
                {
                    listSelectionModel.setValueIsAdjusting(true);
                    listSelectionEventStarted = true;
                }

                // Rows are changed one index at a time, leaving rows already in the right state
                // untouched instead of clearing and reselecting.
                for (Iterator deselectIt = toUnselect.iterator(); deselectIt.hasNext();)
                {
                    int ix = ((Integer)deselectIt.next()).intValue();
                    listSelectionModel.removeSelectionInterval(ix, ix);
                }
                for (Iterator selectIt = toSelect.iterator(); selectIt.hasNext();)
                {
                    int ix = ((Integer)selectIt.next()).intValue();
                    listSelectionModel.addSelectionInterval(ix, ix);
                }

                if (listSelectionEventStarted)
                {
                    listSelectionModel.setValueIsAdjusting(false);
                }
            }
        }
        else
        {
            // Without a mapper no row can be known, so the mirror is emptied.
            listSelectionModel.clearSelection();
        }

    }

    /**
     * Override this if you need a non-default list selection model.
     */
    protected ListSelectionModel createListSelectionModel()
    {
        // A DefaultListSelectionModel starts in multiple-interval mode, which lets the mirror hold
        // any set of single rows.
        ListSelectionModel model = new DefaultListSelectionModel();
        return model;
    }
}
