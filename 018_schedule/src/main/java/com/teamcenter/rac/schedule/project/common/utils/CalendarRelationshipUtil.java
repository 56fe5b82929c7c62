/*
 * Calendar lookups used by the scheduling helpers: each method maps a schedule, resource, task,
 * ID, or pair of these to a TCCalendar. CalendarProperty reaches it through the factory singleton
 * to find a schedule's or task's calendar; getSRCalendar and getUsedCalendar take a schedule or
 * task together with a resource or allocation ID.
 */
package com.teamcenter.rac.schedule.project.common.utils;

import com.teamcenter.rac.schedule.project.common.dataModel.Resource;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;

public abstract interface CalendarRelationshipUtil {
	
	public abstract TCCalendar getCalendar(Schedule sch);

	public abstract TCCalendar getCalendar(Resource res);

	public abstract TCCalendar getSRCalendar(Schedule sch, Resource res);

	public abstract TCCalendar getCalendar(long calID);

	public abstract TCCalendar getSRCalendar(long taskID, long allocID);

	public abstract TCCalendar getUsedCalendar(Schedule sch, Resource res);

	public abstract TCCalendar getUsedCalendar(Schedule sch, long taskID);

	public abstract TCCalendar getUsedCalendar(long taskID, long allocID);
	
	public abstract TCCalendar getCalendar(ScheduleTask task);
}
