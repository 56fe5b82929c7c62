/*
 * Declares two operations. loadProgramView takes schedule UIDs plus sets of filters and returns
 * the 2007-06 LoadProgramViewResponse. modifySchedules takes an array of ScheduleModifyContainer
 * and returns ScheduleModifyResponses. Each modify container groups creations, updates and
 * deletions for one schedule's tasks, dependencies, assignments, proxy tasks and sub-schedules.
 * New and updated items travel as GenericAttributesContainer, while deletions and detachments name
 * existing ModelObjects. The response returns only the objects that were created.
 */
package com.teamcenter.services.internal.loose.projectmanagement._2011_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.projectmanagement._2007_06.ScheduleManagement.LoadProgramViewResponse;
import com.teamcenter.services.internal.loose.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer;
import com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.SchMgtOptions;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Internal/ProjectManagement/2011-06/ScheduleManagement")
public interface ScheduleManagement {
    //
    // Operations
    //
    
    @InputParam(names="loadProgramViewContainer")
    public LoadProgramViewResponse loadProgramView(LoadProgramViewContainer loadProgramViewContainer);
    
    /**
     * Of the two operations, only this one declares the checked ServiceException, so every caller
     * of it must catch or rethrow that exception.
     */
    @InputParam(names="scheduleModifyContainers")
    public ScheduleModifyResponses modifySchedules(ScheduleModifyContainer[] scheduleModifyContainers)
        throws ServiceException;
    
    //
    // Structures
    //
    
    public static class LoadProgramViewContainer {
        /**
         * Schedules are given here as UID strings rather than ModelObjects. Several filter sets
         * can be sent alongside them.
         */
        public String[] schedules = new String[0];
        public LoadProgramViewSet[] loadProgramViewSets = new LoadProgramViewSet[0];
    }
    
    /**
     * Holds a field name and a value, both empty strings by default. The condition is a plain int
     * code that stays 0 unless it is set.
     */
    public static class LoadProgramViewFilter {
        public String field = "";
        public String value = "";
        public int condition = 0;
    }
    
    /**
     * Wraps an array of filters, so one container can carry several independent groups of filters.
     */
    public static class LoadProgramViewSet {
        public LoadProgramViewFilter[] loadProgramViewFilters = new LoadProgramViewFilter[0];
    }
    
    public static class ScheduleModifyContainer {
        /**
         * Names the target schedule by UID string, unlike the deletion arrays below, which hold
         * object references.
         */
        public String scheduleUid = "";
        public GenericAttributesContainer scheduleUpdates = new GenericAttributesContainer();
        /**
         * This is the only field in the container that starts as null. Code reading options must
         * check for null before using it.
         */
        public SchMgtOptions options = null;
        public GenericAttributesContainer[] newTasks = new GenericAttributesContainer[0];
        public GenericAttributesContainer[] newDependencies = new GenericAttributesContainer[0];
        public GenericAttributesContainer[] newAssignments = new GenericAttributesContainer[0];
        public GenericAttributesContainer[] taskUpdates = new GenericAttributesContainer[0];
        public GenericAttributesContainer[] dependencyUpdates = new GenericAttributesContainer[0];
        public GenericAttributesContainer[] assignmentUpdates = new GenericAttributesContainer[0];
        /**
         * Removals are given as existing ModelObjects, whereas additions and updates are given as
         * attribute containers.
         */
        public ModelObject[] deletedTasks = new ModelObject[0];
        public ModelObject[] deletedDependencies = new ModelObject[0];
        public ModelObject[] deletedAssignments = new ModelObject[0];
        public GenericAttributesContainer[] newProxyTasks = new GenericAttributesContainer[0];
        public GenericAttributesContainer[] proxyTaskUpdates = new GenericAttributesContainer[0];
        public ModelObject[] deletedProxyTasks = new ModelObject[0];
        /**
         * Sub-schedules are inserted by attribute container but detached by object reference, in
         * the same way as the other additions and removals.
         */
        public GenericAttributesContainer[] insertedSubSchedules = new GenericAttributesContainer[0];
        public ModelObject[] detachedSubSchedules = new ModelObject[0];
    }
    
    /**
     * Lists only the newly created tasks, proxy tasks, dependencies and assignments. Updates and
     * deletions get no per-item entry in this structure.
     */
    public static class ScheduleModifyResponse {
        public ModelObject[] newTasks = new ModelObject[0];
        public ModelObject[] newProxyTasks = new ModelObject[0];
        public ModelObject[] newDependencies = new ModelObject[0];
        public ModelObject[] newAssignments = new ModelObject[0];
    }
    
    public static class ScheduleModifyResponses {
        /**
         * This field has no initializer, so it is null until it is assigned, unlike the responses
         * array, which starts empty.
         */
        public ServiceData serviceData;
        public ScheduleModifyResponse[] responses = new ScheduleModifyResponse[0];
    }
}
