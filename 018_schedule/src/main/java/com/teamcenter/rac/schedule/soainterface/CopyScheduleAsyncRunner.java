/*
 * Starts an asynchronous copy of one or more schedules from the given option containers, and
 * records the boolean that the server call returns.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement;

public class CopyScheduleAsyncRunner extends SOARunner {
    private ScheduleManagement.ScheduleCopyOptionsContainerAsync[] container = null;
    private SMService service = null;
    private boolean result = false;

    public CopyScheduleAsyncRunner(ScheduleManagement.ScheduleCopyOptionsContainerAsync[] container) {
        this.container = container;
        service = new SMService();
        this.service.setService(this.connection);
    }

    @Override
    protected ServiceData executeSOA() throws ScheduleSOAException {
        ServiceData serviceData = null;
        try {
            this.result = this.service.smService.copySchedulesAsyncClient(container);
        } catch (Exception e) {
            throw new ScheduleSOAException((SOARunner)this, e);
        }
        // Always null because this call yields no ServiceData, so callers must read the outcome
        // from getResults.
        return serviceData;
    }

    /**
     * False until executeSOA completes the call; the value is boxed to Boolean on return.
     */
    public Boolean getResults() {
        return this.result;
    }
}
