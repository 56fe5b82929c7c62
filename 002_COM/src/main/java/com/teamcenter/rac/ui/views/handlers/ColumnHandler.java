/*
 * Opens the column management dialog for the active viewer view. execute takes the shell, column
 * viewer and input from the part and replaces a tree-root input with its first element. It returns
 * without a dialog when the part is not a viewer view or the input is null.
 */
package com.teamcenter.rac.ui.views.handlers;

import com.teamcenter.rac.viewer.dialog.ColumnManagementDialog;
import com.teamcenter.rac.viewer.provider.TreeViewRoot;
import com.teamcenter.rac.viewer.view.IViewerView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ColumnHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);
        Shell shell = null;
        Object input = null;
        ColumnViewer viewer = null;
        if (part instanceof IViewerView) {
            shell = part.getSite().getShell();
            viewer = (ColumnViewer) ((IViewerView) part).getViewer();
            input = ((IViewerView) part).getViewer().getInput();
            if (input instanceof TreeViewRoot) {
                input = ((TreeViewRoot) input).getElements()[0];
            }
        }
        else {
            return null;
        }
        if (input == null) {
            return null;
        }
        if (shell != null) {
            // The dialog gets the unwrapped input, not the viewer's own input, so for a tree view
            // it works on the first root element.
            final ColumnManagementDialog dialog = new ColumnManagementDialog(shell, viewer, input);
            dialog.open();
        }
        return null;
    }

}
