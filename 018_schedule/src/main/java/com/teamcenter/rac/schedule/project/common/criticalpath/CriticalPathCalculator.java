/*
 * Serves critical-path marking of schedule tasks. handleSummary gets the shared
 * TaskRelationshipUtil from the DataRelationshipUtilsFactory singleton, takes a summary task's sub
 * tasks, and passes each one whose finish date and time equal the summary's to setCriticalTask.
 * Two filters each build a new Vector from a task collection, leaving out tasks by state code or
 * by type code.
 */
package com.teamcenter.rac.schedule.project.common.criticalpath;

import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.utils.CalendarProperty;
import com.teamcenter.rac.schedule.project.common.utils.DataRelationshipUtilsFactory;
import com.teamcenter.rac.schedule.project.common.utils.TaskRelationshipUtil;

import java.util.Collection;
import java.util.Vector;

public class CriticalPathCalculator {

	private String schID;
	private String vsid;
	
	public CriticalPathCalculator(String schId, String vsId) {
		getCriticalTasks(schId, vsId);
	}
	
	public Collection<ScheduleTask> getCriticalTasks(String schId, String vsId) {
		return null;
	}
	
	public void calculateCriticalTasks(String schId, String vsId) {	
	}
	

	private boolean isSummaryCritical(ScheduleTask task) {
		return false;
	}

	private void setCriticalTask(ScheduleTask task) {
	}
	
	private void processPredecessorDependencies(ScheduleTask task) {
	}
	
	// Marks the sub tasks finishing together with the summary as critical.
	private boolean handleSummary(ScheduleTask task) {
		// The result is true when the task is a summary with at least one sub task, whether or not
		// any sub task matched its finish date. A non-summary task, or a summary whose sub-task
		// collection is empty, gives false.
		boolean summaryCritical = false;
		TaskRelationshipUtil taskRelationshipUtil = DataRelationshipUtilsFactory.singleton().getTaskRelationshipUtil();
		if(task.isSummary()) {
			for(ScheduleTask subTask : taskRelationshipUtil.getSubTasks(task)) {
				if((CalendarProperty.isSameDateTime(task.getFinishDate(), subTask.getFinishDate()))) {
					setCriticalTask(subTask);
				}
				summaryCritical = true;
			}
		}
		return summaryCritical;
	}
	
	public void cleanupCriticalPathCache() {
	}
	
	public void recalculateCriticalPath(String schID) {
	}
	
	/**
	 * Returns a new Vector in input order with every task of state 4 dropped. The input collection
	 * is left unchanged, and an empty input gives an empty Vector.
	 */
	private Collection<ScheduleTask> removeAbortedTasks(Collection<ScheduleTask> tasks) {
		Collection <ScheduleTask> filteredTasks = new Vector<ScheduleTask>();
		for(ScheduleTask task: tasks) {
			if(task.getState() == 4) {
				continue;
			}
			filteredTasks.add(task);
		}
		
		return filteredTasks;
	}
	
	/**
	 * Uses the same pattern as removeAbortedTasks but drops tasks whose type is 6, 2 or 3.
	 */
	private Collection<ScheduleTask> removeSummaryStructure(Collection<ScheduleTask> tasks) {
		Collection <ScheduleTask> filteredTasks = new Vector<ScheduleTask>();
		for(ScheduleTask task: tasks) {
			if((task.getType() == 6) 
					|| (task.getType() == 2) 
					|| (task.getType() == 3)
				) {
				continue;
			}
			filteredTasks.add(task);
		}
		
		return filteredTasks;
	}

}
