/*
 * Asks the server to verify one schedule through the 2014_10 schedule-management service.
 * executeSOA returns the ServiceData inside the returned FailedObjectContainer, while getResults
 * returns the container itself, which stays null until executeSOA has succeeded.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement;

public class VerifyScheduleRunner extends SOARunner {
    private TCComponentSchedule                      schedule                 = null;
    private SMService                                service                  = null;
    private ScheduleManagement.FailedObjectContainer failedObjectContainer    = null;

    public VerifyScheduleRunner(TCComponentSchedule schedule) {
        this.schedule = schedule;
        this.service = new SMService();
        this.service.setService(this.connection);
    }
    @Override
    protected ServiceData executeSOA() throws ScheduleSOAException {
        ServiceData serviceData = null;
        try {
            this.failedObjectContainer = this.service.smService.verifySchedule(this.schedule);

            // The container is stored in the field before its ServiceData is read, so getResults
            // can reach the full result even though executeSOA returns only the ServiceData.
            serviceData = this.failedObjectContainer.serviceData;
        }
        catch (Exception e) {
            throw new ScheduleSOAException(this, e);
        }
        return serviceData;
    }

    @Override
    public Object getResults() {
        return this.failedObjectContainer;
    }
}
