/*
 * Opens the task constraints command, but only when a component is selected in the schedule view
 * panel. The selection check comes before the command key is read and outside the try block. It
 * relies on the schedule view application the constructor stored. Errors from creating or running
 * the command are shown in a modal box.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class TaskConstraintsAction extends AbstractAIFAction
{
  /**
   * Schedule view application captured once at construction; run asks it for the panel each time,
   * so the current selection is what gets checked.
   */
  private ScheduleViewApplication schApp = null;
  private Registry r = null;
  
  public TaskConstraintsAction(AbstractAIFUIApplication application, String name)
  {
    super(application, name);
    
    this.r = Registry.getRegistry(this);
    this.schApp = ScheduleViewApplication.getApplication();
  }
  
  public void run()
  {
    ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel)this.schApp.getApplicationPanel();
    // With nothing selected, the user sees a warning and no command is created; the selection
    // itself is never passed to the command.
    if (panel.getSelectedComponent() == null)
    {
      MessageBox.post(this.r.getString("selectTask.MSG"), this.r.getString("selectTask.TITLE"), 1);
      
      return;
    }
    try
    {
      String commandKey = getCommandKey();
      if (commandKey == null) {
        return;
      }
      AbstractAIFCommand command = null;
      // The action name must equal this exact string; with any other name command stays null and
      // nothing runs.
      if (this.actionName.equals("taskConstraintsAction")) {
        command = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] { this.application.getSession() });
      } else if (this.actionName.equals("taskConstraintsAction")) {
        command = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] { this.application, this.application.getSession() });
      }
      if (command != null) {
        command.executeModal();
      }
    }
    catch (Exception e)
    {
      // Errors from both creating and running the command are shown in a modal box over the parent
      // frame.
      MessageBox box = new MessageBox(this.parent, e);
      box.setModal(true);
      box.setVisible(true);
    }
  }
}
