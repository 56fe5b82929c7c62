package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * Offline Export for BOM Window
 *
 */
public class OfflineExportPdxAction extends AbstractAIFAction
{

	public OfflineExportPdxAction(AbstractAIFUIApplication parent, String sActionName)
	{
		super(parent, sActionName);
	}

	public OfflineExportPdxAction(AbstractAIFApplication parent, Frame frame, String sActionName)
	{
		super(parent, frame, sActionName);
	}

	
	/*
	 * Runs the export command on the application's BOM window if it has one,
	 * otherwise on the selected components.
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
				
				// Unsaved BOM window edits do not block this export.
				if (targetBom != null)
				{
					// The session comes from the application, not the BOM window. The command must
					// accept (parent, window, session) as well as (parent, components).
					command = (AbstractAIFCommand)registry.newInstanceFor(cmdKey, new Object[] {parent, targetBom, (TCSession)application.getSession()});
				}
			}
			// Falls back to the selection when there is no TC application or it has no BOM window.
			if (command == null)
			{
				InterfaceAIFComponent[]targetComps = application.getTargetComponents();
				if( targetComps == null || targetComps.length == 0){
					// No command is built when the selection is null or empty.
					MessageBox notarget_msgbox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("exportObjectsNoSelection.TITLE"), MessageBox.WARNING);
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
