package com.teamcenter.services.rac.projectmanagement._2012_09;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;

/**
 * Stand-in for ScheduleManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ScheduleManagement
{
    public class AssignmentCreateContainer
    {
        public double assignedPercent;
        public TCComponent discipline;
        public TCComponent resource;
        public TCComponentScheduleTask task;
    }
}
