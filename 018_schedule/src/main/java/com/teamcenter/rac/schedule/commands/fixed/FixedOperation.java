package com.teamcenter.rac.schedule.commands.fixed;

import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.commands.taskconstraints.TaskConstraintsOperation;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

/**
 * <code>FixedOperation</code> is the operation run by <code>FixedCommand</code>.
 * @see FixedCommand
 */

public class FixedOperation extends AbstractSchedulingOperation
{

/**
 * Executes this operation
 * @throws Exception thrown to indicate an abnormal condition occured
 */

public void executeOperation() throws Exception
{
    // The selected tasks get the constraint fixed (the task keeps its dates), as Task Constraints... sets it.
    new TaskConstraintsOperation(TaskHelper.getSelectedTasks(ScheduleViewApplication.getApplication()), 3).executeOperation();
}
}
