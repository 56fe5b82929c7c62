/*
 * Switches to the monthly view by creating the command that the command key names, with the
 * application session, and running it modally. This happens only for the name "monthlyAction". The
 * key is not checked for null before the lookup. Exceptions are logged through log4j, and the user
 * sees no dialog.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

import org.apache.log4j.Logger;

public class MonthlyAction extends AbstractAIFAction {
	private static final Logger logger = Logger.getLogger(MonthlyAction.class);
	Registry r = Registry.getRegistry(this);

	public MonthlyAction(AbstractAIFApplication app, Frame parent, String name) {
		super(app, parent, name);
	}

	public MonthlyAction(AbstractAIFUIApplication app, String name) {
		super(app, name);
	}

	public void run() {
		try {
			String commandKey = getCommandKey();
			// Starts as null so that any other action name skips execution.
			AbstractAIFCommand command = null;
			if (actionName.equals("monthlyAction")) {
				command =
						(AbstractAIFCommand) registry.newInstanceFor(commandKey,
								new Object[]{application.getSession()});
			}
			if (command != null)
				command.executeModal();
		} catch (Exception e) {
			// Failures go only to the log under the message "MonthlyActionException".
			logger.error("MonthlyActionException", e);
		}
	}
}
