/*
 * Applies the given object update containers through the 2012_02 service inside SOARunner's
 * execute sequence, and keeps the result for getResults.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

public class UpdateSchedulesRunner extends SOARunner
{
    private ScheduleManagement.ObjectUpdateContainer[] objArray = null;
    private SM_2012_02_Service service = null;
    private ServiceData serviceData = null;
    
    
    public UpdateSchedulesRunner(ScheduleManagement.ObjectUpdateContainer[] objArray)
    {
        super();
        this.objArray = objArray;
        service = new SM_2012_02_Service();
        service.setService(connection);
    }

    
    /**
     * Overrides the base executeSOA without the annotation. A failure is wrapped, so execute
     * reports it and returns 4.
     */
    protected ServiceData executeSOA() throws ScheduleSOAException
    {
        try
        {
            serviceData = service.service_2012_02.updateSchedules(objArray);
        }
        
        catch ( Exception e )
        {
            throw new ScheduleSOAException(this, e);
        }
        
        return serviceData;
    }


    
    /**
     * Returns null until executeSOA has run.
     */
    public Object getResults()
    {
        return serviceData;
    }

}
