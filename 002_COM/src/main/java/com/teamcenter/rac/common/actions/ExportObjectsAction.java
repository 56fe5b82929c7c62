/*
 * Runs an export command either on the application's BOM window or on the selected objects. When
 * the application is an AbstractTCApplication with an open BOM window, the command is built with
 * the parent, that window and the session. Otherwise it is built from getTargets, and an empty
 * selection shows a warning instead. Subclasses can override getTargets to supply other objects.
 */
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
 * 
    Class representing an action to export objects. 
 */

public class ExportObjectsAction extends AbstractAIFAction
{
	public ExportObjectsAction(AbstractAIFUIApplication application, String name)
	{
		super(application, name);
	}

	public ExportObjectsAction(AbstractAIFApplication application, Frame frame, String name)
	{
		super(application, frame, name);
	}

	public void run()
	{
		Object placeholder = null;
		try
		{
			AbstractAIFCommand command = null;
			String commandKey = getCommandKey();
			if (commandKey == null)
				return;
			// A BOM window takes priority: when one is present, the selection is never read.
			if ((application instanceof AbstractTCApplication))
			{
				TCComponentBOMWindow bomWindow = ((AbstractTCApplication) application).getBOMWindow();
				if (bomWindow != null)
				{
					command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[] { parent, bomWindow,
							(TCSession) application.getSession() });
				}

			}

			// Still null for applications that are not AbstractTCApplication and for those without
			// a BOM window, so both fall back to the selected targets.
			if (command == null)
			{
				InterfaceAIFComponent[] targets = getTargets();
				if ((targets == null) || (targets.length == 0))
				{
					MessageBox noSelectionBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("exportObjectsNoSelection.TITLE"),
							4);
					noSelectionBox.setModal(true);
					noSelectionBox.setVisible(true);
					return;
				}

				// The command registered for the key must accept both argument shapes: parent,
				// window and session, or parent and targets.
				command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[] { parent, targets });
			}

			if (command != null)
			{
				command.executeModal();
			}
		} catch (Exception exception) {
			MessageBox errorBox = new MessageBox(parent, exception);
			errorBox.setModal(true);
			errorBox.setVisible(true);
		}
	}

	/**
	 * Supplies the objects for the fallback path; by default these are the application's selected
	 * components.
	 */
	protected InterfaceAIFComponent[] getTargets()
	{
		return application.getTargetComponents();
	}
}
