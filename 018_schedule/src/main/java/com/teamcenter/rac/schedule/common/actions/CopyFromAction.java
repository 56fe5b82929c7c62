/*
 * Runs the copy-from command for the action named copyFromAction, constructing it through the
 * inherited registry with the session and executing it modally. Errors are shown in a modal
 * message box over the parent frame, built from the exception itself.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class CopyFromAction extends AbstractAIFAction
{

    public CopyFromAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            // An unset command key makes the action do nothing, with no error shown.
            if(commandKey == null)
                return;
            AbstractAIFCommand command = null;
            if(actionName.equals("copyFromAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            else
            if(actionName.equals("copyFromAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application, application.getSession()
                });
            // Skips execution when the name check left command null.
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
