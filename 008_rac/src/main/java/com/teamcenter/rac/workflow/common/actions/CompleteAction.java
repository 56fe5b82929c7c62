/*
 * Gathers the workflow tasks in the current selection into one array and runs a single command
 * from the registry, keyed by this action's command key, on all of them at once. Each selected
 * component that is not a task gets its own warning naming it and is dropped. When nothing
 * remains, no command is created. A missing command or any exception, including one from the
 * command's modal run, ends in a message box.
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

public class CompleteAction extends AbstractAIFAction
{
  private static final String NO_COMMAND_MSG_REG_KEY = "noCommandMessage";

  private static final String NOT_A_TASK_MSG_REG_KEY = "selectedObjectsIsNotTaskMessage";

  private static final String NOTHING_SELECTED_MSG_REG_KEY = "noObjectsSelected";

  private static final String PERFORM_NO_SELECTION_MSG_REG_KEY = "performNoSelection";

  public CompleteAction(AbstractAIFUIApplication app, String myLabel)
  {
    super(app, myLabel);
  }

  public CompleteAction(AbstractAIFUIApplication app, Registry reg, String myLabel)
  {
    super(app, reg, myLabel);
  }

  public void run()
  {
    try
    {
      InterfaceAIFComponent[] targets = this.application.getTargetComponents();
      MessageBox msgBox;
      // A null or empty selection gets the nothing-selected warning, with the performNoSelection
      // title key, and stops here.
      if ((targets == null) || (targets.length < 1))
      {
        msgBox = new MessageBox(this.registry.getString("noObjectsSelected"), this.registry.getString("performNoSelection.TITLE"), 4);

        msgBox.setModal(true);
        msgBox.setVisible(true);
        return;
      }
      int iLength = targets.length;
      // Holds only the adapted tasks, so it can end up shorter than the selection; two tasks among
      // four targets give a size of two.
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
      // Returning here keeps the command from being created for an empty task list.
      if (theTasks.size() < 1)
      {
        return;
      }
      TCComponentTask[] arrSelectedTasks = new TCComponentTask[theTasks.size()];
      theTasks.copyInto(arrSelectedTasks);

      String key = getCommandKey();
      // The command is created once, with the parent and every surviving task, rather than once
      // per task.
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
