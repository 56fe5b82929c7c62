/*
 * Applies the workflow settings chosen in a WorkflowTaskDialog to every selected schedule task,
 * then reflects the result back into that dialog. The constructor reads the dialog's selections
 * once into fields, and executeOperation uses them by calling updateTask before any dialog
 * refresh. updateTask sends one schedule update per task, carrying four attributes: workflow
 * template, trigger type, privileged user and workflow owner. On success it clears those cached
 * properties and fires a change event on the task. The dialog then shows the task's privileged
 * user and closes only when the update succeeded and okButton1 is selected.
 */
package com.teamcenter.rac.schedule.commands.workflowrule;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesTaskRunner;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer;

import javax.swing.JTree;

/**
 * This class takes the workflow settings selected in
 * WorkflowTaskDialog and updates the selected tasks in the Scheduler tree.
 */
public class WorkflowTaskOperation extends AbstractSchedulingOperation
{
	/**
	 * protected member variable.
	 */
	protected InterfaceAIFComponent[] pasteTargets = null;

	/**
	 * Template selected in the dialog; when null, updateTask sends an empty value for tasks that
	 * currently have a template.
	 */
	protected TCComponent template = null;

	protected String conditionName = null;

	/**
	 * Result of the last updateTask call; it gates both the dialog refresh and the dialog
	 * dismissal.
	 */
	protected boolean status = false;

	private ScheduleViewApplicationPanel schAppPanel = null;

	private JTree tree = null;

	protected WorkflowTaskDialog wkfTskDialog = null;

	/**
	 * Privileged user from the dialog; when null, tasks that have one get an empty value sent.
	 */
	protected TCComponent privUser = null;

	/**
	 * Workflow owner from the dialog; when null, tasks that have one get an empty value sent.
	 */
	protected TCComponentUser processOwner = null;

	/**
	 * Constructor for WorkflowTaskOperation.
	 * 
	 * @param WorkflowTaskDialog wTaskDialog
	 */
	public WorkflowTaskOperation(WorkflowTaskDialog wTaskDialog)
	{
		// The dialog getters are called only here, so edits made in the dialog after construction
		// need a new operation to take effect.
		wkfTskDialog = wTaskDialog;
		pasteTargets = wTaskDialog.pasteTargets;
		template = wTaskDialog.getTemplate();
		conditionName = wTaskDialog.getConditionName();
		privUser = wTaskDialog.getPrivUser();
		processOwner = wTaskDialog.getProcessOwner();
	}

	/**
	 * Overiding executeOpeation.
	 */
	public void executeOperation() throws Exception
	{
		// With no active schedule view application, or no tree in its panel, nothing is updated.
		if (ScheduleViewApplication.getApplication() != null)
		{
			schAppPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication()
					.getApplicationPanel();

			tree = schAppPanel.getTreeTable().getTree();
			if (tree != null)
			{
				// updateTask returns false if any task's update fails, and then the dialog is
				// neither refreshed nor closed.
				status = updateTask();
				if (status)
				{
					TCComponent target = null;
					// With several targets, each task that has a privileged user overwrites the
					// label, so the last such task is the one shown.
					for (int i = 0; i < pasteTargets.length; i++)
					{
						if (pasteTargets != null)
						{
							target = (TCComponent) pasteTargets[i];
						}
						if (target != null)
						{
							if (target instanceof TCComponentScheduleTask)
							{
								TCComponent privUserComp = null;

								if (target instanceof TCComponentScheduleTask)
									privUserComp = target.getReferenceProperty("privileged_user");

								if (privUserComp != null)
								{
									wkfTskDialog.getPrivUserLabel().setText(privUserComp.toDisplayString());
									wkfTskDialog.setSelectedPrivUser(privUserComp);
									wkfTskDialog.getRemovePrivUserButton().setEnabled(true);
								}
							}
						}
					}
				}

				// A successful update made with okButton1 unselected leaves the dialog open for
				// further edits.
				if (status && wkfTskDialog.okButton1.isSelected())
					wkfTskDialog.disposeDialog();

			}
		}
	}

	/**
	 * This method traverse all selected TCComponentScheduleTask from Scheduler
	 * Tree and applies the workflow settings taken from wkfTskDialog.
	 * 
	 * @return boolean status
	 */
	public boolean updateTask()
	{
		// Targets that are null or not schedule tasks are skipped. updated starts true and only
		// turns false on a failed update or exception, and later tasks are still processed, so it
		// returns true when there are no schedule tasks.
		TCComponent task = null;
		boolean updated = true;

		Object tmp;
		// One-element array reused per task, because each runner call sends only that task's
		// updates to its own schedule.
		ObjectUpdateContainer[] sUpdates = new ObjectUpdateContainer[1];
		for (int n = 0; n < pasteTargets.length; n++)
		{
			tmp = null;
			task = (TCComponent) pasteTargets[n];
			if (task != null)
			{
				if (task instanceof TCComponentScheduleTask)
				{
					ObjectUpdateContainer suc = new ObjectUpdateContainer();
					suc.object = task;

					TCComponent owner = null;
					TCComponent privComp = null;
					TCComponent templateComp = null;
					int triggerType = -1;

					// If reading fails, the values not yet read stay null or -1, so the rules
					// below treat the task as having no template, user or owner.
					try
					{
						owner = TaskHelper.getProcessOwner(task);
						privComp = TaskHelper.getPrivUser(task);
						templateComp = TaskHelper.getWorkflowTemplateName(task);
						triggerType = TaskHelper.getWorkflowTriggerType(task);
					}
					catch (TCException tce)
					{
						tce.printStackTrace();
					}

					// Slots hold template, trigger type, privileged user and owner in that order;
					// the same names are cleared from the cache on success.
					suc.updates = new ScheduleManagement.AttributeUpdateContainer[4];

					AttributeUpdateContainer auc = new AttributeUpdateContainer();
					auc.attrName = "workflow_template";
					// The selected template's UID is sent whether or not it equals the current
					// one. An empty string clears an existing template, and with neither set only
					// attrName is filled.
					if (template != null)
					{
						if ((templateComp != null) && templateComp.equals(template))
						{
							if (templateComp != null)
							{
								auc.attrValue = templateComp.getUid();
								auc.attrType = ScheduleHelper.getAttrtype(templateComp.getUid());
							}
						}
						else
						{
							auc.attrValue = template.getUid();
							auc.attrType = ScheduleHelper.getAttrtype(template.getUid());
						}
					}
					else if (templateComp != null)
					{
						auc.attrValue = "";
						auc.attrType = ScheduleHelper.getAttrtype("");
					}

					suc.updates[0] = auc;

					AttributeUpdateContainer auc1 = new AttributeUpdateContainer();
					auc1.attrName = "workflow_trigger_type";

					// A trigger type is always sent, the dialog's value when it differs from the
					// task's. Example: task read failed (-1) and dialog returns 2, so "2" is sent.
					// attrType always comes from the dialog's value.
					if (triggerType != wkfTskDialog.getWorkflowTriggerType())
					{
						auc1.attrValue = String.valueOf(wkfTskDialog.getWorkflowTriggerType());
						auc1.attrType = ScheduleHelper.getAttrtype(wkfTskDialog.getWorkflowTriggerType());
					}
					else
					{
						auc1.attrValue = String.valueOf(triggerType);
						auc1.attrType = ScheduleHelper.getAttrtype(wkfTskDialog.getWorkflowTriggerType());
					}

					suc.updates[1] = auc1;

					auc = new AttributeUpdateContainer();
					auc.attrName = "privileged_user";
					// Same rule as the template: send the selected user's UID, clear an existing
					// user with an empty string, or leave the value unset when both are null.
					if (privUser != null)
					{
						if ((privComp != null) && privComp.equals(privUser))
						{
							if ((privComp != null) && (privUser != null))
							{
								auc.attrValue = privUser.getUid();
								auc.attrType = ScheduleHelper.getAttrtype(privUser.getUid());
							}
						}
						else
						{
							auc.attrValue = privUser.getUid();
							auc.attrType = ScheduleHelper.getAttrtype(privUser.getUid());
						}
					}
					else if (privComp != null)
					{
						auc.attrValue = "";
						auc.attrType = ScheduleHelper.getAttrtype("");
					}

					suc.updates[2] = auc;

					auc = new AttributeUpdateContainer();
					auc.attrName = "fnd0workflow_owner";

					// Same rule again for the workflow owner.
					if (processOwner != null)
					{
						if ((owner != null) && owner.equals(processOwner))
						{
							if ((owner != null) && (processOwner != null))
							{
								auc.attrValue = processOwner.getUid();
								auc.attrType = ScheduleHelper.getAttrtype(processOwner.getUid());
							}
						}
						else
						{
							auc.attrValue = processOwner.getUid();
							auc.attrType = ScheduleHelper.getAttrtype(processOwner.getUid());
						}
					}
					else if (owner != null)
					{
						auc.attrValue = "";
						auc.attrType = ScheduleHelper.getAttrtype("");
					}
					suc.updates[3] = auc;

					TCComponentSchedule tcComponentSchedule;
					try
					{
						// The update is sent through the schedule that owns the task, not through
						// the task itself.
						tcComponentSchedule = (TCComponentSchedule) TaskHelper.getScheduleForTask(task);

						sUpdates[0] = suc;
						UpdateSchedulesTaskRunner runner = new UpdateSchedulesTaskRunner(tcComponentSchedule,
								sUpdates);
						int result = runner.execute();
						// Result 0 means success; dropping the cached values and firing the change
						// event lets views and later reads fetch the new attributes.
						if (result == 0)
						{
							String props[] = new String[4];
							props[0] = "workflow_template";
							props[1] = "workflow_trigger_type";
							props[2] = "fnd0workflow_owner";
							props[3] = "privileged_user";

							task.clearCache(props);
							task.fireComponentChangeEvent(true);
						}
						else
						{
							updated = false;
						}

					}
					catch (TCException tce)
					{
						// A failure to find the schedule or run the update marks the whole result
						// false, but the remaining targets are still updated.
						tce.printStackTrace();
						updated = false;
					}
				}
			}
		}
		return updated;
	}

}
