/*
 * Holds the values for creating one task dependency: predecessor and successor task IDs, an int
 * type, an int lag and a collection of string-value containers. It also keeps the TaskDependency
 * given to the public constructor, which getOriginalDependency returns.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.TaskDependency;

import java.util.Collection;

public class CreateTaskDependencyContainer
{
	private String predecessorTaskID = null;
	private String successorTaskID = null;
	private int type;
	private int lag;
	private TaskDependency td = null;
	private Collection<StringValueContainer> stringValueContainer = null;

	/**
	 * Keeps only the dependency: both IDs and the collection stay null, and type and lag stay 0.
	 * setStringValueContainer must therefore run before addStingValueContainer.
	 */
	public CreateTaskDependencyContainer(TaskDependency td)
	{
		this.td = td;
	}

	/**
	 * Fills every value but leaves the original dependency null.
	 */
	private CreateTaskDependencyContainer(String predecessorTaskID, String successorTaskID,
	        int type, int lag, Collection<StringValueContainer> stringValueContainer)
	{
		this.predecessorTaskID = predecessorTaskID;
		this.successorTaskID = successorTaskID;
		this.type = type;
		this.lag = lag;
		this.stringValueContainer = stringValueContainer;
	}

	public int getLag()
	{
		return lag;
	}

	public void setLag(int lag)
	{
		this.lag = lag;
	}

	public String getPredecessorTaskID()
	{
		return predecessorTaskID;
	}

	public void setPredecessorTaskID(String predecessorTaskID)
	{
		this.predecessorTaskID = predecessorTaskID;
	}

	public String getSuccessorTaskID()
	{
		return successorTaskID;
	}

	public void setSuccessorTaskID(String successorTaskID)
	{
		this.successorTaskID = successorTaskID;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public Collection<StringValueContainer> getStringValueContainer()
	{
		return stringValueContainer;
	}

	public void setStringValueContainer(Collection<StringValueContainer> stringValueContainer)
	{
		this.stringValueContainer = stringValueContainer;
	}

	/**
	 * Adds to the current collection; while that collection is null, the call throws
	 * NullPointerException.
	 */
	public void addStingValueContainer(StringValueContainer container)
	{
		this.stringValueContainer.add(container);
	}

	public TaskDependency getOriginalDependency()
	{
		return this.td;
	}
}
