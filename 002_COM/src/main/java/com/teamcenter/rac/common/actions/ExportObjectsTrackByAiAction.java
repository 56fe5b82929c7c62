/*
 * Runs an export command for AbstractTCApplication applications, on their BOM window when one is
 * open. Otherwise it runs on their selected components. With a window, the command gets the
 * parent, the window and the session. Without one, it gets the parent and the selection, or a
 * warning box appears when nothing is selected. For any other application type, run ends without
 * doing anything.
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

public class ExportObjectsTrackByAiAction extends AbstractAIFAction
{
	public ExportObjectsTrackByAiAction(AbstractAIFUIApplication application, String name)
	{
		super(application, name);
	}

	public ExportObjectsTrackByAiAction(AbstractAIFApplication application, Frame frame, String name)
	{
		super(application, frame, name);
	}

	public void run()
	{
		Object placeholder = null;
		try
		{
			AbstractAIFCommand command = null;
			// A null command key ends the action before anything is shown.
			String commandKey = getCommandKey();
			if (commandKey == null)
				return;
			// For any other application type, command stays null and run ends without a message.
			if ((application instanceof AbstractTCApplication))
			{
				TCComponentBOMWindow bomWindow = ((AbstractTCApplication) application).getBOMWindow();

				if (bomWindow != null)
				{
					command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[] { parent, bomWindow,
							(TCSession) application.getSession() });
				}
				else
				{
					Object innerPlaceholder = null;
					// Read directly from the application, with no overridable hook for the
					// targets.
					InterfaceAIFComponent[] targetComponents = application.getTargetComponents();

					// A null selection and an empty one both produce the warning.
					if ((targetComponents == null) || (targetComponents.length == 0))
					{
						MessageBox noSelectionBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry
								.getString("exportObjectsNoSelection.TITLE"), 4);
						noSelectionBox.setModal(true);
						noSelectionBox.setVisible(true);
						return;
					}

					command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[] { parent, targetComponents });
				}

			}

			// The command runs modally only when the registry produced one for the key.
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
}
