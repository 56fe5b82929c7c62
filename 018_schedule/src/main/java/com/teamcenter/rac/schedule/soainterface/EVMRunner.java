/*
 * Requests earned-value results for a set of schedule tasks. The constructor copies the tasks and
 * three flags into an EVMDataRequest, and executeSOA sends it to getEVMResults. getResults returns
 * the full response, while executeSOA returns only its evmServiceData part.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement;

public class EVMRunner extends SOARunner{

	private ScheduleManagement.EVMResultsResponse response = null;
	private SMService service = null;
	private ScheduleManagement.EVMDataRequest dataRequest = null;
	
	public EVMRunner(TCComponentScheduleTask[] taskArray, boolean calcBasisSelected, boolean calcWorkComplete, boolean selectedLabel) throws TCException
	{
		service = new SMService();
		service.setService(connection);
		dataRequest = new ScheduleManagement.EVMDataRequest();
		// The tasks are copied one by one into a new array of the same length, so reassigning
		// slots in the caller's array later does not change the request; a null taskArray throws
		// NullPointerException here.
		dataRequest.taskVector = new TCComponentScheduleTask[taskArray.length];
		for(int i = 0; i< taskArray.length; i++)
		{
			dataRequest.taskVector[i] = taskArray[i];
		}
		dataRequest.calcBasisSelected = calcBasisSelected;
		dataRequest.calcWorkComplete = calcWorkComplete;
		dataRequest.selectedLabel = selectedLabel;
	}

	protected ServiceData executeSOA() throws ScheduleSOAException  {
		ServiceData serviceData = null; 
		try
		{
			response = service.smService.getEVMResults(dataRequest);
			serviceData = response.evmServiceData;
			
		}
		catch(Exception e)
		{
			throw new ScheduleSOAException(this,e);
		}
		
		return serviceData;
	}

	public Object getResults() {
		
		return response;
	}

	
	
	
}
