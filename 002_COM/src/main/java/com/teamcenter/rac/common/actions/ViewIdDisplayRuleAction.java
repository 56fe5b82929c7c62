/*
 * Runs the ID display rule command modally without looking at any selection. It passes the parent
 * window, the application and the fixed string "ViewAction" as constructor arguments to the
 * registry-built command. Errors are reported through MessageBox.post, not through a hand-built
 * modal dialog.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class ViewIdDisplayRuleAction extends AbstractAIFAction
{

	public ViewIdDisplayRuleAction(AbstractAIFApplication application, Frame frame, String actionName)
	{
		super(application, frame, actionName);
	}

	public ViewIdDisplayRuleAction(AbstractAIFUIApplication application, String actionName)
	{
		super(application, actionName);
	}

	public void run()
	{
		try
		{
			String commandKey = getCommandKey();
			AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[] { parent, getApplication(), "ViewAction" });
			command.executeModal();
		}
		catch (Exception exception)
		{
			MessageBox.post(parent, exception);
		}
	}
}
