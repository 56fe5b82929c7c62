/*
 * Starts the notification-rules command from the schedule view. The constructor reads the selected
 * components, checks them, and then sets a Runnable that opens NotificationRulesDialog. The
 * selection must be non-empty and start with a schedule or schedule task, and a multiple selection
 * must lie in one schedule; otherwise a message is shown and no runnable is set. A single schedule
 * summary task first opens SelectSummaryTaskNotificationDialog, which can swap the target for the
 * schedule the task refers to. retrieveNotificationRules fetches the existing rules through
 * ScheduleManagementService, and hasNotificationRules reads count properties.
 */
package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TypeHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class NotificationRulesCommand extends AbstractAIFCommand {
	Registry reg;
	public AbstractAIFApplication application;
	public TCSession session;
	public Frame parentFrame;
	public ArrayList<TCComponent> targetArray;
	private ScheduleViewApplicationPanel schAppPanel;
	/**
	 * Set by checkIfInSameSchedule and reset to false before each check, so createDialog stops at
	 * the first mismatch.
	 */
	private boolean sameScheduleMismatch;
	private static final Logger logger = Logger.getLogger(NotificationRulesCommand.class);

	public NotificationRulesCommand(Frame frame) {
		this.reg = Registry.getRegistry(this);

		this.targetArray = null;

		this.application = ScheduleViewApplication.getApplication();
		this.parentFrame = frame;
		// Validation and runnable setup happen during construction, before the command is run.
		createDialog();
	}

	public void createDialog() {
		try {
			// If the application is not a ScheduleViewApplication, targetArray stays null, so the
			// "select" message is shown.
			if ((this.application instanceof ScheduleViewApplication)) {
				this.schAppPanel = ((ScheduleViewApplicationPanel) ((ScheduleViewApplication) this.application)
						.getApplicationPanel());
				this.targetArray = this.schAppPanel.getSelectedComponents();
			}
		} catch (Exception ex) {
			MessageBox.post(this.parentFrame, ex);
		}

		TCComponent target = null;
		if ((this.targetArray != null) && (this.targetArray.size() > 0)) {
			target = this.targetArray.get(0);
		}

		boolean handledSumary = false;
		if (target == null) {
			MessageBox.post(this.reg.getString("td.SELECT"), this.reg.getString("td.TITLE"), 1);
		} else if (!(target instanceof TCComponentScheduleTask) && !(target instanceof TCComponentSchedule)) {
			MessageBox.post(this.reg.getString("td.SELECT"), this.reg.getString("td.TITLE"), 1);
		} else {
			// When the first item is a schedule, each non-schedule item must be a task of that
			// schedule, and other schedules in the selection are not compared. When it is a task,
			// every item's schedule UID must equal the first item's. Passing selections fall
			// through to the plain dialog; the summary-task check applies only to a single
			// selection.
			if (this.targetArray.size() > 1) {
				try {
					if (TypeHelper.isSchedule(target)) {
						for (TCComponent tcComponent : this.targetArray)

							if (!TypeHelper.isSchedule(tcComponent)) {
								this.sameScheduleMismatch = false;
								checkIfInSameSchedule(tcComponent, target);
								if (this.sameScheduleMismatch) {
									return;
								}
							}
					} else {
						String compareName = TaskHelper.getScheduleUidForTask(target);

						for (TCComponent tcComponent : this.targetArray) {
							if (!TaskHelper.getScheduleUidForTask(tcComponent).equals(compareName)) {
								MessageBox messagebox = new MessageBox(this.reg.getString("notificationrules.SAME_SCHEDULE_NEEDED"), this.reg.getString("dialog.TITLE"), 1);


								messagebox.setModal(true);
								messagebox.setVisible(true);
								return;
							}
						}
					}
				} catch (TCException ex) {
					logger.error("TCException", ex);

					return;
				}
			} else if (TaskHelper.isScheduleSummaryTask(target)) {
				final TCComponent targetTask = target;

				// The summary-task choice is shown only when the command runs. On a close that was
				// not canceled, choosing the schedule replaces the targets with the task's
				// schedule; otherwise the summary task itself stays the target.
				setRunnable(new Runnable() {
					@Override
					public void run() {
						final SelectSummaryTaskNotificationDialog dlg = new SelectSummaryTaskNotificationDialog(AIFUtility.getActiveDesktop().getFrame(), true, true);


						dlg.addWindowListener(new WindowAdapter() {
							@Override
							public void windowClosed(WindowEvent e) {
								if (!dlg.wasCanceled()) {
									if (dlg.chooseSchedule()) {
										NotificationRulesCommand.this.targetArray.clear();
										try {
											NotificationRulesCommand.this.targetArray.add(TaskHelper.getScheduleForTask(targetTask));
										} catch (Exception ex) {
											MessageBox.post(NotificationRulesCommand.this.reg.getString("SchedError.MSG"), NotificationRulesCommand.this.reg.getString("dialog.TITLE"), 1);

											return;
										}
									}

									NotificationRulesDialog cmd = new NotificationRulesDialog(AIFUtility.getActiveDesktop(), NotificationRulesCommand.this, NotificationRulesCommand.this.application, NotificationRulesCommand.this.schAppPanel.isScheduleModifiable());


									cmd.run();

									// Removing the listener after the first handled close keeps
									// the rules dialog from opening twice.
									e.getWindow().removeWindowListener(this);
								}
							}
						});
						dlg.setVisible(true);
					}
				});

				handledSumary = true;
			}

			if (!handledSumary)
				setRunnable(new NotificationRulesDialog(AIFUtility.getActiveDesktop(), this, this.application, this.schAppPanel.isScheduleModifiable()));
		}
	}

	/**
	 * Counts as a mismatch if tcComponent1 has task_type 6 or belongs to a schedule whose UID
	 * differs from tcComponent2's. A failed property read also counts as a mismatch.
	 */
	protected void checkIfInSameSchedule(TCComponent tcComponent1, TCComponent tcComponent2)
	{
		try {
			if ((tcComponent1.getIntProperty("task_type") == 6) || (!tcComponent2.getUid().equals(TaskHelper.getScheduleUidForTask(tcComponent1)))) {

				MessageBox messagebox = new MessageBox(this.reg.getString("notificationrules.SAME_SCHEDULE_NEEDED"), this.reg.getString("dialog.TITLE"), 1);

				messagebox.setModal(true);
				messagebox.setVisible(true);
				this.sameScheduleMismatch = true;
				return;
			}
		}
		catch (TCException ex)
		{
			logger.error("TCException", ex);
			this.sameScheduleMismatch = true;
		}
	}

	/**
	 * Returns null for a null or empty list, for more than one target, or when the service call
	 * fails. A single target is passed as both target and subscriber.
	 */
	public ScheduleManagement.NotificationRuleContainer[] retrieveNotificationRules() {
		ScheduleManagement.NotificationRuleContainer[] returnContainers = null;
		this.session = ((TCSession) this.application.getSession());
		ScheduleManagementService scheduleManagementService = ScheduleManagementService.getService(this.session);

		if (this.targetArray != null) {
			if (this.targetArray.size() > 1) {
				returnContainers = null;
			} else if (this.targetArray.size() == 1) {
				ScheduleManagement.GetNotificationRuleContainer[] inputContainers = new ScheduleManagement.GetNotificationRuleContainer[1];

				inputContainers[0] = new ScheduleManagement.GetNotificationRuleContainer();
				inputContainers[0].target = this.targetArray.get(0);
				inputContainers[0].subscriber = this.targetArray.get(0);


				try
				{
					returnContainers = scheduleManagementService.getNotificationRules(inputContainers).notificationRules;
				}
				catch (Exception e1) {
					logger.error("Exception in NotificationRulesCommand:retrieveNotificationRules", e1);
				}
			}
		}

		return returnContainers;
	}

	/**
	 * Tasks use fnd0sch_notification_count and schedules use sch_notification_count, and null or
	 * other types give false. The recursive call reaches the schedule branch, so recursion stops
	 * after one level.
	 */
	public static boolean hasNotificationRules(TCComponent tc)
			throws TCException {
		boolean hasProperty = false;

		if (tc != null) {
			if ((tc instanceof TCComponentScheduleTask)) {
				hasProperty = tc.getIntProperty("fnd0sch_notification_count") > 0;

				// A schedule summary task also reports the rules of the schedule it stands for
				if ((!hasProperty) && (TaskHelper.isScheduleSummaryTask(tc))) {
					TCComponent secondarySched = TaskHelper.getScheduleForTask(tc);
					if (hasNotificationRules(secondarySched))
						hasProperty = true;
				}
			} else if ((tc instanceof TCComponentSchedule)) {
				hasProperty = tc.getIntProperty("sch_notification_count") > 0;
			}

		}

		return hasProperty;
	}
}
