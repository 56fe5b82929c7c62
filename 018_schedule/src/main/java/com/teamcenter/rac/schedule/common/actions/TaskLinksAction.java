/*
 * Creates the task-links command with the session as its only argument and runs it modally.
 * Failures show a localized message with the exception attached.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class TaskLinksAction extends AbstractAIFAction
{
  /**
   * Message registry set in the constructor; run reads it only when it reports an error.
   */
  Registry r;
  
  public TaskLinksAction(AbstractAIFUIApplication application, String name)
  {
    super(application, name);
    
    this.r = Registry.getRegistry(this);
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
      // The action name must equal this exact string; with any other name command stays null.
      if (this.actionName.equals("taskLinksAction")) {
        command = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] { this.application.getSession() });
      } else if (this.actionName.equals("taskLinksAction")) {
        command = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] { this.application, this.application.getSession() });
      }
      // When command is null nothing runs and no message is shown.
      if (command != null) {
        command.executeModal();
      }
    }
    catch (Exception e)
    {
      // Errors from both creating and running the command end here, with the localized text and
      // the exception in one box.
      MessageBox.post(this.r.getString("tasklinks.MSG"), e, this.r.getString("tasklinks.TITLE"), 1);
    }
  }
}
