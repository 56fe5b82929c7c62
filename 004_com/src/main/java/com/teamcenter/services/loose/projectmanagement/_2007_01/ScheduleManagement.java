package com.teamcenter.services.loose.projectmanagement._2007_01;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

/**
 * This service performs scheduling management functionality, such as creating
 * and deleting schedules and resources, updating and deleting tasks and, editing
 * and applying templates to tasks.
 */
@XMLNamespace("http://teamcenter.com/Schemas/ProjectManagement/2007-01/ScheduleManagement")
public interface ScheduleManagement
{
	/**
     * Assigns resources to tasks such as PLM resources, property resources,
     * labor resources, equipment resources and/or material resources.
     * 
     * @param membershipData
     *            The array of resource assignments.
     *            <br><br><code>MembershipData[]</code>
     *            with members
     *            <ul>
     *            <li><code><b>schedule</b></code> The task(s) or the deliverable(s) to which the resource(s) will be assigned.
     *            <li><code><b>resource</b></code> The resource to be membered.
     *            <li><code><b>membershipLevel</b></code> The permission level, view, control or browse for the resource.
     *            </ul>
     *            
     * @return creationData
     * The internal identification numbers and unique identifiers for the objects that were assigned.
     * 
     * @deprecated This method is deprecated.
     */
    @Deprecated
    @InputParam(names="membershipData")
    public ServiceData addMemberships( MembershipData[] membershipData );
    
	/**
     * Copies existing schedules or a template.
     * 
     * @param scheduleCopyContainers
     *            The definition of the schedule copy operation.
     *            <br><br><code>ScheduleCopyContainer[]</code>
     *            with members
     *            <ul>
     *            <li><code><b>name</b></code> The name of the new schedule.
     *            <li><code><b>scheduleToCopy</b></code> The schedule to be copied.
     *            <li><code><b>resetWork</b></code>  If true, task actual work value should be reset to zero.
     *            <li><code><b>copyBaselines</b></code>  If true, copy schedule baselines along with the schedule.
     *            </ul>
     * 
     * @return creationData
     *         The copied schedule(s).
     * 
     * @deprecated This method is deprecated.
     *
     */
    @Deprecated
    @InputParam(names="scheduleCopyContainer")
    public ServiceData copySchedules( ScheduleCopyContainer[] scheduleCopyContainers );

    /**
     * Creates baselines.
     * 
     * @param createBaselineContainers
     *            The definition of the baselines to be created.
     *            <br><br><code>CreateBaselineContainer[]</code>
     *            with members
     *            <ul>
     *            <li><code><b>name</b></code> The name of the new baseline.
     *            <li><code><b>schedule</b></code> The schedule to be associated with the baseline.
     *            <li><code><b>parentBaseline</b></code> The parent of the new baseline.
     *            <li><code><b>isActive</b></code>  If true, this baseline is the active baseline.
     *            <li><code><b>includeNewTasks</b></code>  An option for rebaselining.  If true, create new tasks.
     *            <li><code><b>updateScheduleBaselineCost</b></code>  An option for rebaselining.  If true, update the schedule economic summary baseline cost.
     *            <li><code><b>taskRebaseOption</b></code> An option for rebaselining.
     *            </ul>
     *            
     * @return creationData
     *         The baseline object(s).
     * 
     * @deprecated This method is deprecated.
     *
     */
    @Deprecated
    @InputParam(names="createBaselineContainer")
	public ServiceData createNewBaselines( CreateBaselineContainer[] createBaselineContainers );
    
    /**
     * Creates new schedules.
     * 
     * @param newSchedules
     *            The definition of the new schedules to be created.
     *            <br><br><code>CreateScheduleContainer[]</code>
     *            with members
     *            <ul>
     *            <li><code><b>name</b></code> The name of the new schedule.
     *            <li><code><b>description</b></code> The description of the schedule.
     *            <li><code><b>customerName</b></code>  The customer name of the schedule.
     *            <li><code><b>customerNumber</b></code>  The customer ID of the schedule.
     *            <li><code><b>startDate</b></code>  The start date of the schedule.
     *            <li><code><b>finishDate</b></code>  The finish date of the schedule.
     *            <li><code><b>priority</b></code> The priority of the schedule.
     *            <li><code><b>status</b></code> The status of the schedule, such as ahead of plan, on plan, behind plan.
     *            <li><code><b>published</b></code> Controls whether the schedule has been published.
     *            <li><code><b>linksAllowed</b></code> Controls whether links between tasks are allowed in the schedule.
     *            <li><code><b>datesLinked</b></code> Controls whether dates are linked in the schedule.
     *            <li><code><b>percentLinked</b></code> Controls whether percent values are linked in the schedule.
     *            <li><code><b>isTemplate</b></code> Controls whether the schedule is a template or not.
     *            <li><code><b>scheduleType</b></code> The type of schedule to create.
     *            <li><code><b>isPublic</b></code> Controls whether the schedule is public.
     *            <li><code><b>stringValueContainer</b></code> Container for name/value pairs.
     *            </ul>
     *            
     * @return creationData
     *         The name and uid of the new schedule(s).
     * 
     * @deprecated This method is deprecated.
     * 
     */
    @Deprecated
    @InputParam(names="newSchedules")
	public ServiceData createSchedule( CreateScheduleContainer[] newSchedules );
    
    /**
     * Creates schedule deliverables.
     * 
     * @param scheduleDeliverableData
     *            The definition of the schedule deliverables to be created.
     *            <br><br><code>ScheduleDeliverableData[]</code>
     *            with members
     *            <ul>
     *            <li><code><b>schedule</b></code> The schedule to which the new deliverable is attached.
     *            <li><code><b>deliverableType</b></code> The type of deliverable.
     *            <li><code><b>deliverableName</b></code> The name of the deliverable.
     *            </ul>
     *            
     * @return creationData
     *         The deliverable(s) object. 
     * 
     * @deprecated This method is deprecated.
     * 
     */
    @Deprecated
    @InputParam(names="scheduleDeliverableData")
	public ServiceData createScheduleDeliverableTemplates( ScheduleDeliverableData[] scheduleDeliverableData );
    
    /**
     * Creates task deliverables.
     * 
     * @param taskDeliverableData
     *            The definition of the task deliverables to be created.
     *            <br><br><code>TaskDeliverableData[]</code>
     *            with members
     *            <ul>
     *            <li><code><b>scheduleTask</b></code> The task to which the new deliverable is attached.
     *            <li><code><b>scheduleDeliverable</b></code> The deliverable that is to be attached to a task.
     *            <li><code><b>submitType</b></code> The type of submission required, electronic or hardcopy.  
     *            </ul>
     *            
     * @return creationData
     *         The deliverable(s) object. 
     * 
     * @deprecated This method is deprecated.
     * 
     */
    @Deprecated
    @InputParam(names="taskDeliverableData")
	public ServiceData createTaskDeliverableTemplates( TaskDeliverableData[] taskDeliverableData );
    
    /**
     * Deletes scheduling objects.
     * 
     * @param scheduleObjDeleteContainers
     *            The definition of the scheduling objects to be deleted.
     *            <br><br><code>ScheduleObjDeleteContainer[]</code>
     *            with members
     *            <ul>
     *            <li><code><b>object</b></code> The scheduling object to be deleted.
     *            </ul>
     *            
     * @return
     *         The result of the operation.
     */
    @InputParam(names="scheduleObjDeleteContainer")
	public ServiceData deleteSchedulingObjects( ScheduleObjDeleteContainer[] scheduleObjDeleteContainers );

    /**
     * Baseline tasks of a schedule.
     * 
     * @param scheduleTasks
     *            The tasks to be baselined (optional).
     * @param scheduleBaseline
     *            The baseline to which the tasks are being added (optional).
     *            
     * @return ServiceData
     *         The updated baseline or schedule.
     *         @throws ServiceException
     *                  If the service request fails for any reason, an error code and message
     *                  are embedded in the exception.
     */
    @InputParam(names={"scheduleTasks", "scheduleBaseline"})
    public ServiceData baselineTasks( ModelObject[] scheduleTasks, ModelObject scheduleBaseline ) throws ServiceException;

	/**
	 * Input for createNewBaselines. There is no constructor, so the field initializers apply. name
	 * starts empty. schedule and parentBaseline start null. The flags start false and
	 * taskRebaseOption starts at 0. With includeNewTasks false, rebaselining only updates existing
	 * baseline tasks.
	 */
	public static class CreateBaselineContainer
	{
		/**
         * The name of the new baseline
         */
        public String name = "";

		/**
         * The schedule to be associated with the baseline
         */
         public ModelObject schedule = null;

        /**
         * If true, this baseline is the active one.
         */
        public boolean isActive;

        /**
         * Rebaselining preference, if set to true any new tasks found
         * that do not correspond to existing tasks in the baseline
         * schedule will be created and linked into the correct position.
         *  
         * <p>If set to false all tasks will only update existing baseline tasks.
         */
        public boolean includeNewTasks;

        /**
         * Rebaselining preference for baseline cost.
         * If set to true the schedule baseline cost is updated.
         */
        public boolean updateScheduleBaselineCost;

        /**
         * Rebaselining option.
         */
        public int taskRebaseOption;

        /**
         * If a parent baseline is given, set this to be the new baseline's parent
         */
        public ModelObject parentBaseline;
	}
	
    /**
     * One key/value pair used to set a property. type selects how key is read: 0 is application
     * defined, 1 is user defined, 2 is predefined. Because an int defaults to 0, an unset type
     * means an application-defined key. key and value start empty, not null.
     */
    public static class StringValContainer
    {
        /**
         * The key is the internal name of the property that is to be modified.
         */
        public String key = "";

        /**
         * The value of the object property. 
         * If the object has a structured value then this string value is used by the 
         * associated model object type to create the approriate structured value.
         */
        public String value = "";
        
        /**
         * The type of parameter, 0 if "key" is application defined, 1 if "key" is user defined, 2 if "key" is a predefined key.
         */
        public int type;
    }
    	
    /**
     * Input for createSchedule. name, description, customer fields and status start empty.
     * startDate and finishDate start null. priority and scheduleType start at 0, and every flag
     * starts false. A default instance is therefore an unpublished, private, non-template schedule
     * with no links allowed.
     */
    public static class CreateScheduleContainer
    {
		/**
         * The name of the new schedule.
         */
        public String name = "";

		/**
         * The description of the new schedule.
         */
        public String description = "";
        
        /**
         * The customer name for the new schedule.
         */
        public String customerName = "";
        
        /**
        * The customer number for the new schedule.
        */
        public String customerNumber = "";
        
        /**
        * The start date of the schedule.
        */
        public Calendar startDate;
        
        /**
        * The finish date of the schedule.
        */
        public Calendar finishDate;
        
        /**
        * The priority of the schedule.
        */
        public int priority;
        
        /**
        * The status of the schedule.
        */
        public String status = "";
        
        /**
        * If set to true, publishes the schedule.
        */
        public boolean published;
        
        /**
        * If set to true, permits links between tasks in the schedule.
        */
        public boolean linksAllowed;
        
        /**
        * If set to true, allows links between dates in the schedule.
        */
        public boolean datesLinked;
        
        /**
        * If set to true, allows links between percentages in the schedule.
        */
        public boolean percentLinked;
        
        /**
        * If set to true, the schedule is a template.
        */
        public boolean isTemplate;
        
        /**
        * The type of the schedule.
        */
        public int scheduleType;
        
        /**
        * If set to true, the schedule is public.
        */
        public boolean isPublic;
        
        /**
         * Container for name/value pairs.
         */
         public StringValContainer[] stringValueContainer;   
         
         /**
          * Field initializers run before this body, so only the pair array needs setting here.
          */
         public CreateScheduleContainer()
        {
            // An empty array means no name/value pairs are sent. It is not null.
            stringValueContainer = new StringValContainer[0];
        }
         
    }
	
	/**
	 * One resource assignment. Despite its name, schedule holds the task or deliverable that gets
	 * the resource. membershipLevel keeps its default of 0 unless set. schedule and resource start
	 * null.
	 */
	public static class MembershipData
	{
		/**
         * The task(s) or the deliverable(s) to which the resource(s) will be assigned.
         */
        public ModelObject schedule = null;
        
        /**
         * The permission level you have for the resource.
         */
        public int membershipLevel;

        /**
         * The PLM resources, property resources, labor resources, equipment resources 
         * and/or material resources to be assigned.
         */
        public ModelObject resource = null;
	}
	
    /**
     * This structure represents a schedule copy container.
     */
	public static class ScheduleCopyContainer
	{
		
		/**
         * The name of the new schedule.
         */
        public String name = "";
		
        /**
         * The schedule to copy.
         */
        public ModelObject scheduleToCopy;
        
        /**
         * If set to true, the task actual work value should be reset to zero.
         */
        public boolean resetWork;
        
        /**
         * If set to true, copies schedule baselines along with the schedule.
         */
        public boolean copyBaselines;


		
	}
	
    /**
     * One schedule deliverable to create. The type and name start empty, and the schedule starts
     * null.
     */
    public static class ScheduleDeliverableData
	{
		/**
         * The schedule to which the new deliverable is attached.
         */
	    public ModelObject schedule = null;
        
        /**
         * The type of the deliverable.
         */
        public String deliverableType = "";
		
		/**
		 * The name of the deliverable.
		 */
		public String deliverableName = "";
		
		
	}
    
    /**
     * Links an existing deliverable to a task. submitType keeps its default of 0 unless set, and
     * both references start null.
     */
    public static class TaskDeliverableData
	{
		/**
         * The task to which this deliverable is attached.
         */
	    public ModelObject scheduleTask = null;
	    
	    /**
         * The deliverable to which this task is attached.
         */
        public ModelObject scheduleDeliverable = null;
        
        /**
         * The type of submission, electronic or hardcopy.
         */
		public int submitType;
		
		
	}
	
    /**
     * Wraps one object to delete. A new container has no object, so it names nothing to delete
     * until object is set.
     */
    public static class ScheduleObjDeleteContainer
    {
    	/**
         * The scheduling object to delete.
         */
    	public ModelObject object = null;
    }

}
