/*
 * Sets the schedule view's Gantt chart to zoom factor 2, the value between quarterly's 1 and
 * weekly's 3.
 */
package com.teamcenter.rac.schedule.commands.zoomfactor.monthly;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.schedule.ScheduleViewApplication;

public class MonthlyOperation extends AbstractAIFOperation
{

	/**
	 * protected member variable.
	 */
	protected ScheduleViewApplication application;

	public MonthlyOperation()
	{
		super();
	}

	/**
	 * overiding executeOperation.
	 */
	public void executeOperation() throws Exception
	{
		application = ScheduleViewApplication.getApplication();
		// When no Gantt chart is open, nothing changes.
		if (application.getGanttChart() != null)
			application.getGanttChart().setZoomFactor(2);
	}

}
