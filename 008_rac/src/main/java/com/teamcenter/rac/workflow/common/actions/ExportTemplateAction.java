/*
 * Inside a process designer application only, creates a command from the registry under this
 * action's command key, with the parent and the application's session, and runs it modally. Any
 * exception thrown in the try block, including one from creating the command, is shown in an error
 * box owned by the parent.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.workflow.processdesigner.IProcessDesignerApplication;

public class ExportTemplateAction extends AbstractAIFAction
{
  public ExportTemplateAction(AbstractAIFUIApplication app, String myLabel)
  {
    super(app, myLabel);
  }

  public void run()
  {
    if (!(this.application instanceof IProcessDesignerApplication))
      return;
    try
    {
      String key = getCommandKey();
      AbstractAIFCommand theCmd = (AbstractAIFCommand)this.registry.newInstanceFor(key, new Object[] { this.parent, this.application.getSession() });

      theCmd.executeModal();
    }
    catch (Exception excp)
    {
      MessageBox msgBox = new MessageBox(this.parent, excp);
      msgBox.setModal(true);
      msgBox.setVisible(true);
    }
  }
}
