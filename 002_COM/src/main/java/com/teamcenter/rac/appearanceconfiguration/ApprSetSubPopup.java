package com.teamcenter.rac.appearanceconfiguration;

import com.teamcenter.rac.util.Registry;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The popup of a context cell of the appearance set table: set the tracking flags (opens the
 * flags dialog), stop tracking the end item in the context, or destroy the appearances of its
 * roots. Each entry is enabled only where the table allows it, and none in read-only mode.
 */
public class ApprSetSubPopup extends JPopupMenu
{
    private static final long serialVersionUID = 1L;

    private final MouseEvent mouseEvent;

    public ApprSetSubPopup( MouseEvent mouseEvent )
    {
        this.mouseEvent = mouseEvent;
    }

    /** Fills the popup for the selected cell and shows it at x, y of the table. */
    public void show( final ApprSetTable table, int x, int y )
    {
        removeAll();
        final int row = table.getSelectedRow();
        final int column = table.getSelectedColumn();
        final Point point = mouseEvent.getPoint();
        boolean editable = row > -1 && column > -1 && !table.isModeReadOnly();
        boolean tracked = editable && table.getContext( row, column ) != null;
        Registry registry = Registry.getRegistry( this );

        JMenuItem setFlags = new JMenuItem( registry.getString( "ApprSetFlags.LABEL", "Set Flags..." ) );
        setFlags.setEnabled( editable && table.canModifyFlags( row, column ) );
        setFlags.addActionListener( e -> table.setSelectedContext( row, column, point ) );
        add( setFlags );

        JMenuItem stop = new JMenuItem( registry.getString( "ApprStopTracking.LABEL", "Stop Tracking" ) );
        stop.setEnabled( tracked && !table.rootSavedAndFrozen( row, column ) );
        stop.addActionListener( e -> table.stopTracking( row, column ) );
        add( stop );

        JMenuItem destroy = new JMenuItem( registry.getString( "ApprDestroy.LABEL", "Destroy Appearances" ) );
        destroy.setEnabled( tracked && table.hasApps( row, column ) );
        destroy.addActionListener( e -> table.destroyAppearances( row, column ) );
        add( destroy );

        super.show( table, x, y );
    }
}
