package com.teamcenter.rac.schedule.project.common.utils;

import com.teamcenter.rac.schedule.project.common.dataModel.Resource;
import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;

import java.util.Collection;

/**
 * This interface defines a set of facilities for accessing the relationships between Resources and
 * the recourse assignments that depend ont them.
 * 
 */
public interface ResourceRelationshipUtil
{
	
	/**
	 * Get the resource with the given id from the schedule.
	 * 
	 * @param schedule
	 * @param id
	 * @return
	 */
	public Resource getResource( Schedule schedule, long id );

	
	/**
	 * Get the resource assignments of a task.
	 * 
	 * @param whatTask      - the task that you need the assignments from
	 * @return
	 */
	public Collection<ResourceAssignment> getResourceAssignments(  ScheduleTask whatTask );

}
