/*
 * Builds the command that opens the rename dialog for the one selected schedule component. It
 * reads the schedule application and its session, and stops with a message if more than one
 * component is selected. Otherwise the registry creates the dialog, passing in this command so the
 * dialog can read its session, and the dialog becomes the command's runnable.
 */
package com.teamcenter.rac.schedule.commands.rename;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 *  RenameCommand :- The Command used to drive the Rename Task Dialog
 */

public class RenameCommand extends AbstractAIFCommand
{
	/**
	 * Public because the dialog's constructor reads it from the command passed to it.
	 */
	public TCSession session;

	public AbstractAIFApplication application;

	private InterfaceAIFComponent[] comps;

	private ScheduleViewApplicationPanel schAppPanel;

	/**
	 * Supplies the message strings and the class mapped to the key "renameDialog".
	 */
	Registry r = Registry.getRegistry(this);

	public RenameCommand(Frame frame)
	{

		AbstractTCCommandDialog renameDialog;
		application = ScheduleViewApplication.getApplication();
		session = (TCSession)application.getSession();
		comps = new InterfaceAIFComponent[1];

		try
		{
			if (application instanceof ScheduleViewApplication)
			{
				schAppPanel = (ScheduleViewApplicationPanel) ((ScheduleViewApplication) application).getApplicationPanel();

				// With several components selected, the method returns before any dialog exists,
				// so no runnable is set; zero or one selection continues.
				if(schAppPanel.getSelectedComponents().size()>1){
					MessageBox.post(frame,r.getString("rename.singleSelection"),r.getString("dialog.TITLE"), 4);
					return ;
				}
				comps[0] = schAppPanel.getSelectedComponent();
			}
		}
		catch (Exception ex)
		{
			// After an exception is shown, construction still goes on to create the dialog.
			MessageBox.post(frame, ex);
		}
		// The arguments (frame, this) match the RenameDialog(Frame, RenameCommand) constructor.
		renameDialog = (AbstractTCCommandDialog) r.newInstanceFor("renameDialog", new Object[]
		{
			frame, this
		} );
		if (renameDialog != null)
		{
			setRunnable(renameDialog);
		}
		else
		{
			MessageBox.post(r.getString("rename.NoTaskFound"), r.getString("dialog.TITLE"), 1);
		}
	}

}
