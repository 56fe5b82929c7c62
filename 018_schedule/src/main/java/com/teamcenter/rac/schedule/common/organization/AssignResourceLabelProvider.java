/*
 * Adds a right-click popup menu to the task assignment dialog's resource tree. Users get an
 * instant-message item, and users, groups, disciplines and roles get a resource graph item and a
 * privilege-user toggle, while the label text and image methods are left to subclasses. The
 * constructor decides once, from the current role and the SM_RESOURCE_GRAPH_VIEWER_ROLE
 * preference, whether resource graph items may appear, and that flag is read both when the menu is
 * built and when its action runs. Menu actions read the single selected row of the dialog's
 * schedule task tree to find the task that a resource is graphed or assigned against. Privilege
 * actions resolve a tree node to a user or a resource pool and hand it to the task tree's
 * AssignmentTreeLabelProvider.
 */
package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.common.ocintegration.OCSUIDelegateService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignmentTreeLabelProvider;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignmentTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.ResourceGraphUtil;
import com.teamcenter.rac.schedule.commands.assigntotask.ResourceTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.ScheduleTaskTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.TaskAssignmentDialog;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.commands.newtask.NewScheduleTaskTreeModel;
import com.teamcenter.rac.schedule.project.resourceGraph.GraphCommand;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.workflow.WorkflowService;
import com.teamcenter.services.rac.workflow._2008_06.Workflow;

import java.text.MessageFormat;
import java.util.BitSet;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Abstract because none of the ILabelProvider methods are implemented here; this class only
 * contributes the shared context menu and its helpers.
 */
public abstract class AssignResourceLabelProvider implements ILabelProvider {
	protected TCSession tcSession = null;
	/**
	 * Set only by the two-argument constructor; the privilege and resource graph helpers
	 * dereference it, so they need an instance built with a dialog.
	 */
	public TaskAssignmentDialog taskAssignmentDialog = null;
	protected Registry textRegistry = Registry.getRegistry("com.teamcenter.rac.schedule.commands.assigntotask.properties.properties");
	private static final Logger logger = Logger.getLogger(AssignResourceLabelProvider.class);
	/**
	 * Taken from the dialog and cast to TreeViewer in the constructor, so the dialog's selected
	 * viewer must be a tree viewer.
	 */
	protected StructuredViewer viewer = null;
	private static final String RGROLENAME = "Resource Graph Viewers";
	/**
	 * Becomes true when the current role matches an entry of SM_RESOURCE_GRAPH_VIEWER_ROLE outside
	 * a deferred session; it gates both adding resource graph items and running their action.
	 */
	private boolean showResourceGraph = false;
	private String currentRole = null;


	/**
	 * Builds a provider with no dialog, so no context menu is attached and showResourceGraph stays
	 * false.
	 */
	public AssignResourceLabelProvider(TCSession tcSession) {
		this.tcSession = tcSession;
	}

	/**
	 * Resolves the resource graph permission and then attaches the menu listener; the dialog's
	 * viewer and shell must already exist, because both are read here.
	 */
	public AssignResourceLabelProvider(final TCSession tcSession, final TaskAssignmentDialog taskAssignmentDialog) {
		this.tcSession = tcSession;
		this.taskAssignmentDialog = taskAssignmentDialog;
		viewer = taskAssignmentDialog.getSelectedViewer();
		final Tree tree = ((TreeViewer) viewer).getTree();
		final Shell shell = taskAssignmentDialog.getShlTaskAssignment();
		final Display display = shell.getDisplay();
		// The role comes from the dialog's session, while the preference below is read through the
		// constructor's session argument.
		TCComponentRole role = taskAssignmentDialog.getTcSession().getCurrentRole();
		try {
			currentRole = role.getTCProperty("role_name").getStringValue();
			if (currentRole != null) {
				String[] resGraphViewer = tcSession.getPreferenceService().getStringValues(
						"SM_RESOURCE_GRAPH_VIEWER_ROLE");
				if (resGraphViewer != null) {

					// The match ignores case, so an entry "designer" matches a role named
					// "Designer"; in a deferred session no entry can switch the flag on.
					for (String str : resGraphViewer) {
						if (!ScheduleDeferredContext.inDeferredSession()) {
							if (str.equalsIgnoreCase(currentRole))
								showResourceGraph = true;

						}
					}
				}
			}
		} catch (TCException e) {
			// A failure reading the role or the preference is only logged and leaves
			// showResourceGraph false.
			logger.error("Exception:getCurrentRole", e);
		}

		// MenuDetect fires when a context menu is requested; each request builds a fresh popup,
		// which is disposed after it closes.
		tree.addListener(SWT.MenuDetect, new Listener() {
			final TaskAssignmentDialog dialog = taskAssignmentDialog;

			@Override
			public void handleEvent(Event event) {
				TreeItem[] selectedItems = tree.getSelection();

				// A menu is built only when exactly one node is selected; with no selection or
				// several selected, nothing is shown.
				if (selectedItems != null && selectedItems.length == 1) {

					TreeItem treeItem = selectedItems[0];
					Object item = treeItem.getData();

					if (item instanceof TaskActorInterface) {
						final TaskActorInterface taskActor = (TaskActorInterface) item;

						Menu menu = new Menu(shell, SWT.POP_UP);

						// The four flags are tested independently, so a node reporting several of
						// them would collect items from each branch.
						boolean isUser = taskActor.isUser();
						boolean isGroup = taskActor.isGroup();
						boolean isDiscipline = taskActor.isDiscipline();
						boolean isRole = taskActor.isRole();

						/* IM menu item : role is not applicable */
						if (isUser) {
							// The cast assumes that find() on a user node returns a
							// TCComponentUser.
							final TCComponentUser user = (TCComponentUser) taskActor.find();

							MenuItem imItem = new MenuItem(menu, SWT.PUSH);
							// The IM item is created before this call, so it sits above the
							// resource graph item when both appear.
							setResourceGraphMenu(user, menu);

							imItem.addListener(SWT.Selection, new Listener() {
								public void handleEvent(Event event) {
									OCSUIDelegateService service = OCSUIDelegateService.getInstance();
									String userId = getEmailID(user, service);

									// With no address, an error dialog names the user; when an
									// address exists but the service is missing or status display
									// is off, the click does nothing.
									if (userId == null || userId.toString().equals("")) {

										String errTitle = textRegistry.getString("AssignmentTreeLabelProvider.IM.Error.Dialog.TITLE");
										String errMessage = MessageFormat.format(textRegistry.getString("AssignmentTreeLabelProvider.IM.Error.TEXT"), user.toDisplayString());
										MessageDialog.openError(shell, errTitle, errMessage);
									} else if (service != null && service.displayStatusEnabled()) {
										service.openIMWindow(userId);
									}
								}

								// When the service's email-id property flag is false, joins
								// user_id and the configured extension with "@", or stays null if
								// the extension is empty; when it is true, reads PA9 from the
								// user's related person. Any exception, including one from a null
								// service, is logged and yields null.
								private String getEmailID(TCComponentUser user, OCSUIDelegateService service) {
									String emailID = null;
									try {
										boolean emailIdProperty = service.getEmailIdProperty();
										String emailExt = service.getEmailIdExtension();

										if (!emailIdProperty) {
											if (emailExt != null && !emailExt.equals("")) {
												String id = user.getProperty("user_id");
												emailID = id + "@" + emailExt;
											}

										} else {
											TCComponent personcomp = user.getRelatedComponent("person");

											emailID = personcomp.getProperty("PA9");
										}
									} catch (Exception e) {
										logger.error("Exception:getEmailID ", e);
									}
									return emailID;
								}
							});

							imItem.setText(textRegistry.getString("AssignResourceLabelProvider.IM.Menu.TEXT"));
						}
						if (isGroup) {
							TCComponentGroup group = (TCComponentGroup) taskActor.find();
							setResourceGraphMenu(group, menu);

						}

						if (isDiscipline) {
							TCComponentDiscipline disp = (TCComponentDiscipline) taskActor.find();
							setResourceGraphMenu(disp, menu);
						}

						if (isRole) {
							TaskActorInterface parent = taskActor.getParent();
							// A role node's group comes from its parent node, which is assumed to
							// resolve to a TCComponentGroup, so the role graph is drawn for that
							// role within that group.
							TCComponentGroup group = (TCComponentGroup) parent.find();
							TCComponentRole role = (TCComponentRole) taskActor.find();
							setResourceGraphMenu(role, menu, group);

						}

						/* Privilege user menu item */
						if (checkValidPrivUserSelection(taskActor)) {
							ISelection selection = dialog.getScheduleTaskTreeViewer().getSelection();

							if (selection instanceof IStructuredSelection) {
								IStructuredSelection treeSelection = (IStructuredSelection) selection;
								@SuppressWarnings("rawtypes")
								List selectedList = treeSelection.toList();

								if (selectedList != null && selectedList.size() == 1) {
									ResourceTreeModel resourceModel = (ResourceTreeModel) selectedList.get(0);
									if (resourceModel instanceof ScheduleTaskTreeModel) {
										final ScheduleTaskTreeModel taskModel = (ScheduleTaskTreeModel) resourceModel;
										if (!taskModel.isWorkflowLaunched()) {
											final TCComponentScheduleTask schedTask = taskModel.getUnderlyingObject();
											boolean isNewTask = false;
											// An unsaved task from NewScheduleTaskTreeModel has no
											// underlying object yet but still qualifies; any other
											// model without a task does not.
											if (schedTask == null && taskModel instanceof NewScheduleTaskTreeModel)
												isNewTask = true;
											if ((schedTask != null || isNewTask) && !taskModel.isWorkflowLaunched()) {
												// Tasks that have child tasks get no privilege item.
												if (taskModel.getChildTasks().size() == 0) {
													MenuItem privilegeItem = new MenuItem(menu, SWT.PUSH);

													// The item text switches between add and remove,
													// depending on whether this actor is already the
													// task's privilege resource.
													getValidMenu(taskModel, privilegeItem, taskActor);

													privilegeItem.addListener(SWT.Selection, new Listener() {
														public void handleEvent(Event event) {
															IBaseLabelProvider labelProvider = dialog.getScheduleTaskTreeViewer().getLabelProvider();

															if (labelProvider instanceof AssignmentTreeLabelProvider) {
																AssignmentTreeLabelProvider asgmtLabelProvider = (AssignmentTreeLabelProvider) labelProvider;
																// get the privilege user resource.
																TCComponent resourceComp = getPrivilegeResource(taskActor);
																asgmtLabelProvider.doPrivilegeUserAction(taskModel, resourceComp);

															}
														}
													});
												}
											}
										}
									}
								}
							}
						}

						// Make the menu visible and respond to user
						// interaction
						if (menu != null && !menu.isDisposed()) {
							menu.setLocation(event.x, event.y);
							menu.setVisible(true);
							// Runs a nested event loop while the popup is showing, so this handler
							// does not return until the menu is hidden or disposed; the menu is
							// then disposed.
							while (!menu.isDisposed() && menu.isVisible()) {
								if (!display.readAndDispatch())
									display.sleep();
							}

							menu.dispose();
						}
					}
				}
			}

			// Adds a resource graph item only when showResourceGraph is set and exactly one
			// schedule tree row is selected. The optional group argument carries a role's group:
			// with exactly one entry the group-aware action runs, otherwise the plain one.
			protected void setResourceGraphMenu(final TCComponent comp, Menu menu, final TCComponentGroup... group) {
				if (showResourceGraph) {

					ISelection selection = dialog.getScheduleTaskTreeViewer().getSelection();

					if (selection instanceof IStructuredSelection) {
						IStructuredSelection treeSelection = (IStructuredSelection) selection;
						@SuppressWarnings("rawtypes")
						List selectedList = treeSelection.toList();

						if (selectedList != null && selectedList.size() == 1) {
							ResourceTreeModel resourceModel = (ResourceTreeModel) selectedList.get(0);
							if (resourceModel instanceof ScheduleTaskTreeModel) {
								ScheduleTaskTreeModel taskModel = (ScheduleTaskTreeModel) resourceModel;

								final TCComponentScheduleTask schedTask = taskModel.getUnderlyingObject();

								// Unsaved tasks have no underlying object, so no graph item is
								// offered for them.
								if (schedTask != null) {
									final TCComponentScheduleTask task = schedTask;
									MenuItem resourceGraphItem = new MenuItem(menu, SWT.PUSH);
									resourceGraphItem.addListener(SWT.Selection, new Listener() {
										public void handleEvent(Event event) {

											if (group.length == 1) {
												/* Resource graph role :Group */
												doResourceGraphAction(comp, task, group[0]);
											} else {
												/* Resource graph role : no group */
												doResourceGraphAction(comp, task);
											}
										}
									});

									resourceGraphItem.setText(textRegistry.getString("AssignResourceLabelProvider.ResourceGraphMenu.TEXT"));
								}
							} else if (resourceModel instanceof AssignmentTreeModel) {

								AssignmentTreeModel assignmentModel = (AssignmentTreeModel) resourceModel;
								// For an assignment row, the graph is drawn against the task that
								// owns the assignment.
								TCComponent schedTask = assignmentModel.getParent().getUnderlyingObject();
								if (schedTask instanceof TCComponentScheduleTask) {
									final TCComponentScheduleTask task = (TCComponentScheduleTask) schedTask;
									MenuItem resourceGraphItem = new MenuItem(menu, SWT.PUSH);
									resourceGraphItem.addListener(SWT.Selection, new Listener() {
										public void handleEvent(Event event) {
											/* Resource graph role :Group */
											if (group.length == 1)
												doResourceGraphAction(comp, task, group[0]);
											else
												/* Resource graph role: no group */
												doResourceGraphAction(comp, task);
										}
									});

									resourceGraphItem.setText(textRegistry.getString("AssignResourceLabelProvider.ResourceGraphMenu.TEXT"));
								}
							}
						}
					}
				}

			}

		});

	}

	/**
	 * Shows the remove text only when the task's privilege model resource is the same object
	 * reference that getPrivilegeResource returns for this actor. For group and role actors,
	 * building this text makes a resource pool service call.
	 */
	protected void getValidMenu(ScheduleTaskTreeModel taskModel, MenuItem privilegeItem, TaskActorInterface actor) {
		if (taskModel.getPrivilegeModel() != null && taskModel.getPrivilegeModel().getResource() == getPrivilegeResource(actor))
			privilegeItem.setText(textRegistry.getString("AssignmentTreeLabelProvider.RemovePrivilegeUser.Menu.TEXT"));
		else
			privilegeItem.setText(textRegistry.getString("AssignmentTreeLabelProvider.PrivilegeUser.Menu.TEXT"));
	}

	/**
	 * A user node resolves to its own user. A group or role node resolves to a resource pool from
	 * the workflow service only when bit 0 of the dialog's resource pool options is set;
	 * otherwise, or when the options are null, the result is null.
	 */
	private TCComponent getPrivilegeResource(TaskActorInterface actor) {

		TCComponent resourceComp = null;
		TCComponentGroup groupComp = null;
		TCComponentRole roleComp = null;
		TCComponent groupRoleComp = actor.find();
		if (actor.isUser()) {
			resourceComp = groupRoleComp;
		} else {
			BitSet resourcesOptions = taskAssignmentDialog.getResourcePoolOptions();
			if (resourcesOptions != null) {
				boolean roleOption = resourcesOptions.get(0);
				if (roleOption) {
					Workflow.GroupRoleRef[] groupsRoles = null;
					Workflow.GroupRoleRef groupRole = new Workflow.GroupRoleRef();
					groupRole.allowSubGroup = 0;
					groupRole.isAllMembers = 0;

					if (actor.isRole() && groupRoleComp instanceof TCComponentRole) {
						// A role's parent group is added to the request only when bit 2 is also
						// set and the parent is a group node; otherwise the pool is requested for
						// the role alone.
						boolean groupOption = resourcesOptions.get(2);
						roleComp = (TCComponentRole) groupRoleComp;
						if (groupOption) {
							// get groupTag
							TaskActorInterface group = actor.getParent();
							TCComponent component = group.find();
							if (group.isGroup() && component instanceof TCComponentGroup)
								groupComp = (TCComponentGroup) component;
						}

					} else if (actor.isGroup() && groupRoleComp instanceof TCComponentGroup) {
						// A group node requests the pool for the group with no role.
						groupComp = (TCComponentGroup) groupRoleComp;
						roleComp = null;
					}

					groupRole.groupTag = groupComp;
					groupRole.roleTag = roleComp;
					groupsRoles = new Workflow.GroupRoleRef[] { groupRole };
					WorkflowService wfService = WorkflowService.getService(taskAssignmentDialog.getTcSession());
					// One group-role reference is sent, and only the first pool entry of the
					// response is read.
					resourceComp = wfService.getResourcePool(groupsRoles).resourcePoolInfo[0].resourcePoolTag;

				} else {
					resourceComp = null;
				}
			}
		}

		return resourceComp;
	}

	/**
	 * Users always qualify, and roles and groups qualify only when bit 0 of the resource pool
	 * options is set, the same bit getPrivilegeResource needs to return a pool. Disciplines never
	 * qualify.
	 */
	private boolean checkValidPrivUserSelection(TaskActorInterface actor) {

		boolean value = false;
		if (actor.isUser()) {
			value = true;
		} else if (actor.isRole() || actor.isGroup()) {
			BitSet resourcePoolOptions = taskAssignmentDialog.getResourcePoolOptions();
			if (resourcePoolOptions != null) {
				boolean isAllUser = resourcePoolOptions.get(0);
				if (isAllUser) {
					value = true;
				}
			}
		}

		return value;
	}

	/**
	 * Rechecks showResourceGraph, then opens the graph through the ResourceGraphUtil singleton
	 * with the command getter and show method matching the component type, skipping the show when
	 * the command is null. A role needs a group as the first extra argument, and only role nodes
	 * pass one.
	 */
	private void doResourceGraphAction(TCComponent comp, final TCComponentScheduleTask schedTask, final TCComponentGroup... group) {
		if (showResourceGraph) {
			TCSession session = taskAssignmentDialog.getTcSession();
			Shell shell = taskAssignmentDialog.getShlTaskAssignment();
			ResourceGraphUtil graphUtil = null;
			if (comp instanceof TCComponentUser) {
				graphUtil = ResourceGraphUtil.getSingleton((TCComponentUser) comp, schedTask, session, shell);
				// The dialog is requested before the command, and its return value is not used
				// here.
				graphUtil.getGraphDialog();
				GraphCommand graphCmd = graphUtil.getGraphCommand();
				if (graphCmd != null)
					graphUtil.showUI(graphCmd);
			} else if (comp instanceof TCComponentGroup) {
				graphUtil = ResourceGraphUtil.getSingleton((TCComponentGroup) comp, schedTask, session, shell);
				graphUtil.getGraphDialog();
				GraphCommand graphCmdGrp = graphUtil.getGraphCommandGroup();
				if (graphCmdGrp != null)
					graphUtil.showUIG(graphCmdGrp);
			} else if (comp instanceof TCComponentDiscipline) {
				graphUtil = ResourceGraphUtil.getSingleton((TCComponentDiscipline) comp, schedTask, session, shell);
				graphUtil.getGraphDialog();
				GraphCommand graphCmdDiscipline = graphUtil.getGraphCommandDiscipline();
				if (graphCmdDiscipline != null)
					graphUtil.showUID(graphCmdDiscipline);

			} else if (comp instanceof TCComponentRole) {

				graphUtil = ResourceGraphUtil.getSingleton((TCComponentRole) comp, group[0], schedTask, session, shell);
				graphUtil.getGraphDialog();
				GraphCommand graphCmdRole = graphUtil.getGraphCommandRole(group[0]);
				if (graphCmdRole != null)
					graphUtil.showUIR(graphCmdRole);
			}
			// Focus returns to the assignment dialog shell whichever graph, if any, was shown.
			shell.setFocus();
		}
	}
}
