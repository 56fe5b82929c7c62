/*
 * Opens the Thumbnail2DFileView as a secondary view linked to the active view part and hands it
 * the current selection. A fresh secondary ID is allocated on each run. That ID is then used to
 * build the view network, add the layout placeholder, show the view and initialize it, in that
 * order.
 */
package com.teamcenter.rac.ui.handlers;

import com.teamcenter.rac.vns.services.IViewLayoutService;
import com.teamcenter.rac.vns.services.IViewOpenService;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenThumbnail2DFileViewHandler extends AbstractOpenViewHandler {

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.
     * ExecutionEvent)
     */

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchSite site = HandlerUtil.getActiveSite(event);
        IWorkbenchPart part = HandlerUtil.getActivePart(event);
        // When the active part is not a view, for example an editor, execute does nothing and
        // returns null.
        if (part instanceof IViewPart) {
            IViewPart viewPart = (IViewPart) part;

            try {
                ISelection selection = HandlerUtil.getCurrentSelection(event);
                IWorkbenchPage workbenchPage = site.getPage();

                IViewOpenService openViewService = getViewOpenService();
                IViewLayoutService layoutService = getViewLayoutService();

                String secondaryId = openViewService.allocateViewSecondaryID(workbenchPage, "com.teamcenter.rac.ui.views.Thumbnail2DFileView");
                openViewService.establishViewNetwork(workbenchPage, viewPart, "com.teamcenter.rac.ui.views.Thumbnail2DFileView", secondaryId);

                layoutService.addSecondaryPlaceHolder(viewPart, "com.teamcenter.rac.ui.views.Thumbnail2DFileView", secondaryId);

                // VIEW_VISIBLE creates and shows the view without moving focus to it.
                IViewPart secondaryView = workbenchPage.showView("com.teamcenter.rac.ui.views.Thumbnail2DFileView", secondaryId, IWorkbenchPage.VIEW_VISIBLE);
                // The source view, the new view, its secondary ID and the selection are handed to
                // the base class initializer.
                intializeSecondaryView(viewPart, secondaryView, secondaryId, selection, true);
            } catch (PartInitException e) {
                // A PartInitException is logged instead of being rethrown as an
                // ExecutionException.
                Logger.getLogger(getClass()).error("Unable to open view", e);
            }
        }

        return null;
    }
}
