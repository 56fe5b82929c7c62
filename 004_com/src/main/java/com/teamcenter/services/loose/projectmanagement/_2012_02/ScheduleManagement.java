/*
 * Declares the calls that edit a schedule's tasks, dependencies and assignments. It also declares
 * critical-path lookup, workflow launch, moving, recalculation, scaling and shifting. Most calls
 * take the schedule as the first argument, usually followed by an array of per-item containers.
 * They return either a bare ServiceData or a container that pairs ServiceData with arrays of
 * created or affected objects. Attribute changes go through AttributeUpdateContainer, optionally
 * grouped per object type by TypedAttributeUpdateContainer. Every call except moveTasks declares
 * ServiceException.
 */
package com.teamcenter.services.loose.projectmanagement._2012_02;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/ProjectManagement/2012-02/ScheduleManagement")
public interface ScheduleManagement
{
    /**
     * Result of deleteTasks: besides the ServiceData it lists orphaned objects and updated
     * objects. Both arrays start empty.
     */
    public class DeleteTaskContainer
    {
    public com.teamcenter.soa.client.model.ServiceData serviceData;
    public com.teamcenter.soa.client.model.ModelObject[] orphaned = new com.teamcenter.soa.client.model.ModelObject[0];
    public com.teamcenter.soa.client.model.ModelObject[] updated = new com.teamcenter.soa.client.model.ModelObject[0];

    }

    /**
     * Changes an existing dependency in place. newType and newLag both default to zero, so a
     * container with only newLag set still carries newType as zero.
     */
    public class DependencyUpdateContainer
    {
    public com.teamcenter.soa.client.model.ModelObject dependency = null;
    public int newType;
    public int newLag;

    }

    /**
     * newEffort is a double and is 0.0 when left unset.
     */
    public class AssignmentUpdateContainer
    {
    public com.teamcenter.soa.client.model.ModelObject assignment = null;
    public double newEffort;

    }

    public class CreatedObjectsContainer
    {
    public com.teamcenter.soa.client.model.ServiceData serviceData;
    public com.teamcenter.soa.client.model.ModelObject[] createdObjects = new com.teamcenter.soa.client.model.ModelObject[0];
    public com.teamcenter.soa.client.model.ModelObject[] updatedTasks = new com.teamcenter.soa.client.model.ModelObject[0];

    }

    /**
     * Links a task to a user and a discipline with a double assignedPercent. Only the deprecated
     * assignResources uses it.
     */
    public class AssignmentCreateContainer
    {
    public com.teamcenter.soa.client.model.ModelObject task = null;
    public com.teamcenter.soa.client.model.ModelObject user = null;
    public com.teamcenter.soa.client.model.ModelObject discipline = null;
    public double assignedPercent;

    }

    /**
     * Groups attribute updates under one objectType string. This lets a single request address
     * attributes by object type.
     */
    public class TypedAttributeUpdateContainer
    {
    public String objectType = "";
    public AttributeUpdateContainer[] updates = new AttributeUpdateContainer[0];

    }

    /**
     * start and finish have no initializer and stay null unless set, and parent and prevSibling
     * start null. otherAttributes and typedOtherAttributes can both be filled in one request.
     */
    public class TaskCreateContainer
    {
    public String name = "";
    public String desc = "";
    public String objectType = "";
    public java.util.Calendar start;
    public java.util.Calendar finish;
    public int workEstimate;
    public com.teamcenter.soa.client.model.ModelObject parent = null;
    public com.teamcenter.soa.client.model.ModelObject prevSibling = null;
    public AttributeUpdateContainer[] otherAttributes = new AttributeUpdateContainer[0];
    public TypedAttributeUpdateContainer[] typedOtherAttributes = new TypedAttributeUpdateContainer[0];

    }

    /**
     * attrValue is a String whatever the attribute, so a number or date must be turned into a
     * string before it is set. attrType is an int whose codes are not defined here.
     */
    public class AttributeUpdateContainer
    {
    public String attrName = "";
    public String attrValue = "";
    public int attrType;

    }

    /**
     * Positions a task under newParent after prevSibling. All three references start null.
     */
    public class MoveRequest
    {
    public com.teamcenter.soa.client.model.ModelObject task = null;
    public com.teamcenter.soa.client.model.ModelObject newParent = null;
    public com.teamcenter.soa.client.model.ModelObject prevSibling = null;

    }

    /**
     * Keeps ordinary tasks and proxy tasks in separate arrays of the critical-path result.
     */
    public class CriticalTasksContainer
    {
    public com.teamcenter.soa.client.model.ServiceData serviceData;
    public com.teamcenter.soa.client.model.ModelObject[] tasks = new com.teamcenter.soa.client.model.ModelObject[0];
    public com.teamcenter.soa.client.model.ModelObject[] proxyTasks = new com.teamcenter.soa.client.model.ModelObject[0];

    }

    /**
     * Shares its name with the class in the _2011_12 package but adds createdProxyTasks alongside
     * the created dependencies and updated tasks.
     */
    public class CreatedDependenciesContainer
    {
    public com.teamcenter.soa.client.model.ServiceData serviceData;
    public com.teamcenter.soa.client.model.ModelObject[] createdDependencies = new com.teamcenter.soa.client.model.ModelObject[0];
    public com.teamcenter.soa.client.model.ModelObject[] createdProxyTasks = new com.teamcenter.soa.client.model.ModelObject[0];
    public com.teamcenter.soa.client.model.ModelObject[] updatedTasks = new com.teamcenter.soa.client.model.ModelObject[0];

    }

    /**
     * Used by both updateSchedules and updateTasks. The untyped updates and the per-type
     * typedUpdates can be sent together in one container.
     */
    public class ObjectUpdateContainer
    {
    public com.teamcenter.soa.client.model.ModelObject object = null;
    public AttributeUpdateContainer[] updates = new AttributeUpdateContainer[0];
    public TypedAttributeUpdateContainer[] typedUpdates = new TypedAttributeUpdateContainer[0];

    }

    public class LaunchedWorkflowContainer
    {
    public com.teamcenter.soa.client.model.ServiceData serviceData;
    public com.teamcenter.soa.client.model.ModelObject[] launchedWorkflows = new com.teamcenter.soa.client.model.ModelObject[0];

    }

    /**
     * Has the same fields as the _2011_12 class of this name, yet it is a separate type owned by
     * this interface.
     */
    public class DependencyCreateContainer
    {
    public com.teamcenter.soa.client.model.ModelObject predTask = null;
    public com.teamcenter.soa.client.model.ModelObject succTask = null;
    public int depType;
    public int lagTime;

    }

    /**
     * Unlike most calls here, it takes no separate schedule argument, because each container names
     * its own object.
     */
    @InputParam(names  =  "scheduleUpdates")
    public com.teamcenter.soa.client.model.ServiceData updateSchedules(ObjectUpdateContainer[] scheduleUpdates) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    @Deprecated
    @InputParam(names  =  {"schedule",  "createAssignments"})
    public CreatedObjectsContainer assignResources(com.teamcenter.soa.client.model.ModelObject schedule, AssignmentCreateContainer[] createAssignments) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    /**
     * Returns this interface's CreatedDependenciesContainer, which includes createdProxyTasks.
     */
    @InputParam(names  =  {"schedule",  "newDependencies"})
    public CreatedDependenciesContainer createDependencies(com.teamcenter.soa.client.model.ModelObject schedule, DependencyCreateContainer[] newDependencies) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    @InputParam(names  =  {"schedule",  "createContainers"})
    public CreatedObjectsContainer createTasks(com.teamcenter.soa.client.model.ModelObject schedule, TaskCreateContainer[] createContainers) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    /**
     * Assignments to remove are passed as bare ModelObject references, with no container type.
     */
    @InputParam(names  =  {"schedule",  "assignmentDeletes"})
    public com.teamcenter.soa.client.model.ServiceData deleteAssignments(com.teamcenter.soa.client.model.ModelObject schedule, com.teamcenter.soa.client.model.ModelObject[] assignmentDeletes) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    @InputParam(names  =  {"schedule",  "dependencyDeletes"})
    public com.teamcenter.soa.client.model.ServiceData deleteDependencies(com.teamcenter.soa.client.model.ModelObject schedule, com.teamcenter.soa.client.model.ModelObject[] dependencyDeletes) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    /**
     * Returns DeleteTaskContainer rather than a bare ServiceData, unlike the other delete calls
     * here.
     */
    @InputParam(names  =  {"schedule",  "deleteTasks"})
    public DeleteTaskContainer deleteTasks(com.teamcenter.soa.client.model.ModelObject schedule, com.teamcenter.soa.client.model.ModelObject[] deleteTasks) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    /**
     * Takes only the schedule, and the result splits into tasks and proxyTasks.
     */
    @InputParam(names  =  "schedule")
    public CriticalTasksContainer findCriticalPathTasks(com.teamcenter.soa.client.model.ModelObject schedule) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    /**
     * Takes tasks directly with no schedule argument. The launched workflows come back in
     * LaunchedWorkflowContainer.
     */
    @InputParam(names  =  "tasks")
    public LaunchedWorkflowContainer launchScheduledWorkflow(com.teamcenter.soa.client.model.ModelObject[] tasks) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    /**
     * Declares no ServiceException, unlike every other call in this interface.
     */
    @InputParam(names  =  {"schedule",  "moveRequests"})
    public com.teamcenter.soa.client.model.ServiceData moveTasks(com.teamcenter.soa.client.model.ModelObject schedule, MoveRequest[] moveRequests);

    /**
     * recalcType is an int with no codes defined here. runAsync is a plain boolean argument.
     */
    @InputParam(names  =  {"schedule",  "recalcType",  "runAsync"})
    public com.teamcenter.soa.client.model.ServiceData recalculateScheduleNonInteractive(com.teamcenter.soa.client.model.ModelObject schedule, int recalcType, boolean runAsync) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    /**
     * options is the _2011_06 package's SchMgtOptions, not a type from this interface. scaleFactor
     * is a double.
     */
    @InputParam(names  =  {"schedule",  "scaleFactor",  "options"})
    public com.teamcenter.soa.client.model.ServiceData scaleScheduleNonInteractive(com.teamcenter.soa.client.model.ModelObject schedule, double scaleFactor, com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement.SchMgtOptions options) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    /**
     * Deprecated. newFinish is a boolean flag passed beside the newDate Calendar.
     */
    @Deprecated
    @InputParam(names  =  {"schedule",  "newDate",  "newFinish"})
    public com.teamcenter.soa.client.model.ServiceData shiftScheduleNonInteractive(com.teamcenter.soa.client.model.ModelObject schedule, java.util.Calendar newDate, boolean newFinish) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    /**
     * Takes AssignmentUpdateContainer entries, each carrying a new double effort, and returns a
     * bare ServiceData.
     */
    @InputParam(names  =  {"schedule",  "assignmentUpdates"})
    public com.teamcenter.soa.client.model.ServiceData updateAssignments(com.teamcenter.soa.client.model.ModelObject schedule, AssignmentUpdateContainer[] assignmentUpdates) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    /**
     * Takes DependencyUpdateContainer entries, whose zero defaults for newType and newLag are sent
     * as they are.
     */
    @InputParam(names  =  {"schedule",  "dependencyUpdates"})
    public com.teamcenter.soa.client.model.ServiceData updateDependencies(com.teamcenter.soa.client.model.ModelObject schedule, DependencyUpdateContainer[] dependencyUpdates) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

    /**
     * Uses the same ObjectUpdateContainer as updateSchedules, but scoped by a schedule argument.
     */
    @InputParam(names  =  {"schedule",  "updates"})
    public com.teamcenter.soa.client.model.ServiceData updateTasks(com.teamcenter.soa.client.model.ModelObject schedule, ObjectUpdateContainer[] updates) throws com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

}
