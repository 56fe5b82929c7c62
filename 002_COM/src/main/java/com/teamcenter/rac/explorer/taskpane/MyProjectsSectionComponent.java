/*
 * A navigation-pane section that, when its action fires or its secondary popup is requested, opens
 * the "My Projects" view. It first switches to the section's default perspective if that
 * perspective is not already active, then shows the view in the active workbench page. The work
 * runs synchronously on the SWT display thread, and nothing happens when the perspective
 * definition service knows no perspective with the default id.
 */
package com.teamcenter.rac.explorer.taskpane;

import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

public class MyProjectsSectionComponent extends SectionComponent
{
	/**
	 * the logger object for logging exceptions
	 */
	private static final Logger logger = Logger.getLogger(MyProjectsSectionComponent.class);

	/**
	 * the ID for My Projects view
	 */
	public static final String My_PROJECTS_VIEW_ID = "com.teamcenter.rac.smartnavigator.views.MyProjectsView";

	/**
	 * Overriding super class function.
	 */
	@Override
	public void executeAction(ActionEvent event)
	{
		// Show "My Projects" page.
		displayMyProjectsView();
	}

	/**
	 * The popup target and location are ignored; this behaves exactly like the action.
	 */
	@Override
	public void postSecondaryPopupShell(Object target, Point determineLocation)
	{
		// Show "My Projects" page.
		displayMyProjectsView();
	}

	/**
	 * This method will Open/ switches to "My Projects" page.
	 */
	public void displayMyProjectsView()
	{
		// Getting perspective def service
		final IPerspectiveDefService pdSvc = getPerspectiveDefService();
		// Without a known definition for the default perspective, the call does nothing.
		if (pdSvc.findByPerspectiveId(this.getDefaultPerspectiveId()) != null)
		{
			// syncExec blocks the caller until the workbench calls, which need the UI thread, have
			// finished.
			Display.getDefault().syncExec(new Runnable()
			{
				@Override
				public void run()
				{
					IWorkbench workBench = PlatformUI.getWorkbench();

					// A failed perspective switch is only logged; the view is still opened in
					// whichever page is active.
					if (!pdSvc.isTypeOfPerspectiveActive(MyProjectsSectionComponent.this.getDefaultPerspectiveId()))
					{
						try
						{
							workBench.showPerspective(MyProjectsSectionComponent.this.getDefaultPerspectiveId(), workBench.getActiveWorkbenchWindow());
						}
						catch (WorkbenchException e)
						{
							logger.error(e.getClass().getName(), e);
						}
					}
					try
					{
						workBench.getActiveWorkbenchWindow().getActivePage().showView(My_PROJECTS_VIEW_ID);
					}
					catch (PartInitException e)
					{
						logger.error(e.getClass().getName(), e);
					}
				}
			});
		}
	}

}
