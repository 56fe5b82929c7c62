/*
 * Stand-in for the Nebula Grid widget, outside code that no registry serves: a grid of items in
 * columns with a header row, a column order and a sort column. It keeps its columns and items and
 * paints the header and the cells' text; written from the calls of the client's column adapters,
 * sorters, filters and print helpers (the client itself creates no grid).
 */
package org.eclipse.nebula.widgets.grid;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class Grid extends Canvas
{
    final List<GridColumn> m_columns = new ArrayList<GridColumn>();
    final List<GridItem> m_items = new ArrayList<GridItem>();
    private int[] m_columnOrder;
    private boolean m_headerVisible;
    private boolean m_rowHeaderVisible;
    private GridColumn m_sortColumn;
    private int m_sortDirection = SWT.NONE;

    public Grid(Composite parent, int style)
    {
        super(parent, style | SWT.DOUBLE_BUFFERED);
        addPaintListener(e -> paint(e.gc));
    }

    public int getColumnCount()
    {
        return m_columns.size();
    }

    public GridColumn getColumn(int index)
    {
        return m_columns.get(index);
    }

    public GridColumn[] getColumns()
    {
        return m_columns.toArray(new GridColumn[m_columns.size()]);
    }

    public int indexOf(GridColumn column)
    {
        return m_columns.indexOf(column);
    }

    /**
     * The creation indexes of the columns in the order they are shown.
     */
    public int[] getColumnOrder()
    {
        if (m_columnOrder == null || m_columnOrder.length != m_columns.size())
        {
            m_columnOrder = new int[m_columns.size()];
            for (int i = 0; i < m_columnOrder.length; i++)
                m_columnOrder[i] = i;
        }
        return m_columnOrder.clone();
    }

    public void setColumnOrder(int[] order)
    {
        if (order == null || order.length != m_columns.size())
            throw new IllegalArgumentException("the order must name every column once");
        m_columnOrder = order.clone();
        redraw();
    }

    public int getItemCount()
    {
        return m_items.size();
    }

    public GridItem getItem(int index)
    {
        return m_items.get(index);
    }

    public GridItem[] getItems()
    {
        return m_items.toArray(new GridItem[m_items.size()]);
    }

    public int indexOf(GridItem item)
    {
        return m_items.indexOf(item);
    }

    public void removeAll()
    {
        for (GridItem item : getItems())
            item.dispose();
        redraw();
    }

    public boolean getHeaderVisible()
    {
        return m_headerVisible;
    }

    public void setHeaderVisible(boolean visible)
    {
        m_headerVisible = visible;
        redraw();
    }

    public boolean isRowHeaderVisible()
    {
        return m_rowHeaderVisible;
    }

    public void setRowHeaderVisible(boolean visible)
    {
        m_rowHeaderVisible = visible;
        redraw();
    }

    public GridColumn getSortColumn()
    {
        return m_sortColumn;
    }

    public void setSortColumn(GridColumn column)
    {
        m_sortColumn = column;
        redraw();
    }

    public int getSortDirection()
    {
        return m_sortDirection;
    }

    public void setSortDirection(int direction)
    {
        m_sortDirection = direction;
        redraw();
    }

    /**
     * Header texts in one row, then one row of cell texts per item, each column as wide as the
     * column says.
     */
    private void paint(GC gc)
    {
        int rowHeight = gc.getFontMetrics().getHeight() + 4;
        int y = 0;
        int[] order = getColumnOrder();
        if (m_headerVisible)
        {
            int x = m_rowHeaderVisible ? rowHeight * 2 : 0;
            for (int index : order)
            {
                GridColumn c = m_columns.get(index);
                gc.drawRectangle(x, y, c.getWidth() - 1, rowHeight - 1);
                gc.drawText(c.getText(), x + 2, y + 2, true);
                x += c.getWidth();
            }
            y += rowHeight;
        }
        for (int row = 0; row < m_items.size(); row++)
        {
            GridItem item = m_items.get(row);
            int x = 0;
            if (m_rowHeaderVisible)
            {
                gc.drawText(String.valueOf(row + 1), 2, y + 2, true);
                x = rowHeight * 2;
            }
            for (int index : order)
            {
                GridColumn c = m_columns.get(index);
                gc.drawText(item.getText(index), x + 2, y + 2, true);
                x += c.getWidth();
            }
            y += rowHeight;
        }
    }

    @Override
    protected void checkSubclass()
    {
        // the grid is meant to be subclassed
    }
}
