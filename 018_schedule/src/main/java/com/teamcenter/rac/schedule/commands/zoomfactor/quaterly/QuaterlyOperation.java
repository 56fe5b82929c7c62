/*
 * Sets the schedule view's Gantt chart to zoom factor 1, between yearly's 0 and monthly's 2.
 */
package com.teamcenter.rac.schedule.commands.zoomfactor.quaterly;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.schedule.ScheduleViewApplication;

public class QuaterlyOperation extends AbstractAIFOperation
{

	/**
	 * protected member variable.
	 */
	protected ScheduleViewApplication application;
	
	
	public QuaterlyOperation()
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
			application.getGanttChart().setZoomFactor(1);
	}
	
}
