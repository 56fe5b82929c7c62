/*
 * Runs the dependencies command modally for the action named dependenciesAction, building it from
 * the command key with the session as argument; errors are shown in a modal message box owned by
 * the parent frame.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class DependenciesAction extends AbstractAIFAction
{

    public DependenciesAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            // Returning on a null key shows nothing to the user.
            if(commandKey == null)
                return;
            AbstractAIFCommand command = null;
            if(actionName.equals("dependenciesAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            // Command is null whenever the action name differs.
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
