package com.teamcenter.rac.viewer.sorter;

import com.teamcenter.rac.providers.PropertySourceHelper;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Sorter class for Eclipse tree, table and grid viewers that sorts on the
 * viewer's current sort column, comparing the displayed text of the column's
 * property.
 * <p>
 * To use it:
 * <ol>
 * <li>Add this sorter to the viewer (viewer parameter):
 * 
 * <pre>
 * <code>
 * viewer.setComparator(sorter);
 * </code>
 * </pre>
 * 
 * <li>Set <b>setColumnProperties()</b> on the viewer. This will hold the name
 * of the property associated with each column.
 * 
 * <pre>
 * <code>
 * Object[] columnProperties = new Object[numColumns];
 * 
 * // loop through each column
 * for( int i = 0; i < columnProperties.length; i ++ )
 * {
 * 	columnProperties[i] = ...get the property name...;
 * }
 * 
 * // set the column properties on the viewer
 * viewer.setColumnProperties(columnProperties);
 * </code>
 * </pre>
 * 
 * <li>Set the sort column and sort direction on the viewer's control and
 * refresh the viewer.
 * </ol>
 */
public class ColumnViewerSorter extends ViewerComparator
{
    private static final Logger logger = Logger.getLogger(ColumnViewerSorter.class);

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.jface.viewers.ViewerComparator#compare(org.eclipse.jface.viewers
     * .Viewer, java.lang.Object, java.lang.Object)
     */
    public int compare(Viewer viewer, Object e1, Object e2)
    {
        // Returns 0, which keeps the current order, when the viewer has no sort column, its
        // direction is SWT.NONE, the column is not found, or the viewer type is unsupported.
        IC_SortData sortData;
        int ret = 0;

        sortData = getSortData(viewer);
        if( sortData != null && sortData.m_sortColumn >= 0 )
        {
            // For SWT.DOWN the elements are swapped, so the same ascending text comparison gives
            // descending order. Any other direction sorts ascending. For example, "a" against "b"
            // is negative under SWT.UP and positive under SWT.DOWN.
            Object rightElement = sortData.m_sortDirection == SWT.DOWN ? e2 : e1;
            Object leftElement = sortData.m_sortDirection == SWT.DOWN ? e1 : e2;

            String text1 = PropertySourceHelper.getText(rightElement, sortData.m_propertyName);
            String text2 = PropertySourceHelper.getText(leftElement, sortData.m_propertyName);
            // Missing text compares as the empty string, so in ascending order such elements come
            // before those with text.
            if( text1 == null )
            {
                text1 = "";
            }
            if( text2 == null )
            {
                text2 = "";
            }

            // With a null viewer, ViewerComparator labels each argument by its toString. The
            // strings themselves are therefore compared, not the viewer's label text.
            ret = super.compare(null, text1, text2);
        }
        return ret;
    }

    /*
     * Get the sort data for the viewer's current sort column.
     */
    private IC_SortData getSortData(Viewer viewer)
    {
        // The column index is found by identity among the control's columns. It must line up with
        // the array set through setColumnProperties.
        IC_SortData sortData = null;

        // grab the tree out of the viewer
        if( viewer instanceof TreeViewer )
        {
            final TreeViewer treeViewer = (TreeViewer) viewer;
            final Tree tree = treeViewer.getTree();

            // get the sort column
            final TreeColumn sortColumn = tree.getSortColumn();
            if( sortColumn != null && tree.getSortDirection() != SWT.NONE )
            {
                // loop through each column
                for( int i = 0; i < tree.getColumnCount(); i++ )
                {
                    if( sortColumn == tree.getColumn(i) )
                    {
                        sortData = new IC_SortData(i, tree.getSortDirection(), treeViewer.getColumnProperties());
                        break;
                    }
                }
            }
        }
        else if( viewer instanceof TableViewer )
        {
            final TableViewer tableViewer = (TableViewer) viewer;
            final Table table = tableViewer.getTable();

            // get the sort column
            final TableColumn sortColumn = table.getSortColumn();
            if( sortColumn != null && table.getSortDirection() != SWT.NONE )
            {
                // loop through each column
                for( int i = 0; i < table.getColumnCount(); i++ )
                {
                    if( sortColumn == table.getColumn(i) )
                    {
                        sortData = new IC_SortData(i, table.getSortDirection(), tableViewer.getColumnProperties());
                        break;
                    }
                }
            }
        }
        else if( viewer instanceof GridTableViewer )
        {
            GridTableViewer gridTableviewer = (GridTableViewer) viewer;
            Grid grid = gridTableviewer.getGrid();

            // get the sort column
            final GridColumn sortColumn = grid.getSortColumn();
            if( sortColumn != null && grid.getSortDirection() != SWT.NONE )
            {
                // loop through each column
                for( int i = 0; i < grid.getColumnCount(); i++ )
                {
                    if( sortColumn == grid.getColumn(i) )
                    {
                        sortData = new IC_SortData(i, grid.getSortDirection(), gridTableviewer.getColumnProperties());
                        break;
                    }
                }
            }
        }
        else if( viewer instanceof GridTreeViewer )
        {
            GridTreeViewer gridTreeviewer = (GridTreeViewer) viewer;
            Grid grid = gridTreeviewer.getGrid();

            // get the sort column
            final GridColumn sortColumn = grid.getSortColumn();
            if( sortColumn != null && grid.getSortDirection() != SWT.NONE )
            {
                // loop through each column
                for( int i = 0; i < grid.getColumnCount(); i++ )
                {
                    if( sortColumn == grid.getColumn(i) )
                    {
                        sortData = new IC_SortData(i, grid.getSortDirection(), gridTreeviewer.getColumnProperties());
                        break;
                    }
                }
            }
        }
        else
        {
            // An unsupported viewer logs a warning on every comparison and leaves the order
            // unchanged.
            logger.warn("Unsupported viewer class: " + viewer.getClass());
        }

        return sortData;
    }

    /*
     * Sort data
     */
    static final class IC_SortData
    {
        /**
         * These fields are package-visible so that MultiColumnViewerSorter in this package can
         * read them.
         */
        final int m_sortColumn;
        final int m_sortDirection;
        final String m_propertyName;

        /*
         * Constructor
         */
        IC_SortData(int sortColumn, int sortDirection, Object[] columnProperties)
        {
            m_sortColumn = sortColumn;
            m_sortDirection = sortDirection;
            // Precondition: the column properties array must hold a String at the sort index.
            // Otherwise this line throws and the comparison fails.
            m_propertyName = (String) columnProperties[m_sortColumn];
        }
    }
}
