/*
 * Declares the 2012-09 schedule assignment operations as an interface bound to an XML namespace.
 * assignResources takes a schedule plus an array of AssignmentCreateContainer inputs, each holding
 * a task, resource, discipline and percent. claimAssignment takes one task and one assignment.
 * Both return the 2012-02 CreatedObjectsContainer and declare ServiceException.
 */
package com.teamcenter.services.loose.projectmanagement._2012_09;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/ProjectManagement/2012-09/ScheduleManagement")
public interface ScheduleManagement
{

    /**
     * Input element for assignResources; the 2014-10 replaceAssignment reuses this same type for
     * its new assignments.
     */
    public static class AssignmentCreateContainer
    {
        public AssignmentCreateContainer()
        {
            this.task = null;
            this.resource = null;
            this.discipline = null;
            // The three references start null and the percent starts at 0, so any field the caller
            // leaves unset is sent with those values.
            this.assignedPercent = 0;
        }
        

        //Input
        /** Task */
        public ModelObject task;
        /** Resource */
        public ModelObject resource;
        /** Discipline */
        public ModelObject discipline;
        /** Assigned percent for this assignment container */
        public double assignedPercent; 
        
    }

    /**
     * The names array lists both parameters in the same order as the method signature.
     */
    @InputParam(names={ "schedule", "createAssignments" }) 
    public com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer assignResources(
                                                                    ModelObject schedule, 
                                                                    AssignmentCreateContainer[] createAssignments )
    throws ServiceException;

    @InputParam(names={ "task", "assignment" }) 
    public com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer claimAssignment( ModelObject task, ModelObject assignment )
    throws ServiceException;
}
