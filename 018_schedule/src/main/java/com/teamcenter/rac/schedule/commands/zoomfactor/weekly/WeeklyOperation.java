/*
 * Sets the schedule view's Gantt chart to zoom factor 3, the highest value set among the yearly,
 * quarterly, monthly and weekly operations.
 */
package com.teamcenter.rac.schedule.commands.zoomfactor.weekly;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.schedule.ScheduleViewApplication;

public class WeeklyOperation extends AbstractAIFOperation 
{

	/**
	 * protected member variable.
	 */
	protected ScheduleViewApplication application;
	
	
	public WeeklyOperation()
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
		if(application.getGanttChart() != null)
		    application.getGanttChart().setZoomFactor(3);
	}
	
}
