/*
 * Serves a list of JamSwingTableNode rows to a Swing table, passing each cell read, write and
 * editability check to the row at that index and firing the matching table event after each
 * change. sort records a column and direction and reorders the list in place through sortRows, and
 * setNodes applies the recorded order again to new rows. addNode and insertNode do not re-sort, so
 * a row added after sorting stays where it was put until the next sort or setNodes. Column names
 * are copied in and out.
 */
package com.teamcenter.rac.treetable.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of JamSwingTableNode rows. The model sorts the list itself
 * (JamSortable), so the row index shown in the table is the index of the row in the list.
 */
public class JamSwingTableNodeModel extends AbstractTableModel implements JamSortable
{
    private static final long serialVersionUID = 1L;

    private String[] columnNames;
    private final List<JamSwingTableNode> rows = new ArrayList<JamSwingTableNode>();
    /**
     * A column of -1 together with NOT_SORTED means no sorting; only sort changes these two fields
     * after construction.
     */
    private int sortColumn = -1;
    private int sortDirection = NOT_SORTED;

    public JamSwingTableNodeModel(String[] columnNames)
    {
        this.columnNames = columnNames == null ? new String[0] : columnNames.clone();
    }

    public String[] getColumnNames()
    {
        return columnNames.clone();
    }

    public void setColumnNames(String[] columnNames)
    {
        this.columnNames = columnNames == null ? new String[0] : columnNames.clone();
        fireTableStructureChanged();
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    @Override
    public int getRowCount()
    {
        return rows.size();
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        // A row index outside the list makes the list throw, while a column beyond the row's
        // values gives null.
        return rows.get(row).getValueAt(column);
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return rows.get(row).isCellEditable(column);
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
        // The row grows to hold a column beyond its current values.
        rows.get(row).setValueAt(value, column);
        fireTableCellUpdated(row, column);
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        // Gives the class shared by every non-null value in the column, rescanning all rows on
        // each call: an Integer and a Long in one column give Object, as does a column that holds
        // only nulls.
        Class<?> found = null;
        for (JamSwingTableNode row : rows)
        {
            Object value = row.getValueAt(column);
            if (value == null)
                continue;
            if (found == null)
                found = value.getClass();
            else if (found != value.getClass())
                return Object.class;
        }
        return found == null ? Object.class : found;
    }

    public JamSwingTableNode getNodeAt(int row)
    {
        if (row < 0 || row >= rows.size())
            return null;
        return rows.get(row);
    }

    public int indexOf(JamSwingTableNode node)
    {
        return rows.indexOf(node);
    }

    public List<JamSwingTableNode> getNodes()
    {
        return Collections.unmodifiableList(rows);
    }

    public void addNode(JamSwingTableNode node)
    {
        rows.add(node);
        // The new row is appended at the last index and is not placed by the current sort.
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public void insertNode(JamSwingTableNode node, int index)
    {
        rows.add(index, node);
        fireTableRowsInserted(index, index);
    }

    /** Replaces all rows; the current sorting, if any, is applied to the new rows. */
    public void setNodes(Collection<? extends JamSwingTableNode> nodes)
    {
        rows.clear();
        if (nodes != null)
            rows.addAll(nodes);
        // Puts the new rows in the recorded order so that a sorted table stays sorted after a full
        // replacement.
        if (sortDirection != NOT_SORTED && sortColumn >= 0)
            sortRows();
        fireTableDataChanged();
    }

    public boolean removeNode(JamSwingTableNode node)
    {
        int index = rows.indexOf(node);
        if (index < 0)
            return false;
        rows.remove(index);
        fireTableRowsDeleted(index, index);
        return true;
    }

    public void removeAllNodes()
    {
        // The count is taken before clearing so that the event covers rows 0 to count-1; an empty
        // list fires no event.
        int count = rows.size();
        rows.clear();
        if (count > 0)
            fireTableRowsDeleted(0, count - 1);
    }

    @Override
    public int getSortingState(int column)
    {
        return column == sortColumn ? sortDirection : NOT_SORTED;
    }

    @Override
    public void sort(int column, int direction)
    {
        // Clears the sort state but leaves the rows in their current order, and still fires a data
        // change.
        if (direction == NOT_SORTED || column < 0 || column >= getColumnCount())
        {
            sortColumn = -1;
            sortDirection = NOT_SORTED;
            fireTableDataChanged();
            return;
        }
        sortColumn = column;
        // A positive direction sorts ascending; any other value that reaches this line sorts
        // descending.
        sortDirection = direction > 0 ? ASCENDING : DESCENDING;
        sortRows();
        fireTableDataChanged();
    }

    private void sortRows()
    {
        final int column = sortColumn;
        Comparator<JamSwingTableNode> order = new Comparator<JamSwingTableNode>()
        {
            public int compare(JamSwingTableNode a, JamSwingTableNode b)
            {
                return a.compareTo(b, column);
            }
        };
        // Reversing the comparator also moves empty cells, which compareTo puts first, to the end.
        if (sortDirection == DESCENDING)
            order = Collections.reverseOrder(order);
        // Collections.sort is stable, so rows that compare equal keep their relative order.
        Collections.sort(rows, order);
    }
}
