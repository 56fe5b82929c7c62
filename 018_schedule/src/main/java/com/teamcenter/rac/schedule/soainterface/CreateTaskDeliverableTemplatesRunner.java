/*
 * Attaches deliverables to schedule tasks as deliverable templates, sending the whole container
 * array to the 2007-06 schedule service in one call. CreateScheduleTaskRunner and
 * CreatePhaseGateStructureRunner build these containers from a deliverable, a task and a
 * submit-type code. The service data is kept, and both executeSOA and getResults return it.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;

public class CreateTaskDeliverableTemplatesRunner extends SOARunner
{
	private ScheduleManagement.TaskDeliverableContainer[] taskDeliverableContainer = null;
	private SM_2007_06_Service service = null;
	private ServiceData serviceData = null ;

	public CreateTaskDeliverableTemplatesRunner(ScheduleManagement.TaskDeliverableContainer[] taskDeliverableContainer)
	{
		this.taskDeliverableContainer = taskDeliverableContainer;

		this.service = new SM_2007_06_Service();
		service.setService(connection);
	}

	@Override
	protected ServiceData executeSOA() throws ScheduleSOAException
	{
		try
		{
			serviceData = service.service_2007_06.createTaskDeliverableTemplates(taskDeliverableContainer);
		}
		catch (Exception e)
		{
			throw new ScheduleSOAException(this, e);
		}
		
		return serviceData;
	}

	@Override
	public Object getResults()
	{
		return serviceData; 
	}
}
