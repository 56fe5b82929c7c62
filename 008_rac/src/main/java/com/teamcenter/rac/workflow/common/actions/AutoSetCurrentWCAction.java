/*
 * Collects every workflow task in the current selection and passes them all together to a single
 * command created from the registry under this action's command key. Each non-task component is
 * reported with its string form and left out. If none of the selection is a task, the run ends
 * quietly after those warnings. The command receives the parent and a TCComponentTask array and
 * runs modally; a missing command or any exception is shown in a message box.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Vector;

public class AutoSetCurrentWCAction extends AbstractAIFAction
{
  private static final String NO_COMMAND_MSG_REG_KEY = "noCommandMessage";

  private static final String NOT_A_TASK_MSG_REG_KEY = "selectedObjectsIsNotTaskMessage";

  private static final String NOTHING_SELECTED_MSG_REG_KEY = "noObjectsSelected";

  private static final String PERFORM_NO_SELECTION_MSG_REG_KEY = "performNoSelection";

  public AutoSetCurrentWCAction(AbstractAIFUIApplication app, String myLabel)
  {
    super(app, myLabel);
  }

  public AutoSetCurrentWCAction(AbstractAIFUIApplication app, Registry reg, String myLabel)
  {
    super(app, reg, myLabel);
  }

  public void run()
  {
    try
    {
      InterfaceAIFComponent[] targets = this.application.getTargetComponents();
      MessageBox msgBox;
      // A null or empty selection shows the nothing-selected warning, titled from the
      // performNoSelection title key, and returns.
      if ((targets == null) || (targets.length < 1))
      {
        msgBox = new MessageBox(this.registry.getString("noObjectsSelected"), this.registry.getString("performNoSelection.TITLE"), 4);

        msgBox.setModal(true);
        msgBox.setVisible(true);
        return;
      }
      int iLength = targets.length;
      // Sized to the whole selection; with five targets of which two are not tasks, three tasks
      // remain.
      Vector theTasks = new Vector(iLength);
      for (int i = 0; i < iLength; i++)
      {
        TCComponentTask nextTask = (TCComponentTask)AdapterUtil.getAdapter(targets[i], TCComponentTask.class);

        if (nextTask != null)
        {
          theTasks.addElement(nextTask);
        }
        else
        {
          msgBox = new MessageBox(this.registry.getString("selectedObjectsIsNotTaskMessage") + ": " + targets[i].toString(), "", 4);

          msgBox.setModal(true);
          msgBox.setVisible(true);
        }
      }
      theTasks.trimToSize();
      // No command is created when no task survives the filter, so the command never receives an
      // empty array.
      if (theTasks.size() < 1)
      {
        return;
      }

      // The array is sized from the vector's current size because copyInto needs room for every
      // element.
      TCComponentTask[] arrSelectedTasks = new TCComponentTask[theTasks.size()];
      theTasks.copyInto(arrSelectedTasks);

      String key = getCommandKey();
      // Unlike the per-task actions, one command gets the whole array, so it runs once however
      // many tasks are selected.
      AbstractAIFCommand theCmd = (AbstractAIFCommand)this.registry.newInstanceFor(key, new Object[] { this.parent, arrSelectedTasks });

      if (theCmd == null)
      {
        msgBox = new MessageBox(this.registry.getString("noCommandMessage"), "", 4);

        msgBox.setModal(true);
        msgBox.setVisible(true);
      }
      else
      {
        theCmd.executeModal();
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
