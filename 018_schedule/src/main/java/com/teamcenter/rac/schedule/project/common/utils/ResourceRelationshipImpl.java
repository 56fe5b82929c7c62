/*
 * Implements ResourceRelationshipUtil with lookups that return null for every argument.
 */
package com.teamcenter.rac.schedule.project.common.utils;

import com.teamcenter.rac.schedule.project.common.dataModel.Resource;
import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;

import java.util.Collection;

public class ResourceRelationshipImpl implements ResourceRelationshipUtil
{

	@Override
	public Resource getResource(Schedule schedule, long id)
	{
		return null;
	}
	
	@Override
	public Collection<ResourceAssignment> getResourceAssignments( ScheduleTask task  )
	{
		// Returns null rather than an empty collection, so iterating the result without a null
		// check throws NullPointerException.
		return null;
	}
}
