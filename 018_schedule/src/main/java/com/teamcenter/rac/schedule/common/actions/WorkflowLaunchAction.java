/*
 * Looks up the command registered under this action's key, builds it with the owning application
 * as its only constructor argument, and runs it modally. Any failure during lookup, creation or
 * execution appears in a modal message box over the parent.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class WorkflowLaunchAction extends AbstractAIFAction
{
  public WorkflowLaunchAction(AbstractAIFUIApplication application, String name)
  {
    super(application, name);
  }

  public void run()
  {
    try
    {
      String commandKey = getCommandKey();
      // A null key means no command is tied to this action, so run quietly does nothing.
      if (commandKey == null) {
        return;
      }
      AbstractAIFCommand command = null;
      command = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] { this.application });

      if (command != null)
        command.executeModal();
    }
    catch (Exception e) {
      MessageBox box = new MessageBox(this.parent, e);
      box.setModal(true);
      box.setVisible(true);
    }
  }
}
