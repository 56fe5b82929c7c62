/*
 * Launches the workflows of the given schedule tasks in one service call. executeSOA keeps the
 * LaunchedWorkflowContainer for getResults, returns its serviceData and posts events for its
 * launchedWorkflows member.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

public class LaunchScheduledWorkflowRunner extends SOARunner{

	private TCComponentScheduleTask[] objArray = null;
	private SMService service = null;
	private ScheduleManagement.LaunchedWorkflowContainer lwc = null;

	public LaunchScheduledWorkflowRunner(TCComponentScheduleTask[] objArray){

		this.objArray = objArray;
		
		service = new SMService();
		service.setService(connection);		
	}
	protected ServiceData executeSOA()  throws ScheduleSOAException {

		ServiceData serviceData = null;
		Object result = null; 
		try 
		{
            lwc = service.smService.launchScheduledWorkflow( objArray);
            serviceData = lwc.serviceData;
            postEvents(lwc.launchedWorkflows);
		} 
		catch (Exception e) {

			// This also wraps failures from postEvents, so the exception can arrive after the
			// server has already launched the workflows.
			throw new ScheduleSOAException(this, e);
		}
		return serviceData;
	}

	public Object getResults() {

		return lwc;
	}
}
