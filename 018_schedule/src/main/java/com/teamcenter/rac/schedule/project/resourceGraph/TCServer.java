/*
 * Declares the two server calls behind the resource graph, each taking a service request structure
 * plus the ResourceContainer for the query, and reporting failure as SchedulingException.
 */
package com.teamcenter.rac.schedule.project.resourceGraph;

import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement;

public interface TCServer {

    ResourceAssignmentsResponseSet loadResourceAssignments(ScheduleManagement.LoadResourceAssignmentContainer inputData, ResourceContainer resource) throws SchedulingException;
    /**
     * Uses the 2014_10 ScheduleManagement types, unlike the first method's 2007_06 input.
     */
    com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.AnalyticsMultipleResourceAssignmentStacks loadMultipleResourceAssignmentStacks(com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement.LoadResourceGraphContainer param, ResourceContainer resource) throws SchedulingException;
}
