/*
 * Creates new schedule tasks through the service and then updates the client-side schedule model.
 * executeSOA queues a background job that saves the view panel's memento on the UI thread. It
 * resolves the target schedule, parent and previous sibling from the selection, or from a job card
 * given as the parent, and writes them into the first container before the call. On success it
 * initialises dependencies and assignments for the first created object, posts events, attaches
 * the selected deliverables, refreshes the parent and schedule, and queues a job that restores the
 * memento.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleDeliverable;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.newtask.NewTaskHandler;
import com.teamcenter.rac.schedule.commands.taskdeliverables.TaskDeliverablesDialog;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.SchedulingEnginePrefsImpl;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.wizardpages.ScheduleDeliverableTreeModel;
import com.teamcenter.rac.schedule.wizardpages.TaskPageModel;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public class CreateScheduleTaskRunner extends SOARunner 
{
	/**
	 * Every container goes to the service, but only the first one receives the parent and previous
	 * sibling taken from the selection.
	 */
	private ScheduleManagement.TaskCreateContainer[] newTasks = null;
	private SMService service = null;
	private ScheduleManagement.CreatedObjectsContainer createdTasks = null;
	private TCComponentSchedule myscheduleComp = null;
	private TCComponent parentTaskComp = null;
	private TCComponent previousTaskComp = null;
	
    Registry submitTypeResgitry = Registry.getRegistry("com.teamcenter.rac.schedule.commands.taskdeliverables.taskdeliverables");

	/**
	 * A new array is built each time deliverables are attached for the created task.
	 */
	private com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement.TaskDeliverableContainer deliverableContainers[] = null;

	public CreateScheduleTaskRunner(ScheduleManagement.TaskCreateContainer[] newTasks)
	{
		this.newTasks = newTasks;

		service = new SMService();
        service.setService(connection);
	}

	@Override
	protected ServiceData executeSOA() throws ScheduleSOAException
	{
		ServiceData sd = null;

		try
		{
			// A null or empty array skips creation and both memento jobs. Null is returned after
			// the critical-path check.
			if (newTasks != null && newTasks.length > 0)
			{
				ScheduleManagement.TaskCreateContainer taskContainer = newTasks[0];
	
				ScheduleViewApplicationPanel panel = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel();
				// schedule() only queues the job, so the memento save runs on the display thread
				// through syncExec and is not ordered against the rest of executeSOA.
				Job progressJob1 = new Job(""){
					@Override
					protected IStatus run(IProgressMonitor monitor)
					{
						
						Display.getDefault().syncExec(new Runnable()
						{
							@Override
							public void run()	
							{
								ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel().memento.SaveState();
							}
						});
						return Status.OK_STATUS;
					}};
					
				progressJob1.schedule();
				myscheduleComp = panel.getCurrentProject();
				if (myscheduleComp != null)
				{
					// Check to see if we got here from Job Cards folder in Earn Value Manager
					TCComponent selectedComponent = panel.getSelectedComponent();
					// With nothing selected, a job card already set as the first container's
					// parent is used as the selection. It is matched by exact class name, ignoring
					// case.
					if (selectedComponent == null)
					{
						TCComponent parent = newTasks[0].parent;
						if (parent != null)
						{
							String parentCardName = parent.getClass().getName();
							boolean isJobCard = (parentCardName.compareToIgnoreCase("com.teamcenter.rac.kernel.TCComponentSSS0JobCard") == 0) ? true : false;
							if (isJobCard)
								selectedComponent = parent;
						}
					}
					
					if (selectedComponent != null)
					{
						// A selected item other than the summary task switches the target to the
						// schedule that owns that item, which can differ from the panel's current
						// project.
						if (!TaskHelper.isScheduleSummaryTask(selectedComponent))
							myscheduleComp = (TCComponentSchedule) TaskHelper.getScheduleForTask(selectedComponent);
					}

					boolean isJobActivity = false;
					// True when the selected component's type is SSS0JobActivity or a subtype of
					// it, checked through the session.
					if (selectedComponent != null)
						isJobActivity = TaskHelper.isSubClassOfGivenClass("SSS0JobActivity", selectedComponent.getType(), session);
					
					// A job activity becomes the parent. A schedule task gives its own parent and
					// becomes the previous sibling. Otherwise, or when no parent is found, the
					// summary task is used with no previous sibling.
					if (isJobActivity)
						parentTaskComp = selectedComponent;
					else if (selectedComponent instanceof TCComponentScheduleTask)
					{
						parentTaskComp = TaskHelper.getParentForTask(selectedComponent);
						previousTaskComp = selectedComponent;
						
					}
					
					if (parentTaskComp == null)
					{
						parentTaskComp = ScheduleHelper.getScheduleSummaryTask(myscheduleComp);
						previousTaskComp = null;
					}
					
					if (parentTaskComp instanceof TCComponentScheduleTask)
						taskContainer.parent = (TCComponentScheduleTask) parentTaskComp;
					
					if (previousTaskComp instanceof TCComponentScheduleTask)
						taskContainer.prevSibling = (TCComponentScheduleTask) previousTaskComp;
						
					// The schedule passed here is the one chosen above, possibly switched from the
					// current project by the selection.
					createdTasks = service.smService.createTasks(myscheduleComp, newTasks);

					sd = createdTasks.serviceData;
					// On any partial error the service data is returned at once, so no created
					// object is read, no events are posted and no deliverables are attached.
					if(sd != null && sd.sizeOfPartialErrors() > 0)
					{
						return sd;
					}
					
					// Only the first created object is treated as the new task, and it is cast to
					// a schedule task. Later created objects are not initialised here.
					TCComponentScheduleTask task = (TCComponentScheduleTask) createdTasks.serviceData.getCreatedObject(0);

					// Re-initialize all the calculated dependencies
					RACInterface racAdapter = RACInterfaceFactory.singleton().getRACInterface(session, myscheduleComp);
					racAdapter.initDependencyForNewTask(task);
					racAdapter.initAssignmentsForNewTask(task);

					postEvents(createdTasks);

					// Associating deliverables to new task
					TaskPageModel taskPageModel = NewTaskHandler.getTaskPageModel();
					if (taskPageModel != null && taskPageModel.getSelectedDeliverablesModel().size() > 0)
					{
					    List deliverableList = taskPageModel.getSelectedDeliverablesModel();
						deliverableContainers = new com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement.TaskDeliverableContainer[deliverableList.size()];
						for (int i=0;i<deliverableList.size();i++)
						{
							deliverableContainers[i] = new com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement.TaskDeliverableContainer();
							ScheduleDeliverableTreeModel deliverableModel = (ScheduleDeliverableTreeModel) deliverableList.get(i);
							
							TCComponentScheduleDeliverable deliverable = deliverableModel.getUnderlyingObject();
							deliverableContainers[i].scheduleDeliverable = deliverable;
							deliverableContainers[i].scheduleTask = task;
							
							String submitTypeString = deliverableModel.getSubmitType();
							int submitType = 0;
							// Same label-to-code mapping as for phase gates: target 0, reference
							// 1, do-not-submit 3, and any other label 0.
							if(submitTypeString.equals(submitTypeResgitry.getString(TaskDeliverablesDialog.PROP_TARGET)))
								submitType = 0;
							else if(submitTypeString.equals(submitTypeResgitry.getString(TaskDeliverablesDialog.PROP_REFERENCE)))
								submitType = 1;		
							else if(submitTypeString.equals(submitTypeResgitry.getString(TaskDeliverablesDialog.PROP_DONOTSUBMIT)))
								submitType = 3;
							
							deliverableContainers[i].submitType = submitType;						
						}
						// All deliverables for the new task are attached in one call, only after
						// the task exists.
						new CreateTaskDeliverableTemplatesRunner(deliverableContainers).execute();
					}

					if (parentTaskComp != null)
					{		
						// Clearing the cached child list forces the next read to include the new
						// task. The event then lets views refresh.
						parentTaskComp.clearCache("child_task_taglist");
						parentTaskComp.fireChildCountChange("child_task_taglist");
					}

					// schedule changed
					if (myscheduleComp != null)
					{
						myscheduleComp.fireComponentChangeEvent();
					}
				}
				// Queued only when execution gets this far. It restores the memento on the display
				// thread, again without ordering against the caller.
				Job progressJob2 = new Job(""){
					@Override
					protected IStatus run(IProgressMonitor monitor)
					{
						
						Display.getDefault().syncExec(new Runnable()
						{
							@Override
							public void run()	
							{
								ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel().memento.restoreStateob();
							}
						});
						return Status.OK_STATUS;
					}};
					
				progressJob2.schedule();
				
			}
		    
		    // Runs even when no tasks were given. The session and current schedule are fetched
		    // again from the application.
		    SchedulingEnginePrefsImpl schedulingPrefs = new SchedulingEnginePrefsImpl();
		    if (schedulingPrefs.isViewCriticalPath())
		    {
		        TCSession session = ScheduleViewApplication.getApplication().getSession();
		        TCComponentSchedule myscheduleComp = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel().getCurrentProject();
		        RACInterface racAdapter = RACInterfaceFactory.singleton().getRACInterface(session, myscheduleComp);
		        racAdapter.clearCriticalPathTasks();
		    }
		    return sd;
		}
		catch (Exception e)
		{
			// Any exception is wrapped together with this runner.
			throw new ScheduleSOAException(this, e);
		}
	}

	@Override
	public Object getResults()
	{
		return createdTasks;
	}
}
