/*
 * Wraps one task in a scheduling operation that, when run, hands it as a single-element array to
 * LaunchScheduledWorkflowRunner and executes it.
 */
package com.teamcenter.rac.schedule.commands.workflowlaunch;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.soainterface.LaunchScheduledWorkflowRunner;

public class WorkflowLaunchOperation extends AbstractSchedulingOperation
{
	private TCComponent theTask;

	public WorkflowLaunchOperation(TCComponent task)
	{
		this.theTask = task;
	}

	@Override
	public void executeOperation() throws Exception
	{
	    // A component that is not a schedule task is skipped without error, so the operation then
	    // does nothing.
	    if (theTask instanceof TCComponentScheduleTask) {
	        TCComponentScheduleTask task = (TCComponentScheduleTask) theTask;
	        LaunchScheduledWorkflowRunner rn = new LaunchScheduledWorkflowRunner(new TCComponentScheduleTask[] { task });
	        rn.execute();
	    }                
	}
}
