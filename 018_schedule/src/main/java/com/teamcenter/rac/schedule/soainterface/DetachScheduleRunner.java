/*
 * Detaches schedules by sending the stored DetachScheduleContainer array through the 2014_10
 * schedule service, which the constructor binds to the inherited connection. executeSOA keeps the
 * returned ServiceData for getResults, which returns null before a successful call. Any exception
 * is rethrown as a ScheduleSOAException with this runner attached.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement;

public class DetachScheduleRunner extends SOARunner{

	private ScheduleManagement.DetachScheduleContainer[] detachSchContArray = null;
	
	private SM_2014_10_Service service = null;

	private ServiceData serviceData = null;

	public DetachScheduleRunner(ScheduleManagement.DetachScheduleContainer[] container){
			
		detachSchContArray = container;
			
		service = new SM_2014_10_Service();
		service.setService(connection);	
		
	}	
	
	protected ServiceData executeSOA()  throws ScheduleSOAException {

			try 
			{
				serviceData = service.service_2014_10.detachSchedule(detachSchContArray);				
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
