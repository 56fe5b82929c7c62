/*
 * Runs the recalculate action for the schedule open in the schedule view. It reads the current
 * project from the application panel. It stops with a message when there is no project, or when
 * the schedule helper reports the schedule as external. Otherwise it asks the user to confirm and
 * hands itself to the session as a RecalculateScheduleOperation. That operation reads the schedule
 * back through getSchedule, so executeCommand must set the field before the operation is built.
 */
package com.teamcenter.rac.schedule.commands.recalculateschedule;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Frame;

public class RecalculateScheduleCommand extends AbstractAIFCommand
{
	AbstractAIFSession session;
	Registry reg;
	public AbstractAIFApplication application;
	private ScheduleViewApplicationPanel schAppPanel;
	public Frame parentFrame;
	private TCComponentSchedule schedule;

	/**
	 * The application always comes from the schedule view, whatever frame is passed; here the
	 * frame is only the parent of the error dialog.
	 */
	public RecalculateScheduleCommand(Frame window)
	{
		this.reg = Registry.getRegistry(this);
		this.application = ScheduleViewApplication.getApplication();
		this.session = this.application.getSession();
		this.parentFrame = window;
	}

	public TCComponentSchedule getSchedule()
	{
		return this.schedule;
	}

	protected void executeCommand() throws Exception
	{
		try
		{
			// The project is read only when the application is the schedule view one; otherwise
			// schedule keeps its earlier value, which is null on a first run, so the check below
			// stops the command.
			if ((this.application instanceof ScheduleViewApplication))
			{
				this.schAppPanel = ((ScheduleViewApplicationPanel)((ScheduleViewApplication)this.application).getApplicationPanel());

				this.schedule = this.schAppPanel.getCurrentProject();
			}
			if (this.schedule == null)
			{
				MessageBox.post(this.reg.getString("selectSchedule"), this.reg
						.getString("dialog.TITLE"), 1);

				return;
			}
		}
		catch (Exception e)
		{
			MessageBox.post(this.parentFrame, e);
		}
		if (ScheduleHelper.isExternal(this.schedule))
		{
			Registry registry = Registry.getRegistry(this);

			MessageBox.post(registry.getString("recalculateSchedulExternal.MSG"), registry
					.getString("recalculateSchedule.TITLE"), 1);

			return;
		}
		int n = ConfirmationDialog.post(
				Utilities.getCurrentFrame(),
				Registry.getRegistry(this).getString(
						"recalculateSchedule.TITLE"),
				Registry.getRegistry(this).getString(
						"recalculateSchedule.CONFIRMATION"));

		// A dialog result of 1 ends the command without running anything; any other result goes on
		// to the operation.
		if (n == 1)
			return;
		this.session.performOperation(new RecalculateScheduleOperation(this));
	}
}
