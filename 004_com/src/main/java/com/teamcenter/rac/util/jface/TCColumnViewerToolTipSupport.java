/*
 * Decides whether a column viewer shows its custom tooltip for the hovered cell. It does so only
 * when the base support would, and only when the cell's label provider returns text that either
 * holds a line break or, once trimmed, is wider than the cell.
 */
package com.teamcenter.rac.util.jface;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;

public class TCColumnViewerToolTipSupport extends ColumnViewerToolTipSupport
{
    private ColumnViewer m_viewer;

    public TCColumnViewerToolTipSupport( ColumnViewer viewer, int style, boolean manuallyActivateToolTips )
    {
        super( viewer, style, manuallyActivateToolTips );
        m_viewer = viewer;
    }

    @Override
    protected boolean shouldCreateToolTip( Event event )
    {
        if( super.shouldCreateToolTip( event ) )
        {
            // Blanks the control's own tooltip text on every hover the base support accepts,
            // whether or not a custom tooltip follows.
            m_viewer.getControl().setToolTipText( "" );
            
            Point pt = new Point( event.x, event.y );
            ViewerCell cell = m_viewer.getCell( pt );
            if( cell != null )
            {
                String tip = m_viewer.getLabelProvider( cell.getColumnIndex() ).getToolTipText(cell.getElement());
                if( tip != null )
                {
                    boolean hasNewLine = tip.contains( "\r\n" ) || tip.contains( "\n" );
                    
                    String text = tip.trim();
                    int colWidth = cell.getBounds().width;
                    
                    // Measures the trimmed text in the cell control's font, and the GC is disposed
                    // straight away to free its native resource. For example, a 120-pixel tip in
                    // an 80-pixel column returns true, and a 60-pixel one returns false.
                    GC gc = new GC( cell.getControl() );    
                    int textWidth = gc.textExtent( text ).x;
                    gc.dispose();
                    
                    return hasNewLine || textWidth > colWidth;
                }
            }
        }
        
        return false;            
    }
}
