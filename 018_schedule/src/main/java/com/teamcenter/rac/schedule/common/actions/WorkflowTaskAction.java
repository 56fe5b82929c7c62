/*
 * Looks up the command registered under this action's key, builds it with the parent window as its
 * only argument, and runs it modally. Failures appear in a modal message box.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class WorkflowTaskAction extends AbstractAIFAction
{
  public WorkflowTaskAction(AbstractAIFUIApplication application, String name)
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
      // Unlike the launch action, this passes the parent frame to the command rather than the
      // application.
      command = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] { this.parent });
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
