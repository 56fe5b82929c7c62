/*
 * Shifts one schedule to a new date non-interactively through the 2012_02 service wrapper, passing
 * the date and the newFinish flag unchanged. The call runs inside SOARunner's execute sequence.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentSchedule;

import java.util.Calendar;

public class ShiftScheduleNonInteractiveRunner extends SOARunner
{
    private TCComponentSchedule schedule = null;
    private Calendar newdate = null;
    private boolean newFinish = false;
    private SM_2012_02_Service service = null;
    private ServiceData serviceData = null;

    /**
     * super() runs first so that connection is set before the service wrapper is bound to it.
     */
    public ShiftScheduleNonInteractiveRunner(TCComponentSchedule schedule, Calendar newdate, boolean newFinish)
    {
        super();
        this.schedule = schedule;
        this.newdate = newdate;
        this.newFinish = newFinish;
        service = new SM_2012_02_Service();
        service.setService(connection);
    }

    @Override
    protected ServiceData executeSOA() throws ScheduleSOAException
    {
        // A failure is wrapped together with this runner, so execute shows an error dialog and
        // returns 4.
        try
        {
            serviceData = service.service_2012_02.shiftScheduleNonInteractive(schedule,  newdate, newFinish);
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
