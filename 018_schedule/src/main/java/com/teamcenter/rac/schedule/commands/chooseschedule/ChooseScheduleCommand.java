/*
 * Builds a schedule-choosing dialog parented to the window that holds the schedule view's tree
 * table and makes it the command's runnable, or posts a message when the dialog could not be
 * built.
 */
package com.teamcenter.rac.schedule.commands.chooseschedule;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

import javax.swing.SwingUtilities;

public class ChooseScheduleCommand extends AbstractAIFCommand
{
	Registry reg = Registry.getRegistry(this);
	public TCSession session = null;

	public ChooseScheduleCommand(AbstractAIFSession aifSession)
	{
		session = (TCSession) aifSession;

		ScheduleTreeTable treeTable = ((ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel()).getTreeTable();

		ChooseScheduleDialog dialog = null;
		try
		{
			// Walks up from the tree table to its enclosing Frame; a failed class lookup is caught
			// below and leaves the dialog null.
			Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Class.forName("java.awt.Frame"), treeTable);

			dialog = new ChooseScheduleDialog(frame, session, " ");

		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		// Reaching here with a null dialog means only the Frame class lookup failed, since other
		// exceptions propagate.
		if (dialog != null)
		{
			setRunnable(dialog);
		}
		else
		{
			MessageBox.post(reg.getString("dialogNull.MSG"), reg.getString("dialog.TITLE"), 1);
		}
	}
}
