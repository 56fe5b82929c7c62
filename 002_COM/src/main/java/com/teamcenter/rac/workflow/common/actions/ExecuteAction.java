/*
 * Runs the command registered under this action's command key, but only when the owning
 * application is a process viewer; for any other application, run does nothing. The command is
 * built from the registry with the parent frame and the application, then executed modally. A
 * missing registration and a failure during execution are each reported in a modal message box.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.workflow.processviewer.IProcessViewerApplication;

public class ExecuteAction extends AbstractAIFAction
{
    /**
     * Registry key whose string is shown when no command is registered for the command key.
     */
    private static final String NO_COMMAND_MSG_REG_KEY = "noCommandMessage";
    
    public ExecuteAction(AbstractAIFUIApplication application, String cmdKey)
    {
        super(application, cmdKey);
    }

    public void run()
    {
        MessageBox msgBox;
        if (application instanceof IProcessViewerApplication)
        {
            String cmdKey = getCommandKey();
            AbstractAIFCommand command =
                    (AbstractAIFCommand) registry.newInstanceFor(cmdKey, new Object[] {
                            parent, application
                    });

            if (command == null)
            {
                msgBox = new MessageBox(registry
                        .getString(NO_COMMAND_MSG_REG_KEY), "", 4);
                msgBox.setModal(true);
                msgBox.setVisible(true);
            }
            else
            {
                try
                {
                    command.executeModal();
                }
                catch (Exception e)
                {
                    msgBox = new MessageBox(parent, e);
                    msgBox.setModal(true);
                    msgBox.setVisible(true);
                }
            }
        }
    }
}
