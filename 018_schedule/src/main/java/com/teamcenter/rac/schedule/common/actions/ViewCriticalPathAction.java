/*
 * Creates the critical-path view command and runs it modally. The command receives the application
 * and its session. Any exception is shown in a modal box over the parent frame.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class ViewCriticalPathAction extends AbstractAIFAction
{
  public ViewCriticalPathAction(AbstractAIFUIApplication application, String name)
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
      // The action name must equal this exact string; with any other name command stays null and
      // nothing runs.
      if (this.actionName.equals("viewCriticalPathAction")) {
        command = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] { this.application, this.application.getSession() });
      }
      if (command != null) {
        command.executeModal();
      }
    }
    catch (Exception e)
    {
      // Errors from both creating and running the command are reported here.
      MessageBox box = new MessageBox(this.parent, e);
      box.setModal(true);
      box.setVisible(true);
    }
  }
}
