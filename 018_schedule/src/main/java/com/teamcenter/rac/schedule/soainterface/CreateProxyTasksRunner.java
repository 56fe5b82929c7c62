/*
 * Sends an array of proxy-task containers to the 2011-06 schedule service in one call and keeps
 * the whole response. executeSOA returns only the response's service data, while getResults
 * returns the response itself.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement;

public class CreateProxyTasksRunner extends SOARunner {

	private ScheduleManagement.ProxyTaskContainer[] proxyContainer = null;
	private SM_2011_06_Service service = null;
	private ScheduleManagement.ProxyTaskResponses pResp;

	public CreateProxyTasksRunner(ScheduleManagement.ProxyTaskContainer[] proxyContainer) {
		this.proxyContainer = proxyContainer;
		service = new SM_2011_06_Service(); 
		service.setService(connection);
	}

	@Override
	protected ServiceData executeSOA()	throws ScheduleSOAException {
		ServiceData sd = null;
		try {
			 pResp = service.service_2011_06.createProxyTasks(proxyContainer);
			 sd = pResp.data;

			// Listeners are notified only when at least one proxy response came back; an empty
			// array posts nothing.
			if ((pResp.responses).length > 0)
			{
			    // notify listeners about the created proxies
			    postEvents(pResp.responses);
			}
			
		} 
		
		catch (Exception e) {
			throw new ScheduleSOAException(this, e);
		}

		return sd;
	}

	@Override
	public Object getResults() {
		
		return pResp;
	}

}
