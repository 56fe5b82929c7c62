package com.teamcenter.rac.classification.common.table;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * Table UI that keeps a multiple selection when the user presses on an already selected row to drag
 * it. While such a press (or the drag that follows) is in progress, {@link #performDrag()} is true
 * and G4MTable extends the selection instead of replacing it. A plain click on a selected row,
 * released without dragging, then selects only that row, as a normal click would.
 */
public class G4MTableUI extends BasicTableUI
{
    private boolean m_pressedOnSelection;
    private boolean m_dragging;
    private final MouseAdapter m_dragTracker = new MouseAdapter() {
        @Override
        public void mousePressed( MouseEvent e )
        {
            m_dragging = false;
            m_pressedOnSelection = false;
            if( table == null || !SwingUtilities.isLeftMouseButton( e ) ) {
                return;
            }
            int modifiers = e.getModifiersEx() & ( InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK | InputEvent.META_DOWN_MASK );
            if( modifiers != 0 ) {
                return;
            }
            int row = table.rowAtPoint( e.getPoint() );
            m_pressedOnSelection = row >= 0 && table.isRowSelected( row ) && table.getSelectedRowCount() > 1;
        }

        @Override
        public void mouseDragged( MouseEvent e )
        {
            if( m_pressedOnSelection ) {
                m_dragging = true;
            }
        }

        @Override
        public void mouseReleased( MouseEvent e )
        {
            boolean clickOnSelection = m_pressedOnSelection && !m_dragging;
            m_pressedOnSelection = false;
            m_dragging = false;
            if( clickOnSelection && table != null ) {
                Point p = e.getPoint();
                int row = table.rowAtPoint( p );
                int col = table.columnAtPoint( p );
                if( row >= 0 ) {
                    table.changeSelection( row, Math.max( col, 0 ), false, false );
                }
            }
        }
    };

    @Override
    protected void installListeners()
    {
        // Added before the standard handler, so the press is classified before the handler
        // changes the selection.
        table.addMouseListener( m_dragTracker );
        table.addMouseMotionListener( m_dragTracker );
        super.installListeners();
    }

    @Override
    protected void uninstallListeners()
    {
        super.uninstallListeners();
        table.removeMouseListener( m_dragTracker );
        table.removeMouseMotionListener( m_dragTracker );
    }

    /**
     * True while a press on the current multiple selection (or the drag after it) is in progress.
     */
    public boolean performDrag()
    {
        return m_pressedOnSelection || m_dragging;
    }

    JTable getTable()
    {
        return table;
    }
}
