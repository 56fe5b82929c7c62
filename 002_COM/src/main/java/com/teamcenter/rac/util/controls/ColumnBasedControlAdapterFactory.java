/*
 * Adapts SWT Table, SWT Tree and Nebula Grid widgets to the common IColumnBasedControl interface,
 * so callers can sort, reorder and inspect columns without knowing which widget they hold.
 * getAdapter picks a private wrapper by the runtime class of the object and returns a fresh
 * wrapper on each call. Each wrapper holds its widget and forwards nearly every call to the widget
 * method of the same name. The wrappers differ in setSortColumn, which first adapts the given
 * column object to the widget's own column class, and in insertColumn, which builds the JFace
 * viewer column type matching the widget.
 */
package com.teamcenter.rac.util.controls;

import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public final class ColumnBasedControlAdapterFactory implements IAdapterFactory
{

	/**
	 * The check runs from the requested type, so a request for IColumnBasedControl or any of its
	 * supertypes, such as Object, is served. Any other request, or an object that is not a Table,
	 * Tree or Grid, yields null.
	 */
	public Object getAdapter(Object adaptableObject, Class adapterType)
	{
		Object adapter = null;
		if (adapterType.isAssignableFrom(IColumnBasedControl.class)) 
		{
			if ( adaptableObject instanceof Table )
			{
				adapter =  new IC_TableAdapter((Table)adaptableObject);
			}
			else if ( adaptableObject instanceof Tree )
			{
				adapter =  new IC_TreeAdapter((Tree)adaptableObject);	
			}	
			else if ( adaptableObject instanceof Grid )
			{
				adapter =  new IC_GridAdapter((Grid)adaptableObject);	
			}	
		}
		return adapter;	
	}

	public Class[] getAdapterList() 
	{
		// Advertises the single adapter type that getAdapter can produce.
		return new Class[] {IColumnBasedControl.class};
	}
    
	/**
	 * Wrapper for <code>Grid</code>
	 */   
	private static class IC_GridAdapter implements IColumnBasedControl
	{
		/**
		 * The wrapped grid, set once in the constructor; every method reads or changes this widget
		 * directly.
		 */
		Grid m_sourceGrid;

	    IC_GridAdapter ( Grid sourceGrid)
		{
	        // Fails with an Eclipse assertion error on a null grid instead of deferring the
	        // failure to the first forwarded call.
	        Assert.isNotNull(sourceGrid);
	        m_sourceGrid = sourceGrid;
		}

        public Item getSortColumn()
        {
            return m_sourceGrid.getSortColumn();
        }

        public void setSortColumn(Object column)
        {
            // The argument may be any object that AdapterUtil can turn into a GridColumn; if that
            // gives null, the current sort column is left unchanged.
            GridColumn col
            	= (GridColumn)AdapterUtil.getAdapter(column, GridColumn.class);
            
            if (col != null)
                m_sourceGrid.setSortColumn(col);
        }

        public int getSortDirection()
        {
            return m_sourceGrid.getSortDirection();
        }

        public void setSortDirection(int direction)
        {
            m_sourceGrid.setSortDirection(direction);
        }

        public int getColumnCount()
        {
            return m_sourceGrid.getColumnCount();
        }

        public int[] getColumnOrder()
        {
            return m_sourceGrid.getColumnOrder();
        }

        public void setColumnOrder(int[] order)
        {
            m_sourceGrid.setColumnOrder(order);
        }

        public Item getColumn(int index)
        {
            return m_sourceGrid.getColumn(index);
        }

        public Item[] getColumns()
        {
            return m_sourceGrid.getColumns();
        }

        public Item[] getItems()
        {
            return m_sourceGrid.getItems();
        }

        public void setHeaderVisible(boolean visible)
        {
            m_sourceGrid.setHeaderVisible(visible);
        }

        public ViewerColumn insertColumn(ColumnViewer viewer, int index)
        {
            GridViewerColumn column = null;
            
            // An index below the column count wraps the existing column, e.g. with three columns
            // index 1 wraps column 1. Any larger index creates a new column instead, whatever its
            // value.
            if (index < m_sourceGrid.getColumnCount())
            {
                if (viewer instanceof GridTreeViewer)
                {
                    column = new GridViewerColumn((GridTreeViewer)viewer, 
                            					m_sourceGrid.getColumn(index));
                }
                else if (viewer instanceof GridTableViewer)
                {
                    column = new GridViewerColumn((GridTableViewer)viewer, 
                            					m_sourceGrid.getColumn(index));
                }
            }
            else
            {
                if (viewer instanceof GridTreeViewer)
                {
                    // The 0 here is the SWT style argument, not a position, so the new column is
                    // added by the viewer rather than placed at index 0.
                    column = new GridViewerColumn((GridTreeViewer)viewer, 0);
                }
                else if (viewer instanceof GridTableViewer)
                {
                    // A viewer that is neither a GridTreeViewer nor a GridTableViewer matches no
                    // branch, and the method returns null.
                    column = new GridViewerColumn((GridTableViewer)viewer, 0);
                }                
            }
            
            return column;
        }
	}
	/**
	 * Wrapper for <code>Table</code>
	 */

	private static class IC_TableAdapter implements IColumnBasedControl
	{
        Table m_sourceTable;
        
		IC_TableAdapter (Table sourceTable)
		{
            Assert.isNotNull(sourceTable);
            m_sourceTable = sourceTable;            
		}

        public Item getSortColumn()
        {
            return m_sourceTable.getSortColumn();
        }

        public void setSortColumn(Object column)
        {
            // Same adaptation as for the grid, but to TableColumn; an unadaptable argument leaves
            // the sort column as it was.
            TableColumn col
            	= (TableColumn)AdapterUtil.getAdapter(column, TableColumn.class);
            
            if (col != null)
                m_sourceTable.setSortColumn(col);
        }

        public int getSortDirection()
        {
            return m_sourceTable.getSortDirection();
        }

        public void setSortDirection(int direction)
        {
            m_sourceTable.setSortDirection(direction);
        }

        public int getColumnCount()
        {
            return m_sourceTable.getColumnCount();
        }

        public int[] getColumnOrder()
        {
            return m_sourceTable.getColumnOrder();
        }

        public void setColumnOrder(int[] order)
        {
            m_sourceTable.setColumnOrder(order);
        }

        public Item getColumn(int index)
        {
            return m_sourceTable.getColumn(index);
        }

        public Item[] getColumns()
        {
            return m_sourceTable.getColumns();
        }

        public Item[] getItems()
        {
            return m_sourceTable.getItems();
        }

        public void setHeaderVisible(boolean visible)
        {
            m_sourceTable.setHeaderVisible(visible);
        }

        public ViewerColumn insertColumn(ColumnViewer viewer, int index)
        {
            TableViewerColumn column = null;
            
            if (index < m_sourceTable.getColumnCount())
            {
                // The viewer must be a TableViewer or this cast throws ClassCastException; there
                // is no null fallback as in the grid wrapper.
                column = new TableViewerColumn((TableViewer)viewer, 
                								m_sourceTable.getColumn(index));
            }
            else
            {
                // Style 0 makes a new table column, e.g. index 5 on a three-column table adds a
                // fourth column rather than one at position 5.
                column = new TableViewerColumn((TableViewer)viewer, 0);
            }
            
            return column;
        }
	}
	
	/**
	 * Wrapper for <code>Tree</code>
	 */
	private static class IC_TreeAdapter implements IColumnBasedControl
	{
        Tree m_sourceTree;

		IC_TreeAdapter (Tree sourceTree)
		{
            Assert.isNotNull(sourceTree);
            m_sourceTree = sourceTree;            
		}

        public Item getSortColumn()
        {
            return m_sourceTree.getSortColumn();
        }

        public void setSortColumn(Object column)
        {
            TreeColumn col 
            	= (TreeColumn)AdapterUtil.getAdapter(column, TreeColumn.class);
            // A column that cannot be adapted to TreeColumn is ignored silently.
            if (col != null)
                m_sourceTree.setSortColumn(col);
        }

        public int getSortDirection()
        {
            return m_sourceTree.getSortDirection();
        }

        public void setSortDirection(int direction)
        {
            m_sourceTree.setSortDirection(direction);
        }

        public int getColumnCount()
        {
            return m_sourceTree.getColumnCount();
        }

        public int[] getColumnOrder()
        {
            return m_sourceTree.getColumnOrder();
        }

        public void setColumnOrder(int[] order)
        {
            m_sourceTree.setColumnOrder(order);
        }

        public Item getColumn(int index)
        {
            return m_sourceTree.getColumn(index);
        }

        public Item[] getColumns()
        {
            return m_sourceTree.getColumns();
        }

        public Item[] getItems()
        {
            // SWT Tree returns only its top-level items here, not nested children.
            return m_sourceTree.getItems();
        }

        public void setHeaderVisible(boolean visible)
        {
            m_sourceTree.setHeaderVisible(visible);
        }

        public ViewerColumn insertColumn(ColumnViewer viewer, int index)
        {
            TreeViewerColumn column = null;
            
            if (index < m_sourceTree.getColumnCount())
            {
                // The viewer must be a TreeViewer; as in the table wrapper, any other type fails
                // at the cast.
                column = new TreeViewerColumn((TreeViewer)viewer,
                        							m_sourceTree.getColumn(index));
            }
            else
            {
                // Style 0 again creates a new column instead of reusing one; the index value is
                // ignored here.
                column = new TreeViewerColumn((TreeViewer)viewer, 0);
            }
            
            return column;
        }
	}	
}
