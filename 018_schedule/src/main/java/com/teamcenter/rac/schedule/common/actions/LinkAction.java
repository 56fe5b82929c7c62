/*
 * Links tasks by running the command that the action's command key names in the inherited
 * registry. The command is built with the application session and runs modally. A null key or an
 * unrecognised action name does nothing, and exceptions go to a message box with text from this
 * class's registry.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class LinkAction extends AbstractAIFAction {
	Registry r = Registry.getRegistry(this);

	public LinkAction(AbstractAIFUIApplication app, String name) {
		super(app, name);
	}

	public void run() {
		try {

			String commandKey = getCommandKey();
			if (commandKey == null)
				return;
			AbstractAIFCommand command = null;
			// Only an action named "linkAction" gets a command; any other name leaves command null
			// and returns without running anything.
			if (actionName.equals("linkAction"))
				command =
						(AbstractAIFCommand) registry.newInstanceFor(commandKey,
								new Object[]{application.getSession()});
			else if (actionName.equals("linkAction"))
				command =
						(AbstractAIFCommand) registry.newInstanceFor(commandKey,
								new Object[]{application, application.getSession()});
			if (command != null)
				command.executeModal();
		} catch (Exception exception) {
			// Message and title strings come from the registry held in r, under the link keys.
			MessageBox.post(r.getString("link.MSG"), exception, r
					.getString("link.TITLE"), 1);
		}
	}
}
