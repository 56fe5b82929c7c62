package com.teamcenter.rac.pse.incrementalchange;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.treetable.table.JamSortable;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The model of a change table of the incremental change panel: rows of cell values, each row
 * paired with the object it shows (the incremental change element, or whatever the caller gives).
 * The model sorts its rows itself ({@link JamSortable}), the row objects moving with their rows,
 * so a selected table row reads its object with {@link #getObjectAt(int)}. Setting new data keeps
 * the sort column and direction.
 */
public class SortableObjectDataTableModel extends AbstractTableModel implements JamSortable
{
    private static final long serialVersionUID = 1L;

    private String[] m_columnNames;

    /** Each row: its cell values and its object. */
    private final List<Row> m_rows = new ArrayList<Row>();

    private int m_sortColumn = -1;

    private int m_sortDirection = NOT_SORTED;

    private static final class Row
    {
        final Object[] values;

        final Object object;

        Row(Object[] values, Object object)
        {
            this.values = values == null ? new Object[0] : values;
            this.object = object;
        }
    }

    /**
     * A model without columns (until {@link #setColumnNames(String[])}) and rows.
     */
    public SortableObjectDataTableModel()
    {
        this(new String[0]);
    }

    /**
     * @param columnNames the (localized) column headings
     */
    public SortableObjectDataTableModel(String[] columnNames)
    {
        m_columnNames = columnNames == null ? new String[0] : columnNames.clone();
    }

    public String[] getColumnNames()
    {
        return m_columnNames.clone();
    }

    public void setColumnNames(String[] columnNames)
    {
        m_columnNames = columnNames == null ? new String[0] : columnNames.clone();
        fireTableStructureChanged();
    }

    /**
     * Replaces the rows; objects[i] is the object of rows[i] (missing objects are null).
     *
     * @param rows the cell values of each row, or null for no rows
     * @param objects the object of each row, or null
     */
    public void setData(Object[][] rows, Object[] objects)
    {
        m_rows.clear();
        if (rows != null)
        {
            for (int i = 0; i < rows.length; i++)
            {
                Object object = objects != null && i < objects.length ? objects[i] : null;
                m_rows.add(new Row(rows[i], object));
            }
        }
        if (m_sortColumn >= 0 && m_sortDirection != NOT_SORTED)
        {
            sortRows();
        }
        fireTableDataChanged();
    }

    /**
     * Replaces the rows; each row's object is the component at its index.
     */
    public void setData(Object[][] rows, TCComponent[] components)
    {
        setData(rows, (Object[]) components);
    }

    /**
     * Replaces the rows; each row's object is the array at its index (for instance the values the
     * row was built from).
     */
    public void setData(Object[][] rows, Object[][] objects)
    {
        setData(rows, (Object[]) objects);
    }

    /**
     * Removes all rows.
     */
    public void clear()
    {
        m_rows.clear();
        fireTableDataChanged();
    }

    @Override
    public int getRowCount()
    {
        return m_rows.size();
    }

    @Override
    public int getColumnCount()
    {
        return m_columnNames.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return column >= 0 && column < m_columnNames.length ? m_columnNames[column] : super.getColumnName(column);
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        Object[] values = m_rows.get(row).values;
        return column < values.length ? values[column] : null;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    /**
     * The object of the row (in the current, sorted, order).
     */
    public Object getObjectAt(int row)
    {
        return row >= 0 && row < m_rows.size() ? m_rows.get(row).object : null;
    }

    /**
     * The object of the row when it is a component, else null.
     */
    public TCComponent getComponentAt(int row)
    {
        Object object = getObjectAt(row);
        return object instanceof TCComponent ? (TCComponent) object : null;
    }

    /**
     * The objects of all rows, in the current order.
     */
    public Object[] getObjects()
    {
        Object[] objects = new Object[m_rows.size()];
        for (int i = 0; i < objects.length; i++)
        {
            objects[i] = m_rows.get(i).object;
        }
        return objects;
    }

    /**
     * The row showing the object, or -1.
     */
    public int indexOfObject(Object object)
    {
        for (int i = 0; i < m_rows.size(); i++)
        {
            if (m_rows.get(i).object == object || (object != null && object.equals(m_rows.get(i).object)))
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSortingState(int column)
    {
        return column == m_sortColumn ? m_sortDirection : NOT_SORTED;
    }

    @Override
    public void sort(int column, int direction)
    {
        if (direction == NOT_SORTED || column < 0)
        {
            m_sortColumn = -1;
            m_sortDirection = NOT_SORTED;
            return;
        }
        m_sortColumn = column;
        m_sortDirection = direction > 0 ? ASCENDING : DESCENDING;
        sortRows();
        fireTableDataChanged();
    }

    private void sortRows()
    {
        final int column = m_sortColumn;
        final Collator collator = Collator.getInstance();
        Comparator<Row> comparator = new Comparator<Row>()
        {
            @Override
            public int compare(Row a, Row b)
            {
                Object va = column < a.values.length ? a.values[column] : null;
                Object vb = column < b.values.length ? b.values[column] : null;
                return compareValues(va, vb, collator);
            }
        };
        if (m_sortDirection == DESCENDING)
        {
            comparator = Collections.reverseOrder(comparator);
        }
        Row[] rows = m_rows.toArray(new Row[m_rows.size()]);
        Arrays.sort(rows, comparator); // stable: equal rows keep their order
        m_rows.clear();
        m_rows.addAll(Arrays.asList(rows));
    }

    /**
     * Empty cells first; values of one comparable class by their own order; else by their text.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    static int compareValues(Object a, Object b, Collator collator)
    {
        boolean emptyA = a == null || a.toString().length() == 0;
        boolean emptyB = b == null || b.toString().length() == 0;
        if (emptyA || emptyB)
        {
            return emptyA == emptyB ? 0 : (emptyA ? -1 : 1);
        }
        if (a instanceof Comparable && !(a instanceof String) && a.getClass() == b.getClass())
        {
            return ((Comparable) a).compareTo(b);
        }
        return collator.compare(a.toString(), b.toString());
    }
}
