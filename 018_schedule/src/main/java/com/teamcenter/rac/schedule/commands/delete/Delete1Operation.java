/*
 * Deletes what the user selected in the schedule view: tasks, task dependencies, and sub-schedules
 * reached through their schedule summary tasks. executeOperation reads the selection from the
 * application panel, sorts each item into a list, picks a confirmation message and stops on
 * unsupported or checked out items before anything changes. After confirmation it detaches
 * sub-schedules, deletes trace links of the tasks, deletes the tasks on the server with their
 * dependencies, then fires delete events and reselects rows. The fields status and task carry
 * results between these steps, and refresh redraws the Gantt chart on the Swing event thread.
 */
package com.teamcenter.rac.schedule.commands.delete;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCComponentTraceLink;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.commands.reload.ReloadHandler;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable;
import com.teamcenter.rac.schedule.common.util.ProxyDependencyDeleteHelper;
import com.teamcenter.rac.schedule.common.util.XSchedDependencyDeleteHelper;
import com.teamcenter.rac.schedule.project.scheduling.ReferenceIDContainer;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.DeleteTasksRunner;
import com.teamcenter.rac.schedule.soainterface.DetachScheduleRunner;
import com.teamcenter.rac.tracelinks.TracelinkController;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core._2014_06.DataManagement;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class Delete1Operation extends AbstractSchedulingOperation {

	/**
	 * Set true only after the server task delete returns 0, and reset to false on any exception;
	 * it gates the row numbering step at the end.
	 */
	boolean status = false;

	private static final Logger logger = Logger.getLogger(Delete1Operation.class);
	/**
	 * Registry supplying the message and title strings by key.
	 */
	Registry r = Registry.getRegistry(this);
	/**
	 * The last task handled by the selection loop; it decides whether the status bar says a
	 * milestone or a task is being deleted.
	 */
	private TCComponent task = null;

	/**
	 * Deletes the selected tasks or dependencies of the loaded schedule. The
	 * schedule summary task itself can not be deleted here.
	 */
	public void executeOperation() throws Exception {
		ScheduleViewApplicationPanel schVuAppPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication
				.getApplication().getApplicationPanel();
		// If the treetable is in edit mode, allow the treetable to
		// handle the Delete
		if (schVuAppPanel.isTaskInEditMode() || schVuAppPanel.isDurationInEditMode()) {
			// does nothing
		} else {

			ScheduleTreeTable treeTable = schVuAppPanel.getTreeTable();

			// A row index of -1 means no cell is being edited; otherwise the delete is left to the
			// editor and nothing happens here.
			if (treeTable.getEditingRow() == -1) {

				Collection selComponents = schVuAppPanel.getSelectedComponents();
				// Tasks to delete on the server; schedule summary tasks are kept out of it because
				// their sub-schedules are detached instead.
				Collection<TCComponent> deleteComponents = new ArrayList<TCComponent>(selComponents.size());
				List<TCComponent> deleteSchedSumTasks = new ArrayList<TCComponent>(1);
				List<TCComponentTaskDependency> dependDeletes = new ArrayList<TCComponentTaskDependency>(1);
				List proxyDeletes = new ArrayList(1);
				List<TCComponent> linkedTaskdeletes = new ArrayList<TCComponent>(1);

				// UIDs of the tasks added to deleteComponents, gathered in the same order.
				List<String> refUids = new ArrayList<String>(1);
				if (selComponents == null || selComponents.size() == 0) {
					// With no tree selection, the dependencies selected in the Gantt chart are
					// removed there instead.
					ArrayList selStartToStart = schVuAppPanel.ganttChartComponent().getSelectedDependencies();
				

					if (selStartToStart.size() > 0) {
						schVuAppPanel.ganttChartComponent().removeDependency(selStartToStart);
						selStartToStart.clear();
						schVuAppPanel.ganttChartComponent().refresh();

					}
				} else {

					/*
					 * Is the summary Task Selected? If so then need to
					 * abort...
					 */
					if (selComponents.contains(schVuAppPanel.getCurrentProject()
							.getReferenceProperty("fnd0SummaryTask"))) {
						// The loaded schedule's own summary task is selected, so nothing is
						// deleted; the message differs when other items were selected with it.
						if (selComponents.size() > 1) {
							new MessageBox(r.getString("scheduleDelNotSupported"), r.getString("del.TITLE"),
									2).setVisible(true);
						} else {
							new MessageBox(r.getString("delNotSupported"), r.getString("del.TITLE"), 2)
									.setVisible(true);
						}
						return;
					}

					boolean summary = false;
					boolean phase = false;

					String confirmMessage = r.getString("taskdelete");
					// Selected tree rows; the array is later overwritten in place with the rows of
					// the tasks being deleted.
					int[] selRows = treeTable.getSelectedRows();
					Iterator itr = selComponents.iterator();
					int index = 0;
					List<TCComponentSchedule> detachSubSchedules = new ArrayList<TCComponentSchedule>();

					while (itr.hasNext()) {

						TCComponent comp = (TCComponent) itr.next();
						boolean deletingSchedSumTask = false;
						int componentRow = -1;
						// Finds the tree row that shows this component; componentRow stays -1 when
						// none of the selected rows shows it.
						for (int i = 0; i < selRows.length; i++) {
							if (comp.equals(treeTable.getComponentForRow(selRows[i]))) {
								componentRow = selRows[i];
								break;
							}
						}
						// Dependencies are queued and handed to XSchedDependencyDeleteHelper and
						// ProxyDependencyDeleteHelper, then the loop moves on; any other item that
						// is not a schedule task or proxy task aborts the whole operation.
						if (!(comp instanceof TCComponentScheduleTask) && !(comp instanceof TCComponentFnd0ProxyTask)) {
							if (comp instanceof TCComponentTaskDependency) {
								TCComponentTaskDependency dep = (TCComponentTaskDependency) comp;
								TCComponent loadedSchedule = ScheduleViewApplication.getApplication().getCurrentProject();

								if (loadedSchedule != null && loadedSchedule instanceof TCComponentSchedule) {
									TCComponentSchedule schedule = (TCComponentSchedule) loadedSchedule;

									dependDeletes.add(dep);

									// Each call receives the whole dependDeletes list gathered so
									// far, not only dep.
									XSchedDependencyDeleteHelper.processDeletes(dependDeletes, schedule);
									List proxyDepDeletes = ProxyDependencyDeleteHelper
											.processDeletes(dependDeletes, schedule);

									proxyDeletes.addAll(proxyDepDeletes);

								}

								continue;
							} else {
								new MessageBox(r.getString("opNotSupported"), r.getString("del.TITLE"),
										2).setVisible(true);
								return;
							}
						}

						task = comp;

						// Pick the confirmation message from the task type;
						// linked tasks are not considered.
						if ((!summary || !phase) && !TaskHelper.isLinkedTask(task)) {
							// While summary or phase is still false, each later task may replace
							// the message: a summary task followed by a milestone ends with
							// milestonedelete, whereas once a summary task and a phase or gate
							// task were both seen the message no longer changes.
							if (TaskHelper.isSummaryTask(task)) {
								summary = true;
								confirmMessage = r.getString("deleteSummaryTask");
							} else if (TaskHelper.isScheduleSummaryTask(task)) {
								// A schedule summary task here belongs to a sub-schedule; it is
								// refused in a deferred session, otherwise its schedule is queued
								// for detaching rather than deleted.
								if (ScheduleDeferredContext.inDeferredSession()) {
									MessageBox.post(r.getString("notInDeferred.MSG"), r.getString("error.TITLE"),
											1);
									return;
								}
								confirmMessage = r.getString("schedulesummarydelete");
								deleteSchedSumTasks.add(task);
								deletingSchedSumTask = true;
								detachSubSchedules.add((TCComponentSchedule) TaskHelper.getScheduleForTask(task));
							} else if (TaskHelper.isPhaseTask(task) && !TaskHelper.isLinkedTask(task)) {
								phase = true;
								confirmMessage = r.getString("multiPhaseDepMsg");
							} else if (TaskHelper.isGateTask(task)) {
								phase = true;
								confirmMessage = r.getString("multiPhaseDepMsg");
							} else if (TaskHelper.isMilestone(task)) {
								confirmMessage = r.getString("milestonedelete");
							}
						}

						TCComponent selectedTask = comp;
						TCComponentSchedule schedule = (TCComponentSchedule) TaskHelper.getScheduleForTask(selectedTask);

						// Refuse the delete when the schedule or the task is
						// checked out
						if ("Y".equals(schedule.getTCProperty("checked_out").getStringValue())
								|| "Y".equals(selectedTask.getTCProperty("checked_out").getStringValue())) {
							// Any checked out schedule or task stops the operation before the
							// confirmation dialog, so nothing is detached or deleted even if
							// earlier items passed.
							Registry localRegistry = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");
							MessageBox.post(localRegistry.getString("checkoutError.TXT"),
									localRegistry.getString("error.TITLE"), 1);
							return;
						}

						// selRows is compacted in place: entry index gets this task's row, so the
						// first entries follow deleteComponents in order, -1 included, and later
						// entries keep old values; with items coming in row order, rows {2,5,7}
						// where row 5 is a schedule summary task become {2,7,7}.
						if (!deletingSchedSumTask) {
							refUids.add(task.getUid());
							deleteComponents.add(task);
							// Needed for Select task post delete
							selRows[index++] = componentRow;
						}
						if (TaskHelper.isLinkedTask(task)) {
							linkedTaskdeletes.add(task);
						}
					}

					int selection;

					// A result of 1 ends the operation with nothing changed.
					selection = ConfirmationDialog.post(ScheduleViewApplication.getApplication().getDesktop(),
							r.getString("deleteConfirm.TITLE"), confirmMessage);
					if (selection == 1) {
						return;
					}

					// Detach the selected sub schedules
					if (detachSubSchedules != null && detachSubSchedules.size() > 0) {

						// Each sub-schedule is paired with its master schedule, found as the
						// schedule of the tree parent of the sub-schedule's summary task.
						List<ScheduleManagement.DetachScheduleContainer> delSubSchedules = new ArrayList<ScheduleManagement.DetachScheduleContainer>();
						ScheduleManagement.DetachScheduleContainer detachSchedContainer = null;

						for (TCComponentSchedule detachSubSchedule : detachSubSchedules) {
							// Get the parent node of the sub schedule
							ScheduleTreeLine parentNode = (ScheduleTreeLine) ((ScheduleViewApplicationPanel) ScheduleViewApplication
									.getApplication().getApplicationPanel()).getTreeTable()
									.findNode(TaskHelper.getSummaryTaskForSchedule(detachSubSchedule)).getParent();
							detachSchedContainer = new ScheduleManagement.DetachScheduleContainer();
							detachSchedContainer.masterSchedule = (TCComponentSchedule) TaskHelper
									.getScheduleForTask((TCComponent) parentNode.getUserObject());
							detachSchedContainer.subSchedule = detachSubSchedule;
							delSubSchedules.add(detachSchedContainer);
						}

						ScheduleManagement.DetachScheduleContainer delSubSchedArray[] = delSubSchedules.toArray(new ScheduleManagement.DetachScheduleContainer[delSubSchedules.size()]);
						DetachScheduleRunner schedRunner = new DetachScheduleRunner(delSubSchedArray);

						// A result of 0 reloads the schedule view; whatever the result, the task
						// deletion below still runs.
						int errCode = schedRunner.execute();
						try {
							if (errCode == 0) {
								ReloadHandler lhandler = new ReloadHandler();
								lhandler.execute(null);
							}
						} catch (Exception e) {
							MessageBox.post(e);
							logger.error("TCException", e);
						}

					}

					// Whether a new row number must be computed after the
					// delete
					boolean newRowNumberNeeded = false;

					try {

						// Show the progress in the status bar.
						if (TaskHelper.isMilestone(task)) {
							getSession().setStatus(r.getString("deleteMilestone"));
						} else {
							getSession().setStatus(r.getString("deleteTask"));
						}
						// The status text and wait cursor set here are reset in the finally block
						// whatever the outcome.
						schVuAppPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

						// Now delete the tracelinks associated with the tasks
						{
							// Trace links of each task are deleted one by one before the tasks
							// themselves are deleted.
							Iterator it = deleteComponents.iterator();
							while (it.hasNext()) {
								TCComponent comp = (TCComponent) it.next();
								TracelinkController tlController = TracelinkController
										.getTracelinkObject(comp.getSession());
								// A missing controller is treated the same as a task without trace
								// links.
								boolean hasTracelink = tlController != null && tlController.hasTracelink(comp, false);
								if (hasTracelink) {
									Vector[] traceabilityReport = tlController
											.getTraceabilityReport(new TCComponent[] { comp });
									if (traceabilityReport != null && traceabilityReport.length > 0) {
										// Only the first report is read; its entries 0 and 1 give
										// priObjects and secObjects, and the parent object of each
										// entry is deleted when it is a trace link.
										Vector<DataManagement.ReportLegacy[]> categoryObjects = traceabilityReport[0];
										DataManagement.ReportLegacy[] priObjects = categoryObjects.get(0);
										DataManagement.ReportLegacy[] secObjects = categoryObjects.get(1);
										for (DataManagement.ReportLegacy priObject : priObjects) {
											TCComponent tracelink = priObject.parent.object;
											if (tracelink instanceof TCComponentTraceLink) {
												((TCComponentTraceLink) tracelink).delete();
											}
										}
										for (DataManagement.ReportLegacy secObject : secObjects) {
											TCComponent tracelink = secObject.parent.object;
											if (tracelink instanceof TCComponentTraceLink) {
												((TCComponentTraceLink) tracelink).delete();
											}
										}
									}
								}
							}
						}

						/*
						 * Purpose of this code is to delete the Relevant
						 * Dependencies.
						 */
						{
							TCComponent loadedSchedule = ScheduleViewApplication.getApplication().getCurrentProject();

							// Task and dependency deletion only runs when the loaded project is a
							// schedule; otherwise status is left unchanged.
							if (loadedSchedule != null && loadedSchedule instanceof TCComponentSchedule) {
								TCComponentSchedule schedule = (TCComponentSchedule) loadedSchedule;
								RACInterface iface = RACInterfaceFactory.singleton().getRACInterface(
										schedule.getSession(), schedule);
								// Empty when only dependencies or schedule summary tasks were
								// selected, in which case no server delete runs.
								if (deleteComponents != null && deleteComponents.size() > 0) {

									ArrayList<TCComponent> taskMinusSchedSumTask = new ArrayList<TCComponent>();

									taskMinusSchedSumTask.addAll(deleteComponents);

									Collection<TCComponentTaskDependency> depsToDelete = new ArrayList<TCComponentTaskDependency>();

									// Gate or phase tasks reached through a
									// multiple phase dependency
									List<TCComponent> extraTasks = new ArrayList<TCComponent>();

									// Holds the dependency_type of the dependency being examined;
									// only type 4 dependencies are followed to a partner task
									// below.
									int type = 0;

									for (Iterator<TCComponent> deleteIter = taskMinusSchedSumTask.iterator(); deleteIter.hasNext();) {
										TCComponent component = deleteIter.next();
										{
											// Every dependency of each selected task is collected,
											// even when both of its ends are being deleted.
											depsToDelete.addAll(iface.getAllDependencies(component));
										}

										// For a phase task only the first successor dependency of
										// type 4 is followed; its primary_object is added to
										// extraTasks with all its dependencies unless it is
										// already being deleted, and the search stops there either
										// way.
										if (TaskHelper.isPhaseTask(component)) {
											for (Iterator successors = iface
													.getSuccessorDependencies(component).iterator(); successors.hasNext();) {
												TCComponentTaskDependency nextDep = (TCComponentTaskDependency) successors
														.next();

												type = nextDep.getIntProperty("dependency_type");

												if (type == 4) {
													TCComponent gatetask = nextDep
															.getReferenceProperty("primary_object");

													if (!taskMinusSchedSumTask.contains(gatetask)) {
														{
															extraTasks.add(gatetask);
															depsToDelete.addAll(iface.getAllDependencies(gatetask));
														}
													}
													break;
												}
											}
										} else if (TaskHelper.isGateTask(component)) {
											// The same in reverse for a gate task: the first type
											// 4 predecessor dependency gives the partner task
											// through secondary_object.
											for (Iterator successors = iface
													.getPredecessorDependencies(component).iterator(); successors.hasNext();) {
												TCComponentTaskDependency nextDep = (TCComponentTaskDependency) successors
														.next();

												type = nextDep.getIntProperty("dependency_type");

												if (type == 4) {
													TCComponent phaseTask = nextDep
															.getReferenceProperty("secondary_object");

													if (!taskMinusSchedSumTask.contains(phaseTask)) {
														{
															extraTasks.add(phaseTask);
															depsToDelete.addAll(iface.getAllDependencies(phaseTask));
														}
													}
													break;
												}
											}
										}
									}

									Collection<TCComponent> deps = new ArrayList<TCComponent>();

									for (Iterator iterator = depsToDelete.iterator(); iterator.hasNext();) {

										TCComponent dep = (TCComponent) iterator.next();
										// Both ends of each collected dependency are kept so they
										// can be dropped from the interface's predecessor and
										// successor caches after the delete.
										deps.add(dep.getReferenceProperty("secondary_object"));
										deps.add(dep.getReferenceProperty("primary_object"));
									}

									/**
									 * We need to update proxy task properties.
									 * Should be cleared from the schedule.
									 * 
									 */
									schedule.clearCache("fnd0ProxyTasks");

									// The proxy task list is read fresh before the delete, after
									// clearing its cache, so the proxies that existed beforehand
									// can be refreshed afterwards.
									TCComponent[] beforeAutoProxyTasksList = schedule
											.getReferenceListProperty("fnd0ProxyTasks");

									ArrayList<TCComponent> vect = new ArrayList<TCComponent>();
									vect.addAll(taskMinusSchedSumTask);

									// Only the selected tasks go to the server; extraTasks are not
									// part of the request.
									DeleteTasksRunner runner = new DeleteTasksRunner(schedule,
											vect.toArray(new TCComponent[vect.size()]));

									int errCode = runner.execute();

									// Everything below runs only on a 0 result; any other code
									// skips the view updates and leaves status unchanged.
									if (errCode == 0) {

										for (Iterator iterator = deps.iterator(); iterator.hasNext();) {
											TCComponent dep = (TCComponent) iterator.next();
											iface.taskPredecessorDeps.remove(dep);
											iface.taskSuccessorDeps.remove(dep);
										}

										// extraTasks receive delete events together with the
										// selected tasks.
										if (extraTasks.size() > 0) {
											taskMinusSchedSumTask.addAll(extraTasks);
										}

										Iterator<TCComponent> deletedComps = taskMinusSchedSumTask.iterator();
										// Notify listeners that the tasks
										// were deleted

										while (deletedComps.hasNext()) {
											TCComponent component = deletedComps.next();
											component.fireComponentDeleteEvent();
										}

										/*
										 * Refresh the proxy tasks that were
										 * not deleted.
										 */

										List proxyTaskCacheTest = Arrays.asList(beforeAutoProxyTasksList);
										// A modifiable copy is needed because Arrays.asList gives
										// a fixed-size list whose removeAll cannot remove
										// elements.
										List tarteditInit = new LinkedList(proxyTaskCacheTest);
										tarteditInit.removeAll(deleteComponents);
										if (!tarteditInit.isEmpty()) {
											TCComponentType.refresh(tarteditInit);
										}

										// Every collected dependency gets a delete event so
										// listeners see each one removed.
										Iterator<TCComponentTaskDependency> depDelIter = depsToDelete.iterator();

										while (depDelIter.hasNext()) {
											TCComponentTaskDependency type2 = depDelIter
													.next();
											// Forces delete event for
											// dependency
											type2.fireComponentDeleteEvent();
										}

										// Each stored row above 0 selects the component one row
										// higher: rows {4,9} select the components now at rows 3
										// and 8, while rows 0 and -1 select nothing.
										int newRow = 0;
										for (int i = 0; i < selRows.length; i++) {
											newRow = selRows[i];
											if (newRow > 0) {
												if (schVuAppPanel.getTreeTable().getComponentForRow(newRow - 1) != null) {
													schVuAppPanel.getTreeTable()
															.setComponentSelected(
																	schVuAppPanel.getTreeTable()
																			.getComponentForRow(newRow - 1), true);
												}
											}
										}

										schVuAppPanel.getCurrentProject()
												.getReferenceProperty(
														"fnd0SummaryTask")
												.fireChildCountChange("");
										// When the first deleted row is above 0, the UID of the
										// component just above it, e.g. row 2 for selRows[0] of 3,
										// is stored in a ReferenceIDContainer and a redraw job is
										// scheduled 50 milliseconds later.
										if (selRows[0] > 0) {
											HashSet dependsOnUids = new HashSet();
											dependsOnUids.add(schVuAppPanel.getTreeTable()
													.getComponentForRow(selRows[0] - 1).getUid());
											schVuAppPanel.newTaskRefIdCont = new ReferenceIDContainer(dependsOnUids);
											schVuAppPanel.jobRedraw.schedule(50);
										}
										status = true;
									}

								}
							}
						}
					} catch (Exception e) {
						// Any failure in the block is shown to the user and logged; whatever was
						// already deleted on the server stays deleted.
						status = false;
						MessageBox.post(e);
						logger.error("Exception", e);
					} finally {
						// Reset the status bar.
						getSession().setStatus(r.getString("ready"));
						schVuAppPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}

					// A row numbering operation is queued on the session only when status and
					// newRowNumberNeeded are both true.
					if (status && newRowNumberNeeded && getSession() != null) {
						getSession().queueOperation(schVuAppPanel.createNewRowNumOp(getSession()));
					}
				}
			}
		}
	}

	/**
	 * Redraws the Gantt chart and the panel; the work runs directly on the Swing event thread or
	 * is posted to it with invokeLater, since Swing components must be updated on that thread.
	 */
	public void refresh() {
		final ScheduleViewApplicationPanel schAppPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication
				.getApplication().getApplicationPanel();

		if (SwingUtilities.isEventDispatchThread()) {
			schAppPanel.ganttChartComponent().refresh();
			schAppPanel.updateUI();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					schAppPanel.ganttChartComponent().refresh();
					schAppPanel.updateUI();
				}
			});
		}

	}
}
