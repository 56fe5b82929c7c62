/*
 * Sends an array of task execution updates to the server through the 2011_06 schedule-management
 * service. The returned ServiceData is both the result of executeSOA and what getResults reports,
 * and it is null until a call succeeds.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement;

/**
 * This runner invokes the updateTaskExecution SOA service to update task execution data.
 * @param  ScheduleManagement.TaskExecUpdate[]
 * @returns ServiceData
 */

public class UpdateTaskExecutionRunner extends SOARunner {
    private ScheduleManagement.TaskExecUpdate[] taskUpdateExec = null;
    private SM_2011_06_Service           service     = null;
    private ServiceData        serviceData = null;
    
    public UpdateTaskExecutionRunner(ScheduleManagement.TaskExecUpdate[] taskUpdateExec) {
        this.taskUpdateExec = taskUpdateExec;
        this.service = new SM_2011_06_Service();
        this.service.setService(this.connection);
    }
    @Override
    protected ServiceData executeSOA() throws ScheduleSOAException {
        try {
            this.serviceData = this.service.service_2011_06.updateTaskExecution(this.taskUpdateExec);
        }
        catch (Exception e) {
            // Any failure from the call, whether a service error or a runtime exception, is
            // wrapped together with this runner in ScheduleSOAException, so callers handle one
            // exception type.
            throw new ScheduleSOAException(this, e);
        }
        return this.serviceData;
    }
    public Object getResults() {
        return this.serviceData;
        
    }
}
