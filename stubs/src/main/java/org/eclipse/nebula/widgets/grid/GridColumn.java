/*
 * Stand-in for the Nebula GridColumn, outside code that no registry serves: one column of a Grid
 * with its header text, width, sort marker, tooltip and header control. Written from the calls of
 * the client's column adapters and sorters.
 */
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TypedListener;

/**
 * Adds itself to its Grid when created and removes itself on dispose, repainting the grid after
 * text, width and sort changes.
 */
public class GridColumn extends Item
{
    private final Grid m_parent;
    private int m_width = 60;
    private int m_sort = SWT.NONE;
    private boolean m_moveable;
    private boolean m_resizeable = true;
    private String m_toolTipText;
    private Control m_headerControl;

    public GridColumn(Grid parent, int style)
    {
        super(parent, style);
        m_parent = parent;
        parent.m_columns.add(this);
        parent.redraw();
    }

    public Grid getParent()
    {
        return m_parent;
    }

    @Override
    public void setText(String text)
    {
        super.setText(text);
        m_parent.redraw();
    }

    public int getWidth()
    {
        return m_width;
    }

    /**
     * Resizes the column and tells its control listeners.
     */
    public void setWidth(int width)
    {
        m_width = Math.max(0, width);
        notifyListeners(SWT.Resize, new org.eclipse.swt.widgets.Event());
        m_parent.redraw();
    }

    /**
     * The sort marker: SWT.UP, SWT.DOWN or SWT.NONE.
     */
    public int getSort()
    {
        return m_sort;
    }

    public void setSort(int sort)
    {
        m_sort = sort;
        m_parent.redraw();
    }

    public boolean getMoveable()
    {
        return m_moveable;
    }

    /**
     * Only stored: this stub's Grid offers no dragging or resizing of columns, which the Nebula
     * grid allows when these flags are set.
     */
    public void setMoveable(boolean moveable)
    {
        m_moveable = moveable;
    }

    public boolean getResizeable()
    {
        return m_resizeable;
    }

    public void setResizeable(boolean resizeable)
    {
        m_resizeable = resizeable;
    }

    public String getToolTipText()
    {
        return m_toolTipText;
    }

    public void setToolTipText(String text)
    {
        m_toolTipText = text;
    }

    public Control getHeaderControl()
    {
        return m_headerControl;
    }

    /**
     * Only stored; unlike Nebula's grid, this Grid never shows the control in the header.
     */
    public void setHeaderControl(Control control)
    {
        m_headerControl = control;
    }

    public void addSelectionListener(SelectionListener listener)
    {
        TypedListener typed = new TypedListener(listener);
        addListener(SWT.Selection, typed);
        addListener(SWT.DefaultSelection, typed);
    }

    public void removeSelectionListener(SelectionListener listener)
    {
        removeListener(SWT.Selection, listener);
        removeListener(SWT.DefaultSelection, listener);
    }

    public void addControlListener(ControlListener listener)
    {
        TypedListener typed = new TypedListener(listener);
        addListener(SWT.Resize, typed);
        addListener(SWT.Move, typed);
    }

    public void removeControlListener(ControlListener listener)
    {
        removeListener(SWT.Resize, listener);
        removeListener(SWT.Move, listener);
    }

    @Override
    public void dispose()
    {
        m_parent.m_columns.remove(this);
        super.dispose();
        m_parent.redraw();
    }

    @Override
    protected void checkSubclass()
    {
        // the column is meant to be subclassed
    }
}
