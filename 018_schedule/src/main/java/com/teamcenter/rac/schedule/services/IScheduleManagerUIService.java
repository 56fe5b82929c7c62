package com.teamcenter.rac.schedule.services;

import com.teamcenter.rac.schedule.svc.NewTaskRequest;
import com.teamcenter.rac.services.IAspectUIService;

public interface IScheduleManagerUIService extends IAspectUIService {
	
	/**
	 * Fixed identifiers of the Schedule Manager perspective and view; lookups by these IDs must
	 * match them exactly.
	 */
	public static final String SM_PERSPECTIVE_ID = "com.teamcenter.rac.schedule.ScheduleManagerPerspective";
	public static final String SM_VIEW_ID = "com.teamcenter.rac.schedule.ScheduleManagerView";

	/**
	 * Creates the requested task in the schedule open in the Schedule Manager.
	 */
	public void doCreateTask(NewTaskRequest request);

}
