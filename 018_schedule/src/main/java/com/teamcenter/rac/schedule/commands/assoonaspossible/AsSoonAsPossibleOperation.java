package com.teamcenter.rac.schedule.commands.assoonaspossible;

import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.commands.taskconstraints.TaskConstraintsOperation;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

/**
 * Performed through the session by AsSoonAsPossibleCommand.
 */
public class AsSoonAsPossibleOperation extends AbstractSchedulingOperation 
{
	public void executeOperation() throws Exception 
	{
		// The selected tasks get the constraint as soon as possible, as Task Constraints... sets it.
		new TaskConstraintsOperation(TaskHelper.getSelectedTasks(ScheduleViewApplication.getApplication()), 2).executeOperation();
	}
}
