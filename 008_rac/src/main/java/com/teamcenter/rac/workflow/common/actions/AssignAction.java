/*
 * Runs one command on each workflow task in the application's current selection, one task after
 * another. Before it reads the selection, it brings the inbox view to the front on the display
 * thread, but only when an inbox view is open and the current view is the summary view. Each
 * selected component is adapted to a TCComponentTask, and a component that is not a task gets a
 * warning and is skipped. For each task, a command is created from the registry under this
 * action's command key, with the parent and the task as arguments, and is run modally. Any
 * exception from the run is shown in an error box owned by the parent.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPart;

public class AssignAction extends AbstractAIFAction
{
  private static final String NO_SELECTION_REG_KEY = "noObjectsSelected";

  private static final String WARNING_TITLE_REG_KEY = "actionWarning.TITLE";

  private static final String OBJECT_IS_NOT_TASK_REG_KEY = "selectedObjectIsNotTask";

  private static final String NO_ASSIGN_COMMAND_MSG_REG_KEY = "noAssignCommandMessage";

  public AssignAction(AbstractAIFUIApplication app, String myLabel)
  {
    super(app, myLabel);
  }

  public AssignAction(AbstractAIFUIApplication app, Registry reg, String myLabel)
  {
    super(app, reg, myLabel);
  }

  public void run()
  {
    try
    {
      // Workbench calls must run on the SWT UI thread, so the view switch goes through syncExec,
      // which waits until the switch is done before the selection below is read.
      Display display = AIFUtility.getActiveDesktop().getShell().getDisplay();

      // When the summary view is active, bring the inbox view to the front
      display.syncExec(new Runnable()
      {
        public void run()
        {
          IViewReference[] vrs = PlatformHelper.getCurrentPage().getViewReferences();
          IViewReference ivr = null;
          IWorkbenchPart iwb = null;
          // Stops at the first view whose title equals the registry's inbox title; ivr stays null
          // when no such view is open, and then no view is activated.
          for (int i = 0; i < vrs.length; i++)
          {
            if (!vrs[i].getTitle().equals(AssignAction.this.registry.getString("inbox.TITLE")))
              continue;
            ivr = vrs[i];
            break;
          }
          IViewPart ivp = PlatformHelper.getCurrentViewPart();

          if ((ivr != null) && (ivp.getTitle().equals(AssignAction.this.registry.getString("summary.TITLE"))))
          {
            // getPart(true) restores the inbox part if needed, so it can be activated on its page.
            iwb = ivr.getPart(true);
            ivr.getPage().activate(iwb);
          }
        }
      });
      MessageBox msgBox;
      // A null or empty selection ends the run after one warning, before the command key is looked
      // up.
      InterfaceAIFComponent[] targets = this.application.getTargetComponents();
      if ((targets == null) || (targets.length < 1))
      {
        msgBox = new MessageBox(this.registry.getString("noObjectsSelected"), this.registry.getString("actionWarning.TITLE"), 4);

        msgBox.setModal(true);
        msgBox.setVisible(true);
        return;
      }

      int iLength = targets.length;
      String key = getCommandKey();
      // Each target is handled on its own: a non-task or a missing command shows a box and the
      // loop goes on, so three selected components can open up to three boxes.
      for (int i = 0; i < iLength; i++)
      {
        TCComponentTask theTask = AdapterUtil.getAdapter(targets[i], TCComponentTask.class);

        if (theTask == null)
        {
          msgBox = new MessageBox(this.registry.getString("selectedObjectIsNotTask"), this.registry.getString("actionWarning.TITLE"), 4);

          msgBox.setModal(true);
          msgBox.setVisible(true);
          continue;
        }

        AbstractAIFCommand theCmd = (AbstractAIFCommand)this.registry.newInstanceFor(key, new Object[] { this.parent, theTask });

        // When the registry yields no command, the box names the task so the user can tell which
        // one was skipped.
        if (theCmd == null)
        {
          msgBox = new MessageBox(this.registry.getString("noAssignCommandMessage") + ": " + theTask.toString(), "", 4);

          msgBox.setModal(true);
          msgBox.setVisible(true);
        }
        else
        {
          // Commands run one at a time; an exception from one task jumps to the outer catch and
          // stops the tasks after it.
          theCmd.executeModal();
        }
      }
    }
    catch (Exception excp)
    {
      MessageBox msgBox = new MessageBox(this.parent, excp);
      msgBox.setModal(true);
      msgBox.setVisible(true);
    }
  }
}
