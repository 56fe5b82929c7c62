/*
 * When the details view is the active part, refreshes its table viewer and then has the view
 * reload its data; any other part is ignored and null is returned.
 */
package com.teamcenter.rac.ui.views.handlers;

import com.teamcenter.rac.ui.views.DetailsView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class DetailsRefreshHandler extends AbstractHandler {

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);
        if (part instanceof DetailsView) {
            ((DetailsView) part).getTableViewer().refresh();
            ((DetailsView) part).refreshDataInView();
        }
        return null;
    }

}
