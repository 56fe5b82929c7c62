/*
 * Shifts one schedule to a new date through the 2015_07 service wrapper, passing isFinishDate and
 * runInBackground unchanged. The call runs inside SOARunner's execute sequence, and its
 * ServiceData is kept for getResults.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentSchedule;

import java.util.Calendar;

public class ShiftScheduleRunner extends SOARunner
{
    private TCComponentSchedule schedule = null;
    private Calendar newDate = null;
    private boolean isFinishDate = false;
    private boolean runInBackground = false;
    private SM_2015_07_Service service = null;
    private ServiceData serviceData = null;

    /**
     * super() runs first so that connection is set before the service wrapper is bound to it.
     */
    public ShiftScheduleRunner(TCComponentSchedule schedule, Calendar newDate, boolean isFinishDate, boolean runInBackground)
    {
        super();
        this.schedule = schedule;
        this.newDate = newDate;
        this.isFinishDate = isFinishDate;
        this.runInBackground = runInBackground;
        service = new SM_2015_07_Service();
        service.setService(connection);
    }

    @Override
    protected ServiceData executeSOA() throws ScheduleSOAException
    {
        // A failure is wrapped together with this runner, so execute reports it in a dialog and
        // the status stays 4.
        try
        {
            serviceData = service.service_2015_07.shiftSchedule(schedule,  newDate, isFinishDate, runInBackground);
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
