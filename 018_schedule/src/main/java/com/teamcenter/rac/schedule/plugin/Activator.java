/*
 * Bundle activator for the schedule plug-in. It keeps the constructed instance in a static field
 * for getDefault. In setupServices it creates one ScheduleManagerService and registers that same
 * object under the logic, UI, open and aspect-UI interfaces: the open and first aspect
 * registrations carry a perspectiveId, and two more aspect registrations carry the view ids of the
 * two schedule views. The service is initialized only after every registration, and its session
 * then gets a call listener through RACInterface. getLogicService and getUIService look the
 * services back up through OSGIUtil.
 */
package com.teamcenter.rac.schedule.plugin;

import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.schedule.ScheduleManagerService;
import com.teamcenter.rac.schedule.ScheduleManagerView;
import com.teamcenter.rac.schedule.common.util.RACCallListener;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.services.IScheduleManagerLogicService;
import com.teamcenter.rac.schedule.services.IScheduleManagerUIService;
import com.teamcenter.rac.schedule.views.SubScheduleView;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Hashtable;

import org.osgi.framework.BundleContext;

public class Activator extends AbstractRACPlugin {

	private static Activator plugin;

	public Activator() {
		// Each new instance replaces the static reference; stop sets it back to null, so
		// getDefault returns null once the bundle has stopped.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	public static Activator getDefault() {
		return plugin;
	}

	@SuppressWarnings("unchecked")
	protected void setupServices(BundleContext context) throws Exception {
		ScheduleManagerService service = new ScheduleManagerService();
		service.setApplicationId("com.teamcenter.rac.schedule.ScheduleViewApplication");

		// One service object answers both the logic and the UI interface; null properties attach
		// no filter keys to these registrations.
		context.registerService(IScheduleManagerLogicService.class.getName(), service, null);
		context.registerService(IScheduleManagerUIService.class.getName(), service, null);

		// The perspectiveId property lets a lookup select this registration by perspective; the
		// raw Hashtable is what the unchecked suppression covers.
		Hashtable htable = new Hashtable();
		htable.put("perspectiveId", "com.teamcenter.rac.schedule.ScheduleManagerPerspective");
		context.registerService(IOpenService.class.getName(), service, htable);
		context.registerService(IAspectUIService.class.getName(), service, htable);

		Hashtable htable2 = new Hashtable();
		htable2.put("viewId", ScheduleManagerView.ID);
		context.registerService(IAspectUIService.class.getName(), service, htable2);

		// A new table, so that each aspect registration carries its own single viewId.
		htable2 = new Hashtable();
		htable2.put("viewId", SubScheduleView.ID);
		context.registerService(IAspectUIService.class.getName(), service, htable2);

		// getSession is read only after initialize has run.
		service.initialize();
		RACInterface.registerCallListener(service.getSession(), RACCallListener.getCallListener());
	}

	public IScheduleManagerLogicService getLogicService() {
		return OSGIUtil.getService(this, IScheduleManagerLogicService.class);
	}

	public IScheduleManagerUIService getUIService() {
		return OSGIUtil.getService(this, IScheduleManagerUIService.class);
	}
}
