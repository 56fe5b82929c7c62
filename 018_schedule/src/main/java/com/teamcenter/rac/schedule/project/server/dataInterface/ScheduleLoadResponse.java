package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.BillRate;
import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.common.dataModel.FixedCost;
import com.teamcenter.rac.schedule.project.common.dataModel.ProxyTask;
import com.teamcenter.rac.schedule.project.common.dataModel.Resource;
import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.SubMasterSchedule;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarProxy;
import com.teamcenter.rac.schedule.project.common.dataModel.TaskDependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The response holder for a loaded schedule and its related objects.
 * 
 */
public class ScheduleLoadResponse  
{
    private Schedule schedule;
    /**
     * With the one-argument constructor, tasks, proxy tasks, assignments, dependencies and
     * calendars start as empty sets. Resources, rates, fixed costs, bill rates, the parent-child
     * map and sub-master schedules stay null until their setters run, so readers must check them.
     */
    private Collection<ScheduleTask> tasks;
    private Collection<ProxyTask> proxyTasks;
    private Collection<ResourceAssignment> assignments;
    
    private Collection<Resource> resources;
    private  HashMap<Schedule,HashMap<Resource,CostValue>> resRates;
    private Collection<TaskDependency> dependencies;
    private Collection<TCCalendarProxy> calendars; 
    private HashMap<ScheduleTask,ArrayList<String>> parentChildMap;
    private Collection<SubMasterSchedule> subMasterSchedules;
    private Collection<FixedCost> fixedCosts;
    private HashMap<ScheduleTask,BillRate> billRates;
    
    /**
     * These are null until set, but their getters replace null with an empty array, so readers
     * never see null.
     */
    private String[] deletedScheduleTasks;
    private String[] deletedDependencies;
    private String[] deletedResourceAssignments;
    
    /**
     * The class constructor, taking in a schedule object
     * @param sched the schedule
     */
    public ScheduleLoadResponse(Schedule sched)
    {
        // These are raw HashSets, so entries equal to one already held are dropped and iteration
        // order is not defined.
        this(sched,new HashSet(),new HashSet(),new HashSet(),new HashSet(),new HashSet());
    }
    
    /**
     * The class constructor, taking in a schedule object plus support object collections
     * @param sched the schedule
     * @param t the tasks
     * @param pt the proxy tasks
     * @param a the assignments
     * @param d the dependencies
     * @param c the calendars
     */
    public ScheduleLoadResponse(Schedule sched, Collection<ScheduleTask> t,Collection<ProxyTask> pt,
    		Collection<ResourceAssignment> a, 
    		Collection<TaskDependency> d,Collection<TCCalendarProxy> c)
    {
        // The collections are kept by reference, not copied. A caller that changes them afterwards
        // changes this response.
        super();
        schedule = sched; 
        tasks = t;
        proxyTasks = pt;
        assignments = a;
        dependencies = d;
        calendars = c;        
    }
    
    /**
     * Get the assignments
     * @return the resource assignments
     */
    public Collection<ResourceAssignment> getAssignments()
    {
        return assignments;
    }
    /**
     * Set the assignments
     * @param assignments the assignments to set
     */
    public void setAssignments(Collection<ResourceAssignment> assignments)
    {
        this.assignments = assignments;
    }
    
    
    /**
     * Get the fixed costs
     * @return the fixed costs
     */
    public Collection<FixedCost> getFixedCosts()
    {
        return fixedCosts;
    }
    /**
     * Set the fixed costs
     * @param costs the fixed costs to set
     */
    public void setFixedCosts(Collection<FixedCost> costs)
    {
        this.fixedCosts = costs;
    }
    

    /**
     * Get schedule tasks to bill rates map
     * @return The bill rates
     */
    public HashMap<ScheduleTask,BillRate> getBillRates() {
        return billRates;
    }

    /**
     * Set bill rates
     * @param billRates The bill rates
     */
    public void setBillRates(HashMap<ScheduleTask,BillRate> billRates) {
        this.billRates = billRates;
    }
    
    /**
     * Get the resources
     * @return the resources
     */
     public Collection<Resource> getResources()
    {
        return resources;
    }
    /**
     * Set the resources and their rates
     * @param resources the resources to set
     * @param actual the resource rates per schedule
     */
    public void setResources(Collection<Resource> resources,HashMap<Schedule,HashMap<Resource,CostValue>> actual )
    {
        // Resources and their rates are only set together, and getResourceRates returns null until
        // this runs. Rates are keyed first by schedule, then by resource.
        this.resources = resources;
        this.resRates = actual;
    }
    
    /**
     * Get the resource rates per schedule
     * @return the resource rates
     */
    public HashMap<Schedule,HashMap<Resource,CostValue>> getResourceRates()
    {
    	return resRates;
    }
    
    /**
     * Get the calendars
     * @return the calendars
     */
    public Collection<TCCalendarProxy> getCalendars()
    {
        return calendars;
    }
    /**
     * Set the calendars
     * @param calendars the calendars to set
     */
    public void setCalendars(Collection<TCCalendarProxy> calendars)
    {
        this.calendars = calendars;
    }
    /**
     * Get the dependencies
     * @return the dependencies
     */
    public Collection<TaskDependency> getDependencies()
    {
        return dependencies;
    }
    /**
     * Set the dependencies
     * @param dependencies the dependencies to set
     */
    public void setDependencies(Collection<TaskDependency> dependencies)
    {
        this.dependencies = dependencies;
    }
    /**
     * Get the schedule
     * @return the schedule
     */
    public Schedule getSchedule()
    {
        return schedule;
    }
    /**
     * Set the schedule
     * @param s the schedule to set
     */
    public void setSchedule(Schedule s)
    {
        this.schedule = s;
    }
    /**
     * Get the tasks
     * @return the tasks
     */
    public Collection<ScheduleTask> getTasks()
    {
        return tasks;
    }
    
    public Collection<ProxyTask> getProxyTasks()
    {
        return proxyTasks;
    }
    /**
     * Set the tasks
     * @param t the tasks to set.
     */
    public void setTasks(Collection<ScheduleTask> t)
    {
        this.tasks = t;
    }
    
    public void setProxyTasks(Collection<ProxyTask> pt)
    {
        this.proxyTasks = pt;
    }
    
    /**
     * Get the parentChildMap
     * @return the parentChildMap
     */
    public HashMap<ScheduleTask,ArrayList<String>> getParentChildMap()
    {
        return parentChildMap;
    }
    /**
     * Set the parentChildMap
     * @param p the parentChildMap to set.
     */
    public void setParentChildMap(HashMap<ScheduleTask,ArrayList<String>> p)
    {
        this.parentChildMap = p;
    }
    
    /**
     * Get the subMasterSchedules
     * @return the sub-master schedules
     */
    public Collection<SubMasterSchedule> getSubMasterSchedules()
    {
    	return subMasterSchedules;
    }
    /**
     * Set the subMasterSchedules
     * @param subms the subMasterSchedules to set.
     */
    public void setMasterSubScheduleMap(Collection<SubMasterSchedule> subms)
    {
        // This is the setter that pairs with getSubMasterSchedules, despite its name.
        this.subMasterSchedules = subms;
    }

   /**
    * Get the tasks that were deleted
    * @return the deletedScheduleTasks
    */
    public String[] getDeletedScheduleTasks()
    {
    	if ( deletedScheduleTasks == null )
    	{
    	    // The empty array is stored, so later calls return the same instance until a setter
    	    // replaces it. Setting null again brings this path back.
    	    deletedScheduleTasks = new String[0];
    	}
        return deletedScheduleTasks;
    }
    /**
     *  Set the task uids that were deleted
     * @param delSt the deletedScheduleTasks to set
     */
    public void setDeletedScheduleTasks(String[] delSt )
    {
        deletedScheduleTasks = delSt;
    }

    /**
     * Get the Dependencies that were deleted
     * @return the deletedDependencies
     */
    public String[] getDeletedDependencies()
    {
    	if ( deletedDependencies == null )
    	{
    	    deletedDependencies = new String[0];
    	}
        return deletedDependencies;
    }
    /**
     *  Set the dependency uids that were deleted
     * @param delD the deletedDependencies to set
     */
    public void setDeletedDependencies(String[] delD )
    {
        deletedDependencies = delD;
    }
    
    /**
     * Get the Resource Assignments that were deleted
     * @return the deletedResourceAssignments
     */
    public String[] getDeletedResourceAssignments()
    {
    	if ( deletedResourceAssignments == null )
    	{
    	    this.deletedResourceAssignments = new String[0];
    	}
        return deletedResourceAssignments;
    }
    /**
     *  Set the Resource Assignments uids that were deleted
     * @param delRA the deletedResourceAssignments to set
     */
    public void setDeletedResourceAssignments(String[] delRA )
    {
        this.deletedResourceAssignments = delRA;
    }

}
