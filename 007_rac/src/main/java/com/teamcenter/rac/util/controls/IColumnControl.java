package com.teamcenter.rac.util.controls;

import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;

/**
 * This class is the interface to be used by column related SWT controls.(Table, Tree, Grid, ..)
 *
 */
public interface IColumnControl  
{
    Composite getParent();
    /**
     * Only grid columns act on this; tree and table columns ignore it.
     */
    void setSort( int direction );
    int getWidth();
    void setWidth( int width );
    Item getUnderlyingItem();
    void setMoveable( boolean value );
    void setResizable( boolean value );
    void addSelectionListener( SelectionListener listener );
    void addControlListener( ControlListener listener );
    /**
     * Ignored for grid columns.
     */
    void setToolTipText( String text );
}
