/*
 * Writes the new name into object_name through schedule-management update containers. First it
 * works out which schedule and task the selection stands for. A schedule, when found, is updated
 * through UpdateSchedulesRunner. A task that is not a schedule summary task is updated afterwards
 * through UpdateSchedulesTaskRunner, and only if the result is still 0. If no exception occurs,
 * the panel gets the selection's uid as a new reference container and its redraw job is scheduled.
 */
package com.teamcenter.rac.schedule.commands.rename;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.project.scheduling.ReferenceIDContainer;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesRunner;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesTaskRunner;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.util.HashSet;

import org.apache.log4j.Logger;

/**
 *  Operation used for renaming a selected ScheduleComponent. This is called after the Dialog
 *  input has been received.
 */
public class RenameOperation extends AbstractAIFOperation
{

	/**
	 * Copied from the dialog when the operation is built, not when it runs.
	 */
	private String newName = null;

	private TCComponent selectedComp = null;
	
	private static final Logger logger = Logger.getLogger(RenameOperation.class);

	/**
	 * An operation built this way keeps selectedComp null, so executeOperation does nothing.
	 */
	public RenameOperation()
	{
	}

	public RenameOperation(RenameDialog dlg)
	{

		newName = dlg.newNameTextField.getText();
		selectedComp = dlg.selectedComp;
	}

    /**
     *  Performs the actual rename through the schedule update runners.
     *  Need not be called explicitly as this is done when the operation is queued.
     */


	public void executeOperation() throws Exception
	{
		// With no selection there is no update and no redraw.
		if (selectedComp != null)
		{
			// Parallel one-element arrays; each loop below builds one AttributeUpdateContainer per
			// index.
			String[] attrName = new String[1];
			String[] attrValue = new String[1];


			attrName[0] = "object_name";
			attrValue[0] = newName;

			TCComponentSchedule schedule = null;
			TCComponentScheduleTask task = null;

			// A plain task leaves schedule null and is renamed only by the task update. A summary
			// task also sets schedule, so its schedule is renamed, and the task update below is
			// skipped because the task is a summary task.
			if(selectedComp instanceof TCComponentScheduleTask){
				task = (TCComponentScheduleTask)selectedComp;
				 if(TaskHelper.isScheduleSummaryTask(selectedComp)){
					      schedule = (TCComponentSchedule)TaskHelper.getScheduleForTask(selectedComp);
				 }
			}
			else if (selectedComp instanceof TCComponentSchedule){
				schedule = (TCComponentSchedule)selectedComp;
				Object obj = TaskHelper.getSummaryTaskForSchedule(schedule);
				 task =(TCComponentScheduleTask)obj;
			}
			// Starts at 0 so that a lone task, with no schedule update, still reaches the task
			// update.
			int result	 = 0;
			try
			{
				ScheduleManagement.ObjectUpdateContainer updateCont = null;
				if (schedule!=null){

				ScheduleManagement.ObjectUpdateContainer[] scheduleUpdateCont = new ScheduleManagement.ObjectUpdateContainer[1];


						updateCont = new ScheduleManagement.ObjectUpdateContainer();
  				         updateCont.object = schedule;
						updateCont.updates = new ScheduleManagement.AttributeUpdateContainer[attrName.length];



						for (int attr = 0; attr < attrName.length; attr++)
						{
							updateCont.updates[attr] = new ScheduleManagement.AttributeUpdateContainer();
							updateCont.updates[attr].attrName = attrName[attr];
							updateCont.updates[attr].attrValue = attrValue[attr];
							// The attribute type is derived from the value itself by
							// ScheduleHelper.getAttrtype.
							updateCont.updates[attr].attrType = ScheduleHelper.getAttrtype(attrValue[attr]);
						}

						scheduleUpdateCont[0] = updateCont;
						UpdateSchedulesRunner scheduleUpdateRunner = new UpdateSchedulesRunner(scheduleUpdateCont);
                           result = scheduleUpdateRunner.execute();
						// A nonzero result refreshes the schedule and also blocks the task update
						// below.
						if(result!=0) schedule.refresh();
				}

				// Example: a plain task gives schedule null, result 0 and a non-summary task, so
				// this block runs.
				if(result==0 && task!=null && !TaskHelper.isScheduleSummaryTask(task)){
					     ScheduleManagement.ObjectUpdateContainer [] summaryTaskContainer = new ScheduleManagement.ObjectUpdateContainer[1];
					     updateCont = new ScheduleManagement.ObjectUpdateContainer();
					     updateCont.object = task;
					     updateCont.updates = new ScheduleManagement.AttributeUpdateContainer[attrName.length];


							for (int attr = 0; attr < attrName.length; attr++)
							{
								updateCont.updates[attr] = new ScheduleManagement.AttributeUpdateContainer();
								updateCont.updates[attr].attrName = attrName[attr];
								updateCont.updates[attr].attrValue = attrValue[attr];
								updateCont.updates[attr].attrType = ScheduleHelper.getAttrtype(attrValue[attr]);
							}
							summaryTaskContainer[0] = updateCont;
							// The task runner needs the schedule that owns the task as well as the
							// task's container.
							TCComponentSchedule scheduleForName =(TCComponentSchedule)TaskHelper.getScheduleForTask(task);
								UpdateSchedulesTaskRunner updateRunner = new UpdateSchedulesTaskRunner(scheduleForName,summaryTaskContainer);
							    result = updateRunner.execute();
							if(result!=0) task.refresh();

				}




			}
			catch(Exception e){
				// The exception is logged and rethrown, so the redraw below is skipped.
				logger.error("Exception::executeOperation",e);
				throw e;
			}

			ScheduleViewApplicationPanel schAppPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();
			HashSet set = new HashSet();
			set.add(selectedComp.getUid());
			// Wraps the selection's uid as the panel's new task reference before the redraw job is
			// scheduled with 50L.
			schAppPanel.newTaskRefIdCont = new ReferenceIDContainer(set);
			schAppPanel.jobRedraw.schedule(50L);
		}
	}
}
