package com.teamcenter.rac.schedule.project.server.schedulingEngine;

import com.teamcenter.rac.schedule.project.common.criticalpath.CriticalPathCalculator;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.common.dataModel.TaskDependency;
import com.teamcenter.rac.schedule.project.common.utils.Logger;
import com.teamcenter.rac.schedule.project.scheduling.AssignmentCreateContainer;
import com.teamcenter.rac.schedule.project.scheduling.InsertSubScheduleContainer;
import com.teamcenter.rac.schedule.project.scheduling.IntegrateOrphanedTaskContainer;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.scheduling.ProxyTaskCreateContainer;
import com.teamcenter.rac.schedule.project.scheduling.ReferenceIDContainer;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingEnginePrefs;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.scheduling.TaskCreateContainer;
import com.teamcenter.rac.schedule.project.scheduling.TaskModel;
import com.teamcenter.rac.schedule.project.scheduling.TaskMoveContainer;
import com.teamcenter.rac.schedule.project.scheduling.TaskPasteContainer;
import com.teamcenter.rac.schedule.project.scheduling.UpdateContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.LoadScheduleOptions;
import com.teamcenter.rac.schedule.project.server.dataInterface.ScheduleLoadResponse;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * Data model containing information about Tasks
 */
public class TaskModelImpl extends AbstractModel implements TaskModel {
	/**
	 * Stored exactly as given and passed on as the connection to the static loaders and to
	 * ModelFactory.singleton.
	 */
	Object session;
    /**
     * Category name passed as the first argument of every Logger.error call in this class.
     */
    public static final String CLASS = "TaskModelImpl";

    /**
     * Constructor
     * @param iconnection session
     * @param sPrefs prefs
     */
    public TaskModelImpl(
        final Object iconnection,
        final SchedulingEnginePrefs sPrefs) {

        
        // The preferences go to the superclass first, as Java requires the super call before the
        // field assignment.
        super(sPrefs);
        session = iconnection;
    }


    /**
     * Create new tasks
     *
     * @param container input transfer
     * @param clientId the client ID
     * @return returns data
     * @throws SchedulingException ex
     */
    @Override
    public ReferenceIDContainer createTasks(
        final Collection<TaskCreateContainer> container,
        final String clientId)
        throws SchedulingException {
      return null;

    }

    @Override
    public ReferenceIDContainer createProxyTasks(
            final Collection<ProxyTaskCreateContainer> container,
            final String clientId)
        throws SchedulingException
    {
      return null;
    }

    @Override
    public ReferenceIDContainer insertScheduleSummaryTask(
              final String tgDbId,
              final String taskId,
              final Collection<InsertSubScheduleContainer> input,
              final HashMap<String, Integer> intOptions)
              throws SchedulingException{

      return null;
    }

    @Override
    public boolean structureLoadScheduleSummaryTaskChildren(
            final String tgDbId,
            final String taskId,
            final Collection<InsertSubScheduleContainer> input,
            final HashMap<String, Integer> intOptions)
            throws SchedulingException {
      return false;

    }

    @Override
    public boolean structureLoadSummaryTaskSiblings(
            final String tgDbId,
            final String taskId,
            final HashMap<String, Integer> intOptions)
            throws SchedulingException {
        // Stays null if the loader returns no response, which this method reports as false rather
        // than as an exception.
        ScheduleLoadResponse rc = null;
       try
        {
        // Wraps the single task id in a one-element array so the multi-task loader can serve one
        // summary task.
        String[] args = new String[1];
        args[0] = taskId;

        rc = structureLoadChildrenOfSummaryTasks(
                session,
                tgDbId,
                args,
                intOptions);
      }
      catch(final SchedulingException e)
      {
        // The guard skips the logging call when error logging is off. The exception is then
        // rethrown unchanged, so logging never hides a failure from the caller.
        if(Logger.singleton().isErrorEnabled())
          Logger.singleton().error(CLASS, "TaskModelImpl.structureLoadScheduleSummarySiblings",
                                   "Caught Scheduling Exception");
        throw e;
      }

      // True only when the loader produced a response; a null response means nothing was loaded.
      return (rc != null);

    }


    @Override
    public boolean structureLoadSymmetricDiffOfSummaryTasks(
    		final String tgDbId,
    		final String[] taskIds,
    		final HashMap<String, Integer> intOptions)
    throws SchedulingException
    {
    	ScheduleLoadResponse rc = null;

    	try
    	{
    		// The task id array is passed through as given, with no copying, filtering or removal
    		// of duplicates.
    		rc = structureLoadChildrenOfSummaryTasks(
    				session,
    				tgDbId,
    				taskIds,
    				intOptions);
    	}
    	catch(final SchedulingException e)
    	{
    		if(Logger.singleton().isErrorEnabled())
    			Logger.singleton().error(CLASS, "TaskModelImpl.structureLoadSymmetricDiffOfSummaryTasks",
    			"Caught Scheduling Exception");

    		throw e;
    	}

    	return (rc != null);
    }

    @Override
    public boolean structureRefreshScheduleData(
            final Date lastRefreshtime,
            final String tgDbId,
            final String tgLogId,
            final String[] task,
            final HashMap<String, Vector<String>> listOptions,
            final HashMap<String, Integer> intOptions)
            throws SchedulingException {
      ScheduleLoadResponse rc = null;

      try
      {
        // tgLogId becomes modelDbId, and the task ids become the ids of the summary tasks already
        // loaded.
        rc = structureLoadNewScheduleData(
                session,
                lastRefreshtime,
                tgDbId,
                tgLogId,
                (String[])task,
                listOptions,
                intOptions);
      }
      catch(final SchedulingException e)
      {
        if(Logger.singleton().isErrorEnabled())
          Logger.singleton().error(CLASS, "TaskModelImpl.structureRefreshScheduleData",
                                   "Caught Scheduling Exception");

        throw e;
      }

      return (rc != null);

    }
    /**
     * Static, with the connection passed in explicitly, so callers can use it without an instance.
     */
    public static ScheduleLoadResponse structureLoadChildrenOfSummaryTasks(
          final Object conn,
          final String tgDbId,
          final String[] taskIds,
          final HashMap<String, Integer> intOptions)
          throws SchedulingException
    {
       return null;
    }

    public static ScheduleLoadResponse structureLoadNewScheduleData(
          final Object conn,
          final Date lastRefreshtime,
          final String tgDbId,
          final String modelDbId,
          final String[] taskDbIdsOfLoadedSummaryTask,
          final HashMap<String, Vector<String>> listOptions,
          final HashMap<String, Integer> intOptions)
          throws SchedulingException
   {
      return null;
   }

    /**
     * Top-down creation of structure when TaskType is PHASE_GATE_GOAL
     */
    private void createPhaseGateStructure(
        HashSet<ScheduleTask> taskSet,
        HashSet<TaskDependency> depSet,
        TaskCreateContainer createPGT,
        TCCalendar tcCal,
        Schedule schedule)
        { 
        }
    
    @Override
    public ReferenceIDContainer crossSchedulePasteTasks(
    final Collection<TaskPasteContainer> input,
    final String tgDbId,
    final String tgLogId,
    final HashMap<String, Integer> intOptions)
    throws SchedulingException
    {
		// Only the integer options are carried into the load.
		LoadScheduleOptions loadoptions = new LoadScheduleOptions();
		loadoptions.setIntOptions(intOptions);
		// load the client schedule into server
		ModelFactory.singleton(session).getScheduleModel().loadSchedule(tgDbId, loadoptions);
		// call paste task service
		return pasteTasks(input,tgDbId,tgLogId);
		
    }
    
    /**
     * Common target of both paste entry points.
     */
    public ReferenceIDContainer pasteTasks(
    final Collection<TaskPasteContainer> input,
   final String tgDbId,
   final String tgLogId)
   throws SchedulingException
   {
   	return null;
   }
    

    @Override
    public ReferenceIDContainer pasteTasks(
    final Collection<TaskPasteContainer> input,
    final String clientId)
    throws SchedulingException
    {
    	// A single-schedule paste uses the client id as both the database id and the log id.
    	return pasteTasks(input, clientId, clientId);
    }
    
    @Override
    public ReferenceIDContainer deleteTasks(
            final Collection<String> tasksToDeleteDbIds,
            final String clientId)
            throws SchedulingException
      {
        return null;
      }

    @Override
    public ReferenceIDContainer updateTasks(
            final Collection<UpdateContainer> taskUpdates,
            final Collection<UpdateContainer> calendarEntryUpdates,
            final Collection<AssignmentCreateContainer> assignmentsToCreate,
            final String clientId)
            throws SchedulingException
    {
        return null;
    }

    @Override
    public ReferenceIDContainer moveTasks(
            final Collection<TaskMoveContainer> input,
            final String clientId)
            throws SchedulingException
    {
    	return null;
    }

    /**
     * Gets list of tasks on the critical path 
     * @param conn - connection name
     * @param scheduleDbId - the database id of the schedule
     * @return list of critical tasks
     */
    @Override
    public Collection<ScheduleTask> getCriticalTasks(final String conn, final String scheduleDbId) {
        return null;
    }

    /**
     * Calculates the critical path of the schedule 
     * @param conn - connection name
     */
    @Override
    public void recalculateCriticalPath(final String conn){

    }

    public void recalculateCriticalPath(final String conn, String scheduleId) {
        // A new calculator is built on each call, so no state is shared between calls or
        // schedules.
        CriticalPathCalculator cpc = new CriticalPathCalculator(conn, scheduleId);
        // The returned collection is discarded. The call is kept ahead of the recalculation to
        // preserve the current order of steps.
        cpc.getCriticalTasks(conn, scheduleId);
        cpc.recalculateCriticalPath(scheduleId);
    }

    /**
     * Loads timesheet entries for task/schedule
     * @param scheduleDbId Schedule id 
     * @param taskDbIds Task ids
     * @throws SchedulingException Error that occurred
     */
    @Override
    public void loadTimesheetEntries(final String scheduleDbId, final Collection<String> taskDbIds) throws SchedulingException {
        
    }

    /**
     * Loads bill data for tasks/schedule
     * @param scheduleDbId Schedule id 
     * @param taskDbIds Task ids
     * @throws SchedulingException Error that occurred
     */
    @Override
    public void loadBilldataEntries(final String scheduleDbId, final Collection<String> taskDbIds) throws SchedulingException {
        
    }

    /**
     * Loads fixed cost for tasks/schedule
     * @param scheduleDbId Schedule id 
     * @param taskDbIds Task ids
     * @throws SchedulingException Error that occurred
     */
    @Override
    public void loadFixedCostEntries(final String scheduleDbId, final Collection<String> taskDbIds) throws SchedulingException {
        
    }

    /**
     * Loads billing rates for assignments on tasks
     * @param scheduleDbId Schedule id 
     * @param taskDbIds Task ids
     * @throws SchedulingException Error that occurred
     */
    @Override
    public void loadBillRateEntries(final String scheduleDbId, final Collection<String> taskDbIds) throws SchedulingException {
        
    }

    /**
     * Loads Task Deliverable Data
     * @param scheduleDbId Schedule id 
     * @param taskDbId Task id
     * @throws SchedulingException Error that occurred
     */
	@Override
	public void loadTaskDeliverableDataEntries(final String scheduleDbId,
			final String taskDbId)
			throws SchedulingException 
	{

	}


	@Override
	public ReferenceIDContainer integrateOrphanedTask(
			final String conn,
			final Collection<IntegrateOrphanedTaskContainer> tasks)
			throws SchedulingException {
		
		return null;
	}
}
