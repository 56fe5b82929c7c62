/*
 * For a process viewer application only, builds the command registered under this action's key
 * from the parent window and the application itself, and runs it. Any other application type is
 * ignored.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.workflow.processviewer.IProcessViewerApplication;

public class DesignAction extends AbstractAIFAction
{
    public DesignAction(AbstractAIFUIApplication app, String mne)
    {
        super(app, mne);
    }

    public void run()
    {
        if(application instanceof IProcessViewerApplication)
        {
            String id = getCommandKey();
            // The registry lookup sits outside any try block, so an exception thrown while
            // creating the command propagates out of run.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(id, new Object[] {parent, application});
            if(command == null)
            {
                // A null command means nothing is registered under the key; a warning is shown and
                // nothing runs.
                MessageBox msgBox = new MessageBox(registry.getString(NO_COMMAND_MSG_REG_KEY), "", 4);
                msgBox.setModal(true);
                msgBox.setVisible(true);
            } else
            {
                // Only exceptions from running the command are caught and shown in a modal box
                // owned by the parent window.
                try
                {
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
    }
    
  //error message(s):
  private static final String NO_COMMAND_MSG_REG_KEY = "noCommandMessage";
}
