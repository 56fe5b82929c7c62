/*
 * Creates the subscription-rules command mapped to this action's key, with the parent frame as its
 * only argument, and runs it modally. Any exception is shown in a modal box.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class SubscriptionRulesAction extends AbstractAIFAction
{
  public SubscriptionRulesAction(AbstractAIFUIApplication application, String name)
  {
    super(application, name);
  }
  
  public void run()
  {
    try
    {
      String commandKey = getCommandKey();
      if (commandKey == null) {
        return;
      }
      AbstractAIFCommand command = null;
      
      // If the registry returns null, the check below skips the command and nothing is shown.
      command = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] { this.parent });
      if (command != null) {
        command.executeModal();
      }
    }
    catch (Exception e)
    {
      // Errors from both creating and running the command end here in a modal box.
      MessageBox box = new MessageBox(this.parent, e);
      box.setModal(true);
      box.setVisible(true);
    }
  }
}
