package com.teamcenter.services.rac.projectmanagement._2015_07;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import java.util.Calendar;

/**
 * Stand-in for ScheduleManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ScheduleManagement
{
    public ServiceData shiftSchedule(TCComponentSchedule tCComponentSchedule, Calendar calendar, boolean boolean2, boolean boolean3);

    public class AssignmentCreateContainer
    {
        public double assignedPercent;
        public TCComponentDiscipline discipline;
        public boolean isPlaceHolder;
        public TCComponent placeholderAssignment;
        public TCComponent resource;
        public TCComponentScheduleTask task;
    }
}
