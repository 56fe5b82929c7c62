/*
 * Deletes schedule notification rules with one service call: the constructor stores the rule
 * containers and binds an SMService to the inherited connection, executeSOA sends them and keeps
 * the returned ServiceData, and getResults hands back that same ServiceData.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;

public class DeleteNotificationRulesRunner extends SOARunner{

	private ScheduleManagement.DeleteNotificationRuleContainer[] notificationRuleContainer = null;
	
	private SMService service = null;

	private ServiceData serviceData = null;

	public DeleteNotificationRulesRunner(ScheduleManagement.DeleteNotificationRuleContainer[] container){
			
		notificationRuleContainer = container;
			
		service = new SMService();
		service.setService(connection);		
	}	
	
	protected ServiceData executeSOA()  throws ScheduleSOAException {

			try 
			{
				serviceData = service.smService.deleteNotificationRules(notificationRuleContainer);				
			} 
			catch (Exception e) {
				// Any failure, checked or not, reaches the caller as a ScheduleSOAException that
				// carries this runner, and serviceData is then left null.
				throw new ScheduleSOAException(this, e);
			}
			return serviceData;
		}

	public Object getResults() {
			return serviceData;
		}

}
