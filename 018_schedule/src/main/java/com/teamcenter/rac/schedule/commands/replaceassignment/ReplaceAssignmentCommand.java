/*
 * Starts the replace-assignment dialog for the task selected in the schedule panel. When the
 * primary selection is a schedule task, it builds ReplaceAssignmentDialog. If that dialog says not
 * to show, it may post a no-assignment message, then disposes the dialog and returns. With several
 * components selected, each must share the primary selection's schedule uid; a mismatch or
 * exception disposes the dialog and returns. Finally the dialog becomes the runnable only under
 * the AssignToTaskDialog static flags; with no dialog, a message is posted.
 */
package com.teamcenter.rac.schedule.commands.replaceassignment;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignToTaskDialog;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Collection;

import org.apache.log4j.Logger;

public class ReplaceAssignmentCommand extends AbstractAIFCommand
{

	private Registry reg = Registry.getRegistry(this);

	private ReplaceAssignmentDialog dlg;

	/**
	 * A field initializer, so the selection is read before the constructor body runs.
	 */
	private TCComponent selectedComponent = (( ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel()).getSelectedComponent();

	private static final Logger logger = Logger.getLogger(ReplaceAssignmentCommand.class);

	public ReplaceAssignmentCommand(AbstractAIFSession session)
	{
		// For a selection that is not a task, dlg stays null. After any multi-selection check, the
		// command ends with the dialogNull message.
		if(selectedComponent instanceof TCComponentScheduleTask)
		{
			try
			{
				dlg = new ReplaceAssignmentDialog((TCSession) session, AIFUtility.getActiveDesktop(), this);
				if (! dlg.isShowDialog())
				{
					// Because && binds tighter than ||, this reads A || (!B && C) || C, which is
					// true exactly when A or C is true. Example: A false and C true posts the
					// message.
					if (AssignToTaskDialog.getToViewAssingment() || !AssignToTaskDialog.getContainCompleteTask() && AssignToTaskDialog.getUpdateNonCompTask() || AssignToTaskDialog.getUpdateNonCompTask())
						MessageBox.post(reg.getString("noassignment.MSG"), reg.getString(" info "), 1);
					dlg.dispose();
					dlg = null;
					return;
				}
			}
			catch (TCException e)
			{
				// dlg stays null if the constructor threw, but is set if isShowDialog threw.
				// Either way the code goes on to the multi-selection check.
				MessageBox.post(reg.getString("noassignment.MSG"), reg.getString("dialog.TITLE"), 1);
			}
		}
		Collection<TCComponent> selectedComps = (( ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel()).getSelectedComponents();
		// A single selection skips the schedule check.
		if(selectedComps.size() > 1)
		{
			try
			{
				for (TCComponent comp : selectedComps)
				{
					// All selected tasks must belong to the schedule of the primary selection
					if (selectedComponent != null)
					{
						// Any failure here, including a null uid, is logged and the command stops.
						String curentTaskScheduleUid = TaskHelper.getScheduleUidForTask(comp);
						String scheduleUid = TaskHelper.getScheduleUidForTask(selectedComponent);
						if (! curentTaskScheduleUid.equals(scheduleUid))
						{
							// Modal, so the command waits for the warning to close before
							// disposing the dialog.
							MessageBox msb = new MessageBox(reg.getString("multipleselection.MSG"), reg.getString("warningMSB.TITLE"), 1);
							msb.setModal(true);
							msb.setVisible(true);
							if (dlg != null)
								dlg.dispose();
							return;
						}
					}
				}

			}
			catch (Exception e)
			{
				// Any failure in the loop is logged, the dialog is disposed and no runnable is
				// set.
				logger.error("Exception while replacing assignemnts task dialog", e);
				if (dlg != null)
					dlg.dispose();
				return;
			}

		}
		if (dlg != null)
		{
			// If the flags are false, the dialog is left unset as runnable and no message is
			// posted.
			if (AssignToTaskDialog.getToViewAssingment() || !AssignToTaskDialog.getContainCompleteTask() && AssignToTaskDialog.getUpdateNonCompTask() || AssignToTaskDialog.getUpdateNonCompTask())
				setRunnable(dlg);

		}
		else
		{
			MessageBox.post(reg.getString("dialogNull.MSG"), reg.getString("dialog.TITLE"), 1);
		}
	}

}
