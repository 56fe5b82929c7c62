/*
 * Creates the view-options command mapped to this action's key, passing the session as its only
 * argument, and runs it modally. Any exception is shown in a modal box over the parent frame.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class ScheduleViewOptionsAction extends AbstractAIFAction
{
  public ScheduleViewOptionsAction(AbstractAIFUIApplication application, String name)
  {
    super(application, name);
  }

  public void run()
  {
    try
    {
      String commandKey = getCommandKey();
      if (commandKey == null)
        return;
      AbstractAIFCommand command = null;
      // The action name must equal this exact string; with any other name command stays null.
      if (this.actionName.equals("scheduleViewOptionsAction"))
        command = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] { this.application.getSession() });
      else if (this.actionName.equals("scheduleViewOptionsAction"))
        command = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] { this.application, this.application.getSession() });
      // When command is null nothing runs and no message is shown, so an action registered under
      // another name does nothing.
      if (command != null)
        command.executeModal();
    }
    catch (Exception e)
    {
      // Errors from both creating and running the command are reported here in a modal box.
      MessageBox box = new MessageBox(this.parent, e);
      box.setModal(true);
      box.setVisible(true);
    }
  }
}
