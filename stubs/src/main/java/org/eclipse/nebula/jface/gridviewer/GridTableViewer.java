/*
 * Stand-in for the Nebula GridTableViewer, outside code that no registry serves: the type of a
 * table viewer on a Grid that the client's sorters, filters and column adapters test for and ask
 * for its grid. The client creates no grid viewer, so the stand-in keeps only that type.
 */
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.viewers.AbstractTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;

public abstract class GridTableViewer extends AbstractTableViewer
{
    /**
     * The grid this viewer shows its elements in.
     */
    public abstract Grid getGrid();
}
