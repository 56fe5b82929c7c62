/*
 * Sends assignment updates for one schedule and then refreshes the updated assignment components
 * from the server. When the critical-path view preference is on, it also clears the critical-path
 * tasks of the project open in the schedule view. All of this runs inside executeSOA, so execute's
 * event firing and status logic begin only after it completes.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.SchedulingEnginePrefsImpl;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.util.ArrayList;
import java.util.List;

public class UpdateAssignmentsRunner extends SOARunner
{
    private TCComponentSchedule schedule = null;
    private ScheduleManagement.AssignmentUpdateContainer[] aucs = null;
    private SMService service = null;
    private ServiceData serviceData = null;

    public UpdateAssignmentsRunner(TCComponentSchedule schedule, ScheduleManagement.AssignmentUpdateContainer[] aucs)
    {
        super();
        this.schedule = schedule;

        // A null array leaves aucs null; the server call then receives null and the refresh step
        // is skipped.
        if ( aucs != null)
        {
            this.aucs = aucs;
        }

        service = new SMService();
        service.setService(connection);
    }

    @Override
    protected ServiceData executeSOA() throws ScheduleSOAException
    {

        try
        {
            serviceData = service.smService.updateAssignments(schedule, this.aucs);
            // Each container's assignment is collected and refreshed in one call, so local copies
            // pick up the server's new values. An empty array skips the refresh.
            if (aucs != null)
            {
                List<TCComponent> comps = new ArrayList<TCComponent>();
                for (ScheduleManagement.AssignmentUpdateContainer auc : aucs)
                {
                    comps.add(auc.assignment);
                }
                if (!comps.isEmpty())
                {
                    TCComponentType.refresh(comps);
                }
            }
            // The preference is read on each call. Clearing the current project's critical-path
            // tasks drops ones computed before the assignment change.
            SchedulingEnginePrefsImpl schedulingEnginePrefsImpl = new SchedulingEnginePrefsImpl();
            if (schedulingEnginePrefsImpl.isViewCriticalPath()) {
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
