/*
 * Declares the request and response shapes for two deprecated schedule operations in the 2007-01
 * ScheduleManagement namespace. loadSchedule takes schedule strings and answers with a
 * MultipleScheduleLoadResponse, whose scheduleData holds one ScheduleLoadResponse of loaded
 * objects for each given schedule. modifySchedule takes a single ScheduleChangeContainer that
 * bundles creations, updates and deletions, and may throw ServiceException. String fields start as
 * "" and arrays as empty arrays, so an unset field goes out empty rather than null.
 */
package com.teamcenter.services.internal.strong.projectmanagement._2007_01;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ResourceAssignment;
import com.teamcenter.soa.client.model.strong.Schedule;
import com.teamcenter.soa.client.model.strong.ScheduleTask;
import com.teamcenter.soa.client.model.strong.TCCalendar;
import com.teamcenter.soa.client.model.strong.TCCalendarEvent;
import com.teamcenter.soa.client.model.strong.TaskDependency;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

@ XMLNamespace("http://teamcenter.com/Schemas/Internal/ProjectManagement/2007-01/ScheduleManagement")
public interface ScheduleManagement
{
	// Same as StringValueContainer except that the key is an int instead of a String; both also
	// carry an int type.
	public class KeyValueContainer
	{
		public int key;
		public String value = "";
		public int type;
	}


	public class StringValueContainer
	{
		public String key = "";
		public String value = "";
		public int type;
	}


	// Holds the changes for one object, as int-keyed and string-keyed entries; both arrays are
	// empty by default, and object starts null.
	public class UpdateContainer
	{
		public ModelObject object = null;
		public KeyValueContainer[] keyValueContainer = new KeyValueContainer[0];
		public StringValueContainer[] stringValueContainer = new StringValueContainer[0];
	}


	// New tasks are identified by String ids, not model objects; parentTaskID and prevSiblingID
	// are also plain Strings.
	public class CreateTaskContainer
	{
		public String id = "";
		public String name = "";
		public String description = "";
		public String parentTaskID = "";
		public String prevSiblingID = "";
		public int priority;
		public int fixedType;
		public boolean autoComplete;
		public int taskType;
		public int constraint;
		/**
		 * The two Calendar fields have no initializer and stay null unless set. The numeric fields
		 * default to 0 and autoComplete to false.
		 */
		public Calendar startDate;
		public Calendar finishDate;
		public int startDateOffset;
		public int finishDateOffset;
		public int workEstimate;
		public int workComplete;
		public double percentComplete;
		public int duration;
		public StringValueContainer[] stringValueContainer = new StringValueContainer[0];
	}


	// Names its predecessor and successor tasks by String ids; type and lag are ints that default
	// to 0.
	public class CreateTaskDependencyContainer
	{
		public String predecessorTaskID = "";
		public String successorTaskID = "";
		public int type;
		public int lag;
		public StringValueContainer[] stringValueContainer = new StringValueContainer[0];
	}


	// percentage is a double that defaults to 0.0; the task is named by its String taskID.
	public class CreateResourceAssignmentContainer
	{
		public String taskID = "";
		public String resource = "";
		public double percentage;
		public String discipline = "";
		public StringValueContainer[] stringValueContainer = new StringValueContainer[0];
	}


	// scheduleUpdates is one UpdateContainer that is already allocated, while every other field
	// starts as an empty array. New items are described by containers, and deletions are given as
	// existing ScheduleTask, TaskDependency and ResourceAssignment objects.
	public class ScheduleChangeContainer
	{
		public UpdateContainer scheduleUpdates = new UpdateContainer();
		public CreateTaskContainer[] newTasks = new CreateTaskContainer[0];
		public CreateTaskDependencyContainer[] newDependencies = new CreateTaskDependencyContainer[0];
		public CreateResourceAssignmentContainer[] newAssignments = new CreateResourceAssignmentContainer[0];
		public UpdateContainer[] taskUpdates = new UpdateContainer[0];
		public UpdateContainer[] dependencyUpdates = new UpdateContainer[0];
		public UpdateContainer[] assignmentUpdates = new UpdateContainer[0];
		public ScheduleTask[] deletedTasks = new ScheduleTask[0];
		public TaskDependency[] deletedDependencies = new TaskDependency[0];
		public ResourceAssignment[] deletedAssignments = new ResourceAssignment[0];
	}


	// schedule starts null, and each array of loaded objects starts empty.
	public class ScheduleLoadResponse
	{
		public Schedule schedule = null;
		public ScheduleTask[] scheduleTask = new ScheduleTask[0];
		public ResourceAssignment[] resourceAssignment = new ResourceAssignment[0];
		public TaskDependency[] taskDependency = new TaskDependency[0];
		public TCCalendar[] calendar = new TCCalendar[0];
		public TCCalendarEvent[] calendarEvent = new TCCalendarEvent[0];
	}


	public class MultipleScheduleLoadResponse
	{
		/**
		 * Has no initializer, so it stays null until the response is filled in.
		 */
		public ServiceData serviceData;
		public ScheduleLoadResponse[] scheduleData = new ScheduleLoadResponse[0];
	}


	/**
	 * 
	 * @deprecated This operation is deprecated.
	 * 
	 * 
	 * This operation loads and returns information of provided schedules.
	 * 
	 * @param schedule The schedules to be loaded.
	 * @return Contains the objects loaded for each of the given schedules.
	 */
	@ InputParam(names = "schedule")
	@ Deprecated
	public MultipleScheduleLoadResponse loadSchedule(String[] schedule);


	/**
	 * 
	 * @deprecated This operation is deprecated.
	 * 
	 * 
	 * This operation modifies a Schedule: it creates, updates and deletes tasks,
	 * dependencies and assignments and updates schedule attributes.
	 * 
	 * @param scheduleChangeContainer The new tasks, dependencies and assignments, the updates
	 *     and the objects to delete.
	 * @return ServiceData of the operation.
	 */
	@ InputParam(names = "scheduleChangeContainer")
	@ Deprecated
	public ServiceData modifySchedule(ScheduleChangeContainer scheduleChangeContainer) throws ServiceException  ;

}
