package com.teamcenter.rac.viewer.listener;

import com.teamcenter.rac.viewer.Messages;
import com.teamcenter.rac.viewer.filter.GridFilter;
import com.teamcenter.rac.viewer.view.ViewerHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * 
 * This is the unique listener for handling "CCombo" control in the filter bar. Multiple "CCombo" listens to the same instance.
 * 
 */
public class CComboListener implements SelectionListener, ControlListener, FocusListener, KeyListener
{
    private static final Logger logger = Logger.getLogger( CComboListener.class );
    private final StructuredViewer m_viewer;

    /**
     * @param viewer
     *            Valid viewer instance
     */
    public CComboListener( StructuredViewer viewer )
    {
        m_viewer = viewer;
    }

    public CComboListener( StructuredViewer viewer, ViewerHelper.ViewerHelperInfo info )
    {
        m_viewer = viewer;
    }

    @Override
    public void widgetDefaultSelected( SelectionEvent event )
    {
        widgetSelected( event );
    }

    /**
     * Gets the column number and the filter details from CCombo and then finds the filter and removes it from the viewer. If not select all - update
     * the find string and add filter
     */
    @Override
    public void widgetSelected( SelectionEvent event )
    {
        if( logger.isDebugEnabled() )
        {
            logger.debug( event );
        }
        CCombo combo = (CCombo) event.widget;
        GridFilter newFilter = (GridFilter) combo.getData( Messages.FILTER );

        // The column index is kept as data on the combo and parsed on every event. The filter is
        // set to that column before each use.
        newFilter.setFilterColumn( Integer.parseInt( combo.getData( Messages.COLUMN ).toString() ) );

        String strText = combo.getText();
        // Choosing the select-all entry clears the text and removes the filter, so every row
        // shows.
        if( strText.equals( Messages.SELECT_ALL ) )
        {
            combo.setText( "" );
            newFilter.resetFilter();
            m_viewer.removeFilter( newFilter );
        }
        else
        {
            // A find string equal to the select-all entry is taken to mean the filter is not
            // installed, so removal is skipped. Otherwise it is removed first so the viewer does
            // not hold it twice.
            if( !newFilter.getFindString().equals( Messages.SELECT_ALL ) )
            {
                m_viewer.removeFilter( newFilter );
            }
            newFilter.setFindString( strText );
            m_viewer.addFilter( newFilter );
        }
    }

    @Override
    public void controlMoved( ControlEvent event )
    {
    }

    @Override
    public void controlResized( ControlEvent event )
    {
        if( logger.isDebugEnabled() )
        {
            logger.debug( event );
        }

        if( event.getSource() instanceof CCombo )
        {
            CCombo ccItem = (CCombo) event.getSource();
            ccItem.redraw(); // redraw even if disposed
            if( ccItem.isDisposed() )
            {
                return;
            }
        }
    }

    /**
     * Fills the drop down of the CCombo with the distinct values appearing in its column of the viewer's grid, sorted, with the select-all entry
     * first.
     */
    @Override
    public void focusGained( FocusEvent event )
    {
        final CCombo combo = (CCombo) event.widget;
        // The drop-down is rebuilt on every focus gain, so it lists the values the grid holds at
        // that moment.
        combo.removeAll();
        if( m_viewer instanceof GridTableViewer || m_viewer instanceof GridTreeViewer )
        {
            Grid grid = null;
            if( m_viewer instanceof GridTableViewer )
            {
                GridTableViewer tableViewer = (GridTableViewer) m_viewer;
                grid = tableViewer.getGrid();
            }
            else
            {
                GridTreeViewer treeViewer = (GridTreeViewer) m_viewer;
                grid = treeViewer.getGrid();
            }
            int count = grid.getItemCount();
            int colIndex = Integer.parseInt( combo.getData( Messages.COLUMN ).toString() );
            List<String> itemList = new ArrayList<>();

            // Declared outside the loop. With column -1 every row adds the empty string, so the
            // list ends up as just "" plus select all.
            String strItem = "";
            for( int i = 0; i < count; i++ )
            {
                GridItem gridItem = grid.getItem( i );
                if( colIndex != -1 )
                {
                    strItem = gridItem.getText( colIndex );
                }
                // Each value is kept once. The check is a linear scan of the list for every row.
                if( !itemList.contains( strItem ) )
                {
                    itemList.add( strItem );
                }
            }
            // Natural String order is case-sensitive, so "B" sorts before "a".
            Collections.sort( itemList );
            final String[] strItems = itemList.toArray( new String[itemList.size()] );
            combo.setItems( strItems );
            // Inserted after sorting so that select all always stays at index 0.
            combo.add( Messages.SELECT_ALL, 0 );
        }
    }

    /**
     * Does nothing.
     */
    @Override
    public void focusLost( FocusEvent event )
    {

    }

    /**
     * Does nothing.
     */
    @Override
    public void keyPressed( KeyEvent event )
    {
    }

    /**
     * Gets the column number and the filter details from CCombo and then finds the filter and removes it from the viewer. If select all or an empty
     * string is typed - clears the text and removes filter Update the find string and add filter
     */
    @Override
    public void keyReleased( KeyEvent event )
    {
        if( logger.isDebugEnabled() )
        {
            logger.debug( event );
        }

        CCombo combo = (CCombo) event.widget;
        String strItem = combo.getText();

        GridFilter newFilter = (GridFilter) combo.getData( Messages.FILTER );
        newFilter.setFilterColumn( Integer.parseInt( combo.getData( Messages.COLUMN ).toString() ) );

        // Every key release refilters. Empty text is treated like select all: the text is cleared
        // and the filter is removed.
        if( !strItem.equals( Messages.SELECT_ALL ) && !strItem.equals( "" ) )
        {
            if( !newFilter.getFindString().equals( Messages.SELECT_ALL ) )
            {
                m_viewer.removeFilter( newFilter );
            }
            newFilter.setFindString( combo.getText() );
            m_viewer.addFilter( newFilter );
        }
        else
        {
            combo.setText( "" );
            newFilter.resetFilter();
            m_viewer.removeFilter( newFilter );
        }
    }
}
