/*
 * Creates one or more schedules with a single call on the schedule management service. executeSOA
 * keeps the full response for getResults and returns only its service data. Failures of the call
 * are wrapped in ScheduleSOAException.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement;

public class CreateScheduleRunner extends SOARunner
{
	private ScheduleManagement.NewScheduleContainer[] newSchedules = null;
	private SMService service = null;
	private ScheduleManagement.CreateScheduleResponse createResponse = null;

	public CreateScheduleRunner(ScheduleManagement.NewScheduleContainer[] newSchedules)
	{
        this.newSchedules = newSchedules;

		service = new SMService();
		service.setService(connection);
	}

	@Override
	protected ServiceData executeSOA() throws ScheduleSOAException
	{
		ServiceData sd = null;
		try
		{
			createResponse = service.smService
					.createSchedule(newSchedules);

			sd = createResponse.serviceData;
		}
		catch (Exception e)
		{
			throw new ScheduleSOAException(this, e);
		}

		return sd;
	}

	@Override
	public Object getResults()
	{
		return createResponse;
	}
	
	/**
	 * Replaces the inherited handling of returned data, so only its partial errors are collected.
	 */
	@Override
	protected void processServiceData(ServiceData data)
	{
		// collect partial errors
		processPartialErrors(data);
	}
}
