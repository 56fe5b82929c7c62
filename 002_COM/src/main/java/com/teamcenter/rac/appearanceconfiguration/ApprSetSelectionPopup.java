package com.teamcenter.rac.appearanceconfiguration;

import com.teamcenter.rac.util.Registry;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The popup of the label cells (item, view) of the appearance set table: removes the row's end
 * item from the set (not in read-only mode).
 */
public class ApprSetSelectionPopup extends JPopupMenu
{
    private static final long serialVersionUID = 1L;

    private final MouseEvent mouseEvent;

    /** @param mouseEvent the popup trigger on the table */
    public ApprSetSelectionPopup( MouseEvent mouseEvent )
    {
        this.mouseEvent = mouseEvent;
    }

    /** Shows the popup at the mouse position; the table has selected the clicked row. */
    public void run()
    {
        if( !( mouseEvent.getSource() instanceof ApprSetTable ) )
        {
            return;
        }
        final ApprSetTable table = (ApprSetTable) mouseEvent.getSource();
        final int row = table.getSelectedRow();
        Registry registry = Registry.getRegistry( this );
        JMenuItem remove = new JMenuItem( registry.getString( "ApprDeleteItem.LABEL", "Remove Item" ) );
        remove.setEnabled( row > -1 && !table.isModeReadOnly() );
        remove.addActionListener( e -> table.removeRow( row ) );
        add( remove );
        show( table, mouseEvent.getX(), mouseEvent.getY() );
    }
}
