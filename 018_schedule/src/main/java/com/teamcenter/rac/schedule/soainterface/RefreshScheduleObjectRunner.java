/*
 * Asks the schedule management service to refresh the schedule objects described by one container,
 * and keeps the full multi-schedule load response. executeSOA returns only that response's
 * ServiceData, while getResults returns the whole response, which is null until a call succeeds.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement;

public class RefreshScheduleObjectRunner extends SOARunner implements IByPassDeferredContext
{
    private ScheduleManagement.RefreshScheduleContainer refSchCont = null;
    private SMService service = null;
    private ScheduleManagement.MultipleScheduleLoadResponses multiSchLoadResps;
    public RefreshScheduleObjectRunner(ScheduleManagement.RefreshScheduleContainer refSchCont1)
    {
        multiSchLoadResps = null;
        refSchCont = null;
        service = null;
        refSchCont = refSchCont1;
        service = new SMService();
        service.setService(connection);
    }

    protected ServiceData executeSOA() throws ScheduleSOAException
    {
        ServiceData serviceData = null;
        try
        {
            // The response is stored before postEvents runs, so getResults holds it even if
            // posting events throws. Any exception is wrapped in ScheduleSOAException.
            multiSchLoadResps = service.smService.refreshScheduleObject(refSchCont);
            serviceData = multiSchLoadResps.serviceData;
            postEvents(multiSchLoadResps);
        }
        catch(Exception exception)
        {
            throw new ScheduleSOAException(this, exception);
        }
        return serviceData;
    }

    public ScheduleManagement.MultipleScheduleLoadResponses getResults()
    {
        return multiSchLoadResps;
    }
}
