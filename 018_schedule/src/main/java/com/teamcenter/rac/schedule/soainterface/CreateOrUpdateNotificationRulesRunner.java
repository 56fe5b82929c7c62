/*
 * Creates or updates notification rules from the given containers and keeps the server's
 * ServiceData for getResults.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;

public class CreateOrUpdateNotificationRulesRunner extends SOARunner {
    private ScheduleManagement.NotificationRuleContainer[] notificationsContainers = null;
    private SMService service = null;
    private ServiceData serviceData= null;

    public  CreateOrUpdateNotificationRulesRunner(ScheduleManagement.NotificationRuleContainer[] notificationsContainers) {
    	this.notificationsContainers = notificationsContainers;
        service = new SMService();
        this.service.setService(this.connection);
    }

	@Override
	public ServiceData executeSOA() throws ScheduleSOAException {
		try {
			serviceData  = service.smService.createOrUpdateNotificationRules(this.notificationsContainers);
		} catch (Exception e) {
			throw new ScheduleSOAException(this, e);
		}
		return serviceData;
	}
	
	public Object getResults() {
		return serviceData;
	}

}
