/*
 * Adapts single columns of an SWT Table, SWT Tree or Nebula Grid to the IColumnControl interface,
 * giving callers one way to size, move, resize, sort and listen to a column. getAdapter chooses a
 * private wrapper by the runtime class of the column and returns a new wrapper each time. Each
 * wrapper forwards its calls to the wrapped column. The wrappers differ in two calls: only the
 * grid wrapper passes sort requests on, and only the table and tree wrappers apply tooltips.
 * getUnderlyingItem hands back the raw column for code that needs the widget itself.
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

public class ColumnControlAdapterFactory implements IAdapterFactory
{

    /**
     * A request for IColumnControl or any of its supertypes is served. Any other request, or a
     * column of another class, returns null.
     */
    public Object getAdapter(Object adaptableObject, Class adapterType)
    {
        Object adapter = null;
        
        if (adapterType.isAssignableFrom(IColumnControl.class)) 
        {
            if ( adaptableObject instanceof TableColumn )
            {
                // create an adapter for the TableColumn
                adapter
                    = new IC_TableColumnAdapter((TableColumn)adaptableObject);
            }
            else if ( adaptableObject instanceof TreeColumn )
            {
                // create an adapter for the TreeColumn
                adapter
                    = new IC_TreeColumnAdapter((TreeColumn)adaptableObject);
            }   
            else if ( adaptableObject instanceof GridColumn )
            {
                // create an adapter for the GridColumn
                adapter
                    = new IC_GridColumnAdapter((GridColumn)adaptableObject);
            }    
        }
        
        return adapter; 
    }

    public Class[] getAdapterList()
    {
        // Lists the only adapter type this factory produces.
        return new Class[] {IColumnControl.class};
    }
    
    private static class IC_TableColumnAdapter implements IColumnControl
    {
        /**
         * The wrapped column, fixed at construction and the target of every forwarded call.
         */
        TableColumn m_sourceColumn;

        IC_TableColumnAdapter(TableColumn column)
        {
            // Rejects a null column at construction with an Eclipse assertion error.
            Assert.isNotNull(column);
            m_sourceColumn = column;
        }

        public Composite getParent()
        {
        	return m_sourceColumn.getParent();
        }

        /**
         * The sort direction is ignored for table columns, so calling this has no visible effect.
         */
        public void setSort(int direction)
        {
            return;
        }

        public int getWidth()
        {
            return m_sourceColumn.getWidth();
        }

        public Item getUnderlyingItem()
        {
            // Returns the same column object this wrapper was built with, not a copy.
            return m_sourceColumn;
        }
        
        public void setWidth(int newWidth)
        {
            m_sourceColumn.setWidth(newWidth);
        }

        public void setMoveable(boolean moveable)
        {
        	m_sourceColumn.setMoveable(moveable);       	
        }

        public void setResizable(boolean resize)
        {
        	m_sourceColumn.setResizable(resize);        	
        }

        public void addSelectionListener(SelectionListener listener)
        {
        	m_sourceColumn.addSelectionListener(listener);        	
        }

        public void addControlListener(ControlListener listener)
        {
        	m_sourceColumn.addControlListener(listener);        	
        }

        public void setToolTipText(String tip)
        {
        	m_sourceColumn.setToolTipText(tip);        	
        }
        
    }

    private static class IC_TreeColumnAdapter implements IColumnControl
    {
        TreeColumn m_sourceColumn;

        IC_TreeColumnAdapter(TreeColumn column)
        {
            Assert.isNotNull(column);
            m_sourceColumn = column;
        }

        public Composite getParent()
        {
        	return m_sourceColumn.getParent();
        }

        /**
         * Tree columns ignore sort requests in the same way as table columns.
         */
        public void setSort(int direction)
        {
            return;
        }

        public int getWidth()
        {
            return m_sourceColumn.getWidth();
        }

        public Item getUnderlyingItem()
        {
            // Exposes the wrapped TreeColumn for callers that need the raw widget.
            return m_sourceColumn;
        }
        
        public void setWidth(int newWidth)
        {
            m_sourceColumn.setWidth(newWidth);
        }

        public void setMoveable(boolean moveable)
        {
        	m_sourceColumn.setMoveable(moveable);       	
        }

        public void setResizable(boolean resize)
        {
        	m_sourceColumn.setResizable(resize);        	
        }

        public void addSelectionListener(SelectionListener listener)
        {
        	m_sourceColumn.addSelectionListener(listener);        	
        }

        public void addControlListener(ControlListener listener)
        {
        	m_sourceColumn.addControlListener(listener);        	
        }

        public void setToolTipText(String tip)
        {
        	m_sourceColumn.setToolTipText(tip);        	
        }
        
    }
    
    private static class IC_GridColumnAdapter implements IColumnControl
    {
        GridColumn m_sourceColumn;

        IC_GridColumnAdapter(GridColumn column)
        {   
            m_sourceColumn = column;
        }

        public Composite getParent()
        {
            return m_sourceColumn.getParent();
        }

        public void setSort(int direction)
        {
        	// Unlike the table and tree wrappers, the sort direction reaches the grid column.
        	m_sourceColumn.setSort(direction);
        }

        public int getWidth()
        {
            return m_sourceColumn.getWidth();
        }

        public Item getUnderlyingItem()
        {
            return m_sourceColumn;
        }
        
        public void setWidth(int newWidth)
        {
            m_sourceColumn.setWidth(newWidth);
        }

        public void setMoveable(boolean moveable)
        {
            m_sourceColumn.setMoveable(moveable);           
        }

        public void setResizable(boolean resize)
        {
            // GridColumn spells this method setResizeable, so the interface's setResizable is
            // mapped onto it here.
            m_sourceColumn.setResizeable(resize);             
        }

        public void addSelectionListener(SelectionListener listener)
        {
            m_sourceColumn.addSelectionListener(listener);          
        }

        public void addControlListener(ControlListener listener)
        {
            m_sourceColumn.addControlListener(listener);            
        }

        /**
         * The tip is dropped, so setting a tooltip on a grid column changes nothing.
         */
        public void setToolTipText(String tip)
        {
            // tooltips are not applied to grid columns
        }        
    }

}
