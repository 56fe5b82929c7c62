/*
 * Fetches cost roll-up data for a set of schedule tasks, keeps the response for getResults, and
 * returns its costServiceData from executeSOA.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ErrorValue;

public class CostsRunner extends SOARunner {
	private SMService service = null;
    private ScheduleManagement.CostDetailResponse	costDetailResponse = null;
	private TCComponentScheduleTask[] tasks;

    public CostsRunner(TCComponentScheduleTask[] tasks2) {
        service = new SMService();
        this.service.setService(this.connection);
        
        // Copies the references into a new array, so later changes to the caller's array do not
        // change which tasks are sent; the task objects themselves are shared.
        this.tasks = new TCComponentScheduleTask[tasks2.length];
        for(int i = 0; i < tasks2.length; i++){
        	this.tasks[i] = tasks2[i];
        }
    }

	@Override
	protected ServiceData executeSOA() throws ScheduleSOAException {
		ServiceData serviceData = null;
		try {
			costDetailResponse = service.smService.getCostRollupData(this.tasks);
			serviceData = costDetailResponse.costServiceData;
			// Partial errors do not fail the call: only the first error's first message is
			// printed, and the ServiceData is still returned.
			if ( serviceData.sizeOfPartialErrors() > 0) {
				ErrorStack ary = costDetailResponse.costServiceData.getPartialError(0);
				ErrorValue[] values = ary.getErrorValues();
				if (values != null && values.length > 0){
					String msg = "";
					msg =  ary.getMessages()[0];
					System.out.println("\n Exception :: "+msg);
				}
			}
			
		} catch (Exception e) {
			throw new ScheduleSOAException(this, e);
		}
		return serviceData;
	}
	
	public Object getResults() {
		return costDetailResponse;
	}
}
