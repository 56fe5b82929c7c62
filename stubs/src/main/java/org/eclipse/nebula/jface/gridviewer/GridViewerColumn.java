/*
 * Stand-in for the Nebula GridViewerColumn, outside code that no registry serves: the viewer
 * column of a GridColumn, made on a grid table or tree viewer either around an existing column or
 * with a new one. Written from the calls of the client's column adapters.
 */
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.nebula.widgets.grid.GridColumn;

public class GridViewerColumn extends ViewerColumn
{
    private final GridColumn m_column;

    public GridViewerColumn(GridTableViewer viewer, int style)
    {
        this(viewer, new GridColumn(viewer.getGrid(), style));
    }

    public GridViewerColumn(GridTreeViewer viewer, int style)
    {
        this(viewer, new GridColumn(viewer.getGrid(), style));
    }

    public GridViewerColumn(GridTableViewer viewer, GridColumn column)
    {
        this((ColumnViewer) viewer, column);
    }

    public GridViewerColumn(GridTreeViewer viewer, GridColumn column)
    {
        this((ColumnViewer) viewer, column);
    }

    private GridViewerColumn(ColumnViewer viewer, GridColumn column)
    {
        super(viewer, column);
        m_column = column;
    }

    public GridColumn getColumn()
    {
        return m_column;
    }
}
