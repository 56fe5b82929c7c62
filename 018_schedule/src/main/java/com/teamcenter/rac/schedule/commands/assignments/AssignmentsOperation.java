/*
 * Builds a text report of the resource assignments on the tasks selected in the schedule view and
 * posts it in a message box. A UIAssignmentCache built on the current project's RACInterface
 * supplies each task's assignment proxies. Each proxy adds one line, formatted from the
 * assignment.LINE pattern with the task, resource, assigned percent and discipline as its four
 * arguments.
 */
package com.teamcenter.rac.schedule.commands.assignments;

import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.commands.assigntotask.ResourceAssignmentProxy;
import com.teamcenter.rac.schedule.commands.assigntotask.UIAssignmentCache;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

public class AssignmentsOperation extends AbstractSchedulingOperation {
    /**
     * Shows the resource assignments of the selected tasks as the assignment dialogs read them:
     * per task, each resource with its share of the work and, for a placeholder, its discipline.
     */
    public void executeOperation() throws Exception {
        Registry registry = Registry.getRegistry(this);
        ScheduleViewApplication application = ScheduleViewApplication.getApplication();
        UIAssignmentCache cache = new UIAssignmentCache(
                RACInterfaceFactory.singleton().getRACInterface(application.getSession(), application.getCurrentProject()), application.getSession());
        StringBuilder text = new StringBuilder();
        for (TCComponentScheduleTask task : TaskHelper.getSelectedTasks(application))
        {
            for (ResourceAssignmentProxy assignment : cache.getAssignments(task))
            {
                // A null discipline is passed as an empty string, so MessageFormat does not print
                // the word null in the fourth position.
                text.append(MessageFormat.format(registry.getString("assignment.LINE"), task, assignment.getResource(),
                        assignment.getAssignedPercent(), assignment.getDiscipline() == null ? "" : assignment.getDiscipline())).append('\n');
            }
        }
        // When nothing is selected, or no selected task has an assignment, the text stays empty
        // and the noAssignments message is posted instead of a blank box.
        MessageBox.post(text.length() == 0 ? registry.getString("noAssignments.MSG") : text.toString(), registry.getString("assignments.TITLE"), 2);
    }
}
