/*
 * Runs an action on the current selection. If nothing is selected, it shows a modal warning.
 * Otherwise it asks the registry for a command under this action's command key, passes it the
 * parent window and the selected components, and runs it modally. Any exception from lookup,
 * construction or execution is shown in a modal error dialog and does not propagate.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class UnpublishFromPublishedToSitesAction extends AbstractAIFAction
{

	public UnpublishFromPublishedToSitesAction(AbstractAIFApplication application, Frame frame, String actionName)
	{
		super(application, frame, actionName);
	}

	public UnpublishFromPublishedToSitesAction(AbstractAIFUIApplication application, String actionName)
	{
		super(application, actionName);
	}

	public void run()
	{
		try
		{
			InterfaceAIFComponent targetComponents[] = getTargetComponents();
			String commandKey = getCommandKey();
			// A null selection and an empty one are treated alike, and both stop before any
			// command is built.
			if (targetComponents == null || targetComponents.length == 0)
			{
				MessageBox messageBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("unpublishNoSelection.TITLE"), MessageBox.WARNING);
				messageBox.setModal(true);
				messageBox.setVisible(true);
			}
			else
			{
				AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[] { parent, targetComponents });
				command.executeModal();
			}
		}
		catch (Exception exception)
		{
			MessageBox errorBox = new MessageBox(parent, exception);
			errorBox.setModal(true);
			errorBox.setVisible(true);
		}
	}
}
