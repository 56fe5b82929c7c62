/*
 * Opens the dialog that saves the column configuration of the active viewer view, passing the
 * part's shell and column viewer. Unlike the apply and column handlers it does not check the
 * input, and for any other kind of part the dialog gets a null shell and viewer.
 */
package com.teamcenter.rac.ui.views.handlers;

import com.teamcenter.rac.viewer.dialog.SaveColumnConfigDialog;
import com.teamcenter.rac.viewer.view.IViewerView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class SaveColumnConfigHandler extends AbstractHandler {

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);
        ColumnViewer viewer = null;
        Shell shell = null;
        if (part instanceof IViewerView) {
            shell = part.getSite().getShell();
            viewer = (ColumnViewer) ((IViewerView) part).getViewer();
        }
        SaveColumnConfigDialog dialog = new SaveColumnConfigDialog(shell, viewer);
        dialog.open();
        return null;
    }

}
