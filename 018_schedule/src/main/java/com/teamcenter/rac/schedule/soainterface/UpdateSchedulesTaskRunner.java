/*
 * Sends a batch of task updates for one schedule to the server through the 2012_02
 * schedule-management service. If the scheduling-engine preferences say the critical path is being
 * viewed, it then clears the critical-path tasks for the schedule currently open in the schedule
 * view. The constructor binds the service to the inherited connection, executeSOA makes the call
 * and stores the returned ServiceData, and getResults hands back that same ServiceData, which is
 * null until executeSOA has succeeded.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.SchedulingEnginePrefsImpl;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

/**
 * This runner invokes the updateTasks SOA service and, when the critical path
 * is viewed, clears the critical path tasks of the current schedule.
 */

public class UpdateSchedulesTaskRunner extends SOARunner {

    private ScheduleManagement.ObjectUpdateContainer[]    objArray     = null;
    private SM_2012_02_Service         service      = null;
    private ServiceData                serviceData  = null;
    private TCComponentSchedule        schedule     = null;

    public UpdateSchedulesTaskRunner(TCComponentSchedule masterSch, ScheduleManagement.ObjectUpdateContainer[] objArray) {
        this.objArray = objArray;
        this.schedule = masterSch;
        this.service = new SM_2012_02_Service();
        // The connection comes from the SOARunner superclass and must already be set when this
        // constructor body runs, because the service is bound here once and reused by executeSOA.
        this.service.setService(this.connection);
    }
    @Override
    protected ServiceData executeSOA() throws ScheduleSOAException {
        boolean isViewCriticalPath = false;
        try {
            this.serviceData = this.service.service_2012_02.updateTasks(this.schedule, this.objArray);
            SchedulingEnginePrefsImpl prefsservice = new SchedulingEnginePrefsImpl();
            isViewCriticalPath = prefsservice.isViewCriticalPath();
            /* if critical path is viewed, clear the critical path tasks of the current schedule */
            if (isViewCriticalPath) {
                TCSession _session = ScheduleViewApplication.getApplication().getSession();
                // Clearing works on the schedule open in the view, not on the schedule passed to
                // the constructor, so the two can differ.
                TCComponentSchedule mastersch = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel()
                        .getCurrentProject();
                RACInterfaceFactory.singleton().getRACInterface(_session, mastersch).clearCriticalPathTasks();
            }

        }
        catch (Exception e) {
            // Any failure, including one raised after the update call has returned, refreshes the
            // Gantt chart before the wrapped exception is thrown.
            ScheduleViewApplication.getApplication().getGanttChart().refresh();
            throw new ScheduleSOAException(this, e);
        }
        return this.serviceData;
    }
    public Object getResults() {
        return this.serviceData;
    }
}
