/*
 * Creates the task deliverables command mapped to this action's key, with the parent frame as its
 * only argument, and runs it modally. Failures show a localized message with the exception
 * attached.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class TaskDeliverablesAction extends AbstractAIFAction
{
  public TaskDeliverablesAction(AbstractAIFUIApplication application, String name)
  {
    super(application, name);
  }
  
  public void run()
  {
    // The registry is fetched before the try block so the catch block can build its localized
    // message from it.
    Registry messages = Registry.getRegistry(this);
    try
    {
      String commandKey = getCommandKey();
      if (commandKey == null) {
        return;
      }
      AbstractAIFCommand command = null;
      // There is no null check, so a null command throws on executeModal and is reported below.
      command = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] { this.parent });
      command.executeModal();
    }
    catch (Exception e)
    {
      // Errors from both creating and running the command end here.
      MessageBox.post(messages.getString("taskdeliverables.MSG"), e, messages.getString("taskdeliverables.TITLE"), 1);
    }
  }
}
