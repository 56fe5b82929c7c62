/*
 * Deletes schedule deliverables by passing the stored delete containers to the
 * deleteSchedulingObjects service call and keeping the ServiceData it returns. executeSOA must run
 * before getResults gives anything but null, and any exception from the call is rethrown as a
 * ScheduleSOAException that carries this runner.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement;

/*
 * 
 * Runner to delete schedule deliverables.
 *
 */
public class DeleteScheduleDeliverableRunner extends SOARunner{

	
	private ScheduleManagement.ScheduleObjDeleteContainer[] deliverableDeletes = null;
	private SMService service = null;
	private ServiceData serviceData = null;
	
	public DeleteScheduleDeliverableRunner(ScheduleManagement.ScheduleObjDeleteContainer[] deliverableDeletes){
		this.deliverableDeletes = deliverableDeletes;
		service = new SMService();
		service.setService(connection);		
	}
	
	@Override
	protected ServiceData executeSOA() throws ScheduleSOAException {

		try {

			serviceData = service.smService.deleteSchedulingObjects(deliverableDeletes);
			
		} catch (Exception e) {
            throw new ScheduleSOAException(this,e);
        }		
		return serviceData;
		
	}

	@Override
	public Object getResults() {
		
		// This is the same object executeSOA returned, so callers can read the outcome from either
		// place.
		return serviceData;
	}

}
