package com.teamcenter.rac.classification.common.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Keyboard action that scrolls a scroll pane. The orientation is 1 for the vertical bar and any
 * other value for the horizontal bar; the step is 1 for a block (page) step and 0 for a unit (line)
 * step; the direction is -1 for up/left and 1 for down/right.
 */
public class G4MScrollBarAction implements ActionListener
{
    private final JScrollPane m_scrollPane;
    private final int m_orientation;
    private final int m_step;
    private final int m_direction;

    public G4MScrollBarAction( JScrollPane scrollPane, int orientation, int step, int direction )
    {
        m_scrollPane = scrollPane;
        m_orientation = orientation;
        m_step = step;
        m_direction = direction < 0 ? -1 : 1;
    }

    public void actionPerformed( ActionEvent e )
    {
        JScrollBar bar = ( m_orientation == 1 ) ? m_scrollPane.getVerticalScrollBar() : m_scrollPane.getHorizontalScrollBar();
        if( bar == null || !bar.isVisible() ) {
            return;
        }
        int increment = ( m_step == 1 ) ? bar.getBlockIncrement( m_direction ) : bar.getUnitIncrement( m_direction );
        int value = bar.getValue() + m_direction * increment;
        // JScrollBar clamps to its model range, but keep the value inside min..max-extent anyway.
        int max = bar.getMaximum() - bar.getVisibleAmount();
        value = Math.max( bar.getMinimum(), Math.min( value, max ) );
        bar.setValue( value );
    }
}
