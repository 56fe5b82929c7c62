/*
 * Runs the indent-task command when the action carries a command key and was created under the
 * name "indentTaskAction". The command is built with the application session and runs modally, and
 * errors are shown in a message box.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class IndentTaskAction extends AbstractAIFAction {
	Registry r = Registry.getRegistry(this);

	public IndentTaskAction(AbstractAIFUIApplication app, String name) {
		super(app, name);
	}

	public void run() {
		try {
			String commandKey = getCommandKey();
			// With no command key there is nothing to look up, so the action quietly does nothing.
			if (commandKey == null)
				return;
			AbstractAIFCommand command = null;
			// Any other action name leaves command null, so nothing runs.
			if (actionName.equals("indentTaskAction"))
				command =
						(AbstractAIFCommand) registry.newInstanceFor(commandKey,
								new Object[]{application.getSession()});
			if (command != null)
				command.executeModal();
		} catch (Exception exception) {
			MessageBox.post(r.getString("indenttask.MSG"), exception, r
					.getString("indenttask.TITLE"), 1);
		}
	}
}
