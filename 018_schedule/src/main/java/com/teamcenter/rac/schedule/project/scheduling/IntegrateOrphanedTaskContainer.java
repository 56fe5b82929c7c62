package com.teamcenter.rac.schedule.project.scheduling;

import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;

/**
 * The task ID is reached through getTaskID and setTaskID, not a scheduleTaskID accessor.
 */
public class IntegrateOrphanedTaskContainer
{
	private String scheduleID;
	private String parentTaskID;
	private String prevID;
	private String scheduleTaskID;
	/**
	 * No constructor sets this. It stays null until setTask is called.
	 */
	private ScheduleTask schTask;

	public IntegrateOrphanedTaskContainer()
	{

	}

	/**
	 * Argument order is schedule, task, parent, previous, which differs from the field order.
	 */
	public IntegrateOrphanedTaskContainer(String scheduleID, String scheduleTaskID, String parentTaskID, String prevID)
	{
		this.scheduleID = scheduleID;
		this.scheduleTaskID = scheduleTaskID;
		this.parentTaskID = parentTaskID;
		this.prevID = prevID;
	}

	/**
	 * @return the scheduleID
	 */
	public String getScheduleID()
	{
		return scheduleID;
	}

	/**
	 * @param scheduleID
	 *            the scheduleID to set
	 */
	public void setScheduleID(String scheduleID)
	{
		this.scheduleID = scheduleID;
	}

	/**
	 * @param scheduleTaskID
	 *            the scheduleTaskID to set
	 */
	public void setTaskID(String scheduleTaskID)
	{
		this.scheduleTaskID = scheduleTaskID;
	}

	/**
	 * @return the scheduleTaskID
	 */
	public String getTaskID()
	{
		return scheduleTaskID;
	}

	/**
	 * @param schTask
	 *            the task to set
	 */
	public void setTask(ScheduleTask schTask)
	{
		this.schTask = schTask;
	}

	/**
	 * @return the task
	 */
	public ScheduleTask getTask()
	{
		return schTask;
	}

	/**
	 * @return the parentTaskID
	 */
	public String getParentTaskID()
	{
		return parentTaskID;
	}

	/**
	 * @param parentTaskID
	 *            the parentTaskID to set
	 */
	public void setParentTaskID(String parentTaskID)
	{
		this.parentTaskID = parentTaskID;
	}

	/**
	 * @return the prevID
	 */
	public String getPrevID()
	{
		return prevID;
	}

	/**
	 * @param prevID
	 *            the prevID to set
	 */
	public void setPrevID(String prevID)
	{
		this.prevID = prevID;
	}
}
