/*
 * Opens the project perspective when this section's action fires, then asks the active workbench
 * page to show the smart folder filter configuration view. The view request is queued with
 * asyncExec, so it runs on the SWT display thread at some point after the perspective-open call.
 * If no perspective definition is found, neither step happens.
 */
package com.teamcenter.rac.project.taskpane;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * This class implements an action to launch the Smart Folder view in the Project perspective (PROJECT_PERSPECTIVE_ID)
 */
public class SmartFolderAdminSectionComponent extends SectionComponent
{
	private static final Logger logger = Logger.getLogger( SmartFolderAdminSectionComponent.class );
	
	public static final String SMART_FOLDER_FILTER_CONFIGURATION_VIEW_ID = "com.teamcenter.rac.smartnavigator.views.SmartFolderFilterConfigurationView";
	public static final String PROJECT_PERSPECTIVE_ID = "com.teamcenter.rac.project.ProjectPerspective";	

    public SmartFolderAdminSectionComponent()
	{

	}

    @Override
	public void executeAction(final ActionEvent e)
	{
	    // A null result skips the whole action, including the view request.
	    final IPerspectiveDef projectPerspectiveDef = getPerspectiveDefService().findByPerspectiveId(PROJECT_PERSPECTIVE_ID);
        
        if (projectPerspectiveDef != null) {
            // The perspective is opened before the view task is queued, so the page looked up
            // later is the one active after the switch.
            projectPerspectiveDef.openPerspective();
            // Must be invoked in Display thread
            final Runnable showViewTask = new Runnable() {
                
                @Override
                public void run()
                {
                    // Get the workbench window
                    IWorkbench workbench = PlatformUI.getWorkbench();
                    // Each link in the workbench, window, page chain is null-checked, and any
                    // missing link ends the task without showing the view.
                    final IWorkbenchWindow activeWorkbenchWindow = workbench != null ? workbench.getActiveWorkbenchWindow() : null;
                    final IWorkbenchPage activePage = activeWorkbenchWindow != null ? activeWorkbenchWindow.getActivePage() : null;
                    
                    if (activePage != null) {
                        try {
                            activePage.showView(SMART_FOLDER_FILTER_CONFIGURATION_VIEW_ID);
                        } catch (PartInitException exception) {
                            // A failure to create the view is logged with the exception class name
                            // as the message and is not rethrown.
                            logger.error(exception.getClass().getName(), exception);
                        }
                    }
                }
            };
            // asyncExec returns without waiting, so executeAction finishes before it knows whether
            // the view opened.
            Display.getDefault().asyncExec(showViewTask);
        }
	}

}
