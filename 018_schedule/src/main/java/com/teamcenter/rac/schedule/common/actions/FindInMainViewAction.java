/*
 * Runs the find-in-main-view command modally when the action is named findInMainViewAction,
 * building it through the inherited registry from the command key with the session as argument.
 * Exceptions are caught and shown in a modal message box over the parent frame.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class FindInMainViewAction extends AbstractAIFAction
{

    public FindInMainViewAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            // Without a command key there is nothing to build, and no message is shown.
            if(commandKey == null)
                return;
            AbstractAIFCommand command = null;
            if(actionName.equals("findInMainViewAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            else
            if(actionName.equals("findInMainViewAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application, application.getSession()
                });
            // Command stays null for any other action name.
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
