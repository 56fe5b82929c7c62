/*
 * Runs the non-interactive scale-schedule server call for one schedule, passing the scale factor
 * and options unchanged. The call runs inside SOARunner's execute sequence, and the ServiceData it
 * returns is kept for getResults.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement;

public class ScaleScheduleNonInteractiveRunner extends SOARunner
{
    private TCComponentSchedule schedule = null;
    private double scaleFactor = 0.0;
    private ScheduleManagement.SchMgtOptions options = null;
    private SM_2012_02_Service service = null;
    private ServiceData serviceData = null;
    
    /**
     * super() must run first because it sets connection, which the service wrapper is then bound
     * to.
     */
    public ScaleScheduleNonInteractiveRunner(TCComponentSchedule schedule, double scaleFactor, ScheduleManagement.SchMgtOptions options)
    {
        super();
        this.schedule = schedule;
        this.scaleFactor = scaleFactor;
        this.options = options;
        service = new SM_2012_02_Service();
        service.setService(connection);
    }

    @Override
    protected ServiceData executeSOA() throws ScheduleSOAException
    {
        try
        {
            serviceData = service.service_2012_02.scaleScheduleNonInteractive(schedule,  scaleFactor, options);
        }
        
        catch ( Exception e )
        {
            throw new ScheduleSOAException(this, e);
        }
        
        return serviceData;
    }

    @Override
    public Object getResults()
    {
        return serviceData;
    }
    
    

}
