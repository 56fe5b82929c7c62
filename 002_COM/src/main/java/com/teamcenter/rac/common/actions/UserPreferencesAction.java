/*
 * Opens the user preferences command with no arguments and defers all the work to the Swing event
 * thread through invokeLater, so run returns at once. The second constructor builds the action
 * from a registry and the currently active desktop instead of an application.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import javax.swing.SwingUtilities;

public class UserPreferencesAction extends AbstractAIFAction
{

	public UserPreferencesAction(AbstractAIFUIApplication application, String actionName)
	{
		super(application, actionName);
	}

	public UserPreferencesAction(Registry registry, String actionName)
	{
		super(registry, AIFDesktop.getActiveDesktop(), actionName);
	}

	public void run()
	{
		SwingUtilities.invokeLater(new Runnable()
		{

			public void run()
			{
				// Because this code runs later on the event thread, its exceptions must be caught
				// here; a try around invokeLater in the outer run would never see them.
				try
				{
					String commandKey = getCommandKey();
					AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[0]);
					command.executeModal();
				}
				catch (Exception exception)
				{
					MessageBox messageBox = new MessageBox(parent, exception);
					messageBox.setModal(true);
					messageBox.setVisible(true);
				}
			}

		});
	}
}
