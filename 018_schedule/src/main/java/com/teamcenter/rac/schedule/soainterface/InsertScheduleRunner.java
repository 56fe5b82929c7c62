/*
 * Inserts schedules by sending the stored InsertScheduleContainer array through the 2014_10
 * schedule service bound to the inherited connection. executeSOA both returns the ServiceData from
 * that call and keeps it for getResults, which yields null until executeSOA succeeds. Exceptions
 * are rethrown as ScheduleSOAException.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement;

public class InsertScheduleRunner extends SOARunner{

	private ScheduleManagement.InsertScheduleContainer[] insertSchContArray = null;
	
	private SM_2014_10_Service service = null;

	private ServiceData serviceData = null;

	public InsertScheduleRunner(ScheduleManagement.InsertScheduleContainer[] container){
			
		insertSchContArray = container;
			
		service = new SM_2014_10_Service();
		service.setService(connection);	
		
	}	
	
	protected ServiceData executeSOA()  throws ScheduleSOAException {

			try 
			{
				serviceData = service.service_2014_10.insertSchedule(insertSchContArray);				
			} 
			catch (Exception e) {
				throw new ScheduleSOAException(this, e);
			}
			return serviceData;
		}

	public Object getResults() {
			return serviceData;
		}

}
