package com.teamcenter.services.rac.projectmanagement._2007_01;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;

/**
 * Stand-in for ScheduleManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ScheduleManagement
{
    public class CreateBaselineContainer
    {
        public boolean includeNewTasks;
        public boolean isActive;
        public String name = "";
        public TCComponentSchedule parentBaseline;
        public TCComponent schedule;
        public int taskRebaseOption;
        public boolean updateScheduleBaselineCost;
    }

    public class ScheduleObjDeleteContainer
    {
        public TCComponent object;
    }
}
