/*
 * Builds the deliverables command mapped to this action's key and runs it modally. Any failure
 * shows a localized message with the exception attached.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class ScheduleDeliverablesAction extends AbstractAIFAction
{
  /**
   * Message registry for this class, read only when the error box is built.
   */
  Registry r = null;

  public ScheduleDeliverablesAction(AbstractAIFUIApplication application, String name)
  {
    super(application, name);
    this.r = Registry.getRegistry(this);
  }

  public void run()
  {
    try
    {
      String commandKey = getCommandKey();
      if (commandKey == null)
        return;
      AbstractAIFCommand command = null;
      // The mapped class receives three constructor arguments: the parent frame, Boolean false and
      // a null third value.
      command = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] { this.parent, Boolean.valueOf(false), null });

      command.executeModal();
    }
    catch (Exception e)
    {
      // Errors from creating or running the command both end here, with the localized message and
      // the exception together in one box.
      MessageBox.post(this.r.getString("scheduledeliverables.MSG"), e, this.r.getString("schedulekdeliverables.TITLE"), 1);
    }
  }
}
