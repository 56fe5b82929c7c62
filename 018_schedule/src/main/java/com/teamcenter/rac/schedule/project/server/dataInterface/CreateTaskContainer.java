/*
 * Carries the values for creating one schedule task: its ID, name, parent and previous-sibling
 * IDs, fixed type, task type, constraint, dates, work estimate and work complete, percent
 * complete, duration, and two collections of string-value containers. There are two ways to build
 * one. The public constructor wraps an existing ScheduleTask, which getOriginalTask returns later.
 * The package-level constructor fills every value and delegates to the private one, passing fresh
 * empty HashSets. CreateTaskContainerComparator orders these objects by getID.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;

public class CreateTaskContainer
{
	/**
	 * Set only by the public constructor; it stays null when the values are supplied directly.
	 */
	private ScheduleTask task = null;
	private String name = "";
	/**
	 * The comparator reads this through getID. Like the name, parent and sibling IDs, it starts as
	 * the empty string.
	 */
	private String ID = "";
	private String parentTaskID = "";
	private String prevSiblingID = "";
	private int fixedType;
	private boolean autoComplete;
	private int taskType;
	private int constraint;
	private Calendar startDate;
	private Calendar finishDate;
	private int workEstimate;
	private int workComplete;
	private double percentComplete;
	private int duration;
	/**
	 * Null after the public constructor, and an empty HashSet after the package-level one.
	 */
	private Collection<StringValueContainer> stringValueContainer = null;
	private Collection<TypedStringValueContainer> typedStringValueContainer = null;

	/**
	 * Only the task is kept: numbers stay 0, booleans false, and dates and both collections null.
	 * addStringValueContainer therefore needs setStringValueContainer to run first.
	 */
	public CreateTaskContainer(ScheduleTask task)
	{
		this.task = task;
	}

	CreateTaskContainer(String id, String name, String parentTaskID, String prevSiblingID,
	        int fixedType, boolean autoComplete, int taskType, int constraint, Calendar startDate,
	        Calendar finishDate, int workEstimate, int workComplete, double percentComplete,
	        int duration)
	{
		// Passes new HashSet instances so that addStringValueContainer works at once. Because they
		// are sets, a container already present by equals is not added a second time.
		this(id, name, parentTaskID, prevSiblingID, fixedType, autoComplete, taskType, constraint,
		        startDate, finishDate, workEstimate, workComplete, percentComplete, duration,
		        new HashSet<StringValueContainer>(), new HashSet<TypedStringValueContainer>());
	}

	private CreateTaskContainer(
	        String id,
	        String name,
	        String parentTaskID,
	        String prevSiblingID,
	        int fixedType,
	        boolean autoComplete,
	        int taskType,
	        int constraint,
	        Calendar startDate,
	        Calendar finishDate,
	        int workEstimate,
	        int workComplete,
	        double percentComplete,
	        int duration,
	        Collection<StringValueContainer> stringValueContainer,
	        Collection<TypedStringValueContainer> typedStringValueContainer)
	{
		// Plain assignment; no check for a null or empty ID is made here.
		ID = id;
		this.name = name;
		this.parentTaskID = parentTaskID;
		this.prevSiblingID = prevSiblingID;
		this.fixedType = fixedType;
		this.autoComplete = autoComplete;
		this.taskType = taskType;
		this.constraint = constraint;
		this.startDate = startDate;
		this.finishDate = finishDate;
		this.workEstimate = workEstimate;
		this.workComplete = workComplete;
		this.percentComplete = percentComplete;
		this.duration = duration;
		this.stringValueContainer = stringValueContainer;
		this.typedStringValueContainer = typedStringValueContainer;
	}

	public boolean isAutoComplete()
	{
		return autoComplete;
	}

	public void setAutoComplete(boolean autoComplete)
	{
		this.autoComplete = autoComplete;
	}

	public int getConstraint()
	{
		return constraint;
	}

	public void setConstraint(int constraint)
	{
		this.constraint = constraint;
	}

	public int getDuration()
	{
		return duration;
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	public Calendar getFinishDate()
	{
		return finishDate;
	}

	public void setFinishDate(Calendar finishDate)
	{
		this.finishDate = finishDate;
	}

	public int getFixedType()
	{
		return fixedType;
	}

	public void setFixedType(int fixedType)
	{
		this.fixedType = fixedType;
	}

	public String getID()
	{
		return ID;
	}

	public void setID(String id)
	{
		ID = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getParentTaskID()
	{
		return parentTaskID;
	}

	public void setParentTaskID(String parentTaskID)
	{
		this.parentTaskID = parentTaskID;
	}

	public String getPrevSiblingID()
	{
		return prevSiblingID;
	}

	public void setPrevSiblingID(String prevSiblingID)
	{
		this.prevSiblingID = prevSiblingID;
	}

	public Calendar getStartDate()
	{
		return startDate;
	}

	public void setStartDate(Calendar startDate)
	{
		this.startDate = startDate;
	}

	public int getTaskType()
	{
		return taskType;
	}

	public void setTaskType(int taskType)
	{
		this.taskType = taskType;
	}

	/**
	 * Returns the live collection, so adding to the result changes this container.
	 */
	public Collection<StringValueContainer> getStringValueContainer()
	{
		return stringValueContainer;
	}

	public int getWorkEstimate()
	{
		return workEstimate;
	}

	public void setWorkEstimate(int workEstimate)
	{
		this.workEstimate = workEstimate;
	}

	public int getWorkComplete()
	{
		return workComplete;
	}

	public void setWorkComplete(int workComplete)
	{
		this.workComplete = workComplete;
	}

	public double getPercentComplete()
	{
		return percentComplete;
	}

	public void setPercentComplete(double percentComplete)
	{
		this.percentComplete = percentComplete;
	}

	public void setStringValueContainer(Collection<StringValueContainer> stringValueContainer)
	{
		this.stringValueContainer = stringValueContainer;
	}

	/**
	 * Delegates to the current collection; if that collection is null, the call throws
	 * NullPointerException.
	 */
	public void addStringValueContainer(StringValueContainer container)
	{
		this.stringValueContainer.add(container);
	}

	public Collection<TypedStringValueContainer> getTypedStringValueContainer()
	{
		return typedStringValueContainer;
	}

	public void setTypedStringValueContainer(
	        Collection<TypedStringValueContainer> typedStringValueContainer)
	{
		this.typedStringValueContainer = typedStringValueContainer;
	}

	/**
	 * Null unless the object was built through the public constructor.
	 */
	public ScheduleTask getOriginalTask()
	{
		return this.task;
	}
}
