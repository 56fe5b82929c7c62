package com.teamcenter.rac.schedule;

import com.teamcenter.rac.schedule.common.util.RACCallListener;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;

/**
 * Specialized version of ScheduleViewApplication used as a gateway to the Schedule Manager without a UI view,
 * registering the RAC call listener for its session.
 */
public class ScheduleManagerService extends ScheduleViewApplication {

	/**
	 * SchedulerManager service constructor.
	 */
	public ScheduleManagerService() throws Exception {
		// The shared RAC call listener is registered only after the base application is
		// constructed, since getSession depends on it.
		super(null, "com.teamcenter.rac.schedule.ScheduleViewApplication");
		RACInterface.registerCallListener(getSession(), RACCallListener.getCallListener());
	}
}
