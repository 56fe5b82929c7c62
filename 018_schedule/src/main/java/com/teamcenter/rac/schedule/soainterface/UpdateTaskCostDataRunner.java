/*
 * Sends an array of task cost updates to the server through the 2008_06 schedule-management
 * service and keeps the whole response. executeSOA returns only the response's ServiceData, while
 * getResults returns the full UpdateTaskCostDataResponse, which stays null until executeSOA
 * succeeds.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement;

/**
 * This runner invokes the updateTaskCostData SOA service to update task cost data.
 * @param  ScheduleManagement.TaskCostUpdate[]
 * @returns ScheduleManagement.UpdateTaskCostDataResponse
 */

public class UpdateTaskCostDataRunner extends SOARunner {
    private ScheduleManagement.TaskCostUpdate[]           taskCostUpdate    = null;
    private SMService                  service           = null;
    private ScheduleManagement.UpdateTaskCostDataResponse response          = null;
                                                         
    public UpdateTaskCostDataRunner(ScheduleManagement.TaskCostUpdate[] taskCostUpdate) {
        this.taskCostUpdate = taskCostUpdate;
        this.service = new SMService();
        this.service.setService(this.connection);
    }
    @Override
    protected ServiceData executeSOA() throws ScheduleSOAException {
        ServiceData serviceData = null;
        try {
           this.response = this.service.smService.updateTaskCostData(this.taskCostUpdate);
           serviceData = response.serviceData;
           // The response goes to postEvents from the SOARunner superclass after its ServiceData
           // is taken. An exception here is still wrapped in ScheduleSOAException, even though the
           // server call itself succeeded.
           postEvents(response);
        }
        catch (Exception e) {
            throw new ScheduleSOAException(this, e);
        }
        return serviceData;
    }
    public Object getResults() {
        return this.response;
    }
}
