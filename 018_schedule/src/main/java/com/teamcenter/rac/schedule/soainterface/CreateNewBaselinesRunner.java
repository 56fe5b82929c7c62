/*
 * Creates new schedule baselines from the given containers and keeps the ServiceData, which
 * executeSOA returns and getResults returns again.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement;

public class CreateNewBaselinesRunner extends SOARunner {
    private ScheduleManagement.CreateBaselineContainer[] createBaselineContainer = null;
    private SMService service = null;
    /**
     * Shared by executeSOA and getResults.
     */
    private ServiceData serviceData = null;

    public  CreateNewBaselinesRunner(ScheduleManagement.CreateBaselineContainer[] createBaselineContainer) {
    	this.createBaselineContainer = createBaselineContainer;
        service = new SMService();
        this.service.setService(this.connection);
    }

	@Override
	protected ServiceData executeSOA() throws ScheduleSOAException {
		try {
			serviceData = service.smService.createNewBaselines(this.createBaselineContainer);
		} catch (Exception e) {
			// If the call throws, serviceData keeps its earlier value and the failure leaves as
			// ScheduleSOAException.
			throw new ScheduleSOAException(this, e);
		}
		return serviceData;
	}
	
	public Object getResults() {
		return serviceData;
	}
}
