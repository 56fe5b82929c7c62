/*
 * Creates a phase-gate task structure through the schedule management service, then brings the
 * client-side schedule model up to date. executeSOA takes the parent and previous sibling from the
 * panel selection, writes them into the single container and sends it. It then walks the created
 * objects: each new schedule task gets its dependencies and assignments initialised in the
 * adapter, and each new dependency is added to the adapter's predecessor and successor maps.
 * Deliverables chosen on the new-task page are attached to the created gate through a second
 * runner, the parent and schedule fire change events, and critical-path data is cleared when that
 * view is on.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleDeliverable;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreatePhaseGateStructureRunner extends SOARunner
{
	/**
	 * The container sent to the service. executeSOA writes the chosen parent and previous sibling
	 * into this same object before the call, so the caller's container is changed too.
	 */
	private ScheduleManagement.TaskCreateContainer phaseTaskContainer = null;
	private SMService service = null;
	/**
	 * Response of the create call. It stays null until executeSOA reaches the service, and
	 * getResults returns it as is.
	 */
	private ScheduleManagement.CreatedObjectsContainer createdTasks = null;
	private TCComponentSchedule myscheduleComp = null;
	/**
	 * parentTaskComp and previousTaskComp are set during executeSOA. previousTaskComp is null
	 * whenever the structure goes straight under the schedule summary task.
	 */
	private TCComponent parentTaskComp = null;
	private TCComponent previousTaskComp = null;
	
    /**
     * Its strings are the submit-type labels that each selected deliverable's submit type text is
     * compared against.
     */
    Registry submitTypeRegistry = Registry.getRegistry("com.teamcenter.rac.schedule.commands.taskdeliverables.taskdeliverables");

	public CreatePhaseGateStructureRunner(ScheduleManagement.TaskCreateContainer phaseTaskContainer) {
		this.phaseTaskContainer = phaseTaskContainer;

		// Binds the service wrapper to the inherited connection when the runner is built, before
		// execute is ever called.
		service = new SMService();
        service.setService(connection);
	}

	@Override
	protected ServiceData executeSOA() throws ScheduleSOAException {
		ServiceData sd = null;

		try {
			// With a null container nothing is created and sd stays null, but the critical-path
			// clearing after this block still runs.
			if (phaseTaskContainer != null) {
				ScheduleManagement.TaskCreateContainer taskContainer = phaseTaskContainer;

				com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement.TaskDeliverableContainer[] deliverableContainers = null;
				ScheduleViewApplicationPanel panel = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel();
				myscheduleComp = panel.getCurrentProject();
				// With no open schedule, no service call is made and null is returned.
				if (myscheduleComp != null)
				{
					boolean isJobCard = false;
					
					// Check to see if we got here from Job Cards folder in Earn Value Manager
					TCComponent selectedComponent = panel.getSelectedComponent();
					if (selectedComponent != null)
					{
						String parentCardName = selectedComponent.getClass().getName();
						// A job card is recognised by comparing the exact class name, ignoring
						// case, not by an instanceof check.
						isJobCard = (parentCardName.compareToIgnoreCase("com.teamcenter.rac.kernel.TCComponentSSS0JobCard") == 0) ? true : false;
					}

					// A job card becomes the parent with no previous sibling. A schedule task
					// gives its own parent, and the task itself becomes the previous sibling, so
					// the new structure is placed after it.
					if (isJobCard)
						parentTaskComp = selectedComponent;
					else if (selectedComponent instanceof TCComponentScheduleTask)
					{
						parentTaskComp = TaskHelper.getParentForTask(selectedComponent);
						previousTaskComp = selectedComponent;
					}

					// This also covers a selected task whose parent lookup returns null. The
					// structure then goes under the summary task, and the sibling is dropped
					// because it would belong to another parent.
					if (parentTaskComp == null)
					{
						parentTaskComp = ScheduleHelper.getScheduleSummaryTask(myscheduleComp);
						previousTaskComp = null;
					}

					// The container's parent is only overwritten when the chosen parent is a
					// schedule task. Otherwise it keeps whatever the caller put there.
					if (parentTaskComp instanceof TCComponentScheduleTask)
						taskContainer.parent = (TCComponentScheduleTask) parentTaskComp;

					if (previousTaskComp instanceof TCComponentScheduleTask)
						taskContainer.prevSibling = (TCComponentScheduleTask) previousTaskComp;

					createdTasks = service.smService.createPhaseGateTask(phaseTaskContainer);

					// Re-initialize all the calculated dependencies
					RACInterface racAdapter = RACInterfaceFactory.singleton().getRACInterface(session, myscheduleComp);

					TCComponentScheduleTask newGate = null;
					// Schedule tasks and dependencies are handled; other created types are
					// skipped. If more than one gate task is created, newGate ends up as the last
					// one in the list.
					for (int idx=0; idx < createdTasks.serviceData.sizeOfCreatedObjects(); idx++)
					{
						TCComponent component = createdTasks.serviceData.getCreatedObject(idx);
						if (component instanceof TCComponentScheduleTask)
						{
							TCComponentScheduleTask newTask = (TCComponentScheduleTask) component;
							racAdapter.initDependencyForNewTask(newTask);
							racAdapter.initAssignmentsForNewTask(newTask);

							if (TaskHelper.isGateTask(component))
								newGate = newTask;
						}
						else if (component instanceof TCComponentTaskDependency)
						{
							TCComponentTaskDependency dependency = (TCComponentTaskDependency) component;
							// The dependency's primary object is its predecessor and its secondary
							// object is its successor.
							TCComponent taskSuccessor = dependency.getReferenceProperty("secondary_object");
							TCComponent taskPredecessor =  dependency.getReferenceProperty("primary_object");
							
							Map<TCComponent, List<TCComponentTaskDependency>> taskPredecessorDeps = racAdapter.getTaskPredecessorDeps();
							Map<TCComponent, List<TCComponentTaskDependency>> taskSuccessorDeps = racAdapter.getTaskSuccessorDeps();

							// An end counts as in the project when it is a proxy task, or a
							// schedule task that is not orphaned. A dependency with either end
							// outside is left out of both maps.
							boolean isPredecessorInProject = (taskPredecessor instanceof TCComponentFnd0ProxyTask) || (taskPredecessor instanceof TCComponentScheduleTask && !TaskHelper.isOrphaned(taskPredecessor));
							boolean isSuccessorInProject = (taskSuccessor instanceof TCComponentFnd0ProxyTask) || (taskSuccessor instanceof TCComponentScheduleTask && !TaskHelper.isOrphaned(taskSuccessor));
							if (isPredecessorInProject && isSuccessorInProject)
							{
								// Example: for a dependency D from A to B, the predecessor map
								// gets A -> [..., D] and the successor map gets B -> [..., D]. The
								// contains check keeps D from being listed twice, and put is
								// needed when the list was just created.
								List <TCComponentTaskDependency> depList = taskPredecessorDeps.get(taskPredecessor);
								if (depList == null)
									depList = new ArrayList<TCComponentTaskDependency>();
								if (!depList.contains(dependency))
								{
									depList.add(dependency);
									taskPredecessorDeps.put(taskPredecessor, depList);
								}
								
								depList = taskSuccessorDeps.get(taskSuccessor);
								if (depList == null)
									depList = new ArrayList<TCComponentTaskDependency>();
								if (!depList.contains(dependency))
								{
									depList.add(dependency);
									taskSuccessorDeps.put(taskSuccessor, depList);
								}
							}
						}
					}

					// sd is only assigned once every created object has been processed. Events are
					// then posted with the whole container.
					sd = createdTasks.serviceData;
					postEvents(createdTasks);

					// Associating deliverables to new task
					TaskPageModel taskPageModel = NewTaskHandler.getTaskPageModel();
					// Deliverables come from the shared page model of the new-task command. Every
					// container points at newGate, which stays null when no created object is a
					// gate task.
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
							deliverableContainers[i].scheduleTask = newGate;
							
							// Maps the label to a service code: target is 0, reference is 1,
							// do-not-submit is 3. Any other label keeps 0.
							String submitTypeString = deliverableModel.getSubmitType();
							int submitType = 0;
							if(submitTypeString.equals(submitTypeRegistry.getString(TaskDeliverablesDialog.PROP_TARGET)))
								submitType = 0;
							else if(submitTypeString.equals(submitTypeRegistry.getString(TaskDeliverablesDialog.PROP_REFERENCE)))
								submitType = 1;		
							else if(submitTypeString.equals(submitTypeRegistry.getString(TaskDeliverablesDialog.PROP_DONOTSUBMIT)))
								submitType = 3;
							
							deliverableContainers[i].submitType = submitType;						
						}
						// All deliverables are attached in one call through a separate runner,
						// only after the gate task exists.
						new CreateTaskDeliverableTemplatesRunner(deliverableContainers).execute();
					}

					if (parentTaskComp != null)
					{		
						// Dropping the cached child list makes the next read fetch the new
						// children. The change event then lets views pick them up.
						parentTaskComp.clearCache("child_task_taglist");
						parentTaskComp.fireChildCountChange("child_task_taglist");
					}

					// schedule changed
					if (myscheduleComp != null)
					{
						myscheduleComp.fireComponentChangeEvent();
					}
				}
			}

		    // Runs even when nothing was created. The session and current schedule are fetched
		    // again from the application instead of reusing the fields.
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
			// Any exception, checked or not, is wrapped together with this runner.
			throw new ScheduleSOAException(this, e);
		}
	}

	@Override
	public Object getResults()
	{
		return createdTasks;
	}
}
