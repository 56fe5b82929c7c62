/*
 * Implements every CalendarRelationshipUtil lookup with a body that returns null, whether asked by
 * schedule, resource, task or ID, plus a getBaseCalendar method not declared in the interface. A
 * caller given these results gets no calendar; CalendarProperty.isWorkingDay, for one, then
 * reports no working days.
 */
package com.teamcenter.rac.schedule.project.common.utils;

import com.teamcenter.rac.schedule.project.common.dataModel.Resource;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;

class CalendarRelationshipImpl implements CalendarRelationshipUtil
{
	public TCCalendar getCalendar(Schedule sch)
	{
		return null;
	}

	public TCCalendar getBaseCalendar()
	{
		return null;
	}

	public TCCalendar getCalendar(Resource res)
	{
		return null;
	}

	public TCCalendar getSRCalendar(Schedule sch, Resource res)
	{
		return null;
	}

	public TCCalendar getCalendar(long taskID)
	{
		return null;
	}

	public TCCalendar getSRCalendar(long taskID, long allocID)
	{
		return null;
	}

	public TCCalendar getCalendar(ScheduleTask task)
	{
		return null;
	}

	public TCCalendar getUsedCalendar(long taskID, long allocID)
	{
		return null;
	}

	public TCCalendar getUsedCalendar(Schedule sch, long allocID)
	{
		return null;
	}

	public TCCalendar getUsedCalendar(Schedule sch, Resource res)
	{
		return null;
	}
}
