package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * Offline Export for BOM Window
 *
 */
public class OfflineExportGmsAction extends AbstractAIFAction
{

	public OfflineExportGmsAction(AbstractAIFUIApplication parent, String sActionName)
	{
		super(parent, sActionName);
	}

	public OfflineExportGmsAction(AbstractAIFApplication parent, Frame frame, String sActionName)
	{
		super(parent, frame, sActionName);
	}

	
	 /*
	 * Runs the export command on the application's BOM window if it has one
	 * (refusing while it has unsaved edits), otherwise on the selected components.
	 */
	@Override
	public void run()
	{
		try
		{
			AbstractAIFCommand command = null;			
			String cmdKey = getCommandKey();
			// With no command key registered, the action does nothing and shows no message.
			if (cmdKey == null)
			{
				return;
			}
			// TODO: it is possible for an RCP app to contain a BOM Window that
			// is not the top-level application, in which case the following
			// code will fail to detect the BOMWindow.
			if (application instanceof AbstractTCApplication)
			{
				TCComponentBOMWindow targetBom = ((AbstractTCApplication)application).getBOMWindow();
				if (targetBom != null)
				{
					// Export is refused while the BOM window has unsaved edits; the user must save
					// first.
					if (targetBom.isModified())
					{
						Registry reg = Registry.getRegistry(this);
						MessageBox.post(reg.getString("unsavedBOMWindowEdits.MSG"), reg.getString("unsavedBOMWindowEdits.TITLE"), 2);
						return;
					}
					// The BOM form passes parent, window and the window's own session. The
					// registered command needs a constructor for this form and for the (parent,
					// components) form.
					command = (AbstractAIFCommand)registry.newInstanceFor(cmdKey, new Object[] {parent, targetBom, targetBom.getSession()});
				}
			}
			// Reached when the application is not a TC application or has no BOM window.
			if (command == null)
			{
				InterfaceAIFComponent[]targetComps = application.getTargetComponents();
				if( targetComps == null || targetComps.length == 0){
					// Message and title come from the action's registry; no command is built when
					// the selection is null or empty.
					MessageBox notarget_msgbox = new MessageBox(parent, this.registry.getString("noObjectsSelected"), this.registry.getString("exportObjectsNoSelection.TITLE"), MessageBox.WARNING);
					notarget_msgbox.setModal(true);
					notarget_msgbox.setVisible(true);
					return;
				}
				command = (AbstractAIFCommand)registry.newInstanceFor(cmdKey, new Object[] {parent, targetComps});
			}
			if (command != null)
			{
				command.executeModal();
			}
		}
		catch (Exception exception)
		{
			MessageBox messagebox = new MessageBox(parent, exception);
			messagebox.setModal(true);
			messagebox.setVisible(true);
		}
	}
}
