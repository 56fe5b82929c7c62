/*
 * Opens a new notification rule dialog built from a parent NotificationRulesDialog, taking the
 * application, frame, session and paste targets from it. The constructor does all the work by
 * calling createDialog. Only the first target is checked: a schedule or schedule task gets the
 * dialog set as this command's runnable, while anything else or no target posts a selection
 * message.
 */
package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.util.ArrayList;

/**
 * Command that opens the new notification rule dialog for a selected
 * schedule or schedule task.
 */
public class NewNotificationRuleCommand extends AbstractAIFCommand
{

	Registry reg;

	public AbstractAIFApplication application;

	public TCSession session;

	public Frame parentFrame;

	public ArrayList<TCComponent> targetArray = null;

	protected NotificationRulesDialog dlg;

	public NewNotificationRuleCommand(NotificationRulesDialog parent)
	{
		reg = Registry.getRegistry(this);
		application = parent.application;
		parentFrame = parent.parentFrame;
		session = (TCSession) application.getSession();
		targetArray = parent.pasteTargets;
		dlg = parent;
		createDialog();
	}

	public void createDialog()
	{
		NewNotificationRuleDialog dialog = null;
		TCComponent temp = null;
		if (targetArray != null)
		{
			// Expects at least one element; get(0) on an empty list throws
			// IndexOutOfBoundsException.
			temp = targetArray.get(0);
		}
		if (temp == null)
		{
			MessageBox.post(reg.getString("td.SELECT"),
					reg.getString("td.TITLE"), 1);
		}
		else if (temp instanceof TCComponentScheduleTask
				|| temp instanceof TCComponentSchedule)
		{
			try
			{
				// A failure here is printed and leaves dialog null, which leads to the dialogNull
				// message below.
				dialog = new NewNotificationRuleDialog(dlg);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}

			if (dialog != null)
			{
				// The dialog becomes the command's runnable rather than being shown here.
				setRunnable(dialog);
			}
			else
			{
				MessageBox.post(reg.getString("dialogNull.MSG"),
						reg.getString("dialog.TITLE"), 1);
			}
		}
		else
		{
			MessageBox.post(reg.getString("td.SELECT"),
					reg.getString("td.TITLE"), 1);
		}

	}

}
