/*
 * Creates new baselines for the given containers, in the background if runInBackground is set,
 * through SMService inside SOARunner's execute sequence. getResults returns the call's
 * ServiceData.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement;

public class ScheduleBaselineRunner extends SOARunner
{
    private ScheduleManagement.CreateBaselineContainer[] container = null;
    private boolean runInBackground = false;
    private SMService service = null;
    private ServiceData serviceData = null;
    
    public ScheduleBaselineRunner(ScheduleManagement.CreateBaselineContainer[] container, boolean runInBackground )
    {
        super();
        this.container = container;
        this.runInBackground = runInBackground;
        service = new SMService();
        service.setService(connection);
    }

    @Override
    protected ServiceData executeSOA() throws ScheduleSOAException
    {
        try
        {
            // A failure is wrapped together with this runner, so execute reports it and leaves the
            // status at 4.
            serviceData = service.smService.createNewBaselines( container, runInBackground );
        }
        
        catch ( Exception e )
        {
            throw new ScheduleSOAException(this, e);
        }
        
        return serviceData;
    }
    
    @Override
    public ServiceData getResults()
    {
        return serviceData;
    }
    
    
    /**
     * The empty override means execute fires no create events for objects the baseline call
     * reports as created. Update events and partial errors still go through the base class.
     */
    protected void postCreateEvents(ServiceData data)
    {
    }
}
