/*
 * Client-side scheduling task model that works on Teamcenter schedules through the session object
 * it is given, which the paste and load paths cast to a TCSession. Pasting resolves each
 * container's target and position, sends one PasteTasksRunner call per container, collects the
 * UIDs of the resulting tasks and, when a date is set, moves them with one
 * UpdateSchedulesTaskRunner call. The cross-schedule paste first loads the schedule through
 * ModelFactory and only then pastes. The structure-load methods hand their IDs to static loaders,
 * log and rethrow any SchedulingException, and report true only for a non-null response. The
 * timesheet, bill data, fixed cost and bill rate loaders resolve task UIDs and fetch properties
 * through one shared helper.
 */
package com.teamcenter.rac.schedule.project.server.schedulingEngine;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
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
import com.teamcenter.rac.schedule.project.server.dataInterface.rac.RACPLMServer;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.PasteTasksRunner;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesTaskRunner;
import com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement.PasteTaskContainer;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * Data model containing information about Tasks
 */
public class TaskModelImpl extends AbstractModel implements TaskModel {
	/**
	 * Kept as Object and passed unchanged to the static loaders and to RACPLMServer; pasteTasks
	 * and loadTasks cast it to TCSession, so those paths throw ClassCastException for any other
	 * session type.
	 */
	Object session;
    /**
     * Class name given to the Logger as the source of error messages.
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

        
        // The preferences are handed to AbstractModel; only the connection is stored in this
        // class.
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
        ScheduleLoadResponse rc = null;
       try
        {
        // The single task ID is wrapped in a one-element array so that the same multi-task loader
        // serves this case.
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
        // The failure is logged only when error logging is on, then rethrown unchanged, so callers
        // still see the original exception.
        if(Logger.singleton().isErrorEnabled())
          Logger.singleton().error(CLASS, "TaskModelImpl.structureLoadScheduleSummarySiblings",
                                   "Caught Scheduling Exception");
        throw e;
      }

      // True only when the loader returned a response; a missing response gives the caller false
      // rather than an exception.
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
    		// The whole array goes to the loader in one call, unlike the sibling load, which
    		// passes a single ID.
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
        // tgLogId is passed as the loader's model ID and the task array as the IDs of summary
        // tasks already loaded, together with the last refresh time.
        rc = structureLoadNewScheduleData(
                session,
                lastRefreshtime,
                tgDbId,
                tgLogId,
                task,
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
     * Common loader for both summary-task entry points; whether its response is null is all that
     * they turn into their boolean result.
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

    /**
     * Loader behind structureRefreshScheduleData; only whether it returns null reaches that
     * caller.
     */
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
		// The int options reach only the schedule load; pasteTasks itself takes no options.
		LoadScheduleOptions loadoptions = new LoadScheduleOptions();
		loadoptions.setIntOptions(intOptions);
		// load the client schedule into server
		ModelFactory.singleton(session).getScheduleModel().loadSchedule(tgDbId, loadoptions);
		// call paste task service
		return pasteTasks(input,tgDbId,tgLogId);
		
    }
    
    /**
     * Common target of both paste entry points. Each container's tasks are copied, or moved when
     * cut, as Edit > Paste does (PasteTasksRunner): after the task it names, before it, or last
     * below it; "-1" names none, so they go last below the schedule's summary task. With a date
     * given the pasted tasks are then shifted to start on it.
     */
    public ReferenceIDContainer pasteTasks(
    final Collection<TaskPasteContainer> input,
   final String tgDbId,
   final String tgLogId)
   throws SchedulingException
   {
        // Shared across all containers, so the returned IDs cover every container pasted. If a
        // later container throws, the IDs gathered so far are not returned, although the earlier
        // pastes have already run.
        ReferenceIDContainer result = new ReferenceIDContainer();
        try
        {
            TCSession tcSession = (TCSession) session;
            // tgDbId must be the schedule's UID. It supplies the summary task used as the default
            // target and the schedule whose tasks get shifted.
            TCComponentSchedule schedule = (TCComponentSchedule) tcSession.stringToComponent(tgDbId);
            for (TaskPasteContainer container : input)
            {
                String id = container.getIdOfParentOrSiblingToPaste();
                // A null ID counts the same as "-1".
                boolean none = id == null || id.equals("-1");
                TCComponent target = none ? ScheduleHelper.getScheduleSummaryTask(schedule) : tcSession.stringToComponent(id);
                // Without a named target the position is forced to child, whatever getPasteWhere
                // says.
                boolean child = none || container.getPasteWhere() == TaskPasteContainer.PASTE_AS_CHILD;
                // For a before or after paste the new parent is the target's own parent, so the
                // pasted tasks become the target's siblings.
                TCComponent parent = child ? target : TaskHelper.getParentForTask(target);
                List<TCComponent> siblings = Arrays.asList(parent.getReferenceListProperty("child_task_taglist"));
                // at is the index the first pasted task will take among the parent's children.
                // Example with children [A, B, C] and target B at index 1: PASTE_FOLLOW_PREV gives
                // 1, so the task follows A and lands before B; any other sibling mode gives 2, so
                // it follows B; a child paste gives 3, following C. When at is 0, the first task
                // gets no previous sibling.
                int at = child ? siblings.size()
                        : siblings.indexOf(target) + (container.getPasteWhere() == TaskPasteContainer.PASTE_FOLLOW_PREV ? 0 : 1);
                List<PasteTaskContainer> pastes = new ArrayList<PasteTaskContainer>();
                for (String taskId : container.getScheduleTaskIDs())
                {
                    PasteTaskContainer paste = new PasteTaskContainer();
                    // The flag carries cut (1) or copy (0) to the service.
                    paste.flag = container.isCut() ? 1 : 0;
                    paste.sourceTask = (TCComponentScheduleTask) tcSession.stringToComponent(taskId);
                    paste.newParent = parent;
                    // only the first names the task it follows; the others follow it in turn
                    paste.prevSibling = pastes.isEmpty() && at > 0 ? (TCComponentScheduleTask) siblings.get(at - 1) : null;
                    pastes.add(paste);
                }
                // One service call per container pastes all of its tasks together, in the order
                // given by getScheduleTaskIDs.
                PasteTasksRunner runner = new PasteTasksRunner(pastes.toArray(new PasteTaskContainer[pastes.size()]));
                // Any nonzero return becomes a SchedulingException naming the runner; containers
                // already processed stay pasted.
                if (runner.execute() != 0)
                {
                    throw new SchedulingException("TCSERVER_ERROR", new Object[] { "PasteTasksRunner" });
                }
                List<TCComponent> pasted = new ArrayList<TCComponent>();
                ServiceData data = (ServiceData) runner.getResults();
                // Only schedule tasks among the created objects are counted, so other objects the
                // service creates reach neither the result nor the date shift.
                for (int i = 0; i < data.sizeOfCreatedObjects(); i++)
                {
                    if (data.getCreatedObject(i) instanceof TCComponentScheduleTask)
                    {
                        pasted.add(data.getCreatedObject(i));
                    }
                }
                // A cut moves the source tasks themselves, so for cuts their UIDs are added too;
                // for a copy the empty list adds nothing.
                for (PasteTaskContainer paste : container.isCut() ? pastes : new ArrayList<PasteTaskContainer>())
                {
                    pasted.add(paste.sourceTask);
                }
                for (TCComponent task : pasted)
                {
                    result.getObjectIDs().add(task.getUid());
                }
                // Skipping an empty list matters: shiftDates measures from the earliest start in
                // the list and would have none.
                if (container.getShiftDatesTo() != null && !pasted.isEmpty())
                {
                    shiftDates(schedule, pasted, container.getShiftDatesTo());
                }
            }
        }
        catch (TCException e)
        {
            // Only the message of the TCException is kept in the SchedulingException.
            throw new SchedulingException("TCSERVER_ERROR", new Object[] { e.getMessage() });
        }
        return result.finished();
   }

    /** The tasks keep their lengths and their distances; the earliest starts on the day given. */
    private static void shiftDates(TCComponentSchedule schedule, List<TCComponent> tasks, Calendar day) throws TCException
    {
        // Null until the first task is read, so the first start becomes the initial earliest.
        Date earliest = null;
        for (TCComponent task : tasks)
        {
            Date start = task.getDateProperty("start_date");
            earliest = earliest == null || start.before(earliest) ? start : earliest;
        }
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        // Difference in whole calendar days in the JVM's default zone, ignoring times of day; it
        // is negative when the target day is before the earliest start. Example: an earliest start
        // on a Monday at 08:00 and a target of the following Thursday give 3, so every task moves
        // three days later.
        long days = java.time.temporal.ChronoUnit.DAYS.between(earliest.toInstant().atZone(zone).toLocalDate(), day.toInstant().atZone(zone).toLocalDate());
        // Dates are sent as text with a numeric zone offset such as +0100, and ScheduleHelper
        // derives the attribute type from that text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        List<ObjectUpdateContainer> updates = new ArrayList<ObjectUpdateContainer>();
        for (TCComponent task : tasks)
        {
            ObjectUpdateContainer update = new ObjectUpdateContainer();
            update.object = task;
            // Exactly two updates per task, start and finish, each moved by the same day count, so
            // each task's length and its distance to the others stay unchanged.
            update.updates = new AttributeUpdateContainer[2];
            String[] names = { "start_date", "finish_date" };
            for (int i = 0; i < names.length; i++)
            {
                Calendar date = Calendar.getInstance();
                date.setTime(task.getDateProperty(names[i]));
                // Calendar.add keeps the wall-clock time when moving by days, so a task that
                // started at 08:00 still starts at 08:00 after the shift.
                date.add(Calendar.DATE, (int) days);
                update.updates[i] = new AttributeUpdateContainer();
                update.updates[i].attrName = names[i];
                update.updates[i].attrValue = format.format(date.getTime());
                update.updates[i].attrType = ScheduleHelper.getAttrtype(update.updates[i].attrValue);
            }
            updates.add(update);
        }
        // All tasks of the container are updated through one call on the schedule.
        new UpdateSchedulesTaskRunner(schedule, updates.toArray(new ObjectUpdateContainer[updates.size()])).execute();
    }
    

    @Override
    public ReferenceIDContainer pasteTasks(
    final Collection<TaskPasteContainer> input,
    final String clientId)
    throws SchedulingException
    {
    	// The client ID serves as the schedule UID that the three-argument overload resolves, and
    	// also as its log ID.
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
        CriticalPathCalculator cpc = new CriticalPathCalculator(conn, scheduleId);
        // The calculator is asked for the critical tasks before it recalculates; the returned
        // tasks are not kept here.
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
        // Tasks are resolved without preloading any property and passed as a list to RACPLMServer,
        // which loads their timesheets.
        new RACPLMServer(session).loadTimesheets(loadTasks(taskDbIds));
    }

    /**
     * Loads bill data for tasks/schedule
     * @param scheduleDbId Schedule id 
     * @param taskDbIds Task ids
     * @throws SchedulingException Error that occurred
     */
    @Override
    public void loadBilldataEntries(final String scheduleDbId, final Collection<String> taskDbIds) throws SchedulingException {
        new RACPLMServer(session).loadBillData(loadTasks(taskDbIds));
    }

    /**
     * Loads fixed cost for tasks/schedule
     * @param scheduleDbId Schedule id 
     * @param taskDbIds Task ids
     * @throws SchedulingException Error that occurred
     */
    @Override
    public void loadFixedCostEntries(final String scheduleDbId, final Collection<String> taskDbIds) throws SchedulingException {
        // The resolved list is discarded; the effect is the batched fetch of the fixed cost
        // property for those tasks.
        loadTasks(taskDbIds, ScheduleTask.FIXED_COST_TAGS_PROP);
    }

    /**
     * Loads billing rates for assignments on tasks
     * @param scheduleDbId Schedule id 
     * @param taskDbIds Task ids
     * @throws SchedulingException Error that occurred
     */
    @Override
    public void loadBillRateEntries(final String scheduleDbId, final Collection<String> taskDbIds) throws SchedulingException {
        // Same pattern as the fixed cost load, fetching the bill rate property instead.
        loadTasks(taskDbIds, ScheduleTask.BILL_RATE_TAG_PROP);
    }

    /**
     * The tasks of those UIDs, with their properties of those names loaded in one call.
     */
    private List<TCComponent> loadTasks(final Collection<String> taskDbIds, final String... properties) throws SchedulingException {
        try {
            List<TCComponent> tasks = new ArrayList<TCComponent>();
            // The list keeps the order of the input collection; an empty collection gives an empty
            // list.
            for (String uid : taskDbIds) {
                tasks.add(((TCSession) session).stringToComponent(uid));
            }
            // With no property names the tasks are only resolved, which is what the timesheet and
            // bill data loaders need.
            if (properties.length > 0) {
                TCComponentType.getTCPropertiesSet(tasks, properties);
            }
            return tasks;
        }
        catch (TCException e) {
            // Any lookup or property failure becomes this one error code, with the TCException as
            // its parameter.
            throw new SchedulingException("DATA_LOOKUP_ERR_FIND_TASK", new Object[] { e });
        }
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
