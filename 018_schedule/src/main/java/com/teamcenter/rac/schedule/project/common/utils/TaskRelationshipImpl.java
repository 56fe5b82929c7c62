/*
 * Implements every TaskRelationshipUtil method with fixed answers: each task, list and collection
 * lookup returns null, and isProxyDuplicate returns false. The two flagged getSucessorTasks and
 * getPredecessorTasks overloads ignore the flag and delegate to their one-argument forms, so a
 * subclass that overrides a one-argument form changes both calls.
 */
package com.teamcenter.rac.schedule.project.common.utils;

import com.teamcenter.rac.schedule.project.common.dataModel.ProxyTask;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TaskDependency;

import java.util.Collection;
import java.util.List;

/**
 * Default implementation of TaskRelationshipUtil; its lookups return no data.
 * 
 */
public class TaskRelationshipImpl implements TaskRelationshipUtil
{

	@Override
	public ProxyTask getProxyTask(long id, ScheduleTask parent)
	{
		return null;
	}

	@Override
	public List<ScheduleTask> getSubTasks(ScheduleTask summaryTask)
	{
		return null;
	}

	@Override
	public List<ScheduleTask> getTaskParents(ScheduleTask task)
	{
		return null;
	}

	@Override
	public ScheduleTask getTaskParent(ScheduleTask task)
	{
		return null;
	}

	@Override
	public ScheduleTask getScheduleSummaryTask(long id, long scheduleId)
	{
		return null;
	}

	@Override
	public boolean isProxyDuplicate(ProxyTask proxyTask)
	{
		// Returning false makes every proxy task, including a null one, read as not a duplicate.
		return false;
	}

	@Override
	public List<ProxyTask> getProxyTasks(ScheduleTask task)
	{
		return null;
	}

	@Override
	public Collection<ScheduleTask> getPredecessorTasks(ScheduleTask task)
	{
		// When TaskConstrainUtil.sumDependencyDuration reaches this method through the factory,
		// the null result takes its null branch, so it returns 0.
		return null;
	}

	@Override
	public Collection<TaskDependency> getTaskPredecessors(ScheduleTask task)
	{
		return null;
	}

	@Override
	public Collection<TaskDependency> getTaskPredecessors(ScheduleTask task, boolean useScheduleData)
	{
		// Ignores useScheduleData and returns null, as the one-argument overload does.
		return null;
	}

	@Override
	public Collection<TaskDependency> getTaskSucessors(ScheduleTask task)
	{
		return null;
	}

	@Override
	public Collection<TaskDependency> getTaskSucessors(ScheduleTask task, boolean useScheduleData)
	{
		return null;
	}

	@Override
	public Collection<ScheduleTask> getScheduleSummaryTasks(long scheduleId, long id, boolean shouldExclude)
	{
		return null;
	}
	
	@Override
    public ScheduleTask getHomeTask(ProxyTask proxy)
    {
		return null;    	
    }

	@Override
	public ScheduleTask getTask(long id, long scheduleId)
	{
		return null;
	}

	@Override
	public Collection<ScheduleTask> getSucessorTasks(ScheduleTask task)
	{
		return null;
	}

	@Override
	public Collection<ScheduleTask> getSucessorTasks(ScheduleTask task, boolean useScheduleData)
	{
		// The useScheduleData flag is dropped; the result is whatever the one-argument
		// getSucessorTasks returns.
		return getSucessorTasks( task );
	}

	@Override
	public Collection<ScheduleTask> getPredecessorTasks(ScheduleTask task, boolean useScheduleData)
	{
		// The useScheduleData flag is dropped; the result is whatever the one-argument
		// getPredecessorTasks returns.
		return getPredecessorTasks( task );
	}

}
