/*
 * Carries the settings for copying a schedule: the source schedule ID, the number of days to
 * shift, and flags for resetting work and copying baselines. All values are fixed in the
 * constructor, and there are no setters.
 */
package com.teamcenter.rac.schedule.project.scheduling;

public class ScheduleCopyContainer 
{
	private String srcScheduleID;
	private	int daysToShift;
	private boolean copyBaselines;
	private boolean resetWork;

	/**
	 * The constructor takes resetWork before copyBaselines, which is the reverse of the field
	 * order.
	 */
	public ScheduleCopyContainer(String pSrcScheduleID, int pDaysToShift, boolean pResetWork, boolean pCopyBaselines)
	{
		srcScheduleID = pSrcScheduleID;
		daysToShift = pDaysToShift;
		resetWork = pResetWork;
		copyBaselines = pCopyBaselines;
	}

	/**
	 * @return the srcScheduleID
	 */
	public String getSrcScheduleID() {
		return srcScheduleID;
	}

	/**
	 * @return the daysToShift
	 */
	public int getDaysToShift() {
		return daysToShift;
	}

	/**
	 * @return the resetWork
	 */
	public boolean isResetWork() {
		return resetWork;
	}

	/**
	 * @return the copyBaselines
	 */
	public boolean isCopyBaselines() {
		return copyBaselines;
	}

}
