/*
 * For a process designer application only, builds the command registered under this action's key
 * with the parent window and the application's session, and runs it. Exceptions are reported in a
 * modal box owned by the parent window.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.workflow.processdesigner.IProcessDesignerApplication;

public class AvailableTemplateAction extends AbstractAIFAction
{
  public AvailableTemplateAction(AbstractAIFUIApplication app, String mne)
  {
    super(app, mne);
  }

  public void run()
  {
    // Any other application type makes the action return without a message.
    if(!(application instanceof IProcessDesignerApplication))
      return;
    
    try
    {
      String id = getCommandKey();
      // The command gets the session rather than any selection, so what is selected does not
      // affect it.
      AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(id, new Object[] { parent, application.getSession() });
      command.executeModal();
    }
    catch(Exception exc)
    {
      MessageBox msgBox = new MessageBox(parent, exc);
      msgBox.setModal(true);         
      msgBox.setVisible(true);
    }
  }

}
