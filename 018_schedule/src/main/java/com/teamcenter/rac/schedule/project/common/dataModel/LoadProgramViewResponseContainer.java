/*
 * Bundles five collections: schedules, schedule tasks, resource assignments, task dependencies and
 * calendar proxies. The constructor sets them together, and setters replace them one at a time.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

import java.util.Collection;

/**
 *	Container Object for the Response of
 *	loading a program view.
 */
public class LoadProgramViewResponseContainer
{
	private Collection<Schedule> 				schedules;
	private Collection<ScheduleTask>			scheduleTasks;
	private Collection<ResourceAssignment>		assignments;
	private Collection<TaskDependency>			dependencies;
	private Collection<TCCalendarProxy> 		calendars;


	/**
	 * Stores each collection reference as passed, with no copy and no null check. A caller that
	 * keeps and edits one of these collections therefore changes what the container returns.
	 */
	public LoadProgramViewResponseContainer (
		Collection<Schedule>				schedules,
		Collection<ScheduleTask>			scheduleTasks,
		Collection<ResourceAssignment>		assignments,
		Collection<TaskDependency>			dependencies,
		Collection<TCCalendarProxy>			calendars)
	{
		this.schedules = schedules;
		this.scheduleTasks = scheduleTasks;
		this.assignments = assignments;
		this.dependencies = dependencies;
		this.calendars = calendars;
	}
	
	/**
	 * Getters return the stored collections themselves, so a change made through a returned
	 * collection is seen by every other holder.
	 */
	public Collection<ResourceAssignment> getAssignments() {
		return assignments;
	}

	public void setAssignments(Collection<ResourceAssignment> assignments) {
		this.assignments = assignments;
	}

	public Collection<TCCalendarProxy> getCalendars() {
		return calendars;
	}

	public void setCalendars(Collection<TCCalendarProxy> calendars) {
		this.calendars = calendars;
	}

	public Collection<TaskDependency> getDependencies() {
		return dependencies;
	}

	public void setDependencies(Collection<TaskDependency> dependencies) {
		this.dependencies = dependencies;
	}

	public Collection<Schedule> getSchedules() {
		return schedules;
	}

	public void setSchedules(Collection<Schedule> schedules) {
		this.schedules = schedules;
	}

	public Collection<ScheduleTask> getScheduleTasks() {
		return scheduleTasks;
	}

	public void setScheduleTasks(Collection<ScheduleTask> scheduleTasks) {
		this.scheduleTasks = scheduleTasks;
	}
	
}
