/*
 * Runs the command registered under this action's key, but only when the action is named
 * "yearlyAction". The command gets the application's session as its constructor argument and runs
 * modally. Errors are only logged.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

import org.apache.log4j.Logger;

public class YearlyAction extends AbstractAIFAction
{
  private static final Logger logger = Logger.getLogger(YearlyAction.class);

  Registry r = Registry.getRegistry(this);

  public YearlyAction(AbstractAIFApplication application, Frame frame, String name)
  {
    super(application, frame, name);
  }

  public YearlyAction(AbstractAIFUIApplication application, String name)
  {
    super(application, name);
  }

  public void run()
  {
    try {
      String commandKey = getCommandKey();
      AbstractAIFCommand command = null;
      // For any other action name, command stays null and run does nothing.
      if (this.actionName.equals("yearlyAction"))
        command = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] { this.application.getSession() });

      if (command != null)
        command.executeModal();
    }
    catch (Exception e) {
      // No dialog is shown here, so a failing command is visible only in the log.
      logger.error("YearlyActionException", e);
    }
  }
}
