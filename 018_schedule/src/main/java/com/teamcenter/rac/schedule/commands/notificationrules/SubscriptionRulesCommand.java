/*
 * A command that takes the schedule view's current selection and opens the notification rules
 * dialog for a schedule or schedule task. For a single summary task it first shows the choice
 * dialog, which may replace the target with the task's schedule before the rules dialog opens;
 * other valid selections get the rules dialog as the runnable directly. retrieveNotificationRules
 * asks the schedule management service for the current user's rules on the first target, and
 * hasSubscriptionRules checks the subscription count properties.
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
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SubscriptionRulesCommand extends AbstractAIFCommand {
	private static final Logger logger = Logger.getLogger(SubscriptionRulesCommand.class);
	private Registry reg = Registry.getRegistry(this);
	private AbstractAIFApplication application = ScheduleViewApplication.getApplication();
	public TCSession session;
	public Frame parentFrame;
	public ArrayList<TCComponent> targetArray;
	private ScheduleViewApplicationPanel schAppPanel;

	public SubscriptionRulesCommand(Frame frame) {
		parentFrame = frame;
		session = (TCSession) application.getSession();
		try {
			// The selection is read only when the active application is the schedule view;
			// otherwise targetArray stays null and the select message is posted.
			if (application instanceof ScheduleViewApplication) {
				schAppPanel = (ScheduleViewApplicationPanel) ((ScheduleViewApplication) application)
						.getApplicationPanel();
				targetArray = schAppPanel.getSelectedComponents();
			}
		} catch (Exception e) {
			MessageBox.post(frame, e);
		}

		TCComponent targetComp = null;
		if (targetArray != null) {
			targetComp = targetArray.get(0);
		}
		boolean handled = false;
		if (targetComp == null) {
			MessageBox.post(reg.getString("td.SELECT"), reg.getString("td.TITLE"), 1);
		} else if ((targetComp instanceof TCComponentScheduleTask) || (targetComp instanceof TCComponentSchedule)) {

			// a single summary task lets the user choose between the task and its schedule
			if (this.targetArray.size() == 1 && TaskHelper.isScheduleSummaryTask(targetComp)) {
				final TCComponent comp = targetComp;
				setRunnable(new Runnable() {
					@Override
					public void run() {
						SelectSummaryTaskNotificationDialog dlg = new SelectSummaryTaskNotificationDialog(
								AIFUtility.getActiveDesktop().getFrame(), true, false);
						dlg.addWindowListener(new WindowAdapter() {
							@Override
							public void windowClosed(WindowEvent e) {
								// A cancelled choice opens nothing.
								if (!dlg.wasCanceled()) {
									if (dlg.chooseSchedule()) {
										// Choosing the schedule replaces every target with the
										// task's schedule, so the rules dialog and
										// retrieveNotificationRules work on the schedule instead.
										SubscriptionRulesCommand.this.targetArray.clear();
										try {
											SubscriptionRulesCommand.this.targetArray.add(TaskHelper.getScheduleForTask(comp));
										} catch (Exception e1) {
											MessageBox.post(reg.getString("SchedError.MSG"), reg.getString("dialog.TITLE"), 1);
											// No rules dialog opens when the schedule cannot be
											// resolved.
											return;
										}
									}
									new NotificationRulesDialog(AIFUtility.getActiveDesktop(), SubscriptionRulesCommand.this, application).run();
									// Removed after opening so that a later windowClosed event on
									// the same window does not open the rules dialog again.
									e.getWindow().removeWindowListener(this);
								}
							}
						});
						dlg.setVisible(true);
					}
				});
				// Keeps the default runnable below from replacing the choice-dialog runnable.
				handled = true;
			}

			if (!handled) {
				setRunnable(new NotificationRulesDialog(AIFUtility.getActiveDesktop(), this, this.application));
			}
		} else {
			MessageBox.post(reg.getString("td.SELECT"), reg.getString("td.TITLE"), 1);
		}
	}

	/**
	 * Builds a single request for the first target and the session user. Failures are logged
	 * rather than thrown, so the result is null when there is no target or the service call fails.
	 * If reading the user fails, the request is still sent without a subscriber.
	 */
	public ScheduleManagement.NotificationRuleContainer[] retrieveNotificationRules() {
		ScheduleManagement.NotificationRuleContainer[] notificationRules = null;
		ScheduleManagementService scService = ScheduleManagementService.getService(session);
		if (targetArray != null && targetArray.size() > 0) {
			ScheduleManagement.GetNotificationRuleContainer[] inputs = new ScheduleManagement.GetNotificationRuleContainer[1];
			inputs[0] = new ScheduleManagement.GetNotificationRuleContainer();
			if (targetArray != null) {
				inputs[0].target = targetArray.get(0);
			}
			try {
				inputs[0].subscriber = session.getUser();
			} catch (Exception e) {
				logger.error("SubscriptionRulesException", e);
			}
			try {
				notificationRules = scService.getNotificationRules(inputs).notificationRules;
			} catch (Exception e) {
				logger.error("SubscriptionRulesException", e);
			}
		}
		return notificationRules;
	}

	/**
	 * Null or other component types give false. A task reads fnd0sch_subscription_count and a
	 * schedule reads sch_subscription_count. A summary task with no rules of its own falls back to
	 * its schedule, and this recursion ends after one step because the schedule branch does not
	 * recurse.
	 */
	public static boolean hasSubscriptionRules(TCComponent comp) throws TCException {
		boolean hasSubscriptions = false;
		if (comp != null) {
			if (comp instanceof TCComponentScheduleTask) {
				hasSubscriptions = comp.getIntProperty("fnd0sch_subscription_count") > 0;
				// a summary task also counts the rules on its schedule
				if (!hasSubscriptions && TaskHelper.isScheduleSummaryTask(comp)) {
					hasSubscriptions = hasSubscriptionRules(TaskHelper.getScheduleForTask(comp));
				}
			} else if (comp instanceof TCComponentSchedule) {
				hasSubscriptions = comp.getIntProperty("sch_subscription_count") > 0;
			}
		}
		return hasSubscriptions;
	}
}
