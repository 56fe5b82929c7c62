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
 * An implementation of TreeSelectionModel that selects nodes of a tree
 * based on their hashcode and equals methods.
 * This model can select multiple disjoint nodes of a tree. 
 */
public class HashTreeSelectionModel implements TreeSelectionModel {
    /**
     * Membership uses TreePath equals and hashCode, so equal paths count as one entry. Iteration
     * order follows the hash set and has no relation to tree order.
     */
    protected final Set selected;
    protected ListSelectionModel listSelectionModel;
    protected RowMapper rowMapper;
    protected EventListenerList listenerList = new EventListenerList();
    protected TreePath leadPath;

    public HashTreeSelectionModel() {
        this.selected = new HashSet();
        this.listSelectionModel = createListSelectionModel();
    }

    /**
     * Sets the selection mode, which must be DISCONTIGUOUS_TREE_SELECTION.
     * @param i Mode of operation.
     */
    public void setSelectionMode(int i) {
        // Every other mode throws. The accepted mode changes nothing because the mode is fixed.
        if (i != DISCONTIGUOUS_TREE_SELECTION)
            throw new
                    IllegalArgumentException("HashTreeSelectionModel only supports mode DISCONTIGUOUS_TREE_SELECTION");
    }
    /**
     * Returns the selection mode, which is DISCONTIGUOUS_TREE_SELECTION.
     * @return DISCONTIGUOUS_TREE_SELECTION
     */
    public int getSelectionMode() {
        return DISCONTIGUOUS_TREE_SELECTION;
    }

    /**
     * Starts a new selection.
     * @param treePath
     */
    public void setSelectionPath(TreePath treePath) {
        if (treePath == null) {
            clearSelection();
            return;
        }
        boolean resetAdjusting = false;
        // Adjusting is switched on only if the caller has not already done so, so a nested call
        // never ends an outer adjustment early. Every exit must switch it off again when this call
        // switched it on.
        if (!listSelectionModel.getValueIsAdjusting()) {
            resetAdjusting = true;
            listSelectionModel.setValueIsAdjusting(true);
        }
        TreePath fromLeadPath = leadPath;
        TreePath[] paths;
        boolean[] changed;
        int originalSetSize = selected.size();
        int pathsCount;
        // The event lists every other selected path as removed, plus the new path as added if it
        // was not selected. For example, with 3 paths selected and a new path: 4 entries, 3
        // removed and 1 added.
        if (selected.contains(treePath)) {
            if (originalSetSize == 1) {
                if (resetAdjusting) {
                    listSelectionModel.setValueIsAdjusting(false);
                }
                // The only selected path is the requested one, so nothing changes and no event is
                // fired.
                return; // already selected
            }
            pathsCount = originalSetSize - 1;
        } else {
            pathsCount = originalSetSize + 1;
        }
        paths = new TreePath[pathsCount];
        changed = new boolean[pathsCount];
        int i = 0;
        for (Iterator iter = selected.iterator(); iter.hasNext();) {
            TreePath path = (TreePath)iter.next();
            // The requested path stays in the set and is not reported.
            if (path.equals(treePath)) ;
            else {
                paths[i] = path;
                changed[i] = false;
                ++i;
                iter.remove();
            }
        }
        // add returns false when the path was already selected, so no added entry is written for
        // it.
        if (selected.add(treePath)) {
            paths[i] = treePath;
            changed[i] = true;
        }
        leadPath = treePath;
        resetRowSelection();
        fireEvent(paths, changed, fromLeadPath);
        if (resetAdjusting) {
            listSelectionModel.setValueIsAdjusting(false);
        }
    }

    /**
     * Starts a new selection.
     * @param treePaths
     */
    public void setSelectionPaths(TreePath[] treePaths) {
        boolean resetAdjusting = false;
        if (!listSelectionModel.getValueIsAdjusting()) {
            resetAdjusting = true;
            listSelectionModel.setValueIsAdjusting(true);
        }
        Set removed = new HashSet(selected);
        Set added = new HashSet();
        for (int i = 0; i < treePaths.length; i++) {
            TreePath treePath = treePaths[i];
            added.add(treePath);
            removed.remove(treePath);
        }
        // This equals the removed count plus the count of truly new paths. For example, with
        // {A,B,C} selected and {B,D} requested: 2*2 + 2 - 3 = 3, that is A and C removed and D
        // added.
        int changed = 2 * removed.size() + added.size() - selected.size();
        if (changed > 0) {
            int i = 0;
            TreePath fromLeadPath = leadPath;
            TreePath[] paths = new TreePath[changed];
            boolean[] areNew = new boolean[changed];
            for (Iterator iter = removed.iterator(); iter.hasNext();) {
                TreePath path = (TreePath)iter.next();
                selected.remove(path);
                if (path.equals(leadPath)) {
                    leadPath = null;
                }
                paths[i] = path;
                areNew[i] = false;
                ++i;
            }
            for (int j = 0; j < treePaths.length; j++) {
                TreePath path = treePaths[j];
                // add returns false for kept paths and for repeats within treePaths, so each path
                // is reported at most once.
                if (selected.add(path)) {
                    if (leadPath == null)
                        leadPath = path;
                    paths[i] = path;
                    areNew[i] = true;
                    ++i;
                }
            }
            resetRowSelection();
            fireEvent(paths, areNew, fromLeadPath);
        }
        if (resetAdjusting) {
            listSelectionModel.setValueIsAdjusting(false);
        }
    }

    /**
     * Adds one pathName to this selection. Passing in null will do nothing.
     * @param treePath
     */
    public void addSelectionPath(TreePath treePath) {
        boolean resetAdjusting = false;
        if (!listSelectionModel.getValueIsAdjusting()) {
            resetAdjusting = true;
            listSelectionModel.setValueIsAdjusting(true);
        }
        // Null or already-selected paths change nothing and fire no event.
        if (treePath != null && selected.add(treePath)) {
            TreePath fromLeadPath = leadPath;
            // An existing lead is kept; the lead is set only when there is none.
            if (leadPath == null)
                leadPath = treePath;
            TreePath[] paths = new TreePath[]{treePath};
            boolean[] areNew = new boolean[]{true};
            resetRowSelection();
            fireEvent(paths, areNew, fromLeadPath);
        }
        if (resetAdjusting) {
            listSelectionModel.setValueIsAdjusting(false);
        }
    }

    /**
     * Adds the value of <I>treePaths</I> to this selection. Null entries are skipped.
     * @param treePaths
     */
    public void addSelectionPaths(TreePath[] treePaths) {
        boolean resetAdjusting = false;
        if (!listSelectionModel.getValueIsAdjusting()) {
            resetAdjusting = true;
            listSelectionModel.setValueIsAdjusting(true);
        }
        // The first pass counts distinct new paths so the event arrays have exactly that size. The
        // added set stops repeats within treePaths from being counted twice.
        int changed = 0;
        HashSet added = new HashSet();
        for (int i = 0; i < treePaths.length; i++) {
            TreePath treePath = treePaths[i];
            if (treePath != null) {
                if (selected.contains(treePath) || added.contains(treePath)) {
                    continue;
                }
                ++changed;
                added.add(treePath);
            }
        }
        if (changed > 0) {
            int i = 0;
            TreePath fromLeadPath = leadPath;
            TreePath[] paths = new TreePath[changed];
            boolean[] areNew = new boolean[changed];
            // The second pass fills exactly changed slots, because selected.add rejects the same
            // repeats the first pass skipped.
            for (int j = 0; j < treePaths.length; j++) {
                TreePath path = treePaths[j];
                if (path != null) {
                    if (selected.add(path)) {
                        if (leadPath == null)
                            leadPath = path;
                        paths[i] = path;
                        areNew[i] = true;
                        ++i;
                    }
                }
            }
            resetRowSelection();
            fireEvent(paths, areNew, fromLeadPath);
        }
        if (resetAdjusting) {
            listSelectionModel.setValueIsAdjusting(false);
        }
    }

    /**
     * Removes a nodeset.
     * @param treePath
     */
    public void removeSelectionPath(TreePath treePath) {
        boolean resetAdjusting = false;
        if (!listSelectionModel.getValueIsAdjusting()) {
            resetAdjusting = true;
            listSelectionModel.setValueIsAdjusting(true);
        }
        if (selected.remove(treePath)) {
            TreePath fromLeadPath = leadPath;
            if (treePath.equals(leadPath)) {
                // The new lead is whatever path the hash set yields first, or null once the
                // selection is empty.
                leadPath = getSelectionPath();
            }
            TreePath[] paths = new TreePath[]{treePath};
            // Left at the default false, so the path is reported as removed.
            boolean[] areNew = new boolean[1];
            resetRowSelection();
            fireEvent(paths, areNew, fromLeadPath);
        }
        if (resetAdjusting) {
            listSelectionModel.setValueIsAdjusting(false);
        }
    }

    /**
     * Removes the value of <I>treePaths</I> from this selection. Null entries are skipped.
     * @param treePaths
     */
    public void removeSelectionPaths(TreePath[] treePaths) {
        boolean resetAdjusting = false;
        if (!listSelectionModel.getValueIsAdjusting()) {
            resetAdjusting = true;
            listSelectionModel.setValueIsAdjusting(true);
        }
        int changed = 0;
        HashSet added = new HashSet();
        for (int i = 0; i < treePaths.length; i++) {
            TreePath treePath = treePaths[i];
            if (treePath != null) {
                // Only paths that are currently selected are counted, each one once.
                if (!selected.contains(treePath) || added.contains(treePath)) {
                    continue;
                }
                ++changed;
                added.add(treePath);
            }
        }
        if (changed > 0) {
            int i = 0;
            TreePath fromLeadPath = leadPath;
            TreePath[] paths = new TreePath[changed];
            boolean[] areNew = new boolean[changed];
            for (int j = 0; j < treePaths.length; j++) {
                TreePath path = treePaths[j];
                if (selected.remove(path)) {
                    if (path.equals(leadPath)) {
                        leadPath = null;
                    }
                    paths[i] = path;
                    areNew[i] = false;
                    ++i;
                }
            }
            // The lead is picked again only after all removals, so it cannot be one of the removed
            // paths.
            if (leadPath == null) {
                leadPath = getSelectionPath();
            }
            resetRowSelection();
            fireEvent(paths, areNew, fromLeadPath);
        }
        if (resetAdjusting) {
            listSelectionModel.setValueIsAdjusting(false);
        }
    }

    /**
     * Returns the first path in the selection.
     * @return The first path in the selection.
     */
    public TreePath getSelectionPath() {
        // "First" means first in hash set iteration, not the first in tree order or in insertion
        // order.
        return (selected.size() == 0) ? null
                                      : (TreePath)selected.iterator().next();
    }

    /**
     * Returns all of the currently selected paths. If there are no selected paths, an empty array is returned.
     * @return All of the currently selected paths.
     */
    public TreePath[] getSelectionPaths() {
        return (TreePath[])selected.toArray(new TreePath[selected.size()]);
    }

    /**
     * Returns the number of selected paths.
     * @return the number of selected paths.
     */
    public int getSelectionCount() {
        return selected.size();
    }

    /**
     * Returns true if the path, pathName, is in the current selection.
     * @return true if the path, pathName, is in the current selection.
     */
    public boolean isPathSelected(TreePath treePath) {
        return selected.contains(treePath);
    }

    /**
     * Returns true if the selection is currently empty.
     * @return true if the selection is currently empty.
     */
    public boolean isSelectionEmpty() {
        return selected.isEmpty();
    }

    /**
     * Empties the current selection.
     */
    public void clearSelection() {
        boolean resetAdjusting = false;
        if (!listSelectionModel.getValueIsAdjusting()) {
            resetAdjusting = true;
            listSelectionModel.setValueIsAdjusting(true);
        }
        if (selected.size() > 0) {
            TreePath fromLeadPath = leadPath;
            // The paths are captured before the set is cleared so the event can list them as
            // removed.
            TreePath[] paths = getSelectionPaths();
            boolean[] areNew = new boolean[paths.length];
            for (int i = 0; i < areNew.length; i++) {
                areNew[i] = false;
            }
            selected.clear();
            leadPath = null;
            resetRowSelection();
            fireEvent(paths, areNew, fromLeadPath);
        }
        if (resetAdjusting) {
            listSelectionModel.setValueIsAdjusting(false);
        }
    }

    /**
     * Sets the RowMapper instance. This instance is used to determine the row for a particular TreePath.
     * @param rowMapper
     */
    public void setRowMapper(RowMapper rowMapper) {
        this.rowMapper = rowMapper;
    }

    /**
     * Returns the RowMapper instance that maps TreePaths to rows.
     * @return the RowMapper instance that maps TreePaths to rows.
     */
    public RowMapper getRowMapper() {
        return rowMapper;
    }

    /**
     * Returns all of the currently selected rows. This will return null if a RowMapper has not been specified.
     * @return All of the currently selected rows.
     */
    public int[] getSelectionRows() {
        if (rowMapper != null) {
            return rowMapper.getRowsForPaths(getSelectionPaths());
        }
        return null;
    }

    /**
     * Returns the smallest value obtained from the RowMapper for the current set of selected TreePaths. If nothing is selected, or a RowMapper has not been set, this will return -1.
     * @return The smallest value obtained from the RowMapper for the current set of selected TreePaths.
     */
    public int getMinSelectionRow() {
        // This reads the list model as of the last resetRowSelection. It is -1 when that model is
        // empty.
        return listSelectionModel.getMinSelectionIndex();
    }

    /**
     * Returns the largest value obtained from the RowMapper for the current set of selected TreePaths. If nothing is selected, or a RowMapper has not been set, this will return -1.
     * @return The largest value obtained from the RowMapper for the current set of selected TreePaths.
     */
    public int getMaxSelectionRow() {
        return listSelectionModel.getMaxSelectionIndex();
    }

    /**
     * Returns true if the node identified by row is selected.
     * @param row
     * @return true if the node identified by row is selected.
     */
    public boolean isRowSelected(int row) {
        return listSelectionModel.isSelectedIndex(row);
    }

    /**
     * Returns the row of the lead path.
     * @return the row of the lead path.
     */
    public int getLeadSelectionRow() {
        // Needs a RowMapper to be set.
        return rowMapper.getRowsForPaths(new TreePath[]{leadPath})[0];
    }

    /**
     * Returns the lead path of the selection.
     * @return the lead path of the selection.
     */
    public TreePath getLeadSelectionPath() {
        return leadPath;
    }

    /**
     * No listeners are kept, so these calls have no effect.
     */
    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        // property change listeners are not supported
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        // property change listeners are not supported
    }

    private void fireEvent(TreePath[] paths, boolean[] areNew,
                           TreePath fromLeadPath) {
        // The event takes the current leadPath as the new lead, so callers must update leadPath
        // before firing.
        TreeSelectionEvent event = new TreeSelectionEvent(this, paths, areNew,
                fromLeadPath, leadPath);
        Object[] list = listenerList.getListenerList();
        // The list holds class and listener pairs. The instanceof check skips the Class entries,
        // and walking from the end notifies the most recently added listener first.
        for (int i = list.length - 1; i >= 0; --i) {
            Object listener = list[i];
            if (listener instanceof TreeSelectionListener) {
                ((TreeSelectionListener)listener).valueChanged(event);
            }
        }
    }

    public void addTreeSelectionListener(TreeSelectionListener listener) {
        listenerList.add(TreeSelectionListener.class, listener);
    }

    public void removeTreeSelectionListener(TreeSelectionListener listener) {
        listenerList.remove(TreeSelectionListener.class, listener);
    }

    /**
     * Updates the list selection model's selected rows based
     * on what paths are currently selected.
     */
    public void resetRowSelection() {
        if (rowMapper != null) {
            int[] rows = rowMapper.getRowsForPaths(getSelectionPaths());
            // Rows of hidden paths are -1. Sorting puts them first, so the loop below skips past
            // them.
            Arrays.sort(rows);
            // iterate through the rows to find the first valid one
            // They won't be valid if the user has collapsed the node
            // and thereby hidden the child nodes that are selected

            // Get the first choice that is valid
            int rowIndex;
            for (rowIndex = 0; rowIndex < rows.length; rowIndex++) {
                if (rows[rowIndex] != -1) {
                    break;
                }
            }
            // Check to see if none were valid
            // if so we're done
            if (rowIndex == rows.length) {
                listSelectionModel.clearSelection();
                return;
            }

            // The scan covers both the new rows and the rows the list model still shows, so stale
            // rows outside the new range are also cleared. If the list model is empty, its min is
            // -1 and the scan starts at -1, which isSelectedIndex reports as not selected.
            int currentLead = Math.min(rows[rowIndex],
                    listSelectionModel.getMinSelectionIndex());
            int maxRepresentedRow = Math.max(rows[rows.length - 1],
                    listSelectionModel.getMaxSelectionIndex());

            // build a list of row, which, if truly selected must be added
            // as selected
            List toAdd = new ArrayList();

            // build a list of rows, which, if truly *not* selected must
            // be removed from the selection
            List toRemove = new ArrayList();

            for (int i = currentLead; i <= maxRepresentedRow; i++) {
                boolean update = false;

                // if we have a selected path calculated from path selection
                // which isn't equal to what the listSelectionModel
                // shows, we need to do something
                if (rowIndex < rows.length && i == rows[rowIndex]) {
                    boolean isSelected = listSelectionModel.isSelectedIndex(i);
                    update = !(isSelected);
                    rowIndex++;
                    // The row belongs to a selected path but is not
                    // selected in the listSelectionModel yet.
                    if (update) {
                        toAdd.add(i);
                    }
                } else {
                    boolean isSelected = listSelectionModel.isSelectedIndex(i);
                    if (isSelected) {
                        // it's true according to listSelectionModel and
                        // it shouldn't be, as it is no longer one of the
                        // selected paths.
                        toRemove.add(i);
                    }
                }
            }

            boolean resetAdjusting = false;
            if (!listSelectionModel.getValueIsAdjusting()) {
                resetAdjusting = true;
                listSelectionModel.setValueIsAdjusting(true);
            }

            // Updating is done in a separate step to avoid affecting
            // iteration over the selected indices.
            for (Iterator iter = toRemove.iterator(); iter.hasNext();) {
                int i = (Integer)iter.next();
                listSelectionModel.removeSelectionInterval(i, i);
            }
            for (Iterator iter = toAdd.iterator(); iter.hasNext();) {
                int i = (Integer)iter.next();
                listSelectionModel.addSelectionInterval(i, i);
            }

            if (resetAdjusting) {
                listSelectionModel.setValueIsAdjusting(false);
            }
        } else {
            // Rows cannot be known without a RowMapper, so the list selection is emptied and the
            // min and max rows report -1.
            listSelectionModel.clearSelection();
        }
    }

    /**
     * Creates and returns an instance of DefaultListSelectionModel.
     * @return An instance of DefaultListSelectionModel
     */
    protected ListSelectionModel createListSelectionModel() {
        // This is called from the constructor, so an override runs before the subclass's own
        // fields are initialized.
        return new DefaultListSelectionModel();
    }
}
