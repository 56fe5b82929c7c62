/*
 * Runs the save-preferences command: run reads the command key, returns if there is none, builds
 * the command from the inherited registry with the session as argument and executes it modally.
 * Errors are shown in a modal message box over the parent frame instead of a registry message.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class SavePreferencesAction extends AbstractAIFAction
{

    public SavePreferencesAction(AbstractAIFUIApplication application, String sActionName)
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
            // Only "savePreferencesAction" produces a command; any other action name makes run a
            // no-op.
            if(actionName.equals("savePreferencesAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            else
            if(actionName.equals("savePreferencesAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application, application.getSession()
                });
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
