/*
 * Sorts viewer rows on an ordered list of columns that callers manage. It compares each column's
 * displayed property text and moves to the next column only on a tie. Callers register columns
 * with addSortColumn in priority order and remove them with removeSortColumn. compare resolves
 * each registered column to its index and property name in the viewer and stops at the first one
 * it cannot resolve. Every column uses the control's single overall sort direction, and the
 * per-column data reuses the IC_SortData holder from ColumnViewerSorter.
 */
package com.teamcenter.rac.viewer.sorter;

import com.teamcenter.rac.providers.PropertySourceHelper;

import java.util.ArrayList;
import java.util.Iterator;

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
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * 
 * Sorts based on one or more columns
 * 
 */

public class MultiColumnViewerSorter extends ColumnViewerSorter 
{
	/**
	 * Registration order is priority order, so the first item is compared first; items must be
	 * columns of the control this sorter is attached to.
	 */
	private ArrayList<Item> sortColumns = new ArrayList<Item>();
	
	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.viewers.ViewerComparator#compare(org.eclipse.jface.viewers
	 * .Viewer, java.lang.Object, java.lang.Object)
	 */
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		IC_SortData sortData;
		int ret = 0;
		ViewerComparator comparator = null;
		// With no registered columns the loop does not run and every pair compares equal.
		Iterator<Item> iterator = sortColumns.iterator();
		while( iterator.hasNext() )
		{
			Object leftElement;
			Object rightElement;
			
			Item col = iterator.next();
		    sortData = getSortData(viewer, col);
		    if( sortData != null && sortData.m_sortColumn >= 0 )
		    {
		        // SWT.DOWN swaps the elements: with e1 showing "A" and e2 showing "B", the
		        // comparison becomes "B" against "A", which is positive, so e1 sorts after e2.
		        rightElement = sortData.m_sortDirection == SWT.DOWN ? e2 : e1;
		        leftElement = sortData.m_sortDirection == SWT.DOWN ? e1 : e2;
	
		        String text1 = PropertySourceHelper.getText(rightElement, sortData.m_propertyName);
				String text2 = PropertySourceHelper.getText(leftElement, sortData.m_propertyName);
				// Missing text counts as an empty string, so such rows come first in ascending
				// order.
				if (text1 == null)
				{
					text1 = "";
				}
				
				if (text2 == null)
				{
					text2 = "";
				}
				// A plain ViewerComparator is created at most once per compare call; given a null
				// viewer, it compares the two strings by their own text.
				if (comparator == null)
				{
					comparator = new ViewerComparator();
				}
				
			    ret = comparator.compare(null, text1, text2);
				// A column that decides the order ends the comparison; ties fall through to the
				// next registered column.
				if (ret != 0) return ret;
		    }
		    else
		    {
		        // stop at the first column that is not sortable
		        return ret;
		    }
		}
	    // Reached only when every registered column ties, so the result is 0.
	    return ret;
	}
	
	/**
	 * Duplicates are ignored, so a column that is already registered keeps its original priority.
	 */
	public void addSortColumn(Item column)
	{
	    if (!this.sortColumns.contains(column))
	        this.sortColumns.add(column);
	}
	
	/**
	 * Removing a column that was never added changes nothing.
	 */
	public void removeSortColumn(Item column)
	{
	    this.sortColumns.remove(column);
	}
	
	/**
	 * Returns the live list, so changes made through it alter the order of later comparisons.
	 */
	public ArrayList<Item> getSortColumn()
	{
	    return this.sortColumns;
	}

    /*
     * Get the sort data for the given column of the viewer.
     */
    private IC_SortData getSortData(Viewer viewer, Item col)
    {
        // Returns null for an unsupported viewer kind, a control with no sort direction, or an
        // item that is not one of the control's columns; the item is first cast to the matching
        // column class, so it must belong to that kind of control.
        IC_SortData sortData = null;

        // grab the tree out of the viewer
        if( viewer instanceof TreeViewer )
        {
            final TreeViewer treeViewer = (TreeViewer) viewer;
            final Tree tree = treeViewer.getTree();

            // get the sort column
            final TreeColumn sortColumn = (TreeColumn)col;
            // A control whose sort direction is SWT.NONE yields no data, which ends compare at
            // this column and skips all later ones.
            if( sortColumn != null && tree.getSortDirection() != SWT.NONE )
            {
                // loop through each column
                for( int i = 0; i < tree.getColumnCount(); i++ )
                {
                    // Columns are matched by identity against the control's own columns.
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
            final TableColumn sortColumn = (TableColumn)col;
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
            final GridColumn sortColumn = (GridColumn)col;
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
            final GridColumn sortColumn = (GridColumn)col;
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
        	// Logs through ColumnViewerSorter's logger rather than a logger of its own.
        	Logger.getLogger(ColumnViewerSorter.class).warn("Unsupported viewer class: " + viewer.getClass());
        }

        return sortData;
    }
	
	
}
