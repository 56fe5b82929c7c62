package com.teamcenter.rac.pse.common;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sorts the rows of a table whose model is an {@link InterfaceSortDataModel}: it keeps the order
 * of the stored rows as shown (view row i shows stored row getModelRow(i)), sorts it when a
 * header of a sortable column is clicked (a second click reverses the order), and sorts again
 * when the data change. Values are compared by their own order when comparable, else by their text;
 * empty values come first.
 */
public class SortModel implements TableModelListener
{
    /** Ascending order (of {@link #getSortedState()}'s direction). */
    public static final int ASCENDING = 1;

    /** Descending order. */
    public static final int DESCENDING = -1;

    private final Component owner;

    private final JTable table;

    /** The columns a header click sorts by (null: all). */
    private final int[] sortableColumns;

    /** The column the table is sorted by, -1 for none. */
    private int sortColumn = -1;

    private int direction = ASCENDING;

    /** View row to stored row. */
    private final List<Integer> rows = new ArrayList<Integer>();

    /**
     * @param owner the window of the table (its cursor shows the sort is running)
     * @param table the table
     * @param defaultColumn the column sorted by when a sort state names none
     */
    public SortModel(Component owner, JTable table, int defaultColumn)
    {
        this(owner, table, null, defaultColumn);
    }

    /**
     * @param sortableColumns the columns a header click sorts by
     */
    public SortModel(Component owner, JTable table, int[] sortableColumns)
    {
        this(owner, table, sortableColumns, sortableColumns == null || sortableColumns.length == 0 ? 0 : sortableColumns[0]);
    }

    private int defaultColumn;

    private SortModel(Component owner, JTable table, int[] sortableColumns, int defaultColumn)
    {
        this.owner = owner;
        this.table = table;
        this.sortableColumns = sortableColumns == null ? null : sortableColumns.clone();
        this.defaultColumn = defaultColumn;
        TableModel model = table.getModel();
        model.addTableModelListener(this);
        resetRows(model.getRowCount());
        JTableHeader header = table.getTableHeader();
        if (header != null)
        {
            header.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent e)
                {
                    if (e.getClickCount() != 1 || table.getTableHeader().getResizingColumn() != null)
                    {
                        return;
                    }
                    int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
                    if (viewColumn < 0)
                    {
                        return;
                    }
                    int column = table.convertColumnIndexToModel(viewColumn);
                    if (!isSortable(column))
                    {
                        return;
                    }
                    int newDirection = column == sortColumn ? -direction : ASCENDING;
                    sort(new int[] { column, newDirection });
                }
            });
        }
    }

    private boolean isSortable(int column)
    {
        if (sortableColumns == null)
        {
            return true;
        }
        for (int sortable : sortableColumns)
        {
            if (sortable == column)
            {
                return true;
            }
        }
        return false;
    }

    private void resetRows(int count)
    {
        rows.clear();
        for (int i = 0; i < count; i++)
        {
            rows.add(Integer.valueOf(i));
        }
    }

    /**
     * The stored row shown at the view row, -1 when there is none.
     */
    public int getModelRow(int viewRow)
    {
        synchronized (rows)
        {
            if (rows.size() != table.getModel().getRowCount())
            {
                resetRows(table.getModel().getRowCount());
                if (sortColumn >= 0)
                {
                    sortRows();
                }
            }
            return viewRow >= 0 && viewRow < rows.size() ? rows.get(viewRow).intValue() : -1;
        }
    }

    /**
     * The view row showing the stored row, -1 when there is none.
     */
    public int getViewRow(int modelRow)
    {
        synchronized (rows)
        {
            return rows.indexOf(Integer.valueOf(modelRow));
        }
    }

    /**
     * {column, direction} of the current sort ({@link #ASCENDING} or {@link #DESCENDING}); the
     * default column when the table is not sorted yet.
     */
    public int[] getSortedState()
    {
        return new int[] { sortColumn < 0 ? defaultColumn : sortColumn, direction };
    }

    /**
     * Sorts by {column, direction} (a direction of 1 ascending, anything else descending); a column
     * out of range sorts by the default column.
     */
    public void sort(int[] state)
    {
        int column = state == null || state.length == 0 ? defaultColumn : state[0];
        if (column < 0 || column >= table.getModel().getColumnCount())
        {
            column = defaultColumn;
        }
        sortColumn = column;
        direction = state != null && state.length > 1 && state[1] != ASCENDING ? DESCENDING : ASCENDING;
        Cursor cursor = owner == null ? null : owner.getCursor();
        if (owner != null)
        {
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        try
        {
            synchronized (rows)
            {
                resetRows(table.getModel().getRowCount());
                sortRows();
            }
            if (table.getTableHeader() != null)
            {
                table.getTableHeader().repaint();
            }
            table.repaint();
            table.revalidate();
        }
        finally
        {
            if (owner != null)
            {
                owner.setCursor(cursor);
            }
        }
    }

    private void sortRows()
    {
        final TableModel model = table.getModel();
        if (!(model instanceof InterfaceSortDataModel) || sortColumn < 0)
        {
            return;
        }
        final InterfaceSortDataModel data = (InterfaceSortDataModel) model;
        final int column = sortColumn;
        final Collator collator = Collator.getInstance();
        Comparator<Integer> comparator = new Comparator<Integer>()
        {
            @Override
            public int compare(Integer a, Integer b)
            {
                return compareValues(data.getCompareValueAt(a.intValue(), column), data.getCompareValueAt(b.intValue(), column), collator);
            }
        };
        if (direction == DESCENDING)
        {
            comparator = Collections.reverseOrder(comparator);
        }
        Collections.sort(rows, comparator);
    }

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

    /**
     * The data changed: the rows are sorted again (rows added or removed keep the sort).
     */
    @Override
    public void tableChanged(TableModelEvent event)
    {
        synchronized (rows)
        {
            resetRows(table.getModel().getRowCount());
            if (sortColumn >= 0)
            {
                sortRows();
            }
        }
    }
}
