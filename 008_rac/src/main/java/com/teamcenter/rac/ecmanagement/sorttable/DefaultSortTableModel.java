package com.teamcenter.rac.ecmanagement.sorttable;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * A table model whose rows can be sorted by one column. Values are compared as numbers when both
 * are numbers, else by their text in the locale's collation; empty cells sort first.
 */
public class DefaultSortTableModel extends DefaultTableModel
{
    private int m_sortColumn = -1;
    private boolean m_ascending = true;

    public DefaultSortTableModel(Object[] columnNames, int rowCount)
    {
        super(columnNames, rowCount);
    }

    /** The column the rows were last sorted by, or -1. */
    public int getSortColumn()
    {
        return m_sortColumn;
    }

    public boolean isAscending()
    {
        return m_ascending;
    }

    /**
     * Sorts the rows by the column's values.
     */
    @SuppressWarnings("unchecked")
    public void sortColumn(final int column, final boolean ascending)
    {
        m_sortColumn = column;
        m_ascending = ascending;
        final Collator collator = Collator.getInstance();
        Collections.sort((Vector<Vector<Object>>) (Vector<?>) getDataVector(), new Comparator<Vector<Object>>()
        {
            @Override
            public int compare(Vector<Object> first, Vector<Object> second)
            {
                int result = compareValues(first.get(column), second.get(column), collator);
                return ascending ? result : -result;
            }
        });
        fireTableDataChanged();
    }

    private static int compareValues(Object first, Object second, Collator collator)
    {
        if (first == null || second == null)
        {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        if (first instanceof Number && second instanceof Number)
        {
            return Double.compare(((Number) first).doubleValue(), ((Number) second).doubleValue());
        }
        return collator.compare(first.toString(), second.toString());
    }
}
