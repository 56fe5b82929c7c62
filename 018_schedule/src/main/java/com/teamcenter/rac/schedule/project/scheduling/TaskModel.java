package com.teamcenter.rac.schedule.project.scheduling;

import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public interface TaskModel
{
    /**
     * Create a set of ScheduleTasks.
     *
     * @param taskCreateInfo
     *            Collection of, properties objects for each task that should be
     *            created,
     * @param scheduleID
     *            The reference ID of plan.
     * @return Collection of the property objects which contains the task
     *         properties updated by the server, example remaining effort
     */
    public ReferenceIDContainer createTasks( final Collection<TaskCreateContainer> taskCreateInfo, final String scheduleID )
        throws SchedulingException;

    /**
     * Create Proxy Tasks.
     *
     * @param createProxyTaskContainers
     *            Collection of, properties objects for each proxy task that should be
     *            created,
     * @param scheduleID
     *            The UID of the Schedule to which the proxy Tasks should be inserted.
     * @return Collection of the property objects which contains the task
     *         properties updated by the server, example remaining effort
     */
    public ReferenceIDContainer createProxyTasks( final Collection<ProxyTaskCreateContainer> createProxyTaskContainers,
            final String scheduleID )
        throws SchedulingException;


    /**
     * Tasks for pasting.
     *
     * @param taskPasteContainers
     *            object which contains all infomration required to perform the
     *            operation
     * @param scheduleID
     *            The reference ID of schedule (scheduleID is not the same as
     *            TCObject reference ID)
     * @return Collection of the property objects which contains the remaining
     *         tasks, example remaining effort
     */
    public ReferenceIDContainer pasteTasks( final Collection<TaskPasteContainer> taskPasteContainers,
            final String scheduleID )
        throws SchedulingException;

    /**
     * Paste tasks from another schedule.
     *
     * @param taskCreateInfo
     * @param scheduleID
     * @param sourceScheduleID
     * @param levelMap
     * @return ReferenceIDContainer
     * @throws SchedulingException
     */
    ReferenceIDContainer crossSchedulePasteTasks(final Collection<TaskPasteContainer> taskCreateInfo,
            final String scheduleID, final String sourceScheduleID,
            final HashMap<String, Integer> levelMap)
            throws SchedulingException;

    /**
     * Delete a set of ScheduleTasks.
     *
     * @param taskIDs
     *            Array of task reference IDss to delete
     * @param scheduleID
     *            The reference ID of plan.
     */
    public ReferenceIDContainer deleteTasks( final Collection<String> taskIDs, final String scheduleID )
        throws SchedulingException;

    /**
     * Update the various properties on a task. Other than start and finish all
     * other properties can be updated. Timesheets will not be updated from
     * this.
     *
     * @param critUpdateInfo
     *            Collection of, properties objects for each task that is
     *            updated.
     * @param nonCritUpdateInfo: Collection of properties objects for each task that is
     *            updated.
     * @param createdAssignments: Collection of properties objects for each assignment that is
     *            updated.
     * @param scheduleID
     *            The reference ID of plan.
     * @return Collection of the property objects which contains the task
     *         properties updated by the server, example remaining effort
     */
    public abstract ReferenceIDContainer updateTasks( 
			final Collection<UpdateContainer> critUpdateInfo,
			final Collection<UpdateContainer> nonCritUpdateInfo, 
			final Collection<AssignmentCreateContainer> createdAssignments,
			final String scheduleID ) throws SchedulingException;

  /**
   * Move a set of ScheduleTasks to new parent ID.
   *
   * @param taskMoveInfo Collection of, properties objects for each task that
   *            should be moved,
   * @param scheduleID The reference ID of plan.
   * @return Collection of the property objects which contains the task
   *         properties updated by the server, example remaining effort
   */
  public ReferenceIDContainer moveTasks(
      final Collection<TaskMoveContainer> taskMoveInfo, final String scheduleID)
      throws SchedulingException;

    /**
    * Invoke the StructureLoadExpandNodeMethod to expand the nodes that are currently
    * being shown on the Schedule as the last step in a structure Load.
    *
    *
     * @param parentID
    *            - Unique object ref ID of the parent
    * @param rootScheduleID
     *            - Unique object ref ID of the Schedule
    * @param listOfAlreadyExpandedScheduleIDs
    *            - Schedules that are already expanded
    * @param scheduleVsLevelMap
    *            -  map that indicates how the tasks of the schedule are associated with each of it's summary tasks.
    * @return boolean
    */
    public boolean structureLoadScheduleSummaryTaskChildren(String parentID, String rootScheduleID, Collection<InsertSubScheduleContainer> listOfAlreadyExpandedScheduleIDs, HashMap<String, Integer> scheduleVsLevelMap)
    throws SchedulingException;

    /**
    * Invoke the StructureLoadExpandNodeMethod to expand sibling summary tasks
    *
    *
    * @param rootScheduleID
     *            - Unique object ref ID of the Schedule
    * @param siblingID
    *            -  Unique object ref ID of the task of the schedule for which StructureLoadExpandNodeMethod should be invoked.
    * @param scheduleVsLevelMap
    *            -  map that indicates how the tasks of the schedule are associated with each of it's summary tasks.
    * @return boolean
    */
    public boolean structureLoadSummaryTaskSiblings(String rootScheduleID, String siblingID, HashMap<String, Integer> scheduleVsLevelMap)
    throws SchedulingException;


    /**
    * Invoke the StructureLoadExpandNodeMethod for the set of schedule tasks that differ between the current
    * expand level and the new expand level. For Instance if the current node is expanded and tasks t1, t2, t3 are shown
    * and if the user further tries to expand the node then the tasks t1,t2,t3 and the expand level 2 might be passed
    * in, and if this invocation returns the tasks t4 and t5 the structure panel will show
    * t1,t2,t3,t4,t5.
    * NOTE: this is ONLY applicable when the structure is being built.
    *
    *
    * @param rootScheduleID
     *            - Unique object ref ID of the Schedule
    * @param scheduleTaskID
    *            - Array of string that contains unique object ref IDs of the summary tasks whose children should be
    *            processed.
    * @param scheduleVsLevelMap
    *            -  map that indicates how the tasks of the schedule are associated with each of it's summary tasks.
    * @return boolean
    */
    public boolean structureLoadSymmetricDiffOfSummaryTasks(String rootScheduleID, String[] scheduleTaskID, HashMap<String, Integer> scheduleVsLevelMap)
    throws SchedulingException;

    /**
    * Invoke the StructureLoadRefreshDataMethod to refresh schedule data after importing files
    *
    *
    * @param date
    *            -  the date
    * @param rootScheduleID
     *            - Unique object ref ID of the Schedule
    * @param importFileID
    *            -  Object ref ID of the file to be imported
    * @param newScheduleTaskIDs
    *            -  Array of string that contains Identifier of the newly created schedule tasks
    * @param assignmentMap
    *            -  map that contains object ref ID of the task as the string(key) and identifiers of newly created
    *               assignments(value)
    * @param scheduleVsLevelMap
    *            -  map that indicates how the tasks of the schedule are associated with each of it's summary tasks.
    * @return boolean
    */
    public boolean structureRefreshScheduleData(Date date, String rootScheduleID, String importFileID, String[] newScheduleTaskIDs,
         HashMap<String, Vector<String>> assignmentMap, HashMap<String, Integer> scheduleVsLevelMap) throws SchedulingException;


    /**
    * Insert the schedules into an existing schedule
    * @param scheduleTaskID
    *            - Unique ref ID of the summary task in this schedule whose children should be processed.
    * @param insertMode
    *            - Insert mode
    * @param importedScheduleIDs
    *          - Collection of the schedules being imported into this schedule
    * @param scheduleVsLevelMap
    *            -  map that indicates how the tasks of the schedule are associated with each of it's summary tasks
    * @return Collection of the property objects which contains the task
    *         properties of all added schedule tasks updated by the server, example remaining effort
    *
    */
    ReferenceIDContainer insertScheduleSummaryTask(String scheduleTaskID, String insertMode, Collection<InsertSubScheduleContainer> importedScheduleIDs, HashMap<String, Integer> scheduleVsLevelMap)
    throws SchedulingException;

    /**
     * Returns the critical tasks
     * @param scheduleID
     * @param taskID
     */
    public Collection<ScheduleTask> getCriticalTasks(String scheduleID,String taskID);

   /**
    * This method informs the Scheduler to recalculate the critical
    * path. It does not return anything back to the client.
    * @param scheduleID the plan to check
    */
   public void recalculateCriticalPath(String scheduleID);

   /**
    * Loads time sheet entries for the given task IDs
    *
    * @param scheduleID
    * @param taskIDs : Tasks whose timesheets must be loaded
    */

   public void loadTimesheetEntries(String scheduleID,Collection<String> taskIDs) throws SchedulingException;

   /**
    * Loads bill data entries for the given task IDs
    *
    * @param scheduleID
    * @param taskIDs : Tasks whose bill data must be loaded
    */

   public void loadBilldataEntries(String scheduleID,Collection<String> taskIDs) throws SchedulingException;

   /**
    * Loads fixe cost entries for the given task IDs
    *
    * @param scheduleID
    * @param taskIDs : Tasks whose fixed cost must be loaded
    */

   public void loadFixedCostEntries(String scheduleID,Collection<String> taskIDs) throws SchedulingException;

   /**
    * Loads bill rate entries for the given task IDs
    *
    * @param scheduleID
    * @param taskIDs : Tasks whose bill rate must be loaded
    */

   public void loadBillRateEntries(String scheduleID,Collection<String> taskIDs) throws SchedulingException;



   /**
    * Loads task deliverable data entries for the given task
    *
    * @param scheduleID
   * @param taskID : Task whose deliverable data must be loaded
    */

   public void loadTaskDeliverableDataEntries(String scheduleID, String taskID) throws SchedulingException;


   /**
    * Service to integrate the orphaned child tasks to the ast of a schedule
    * @param scheduleID : Unique object ref ID of the Schedule to which the orphened child tasks should be integrated
    * @param parentChildColIntValPairs : Collection of parent Child ID (String Values Pairs) and corresponding package schedule (integer)
    */
   public ReferenceIDContainer integrateOrphanedTask(String scheduleID, Collection<IntegrateOrphanedTaskContainer> parentChildColIntValPairs) throws SchedulingException;
}
