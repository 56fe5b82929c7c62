/*
 * Creates schedule deliverable templates from an array of data records in one service call. The
 * returned service data is kept in a field, so executeSOA and getResults return the same object.
 * Any exception from the call is wrapped in ScheduleSOAException together with this runner.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement;

public class CreateScheduleDeliverableTemplatesRunner extends SOARunner
{
	private ScheduleManagement.ScheduleDeliverableData[] scheduleDeliverableData = null;
	private SMService service = null;
	private ServiceData serviceData = null ;

	public CreateScheduleDeliverableTemplatesRunner(ScheduleManagement.ScheduleDeliverableData[] scheduleDeliverableData)
	{
		this.scheduleDeliverableData = scheduleDeliverableData;

		this.service = new SMService();
		service.setService(connection);
	}

	@Override
	protected ServiceData executeSOA() throws ScheduleSOAException
	{
		try
		{
			serviceData = service.smService.createScheduleDeliverableTemplates(scheduleDeliverableData);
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
