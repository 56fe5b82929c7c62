/*
 * Moves a schedule task that was dropped on another node in a JTree so that it lands directly
 * after that node on the server. executeOperation calls handleMoveTask, which refuses drops that
 * change nothing and drops onto proxy tasks, works out an insertion index and calls moveTask. A
 * false result posts a generic "cannot move" warning. moveTask checks the drop against the
 * schedule rules and sends one MoveRequest through MoveTasksRunner on the master schedule. Only
 * when the runner reports status 0 does it adjust memberships or assignments, clean up after a
 * cross-schedule move and fire a ParentChangeEvent. The tree, source and target fields are set
 * once in the constructor and read during execution.
 */
package com.teamcenter.rac.schedule.commands.movetask;

import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.schedule.ParentChangeEvent;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.commands.schedulemembership.MembershipEntry;
import com.teamcenter.rac.schedule.common.util.SchedulingExceptionHandler;
import com.teamcenter.rac.schedule.project.scheduling.AssignmentModel;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.MoveTasksRunner;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class MoveTaskOperation extends AbstractSchedulingOperation {
    /**
     * When this is null, handleMoveTask is skipped and status stays false, so the generic warning
     * is still posted.
     */
    private JTree tree = null;
    Registry r = Registry.getRegistry(this);

    DefaultMutableTreeNode source = null;
    DefaultMutableTreeNode target = null;
    /**
     * Holds handleMoveTask's result; false makes executeOperation post the "move.CanNot" warning.
     */
    boolean status;
    /**
     * Compared, after trimming, with SchedulingException.getKey() to pick the circular-dependency
     * message.
     */
    static String VALIDATOR_CIRCULAR_DEPENDENCY = "VALIDATOR_CIRCULAR_DEPENDENCY";

    public MoveTaskOperation(JTree tree, AIFTreeLine source, AIFTreeLine target) {
        super();
        this.tree = tree;
        // Both tree lines must be DefaultMutableTreeNode instances, otherwise these casts throw
        // ClassCastException during construction.
        this.source = (DefaultMutableTreeNode) source;
        this.target = (DefaultMutableTreeNode) target;
    }

    /**
     * @see com.teamcenter.rac.aif.AbstractAIFOperation#executeOperation()
     */
    public void executeOperation() throws Exception {
        // Posting happens in the same call, so a refusal dialog shown by moveTask and this warning
        // can appear together only when handleMoveTask returns false.
        if (tree != null)
            status = handleMoveTask();
        if (!status)
            MessageBox.post(r.getString("move.CanNot"), r.getString("warningMSB.TITLE "), 4);
    }

    private boolean handleMoveTask() {
        // dropping a task right after itself does nothing
        if (!(target.getNextSibling() == null)) {
            if (target.getNextSibling() == source)
                return false;
        }
        TreeNode targetNode = target;
        // Refuses a target whose immediate parent is the source node, so a task is not dropped
        // onto its own direct child.
        if (!(targetNode.getParent() == null)) {
            if (targetNode.getParent() == source)
                if (targetNode.getParent() == source)
                    return false;
        }
        // Returning false after this message means executeOperation also posts the generic
        // warning.
        if (target.getUserObject() instanceof TCComponentFnd0ProxyTask) {
            MessageBox
                    .post(r.getString("proxyTargetNotAllowed"), r.getString("warningMSB.TITLE "), 4);
            return false;
        }

        if (target.getParent() != null) {
            DefaultMutableTreeNode targetParent = (DefaultMutableTreeNode) target.getParent();
            DefaultMutableTreeNode sourceParent = (DefaultMutableTreeNode) source.getParent();
            try {
                // The task goes just after the target. For example, a target at index 2 gives
                // index 3.
                int index = targetParent.getIndex(target);
                index = index + 1;
                // if move task at the same level
                if (sourceParent == targetParent) {
                    // Within one parent, a source ahead of the target shifts the target down by
                    // one once it is removed. With the source at 0 and the target at 2, index 3
                    // becomes 2.
                    if (targetParent.getIndex(source) < targetParent.getIndex(target))
                        index = index - 1;
                    moveTask(tree, source, sourceParent, target, targetParent, index);
                } else {
                    // move task at different level
                    moveTask(tree, source, sourceParent, target, targetParent, index);
                }
                // True means moveTask returned normally, including when it refused the move with
                // its own dialog, so no generic warning is added.
                return true;
            } catch (Exception exe) {
                return false;
            }
        } else {
            // A target with no parent is the tree root. If it is the master schedule's summary
            // task, a specific message is posted and true suppresses the generic warning. Any
            // other root target falls through to false.
            try {
                if (TaskHelper.isScheduleSummaryTask((TCComponent) target.getUserObject()))
                    if (TaskHelper.getScheduleForTask((TCComponent) target.getUserObject()) == TaskHelper
                            .getMasterSchedule()) {
                        MessageBox.post(r.getString("move.afterFirst"), r.getString("warningMSB.TITLE"),
                                4);
                        return true;
                    }
            } catch (Exception e) {
                return false;
            }

        }
        return false;
    }

    /**
     * Performs one move. The source node's task becomes the moved task, the dropped-on node's task
     * becomes prevSibling, and the new parent is taken from the target parent node. Nothing is
     * sent unless the source task, prevSibling and source parent components are all present.
     * Refusals and checked errors end the call after a dialog rather than throwing, so the caller
     * treats them as handled.
     */
    public void moveTask(JTree inTree, DefaultMutableTreeNode sourceNode, DefaultMutableTreeNode sourceParentNode,
            DefaultMutableTreeNode targetDraggedOnNode, DefaultMutableTreeNode targetParentNode, int idx) {

        TCComponent sourceTaskComp = null;
        TCComponentScheduleTask prevSibling = null;
        TCComponent targetParentComp = null;
        TCComponent sourceParentTask = null;
        // 0 is reported by the move runner on success
        int status = 4;
        // Set only in the schedule-task-parent branch. It enables the membership confirmation and
        // the deliverable and dependency cleanup.
        boolean isCrossSchedule = false;
        // Only schedule tasks and proxy tasks can be moved; any other user object leaves this null
        // and the method does nothing.
        if (sourceNode.getUserObject() instanceof TCComponentScheduleTask
                || sourceNode.getUserObject() instanceof TCComponentFnd0ProxyTask)
            sourceTaskComp = (TCComponent) sourceNode.getUserObject();
        if (sourceParentNode != null)
            sourceParentTask = (TCComponent) sourceParentNode.getUserObject();
        // A target holding something other than a schedule task leaves prevSibling null, which
        // also stops the move.
        if (targetDraggedOnNode.getUserObject() instanceof TCComponentScheduleTask)
            prevSibling = (TCComponentScheduleTask) targetDraggedOnNode.getUserObject();
        if (targetParentNode != null)
            targetParentComp = (TCComponent) targetParentNode.getUserObject();

        if (sourceTaskComp != null && prevSibling != null && sourceParentTask != null) {
            try {
                // A non-linked source with task_type 6 may only be reordered among its current
                // siblings. Dropping it under a different parent shows a modal warning and stops.
                if (!TaskHelper.isLinkedTask(sourceTaskComp))
                    if (sourceTaskComp.getIntProperty("task_type") == 6)
                        if (sourceNode.getParent() != targetDraggedOnNode.getParent()) {
                            MessageBox mb = new MessageBox(
                                    r.getString("drop.SEL_SCHED_SUMMARY_TASK_TYPE"),
                                    r.getString("warningMSB.TITLE"), 1);
                            mb.setModal(true);
                            mb.setVisible(true);
                            return;
                        }
            } catch (Exception ex) {

                // If this check throws, the error is posted later on the event thread and the move
                // is abandoned.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        MessageBox.post(ex);
                    }
                });
                return;
            }
            List<ScheduleManagement.MoveRequest> requests = new ArrayList<ScheduleManagement.MoveRequest>();
            ScheduleManagement.MoveRequest mvReq = new ScheduleManagement.MoveRequest();
            mvReq.task = sourceTaskComp;
            mvReq.prevSibling = prevSibling;
            // The way newParent is chosen depends on whether the target parent is a schedule task,
            // some other component, or absent.
            if (targetParentComp != null) {
                if (targetParentComp instanceof TCComponentScheduleTask) {
                    try {
                        TCComponent dependantTask;
                        // dependantTask supplies the date window checked below. It is the target
                        // parent when prevSibling has task_type 6, and prevSibling's schedule
                        // otherwise.
                        if (prevSibling.getIntProperty("task_type") == 6)
                            dependantTask = targetParentComp;
                        else
                            dependantTask = TaskHelper.getScheduleForTask(prevSibling);
                        // && binds tighter than ||, so the move counts as cross-schedule in three
                        // cases. First, prevSibling and the source are in different schedules and
                        // neither is a schedule summary task. Second, prevSibling is a schedule
                        // summary task and dependantTask's schedule differs from the source's.
                        // Third, both are in the same schedule and prevSibling is a schedule
                        // summary task.
                        if (!TaskHelper.getScheduleForTask(prevSibling).equals(
                                TaskHelper.getScheduleForTask(sourceTaskComp))
                                && !TaskHelper.isScheduleSummaryTask(prevSibling)
                                && !TaskHelper.isScheduleSummaryTask(sourceTaskComp)
                                || (TaskHelper.isScheduleSummaryTask(prevSibling) && !TaskHelper
                                        .getScheduleForTask(dependantTask).equals(
                                                TaskHelper.getScheduleForTask(sourceTaskComp)))
                                || (TaskHelper.getScheduleForTask(prevSibling).equals(
                                        TaskHelper.getScheduleForTask(sourceTaskComp)) && TaskHelper
                                        .isScheduleSummaryTask(prevSibling))) {
                            isCrossSchedule = true;
                            // phase and gate tasks cannot be moved across schedules
                            if (TaskHelper.isPhaseTask(sourceTaskComp) || TaskHelper.isGateTask(sourceTaskComp)) {
                                MessageBox phaseMsgBox = new MessageBox(r.getString("phaseGateNotAllowed"),
                                        r.getString("errorMSB.TITLE"), 1);
                                phaseMsgBox.setModal(true);
                                phaseMsgBox.setVisible(true);
                                return;
                            }
                            // The check is on the source's current parent, not on the source
                            // itself.
                            if (TaskHelper.isLinkedTask(sourceParentTask)) {
                                MessageBox linksNotAllowedMsgBox = new MessageBox(
                                        r.getString("proxyTaskNotAllowed"), r.getString("errorMSB.TITLE"),
                                        1);
                                linksNotAllowedMsgBox.setModal(true);
                                linksNotAllowedMsgBox.setVisible(true);
                                return;
                            }
                            Date parentStartDt = dependantTask.getDateProperty("start_date");
                            Date parentFinishDt = dependantTask.getDateProperty("finish_date");
                            Date chldStartDt = sourceTaskComp.getDateProperty("start_date");
                            Date chldFinishDt = sourceTaskComp.getDateProperty("finish_date");

                            // Both of the source's dates must lie inside dependantTask's dates,
                            // bounds included. With a parent running from day 1 to day 10, a child
                            // from day 2 to day 10 passes, and a child starting on day 0 is
                            // refused.
                            if (parentStartDt.compareTo(chldStartDt) <= 0 && parentFinishDt.compareTo(chldFinishDt) >= 0) {
                            } else {
                                MessageBox mb = new MessageBox(r.getString("validateduration.SEL_SCHED_SUMMARY_TASK_TYPE"),
                                        r.getString("warningMSB.TITLE"), 1);
                                mb.setModal(true);
                                mb.setVisible(true);
                                return;
                            }
                            // A workflow task, or a task whose deliverable or assignment reference
                            // arrays are non-null, needs the user's confirmation; a result of 1
                            // cancels the move.
                            if (TaskHelper.isWorflowTask(sourceTaskComp)
                                    || sourceTaskComp.getTCProperty("sch_task_deliverable_list").getReferenceValueArray() != null
                                    || sourceTaskComp.getTCProperty("ResourceAssignment").getReferenceValueArray() != null) {
                                int retVal = ConfirmationDialog.post(Registry.getRegistry(this).getString("warn"),
                                        Registry.getRegistry(this).getString("dragdropRestriction"));
                                if (retVal == 1) {
                                    return;
                                }
                            }
                        }
                        // If anything above throws, the error is posted and nothing is sent.
                        mvReq.newParent = (TCComponentScheduleTask) targetParentComp;
                    } catch (Exception ex1) {

                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                MessageBox.post(ex1);
                            }
                        });
                        return;
                    }
                } else {
                    // The target parent is not a schedule task. The same three-case test runs, but
                    // case two compares dependantTask itself rather than its schedule. There are
                    // no phase, gate, link or date checks, and isCrossSchedule stays false.
                    try {
                        TCComponent dependantTask;
                        if (prevSibling.getIntProperty("task_type") == 6)
                            dependantTask = targetParentComp;
                        else
                            dependantTask = TaskHelper.getScheduleForTask(prevSibling);
                        if ((!(TaskHelper.getScheduleForTask(prevSibling).equals(TaskHelper
                                .getScheduleForTask(sourceTaskComp))) && !TaskHelper.isScheduleSummaryTask(prevSibling) && !TaskHelper
                                .isScheduleSummaryTask(sourceTaskComp))
                                || (TaskHelper.isScheduleSummaryTask(prevSibling) && !dependantTask
                                        .equals(TaskHelper.getScheduleForTask(sourceTaskComp)))
                                || (TaskHelper.getScheduleForTask(prevSibling).equals(
                                        TaskHelper.getScheduleForTask(sourceTaskComp)) && TaskHelper
                                        .isScheduleSummaryTask(prevSibling))) {
                            if (TaskHelper.isWorflowTask(sourceTaskComp)
                                    || sourceTaskComp.getTCProperty("sch_task_deliverable_list").getReferenceValueArray() != null
                                    || sourceTaskComp.getTCProperty("ResourceAssignment").getReferenceValueArray() != null) {
                                int retVal = ConfirmationDialog.post(Registry.getRegistry(this).getString("warn"),
                                        Registry.getRegistry(this).getString("dragdropRestriction"));
                                if (retVal == 1) {
                                    return;
                                }
                            }
                        }
                        // The request's parent becomes the summary task that TaskHelper returns
                        // for the target parent component, not the component itself.
                        mvReq.newParent = (TCComponentScheduleTask) TaskHelper
                                .getSummaryTaskForSchedule(targetParentComp);
                    } catch (Exception ex1) {

                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                MessageBox.post(ex1);
                            }
                        });
                        return;
                    }
                }
            } else if ((sourceParentTask instanceof TCComponentScheduleTask)) {
                // With no target parent component, the task keeps its current parent if that is a
                // schedule task; otherwise newParent stays unset.
                mvReq.newParent = (TCComponentScheduleTask) sourceParentTask;
            }
            // The list always holds exactly this one request when it reaches the runner.
            requests.add(mvReq);

            try {

                boolean unassignAndAdd = false;
                boolean addMembership = false;
                Collection<TCComponent> membersToAdd = new ArrayList<TCComponent>();
                // Membership is judged against prevSibling's schedule, which is where the task
                // lands.
                TCComponent targetSchedule = TaskHelper.getScheduleForTask(prevSibling);
                TCComponent scMembers[] = targetSchedule.getTCProperty("fnd0Schedulemember_taglist")
                        .getReferenceValueArray();
                try {
                    // Member data for the master schedule is loaded before the cached membership
                    // checks below. A SchedulingException is rethrown to the outer handler.
                    ModelFactory.singleton(targetSchedule.getSession()).getScheduleModel()
                            .loadMemberDataEntries(TaskHelper.getMasterScheduleUid());
                } catch (SchedulingException e1) {
                    throw e1;
                }
                TCProperty members[] = new TCProperty[scMembers.length];
                for (int k = 0; k < scMembers.length; k++)
                    members[k] = scMembers[k].getTCProperty("resource_tag");

                List<String> taskUid = new ArrayList<String>();
                taskUid.add(sourceTaskComp.getUid());
                // Only the source's assignments within the master schedule are considered.
                Collection<TCComponent> existingAssigns = TaskHelper.getAssignmentsForTask(
                        sourceTaskComp, sourceTaskComp.getSession(), TaskHelper.getMasterSchedule());
                if ((existingAssigns != null) && (existingAssigns.size() > 0)) {
                    TCComponent resource = null;
                    // Each assigned resource, and its discipline when there is one, that is not
                    // yet a member of the target schedule by the cached data is collected once.
                    // Two assignments to the same non-member add them only once.
                    for (TCComponent assignment : existingAssigns) {
                        resource = TaskHelper.getResourceFromResourceAssignment(assignment);
                        boolean isValidResource = false;

                        isValidResource = !(ScheduleHelper.isUserAMemberFromCachedData(resource, scMembers, null));

                        if (isValidResource) {
                            if (!membersToAdd.contains(resource))
                                membersToAdd.add(resource);
                        }
                        resource = TaskHelper.getDisciplineFromResourceAssignment(assignment);
                        if (resource != null) {
                            isValidResource = false;
                            isValidResource = !(ScheduleHelper.isUserAMemberFromCachedData(resource, scMembers, null));
                            if (isValidResource) {
                                if (!membersToAdd.contains(resource))
                                    membersToAdd.add(resource);
                            }
                        }
                    }
                }
                if (membersToAdd.size() > 0) {
                    // Nothing is added when the task lands after a schedule summary task.
                    if (!TaskHelper.isScheduleSummaryTask(prevSibling)) {
                        addMembership = true;
                        // Outside a cross-schedule move no dialog is shown, and the default of 2
                        // means the memberships are added. On a cross-schedule move, 1 unassigns
                        // instead, 2 adds, and 3 aborts before the server is called.
                        int choice = 2;
                        if (isCrossSchedule) {
                            choice = ConfirmationDialog.post(ScheduleViewApplication.getApplication().getDesktop(),
                                    Registry.getRegistry(this).getString("AddAndAssignMemberConfirm"),
                                    Registry.getRegistry(this).getString("membersToAdd"), true);
                        }
                        if (choice == 2)
                            unassignAndAdd = false;
                        else if (choice == 1)
                            unassignAndAdd = true;
                        else if (choice == 3)
                            return;
                    }

                }
                // The runner only runs for a source that is not a schedule summary task and when
                // the master schedule is a TCComponentSchedule. Otherwise status stays 4.
                if (!TaskHelper.isScheduleSummaryTask(sourceTaskComp)) {
                    TCComponent masterSchedule = TaskHelper.getMasterSchedule();
                    if (masterSchedule instanceof TCComponentSchedule) {
                        TCComponentSchedule schedule = (TCComponentSchedule) masterSchedule;
                        ScheduleManagement.MoveRequest reqs[] = requests
                                .toArray(new ScheduleManagement.MoveRequest[requests.size()]);

                        MoveTasksRunner runner = new MoveTasksRunner(schedule, reqs);

                        runner.execute();
                        status = runner.getStatus();
                    }
                }
                // Membership changes run only when the move succeeded.
                if (addMembership && status == 0) {
                    // Unassign mode removes every existing assignment of the source by UID through
                    // the assignment model and adds no memberships.
                    if (unassignAndAdd) {
                        AssignmentModel amp = ModelFactory.singleton(
                                ScheduleViewApplication.getApplication().getSession()).getAssignmentModel();
                        if (existingAssigns.size() > 0) {
                            HashSet<String> oldAssignments = new HashSet<String>();
                            for (TCComponent assignment : existingAssigns)
                                oldAssignments.add(assignment.getUid());
                            amp.unassignResources(oldAssignments, TaskHelper.getMasterScheduleUid());
                        }

                    } else {
                        // Add mode builds one MembershipData per collected resource for
                        // prevSibling's schedule, using the resource's default currency.
                        com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.MembershipData[] addMembers = new com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.MembershipData[membersToAdd
                                .size()];
                        com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.MembershipData membereData = null;
                        int i = 0;
                        if (membersToAdd.size() > 0) {
                            for (TCComponent resource : membersToAdd) {
                                membereData = new MembershipEntry(resource,
                                        TaskHelper.getScheduleForTask(prevSibling), PreferenceHelper.getDefCurrency(resource
                                                .getSession())).getNewMembershipData();
                                addMembers[i] = membereData;
                                i++;
                            }
                        }
                        try {
                            ScheduleManagementService.getService(sourceTaskComp.getSession())
                                    .addMemberships(addMembers);
                        } catch (Exception e) {
                            // A failed membership call is only printed; the completed move is not
                            // undone.
                            e.printStackTrace();
                        }
                    }
                }
                // After a successful cross-schedule move, a schedule task's deliverables are
                // deleted. Cached predecessor and successor entries for both ends of every
                // dependency of the source are dropped.
                if (isCrossSchedule && status == 0) {
                    TCComponent wfTemplates[] = null;
                    // Proxy tasks are not schedule tasks, so they skip the deliverable lookup and
                    // deletion.
                    if (sourceTaskComp instanceof TCComponentScheduleTask) {
                        wfTemplates = TaskHelper.getTaskDeliverables((TCComponentScheduleTask) sourceTaskComp);
                    }
                    if (wfTemplates != null && wfTemplates.length > 0) {
                        com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer arr[] =
                            new com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer[wfTemplates.length];
                        for (int k = 0; k < wfTemplates.length; k++) {
                            arr[k] = new com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer();
                            arr[k].object = wfTemplates[k];
                        }

                        try {
                            ScheduleManagementService.getService(sourceTaskComp.getSession()).deleteSchedulingObjects(
                                    arr);
                        } catch (Exception e) {
                            // A failed deletion is only printed, and the dependency cleanup below
                            // still runs.
                            e.printStackTrace();
                        }
                    }
                    TCComponent ms = TaskHelper.getMasterSchedule();

                    // The dependency caches belong to the interface built for the master schedule
                    // and its session.
                    RACInterface ri = RACInterfaceFactory.singleton().getRACInterface(ms.getSession(), ms);

                    for (TCComponentTaskDependency dep : ri.getAllDependencies(sourceTaskComp)) {
                        TCComponent primary = dep.getReferenceProperty("primary_object");
                        TCComponent secondary = dep.getReferenceProperty("secondary_object");
                        ri.getTaskPredecessorDeps().remove(primary);
                        ri.getTaskSuccessorDeps().remove(primary);
                        ri.getTaskPredecessorDeps().remove(secondary);
                        ri.getTaskSuccessorDeps().remove(secondary);
                    }
                }
                // Listeners receive the old parent component, the new parent component and
                // prevSibling so they can reposition the node. The new parent here is the target
                // node's component, even when the request used its summary task.
                if (status == 0) {
                    sourceTaskComp.getComponentManager().fireAIFComponentEvent(
                            new ParentChangeEvent(sourceTaskComp, sourceParentTask, targetParentComp, prevSibling));
                }
            } catch (SchedulingException e) {
                // Only the circular-dependency key gets its own message. Other scheduling errors
                // go to the shared handler, and TCExceptions are printed and posted.
                if (e.getKey().trim().equals(VALIDATOR_CIRCULAR_DEPENDENCY)) {
                    // This box is shown without being made modal, unlike the refusal boxes above.
                    MessageBox mbx = new MessageBox(r.getString("move.MsgCircularDep"), r.getString("errorMSB.TITLE "),
                            1);
                    mbx.setVisible(true);
                } else
                    SchedulingExceptionHandler.handleScheduleException(e);
            } catch (TCException tce) {
                tce.printStackTrace();
                MessageBox.post(tce);
            }

        }

    }
}
