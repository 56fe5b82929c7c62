/*
 * Declares the 2014-10 schedule service operations as an interface bound to an XML namespace, and
 * pairs each operation with plain public-field containers for its input and output. Callers fill
 * containers whose constructors preset arrays to empty, strings to empty and object references to
 * null, then pass them to methods such as insertSchedule, getResourceGraphData, getCostRollupData
 * or getEVMResults. Resource graph results nest three levels: a list of per-user stacks, then
 * per-day stacks, then per-task entries. Cost results nest through taskCostDetails, and several
 * operations reuse containers from the 2008-06, 2012-02 and 2012-09 versions.
 */
package com.teamcenter.services.loose.projectmanagement._2014_10;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://teamcenter.com/Schemas/ProjectManagement/2014-10/ScheduleManagement")
public interface ScheduleManagement
{
    /**
     * Input element for insertSchedule, which receives an array of these; all three schedule
     * references start null, so any that are left unset are sent as null.
     */
    public static class InsertScheduleContainer
    {
        public InsertScheduleContainer()
        {
            this.subSchedule = null;
            this.masterSchedule = null;
            this.masterScheduleTask = null;
            // The flag starts false, so a caller has to set it explicitly to turn it on.
            this.adjustMasterDates = false;
        }

        public ModelObject subSchedule;
        public ModelObject masterSchedule;
        public ModelObject masterScheduleTask;
        public boolean adjustMasterDates;
    }

    /**
     * Returns only a ServiceData and declares no ServiceException, unlike getResourceGraphData,
     * verifySchedule and the assignment operations.
     */
    @InputParam( names = { "insertScheduleContainer" } )
    public ServiceData insertSchedule( InsertScheduleContainer[] insertScheduleContainer );

    /**
     * Input element for detachSchedule; it holds only the two schedule references, and both are
     * null by default.
     */
    public static class DetachScheduleContainer
    {
        public DetachScheduleContainer()
        {
            this.subSchedule = null;
            this.masterSchedule = null;
        }

        public ModelObject subSchedule;
        public ModelObject masterSchedule;
    }

    @InputParam( names = { "detachScheduleContainer" } )
    public ServiceData detachSchedule( DetachScheduleContainer[] detachScheduleContainer );

    /**
     * Input for getResourceGraphData; a default-built container has an empty resources array and
     * null start and end dates.
     */
    public static class LoadResourceGraphContainer
    {
        public LoadResourceGraphContainer()
        {
            this.resources = new ModelObject[]{};
            this.startDate = null;
            this.endDate = null;
        }
        
        public ModelObject[] resources;
        public Calendar startDate;
        public Calendar endDate;
    }
    
    /**
     * Holds one task entry inside a day stack. The user, calendar, schedule and task are
     * identified by UID strings rather than ModelObject references, and the four minute and stack
     * values default to 0.0.
     */
    public static class AnalyticsResourceAssignmentSingleTask
    {
    	public AnalyticsResourceAssignmentSingleTask()
    	{
    		this.day = null;
        	this.userUid = "";
        	this.calUid = "";
        	this.schUid = "";
        	this.schTaskUid = "";
        	this.schName = "";
        	this.schStartDate = null;
        	this.schEndDate = null; 
        	this.taskName = "";
        	this.taskstartDate = null;
        	this.taskEndDate = null;
        	this.taskMinutes = 0.0;
        	this.resourceMinutes = 0.0;
        	this.stackBase = 0.0;
        	this.taskMinutesOverLoad = 0.0;
        	this.userData = "";
    	}
    	/** day */
    	public Calendar day; 
    	/** UserUid */
    	public String userUid;
    	/** Calendar Uid */
    	public String calUid;
    	/** schUid */
    	public String schUid;
    	/** schTaskUid */
    	public String schTaskUid;
    	/** schName */
    	public String schName;
    	/** schStartDate */
    	public Calendar schStartDate;
    	/** schEndDate */
    	public Calendar schEndDate;
    	/** taskName */
    	public String taskName;
    	/** taskstartDate */
    	public Calendar taskstartDate;
    	/** taskEndDate */
    	public Calendar taskEndDate;
    	/** taskMinutes */
    	public double taskMinutes;
    	/** resourceMinutes */
    	public double resourceMinutes;
    	/** stackBase */
    	public double stackBase;
    	/** taskMinutesOverLoad */
    	public double taskMinutesOverLoad;
    	/** userData */
    	public String userData;
    	
    }
    
    /**
     * Holds the task entries for one day. numElements starts at 0, matching the empty stack array
     * it is built with.
     */
    public static class AnalyticsResourceAssignmentDayStack
    {
    	public AnalyticsResourceAssignmentDayStack()
    	{
    		this.numElements = 0;
    		this.stack = new AnalyticsResourceAssignmentSingleTask[] {};
    	}
    	/** numElements */
    	public int numElements;
    	/** An Array of taskDetails */
    	public AnalyticsResourceAssignmentSingleTask[] stack;
    	
    }
    
    /**
     * Holds one named user's graph, with one day stack per element of stacks. numDays starts at 0
     * to match the empty array.
     */
    public static class AnalyticsResourceAssignmentStacks
    {
        public AnalyticsResourceAssignmentStacks()
        {
           this.userName = "";
           this.numDays = 0;
           this.stacks = new AnalyticsResourceAssignmentDayStack[] {};;
        }
        /** User Name */
        public String userName;  
        /** Number of Days in the stack */
        public int numDays;
        /** An Array of Day Stacks */
        public AnalyticsResourceAssignmentDayStack[] stacks; 
        
    }
    
    /**
     * Top-level result of getResourceGraphData; each element of stacksVector carries its own
     * userName and day stacks.
     */
    public static class AnalyticsMultipleResourceAssignmentStacks
    {
        public AnalyticsMultipleResourceAssignmentStacks()
        {
            this.stacksVector = new AnalyticsResourceAssignmentStacks[] {};
        }
        
        /** Vector of Resource Stacks */
        public AnalyticsResourceAssignmentStacks[] stacksVector;
    }
    
    /**
     * Returns the nested stacks directly, with no ServiceData field, and can throw
     * ServiceException.
     */
    @InputParam( names = { "loadResourceGraphContainer" } )
    public AnalyticsMultipleResourceAssignmentStacks getResourceGraphData(LoadResourceGraphContainer loadResourceGraphContainer ) throws ServiceException;
     
    /**
     * Holds the cost rollup for one task. Minutes are int while costs are double, and
     * taskCostDetails holds children of this same type, so the result forms a tree.
     */
    public static class CostDetailContainer
    {
        public CostDetailContainer()
        {
            this.totalEstimatedMinutes = 0;
            this.totalAccruedMinutes = 0;
            this.totalEstimatedCost = 0.0;
            this.totalAccruedCost = 0.0;
            this.billCode = "";
            this.billSubCode = "";
            this.billingType = "";
            this.billRate = null;
            this.currency = "";
            this.task = null;
            this.numchildren = 0;
            // Fixed cost entries reuse the 2008-06 FixedCostContainer type and start as an empty
            // array.
            this.fixedCostData =  new com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.FixedCostContainer[] {};
            this.taskCostDetails = new CostDetailContainer[]{};
        }
        
        public int totalEstimatedMinutes;
        public int totalAccruedMinutes;
        public double totalEstimatedCost;
        public double totalAccruedCost;
        public String billCode;
        public String billSubCode;
        public String billingType;
        public ModelObject billRate;
        public String currency;
        public ModelObject task;
        /**
         * numchildren is a plain int next to taskCostDetails and starts at 0, matching the empty
         * child array.
         */
        public int numchildren;
        public com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.FixedCostContainer[] fixedCostData;
        public CostDetailContainer[] taskCostDetails;
    }
    
    /**
     * Output of getCostRollupData; the constructor does not set costServiceData, so it stays null
     * until it is assigned.
     */
    public static class CostDetailResponse
    {
        public CostDetailResponse()
        {
            this.costDetails = new CostDetailContainer[] {};;
        }
        
        public CostDetailContainer[] costDetails;
        public ServiceData costServiceData;
    }
    
    /**
     * Takes the objects to roll up as a plain ModelObject array rather than a container type.
     */
    @InputParam( names = { "costDetailRequest" } )
    public CostDetailResponse getCostRollupData( ModelObject[] costDetailRequest );

    /**
     * Pairs one task with a String-to-Double map of results; the map starts as an empty HashMap.
     */
    public static class EVMResultsContainer
    {
        public EVMResultsContainer()
        {
            this.task = null;
            this.evmResults = new HashMap<String,Double>();
        }
        
        public ModelObject task;
        public Map<String,Double>  evmResults;    
    }
    
    /**
     * Input for getEVMResults; taskVector starts empty and all three boolean options start false.
     */
    public static class EVMDataRequest
    {
        public EVMDataRequest()
        {
            this.taskVector = new ModelObject[] {};
            this.calcBasisSelected = false;
            this.calcWorkComplete = false;
            this.selectedLabel = false;
        }
        
        public ModelObject[] taskVector;
        public boolean calcBasisSelected;
        public boolean calcWorkComplete;
        public boolean selectedLabel;
       
    }
    
    /**
     * evmData is non-null right after construction because the constructor creates a fresh
     * container, while evmServiceData stays null until it is assigned.
     */
    public static class EVMResultsResponse
    {
        public EVMResultsResponse()
        {
            this.evmData = new EVMResultsContainer();
        }
        
        public EVMResultsContainer evmData;
        public ServiceData evmServiceData;
    }
    @InputParam( names = { "inputEVMData" } )
    public EVMResultsResponse getEVMResults( EVMDataRequest inputEVMData );

    /**
     * Output of verifySchedule; tasks and errorMsgs start as empty arrays, and serviceData is left
     * null by the constructor.
     */
    public static class FailedObjectContainer
    {
        public FailedObjectContainer()
        {
            this.tasks = new ModelObject[] {};;
            this.errorMsgs = new String[] {}; 
        }

        public ModelObject[] tasks;
        public String[] errorMsgs;
        public ServiceData serviceData;  //Service Status
        
    }

    /**
     * Returns a FailedObjectContainer and can also throw ServiceException.
     */
    @InputParam( names = { "schedule" } )
    public FailedObjectContainer verifySchedule(ModelObject schedule) throws ServiceException;

    /**
     * Reuses the 2012-09 AssignmentCreateContainer for the additions and takes the assignments to
     * delete as a ModelObject array; the names array lists all three parameters in signature
     * order.
     */
    @InputParam( names = { "schedule", "newAssignments", "assignmentDeletes" } )
    public com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer replaceAssignment(
    															ModelObject schedule, 
    															com.teamcenter.services.loose.projectmanagement._2012_09.ScheduleManagement.AssignmentCreateContainer[] newAssignments,
    															ModelObject[] assignmentDeletes )
    throws ServiceException;

    /**
     * Takes a single 2012-02 TaskCreateContainer, not an array, and returns the 2012-02
     * CreatedObjectsContainer.
     */
    @InputParam( names = { "taskInputContainer" } )
    public com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer createPhaseGateTask( com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.TaskCreateContainer taskInputContainer );
}
