/*
 * Opens the BOM markup view on the active workbench page if it is not already open, and leaves an
 * open instance as it is. Any failure, such as no active page or a view that cannot be created, is
 * logged with the exception's class name, and the command returns null.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.pse.views.BOMMarkupView;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.handlers.HandlerUtil;

public class MarkupViewHandler extends AbstractHandler implements IHandler {
	private static final Logger logger = Logger
			.getLogger(MarkupViewHandler.class);

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		try {
			IWorkbenchPage activePage = HandlerUtil.getActiveWorkbenchWindow(
					event).getActivePage();

			BOMMarkupView bomMarkupView = (BOMMarkupView) (activePage
					.findView("com.teamcenter.rac.pse.views.BOMMarkupView"));
			// findView returns null when the view is not open on this page, so showView is called
			// only then.
			if (bomMarkupView == null) {
				activePage.showView("com.teamcenter.rac.pse.views.BOMMarkupView");
			}
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
		return null;
	}

}
