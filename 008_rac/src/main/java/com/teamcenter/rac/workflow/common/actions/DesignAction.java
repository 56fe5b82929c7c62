/*
 * Opens a command from the registry under this action's command key, passing the parent and the
 * application itself, but only when the application is a process viewer; otherwise run does
 * nothing. A missing command, or an exception from the command's modal run, is shown in a message
 * box.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.workflow.processviewer.IProcessViewerApplication;

public class DesignAction extends AbstractAIFAction
{
  private static final String NO_COMMAND_MSG_REG_KEY = "noCommandMessage";

  public DesignAction(AbstractAIFUIApplication app, String myLabel)
  {
    super(app, myLabel);
  }

  public void run()
  {
    MessageBox msgBox;
    if ((this.application instanceof IProcessViewerApplication))
    {
      String key = getCommandKey();

      // The command is created from the application rather than from selected tasks, so no
      // selection is checked.
      AbstractAIFCommand theCmd = (AbstractAIFCommand)this.registry.newInstanceFor(key, new Object[] { this.parent, this.application });

      if (theCmd == null)
      {
        msgBox = new MessageBox(this.registry.getString("noCommandMessage"), "", 4);

        msgBox.setModal(true);
        msgBox.setVisible(true);
      }
      else
      {
        try
        {
          theCmd.executeModal();
        }
        catch (Exception excp)
        {
          msgBox = new MessageBox(this.parent, excp);
          msgBox.setModal(true);
          msgBox.setVisible(true);
        }
      }
    }
  }
}
