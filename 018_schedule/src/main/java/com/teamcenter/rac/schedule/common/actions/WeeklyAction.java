/*
 * Creates the weekly command with the session as its only argument and runs it modally, but only
 * when the action's name is weeklyAction. Failures are written to the log and not shown to the
 * user.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

import org.apache.log4j.Logger;

public class WeeklyAction extends AbstractAIFAction
{
  private static final Logger logger = Logger.getLogger(WeeklyAction.class);

  Registry r = null;

  public WeeklyAction(AbstractAIFApplication application, Frame frame, String name)
  {
    super(application, frame, name);
    this.r = Registry.getRegistry(this);
  }

  public WeeklyAction(AbstractAIFUIApplication application, String name) {
    super(application, name);
    this.r = Registry.getRegistry(this);
  }

  public void run()
  {
    try
    {
      // The key goes to the registry without a null test; any resulting exception is caught below.
      String commandKey = getCommandKey();

      AbstractAIFCommand command = null;
      // Any other action name leaves command null, so nothing runs.
      if (this.actionName.equals("weeklyAction"))
        command = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] { this.application.getSession() });
      if (command != null)
        command.executeModal();
    }
    catch (Exception e)
    {
      // Errors are only logged under this fixed message, so the user gets no feedback when the
      // command fails to open.
      logger.error("WeeklyActionException", e);
    }
  }
}
