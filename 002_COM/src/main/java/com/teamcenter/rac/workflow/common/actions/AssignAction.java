/*
 * Runs the command registered under this action's key once for each selected item that resolves to
 * a task. An item that does not adapt to a task falls back to the task adapted from the target
 * context's parent component. That fallback is accepted only while the current view's title equals
 * the registry string "summary.TITLE"; otherwise the item is skipped with a warning. A missing
 * command produces a warning that names the task, a null or empty selection produces one warning,
 * and exceptions go to a modal error box.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import org.eclipse.ui.IViewPart;

public class AssignAction extends AbstractAIFAction
{
  public AssignAction(AbstractAIFUIApplication app, String mne)
  {
    super(app, mne);
  }

  public AssignAction(AbstractAIFUIApplication app, Registry reg, String mne)
  {
    super(app, reg, mne);
  }

  public void run()
  {
    try
    {      
      InterfaceAIFComponent targetComponents[] = application.getTargetComponents();
      if(targetComponents != null)
      {
        int nTargetComponents = targetComponents.length;
        if(nTargetComponents >= 1)
        {       
          String id = getCommandKey();
          for(int i = 0; i < nTargetComponents; i++)
          {      
            TCComponentTask task = (TCComponentTask)AdapterUtil.getAdapter(targetComponents[i], TCComponentTask.class);

            if(task == null)
            {
              // The fallback adapts the target context's parent component, so it resolves to the
              // same task for every unadaptable item in one run.
              task = (TCComponentTask)AdapterUtil.getAdapter(application.getTargetContext().getParentComponent(), TCComponentTask.class);
              IViewPart view = PlatformHelper.getCurrentViewPart();
              // Both conditions must hold to use the fallback: a task was found, and the active
              // view's title matches the localized summary title. If the task exists but another
              // view is active, the item is still rejected.
              if(task == null || !view.getTitle().equals(registry.getString("summary.TITLE")))
              {
                MessageBox msgBox = new MessageBox(registry.getString(OBJECT_IS_NOT_TASK_REG_KEY), registry.getString(WARNING_TITLE_REG_KEY), 4);
                msgBox.setModal(true);
                msgBox.setVisible(true);
                // continue moves on to the next selected item, so one rejected item does not stop
                // the others from being processed.
                continue;
              }
            }

            // The parent window and the single task are the constructor arguments, so a separate
            // command is created for each task.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(id, new Object[] { parent, task });
            if(command == null)
            {
              // Appending the task's string lets the user tell which of several selected tasks had
              // no command.
              MessageBox msgBox = new MessageBox(registry.getString(NO_ASSIGN_COMMAND_MSG_REG_KEY) + ": " + task.toString(), "", 4);
              msgBox.setModal(true);
              msgBox.setVisible(true); 
            }
            else 
            {
              command.executeModal();
            }          
          }
          // Reached after the loop, so the "nothing selected" warning below appears only for a
          // null or empty selection.
          return;
        }
      }  
      MessageBox msgBox = new MessageBox(registry.getString(NO_SELECTION_REG_KEY), registry.getString(WARNING_TITLE_REG_KEY), 4);
      msgBox.setModal(true);
      msgBox.setVisible(true);  
    }
    catch(Exception exc)
    {
      MessageBox msgBox = new MessageBox(parent, exc);
      msgBox.setModal(true);         
      msgBox.setVisible(true);
    }
  }
  
  //warning message titles:
  private static final String WARNING_TITLE_REG_KEY = "actionWarning.TITLE";
  //error message(s):
  private static final String NO_SELECTION_REG_KEY = "noObjectsSelected";
  private static final String OBJECT_IS_NOT_TASK_REG_KEY = "selectedObjectIsNotTask";
  private static final String NO_ASSIGN_COMMAND_MSG_REG_KEY = "noAssignCommandMessage";
}
