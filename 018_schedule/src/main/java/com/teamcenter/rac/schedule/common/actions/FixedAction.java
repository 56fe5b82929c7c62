/*
 * Runs the fixed command for the action named fixedAction: the command key is looked up, the
 * inherited registry constructs the command with the session, and executeModal runs it. Failures
 * go to a modal message box built from the exception and parented to the frame.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class FixedAction extends AbstractAIFAction
{

    public FixedAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            // A null key returns early, silently.
            if(commandKey == null)
                return;
            AbstractAIFCommand command = null;
            if(actionName.equals("fixedAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            else
            if(actionName.equals("fixedAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application, application.getSession()
                });
            // Guards against the null left when actionName is not fixedAction.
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
