/*
 * Sends dependency updates for one schedule through SMService. When the critical-path view
 * preference is on, it then clears the critical-path tasks of the project currently open in the
 * schedule view. The resulting ServiceData flows back through SOARunner's execute for event firing
 * and status.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.SchedulingEnginePrefsImpl;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

public class UpdateDependenciesRunner extends SOARunner
{
    private TCComponentSchedule schedule = null;
    private ScheduleManagement.DependencyUpdateContainer[] updateContainer = null;
    private SMService service = null;
    private ServiceData serviceData = null;

    /**
     * super() runs first so that connection is set before the service wrapper is bound to it.
     */
    public UpdateDependenciesRunner(TCComponentSchedule schedule, ScheduleManagement.DependencyUpdateContainer[] updateContainer)
    {
        super();
        this.schedule = schedule;
        this.updateContainer = updateContainer;
        service = new SMService();
        service.setService(connection);
    }

    @Override
    protected ServiceData executeSOA() throws ScheduleSOAException
    {
        try
        {
            serviceData = service.smService.updateDependencies(schedule, updateContainer);
            // This step runs only after updateDependencies returns. It clears the critical-path
            // tasks so that ones computed before the dependency change are not kept.
            SchedulingEnginePrefsImpl schedulingEnginePrefsImpl = new SchedulingEnginePrefsImpl();
            if (schedulingEnginePrefsImpl.isViewCriticalPath())
            {
                RACInterfaceFactory.singleton().getRACInterface
                        (ScheduleViewApplication.getApplication().getSession(), ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel().getCurrentProject())
                        .clearCriticalPathTasks();
            }
        }

        catch (Exception e)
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
