/*
 * Creates the shift-schedule command mapped to this action's key, with the parent frame as its
 * only argument, and runs it modally. Any exception is shown in a modal box.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class ShiftScheduleAction extends AbstractAIFAction
{
  public ShiftScheduleAction(AbstractAIFUIApplication application, String name)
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
      
      // The result is used with no null check, so a null command throws when executeModal is
      // called; the catch below then reports it like any other error.
      command = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] { this.parent });
      
      command.executeModal();
    }
    catch (Exception e)
    {
      MessageBox box = new MessageBox(this.parent, e);
      box.setModal(true);
      box.setVisible(true);
    }
  }
}
