/*
 * Builds the critical-path color command on the SWT display thread and then runs it modally. The
 * command receives the application, the session and the desktop shell. When run is called from
 * another thread, syncExec hands the creation to the display thread, and the result comes back
 * through the cmd field.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.swt.widgets.Shell;

public class SetColorForCriticalPathAction extends AbstractAIFAction
{
  /**
   * Holds the command built inside the syncExec runnable, because the runnable cannot assign a
   * local of run. It is overwritten on each run that reaches command creation.
   */
  AbstractAIFCommand cmd;
  
  public SetColorForCriticalPathAction(AbstractAIFUIApplication application, String name)
  {
    super(application, name);
  }
  
  public void run()
  {
    try
    {
      final String commandKey = getCommandKey();
      if (commandKey == null) {
        return;
      }
      final Shell shell = ((AbstractAIFUIApplication)this.application).getDesktop().getShell();
      
      // The command is created on the SWT display thread
      Thread currentThread = Thread.currentThread();
      // When the caller is already on the display thread, the command is created inline.
      if (currentThread == shell.getDisplay().getThread()) {
        this.cmd = ((AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] { this.application, this.application.getSession(), shell }));
      } else {
        // syncExec blocks until the runnable has finished, so cmd is already assigned when the
        // null check below reads it.
        shell.getDisplay().syncExec(new Runnable()
        {
          public void run()
          {
            SetColorForCriticalPathAction.this.cmd = ((AbstractAIFCommand)SetColorForCriticalPathAction.this.registry.newInstanceFor(commandKey, new Object[] { SetColorForCriticalPathAction.this.application, SetColorForCriticalPathAction.this.application.getSession(), shell }));
          }
        });
      }
      this.actionName.equals("setColorAction");
      if (this.cmd != null) {
        this.cmd.executeModal();
      }
    }
    catch (Exception e)
    {
      // Errors from building or running the command, including one raised inside the runnable and
      // passed on by syncExec, are shown in a modal box.
      MessageBox box = new MessageBox(this.parent, e);
      box.setModal(true);
      box.setVisible(true);
    }
  }
}
