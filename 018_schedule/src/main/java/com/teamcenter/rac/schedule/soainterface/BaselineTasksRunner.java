/*
 * Asks the server to baseline the given schedule tasks against a baseline schedule, and keeps the
 * returned ServiceData, which executeSOA returns and getResults exposes.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;

public class BaselineTasksRunner extends SOARunner {
    private TCComponentScheduleTask[] scheduleTasks = null;
    private TCComponentSchedule scheduleBaseline = null;
    private SMService service = null;
    private ServiceData serviceData = null;

    public BaselineTasksRunner(TCComponentScheduleTask[] scheduleTask, TCComponentSchedule scheduleBaseline) {
        this.scheduleTasks = scheduleTask;
        this.scheduleBaseline = scheduleBaseline;
        service = new SMService();
        this.service.setService(this.connection);
    }

	@Override
	protected ServiceData executeSOA() throws ScheduleSOAException {
		try {
			serviceData = service.smService.baselineTasks(scheduleTasks ,scheduleBaseline);
		} catch (Exception e) {
			throw new ScheduleSOAException(this, e);
		}
		return serviceData;
	}
	
	@Override
	public Object getResults() {
		return serviceData;
	}

	/**
	 * Empty override, so this runner does nothing in postCreateEvents, and executeSOA posts no
	 * events either.
	 */
	@Override
	protected void postCreateEvents(ServiceData serviceData) {
	}
}
