/*
 * Runs the revert-assignment command. run reads the command key, returns when it is null, builds
 * the command from the inherited registry with the session as its argument, and executes it
 * modally; failures show a message box using keys from this class's registry.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class RevertAssignmentAction extends AbstractAIFAction
{
    /**
     * Used only for the error message and title.
     */
    Registry r = Registry.getRegistry(this);

    public RevertAssignmentAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            if(commandKey == null)
                return;
            AbstractAIFCommand command = null;
            // Only the name "revertAssignmentAction" creates a command; other names leave command
            // null so nothing is executed or reported.
            if(actionName.equals("revertAssignmentAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            else
            if(actionName.equals("revertAssignmentAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application, application.getSession()
                });
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(r.getString("revertassigment.MSG"), exception, r.getString("revertassignment.TITLE"), 1);
        }
    }
}
