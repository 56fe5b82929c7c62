package com.teamcenter.services.internal.rac.projectmanagement._2011_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for ScheduleManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ScheduleManagement
{
    public com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.LoadProgramViewResponse loadProgramView(ScheduleManagement.LoadProgramViewContainer loadProgramViewContainer);

    public class LoadProgramViewContainer
    {
        public ScheduleManagement.LoadProgramViewSet[] loadProgramViewSets = new ScheduleManagement.LoadProgramViewSet[0];
        public String[] schedules = new String[0];
    }

    public class LoadProgramViewFilter
    {
        public int condition;
        public String field = "";
        public String value = "";
    }

    public class LoadProgramViewSet
    {
        public ScheduleManagement.LoadProgramViewFilter[] loadProgramViewFilters = new ScheduleManagement.LoadProgramViewFilter[0];
    }

    public class ScheduleModifyContainer
    {
        public com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[] assignmentUpdates = new com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[0];
        public TCComponent[] deletedAssignments = new TCComponent[0];
        public TCComponent[] deletedDependencies = new TCComponent[0];
        public TCComponent[] deletedProxyTasks = new TCComponent[0];
        public TCComponent[] deletedTasks = new TCComponent[0];
        public com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[] dependencyUpdates = new com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[0];
        public TCComponent[] detachedSubSchedules = new TCComponent[0];
        public com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[] insertedSubSchedules = new com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[0];
        public com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[] newAssignments = new com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[0];
        public com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[] newDependencies = new com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[0];
        public com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[] newProxyTasks = new com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[0];
        public com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[] newTasks = new com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[0];
        public com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtOptions options;
        public com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[] proxyTaskUpdates = new com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[0];
        public com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer scheduleUpdates;
        public com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[] taskUpdates = new com.teamcenter.services.internal.rac.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer[0];
    }

    public class ScheduleModifyResponse
    {
        public TCComponent[] newAssignments = new TCComponent[0];
        public TCComponent[] newDependencies = new TCComponent[0];
        public TCComponent[] newProxyTasks = new TCComponent[0];
        public TCComponent[] newTasks = new TCComponent[0];
    }

    public class ScheduleModifyResponses
    {
        public ScheduleManagement.ScheduleModifyResponse[] responses = new ScheduleManagement.ScheduleModifyResponse[0];
        public ServiceData serviceData;
    }
}
