/*
 * Like the published-sites unpublish action, but it accepts exactly one selected component. Zero
 * components and several components each get their own modal warning. Only a single component
 * reaches the registry-built command, which runs modally. An exception anywhere in the flow ends
 * in a modal error dialog.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class UnpublishFromSpecificSitesAction extends AbstractAIFAction
{

	public UnpublishFromSpecificSitesAction(AbstractAIFApplication application, Frame frame, String actionName)
	{
		super(application, frame, actionName);
	}

	public UnpublishFromSpecificSitesAction(AbstractAIFUIApplication application, String actionName)
	{
		super(application, actionName);
	}

	public void run()
	{
		try
		{
			InterfaceAIFComponent targetComponents[] = getTargetComponents();
			String commandKey = getCommandKey();
			if (targetComponents == null || targetComponents.length == 0)
			{
				MessageBox messageBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("unpublishNoSelection.TITLE"), MessageBox.WARNING);
				messageBox.setModal(true);
				messageBox.setVisible(true);
			}
			else if (targetComponents.length != 1)
			{
				MessageBox tooManyBox = new MessageBox(parent, registry.getString("unpublishTooManySelection"), registry.getString("unpublishFromSpecificSitesAction.TITLE"), MessageBox.WARNING);
				tooManyBox.setModal(true);
				tooManyBox.setVisible(true);
			}
			else
			{
				// The one-element array is passed as it is, not unwrapped, so the command gets the
				// same argument shape as in the published-sites unpublish action.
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
