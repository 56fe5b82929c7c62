package com.teamcenter.rac.schedule.commands.aslateaspossible;

import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.commands.taskconstraints.TaskConstraintsOperation;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

public class AsLateAsPossibleOperation extends AbstractSchedulingOperation {

    public void executeOperation() throws Exception {
        // The selected tasks get the constraint as late as possible, as Task Constraints... sets it.
        new TaskConstraintsOperation(TaskHelper.getSelectedTasks(ScheduleViewApplication.getApplication()), 1).executeOperation();
    }
}
