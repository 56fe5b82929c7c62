/*
 * Extends ScheduleTask with the property names of the proxy-task database type and with long
 * reference and home task ids. Only the reference id has a setter, and that setter declares
 * SchedulingException.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;

public interface ProxyTask extends ScheduleTask {

	// ProxyTask prop details.
	public static final String HOME_SCHED_NAME_PROP = "fnd0schname";
	public static final String CONSTRAINT_PROP = "fnd0constraint";
	public static final String SCH_TAG_PROP	= "fnd0schedule_tag";
	public static final String FINISHDATE_PROP = "fnd0finish_date";
	public static final String COMPLETEPERCENT_PROP = "fnd0percent_complete";
	public static final String PWC_PROP = "fnd0percent_work_complete";
	public static final String REF_TASK_TAG_PROP = "fnd0ref";
	public static final String STARTDATE_PROP = "fnd0start_date";
	public static final String STATUS_PROP = "fnd0status";
	public static final String HOME_TASK_TAG_PROP = "fnd0task_tag";
	public static final String TYPE_PROP = "fnd0type";
	public static final String DB_TYPE = "Fnd0ProxyTask";
	
	/**
	 * Name and description use the shared object_name and object_desc properties, without the fnd0
	 * prefix of the other properties.
	 */
	public static final String NAME_PROP = "object_name";
	public static final String DESCRIPTION_PROP	= "object_desc";

	public static final String REFRESH_NEEDED = "REFRESH_NEEDED";
	
	public long getReferenceTaskID();
	
	/**
	 * Callers must handle SchedulingException when changing the reference task id.
	 */
	public void setReferenceTaskID(long refTaskID) throws SchedulingException;
	
	public long getHomeTaskID();
}
