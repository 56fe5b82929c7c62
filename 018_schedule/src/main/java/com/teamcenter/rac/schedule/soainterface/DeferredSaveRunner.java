/*
 * Runs a deferred save on the internal 2014-10 schedule service with the given option. The full
 * response is kept for getResults, and executeSOA returns only its service data. Exceptions from
 * the call are wrapped in ScheduleSOAException carrying this runner.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement;

public class DeferredSaveRunner extends SOARunner implements IByPassDeferredContext
{
	private ScheduleManagement.DeferredSaveOption defOption = null;
	private SM_2014_10_Service service = null;
	private ScheduleManagement.DeferredSaveResponse dsr = null;
	
	public DeferredSaveRunner(ScheduleManagement.DeferredSaveOption defOption)
	{
		this.defOption = defOption;
		
		service = new SM_2014_10_Service();
		service.setService(connection);
	}

	@Override
	protected ServiceData executeSOA() throws ScheduleSOAException
	{
		ServiceData sd = null;
		try
		{
			// service call
			dsr = service.service_int_2014.deferredSave(defOption);
			sd = dsr.serviceData;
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
		return dsr; 
	}
}
