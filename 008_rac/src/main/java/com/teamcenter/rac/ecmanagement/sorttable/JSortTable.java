package com.teamcenter.rac.ecmanagement.sorttable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * A table sorted by clicking a column header: the first click sorts ascending, a second click on
 * the same column descending.
 */
public class JSortTable extends JTable
{
    public JSortTable(Object[] columnNames, int rowCount)
    {
        super(new DefaultSortTableModel(columnNames, rowCount));
        getTableHeader().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent event)
            {
                int column = convertColumnIndexToModel(getTableHeader().columnAtPoint(event.getPoint()));
                if (column < 0)
                {
                    return;
                }
                DefaultSortTableModel model = (DefaultSortTableModel) getModel();
                boolean ascending = model.getSortColumn() != column || !model.isAscending();
                model.sortColumn(column, ascending);
            }
        });
    }

    /**
     * Appends a row of values, in column order.
     */
    public void addRow(Object[] row)
    {
        ((DefaultSortTableModel) getModel()).addRow(row);
    }
}
