/*
 * Opens the sort configuration dialog for the active part's column viewer, which comes from either
 * a viewer view or a structured viewer provider, with viewer view checked first. The shell always
 * comes from the part's site. For any other kind of part the dialog opens with a null viewer.
 */
package com.teamcenter.rac.ui.views.handlers;

import com.teamcenter.rac.ui.views.IStructuredViewerProvider;
import com.teamcenter.rac.viewer.dialog.SortConfigDialog;
import com.teamcenter.rac.viewer.view.IViewerView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class SortHandler extends AbstractHandler {

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);
        Shell shell = part.getSite().getShell();
        ColumnViewer viewer = null;
        if (part instanceof IViewerView) {
            viewer = (ColumnViewer) ((IViewerView) part).getViewer();
        }
        else if (part instanceof IStructuredViewerProvider) {
            viewer = (ColumnViewer) ((IStructuredViewerProvider) part).getViewer();
        }
        new SortConfigDialog(shell, viewer).open();
        return null;
    }

}
