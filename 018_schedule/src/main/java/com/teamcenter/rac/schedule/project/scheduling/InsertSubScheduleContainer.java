package com.teamcenter.rac.schedule.project.scheduling;

/**
 * The no-argument constructor leaves all three IDs null until the setters fill them.
 */
public class InsertSubScheduleContainer
{
	private String scheduleID;
	private String scheduleSummaryTaskID;
	private String prevID;

	public InsertSubScheduleContainer()
	{

	}

	public InsertSubScheduleContainer(String scheduleID, String scheduleSummaryTaskID, String prevID)
	{
		this.scheduleID = scheduleID;
		this.scheduleSummaryTaskID = scheduleSummaryTaskID;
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
	 * @return the scheduleSummaryTaskID
	 */
	public String getScheduleSummaryTaskID()
	{
		return scheduleSummaryTaskID;
	}

	/**
	 * @param scheduleSummaryTaskID
	 *            the scheduleSummaryTaskID to set
	 */
	public void setScheduleSummaryTaskID(String scheduleSummaryTaskID)
	{
		this.scheduleSummaryTaskID = scheduleSummaryTaskID;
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
