package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.Proxy;
import com.teamcenter.rac.schedule.project.common.dataModel.ProxyTask;
import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TaskDependency;
import com.teamcenter.rac.schedule.project.scheduling.OptionsContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The ScheduleChangeContainer holds changes to a schedule.  The purpose
 * of this class is not to contain the actual schedule data to be saved,
 * but rather the changes to be made to the schedule database.  
 * 
 * Deleted tasks, dependencies and assignments are held as proxy
 * objects of that data.
 */
public class ScheduleChangeContainer   
{       
    /**
     * Null unless set by the CreateScheduleContainer constructor or setNewSchedule.
     * getScheduleModifyContainer never reads it, so a new schedule does not reach the modify
     * container.
     */
    private CreateScheduleContainer newSchedule = null;
    /**
     * Must be non-null before getScheduleModifyContainer is called, because that method
     * dereferences it without a check. Only the UpdateContainer constructor and setScheduleUpdates
     * set it.
     */
    private UpdateContainer scheduleUpdates = null;
    private List<CreateTaskContainer> newTasks = null;
    private List<CreateProxyTaskContainer> newProxyTasks = null;
    private List<CreateTaskDependencyContainer> newDependencies = null;
    private List<CreateResourceAssignmentContainer> newAssignments = null;
    private List<UpdateContainer> taskUpdates = null;
    private List<UpdateContainer> proxyTaskUpdates = null;
    private List<UpdateContainer> dependencyUpdates = null;
    private List<UpdateContainer> assignmentUpdates = null;
    private List<UpdateContainer> insertSubSchedules = null;
    
    /**
     * Each deleted list is later cast entry by entry to one concrete type: ScheduleTask here, then
     * ProxyTask, TaskDependency and ResourceAssignment. Callers must add only the matching kind of
     * proxy to each list.
     */
    private List<Proxy> deletedTasks = null;
    private List<Proxy> deletedProxyTasks = null;
    private List<Proxy> deletedDependencies = null;
    private List<Proxy> deletedAssignments = null;     
    private List<UpdateContainer> detachedSubSchedules = null;
    /**
     * May stay null. It is handed unchanged to the modify container.
     */
    private OptionsContainer options = null;
    
    /**
     * The class constructor, passing in a container for schedule changes.
     * 
     * @param updates the changes to the schedule itself
     */
    public ScheduleChangeContainer(UpdateContainer updates)
    {
    	// The default constructor runs first so every list exists before the field is set. Without
    	// it, the add methods would throw NullPointerException.
    	this();
        scheduleUpdates = updates;
    }    
    
    /**
     * The class constructor passing in new schedule info
     * @param newSchedule a create schedule container
     */
    public ScheduleChangeContainer(CreateScheduleContainer newSchedule)
    {
    	// Same reason as above: the lists must exist before any add method is used.
    	this();
        this.newSchedule = newSchedule;        
    }
    
    /**
     * The default constructor, creating empty holders for the new,
     * changed and deleted objects.
     */
    public ScheduleChangeContainer()
    {   
    	super();
        // The lists keep insertion order and accept duplicates and nulls. Nothing here checks the
        // entries.
        newTasks = new ArrayList<CreateTaskContainer>();
        newProxyTasks = new ArrayList<CreateProxyTaskContainer>();
        newDependencies = new ArrayList<CreateTaskDependencyContainer>();
        newAssignments = new ArrayList<CreateResourceAssignmentContainer>();
        
        taskUpdates = new ArrayList<UpdateContainer>();
        proxyTaskUpdates = new ArrayList<UpdateContainer>();
        dependencyUpdates = new ArrayList<UpdateContainer>();
        assignmentUpdates = new ArrayList<UpdateContainer>();
        insertSubSchedules = new ArrayList<UpdateContainer>();
        
        // The following lists are for the deleted objects
        deletedTasks = new ArrayList<Proxy>();
        deletedProxyTasks = new ArrayList<Proxy>();
        deletedDependencies = new ArrayList<Proxy>();
        deletedAssignments = new ArrayList<Proxy>();
       
        detachedSubSchedules = new ArrayList<UpdateContainer>();
    }
    
    /**
     * Get the changes to the Resource Assignments in progress.
     * @return the list of changes
     */
    public List<UpdateContainer> getAssignmentUpdates()
    {
        // Getters return the stored lists, not copies. Changes a caller makes show up here and in
        // later conversions.
        return assignmentUpdates;
    }
    
    /**
     * Add a change object to the list
     * @param update the object to add
     */
    public void addAssignmentUpdate(UpdateContainer update)
    {
        assignmentUpdates.add(update);
    }
    
    /**
     * Get the list of deleted assignments
     * @return
     */
    public List<Proxy> getDeletedAssignments()
    {
        return deletedAssignments;
    }
    
    /**
     * Add a deleted assignment to the delete list.
     * @param assignment
     */
    public void addDeletedAssignment(Proxy assignment)
    {
        deletedAssignments.add(assignment);
    }
    
    /**
     * Get the list of deleted dependencies
     * @return
     */
    public List<Proxy> getDeletedDependencies()
    {
        return deletedDependencies;
    }
    
    public void addDeletedDependency(Proxy dependency)
    {
        deletedDependencies.add(dependency);
    }
    
    /**
     * Get the list of deleted tasks
     * @return
     */
    public List<Proxy> getDeletedTasks()
    {
        return deletedTasks;
    }
    
    public void addDeletedTask(Proxy task)
    {
        deletedTasks.add(task);
    }
    
    /**
     * Get the list of deleted proxy tasks
     * @return
     */
    public List<Proxy> getDeletedProxyTasks()
    {
        return deletedProxyTasks;
    }
    
    public void addDeletedProxyTask(Proxy proxy_task)
    {
    	deletedProxyTasks.add(proxy_task);
    }
    
    /**
     * Get the list of dependency updates
     * @return
     */
    public List<UpdateContainer> getDependencyUpdates()
    {
        return dependencyUpdates;
    }
    
    /**
     * Add a dependency update.
     * @param update the dependency update
     */
    public void addDependencyUpdate(UpdateContainer update)
    {
        // Add the update here
        dependencyUpdates.add(update);            
    }
    
    /**
     * Get the new assignments
     * @return
     */
    public List<CreateResourceAssignmentContainer> getNewAssignments()
    {
        return newAssignments;
    }
    
    /**
     * Add a new assignment
     * @param assignment
     */
    public void addNewAssignment(CreateResourceAssignmentContainer assignment)
    {
        newAssignments.add(assignment);            
    }
    
    /**
     * Get the list of new dependencies
     * @return
     */
    public List<CreateTaskDependencyContainer> getNewDependencies()
    {
        return newDependencies;
    }
    
    /**
     * Add a new dependency
     * @param dependency
     */
    public void addNewDependency(CreateTaskDependencyContainer dependency)
    {
        newDependencies.add(dependency);            
    }
    
    /**
     * Get the new schedule container
     * @return
     */
    public CreateScheduleContainer getNewSchedule()
    {
        return newSchedule;
    }
    
    /**
     * Set the new schedule container
     * @param cont
     */
    public void setNewSchedule(CreateScheduleContainer cont)
    {
        this.newSchedule = cont;
    }
    
    /**
     * Get the list of new tasks
     * @return
     */
    public List<CreateTaskContainer> getNewTasks()
    {
        // Sorts the stored list in place on every call, so insertion order is lost after the first
        // read. The returned list is the same object, ordered by CreateTaskContainerComparator.
        Collections.sort(newTasks,new CreateTaskContainerComparator());
        return newTasks;
    }
    
    /**
     * Add a new schedule task
     * @param new_task
     */
    public void addNewTask(CreateTaskContainer new_task)
    {
        newTasks.add(new_task);
    }
    
    /**
     * Get the list of new proxy tasks
     * @return
     */
    public List<CreateProxyTaskContainer> getNewProxyTasks()
    {
        return newProxyTasks;
    }
    
    /**
     * Add a new proxy task
     * @param new_task
     */
    public void addNewProxyTask(CreateProxyTaskContainer new_task)
    {
    	newProxyTasks.add(new_task);
    }
    
    /**
     * Get the updates to the parent schedule itself.
     * @return the changes
     */
    public UpdateContainer getScheduleUpdates()
    {
        return scheduleUpdates;
    }
    
    /**
     * Set the changes to the parent schedule itself.
     * @param update the changes
     */
    public void setScheduleUpdates(UpdateContainer update)
    {
        scheduleUpdates = update;
    }

    /**
     * Get the list with changes to tasks in it.
     * @return the updates
     */
    public List<UpdateContainer> getTaskUpdates()
    {
        return taskUpdates;
    }
    
    /**
     * Add a container with changes to a task
     * @param update
     */
    public void addTaskUpdate(UpdateContainer update)
    {
        taskUpdates.add(update); 
    }
    
    /**
     * Get the list with changes to proxy tasks in it.
     * @return the updates
     */
    public List<UpdateContainer> getProxyTaskUpdates()
    {
        return proxyTaskUpdates;
    }
    
    /**
     * Add a container with changes to a proxy task
     * @param update
     */
    public void addProxyTaskUpdate(UpdateContainer update)
    {
    	proxyTaskUpdates.add(update); 
    }
    
    /**
     * Get the Sub-Schedule to insert
     * @return the updates
     */
    public List<UpdateContainer> getSubScheduleToInsert()
    {
        return insertSubSchedules;
    }
    
    /**
     * Add a sub-schedule to insert
     * @param update
     */
    public void addSubScheduleToInsert(UpdateContainer update)
    {
    	insertSubSchedules.add(update); 
    }
    
    
    /**
     * Get the list with detached sub-schedules in it.
     * @return the updates
     */
    public List<UpdateContainer> getDetachedSubSchedules()
    {
        return detachedSubSchedules;
    }
    
    /**
     * Add a detached schedule
     * @param container
     */
    public void addDetachedSubSchedules(UpdateContainer container)
    {
    	detachedSubSchedules.add(container); 
    }
    
    /**
     * Builds a new list in the same order, with one GenericAttributesContainer per update. An
     * empty input gives an empty list, and a null entry throws NullPointerException.
     */
    private List<GenericAttributesContainer> convertUpdateContainers(List<UpdateContainer> updates)
    {
    	List<GenericAttributesContainer> list = new ArrayList<GenericAttributesContainer>();
    	for(UpdateContainer cont : updates)
    		list.add(cont.getGenericAttributesContainer());
    	return list;
    }
    
    /**
     * Builds a fresh ScheduleModifyContainer from the current changes. It receives new lists, so
     * later adds here do not reach it, though the elements themselves are shared.
     */
    public ScheduleModifyContainer getScheduleModifyContainer()
    {
    	ScheduleModifyContainer the_cont = new ScheduleModifyContainer();
    	// Passed through as is, including null.
    	the_cont.setOptions(options);
    	the_cont.setScheduleUpdates(scheduleUpdates.getGenericAttributesContainer());
    	the_cont.setAssignmentUpdates(convertUpdateContainers(assignmentUpdates));
    	the_cont.setDependencyUpdates(convertUpdateContainers(dependencyUpdates));
    	the_cont.setTaskUpdates(convertUpdateContainers(taskUpdates));
    	the_cont.setProxyTaskUpdates(convertUpdateContainers(proxyTaskUpdates));
    	the_cont.setSubScheduleToInsert(convertUpdateContainers(insertSubSchedules));
    	the_cont.setSubScheduleToDetach(convertUpdateContainers(detachedSubSchedules));
    	
    	// Convert the proxies
    	Collection<ResourceAssignment> del_assign = new ArrayList<ResourceAssignment>();
    	// The cast requires every entry to be a ResourceAssignment. One mismatched proxy stops the
    	// whole conversion with ClassCastException.
    	for(Proxy p : deletedAssignments)
    		del_assign.add((ResourceAssignment)p );
    	the_cont.setDeletedAssignments(del_assign);
    	Collection<TaskDependency> del_depend = new ArrayList<TaskDependency>();
    	for(Proxy p : deletedDependencies)
    		del_depend.add((TaskDependency)p );
    	the_cont.setDeletedDependencies(del_depend);
    	Collection<ScheduleTask> del_tasks = new ArrayList<ScheduleTask>();
    	for(Proxy p : deletedTasks)
    		del_tasks.add((ScheduleTask)p );
    	the_cont.setDeletedTasks(del_tasks);
    	Collection<ProxyTask> del_proxy_tasks = new ArrayList<ProxyTask>();
    	for(Proxy p : deletedProxyTasks)
    		del_proxy_tasks.add((ProxyTask)p );
    	the_cont.setDeletedProxyTasks(del_proxy_tasks);

    	Collection<GenericAttributesContainer> new_proxies = new ArrayList<GenericAttributesContainer>();
    	// getNewProxyTasks does not sort, so new proxy tasks keep their insertion order.
    	for(CreateProxyTaskContainer cont : getNewProxyTasks())
    		new_proxies.add(cont.getGenericAttributesContainer());
    	the_cont.setNewProxyTasks(new_proxies);
    	
    	
    	return the_cont;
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
