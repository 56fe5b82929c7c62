/*
 * Runs the paste-special command, built from the inherited registry with the session as its
 * argument and executed modally; errors are shown in a message box whose text comes from this
 * class's registry.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class PasteSpecialAction extends AbstractAIFAction
{
	private final Registry r = Registry.getRegistry(this);

	public PasteSpecialAction(AbstractAIFUIApplication application, String sActionName)
	{
		super(application, sActionName);
	}

	@Override
	public void run()
	{
		try
		{
			String commandKey = getCommandKey();
			// Returns without any message when no key is configured.
			if (commandKey == null)
				return;
			AbstractAIFCommand command = null;
			// Any action name other than "pasteSpecialAction" leaves command null, so nothing is
			// executed.
			if (actionName.equals("pasteSpecialAction"))
				command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[]
				{ application.getSession() });
			if (command != null)
				command.executeModal();
		}
		catch (Exception exception)
		{
			MessageBox.post(r.getString("pastespecial.MSG"), exception, r.getString("pastespecial.TITLE"), 1);
		}
	}
}
