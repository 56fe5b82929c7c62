/*
 * Lets the user pick a revision of one root item and passes the pick on as a property change.
 * setRoot has to supply a non-null item before the action is enabled. run opens a
 * RevisionSelectionDialog on the active workbench window's shell. Only an OK close with a
 * non-empty result fires "RevisionSelectionChanged".
 */
package com.teamcenter.rac.ui.common.actions;

import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.ui.common.dialogs.RevisionSelectionDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Initialize with Root Item, On Run open a RevisionSelection Dialog, Fires a
 * PropertyChange event based on result selection.
 * 
 */
public class RevisionSelectionAction extends Action
{

    private TCComponentItem rootItem = null;

    public RevisionSelectionAction( String text )
    {
        this( text, null );
    }

    public RevisionSelectionAction( String text, ImageDescriptor image )
    {
        super( text, image );
        // Starts disabled so menus and toolbars show the action greyed out until setRoot supplies
        // an item.
        setEnabled(false);
    }

    public void setRoot( TCComponentItem root )
    {
        this.rootItem = root;
        // Passing null disables the action again.
        setEnabled( rootItem != null );
    }

    @Override
    public void run()
    {
        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        // Without an active shell nothing is shown and no event is fired.
        if( shell != null )
        {
            RevisionSelectionDialog dialog = new RevisionSelectionDialog( shell, rootItem );
            int retCode = dialog.open();
            if( retCode == SelectionDialog.OK )
            {
                Object[] result = dialog.getResult();
                if( result != null && result.length > 0 )
                {
                    // The new value is what the dialog's okPressed stored: an AIFComponentContext
                    // for a chosen table row, or the "all revisions" label string; the old value
                    // is always null.
                    PropertyChangeEvent pce = new PropertyChangeEvent( this, "RevisionSelectionChanged",
                            null, result[0] );
                    firePropertyChange( pce );
                }
            }
        }
    }
}
