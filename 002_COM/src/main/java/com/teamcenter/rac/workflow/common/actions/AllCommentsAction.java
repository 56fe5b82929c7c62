/*
 * Runs the command registered under this action's key once for each selected item that adapts to a
 * task, in selection order. The command's owner is the application's desktop when the application
 * is a UI application, and the action's parent window otherwise. Each non-task item triggers its
 * own warning and is skipped. A null or empty selection triggers one warning, and exceptions are
 * shown in a modal error box.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class AllCommentsAction extends AbstractAIFAction
{
  public AllCommentsAction(AbstractAIFApplication app, Frame frame, String mne)
  {
    super(app, frame, mne);
  }

  public AllCommentsAction(AbstractAIFUIApplication app, String mne)
  {
    super(app, mne);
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
          // The desktop stays null for an application that is not an AbstractAIFUIApplication, and
          // the loop then passes parent as the owner.
          AIFDesktop desktop = null;
          if(application instanceof AbstractAIFUIApplication)
            desktop = ((AbstractAIFUIApplication)application).getDesktop();
          
          // The key is read once and reused for every task in the loop.
          String id = getCommandKey();
          for(int i = 0; i < nTargetComponents; i++)
          {      
            TCComponentTask task = AdapterUtil.getAdapter(targetComponents[i], TCComponentTask.class);
            if(task == null)
            {
              MessageBox msgBox = new MessageBox(registry.getString(OBJECT_IS_NOT_TASK_REG_KEY), registry.getString(WARNING_TITLE_REG_KEY), MessageBox.WARNING);
              msgBox.setModal(true);
              msgBox.setVisible(true);
            }
            else 
            {
              AbstractAIFCommand command = null;
              // Each command is built around a single task, not an array, so three selected tasks
              // produce three separate commands run one after another.
              if(desktop != null)
                command = (AbstractAIFCommand)registry.newInstanceFor(id, new Object[] { desktop, task });
              else 
                command = (AbstractAIFCommand)registry.newInstanceFor(id, new Object[] { parent, task });
              
              command.executeModal();
            }
          }
          // This return prevents the "nothing selected" warning, which is shown only when the
          // selection is null or has zero length.
          return;
        }
      }  
      MessageBox msgBox = new MessageBox(registry.getString(NO_SELECTION_REG_KEY), registry.getString(WARNING_TITLE_REG_KEY), MessageBox.WARNING);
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
  /**
   * All three keys are resolved through the action's registry only when a warning is actually
   * shown.
   */
  private static final String OBJECT_IS_NOT_TASK_REG_KEY = "selectedObjectIsNotTask";
}
