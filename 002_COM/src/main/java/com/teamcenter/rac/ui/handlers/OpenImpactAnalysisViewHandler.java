/*
 * Opens an Impact Analysis view beside the active view part as a linked secondary view. The view
 * ID is fixed, and the secondary ID returned by the open service is reused for the network, the
 * placeholder, showView and the initialization. The initialization also receives the current
 * selection.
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

public class OpenImpactAnalysisViewHandler extends AbstractOpenViewHandler
{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		IWorkbenchSite site = HandlerUtil.getActiveSite(event);
		IWorkbenchPart part = HandlerUtil.getActivePart(event);

		// Parts that are not views, such as editors, skip everything and the command returns null.
		if (part instanceof IViewPart) {
			IViewPart viewPart = (IViewPart) part;
			try {
				ISelection selection = HandlerUtil.getCurrentSelection(event);
				IWorkbenchPage workbenchPage = site.getPage();
				IViewOpenService openViewService = getViewOpenService();
				IViewLayoutService layoutService = getViewLayoutService();
				String secondaryId = openViewService.allocateViewSecondaryID(workbenchPage,
						"com.teamcenter.rac.ui.views.ImpactAnalysisView");
				openViewService.establishViewNetwork(workbenchPage, viewPart, "com.teamcenter.rac.ui.views.ImpactAnalysisView",
						secondaryId);
				layoutService.addSecondaryPlaceHolder(viewPart, "com.teamcenter.rac.ui.views.ImpactAnalysisView", secondaryId);
				// VIEW_VISIBLE makes the new view visible but leaves the active part as it is.
				IViewPart secondaryView = workbenchPage.showView("com.teamcenter.rac.ui.views.ImpactAnalysisView", secondaryId,
						IWorkbenchPage.VIEW_VISIBLE);
				intializeSecondaryView(viewPart, secondaryView, secondaryId, selection, true);
			} catch (PartInitException e) {
				// A PartInitException is logged under the handler's class; other exceptions are
				// not caught here.
				Logger.getLogger(getClass()).error("Unable to open Details views", e);
			}
		}
		return null;
	}

}
