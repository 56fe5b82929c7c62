/*
 * Declares how raw source objects become schedule data-model objects. Each transform method takes
 * an untyped Object and returns a Schedule, task, dependency, resource, calendar, cost, bill rate,
 * timesheet or proxy-task object, and each processUpdate method does the same for an object being
 * updated. DataTransformFactory chooses the implementation by context and casts it to this type. A
 * group of getters returns one String array per kind of object, and the converting methods declare
 * SchedulingException.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.BillRate;
import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.common.dataModel.FixedCost;
import com.teamcenter.rac.schedule.project.common.dataModel.ProxyTask;
import com.teamcenter.rac.schedule.project.common.dataModel.Resource;
import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.SubMasterSchedule;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarEvent;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarProxy;
import com.teamcenter.rac.schedule.project.common.dataModel.TaskDependency;
import com.teamcenter.rac.schedule.project.common.dataModel.TimeRange;
import com.teamcenter.rac.schedule.project.common.dataModel.TimesheetEntry;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public interface DataTransformer
{

	/**
	 * Besides the task source, this takes three maps keyed by ScheduleTask: parent ID lists,
	 * dependency lists and attached master schedules. The caller passes these maps in, so an
	 * implementation can record per-task data there.
	 */
	ScheduleTask transformTask(Object petask,
	        HashMap<ScheduleTask, ArrayList<String>> nullTaskParents,
	        HashMap<ScheduleTask, ArrayList> taskDependencies,
	        HashMap<ScheduleTask, Object> attachedMasterSchedules)
	        throws SchedulingException;

	SubMasterSchedule transformSubMaster(Object peTask)
	        throws SchedulingException;

	Schedule transformSchedule(Object peschedule) throws SchedulingException;

	TaskDependency transformDependency(Object peDependency) throws SchedulingException;

	ResourceAssignment transformResourceAssigment(Object avMember) throws SchedulingException;

	/**
	 * One of two overloads; the other also receives a TCCalRelCache with the calendar source.
	 */
	TCCalendarProxy transformCalendar(Object tmCalendar) throws SchedulingException;

	/**
	 * Receives the list of resources and a Resource-to-CostValue map alongside the member object.
	 */
	Resource transformResource(Object avMember, Collection<Resource> resourceList,
	        HashMap<Resource, CostValue> newCostValues) throws SchedulingException;

	TCCalendarProxy transformCalendar(Object maCalendar, TCCalRelCache cache)
	        throws SchedulingException;

	TCCalendarEvent transformCalendarEvent(Object mdEvent) throws SchedulingException;

	FixedCost transformFixedCost(ScheduleTask scheduleTask, Object paContainsType)
	        throws SchedulingException;

	CostValue transformCostValue(Object paContainsType) throws SchedulingException;

	/**
	 * Receives a String-to-BillRate map named oldToNewOidMap next to the bill-rate source.
	 */
	BillRate transformBillRate(Object mdBillRate, HashMap<String, BillRate> oldToNewOidMap)
	        throws SchedulingException;

	TimesheetEntry transformTimesheetEntry(Object mdTimesheetentry, HashSet<Object> adHocSponsors)
	        throws SchedulingException;

	/**
	 * Each post-process method takes the copied ScheduleTask and a member object: this one returns
	 * a single BillRate, and postProcessTaskCopyFixedCosts returns an array of FixedCost.
	 */
	BillRate postProcessTaskCopyBillRate(ScheduleTask st, Object mdBillRateMember)
	        throws SchedulingException;

	void processNewTaskProperties(Object mdscheduleMember, HashSet<ScheduleTask> lateTaskCreates)
	        throws SchedulingException;

	FixedCost[] postProcessTaskCopyFixedCosts(ScheduleTask st, Object mdScheduleMember)
	        throws SchedulingException;

	TimeRange transformTimeRange(Object mdTimeRange) throws SchedulingException;

	ProxyTask transformProxyTask(Object mdWorkflowTask, HashMap<ProxyTask, Long> getParents)
	        throws SchedulingException;

	void setBaseCalendars(Collection<TCCalendarProxy> allCalendarsCreated)
	        throws SchedulingException;

	/**
	 * Each of these getters returns a String array for one kind of object; none takes an argument
	 * or declares an exception.
	 */
	String[] getScheduleProps();

	String[] getScheduleTaskProps();

	String[] getDependencyProps();

	String[] getResourceAssignmentProps();

	String[] getCalendarProps();

	String[] getTimeRangeProps();

	String[] getCalendarEventProps();

	String[] getBillRateProps();

	String[] getScheduleMemberProps();

	String[] getCostValueProps();

	String[] getFixedCostProps();

	String[] getTimesheetEntryProps();

	String[] getProxyTaskProps();

	/**
	 * Each processUpdate method takes the source object and a collection of the matching model
	 * type and returns one model object. ProxyTask updates take a Collection of ScheduleTask.
	 */
	ScheduleTask processUpdateTask(Object mdTask, Collection<ScheduleTask> updatedTasks)
	        throws SchedulingException;

	Schedule processUpdateSchedule(Object mdTask, Collection<Schedule> updatedSchedules)
	        throws SchedulingException;

	/**
	 * Takes a raw Collection and declares no exception.
	 */
	void refreshComponents(Collection components);

	TaskDependency processUpdateDependency(Object mdDependency,
	        Collection<TaskDependency> updatedDependencies) throws SchedulingException;

	ProxyTask processUpdateProxyTask(Object mdProxyTask, Collection<ScheduleTask> updatedProxyTasks)
	        throws SchedulingException;

	ResourceAssignment processUpdateAssignment(Object mdTask,
	        Collection<ResourceAssignment> updatedAssignments) throws SchedulingException;
}
