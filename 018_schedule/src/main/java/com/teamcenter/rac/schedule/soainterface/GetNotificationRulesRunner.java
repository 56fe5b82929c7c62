/*
 * Fetches notification rules for the given request containers. executeSOA keeps the
 * NotificationRulesList response in a field and returns only its serviceData, while getResults
 * returns the whole list object. If the call throws, res stays null and the error is rethrown as a
 * ScheduleSOAException carrying this runner.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;

public class GetNotificationRulesRunner extends SOARunner{

	private ScheduleManagement.GetNotificationRuleContainer[] notificationRuleContainer = null;
	
	private SMService service = null;

	private ScheduleManagement.NotificationRulesList res = null;

	public GetNotificationRulesRunner(ScheduleManagement.GetNotificationRuleContainer[] container){
			
		notificationRuleContainer = container;
			
		service = new SMService();
		service.setService(connection);			
	}	
	
	protected ServiceData executeSOA()  throws ScheduleSOAException {

			ServiceData serviceData = null;
			
			try 
			{
				res = service.smService.getNotificationRules(notificationRuleContainer);
				serviceData = res.serviceData;
			} 
			catch (Exception e) {
				throw new ScheduleSOAException(this, e);
			}
			return serviceData;
		}

	public Object getResults() {
			return res;
		}

}
