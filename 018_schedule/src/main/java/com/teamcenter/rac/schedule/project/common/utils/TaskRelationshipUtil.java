package com.teamcenter.rac.schedule.project.common.utils;

import com.teamcenter.rac.schedule.project.common.dataModel.ProxyTask;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TaskDependency;

import java.util.Collection;
import java.util.List;

/**
 * Responsible for building out the graph structure for tasks. It does so by providing methods for interrogating
 * proxy tasks, grabbing dependencies, getting predecessors and successors and determining parents of task's.
 * 
 */
public interface TaskRelationshipUtil
{
	/**
	 * For the given proxy task, get the "Home Task" which the proxy is a represenative of.
	 * @param proxyTask
	 * @return - the "Home or Source Task"
	 */
    public ScheduleTask getHomeTask(ProxyTask proxyTask);

	/**
	 * Determines whether the given proxy task is a duplicate.
	 * @param proxyTask
	 * @return
	 */
	public boolean isProxyDuplicate( ProxyTask proxyTask );

	/**
	 * Get a single proxy task using its 'idOfProxyTask' for the specific parent task. Of course, this will be a unique relationship. 
	 * @param idOfProxyTask
	 * @param taskParent
	 * @return
	 */
	public ProxyTask getProxyTask( long idOfProxyTask, ScheduleTask taskParent );
	
	/**
	 * Get only the proxy tasks that are children of the given parent task.
	 * @param parentTask
	 * @return
	 */
	public List<ProxyTask> getProxyTasks( ScheduleTask parentTask );

	/**
	 * Get the task assigned to the specified schedule with the specified id.
	 * @param id
	 * @param idOfSchedule
	 * @return
	 */
	public ScheduleTask getTask( long id, long idOfSchedule );
	
	/**
	 * There can be only one summary task for each schedule.
	 * @param scheduleId
	 * @param monitor
	 * @return
	 */
	public ScheduleTask getScheduleSummaryTask( long scheduleId, long monitor );
	
	/**
	 * Get All of the summary tasks for a particular schedule where the schedule id is 'idOfschedule'.
	 * @param idOfSchedule
	 * @param monitor
	 * @param shouldExclude
	 * @return
	 */
	public Collection<ScheduleTask> getScheduleSummaryTasks( long idOfSchedule, long monitor, boolean shouldExclude );
	
	/**
	 * get the successor task dependencies from the task.
	 * @param task
	 * @return
	 */
	public Collection<TaskDependency> getTaskSucessors( ScheduleTask task );
	
	/**
	 * get the successor task dependencies from the task.
	 * @param task
	 * @param removeProxies
	 * @return
	 */
	public Collection<TaskDependency> getTaskSucessors( ScheduleTask task, boolean removeProxies );
	
	/**
	 * Get the tasks that depend on whatTask
	 * 
	 * @param whatTask
	 * @return
	 */
	public Collection<ScheduleTask> getSucessorTasks( ScheduleTask whatTask );
	
	/**
	 * Get the tasks that depend on whatTask. Pass Flag for removing of proxies.
	 * 
	 * @param whatTask
	 * @param removeProxies
	 * @return
	 */
	public Collection<ScheduleTask> getSucessorTasks( ScheduleTask whatTask, boolean removeProxies );
	
	/**
	 * These are the guys that must happen before our task, 
	 * @param task
	 * @return
	 */
	public Collection<ScheduleTask> getPredecessorTasks( ScheduleTask task);
	
	/**
	 * Get the tasks that whatTask depends on. Pass Flag for removing of proxies.
	 * 
	 * @param whatTask
	 * @param removeProxies
	 * @return
	 */
	public Collection<ScheduleTask> getPredecessorTasks( ScheduleTask whatTask, boolean removeProxies  );
	
	/**
	 * Get the predecessor task dependencies from the task.
	 * @param task
	 * @return
	 */
	public Collection<TaskDependency> getTaskPredecessors( ScheduleTask task );
	
	/**
	 * Get the task predecessors from the task. Pass Flag for removing of proxies.
	 * @param task
	 * @param removeProxies
	 * @return
	 */
	public Collection<TaskDependency> getTaskPredecessors( ScheduleTask task, boolean removeProxies );
	
	/**
	 * Get the one and only parent task for the given subtask.
	 * @param task
	 * @return
	 */
	public ScheduleTask getTaskParent( ScheduleTask task );
	
	/**
	 * Get all of the tasks in the parent chain of the given subtask.
	 * @param task
	 * @return
	 */
	public List<ScheduleTask> getTaskParents( ScheduleTask task );
	
	/**
	 * These are the little kids of the given summary task.
	 * @param aSummaryTask
	 * @return
	 */
	public List<ScheduleTask> getSubTasks( ScheduleTask aSummaryTask );
}
