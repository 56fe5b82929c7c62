/*
 * Loads several schedules in one call through the 2011_06 schedule service. executeSOA keeps the
 * MultipleScheduleLoadResponses for getResults and returns only its serviceData; failures are
 * rethrown as ScheduleSOAException.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement;

/**
 * The IByPassDeferredContext marker is what sets this runner apart from the plain SOARunner
 * subclasses; removing it changes which session context the load runs in.
 */
public class LoadSchedulesRunner extends SOARunner implements IByPassDeferredContext
{
    private ScheduleManagement.LoadScheduleContainer[] container = null;
    private SM_2011_06_Service service = null;
    private ScheduleManagement.MultipleScheduleLoadResponses response = null;

    public LoadSchedulesRunner(ScheduleManagement.LoadScheduleContainer[] pContainer)
    {
        container = pContainer;
        service = new SM_2011_06_Service();
        service.setService(connection);
    }

    protected ServiceData executeSOA() throws ScheduleSOAException
    {
        ServiceData serviceData = null;
        @SuppressWarnings("unused")
        Object result = null;

        try
        {
            response = service.service_2011_06.loadSchedules(container);
            serviceData = response.serviceData;
        }
        catch (Exception e)
        {
            throw new ScheduleSOAException(this, e);
        }

        return serviceData;
    }

    public Object getResults()
    {
        return response;
    }
}
