package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.ProxyTask;
import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TaskDependency;
import com.teamcenter.rac.schedule.project.scheduling.OptionsContainer;

import java.util.Collection;
import java.util.HashSet;

/**
 * The ScheduleModifyContainer holds changes to a schedule.  
 */
public class ScheduleModifyContainer   
{       
    /**
     * Fields have package access, so classes in this package can read or replace them without
     * going through the accessors.
     */
    GenericAttributesContainer scheduleUpdates;
    Collection<GenericAttributesContainer> newTasks;
    Collection<GenericAttributesContainer> newDependencies;
    Collection<GenericAttributesContainer> newAssignments;
    /**
     * newProxyTasks, proxyTaskUpdates, subScheduleToInsert, subScheduleToDetach and
     * deletedProxyTasks are set by no constructor. They stay null until their setters run.
     */
    Collection<GenericAttributesContainer> newProxyTasks;
    
    Collection<GenericAttributesContainer> taskUpdates;
    Collection<GenericAttributesContainer> dependencyUpdates;
    Collection<GenericAttributesContainer> assignmentUpdates;
    Collection<GenericAttributesContainer> proxyTaskUpdates;
    Collection<GenericAttributesContainer> subScheduleToInsert;
    
    Collection<ScheduleTask> deletedTasks;
    Collection<TaskDependency> deletedDependencies;
    Collection<ResourceAssignment> deletedAssignments;
    Collection<GenericAttributesContainer> subScheduleToDetach;
    Collection<ProxyTask> deletedProxyTasks;
    
    private OptionsContainer options = null;
    
    /**
     * The constructor filling the container without options.
     * 
     * @param schedule
     * @param new_tasks
     * @param new_dependencies
     * @param new_assignments
     * @param task_changes
     * @param dependency_changes
     * @param assignment_changes
     * @param deleted_tasks
     * @param deleted_dependencies
     * @param deleted_assignments
     */
    public ScheduleModifyContainer(
            GenericAttributesContainer schedule,              
            Collection<GenericAttributesContainer> new_tasks,
            Collection<GenericAttributesContainer> new_dependencies,
            Collection<GenericAttributesContainer> new_assignments,
            Collection<GenericAttributesContainer> task_changes,
            Collection<GenericAttributesContainer> dependency_changes,
            Collection<GenericAttributesContainer> assignment_changes,
            Collection<ScheduleTask> deleted_tasks,
            Collection<TaskDependency> deleted_dependencies,
            Collection<ResourceAssignment> deleted_assignments)
    {
    	// Delegates with null options, which can be supplied later through setOptions.
    	this(schedule,null,new_tasks,new_dependencies,new_assignments,task_changes,
    			dependency_changes,assignment_changes,deleted_tasks,deleted_dependencies,
    			deleted_assignments);        
    }
    
    /**
     * The default constructor, creating empty holders for the new,
     * changed and deleted tasks, dependencies and assignments.
     */
    public ScheduleModifyContainer()
    {
        // HashSets drop any entry equal to one already held and give no iteration order.
        // scheduleUpdates and options stay null here.
        newTasks = new HashSet<GenericAttributesContainer>();
        newDependencies = new HashSet<GenericAttributesContainer>();
        newAssignments = new HashSet<GenericAttributesContainer>();
        
        taskUpdates = new HashSet<GenericAttributesContainer>();
        dependencyUpdates = new HashSet<GenericAttributesContainer>();
        assignmentUpdates = new HashSet<GenericAttributesContainer>();
        
        deletedTasks = new HashSet<ScheduleTask>();
        deletedDependencies = new HashSet<TaskDependency>();
        deletedAssignments = new HashSet<ResourceAssignment>();
    }
    
    /**
     * The constructor filling the container.
     * 
     * @param schedule
     * @param options
     * @param new_tasks
     * @param new_dependencies
     * @param new_assignments
     * @param task_changes
     * @param dependency_changes
     * @param assignment_changes
     * @param deleted_tasks
     * @param deleted_dependencies
     * @param deleted_assignments
     */
    public ScheduleModifyContainer(
            GenericAttributesContainer schedule,
    		OptionsContainer options,
            Collection<GenericAttributesContainer> new_tasks,
            Collection<GenericAttributesContainer> new_dependencies,
            Collection<GenericAttributesContainer> new_assignments,
            Collection<GenericAttributesContainer> task_changes,
            Collection<GenericAttributesContainer> dependency_changes,
            Collection<GenericAttributesContainer> assignment_changes,
            Collection<ScheduleTask> deleted_tasks,
            Collection<TaskDependency> deleted_dependencies,
            Collection<ResourceAssignment> deleted_assignments)
    {
        // Keeps the given collections by reference, with no copying and no null checks, so any
        // argument may leave its field null.
        super();
        scheduleUpdates = schedule;
        this.options = options;

        newTasks = new_tasks;
        newDependencies = new_dependencies;
        newAssignments = new_assignments;
        
        taskUpdates = task_changes;
        dependencyUpdates = dependency_changes;
        assignmentUpdates = assignment_changes;
        
        deletedTasks = deleted_tasks;
        deletedDependencies = deleted_dependencies;
        deletedAssignments = deleted_assignments;
    }
    
    /**
     * Get the changes to the Resource Assignments in progress.
     * @return the list of changes
     */
    public Collection<GenericAttributesContainer> getAssignmentUpdates()
    {
        // Getters return the stored collections, not copies. Callers that change them change this
        // container.
        return assignmentUpdates;
    }
    
    /**
     * Set the assignment updates
     * @param assign
     */
    public void setAssignmentUpdates(Collection<GenericAttributesContainer> assign)
    {
        // Replaces the whole collection rather than adding to it. The previous entries are no
        // longer held.
        assignmentUpdates = assign;
    }
    
    /**
     * Get the list of deleted assignments
     * @return
     */
    public Collection<ResourceAssignment> getDeletedAssignments()
    {
        return deletedAssignments;
    }
    
    /**
     * Set the list of deleted assignments
     * @param assignments
     */
    public void setDeletedAssignments(Collection<ResourceAssignment> assignments)
    {
        this.deletedAssignments = assignments;
    }
    
    /**
     * Get the list of deleted dependencies
     * @return
     */
    public Collection<TaskDependency> getDeletedDependencies()
    {
        return deletedDependencies;
    }
    
    /**
     * Set the list of deleted dependencies
     * @param dependencies
     */
    public void setDeletedDependencies(Collection<TaskDependency> dependencies)
    {
        this.deletedDependencies = dependencies;
    }
    
    /**
     * Get the list of deleted tasks
     * @return
     */
    public Collection<ScheduleTask> getDeletedTasks()
    {
        return deletedTasks;
    }
    
    /**
     * Set the list of deleted tasks
     * @param tasks
     */
    public void setDeletedTasks(Collection<ScheduleTask> tasks)
    {
        this.deletedTasks = tasks;
    }
    
    /**
     * Get the updates of the dependencies
     * @return
     */
    public Collection<GenericAttributesContainer> getDependencyUpdates()
    {
        return dependencyUpdates;
    }
    
    /**
     * Set the dependency updates
     * @param updates
     */
    public void setDependencyUpdates(Collection<GenericAttributesContainer> updates)
    {
        dependencyUpdates = updates;
    }
    
    /**
     * Get the new assignments
     * @return
     */
    public Collection<GenericAttributesContainer> getNewAssignments()
    {
        return newAssignments;
    }
    
    /**
     * Set the new assignments
     * @param assignments
     */
    public void setNewAssignments(Collection<GenericAttributesContainer> assignments)
    {
        this.newAssignments = assignments;
    }
    
    /**
     * Get the new dependencies
     * @return
     */
    public Collection<GenericAttributesContainer> getNewDependencies()
    {
        return newDependencies;
    }
    
    /**
     * Set the new dependencies
     * @param dependencies
     */
    public void setNewDependencies(Collection<GenericAttributesContainer> dependencies)
    {
        this.newDependencies = dependencies;
    }
    
    /**
     * Get the new tasks
     * @return
     */
    public Collection<GenericAttributesContainer> getNewTasks()
    {
        return newTasks;
    }
    
    /**
     * Set the new tasks
     * @param tasks
     */
    public void setNewTasks(Collection<GenericAttributesContainer> tasks)
    {
        this.newTasks = tasks;
    }
    
    /**
     * Get the parent schedule container.
     * @return
     */
    public GenericAttributesContainer getScheduleUpdates()
    {
        return scheduleUpdates;
    }
    
    /**
     * Set the parent schedule container.
     * @param schedule
     */
    public void setScheduleUpdates(GenericAttributesContainer schedule)
    {
        this.scheduleUpdates = schedule;
    }
    
    /**
     * Get the schedule task updates
     * @return
     */
    public Collection<GenericAttributesContainer> getTaskUpdates()
    {
        return taskUpdates;
    }
    
    /**
     * Set the schedule task updates
     * @param tasks
     */
    public void setTaskUpdates(Collection<GenericAttributesContainer> tasks)
    {
        this.taskUpdates = tasks;
    }
    
    /**
     * Get the new proxy task containers.
     * @return
     */    
    public Collection<GenericAttributesContainer> getNewProxyTasks()
    {
    	return newProxyTasks;
    }
    
    /**
     * Set the new proxy tasks
     * @param tasks
     */
    public void setNewProxyTasks(Collection<GenericAttributesContainer> tasks)
    {
    	this.newProxyTasks = tasks;
    }
    

    /**
     * Get the proxy task updates.
     * @return
     */
    public Collection<GenericAttributesContainer> getProxyTaskUpdates()
    {
    	return proxyTaskUpdates;
    }
    
    /**
     * Set the proxy task updates.
     * @param tasks
     */
    public void setProxyTaskUpdates(Collection<GenericAttributesContainer> tasks)
    {
    	this.proxyTaskUpdates = tasks;
    }   
    
    
    
    
    public Collection<ProxyTask> getDeletedProxyTasks()
    {
    	return deletedProxyTasks;
    }
    
    public void setDeletedProxyTasks(Collection<ProxyTask> tasks)
    {
    	this.deletedProxyTasks = tasks;
    }
    

    /**
     * Get the sub-schedule update.
     * @return
     */
    public Collection<GenericAttributesContainer> getSubScheduleToInsert()
    {
    	return subScheduleToInsert;
    }
    
    /**
     * Set the sub-schedule update.
     * @param sub_schedule
     */
    public void setSubScheduleToInsert(Collection<GenericAttributesContainer> sub_schedule)
    {
    	this.subScheduleToInsert = sub_schedule;
    }
    

    /**
     * Get the detached sub-schedule.
     * @return
     */
    public Collection<GenericAttributesContainer> getSubScheduleToDetach()
    {
    	return subScheduleToDetach;
    }
    
    /**
     * Set the detached sub-schedule.
     * @param sub_schedule
     */
    public void setSubScheduleToDetach(Collection<GenericAttributesContainer> sub_schedule)
    {
    	this.subScheduleToDetach = sub_schedule;
    }
    
    public OptionsContainer getOptions()
    {
    	return options;
    }
    
    public void setOptions(OptionsContainer container)
    {
    	options = container;
    }
}
