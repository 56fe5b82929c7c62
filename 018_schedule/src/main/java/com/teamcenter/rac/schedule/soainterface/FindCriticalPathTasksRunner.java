/*
 * Asks the server for the critical-path tasks of one schedule. executeSOA stores the returned
 * CriticalTasksContainer and returns only its serviceData, while getResults gives back the whole
 * container. Callers therefore read the result from getResults after executeSOA completes; any
 * exception becomes a ScheduleSOAException.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

public class FindCriticalPathTasksRunner extends SOARunner
{
	private TCComponentSchedule schedule = null;
	private SMService service = null;
	private ScheduleManagement.CriticalTasksContainer container = null;
	
	public FindCriticalPathTasksRunner(TCComponentSchedule scheduleIn)
	{
		schedule = scheduleIn;
		service = new SMService();
		service.setService(connection);
	}

	protected ServiceData executeSOA() throws ScheduleSOAException {
		ServiceData serviceData = null;
		
		try
		{
			container = service.smService.findCriticalPathTasks(schedule);
			serviceData = container.serviceData;
			
			
		}
		catch(Exception e)
		{
			throw new ScheduleSOAException(this,e);
		}
		return serviceData;
	}

	public Object getResults() {
		return container;
	}

}
