/*
 * Replaces one resource with another on each selected schedule task that has an assignment for the
 * first resource. executeOperation reads the task list from ReplaceAssignmentDialog's static
 * selectedComps. For each such task it marks the old assignment for deletion and adds one of two
 * entries: a new assignment for the replacement that carries over the old effort, or, when the
 * replacement is already assigned, an effort update that adds the two levels. It then sends these
 * batches through the replace, delete and update runners and refreshes the selected components
 * when a runner returns 0.
 */
package com.teamcenter.rac.schedule.commands.replaceassignment;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.DeleteAssignmentsRunner;
import com.teamcenter.rac.schedule.soainterface.ReplaceAssignmentsRunner;
import com.teamcenter.rac.schedule.soainterface.UpdateAssignmentsRunner;
import com.teamcenter.services.rac.projectmanagement._2012_09.ScheduleManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Replaces the task resources
 */
public class ReplaceAssignmentOperation extends AbstractSchedulingOperation{
    
    private ScheduleViewApplicationPanel schedulePanel;
    private ModelFactory modelFactory = null;
    private TCComponent amSelection;//resource to be replaced
    private TCComponent rwmSelection;//resource to be replaced with
    private TCComponent rwmDiscipline;
    private static final Logger logger = Logger.getLogger(ReplaceAssignmentOperation.class);
    
    /**
     * Constructor
     * @param session            the session 
     * @param schedulePanel      the schedule panel
     * @param amSelection        resource to be replaced
     * @param rwmSelection       resource to be replaced with 
     */
    public ReplaceAssignmentOperation(final TCSession session, ScheduleViewApplicationPanel schedulePanel,
                                      TCComponent amSelection, TCComponent rwmSelection) {
        this.amSelection = amSelection;
        this.rwmSelection = rwmSelection;
        this.schedulePanel = schedulePanel;
        modelFactory = ModelFactory.singleton(session);
    }
    
    public ReplaceAssignmentOperation(final TCSession session,
            ScheduleViewApplicationPanel schedulePanel,
            TCComponent amSelection, TCComponent rwmSelection, TCComponent rwmDiscipline) {
            this(session, schedulePanel, amSelection, rwmSelection);
            // The discipline is the parent discipline of the replacement picked in the dialog, or
            // null.
            this.rwmDiscipline = rwmDiscipline;
    }

    public void executeOperation() throws Exception {
        // With no current schedule, nothing is collected or sent.
        TCComponentSchedule schedule = this.schedulePanel.getCurrentProject();
        if (schedule != null) {
            // Three batches are gathered: assignments to create, old assignments to delete, and
            // existing replacement assignments whose effort grows.
            List<ScheduleManagement.AssignmentCreateContainer> newAssignments = new ArrayList<ScheduleManagement.AssignmentCreateContainer>();
            List<TCComponentResourceAssignment> assignmentsToDelete = new ArrayList<TCComponentResourceAssignment>();
            List<com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AssignmentUpdateContainer> c = new ArrayList<com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AssignmentUpdateContainer>();

            if(ReplaceAssignmentDialog.selectedComps!=null){
                for(TCComponent tcComp:ReplaceAssignmentDialog.selectedComps){
                    // Entries in the selection that are not schedule tasks are skipped.
                    if(tcComp instanceof TCComponentScheduleTask){
                        TCComponentScheduleTask task = (TCComponentScheduleTask)tcComp;
                        // A TCException for one task is logged and the loop moves on, so the
                        // remaining tasks are still processed.
                        try {
                            // first find the assignmentToReplace
                            TCComponent internalAssignment =  TaskHelper.getInternalAssignmentForTask(task, amSelection, task.getSession(), schedule);
                            // A task on which the old resource has no assignment adds nothing to
                            // any batch.
                            if(internalAssignment instanceof TCComponentResourceAssignment){
                                assignmentsToDelete.add((TCComponentResourceAssignment)internalAssignment);                                
                            }
                            
                            TCComponent internalAssignment2 =  TaskHelper.getInternalAssignmentForTask(task, rwmSelection, task.getSession(), schedule);
                            if(internalAssignment instanceof TCComponentResourceAssignment){
                                // When the replacement is not yet on the task, a new assignment is
                                // created with the old assignment's resource_level; for example,
                                // 50 stays 50.
                                if (internalAssignment2 == null) {
                                    Double effort = ((TCComponentResourceAssignment)internalAssignment).getDoubleProperty("resource_level");
                                    ScheduleManagement.AssignmentCreateContainer assn = new ScheduleManagement.AssignmentCreateContainer();
                                    assn.task = task;
                                    assn.resource = rwmSelection;
                                    assn.assignedPercent = effort;
                                    newAssignments.add(assn);
                                } else {
                                    // When the replacement is already on the task, its effort
                                    // becomes the sum of both levels; for example, old 50 plus
                                    // existing 30 gives 80. Only the old assignment is removed.
                                    double level = ((TCComponentResourceAssignment) internalAssignment).getDoubleProperty("resource_level");
                                    Double newLevel = ((TCComponentResourceAssignment) internalAssignment2).getDoubleProperty("resource_level");
                                    newLevel+= level;
                                    com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AssignmentUpdateContainer a2 = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AssignmentUpdateContainer();
                                    a2.assignment = (TCComponentResourceAssignment)internalAssignment2;
                                    a2.newEffort = newLevel;
                                    c.add(a2);
                                }
                            }
                        } catch (TCException e) {
                            logger.error("Exception::ReplaceAssignmentOperation::executeOperation", e);
                        }
                    }
                }
            }
            // Each collected old assignment feeds either the create batch or the update batch, so
            // a non-empty create list implies there are deletions. One replace call creates the
            // new assignments and deletes all collected old ones, including those on tasks that
            // take the update path.
            if (! newAssignments.isEmpty() && ! assignmentsToDelete.isEmpty()) {
                // Create
                TCComponentResourceAssignment[] del = assignmentsToDelete.toArray(new TCComponentResourceAssignment[assignmentsToDelete.size()]);
                ScheduleManagement.AssignmentCreateContainer[] newAssignmentsArr = newAssignments.toArray(new ScheduleManagement.AssignmentCreateContainer[newAssignments.size()]);
                ReplaceAssignmentsRunner replace = new ReplaceAssignmentsRunner(schedule, newAssignmentsArr, del);
                // Exceptions from the runners are not caught in this method and pass to the
                // caller.
                int result = replace.execute();
                // A result of 0 counts as success. On success the selected components are
                // refreshed so the view shows the changed assignments.
                if(result ==0){
                    if(ReplaceAssignmentDialog.selectedComps!=null && !ReplaceAssignmentDialog.selectedComps.isEmpty()){
                        TCComponentType.refresh(ReplaceAssignmentDialog.selectedComps);
                    }
                }
            }

            // The old assignments are deleted before the surviving assignments' effort is updated,
            // unless the replace call above has already deleted them.
            // Only the delete result decides whether the selection is refreshed; the update result
            // is not checked.
            if (!assignmentsToDelete.isEmpty() && ! c.isEmpty()) {
                // Delete
                int result = 0;
                // When this delete is skipped, result keeps its initial 0, so the refresh below
                // still runs.
                if (newAssignments.isEmpty()) {
                    TCComponentResourceAssignment[] delete = assignmentsToDelete.toArray(new TCComponentResourceAssignment[assignmentsToDelete.size()]);
                    DeleteAssignmentsRunner deleteExec = new DeleteAssignmentsRunner(schedule, delete);
                    result = deleteExec.execute();
                }

                // Update
                com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AssignmentUpdateContainer[] updateContainers = c.toArray(new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AssignmentUpdateContainer[c.size()]);
                UpdateAssignmentsRunner updateExec = new UpdateAssignmentsRunner(schedule, updateContainers);
                updateExec.execute();
                
                if(result ==0){
                    if(ReplaceAssignmentDialog.selectedComps!=null && !ReplaceAssignmentDialog.selectedComps.isEmpty()){
                        TCComponentType.refresh(ReplaceAssignmentDialog.selectedComps);
                    }
                }
            }
        }
    }
}
