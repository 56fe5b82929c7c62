/*
 * Opens the task assignment dialog for the selected schedule task and, when the user confirms with
 * OK, writes the edits it collected to the server. The constructor validates the selection and
 * schedules a job. The job's body runs on the display thread, builds a RACInterface and a
 * UIAssignmentCache and shares them with the dialog through instance fields. After OK, it sends
 * the cached changes in this order: deletes, creates, effort updates, privileged-user and note
 * task properties, then qualification relation changes. It then refreshes the task, its schedule
 * and the Gantt chart and clears the caches.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.componentutils.TypeHelper;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.AssignResourcesRunner;
import com.teamcenter.rac.schedule.soainterface.DeleteAssignmentsRunner;
import com.teamcenter.rac.schedule.soainterface.SOAExecutor;
import com.teamcenter.rac.schedule.soainterface.UpdateAssignmentsRunner;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesTaskRunner;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;
import com.teamcenter.services.rac.projectmanagement._2015_07.ScheduleManagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class AssignToTaskCommand extends AbstractAIFCommand {

	/**
	 * Registry for this command's class; it supplies the error dialog title and the
	 * selection-validation messages.
	 */
	Registry reg = Registry.getRegistry(this);
	/**
	 * Separate bundle loaded by name; here it is used only for the job's title.
	 */
	private Registry textRegistry = Registry.getRegistry("com.teamcenter.rac.schedule.commands.assigntotask.properties.properties");
	private static final Logger logger = Logger.getLogger(AssignToTaskCommand.class);
	/**
	 * Set on the display thread each time the job runs and read afterwards by assignQualifications
	 * and removeQualifications, so those two methods need a run to have set it first.
	 */
	protected UIAssignmentCache assignmentCache = null;

	protected TaskAssignmentDialog dialog = null;
	/**
	 * These fields are filled inside the job's runnable; tcSession is also the session the
	 * qualification methods pass to DataManagementService.
	 */
	protected RACInterface rIfc = null;
	protected TCSession tcSession = null;
	protected TCComponentSchedule theSchedule = null;

	/**
	 * Validation runs in the constructor itself, so creating the command both checks the selection
	 * and, if the check passes, schedules the dialog job; the session argument is not stored.
	 */
	public AssignToTaskCommand(AbstractAIFSession session) {
		if (validateSelectedItems(ScheduleViewApplication.getApplication().getSelectedComponents()))
			doTaskAssignmentJob();
	}

	public void doTaskAssignmentJob() {
		// The selected component is captured before the job is scheduled, so the refresh after
		// saving uses the task that was selected when the command was made, even if the selection
		// changes while the dialog is open.
		final TCComponent selectedtask = ScheduleViewApplication.getApplication().getSelectedComponent();
		// The job only hands the work to the display thread with asyncExec and returns OK at once,
		// so its status does not reflect whether the save succeeded.
		Job job = new Job(textRegistry.getString("TaskAssignmentDialog.TITLE")) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						// The shell, session and current schedule are read when the runnable
						// executes on the display thread, not when the command was created.
						Shell shell = ScheduleViewApplication.getApplication().getApplicationView().getSite()
								.getShell();
						tcSession = ScheduleViewApplication.getApplication().getSession();
						theSchedule = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel()
								.getCurrentProject();
						try {
							// A TCException from here or from the save steps is logged and shown
							// to the user.
							rIfc = RACInterfaceFactory.singleton().getRACInterface(tcSession, theSchedule);
							// A fresh cache is built for every run and handed to the dialog; the
							// save steps below read the deletes, adds, updates, notes and
							// qualification lists back from it.
							assignmentCache = new UIAssignmentCache(rIfc, tcSession);
							boolean scheduleModifiable = ScheduleViewApplication.getApplication()
									.getScheduleViewApplicationPanel().isScheduleModifiable();

							dialog = createAssignmentDialog(shell, ScheduleViewApplication.getApplication(),
									scheduleModifiable, assignmentCache);
							// Saving happens only when the return value equals the dialog's OK
							// button. Any other value, null included, skips the save and the
							// finally block below, so on that path there is no refresh, no cache
							// clear and no UIPrivilegeUserCache release.
							Object returnValue = dialog.open();

							if (returnValue != null && returnValue.equals(dialog.getBtnOk())) {

								ModelFactory.singleton(tcSession).getAssignmentModel();

								TaskHelper.getMasterScheduleUid();

								// The finally clause refreshes and clears state even when a save
								// step throws; a TCException then passes on to the outer catch and
								// is shown to the user.
								try {
									// Deletes are sent first, as a single batch built from the
									// existing server assignment behind each proxy in the delete
									// set.
									Set deletes = assignmentCache.getDeletes();

									if (deletes != null && deletes.size() > 0) {
										Iterator itr = deletes.iterator();
										TCComponentResourceAssignment[] assignmentsdelete = new TCComponentResourceAssignment[deletes
												.size()];
										while (itr.hasNext()) {

											// The inner loop fills every slot in one pass and
											// consumes the iterator, so the outer while ends after
											// one round; with three deletes, slots 0 to 2 are
											// filled by three next() calls.
											for (int i = 0; i < deletes.size(); i++) {
												assignmentsdelete[i] = (TCComponentResourceAssignment) ((ResourceAssignmentProxy) itr
														.next()).getExisting();
											}
										}
										 DeleteAssignmentsRunner delRunner = new DeleteAssignmentsRunner(theSchedule,assignmentsdelete);
										 SOAExecutor soaExec = new SOAExecutor(delRunner);
										 // Unlike the create and update runners, which call
										 // execute() directly, the delete runner is run through
										 // SOAExecutor.
										 soaExec.executeSOA();
									}

									Set modelAdds = assignmentCache.getModelAdds();

									Set adds = assignmentCache.getAdds();

									Iterator additr = adds.iterator();
									// The create batch is sent only when the model-add set has
									// entries, while the array is sized and filled from the add
									// set; each proxy becomes one AssignmentCreateContainer.
									if (modelAdds != null && modelAdds.size() > 0) {
										ScheduleManagement.AssignmentCreateContainer[] containercreate = new ScheduleManagement.AssignmentCreateContainer[adds
												.size()];
										while (additr.hasNext()) {

											for (int i = 0; i < adds.size(); i++) {
												ScheduleManagement.AssignmentCreateContainer container = new ScheduleManagement.AssignmentCreateContainer();
												ResourceAssignmentProxy addres = (ResourceAssignmentProxy) additr
														.next();

												container.resource = addres.getResource();
												container.discipline = addres.getDiscipline();
												container.task = addres.getTask();
												container.assignedPercent = addres.getAssignedPercent();
												container.isPlaceHolder = addres.isPlaceHolderAssignment();
												// Only placeholder assignments carry the
												// resource-pool assignment they stand in for; for
												// the others placeholderAssignment keeps its
												// default.
												if (container.isPlaceHolder) {
													container.placeholderAssignment = addres
															.getResourcePoolAssignment();
												}

												containercreate[i] = container;

											}

										}
										AssignResourcesRunner createRunner = new AssignResourcesRunner(theSchedule,
												containercreate);
										createRunner.execute();
									}

									assignmentCache.getModelUpdates();
									// Effort updates send each existing assignment with its
									// assigned percent as newEffort, again as one batch sized to
									// the update set.
									Set updates = assignmentCache.getUpdates();
									if (updates != null && updates.size() > 0) {
										Iterator upditr = updates.iterator();
										com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AssignmentUpdateContainer[] containerset = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AssignmentUpdateContainer[updates
												.size()];

										while (upditr.hasNext()) {
											for (int i = 0; i < updates.size(); i++) {
												ResourceAssignmentProxy updateres = (ResourceAssignmentProxy) upditr
														.next();
												com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AssignmentUpdateContainer container = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AssignmentUpdateContainer();
												container.assignment = (TCComponentResourceAssignment) updateres
														.getExisting();
												container.newEffort = updateres.getAssignedPercent();

												containerset[i] = container;

											}
										}
										UpdateAssignmentsRunner runner = new UpdateAssignmentsRunner(theSchedule, containerset);
										runner.execute();
									}

									// Privileged-user and note changes are gathered into one list
									// so that a single UpdateSchedulesTaskRunner call writes both
									// kinds of task property.
									List<com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer> combinelist = new ArrayList<com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer>();
									Map<TCComponentScheduleTask, TCComponent> setprivlegeusermap = UIPrivilegeUserCache.getTaskPrivlegeUserMap();
									if (setprivlegeusermap != null && setprivlegeusermap.size() > 0) {
										Iterator<Map.Entry<TCComponentScheduleTask, TCComponent>> privluseritr = setprivlegeusermap.entrySet().iterator();
										while (privluseritr.hasNext()) {
											Map.Entry<TCComponentScheduleTask, TCComponent> entry = privluseritr.next();
											TCComponentScheduleTask tasks = entry.getKey();
											TCComponent uservalue = entry.getValue();
											 com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer containerupdate = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer();
											containerupdate.object = tasks;
											// A task whose privileged user was cleared still gets
											// a container, with an empty string as the
											// privileged_user value, so its entry is sent rather
											// than dropped.
											if(uservalue != null){
												String[] stringprop = new String[1];
												String[] stringval = new String[1];
												stringprop[0] = "privileged_user";
												stringval[0] = uservalue.getUid();
												containerupdate.updates = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer[1];
												containerupdate.updates[0] = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
												containerupdate.updates[0].attrName = stringprop[0];
												containerupdate.updates[0].attrValue = stringval[0];
										    }
											else{
												String[] stringprop = new String[1];
												String[] stringval = new String[1];
												stringprop[0] = "privileged_user";
												stringval[0] = "";
												containerupdate.updates = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer[1];
												containerupdate.updates[0] = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
												containerupdate.updates[0].attrName = stringprop[0];
												containerupdate.updates[0].attrValue = stringval[0];
											}
											combinelist.add(containerupdate);
										}
									}
								   // Notes are collected and the task update call runs whether or
								   // not the privileged-user map has entries.
								   Map<TCComponentScheduleTask,String> TaskAssignmentNoteCacheMap = assignmentCache.getTaskAssignmentNoteCache();
								   if(TaskAssignmentNoteCacheMap != null && TaskAssignmentNoteCacheMap.size() > 0){
									   Iterator<Map.Entry<TCComponentScheduleTask, String>> assignnoteitr = TaskAssignmentNoteCacheMap.entrySet().iterator();
									   while (assignnoteitr.hasNext()) {
											Map.Entry<TCComponentScheduleTask, String> entry = assignnoteitr.next();
											TCComponentScheduleTask tasks = entry.getKey();
											String notestringValue = entry.getValue();
											 com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer containerupdate = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer();
											// A task that appears in both the privileged-user map
											// and the note map gets two separate containers in the
											// list.
											containerupdate.object = tasks;
											// Unlike privileged users, a task whose note is null
											// gets no container, so no fnd0AssignmentNote value is
											// sent for it.
											if(notestringValue != null){
												String[] stringprop = new String[1];
												String[] stringval = new String[1];
												stringprop[0] = "fnd0AssignmentNote";
												stringval[0] = notestringValue;
												containerupdate.updates = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer[1];
												containerupdate.updates[0] = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
												containerupdate.updates[0].attrName = stringprop[0];
												containerupdate.updates[0].attrValue = stringval[0];
												combinelist.add(containerupdate);
										    }
											
									   }
								   }
									  
									  // A failure here is logged and shown, and the qualification
									  // steps still run.
									  if (!combinelist.isEmpty()) {
									  try{
										  
										  com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer[] combinecontainer  = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer[combinelist.size()];
										  // toArray returns the filled array, which replaces the
										  // empty one allocated on the line above.
										  combinecontainer = combinelist.toArray(new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer[combinelist.size()]);
										  //Call schedule management service to update the task properties
										  UpdateSchedulesTaskRunner updateschedulesRuner =  new UpdateSchedulesTaskRunner(theSchedule,combinecontainer);
										  updateschedulesRuner.execute();
									  }
									  catch (Exception e) {
										  logger.error("Exception::doTaskAssignmentJob", e);
										  showSaveError(e);
									  }
								}
								
								// Qualification relations are created or updated before removed
								// ones are deleted; both methods read their lists from
								// assignmentCache.
								assignQualifications();
								removeQualifications();
								} finally {

									if (assignmentCache != null) {
										// The task and the schedule that owns it are refreshed
										// from the server before the cache is cleared for the next
										// run.
										selectedtask.refresh();
										TCComponent taskschedule = TaskHelper.getScheduleForTask(selectedtask);
										taskschedule.refresh();

										assignmentCache.clear();
									}
									// The Gantt chart refresh and the release of the
									// UIPrivilegeUserCache singleton run whether or not a save
									// step threw.
									ScheduleViewApplication.getApplication().getGanttChart().refresh();
									
									UIPrivilegeUserCache.releaseSingleton();
								}
							}
						} catch (TCException e) {
							logger.error("Exception : getSingletonAssignmentCache", e);
							// Errors from building the interface, opening the dialog or saving are
							// reported here on the display thread, not through the job's status.
							showSaveError(e);
						}
					}
				});
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}

	/**
	 * Protected factory method, so a subclass can supply its own TaskAssignmentDialog; it is
	 * called once per job run with the newly built cache.
	 */
	protected TaskAssignmentDialog createAssignmentDialog(Shell shell, ScheduleViewApplication application,
			boolean scheduleModifiable, UIAssignmentCache assignmentCache) {
		return new TaskAssignmentDialog(shell, SWT.NONE, ScheduleViewApplication.getApplication(),
				scheduleModifiable, assignmentCache);
	}

	private void showSaveError(Exception e) {
		// Falls back to the exception's toString when it has no message, so the box still names
		// the failure.
		String msg = e.getMessage() != null ? e.getMessage() : e.toString();
		MessageBox messageBox = new MessageBox(msg, reg.getString("assignTaskDialog.TITLE"), SWT.ICON_ERROR);
		messageBox.setModal(true);
		messageBox.setVisible(true);
	}

    /**
     * Returns true to let the dialog open, or false after showing a message. A missing or non-task
     * primary selection passes, and so does a TCException, which is only logged. A schedule
     * summary task is refused. Otherwise every item in itemList must belong to the same schedule
     * as the primary selection; if tasks from two schedules are selected, the error appears at the
     * first task whose schedule uid differs.
     */
    private boolean validateSelectedItems(List<TCComponent> itemList) {
        
        TCComponent selectedComp = ScheduleViewApplication.getApplication().getSelectedComponent();

        try {
            
            if (selectedComp == null || !TypeHelper.isTask(selectedComp)) {
                return true;
            }

            // task type 6: schedule summary task
            if (selectedComp.getIntProperty("task_type") == 6) {
                MessageBox.post(reg.getString("assigntotask.SCHED_SUMMARY_TASK_TYPE"),
                        reg.getString("assignTaskDialog.TITLE"), 4);
                return false;
            }

            Iterator itr = itemList.iterator();

            while (itr.hasNext()) {
                TCComponent task = (TCComponent) itr.next();
                String taskScheduleUid = TaskHelper.getScheduleUidForTask(task);
                String selectedTaskScheduleUid = TaskHelper.getScheduleUidForTask(selectedComp);

                if (taskScheduleUid.equals(selectedTaskScheduleUid)) {
                    continue;
                }
                MessageBox messageBox = new MessageBox(reg.getString("assigntotask.SAME_SCHEDULE_NEEDED"),
                        reg.getString("assignTaskDialog.TITLE"), SWT.ICON_ERROR);
                messageBox.setModal(true);
                messageBox.setVisible(true);
                return false;
            }
        } catch (TCException e) {
            logger.error("Exception:validateSelectedItems", e);
            return true;
        }
        return true;
    }

    /**
     * Creates Fnd0ReqdQual relations for qualification models that have none yet and sets
     * fnd0LevelReqd on relations that already exist. It uses the tcSession and assignmentCache set
     * by the dialog run. New relations are gathered during the loop and created together in one
     * createObjects call after it.
     */
    public void assignQualifications() {
		if ((assignmentCache.getAssignQualList() == null) || (assignmentCache.getAssignQualList().isEmpty()))
			return;

		List<DataManagement.CreateIn> cins = new ArrayList<>();
		DataManagementService dataManagementService = DataManagementService.getService(tcSession);

		for (int i = 0; i < assignmentCache.getAssignQualList().size(); i++) {
			TaskQualificationModel taskQualificationModel = assignmentCache
					.getAssignQualList().get(i);
			TCComponentTcRelation relation = assignmentCache.getAssignQualList().get(i)
					.getRelation();
			
			if (relation == null) {
				try {
					// The new relation links the task as primary object and the qualification as
					// secondary object, with the required level as a string property.
					DataManagement.CreateIn cin = new DataManagement.CreateIn();
					TCComponentScheduleTask taskComp = taskQualificationModel
							.getScheduletask();
					// Every CreateIn in the batch gets the same clientId.
					cin.clientId = "One";
					cin.data.boName = "Fnd0ReqdQual";
					
					cin.data.tagProps.put("primary_object", taskComp);
					
					TCComponent qualification = taskQualificationModel.getQualificationObject();
					cin.data.tagProps.put("secondary_object", qualification);            
					cin.data.stringProps.put("fnd0LevelReqd", taskQualificationModel.getQualLevel());			       
					cins.add(cin);		
				} catch (Exception e) {
					logger.error("TaskAssignmentDialog::getSchedule", e);
				}
			} else {
				HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> stringProps = new HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();
				boolean modified = false;
				// An existing relation is written only when the model has a level; with a null
				// level no setProperties call is made for it.
				if (taskQualificationModel.getQualLevel() != null) {						
					com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct v = new com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct();					
					String level = taskQualificationModel.getQualLevel();
					
					v.stringVec = new String[]{level};
					stringProps.put("fnd0LevelReqd", v);
					modified = true;
				}
				if (modified) {											
					// Each existing relation is updated in its own setProperties call, and its
					// partial errors go to SoaUtil.handlePartialErrors with the failure text shown
					// here.
					SoaUtil.handlePartialErrors(dataManagementService.setProperties(new TCComponent[]{relation}, stringProps),
							null, "Update Fnd0ReqdQual relation failed.");					                    
				}									
			}
		}		
		
		// When every model already had a relation, or each new request failed to build, no create
		// call is made.
		if (cins.isEmpty()) {
			return;
		}
		
		DataManagement.CreateResponse response = null;
		try {			
			response = dataManagementService.createObjects(cins.toArray(new DataManagement.CreateIn[cins.size()]));
		} catch (ServiceException e) {
			logger.error("TaskAssignmentDialog::getSchedule", e);
			showSaveError(e);
		}
		
		// On ServiceException the response stays null; the failure is logged and shown.
		if (response != null) {
			SoaUtil.handlePartialErrors(response.serviceData, null, "Create Fnd0ReqdQual relation failed.");
		}				
	}
	
	/**
	 * Deletes the relation object of each model in the remove list with a single deleteObjects
	 * call; a null or empty list returns without any server call.
	 */
	public void removeQualifications() {
		if ((assignmentCache.getRemovequallist() == null) || (assignmentCache.getRemovequallist().isEmpty())) {
			return;
		}

		TCComponent[] objects = new TCComponent[assignmentCache.getRemovequallist().size()];
		for (int i = 0; i < assignmentCache.getRemovequallist().size(); i++) {
			objects[i] = assignmentCache.getRemovequallist().get(i)
					.getRelation();
		}

		DataManagementService dataManagementService = DataManagementService.getService(tcSession);
		SoaUtil.handlePartialErrors(dataManagementService.deleteObjects(objects), null,
				"Delete Fnd0ReqdQual relation failed.");		
	}

}
