/*
 * Runs the expand-all command for the action named expandAllAction: the inherited registry builds
 * the command for the action's command key with the session, and executeModal runs it. Exceptions
 * are caught and shown in a modal message box over the parent frame.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class ExpandAllAction extends AbstractAIFAction
{

    public ExpandAllAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            // With no command key, nothing is built or shown.
            if(commandKey == null)
                return;
            AbstractAIFCommand command = null;
            if(actionName.equals("expandAllAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            else
            if(actionName.equals("expandAllAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application, application.getSession()
                });
            // Null when the action name did not match expandAllAction.
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox messagebox = new MessageBox(parent, exception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }
}
