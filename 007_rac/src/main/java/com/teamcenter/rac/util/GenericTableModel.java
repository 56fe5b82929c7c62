/*
 * Editability depends only on the column: markColumnEditable adds an index to or removes it from a
 * set of read-only columns, and isCellEditable consults just that set, ignoring the row.
 */
package com.teamcenter.rac.util;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * A table model of rows of values whose columns are editable unless marked otherwise with
 * markColumnEditable(column, false).
 */
public class GenericTableModel extends DefaultTableModel
{
    /**
     * The set holds model column indices. They are not shifted when columns are added or removed,
     * and any index not in the set, including one past the last column, counts as editable.
     */
    private final Set<Integer> m_readOnlyColumns = new HashSet<Integer>();

    public GenericTableModel(Vector columnNames, int rowCount)
    {
        super(columnNames, rowCount);
    }

    public GenericTableModel(Object[] columnNames, int rowCount)
    {
        super(columnNames, rowCount);
    }

    public void markColumnEditable(int column, boolean editable)
    {
        if (editable)
            m_readOnlyColumns.remove(column);
        else
            m_readOnlyColumns.add(column);
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return !m_readOnlyColumns.contains(column);
    }
}
