/*
 * Prepares a reservation of the selected objects in the schedule view. It turns the selection into
 * persistent targets, shows a checkout warning, and then sets a reserve dialog as the command's
 * runnable.
 */
package com.teamcenter.rac.schedule.commands.reserve;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.reserve.ReserveCommand;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class ScheduleReserveCommand extends AbstractAIFCommand
{
	private Frame parent = null;

	public ScheduleReserveCommand(InterfaceAIFComponent[] targets, Frame parent)
	{

		this.parent = parent;
		InterfaceAIFComponent[] persistentTargets = null;
		Registry reg = Registry.getRegistry(this);
		Registry regSchedule = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");
		if (targets == null)
		{
			MessageBox.post(parent, reg.getString("noObjectsSelected"),
					reg.getString("reserveNoSelection.TITLE"),
					4);
			// The constructor ends here without setting a runnable, so no dialog is created for a
			// null selection.
			return;
		}

		try
		{
			persistentTargets = ReserveCommand.getPersistentTargets(targets);
		} catch (Exception e)
		{
			// If resolving persistent targets fails, the error is shown and the constructor stops
			// before the warning and the dialog.
			MessageBox.post(parent, e);

			return;
		}
		MessageBox.post(parent, regSchedule.getString("checkoutWarning.TXT"),
				regSchedule.getString("warning.TITLE"), 4,
				"CO_warningCookie");

		ScheduleReserveDialog scheduleReservedlg = new ScheduleReserveDialog(parent,
				persistentTargets);
		setRunnable(scheduleReservedlg);
	}

}
