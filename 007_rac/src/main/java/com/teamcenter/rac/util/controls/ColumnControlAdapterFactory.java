/*
 * Adapts the column items TableColumn, TreeColumn and GridColumn to the IColumnControl interface
 * through the Eclipse adapter framework. getAdapter picks a private wrapper by the runtime type of
 * the column. Each wrapper holds only that column and forwards width, movability, resizability,
 * listener and tooltip calls to it. Support differs by type: only the Grid wrapper forwards a sort
 * direction, and only the Grid wrapper ignores tooltips.
 */
package com.teamcenter.rac.util.controls;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * This class is used for Adapting the column entities TableColumn, TreeColumn and GridColumn.
 * The purpose of the class is to implement the IColumnControl interface.
 *
 */
public class ColumnControlAdapterFactory implements IAdapterFactory 
{
    /**
     * A new wrapper is created per call, and any object that is not one of the three column types
     * yields null.
     */
    public Object getAdapter( Object adaptable, Class adapterType )
    {
        Object adapter = null;
        
        // True when adapterType is IColumnControl or a supertype of it; other requested types
        // return null without checking the adaptable.
        if( adapterType.isAssignableFrom( IColumnControl.class ))
        {
            if      ( adaptable instanceof TableColumn ) { adapter = new IC_TableColumnAdapter( (TableColumn)adaptable ); }
            else if ( adaptable instanceof TreeColumn  ) { adapter = new IC_TreeColumnAdapter ( (TreeColumn)adaptable  ); }
            else if ( adaptable instanceof GridColumn  ) { adapter = new IC_GridColumnAdapter ( (GridColumn)adaptable  ); }
        }
        
        return adapter;
    }
    
    /**
     * Advertises IColumnControl as the single adapter type this factory supplies.
     */
    public Class [] getAdapterList()
    {
        return new Class[]{ IColumnControl.class };
    }
    
    /**
     * <b>Class</b>: IC_TreeColumnAdapter
     * <p>
     * <h3>Description</h3>
     * <p>
     * 
     * This class is used for Adapting the TreeColumn entity.
     *
     */
    static private class IC_TreeColumnAdapter implements IColumnControl
    {
        /**
         * The wrapped column; every method delegates to it.
         */
        TreeColumn m_sourceColumn;
        
        IC_TreeColumnAdapter( TreeColumn column )
        {
            Assert.isNotNull( column );
            m_sourceColumn = column;
        }
        
        public Composite getParent()
        {
            return m_sourceColumn.getParent();
        }
        
        public void setSort( int direction )
        {
            // Not supported on a TreeColumn.
        }
        
        public int getWidth()
        {
            return m_sourceColumn.getWidth();
        }
        
        /**
         * Returns the wrapped column itself, so a caller can reach type-specific API or pass it to
         * widget methods that expect the concrete column.
         */
        public Item getUnderlyingItem()
        {
            return m_sourceColumn;
        }
        
        public void setWidth( int width )
        {
            m_sourceColumn.setWidth( width );
        }
        
        public void setMoveable( boolean value )
        {
            m_sourceColumn.setMoveable( value );
        }
        
        public void setResizable( boolean value )
        {
            m_sourceColumn.setResizable( value );
        }
        
        public void addSelectionListener( SelectionListener listener )
        {
            m_sourceColumn.addSelectionListener( listener );
        }
        
        public void addControlListener( ControlListener listener )
        {
            m_sourceColumn.addControlListener( listener );
        }
        
        public void setToolTipText( String text )
        {
            m_sourceColumn.setToolTipText( text );
        }
    }
    
    /**
     * <b>Class</b>: IC_TableColumnAdapter
     * <p>
     * <h3>Description</h3>
     * <p>
     * 
     * This class is used for Adapting the TableColumn entity.
     *
     */
    static private class IC_TableColumnAdapter implements IColumnControl
    {
        /**
         * The wrapped column; every method delegates to it.
         */
        TableColumn m_sourceColumn;
        
        IC_TableColumnAdapter( TableColumn column )
        {
            Assert.isNotNull( column );
            m_sourceColumn = column;
        }
        
        public Composite getParent()
        {
            return m_sourceColumn.getParent();
        }
        
        public void setSort( int direction )
        {
            // Not supported on a TableColumn.
        }
        
        public int getWidth()
        {
            return m_sourceColumn.getWidth();
        }
        
        public Item getUnderlyingItem()
        {
            return m_sourceColumn;
        }
        
        public void setWidth( int width )
        {
            m_sourceColumn.setWidth( width );
        }
        
        public void setMoveable( boolean value )
        {
            m_sourceColumn.setMoveable( value );
        }
        
        public void setResizable( boolean value )
        {
            m_sourceColumn.setResizable( value );
        }
        
        public void addSelectionListener( SelectionListener listener )
        {
            m_sourceColumn.addSelectionListener( listener );
        }
        
        public void addControlListener( ControlListener listener )
        {
            m_sourceColumn.addControlListener( listener );
        }
        
        public void setToolTipText( String text )
        {
            m_sourceColumn.setToolTipText( text );
        }
    }
    
    /**
     * <b>Class</b>: IC_GridColumnAdapter
     * <p>
     * <h3>Description</h3>
     * <p>
     * 
     * This class is used for Adapting the GridColumn entity.
     *
     */
    static private class IC_GridColumnAdapter implements IColumnControl
    {
        /**
         * The wrapped Grid column. Unlike the other two wrappers, the constructor stores it
         * without a null assertion.
         */
        GridColumn m_sourceColumn;
        
        IC_GridColumnAdapter( GridColumn column )
        {
            m_sourceColumn = column;
        }
        
        public Composite getParent()
        {
            return m_sourceColumn.getParent();
        }
        
        /**
         * On a Grid the sort direction lives on each column. This is what IC_GridAdapter reads
         * back when it scans for the first column whose sort is not SWT.NONE.
         */
        public void setSort( int direction )
        {
            m_sourceColumn.setSort( direction );
        }
        
        public int getWidth()
        {
            return m_sourceColumn.getWidth();
        }
        
        public Item getUnderlyingItem()
        {
            return m_sourceColumn;
        }
        
        public void setWidth( int width )
        {
            m_sourceColumn.setWidth( width );
        }
        
        public void setMoveable( boolean value )
        {
            m_sourceColumn.setMoveable( value );
        }
        
        /**
         * The GridColumn method is spelled setResizeable, so this maps the interface's
         * setResizable onto it.
         */
        public void setResizable( boolean value )
        {
            m_sourceColumn.setResizeable( value );
        }
        
        public void addSelectionListener( SelectionListener listener )
        {
            m_sourceColumn.addSelectionListener( listener );
        }
        
        public void addControlListener( ControlListener listener )
        {
            m_sourceColumn.addControlListener( listener );
        }
        
        public void setToolTipText( String text )
        {
            // Left Blank intentionally.
        }
    }
}
