/*
 * Command handler that opens the proxy task wizard, or the cross-schedule dependency wizard, for
 * the component selected in the schedule view. A selected schedule is replaced by its summary
 * task. A schedule task or proxy task is used as it is. Any other type is logged and ends with the
 * "select a task" message. The command ID picks the mode. In dependency mode, linked tasks are
 * refused.
 */
package com.teamcenter.rac.schedule.commands.newproxytask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class NewProxyTaskHandler extends AbstractHandler
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ScheduleViewApplicationPanel scheduleApp = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();
		TCComponent selectedComp = scheduleApp.getSelectedComponent();
		// With nothing selected, the handler posts the message and returns before any type checks.
		if (selectedComp == null)
		{
			MessageBox.post(Messages.NewProxy_SelTask, Messages.NewProxy_NewProxyTitle,
					1);
			return null;
		}
		TCComponent selectedTask = null;

		if (selectedComp instanceof TCComponentSchedule)
		{
			try
			{
				// If this lookup fails, selectedTask stays null and the code reaches the message
				// at the else branch below.
				selectedTask = ScheduleHelper.getScheduleSummaryTask(selectedComp);
			}
			catch (TCException e)
			{
				NewProxyTaskDlg.logger.error("Error getting Schedule Summary Task. Error:" + e);
			}
		}
		else if ((selectedComp instanceof TCComponentScheduleTask)
				|| (selectedComp instanceof TCComponentFnd0ProxyTask))
		{
			selectedTask = selectedComp;
		}
		else
		{
			NewProxyTaskDlg.logger.error("Wrong object type for selected task.  Component: "
					+ selectedComp);
		}

		try
		{
			boolean proxyTaskOnly = false;
			String cmdID = event.getCommand().getId();
			// Only this exact ID turns on proxy-only mode. Any other command bound to this handler
			// opens the dependency flow.
			if (cmdID.equals("com.teamcenter.rac.newProxyTask"))
				proxyTaskOnly = true;

			// Proxy-only mode accepts linked tasks. Dependency mode rejects any task that
			// TaskHelper reports as linked.
			if ((selectedTask != null) && (proxyTaskOnly || !TaskHelper.isLinkedTask(selectedTask)))
			{
				// post builds and opens the dialog, then returns the controller object as the
				// command result.
				return NewProxyTaskDlg.post(selectedTask, proxyTaskOnly);
			}
			else
			{
				MessageBox.post(Messages.NewProxy_SelTask, Messages.NewProxy_NewProxyTitle,
						1);
				return null;
			}
		}
		catch (Exception e)
		{
			// Failures from post, such as a TCException, are only logged. No message is shown and
			// the result is null.
			NewProxyTaskDlg.logger.error("Error getting Schedule" + e);
			return null;
		}
	}
}
