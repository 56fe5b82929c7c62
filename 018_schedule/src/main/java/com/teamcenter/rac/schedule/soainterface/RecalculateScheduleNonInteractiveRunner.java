/*
 * Runs a non-interactive recalculation of one schedule through the schedule management service,
 * passing the caller's recalc type and async flag to the server unchanged. After the call, if the
 * critical-path view preference is on, executeSOA clears the RAC interface's cached critical-path
 * tasks. That cache belongs to the schedule shown in the panel, which is looked up separately from
 * the schedule that was recalculated. The returned ServiceData is kept for getResults.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.SchedulingEnginePrefsImpl;

public class RecalculateScheduleNonInteractiveRunner extends SOARunner
{
    private TCComponentSchedule schedule = null;
    private int recalcType = 0;
    private boolean runAsync = false;
    private SMService service = null;
    private ServiceData serviceData = null;

    public RecalculateScheduleNonInteractiveRunner(TCComponentSchedule schedule, int recalcType, boolean runAsync)
    {
        // Each field is first reset to its default and then assigned its argument, so only the
        // argument values remain.
        this.schedule = null;
        this.recalcType = 0;
        this.runAsync = false;
        service = null;
        serviceData = null;
        this.schedule = schedule;
        this.recalcType = recalcType;
        this.runAsync = runAsync;
        service = new SMService();
        service.setService(connection);
    }

    protected ServiceData executeSOA() throws ScheduleSOAException
    {
        try
        {
            // Whatever this call returns is what both executeSOA and getResults report.
            serviceData = service.smService.recalculateScheduleNonInteractive(schedule, recalcType, runAsync);
            SchedulingEnginePrefsImpl Prefs_imp = new SchedulingEnginePrefsImpl();
            if(Prefs_imp.isViewCriticalPath())
            {
                TCSession sess = ScheduleViewApplication.getApplication().getSession();
                TCComponentSchedule sch = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel().getCurrentProject();
                RACInterface interface1 = RACInterfaceFactory.singleton().getRACInterface(sess, sch);
                interface1.clearCriticalPathTasks();
            }
        }
        catch(Exception exception)
        {
            // Failures in the call or in the cache clearing are wrapped with this runner as the
            // source.
            throw new ScheduleSOAException(this, exception);
        }
        return serviceData;
    }

    public Object getResults()
    {
        return serviceData;
    }
}
