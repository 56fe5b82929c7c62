package com.teamcenter.services.internal.rac.projectmanagement._2008_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;

/**
 * Stand-in for ScheduleManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ScheduleManagement
{
    public class GenericAttributesContainer
    {
        public com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.KeyValContainer[] keyValContainer = new com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.KeyValContainer[0];
        public TCComponent object;
        public com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.StringValContainer[] stringValContainer = new com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.StringValContainer[0];
        public ScheduleManagement.TypedAttributesContainer[] typedAttributesContainer = new ScheduleManagement.TypedAttributesContainer[0];
    }

    public class ScheduleModifyContainer
    {
        public ScheduleManagement.GenericAttributesContainer[] assignmentUpdates = new ScheduleManagement.GenericAttributesContainer[0];
        public TCComponentResourceAssignment[] deletedAssignments = new TCComponentResourceAssignment[0];
        public TCComponentTaskDependency[] deletedDependencies = new TCComponentTaskDependency[0];
        public TCComponentFnd0ProxyTask[] deletedProxyTasks = new TCComponentFnd0ProxyTask[0];
        public TCComponentScheduleTask[] deletedTasks = new TCComponentScheduleTask[0];
        public ScheduleManagement.GenericAttributesContainer[] dependencyUpdates = new ScheduleManagement.GenericAttributesContainer[0];
        public TCComponentSchedule[] detachedSubSchedules = new TCComponentSchedule[0];
        public ScheduleManagement.GenericAttributesContainer[] insertedSubSchedules = new ScheduleManagement.GenericAttributesContainer[0];
        public ScheduleManagement.GenericAttributesContainer[] newAssignments = new ScheduleManagement.GenericAttributesContainer[0];
        public ScheduleManagement.GenericAttributesContainer[] newProxyTasks = new ScheduleManagement.GenericAttributesContainer[0];
        public ScheduleManagement.GenericAttributesContainer[] proxyTaskUpdates = new ScheduleManagement.GenericAttributesContainer[0];
        public ScheduleManagement.GenericAttributesContainer scheduleUpdates;
        public ScheduleManagement.GenericAttributesContainer[] taskUpdates = new ScheduleManagement.GenericAttributesContainer[0];
    }

    public class ScheduleModifyResponse
    {
        public TCComponent[] newAssignments = new TCComponent[0];
        public TCComponent[] newDependencies = new TCComponent[0];
        public TCComponent[] newTasks = new TCComponent[0];
    }

    public class ScheduleModifyResponses
    {
        public ScheduleManagement.ScheduleModifyResponse[] responses = new ScheduleManagement.ScheduleModifyResponse[0];
        public ServiceData serviceData;
    }

    public class TypedAttributesContainer
    {
        public com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.StringValContainer[] attributes = new com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.StringValContainer[0];
        public String type = "";
    }
}
