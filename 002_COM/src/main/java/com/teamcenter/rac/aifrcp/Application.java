/*
 * Logs in through the portal service and then runs the workbench on that service's display,
 * returning EXIT_RESTART when the workbench asks for a restart and EXIT_OK otherwise.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.tweaklets.Tweaklets;
import org.eclipse.ui.internal.tweaklets.WorkbenchImplementation;

public class Application implements IApplication {

	public Object runApplication(String[] args) throws Exception {
		// get the portal service
		IPortalService portalService = (IPortalService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPortalService.class);
	
		// A missing portal service or a failed login ends the application with EXIT_OK without
		// opening the workbench.
		if(portalService==null)
			// exit wihout complain
			return IApplication.EXIT_OK;
		
		// store command line args in the service
		portalService.setCommandLineArgs(args);
		
		// call the service to login
		if( ! portalService.login()) {
			return IApplication.EXIT_OK;
		}
	
		try {
			Tweaklets.setDefault(WorkbenchImplementation.KEY, new ApplicationWorkbenchImplementation());
			
			Display display = portalService.getDisplay();
			int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor(args));
			if (returnCode == PlatformUI.RETURN_RESTART) {
				return IApplication.EXIT_RESTART;
			}
	        return IApplication.EXIT_OK;
		}
		finally {
			// The service is looked up again so the display is disposed whether the workbench
			// returned or threw.
			portalService = (IPortalService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPortalService.class);
			if(portalService!=null)
				portalService.getDisplay().dispose();
		}
	}

	@Override
	public Object start(IApplicationContext context) throws Exception {
		// APPLICATION_ARGS become the command line that runApplication stores in the portal
		// service.
		Object args = context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		
		return runApplication((String[]) args);
	}

	@Override
	public void stop() {
		// nothing to do
	}
}
