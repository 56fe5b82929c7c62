/*
 * Declares one deprecated call that adds dependencies between tasks of a schedule, together with
 * its input and result types. Each DependencyCreateContainer links a predecessor and a successor
 * task with int depType and lagTime, both defaulting to zero. The result lists the created
 * dependencies and the updated tasks.
 */
package com.teamcenter.services.loose.projectmanagement._2011_12;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/ProjectManagement/2011-12/ScheduleManagement")
public interface ScheduleManagement
{
    public class DependencyCreateContainer
    {
    public com.teamcenter.soa.client.model.ModelObject predTask = null;
    public com.teamcenter.soa.client.model.ModelObject succTask = null;
    public int depType;
    public int lagTime;

    }

    public class CreatedDependenciesContainer
    {
    public com.teamcenter.soa.client.model.ServiceData serviceData;
    public com.teamcenter.soa.client.model.ModelObject[] createdDependencies = new com.teamcenter.soa.client.model.ModelObject[0];
    public com.teamcenter.soa.client.model.ModelObject[] updatedTasks = new com.teamcenter.soa.client.model.ModelObject[0];

    }

    /**
     * The _2012_02 package declares its own DependencyCreateContainer with the same fields.
     * Because it is a different type, instances of this one can't be passed to that package's
     * createDependencies.
     */
    @Deprecated
    @InputParam(names  =  {"schedule",  "newDependencies"})
    public CreatedDependenciesContainer createDependencies(com.teamcenter.soa.client.model.ModelObject schedule, DependencyCreateContainer[] newDependencies) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

}
