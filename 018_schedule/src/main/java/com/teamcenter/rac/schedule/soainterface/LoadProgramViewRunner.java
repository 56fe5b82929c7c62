/*
 * Loads a program view through the internal 2011_06 schedule service. The request container comes
 * from the 2011_06 package, but the response type comes from the internal 2007_06 package.
 * executeSOA returns the response's serviceData, and getResults returns the whole response, which
 * is null until executeSOA has run without throwing.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.internal.rac.projectmanagement._2011_06.ScheduleManagement;

public class LoadProgramViewRunner extends SOARunner 
{
	private ScheduleManagement.LoadProgramViewContainer container = null;
	private SM_Internal_2011_06_Service service = null;
	private com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.LoadProgramViewResponse response = null;

	public LoadProgramViewRunner(ScheduleManagement.LoadProgramViewContainer pContainer) 
	{
		container = pContainer;
		service = new SM_Internal_2011_06_Service();
		service.setService(connection);
	}

	protected ServiceData executeSOA() throws ScheduleSOAException 
	{
		ServiceData serviceData = null; 
		
		try
		{
			response = service.internal_service_2011_06.loadProgramView(container);
			serviceData = response.serviceData;
		}
		catch(Exception e)
		{
			throw new ScheduleSOAException(this,e);
		}
		
		return serviceData;
	}

	public Object getResults() 
	{	
		return response;
	}
}
