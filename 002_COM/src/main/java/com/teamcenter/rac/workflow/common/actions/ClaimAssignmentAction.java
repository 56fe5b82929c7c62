/*
 * Acts on the single target component of whichever application is current on the active desktop,
 * not on the application this action was created with. If that component is a task, the command
 * registered under this action's key is built with the parent window and the task, then run. Any
 * other component gets a warning. A missing desktop or current application ends the action
 * silently, and exceptions are posted against the parent window.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class ClaimAssignmentAction extends AbstractAIFAction
{

  public ClaimAssignmentAction(AbstractAIFUIApplication app, String mne)
  {
    super(app, mne);
  }

  public ClaimAssignmentAction(AbstractAIFUIApplication app, Registry reg, String mne)
  {
    super(app, reg, mne);
  }

  public void run()
  {
    try
    {
    // try to get the current application active on the desktop
    AIFDesktop desktop = AIFUtility.getActiveDesktop();
    // With no active desktop or current application there is nothing to act on, so the action
    // returns without any message.
    if (desktop == null)
    {
      return;
    }
    AbstractAIFUIApplication app = desktop.getCurrentApplication();
    if (app == null)
    {
      return;
    }
    // Only one target component is read, so at most one task is handled in a single run.
    InterfaceAIFComponent targetComponent = app.getTargetComponent();
    if (targetComponent == null)
    {
      MessageBox.post(registry.getString(NO_SELECTION_REG_KEY), registry
          .getString(WARNING_TITLE_REG_KEY), 4);
      return;
    }
    
    // This is a direct instanceof test with no adapter lookup, so a component that would only
    // adapt to a task is treated as not being one.
    if (targetComponent instanceof TCComponentTask)
    {
      String id = getCommandKey();
      AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(id,
          new Object[]
          {parent, (TCComponentTask)targetComponent});
      if (command == null)
      {
        // The component's string is appended so the message identifies which task had no command.
        MessageBox.post(registry.getString(NO_CLAIM_COMMAND_MSG_REG_KEY) + ": "
            + targetComponent.toString(), "", 4);
      }
      else
      {
        command.executeModal();
      }
      return;
    }

    // Reached only when a target component exists but is not a TCComponentTask.
    MessageBox.post(registry.getString(OBJECT_IS_NOT_TASK_REG_KEY), registry
        .getString(WARNING_TITLE_REG_KEY), 4);
    }
    catch (Exception exc)
    {
      MessageBox.post(parent, exc);
    }
  }

  //warning message titles:
  private static final String WARNING_TITLE_REG_KEY = "actionWarning.TITLE";
  //error message(s):
  private static final String NO_SELECTION_REG_KEY = "noObjectsSelected";
  private static final String OBJECT_IS_NOT_TASK_REG_KEY = "selectedObjectIsNotTask";
  private static final String NO_CLAIM_COMMAND_MSG_REG_KEY = "noClaimCommandMessage";
  
}
