/*
 * Holds the result for one proxy task: the schedule, the proxy task itself, and a collection of
 * further containers of the same type, so results can nest as a tree. Fields are stored by
 * reference, and none of them is checked for null.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;

import java.util.Collection;

public class ProxyTaskResponseContainer {
	
	private Schedule schedule;
	private ScheduleTask proxyTask;
	private Collection<ProxyTaskResponseContainer> respConts;
	
	/**
	 * Leaves all three fields null until the setters are called.
	 */
	public ProxyTaskResponseContainer() {
		
	}

	public ProxyTaskResponseContainer(Schedule schedule, ScheduleTask proxyTask, Collection<ProxyTaskResponseContainer> respConts) {
		this.schedule = schedule;
		this.proxyTask = proxyTask;
		this.respConts = respConts;
	}
	
	public Schedule getSchedule() {
		return schedule;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public ScheduleTask getProxyTask() {
		return proxyTask;
	}

	public void setProxyTask(ScheduleTask proxyTask) {
		this.proxyTask = proxyTask;
	}

	public Collection<ProxyTaskResponseContainer> getRespConts() {
		return respConts;
	}

	public void setRespConts(Collection<ProxyTaskResponseContainer> respConts) {
		this.respConts = respConts;
	}


}
