/*
 * Opens StructureCloneDialog for a single selected component that adapts to a BOM line. Any other
 * selection gets an error message whose text comes from this handler's Registry. The checked
 * HandlerUtil calls throw ExecutionException when there is no active shell or selection.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.pse.dialogs.StructureCloneDialog;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class StructureCloneHandler extends AbstractHandler implements IHandler {

    @Override
    public Object execute( final ExecutionEvent aEvent ) throws ExecutionException {
        final Shell shell = HandlerUtil.getActiveShellChecked( aEvent );
        final IWorkbenchPart part = HandlerUtil.getActivePart( aEvent );
        ISelection selection = HandlerUtil.getCurrentSelectionChecked( aEvent );
        InterfaceAIFComponent[] targetComponents = SelectionHelper
                .getTargetComponents( selection );
        // Only a selection of exactly one component is accepted; zero or several go to the error
        // message.
        if ( targetComponents.length == 1 ) {
            // Adapting allows any selected component that can supply a TCComponentBOMLine, not
            // only BOM lines themselves.
            Object adapter = AdapterUtil.getAdapter( targetComponents[ 0 ],
                    TCComponentBOMLine.class );
            if ( adapter != null ) {
                TCComponentBOMLine bomLine = ( TCComponentBOMLine ) adapter;
                new StructureCloneDialog( shell, bomLine, part ).open();
                return null;
            }
        }
        // The message and title come from the registry keys "duplicate.noStructure.ERROR" and
        // "duplicate.TITLE".
        MessageBox.post( shell, ( Registry.getRegistry( this ) ).getString( "duplicate.noStructure.ERROR" ), ( Registry.getRegistry( this ) ).getString( "duplicate.TITLE" ), 4 );
        return null;
    }

}
