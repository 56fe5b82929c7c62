package com.teamcenter.services.internal.loose.projectmanagement._2007_01;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Operations to support scheduling of projects.
 */
@XMLNamespace( value = "http://teamcenter.com/Schemas/Internal/ProjectManagement/2007-01/ScheduleManagement" )
public interface ScheduleManagement
{

    /**
     * Loads the given schedules.
     * 
     * @param schedule Schedules to load.
     * 
     * @return MultipleScheduleLoadResponse Response data containing the loaded objects and service data.
     */
    @Deprecated
    @InputParam( names = { "schedule" } )
    public MultipleScheduleLoadResponse loadSchedule( String[] schedule );
    
    /**
     * Makes updates to a schedule.
     * 
     * @param scheduleChangeContainer a work in progress `ScheduleChangeContainer`.
     * 
     * @return ServiceData data using which the client can update its model.
     * @exception ServiceException this exception contains information such as serviceIdx, errorCode, levelOfError and message
     */
    @Deprecated
    @InputParam( names = { "scheduleChangeContainer" } )
    public ServiceData modifySchedule( ScheduleChangeContainer scheduleChangeContainer )
        throws ServiceException;

    
    /**
     * ScheduleLoadResponse contains the objects returned by the loadSchedule operation.   
     */
    public class ScheduleLoadResponse
    {
        /** schedule. */
        public ModelObject    schedule                    = null;
        
        /** scheduleTask. */
        public ModelObject[]  scheduleTask                = new ModelObject[0];
        
        /** resourceAssignment. */
        public ModelObject[]  resourceAssignment          = new ModelObject[0];
        
        /** taskDependency. */        
        public ModelObject[]  taskDependency              = new ModelObject[0];
        
        /** calendar. */
        public ModelObject[]  calendar                    = new ModelObject[0];
        
        /** Calendar event data. */
        public ModelObject[]  calendarEvent               = new ModelObject[0];
    }
    
    
    /**
     * MultipleScheduleLoadResponse contains the output from the loadSchedule operation and additionally a service data.
     */
    public class MultipleScheduleLoadResponse
    {
        /** Array of schedules loaded using loadSchedule operation. */
        public ScheduleLoadResponse[] scheduleData = new ScheduleLoadResponse[0];
        
        /** Service data. */
        public ServiceData        serviceData;
    }
    
    
   
    /**
     * UpdateContainer holds the property updates of one object.
     */
    public class UpdateContainer
    {

        /** Object to be updated. */
        public ModelObject          object            = null;

        /** Array of integer data object properties to be updated. */
        public KeyValueContainer[]  keyValueContainer = new KeyValueContainer[0];

        /** Array of string data object properties to be updated. */
        public StringValueContainer[] stringValueContainer = new StringValueContainer[0];
    }
   
    /**
     * KeyValueContainer holds a property keyed by an integer.
     */
    public class KeyValueContainer
    {
        /** Key */
        public int    key   = 0;
        /** Value */
        public String value = "";

        /** Data type code. */
        public int    type  = 0; 
    }

   
    /**
     * StringValueContainer holds a property keyed by a string.
     */
    public class StringValueContainer
    {
        /** Unique key string name/value */
        public String key   = "";
        /** Value */
        public String value = "";

        /** Data type code. */
        public int    type  = 0;
    }

    /**   
     * CreateResourceAssignmentContainer holds the data of a resource assignment to create.
     */
    public class CreateResourceAssignmentContainer
    {
        /** String value of the taskID of the task to be assigned */
        public String                  taskID               = "";

        /** String value of the sourceID of the resource to be assigned */
        public String                  resource             = "";

        /** Percentage. */
        public double                  percentage           = 0.0;

        /** Discipline. */
        public String                  discipline           = "";

        /** Array of strings collection to support other properties supported by resource assignments */
        public StringValueContainer[]  stringValueContainer = new StringValueContainer[0];
    }

   
    /**
     * CreateTaskContainer holds the data of a task to create.
     */
    public class CreateTaskContainer
    {
        /** ID. */
        public String                  id                   = "";

        /** Name. */
        public String                  name                 = "";

        /** Description. */
        public String                  description          = "";

        /** Parent Task ID. */
        public String                  parentTaskID         = "";

        /** Previous sibling ID. */
        public String                  prevSiblingID        = "";

        /** Priority level. */
        public int                     priority             = 0;

        /** Fixed type. */
        public int                     fixedType            = 0;

        /** Auto complete. */
        public boolean                 autoComplete         = false;

        /** Task type */
        public int                     taskType             = 0;

        /** constraint. */
        public int                     constraint           = 0;

        /** Start Date. */
        public java.util.Calendar   startDate            = null;

        /** Finish Date. */
        public java.util.Calendar   finishDate           = null;

        /** Start date offset. */
        public int                     startDateOffset      = 0;

        /** Finish date offset. */
        public int                     finishDateOffset     = 0;

        /** Work estimate. */
        public int                     workEstimate         = 0;

        /** Work completed. */
        public int                     workComplete         = 0;

        /** Percentage complete. */
        public double                  percentComplete      = 0.0;

        /** Duration. */
        public int                     duration             = 0;

        /** Array of strings collection to support other properties supported by tasks */
        public StringValueContainer[]  stringValueContainer = new StringValueContainer[0];
    }

    /**
     * CreateTaskDependencyContainer holds the data of a task dependency to create.
     */
    public class CreateTaskDependencyContainer
    {
        /** String value of the taskID of the predecessor task */
        public String                 predecessorTaskID     = "";

        /** String value of the taskID of the successor task */
        public String                 successorTaskID       = "";

        /** Dependency type */
        public int                    type                 = 0;

        /** Lag */
        public int                    lag                  = 0;

        /** Array of strings collection to support other properties supported by Dependencies */
        public StringValueContainer[] stringValueContainer = new StringValueContainer[0];
    }

    /**
     * ScheduleChangeContainer holds the changes passed to modifySchedule.
     */
    public class ScheduleChangeContainer
    {
        /** Update values for the schedule to be updated. */
        public UpdateContainer                 scheduleUpdates      = new UpdateContainer();
        
        /** An array of tasks to create. */
        public CreateTaskContainer[]           newTasks             = new CreateTaskContainer[0];
        
        /** An array of task dependencies to create. */
        public CreateTaskDependencyContainer[] newDependencies      = new CreateTaskDependencyContainer[0];
        
        /** An array of resource assignments to create */
        public CreateResourceAssignmentContainer[] newAssignments      = new CreateResourceAssignmentContainer[0];
        
        /** An array of task updates. */
        public UpdateContainer[]           taskUpdates      = new UpdateContainer[0];
        
        /** An array of dependency updates. */
        public UpdateContainer[]           dependencyUpdates = new UpdateContainer[0];

        /** An array of assignment updates. */
        public UpdateContainer[]           assignmentUpdates = new UpdateContainer[0];
        
        /** An array of tasks to delete. */
        public ModelObject[]               deletedTasks      =new ModelObject[0];
        
        /** An array of dependencies to delete.*/
        public ModelObject[]               deletedDependencies = new ModelObject[0];
        
        /** An array of assignments to delete. */
        public ModelObject[]               deletedAssignments      = new ModelObject[0];
    }
   
}
