/*
 * Passes the rows selected in the schedule view's tree table, with the parent frame, to the
 * command mapped to this action's key, and runs that command modally. Any exception is shown in a
 * modal box.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class UnreserveAction extends AbstractAIFAction
{
  /**
   * Fetched again on each run. The cast needs the action's application to be a
   * ScheduleViewApplication; any other application throws a ClassCastException, which the catch
   * block reports.
   */
  private ScheduleViewApplicationPanel schAppPanel;
  
  public UnreserveAction(AbstractAIFApplication application, Frame frame, String name)
  {
    super(application, frame, name); }
  
  public UnreserveAction(AbstractAIFUIApplication application, String name) {
    super(application, name);
  }
  
  public void run()
  {
    try
    {
      this.schAppPanel = ((ScheduleViewApplicationPanel)((ScheduleViewApplication)this.application).getApplicationPanel());
      // The selection is read before the command is built, so the command gets the rows that were
      // selected when the action fired.
      InterfaceAIFComponent[] selectedComponents = this.schAppPanel.getTreeTable().getSelectedComponents();
      String commandKey = getCommandKey();
      // The key is passed on without a null test; any exception from building or running the
      // command lands in the catch below.
      AbstractAIFCommand command = (AbstractAIFCommand)this.registry.newInstanceForEx(commandKey, new Object[] { selectedComponents, this.parent });
      command.executeModal();
    }
    catch (Exception e)
    {
      // Errors are shown in a modal box owned by the parent frame.
      MessageBox box = new MessageBox(this.parent, e);
      box.setModal(true);
      box.setVisible(true);
    }
  }
}
