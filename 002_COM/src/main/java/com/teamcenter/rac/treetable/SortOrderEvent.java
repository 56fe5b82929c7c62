package com.teamcenter.rac.treetable;

import java.util.Comparator;
import java.util.EventObject;

/**
 * Tells the new sort order of a tree table: the model index of the sort column (-1 for none),
 * the direction, and the comparator to sort with (null to compare the column values).
 */
public class SortOrderEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final int column;

    private final boolean ascending;

    private final Comparator sortComparator;

    public SortOrderEvent(Object source, int column, boolean ascending, Comparator sortComparator)
    {
        super(source);
        this.column = column;
        this.ascending = ascending;
        this.sortComparator = sortComparator;
    }

    public int getColumn()
    {
        return column;
    }

    public boolean isAscending()
    {
        return ascending;
    }

    public Comparator getSortComparator()
    {
        return sortComparator;
    }
}
