package com.teamcenter.rac.treetable.table;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Table of a table tree. A click on a column header sorts the rows by that column, ascending
 * first and then alternating. A model that is JamSortable sorts its own rows (so row indices of
 * the table and of the model are the same); any other model is sorted through a row sorter.
 */
public class JamSwingTable extends JTable
{
    private static final long serialVersionUID = 1L;

    private int pressedX = Integer.MIN_VALUE;

    public JamSwingTable(TableModel model)
    {
        super(model);
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);
        installHeaderSorting(getTableHeader());
    }

    @Override
    public void setModel(TableModel model)
    {
        super.setModel(model);
        // A self-sorting model must keep view and model rows the same; others get a row sorter.
        if (model instanceof JamSortable)
            setRowSorter(null);
        else if (model != null)
            setRowSorter(new TableRowSorter<TableModel>(model));
    }

    @Override
    public void setTableHeader(JTableHeader header)
    {
        super.setTableHeader(header);
        installHeaderSorting(header);
    }

    /**
     * Sorts by the model column in the direction JamSortable.ASCENDING, DESCENDING or
     * NOT_SORTED. The selected rows stay selected when the model keeps JamSwingTableNode rows.
     */
    public void sort(int column, int direction)
    {
        TableModel model = getModel();
        if (model instanceof JamSortable)
        {
            List<JamSwingTableNode> selected = new ArrayList<JamSwingTableNode>();
            if (model instanceof JamSwingTableNodeModel)
                for (int row : getSelectedRows())
                    selected.add(((JamSwingTableNodeModel) model).getNodeAt(row));
            ((JamSortable) model).sort(column, direction);
            if (model instanceof JamSwingTableNodeModel)
            {
                clearSelection();
                for (JamSwingTableNode node : selected)
                {
                    int row = ((JamSwingTableNodeModel) model).indexOf(node);
                    if (row >= 0)
                        addRowSelectionInterval(row, row);
                }
            }
        }
        else if (getRowSorter() != null)
        {
            if (direction == JamSortable.NOT_SORTED)
                getRowSorter().setSortKeys(null);
            else
                getRowSorter().setSortKeys(Collections.singletonList(new RowSorter.SortKey(column,
                        direction > 0 ? SortOrder.ASCENDING : SortOrder.DESCENDING)));
        }
        if (getTableHeader() != null)
            getTableHeader().repaint();
    }

    /** The sort state of the model column: JamSortable.ASCENDING, DESCENDING or NOT_SORTED. */
    public int getSortingState(int column)
    {
        TableModel model = getModel();
        if (model instanceof JamSortable)
            return ((JamSortable) model).getSortingState(column);
        if (getRowSorter() != null)
            for (RowSorter.SortKey key : getRowSorter().getSortKeys())
                if (key.getColumn() == column)
                {
                    if (key.getSortOrder() == SortOrder.ASCENDING)
                        return JamSortable.ASCENDING;
                    if (key.getSortOrder() == SortOrder.DESCENDING)
                        return JamSortable.DESCENDING;
                }
        return JamSortable.NOT_SORTED;
    }

    private void installHeaderSorting(final JTableHeader header)
    {
        if (header == null || header.getClientProperty(JamSwingTable.class) != null)
            return;
        header.putClientProperty(JamSwingTable.class, Boolean.TRUE);
        header.setDefaultRenderer(new SortHeaderRenderer(header.getDefaultRenderer()));
        // Sorting happens on the release of a click that did not move, so listeners added later
        // (which run after this one) read the new state on the same release.
        header.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                pressedX = e.getX();
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                boolean click = e.getX() == pressedX;
                pressedX = Integer.MIN_VALUE;
                if (!click || !SwingUtilities.isLeftMouseButton(e) || header.getResizingColumn() != null
                        || (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0)
                    return;
                // a row sorter sorts on its own header clicks
                if (!(getModel() instanceof JamSortable))
                    return;
                int viewColumn = header.columnAtPoint(e.getPoint());
                if (viewColumn < 0)
                    return;
                int column = convertColumnIndexToModel(viewColumn);
                int next = getSortingState(column) == JamSortable.ASCENDING ? JamSortable.DESCENDING
                        : JamSortable.ASCENDING;
                sort(column, next);
            }
        });
    }

    /** Shows the sort direction of the sort column with the look and feel's sort icons. */
    private class SortHeaderRenderer implements TableCellRenderer
    {
        private final TableCellRenderer delegate;

        SortHeaderRenderer(TableCellRenderer delegate)
        {
            this.delegate = delegate;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            Component c = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (c instanceof JLabel && table != null && table.getModel() instanceof JamSortable)
            {
                int state = getSortingState(table.convertColumnIndexToModel(column));
                Icon icon = null;
                if (state == JamSortable.ASCENDING)
                    icon = UIManager.getIcon("Table.ascendingSortIcon");
                else if (state == JamSortable.DESCENDING)
                    icon = UIManager.getIcon("Table.descendingSortIcon");
                ((JLabel) c).setIcon(icon);
                ((JLabel) c).setHorizontalTextPosition(JLabel.LEADING);
            }
            return c;
        }
    }
}
