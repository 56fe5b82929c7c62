/*
 * Equinox application entry point that gets the portal service, hands it the command-line
 * arguments, logs in, and then creates and runs the workbench on the portal's Display. A missing
 * portal service or a failed login ends with EXIT_OK before any workbench exists. After login
 * succeeds, the portal's Display is disposed whether the workbench returns or throws, and a
 * restart request from the workbench becomes EXIT_RESTART.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.tweaklets.Tweaklets;
import org.eclipse.ui.internal.tweaklets.WorkbenchImplementation;

public class Application implements IApplication {

	/**
	 * Set on each run from the portal service; the cast throws if the registered service is not an
	 * RCPPortal.
	 */
	public static RCPPortal aif_portal;

	public Application() {
	}

	public Object start(IApplicationContext applicationcontext) throws Exception {
		return runApplication(applicationcontext.getArguments().get("application.args"));
	}

	public Object runApplication(Object unused) throws Exception {
		IPortalService portalService = (IPortalService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
				IPortalService.class);
		if (portalService == null) {
			return IApplication.EXIT_OK;
		}
		aif_portal = (RCPPortal) portalService;
		portalService.setCommandLineArgs(unused);
		if (!portalService.login()) {
			return IApplication.EXIT_OK;
		}

		try {
			portalService.getNevaLicenseFiles();

			// 使用Tweaklet机制来定制org.eclipse.ui.internal中的类或方法；
			Tweaklets.setDefault(WorkbenchImplementation.KEY, new ApplicationWorkbenchImplementation());
			int returnCode = PlatformUI.createAndRunWorkbench(portalService.getDisplay(),
					new ApplicationWorkbenchAdvisor(unused));
			if (returnCode == PlatformUI.RETURN_RESTART) {
				return IApplication.EXIT_RESTART;
			} else {
				return IApplication.EXIT_OK;
			}
		} finally {
			IPortalService portalService2 = (IPortalService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
					IPortalService.class);
			if (portalService2 != null) {
				portalService2.getDisplay().dispose();
			}
		}
	}

	public void stop() {
	}
}
