/*
 * Adapts SWT Table, SWT Tree and Nebula Grid widgets to one IColumnBasedControl interface, so
 * callers can sort, reorder and insert columns without knowing the widget type. The Eclipse
 * adapter framework calls getAdapter with the widget, and the factory wraps it in a matching
 * private adapter. Each adapter holds only its source widget and forwards calls to it. The Table
 * and Tree adapters map almost one to one. The Grid adapter works around the Grid having no single
 * sort column: it reads the sort state from per-column directions and ignores the sort setters.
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public final class ColumnBasedControlAdapterFactory implements IAdapterFactory
{
    /**
     * Returns a new wrapper on every call, so two calls for the same widget give two distinct
     * adapter objects that share the widget. Any other adaptable yields null.
     */
    public Object getAdapter( Object adaptable, Class adapterType )
    {
        Object adapter = null;
        
        // isAssignableFrom is true when adapterType is IColumnBasedControl itself or one of its
        // supertypes, so a request for Object.class also gets an adapter. Any unrelated adapter
        // type returns null.
        if( adapterType.isAssignableFrom( IColumnBasedControl.class ))
        {
            if      ( adaptable instanceof Table )
            { 
                adapter = new IC_TableAdapter( (Table) adaptable );
            }
            else if ( adaptable instanceof Tree )
            { 
                adapter = new IC_TreeAdapter( (Tree) adaptable ); }
            else if ( adaptable instanceof Grid )
            { 
                adapter = new IC_GridAdapter( (Grid) adaptable ); }
        }
        
        return adapter;
    }

    /**
     * Declares the only adapter type this factory produces, which the adapter framework uses to
     * decide when to consult it.
     */
    public Class [] getAdapterList()
    {
        return new Class[]{ IColumnBasedControl.class };
    }
    
    /**
     * Wraps a Tree, which has native sort-column and sort-direction support, so every method
     * delegates directly.
     */
    static private class IC_TreeAdapter implements IColumnBasedControl
    {
        Tree m_sourceTree;
        
        IC_TreeAdapter( Tree sourceTree )
        {
            Assert.isNotNull( sourceTree );
            m_sourceTree = sourceTree;
        }
        
        public Item getSortColumn() 
        {
            return m_sourceTree.getSortColumn();
        }

        /**
         * The column may be any object that AdapterUtil can turn into a TreeColumn, such as an
         * IColumnControl wrapper. If no TreeColumn results, the current sort column is left
         * unchanged.
         */
        public void setSortColumn( Object column )
        {
            TreeColumn trCol = AdapterUtil.getAdapter( column, TreeColumn.class );
            if (trCol != null) m_sourceTree.setSortColumn (trCol);
        }

        public int getSortDirection()
        {
            return m_sourceTree.getSortDirection();
        }

        public void setSortDirection( int direction )
        {
            m_sourceTree.setSortDirection( direction );
        }
        
        public int getColumnCount()
        {
            return m_sourceTree.getColumnCount();
        }
        
        public int [] getColumnOrder() 
        {
            return m_sourceTree.getColumnOrder();
        }

        public void setColumnOrder( int [] order )
        {
            m_sourceTree.setColumnOrder( order );
        }
        
        public Item getColumn( int index )
        {
            return m_sourceTree.getColumn( index );
        }

        public Item [] getColumns()
        {
            return m_sourceTree.getColumns();
        }

        public Item [] getItems()
        {
            return m_sourceTree.getItems() ;
        }

        public void setHeaderVisible( boolean visible )
        {
            m_sourceTree.setHeaderVisible( visible );
        }
        
        /**
         * An index inside the current range wraps the existing column at that index in a viewer
         * column. An index at or past the end creates a new trailing column instead; for example,
         * with 3 columns, index 3 or 10 both append. The viewer must be a TreeViewer, or the cast
         * throws ClassCastException.
         */
        public ViewerColumn insertColumn( ColumnViewer viewer, int index )
        {
            TreeViewerColumn col;
            
            if( index < m_sourceTree.getColumnCount() )
                 col = new TreeViewerColumn( (TreeViewer)viewer, m_sourceTree.getColumn( index ));
            else col = new TreeViewerColumn( (TreeViewer)viewer, SWT.NONE );
            
            return col; 
        }
    }

    /**
     * Wraps a Table and mirrors the Tree adapter, delegating sort and column calls to the Table's
     * own API.
     */
    static private class IC_TableAdapter implements IColumnBasedControl
    {
        Table m_sourceTable;
        
        IC_TableAdapter( Table sourceTable )
        {
            Assert.isNotNull( sourceTable );
            m_sourceTable = sourceTable;
        }
        
        public Item getSortColumn() 
        {
            return m_sourceTable.getSortColumn();
        }

        public void setSortColumn( Object column )
        {
            // A column that does not adapt to TableColumn is ignored, keeping the previous sort
            // column.
            TableColumn tbCol = AdapterUtil.getAdapter (column, TableColumn.class);
            if (tbCol != null) m_sourceTable.setSortColumn (tbCol);
        }
        
        public int getSortDirection()
        {
            return m_sourceTable.getSortDirection();
        }

        public void setSortDirection( int direction )
        {
            m_sourceTable.setSortDirection( direction );
        }
        
        public int getColumnCount()
        {
            return m_sourceTable.getColumnCount();
        }
        
        public int [] getColumnOrder() 
        {
            return m_sourceTable.getColumnOrder();
        }

        public void setColumnOrder( int [] order )
        {
            m_sourceTable.setColumnOrder( order );
        }
        
        public Item getColumn( int index )
        {
            return m_sourceTable.getColumn( index );
        }

        public Item [] getColumns()
        {
            return m_sourceTable.getColumns();
        }

        public Item [] getItems()
        {
            return m_sourceTable.getItems() ;
        }

        public void setHeaderVisible( boolean visible )
        {
            m_sourceTable.setHeaderVisible( visible );
        }
        
        /**
         * The index rule matches the Tree adapter: an existing column below getColumnCount,
         * otherwise a new column appended at the end. The viewer must be a TableViewer, or the
         * cast throws ClassCastException.
         */
        public ViewerColumn insertColumn( ColumnViewer viewer, int index )
        {
            TableViewerColumn col;
            
            if( index < m_sourceTable.getColumnCount() )
                 col = new TableViewerColumn( (TableViewer)viewer, m_sourceTable.getColumn( index ));
            else col = new TableViewerColumn( (TableViewer)viewer, SWT.NONE );
            
            return col; 
        }
    }

    /**
     * Wraps a Grid. The Grid stores sort state only as a direction on each column, so the sort
     * getters scan the columns and the sort setters do nothing.
     */
    static private class IC_GridAdapter implements IColumnBasedControl
    {
        Grid m_sourceGrid;
        
        IC_GridAdapter( Grid sourceGrid )
        {
            Assert.isNotNull( sourceGrid );
            m_sourceGrid = sourceGrid;
        }
        
        /**
         * The scan runs from index 0, so if several columns carry a sort direction, the leftmost
         * one in creation order wins. It returns null when no column is sorted.
         */
        public Item getSortColumn() 
        {
            // Just return the first sorted column
            for( int k = 0; k < m_sourceGrid.getColumnCount(); k++ )
            {
                if( m_sourceGrid.getColumn( k ).getSort() != SWT.NONE )
                {
                    return m_sourceGrid.getColumn( k );
                }
            }
            return null;
        }

        /**
         * Sorting on a Grid is set through IColumnControl.setSort on the column itself, so this
         * call has no effect.
         */
        public void setSortColumn( Object column )
        {
            return;
        }

        /**
         * Reports the direction of the same leftmost sorted column that getSortColumn picks. With
         * columns set to NONE, UP, DOWN, it returns UP, and it returns SWT.NONE when nothing is
         * sorted.
         */
        public int getSortDirection()
        {
            // Just use the first sorted column
            for( int i = 0; i < m_sourceGrid.getColumnCount(); i++ )
            {
                int direction = m_sourceGrid.getColumn( i ).getSort();
                if( direction != SWT.NONE )
                {
                    return direction;
                }
            }
            return SWT.NONE; 
        }

        /**
         * No effect on a Grid. The direction only changes through a column's own setSort.
         */
        public void setSortDirection( int direction )
        {
            return; 
        }

        public int getColumnCount()
        {
            return m_sourceGrid.getColumnCount();
        }
        
        public int [] getColumnOrder() 
        {
            return m_sourceGrid.getColumnOrder();
        }

        public void setColumnOrder( int [] order )
        {
            m_sourceGrid.setColumnOrder( order );
        }
        
        public Item getColumn( int index )
        {
            return m_sourceGrid.getColumn( index );
        }

        public Item [] getColumns()
        {
            return m_sourceGrid.getColumns();
        }

        public Item [] getItems()
        {
            return m_sourceGrid.getItems() ;
        }

        public void setHeaderVisible( boolean visible )
        {
            m_sourceGrid.setHeaderVisible( visible );
        }
        
        /**
         * A column may back either a GridTreeViewer or a GridTableViewer, so each viewer type has
         * its own constructor call. For any other viewer type, no column is created and null is
         * returned, whatever the index.
         */
        public ViewerColumn insertColumn( ColumnViewer viewer, int index )
        {
            GridViewerColumn col = null;
            
            if( index < m_sourceGrid.getColumnCount() )
            {
                if( viewer instanceof GridTreeViewer )
                {
                    col = new GridViewerColumn( (GridTreeViewer)viewer, m_sourceGrid.getColumn( index ));
                }
                else if( viewer instanceof GridTableViewer )
                {
                    col = new GridViewerColumn( (GridTableViewer)viewer, m_sourceGrid.getColumn( index ));
                }
            }
            else 
            {
                if( viewer instanceof GridTreeViewer )
                {
                    col = new GridViewerColumn( (GridTreeViewer)viewer, SWT.NONE );
                }
                else if( viewer instanceof GridTableViewer )
                {
                    col = new GridViewerColumn( (GridTableViewer)viewer, SWT.NONE );
                }
            }
            
            return col; 
        }
    }
}
