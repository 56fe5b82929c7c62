/*
 * Grouping subclass whose createScheduleGroups method does nothing.
 */
package com.teamcenter.rac.schedule.pgmview.groups;

public class ScheduleGroups extends AbstractCreateGroups
{

	public void createScheduleGroups()
	{
	}

}
