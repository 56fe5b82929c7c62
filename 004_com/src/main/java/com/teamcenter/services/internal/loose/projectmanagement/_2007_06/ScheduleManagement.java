package com.teamcenter.services.internal.loose.projectmanagement._2007_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

/**
 * The namespace path carries the release, so these structs stay distinct on the wire from the
 * structs of the same name declared for the other releases.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Internal/ProjectManagement/2007-06/ScheduleManagement")
public abstract interface ScheduleManagement {
    //############################################ INNER STRUCTS ################################

    public static class KeyValContainer
    {
        /**
         *  Key i.e. type id of the attribute.
         */                
        public int key;
        /**
         * Attribute string value.
         */                
        public String value;
        
        /**
         * Attribute type.
         */        
        public int type;

        /**
         * Only value gets a default. key and type stay at the int default of 0, so a caller must
         * set both before the container describes a real attribute.
         */
        public KeyValContainer()
        {
            value = "";
            
        }
    }
    
    /**
     * One filter term. field and condition are plain ints with no range check here, so whatever
     * the caller sets reaches the service as given.
     */
    public static class LoadProgramViewFilter
    {
        /**
         *  Field to filter on.
         */
        public int field;
        /**
         *  Value to filter on given as string.
         */
        public String value;
        /**
         * Filter condition to use.
         */
        public int condition;
        
        /**
         * value starts as an empty string rather than null; field and condition start at 0.
         */
        public LoadProgramViewFilter()
        {
            value = "";
            
        }
    }
    
    public static class LoadProgramViewSet
    {
        /**
         *  List of filters.
         */
        public LoadProgramViewFilter[] loadProgramViewFilters;
        
        /**
         * The filter list starts empty, never null, so a set left unfilled is sent as zero
         * filters.
         */
        public LoadProgramViewSet()
        {
            loadProgramViewFilters = new LoadProgramViewFilter[0];
        }
    }
    
    /**
     * Carries every kind of change for one schedule in a single call: schedule attributes, plus
     * inserts, updates and deletes of tasks, dependencies and resource assignments.
     */
    public static class ScheduleModifyContainer
    {
        /**
         *  New attributes for the schedule.
         */
        public GenericAttributesContainer scheduleUpdates;
        /**
         * Whether to delete all tasks in the schedule.
         */
        public boolean deleteAllTasks;
        /**
         * New tasks being inserted.
         */
        public GenericAttributesContainer[] newTasks;
        /**
         * New task dependencies being inserted.
         */
        public GenericAttributesContainer[] newDependencies;
        /**
         * New task resource assignments being inserted.
         */
        public GenericAttributesContainer[] newAssignments;
        /**
         * Updates to the task.
         */
        public GenericAttributesContainer[] taskUpdates;
        /**
         * Updates to the task dependencies.
         */
        public GenericAttributesContainer[] dependencyUpdates;
        /**
         * Updates to the task resource assignments.
         */
        public GenericAttributesContainer[] assignmentUpdates;
        /**
         * Tasks to be deleted.
         */
        public ModelObject[] deletedTasks;
        /**
         * Dependencies to be deleted.
         */
        public ModelObject[] deletedDependencies;
        /**
         * Resource assignments to be deleted.
         */
        public ModelObject[] deletedAssignments;
        
        /**
         * Every list starts empty and scheduleUpdates starts as a blank container. A caller fills
         * only the parts it changes, and the rest is still sent without nulls. deleteAllTasks
         * stays false unless set.
         */
        public ScheduleModifyContainer()
        {
            scheduleUpdates = new GenericAttributesContainer();
            newTasks = new GenericAttributesContainer[0];
            newDependencies = new GenericAttributesContainer[0];
            newAssignments = new GenericAttributesContainer[0];
            taskUpdates = new GenericAttributesContainer[0];
            dependencyUpdates = new GenericAttributesContainer[0];
            assignmentUpdates = new GenericAttributesContainer[0];
            deletedTasks = new ModelObject[0];
            deletedDependencies = new ModelObject[0];
            deletedAssignments = new ModelObject[0];
            
        }
    }
    
    /**
     * The same shape serves schedules, tasks, dependencies and assignments. Leaving object null
     * marks one that is not yet created.
     */
    public static class GenericAttributesContainer
    {
        /**
         * Tag of the object. If the object is not yet created, supply a blank tag.
         */        
        public ModelObject object;       
        /**
         *  Object attributes of the object whose value is either String or Date.
         */        
        public KeyValContainer[] keyValueContainer;       
        /**
         *  Object attributes of the object whose value is String.
         */        
        public StringValContainer[] stringValueContainer;

        /**
         * object stays null until set, which is the state for an object still to be created. Both
         * attribute lists start empty.
         */
        public GenericAttributesContainer()
        {
            object = null;
            keyValueContainer = new KeyValContainer[0];
            stringValueContainer = new StringValContainer[0];
            
        }
    }

    /**
     * Unlike KeyValContainer, the key here is the attribute name as a string. Both strings start
     * empty through field initialisers, so no constructor is needed; type defaults to 0.
     */
    public static class StringValContainer
    {
        /**
         * Key i.e. name of the attribute.
         */
        public String key = "";
        /**
         * Attribute string value.
         */
        public String value = "";

        /**
         * Attribute type.
         */
        public int type;
    }
    
    public static class LoadProgramViewContainer
    {
        /**
         *  Valid Schedule tags.
         */
        public String[] schedules;
        /**
         * Filters to filter tasks on.
         */
        public LoadProgramViewSet[] loadProgramViewSets;
        
        /**
         * Both lists start empty, so a container left unfilled asks for no schedules.
         */
        public LoadProgramViewContainer()
        {
            schedules = new String[0];
            loadProgramViewSets = new LoadProgramViewSet[0];
        }
    }
    
    public static class LoadResourceAssignmentContainer
    {
        /**
         *  Resource to load task assignments for.
         */
        public ModelObject[] resource;
        /**
         * Work period start date.
         */
        public Calendar startDate;
        /**
         * Work period end date.
         */
        public Calendar endDate;
        /**
         * Schedules to include in result irrespective of whether the tasks assigned match the time period.
         */
        public ModelObject[] schedulesToAlwaysInclude;
        
        /**
         * Only the arrays get defaults. startDate and endDate stay null until the caller sets the
         * work period.
         */
        public LoadResourceAssignmentContainer()
        {
            resource = new ModelObject[0];
            schedulesToAlwaysInclude = new ModelObject[0];
            
        }
    }
    
    public static class ResourceAssignmentLoadResponse
    {
        /**
         * Error stack.
         */
        public ServiceData serviceData;

        public ScheduleManagement.SingleAssignmentLoadResponse[] resourceData;
        
        /**
         * serviceData is left null here and is only present once it is filled in.
         */
        public ResourceAssignmentLoadResponse()
        {
            resourceData = new SingleAssignmentLoadResponse[0];
            
        }
    }
    
    public static class LoadProgramViewResponse
    {
        /**
         *  Schedules of response.
         */
        public ModelObject[] schedules;
        /**
         * Tasks of response.
         */
        public ModelObject[] scheduleTask;
        /**
         * Resource assignments.
         */
        public ModelObject[] resourceAssignment;
        /**
         * Dependencies.
         */
        public ModelObject[] taskDependency;
        /**
         * Calendars.
         */
        public ModelObject[] calendar;
        /**
         * Calendar exceptions.
         */
        public ModelObject[] calendarEvent;
        /**
         * Error stack.
         */
        public ServiceData serviceData;
        
        /**
         * All result lists start empty, never null; serviceData is left null.
         */
        public LoadProgramViewResponse()
        {
            schedules = new ModelObject[0];
            scheduleTask = new ModelObject[0];
            resourceAssignment = new ModelObject[0];
            taskDependency = new ModelObject[0];
            calendar = new ModelObject[0];
            calendarEvent = new ModelObject[0];
            
        }
    }
    
    public static class SingleAssignmentLoadResponse
    {
        /**
         *  Resource for which tasks were loaded.
         */
        public ModelObject resource;
        /**
         * The assignments loaded.
         */
        public ModelObject[] resourceAssignment;
        /**
         * The schedules the tasks belong to.
         */
        public ModelObject[] schedules;
        /**
         * Tasks corresponding to the assignments.
         */
        public ModelObject[] tasks;
        /**
         * The calendars corresponding to the schedules.
         */
        public ModelObject[] calendars;
        /**
         * Calendar exceptions for the corresponding calendars.
         */
        public ModelObject[] calendarEvents;
        
        /**
         * resource starts null and all lists start empty.
         */
        public SingleAssignmentLoadResponse()
        {
            resource = null;
            resourceAssignment = new ModelObject[0];
            schedules = new ModelObject[0];
            tasks = new ModelObject[0];
            calendars = new ModelObject[0];
            calendarEvents = new ModelObject[0];
            
        }
    }
    
    //############################################## SERVICES ###################################

    /**
     * Gets all task of schedules filtered by conditions provided.
     * 
     * @param  loadProgramViewContainer
     * Service to load tasks from schedules.
     * 
     * @return  LoadProgramViewResponse
     * Loaded tasks for the schedules.
     */
    @Deprecated
    @InputParam (names = {"loadProgramViewContainer"})
    public abstract LoadProgramViewResponse loadProgramView(LoadProgramViewContainer loadProgramViewContainer);

    /**
     * Creates, modifies or deletes a schedule.
     * 
     * @param  scheduleModifyContainer
     * The service modify the given schedule by creating, modifying or deleting schedule tasks, dependencies and resource assignments.
     * 
     * @exception ServiceException
     * When the service encounters any server side error
     * 
     * @return  ServiceData
     * Error stack.
     */
    @Deprecated
    @InputParam (names = {"scheduleModifyContainer"})
    public abstract ServiceData modifySchedule(ScheduleModifyContainer scheduleModifyContainer)
    throws ServiceException;

    /**
     * Gets task assignments of the resources in the date range passed in.
     * 
     * @param  loadResourceAssignmentContainer
     * Service to load resource assignments.
     * 
     * @return  ResourceAssignmentLoadResponse
     * Loaded tasks for the resources.
     */
    @InputParam (names = {"loadResourceAssignmentContainer"})
    public abstract ResourceAssignmentLoadResponse loadResourceAssignments(LoadResourceAssignmentContainer loadResourceAssignmentContainer);
}
