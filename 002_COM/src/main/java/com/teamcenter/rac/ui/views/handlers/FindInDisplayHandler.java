/*
 * Opens the find-in-display dialog over the table viewer of the active part, resolving both the
 * viewer view and its table viewer through adapters. Nothing opens when the part does not adapt to
 * a viewer view. The dialog is parented on the event's active shell, not the part's site shell.
 */
package com.teamcenter.rac.ui.views.handlers;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.viewer.dialog.FindInDisplayDialog;
import com.teamcenter.rac.viewer.view.IViewerView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class FindInDisplayHandler extends AbstractHandler {

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        Shell shell = HandlerUtil.getActiveShellChecked(event);
        IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);
        IViewerView viewerView = AdapterUtil.getAdapter(part, IViewerView.class);
        if (viewerView == null) {
            return null;
        }
        TableViewer viewer = AdapterUtil.getAdapter(viewerView.getViewer(),
                TableViewer.class);
        final FindInDisplayDialog dialog = new FindInDisplayDialog(shell, viewer);
        dialog.open();
        return null;
    }

}
