/*
 * Creates the baseline command mapped to this action's key, with no constructor arguments, and
 * runs it modally. Failures show a localized message with the exception attached.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class ViewBaselineAction extends AbstractAIFAction
{
  /**
   * Message registry set in the constructor; run reads it only when it reports an error.
   */
  Registry r;
  
  public ViewBaselineAction(AbstractAIFUIApplication application, String name)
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
      // The action name must equal this exact string; with any other name command stays null and
      // nothing runs.
      if (this.actionName.equals("viewBaselineAction")) {
        command = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[0]);
      }
      if (command != null) {
        command.executeModal();
      }
    }
    catch (Exception e)
    {
      // Errors from both creating and running the command end here.
      MessageBox.post(this.r.getString("managebaselines.MSG"), e, this.r.getString("managebaselines.TITLE"), 1);
    }
  }
}
