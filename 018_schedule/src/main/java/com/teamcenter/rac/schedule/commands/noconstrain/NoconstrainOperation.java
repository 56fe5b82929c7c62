package com.teamcenter.rac.schedule.commands.noconstrain;

import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.commands.taskconstraints.TaskConstraintsOperation;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

/**
 * Scheduling operation that takes the constraint off the selected tasks.
 */
public class NoconstrainOperation extends AbstractSchedulingOperation {

    public NoconstrainOperation() {

    }

    public void executeOperation() throws Exception {
        // The selected tasks get the constraint none, as Task Constraints... sets it.
        new TaskConstraintsOperation(TaskHelper.getSelectedTasks(ScheduleViewApplication.getApplication()), 0).executeOperation();
    }
}
