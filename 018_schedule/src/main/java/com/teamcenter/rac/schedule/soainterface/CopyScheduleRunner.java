/*
 * Copies schedules synchronously from the given option containers, then posts events for the copy
 * responses. getResults returns those responses, or null if executeSOA has not succeeded.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement;

public class CopyScheduleRunner
extends SOARunner {
    private ScheduleManagement.ScheduleCopyOptionsContainer[] container = null;
    private SMService service = null;
    /**
     * The response type comes from the 2008_06 API, while the input containers come from 2011_06.
     */
    private com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyResponses scheduleCopyResponses = null;

    public CopyScheduleRunner(ScheduleManagement.ScheduleCopyOptionsContainer[] container) {
        this.container = container;
        service = new SMService();
        this.service.setService(this.connection);
    }

    protected ServiceData executeSOA() throws ScheduleSOAException {
        ServiceData serviceData = null;
        try {
            this.scheduleCopyResponses = service.smService.copySchedules(container);
            serviceData = this.scheduleCopyResponses.serviceData;
            // Posts events only after serviceData is taken, so a failure in postEvents drops that
            // return value and surfaces as ScheduleSOAException.
            this.postEvents(this.scheduleCopyResponses);
        }
        catch (Exception e) {
            throw new ScheduleSOAException((SOARunner)this, e);
        }
        return serviceData;
    }

    public Object getResults() {
        return this.scheduleCopyResponses;
    }
}
