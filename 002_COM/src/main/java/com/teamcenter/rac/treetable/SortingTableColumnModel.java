/*
 * Holds a tree table's sort order next to its columns. Every change to the order goes through the
 * three-argument setSortOrder, which fires one SortOrderEvent to the sort listeners kept in the
 * inherited listener list.
 */
package com.teamcenter.rac.treetable;

import java.util.Comparator;

import javax.swing.table.DefaultTableColumnModel;

/**
 * Column model of a tree table that also holds its sort order: the model index of the sort
 * column (-1 when unsorted), the direction and an optional comparator. Listeners are told of each
 * change.
 */
public class SortingTableColumnModel extends DefaultTableColumnModel
{
    private static final long serialVersionUID = 1L;

    /**
     * A model column index, not a view index; -1 means the table is unsorted.
     */
    private int sortColumn = -1;

    private boolean sortAscending = true;

    private Comparator sortComparator;

    private boolean userSortingAllowed = true;

    public int getSortColumn()
    {
        return sortColumn;
    }

    public boolean isSortAscending()
    {
        return sortAscending;
    }

    public Comparator getSortComparator()
    {
        return sortComparator;
    }

    public void setSortOrder(int column, boolean ascending)
    {
        setSortOrder(column, ascending, null);
    }

    /**
     * Listeners are told even when nothing changed; a null comparator means the column values are
     * compared.
     */
    public void setSortOrder(int column, boolean ascending, Comparator comparator)
    {
        sortColumn = column;
        sortAscending = ascending;
        sortComparator = comparator;
        fireSortOrderChanged();
    }

    /**
     * Changes only the direction and keeps the column and comparator, e.g. column 2 ascending
     * becomes column 2 descending.
     */
    public void setSortAscending(boolean ascending)
    {
        setSortOrder(sortColumn, ascending, sortComparator);
    }

    public boolean isUserSortingAllowed()
    {
        return userSortingAllowed;
    }

    public void setUserSortingAllowed(boolean allowed)
    {
        userSortingAllowed = allowed;
    }

    public void addSortOrderListener(SortOrderListener listener)
    {
        // Shares the inherited listenerList with the column model listeners, kept apart by the
        // class key.
        listenerList.add(SortOrderListener.class, listener);
    }

    public void removeSortOrderListener(SortOrderListener listener)
    {
        listenerList.remove(SortOrderListener.class, listener);
    }

    protected void fireSortOrderChanged()
    {
        Object[] listeners = listenerList.getListenerList();
        SortOrderEvent event = null;
        // The list holds class and listener pairs; walking backwards tells the newest listener
        // first, and one event is built lazily and shared by all listeners.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == SortOrderListener.class)
            {
                if (event == null)
                {
                    event = new SortOrderEvent(this, sortColumn, sortAscending, sortComparator);
                }
                ((SortOrderListener) listeners[i + 1]).sortOrderChanged(event);
            }
        }
    }
}
