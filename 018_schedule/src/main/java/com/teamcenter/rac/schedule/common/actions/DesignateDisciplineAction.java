/*
 * Runs the designate-discipline command: run gets the command key, lets the inherited registry
 * construct the command with the session when the action name is designateDisciplineAction, and
 * executes it modally. Any exception from these steps is shown in a modal message box parented to
 * the frame.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class DesignateDisciplineAction extends AbstractAIFAction
{

    public DesignateDisciplineAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            // A null key ends run at once without any message.
            if(commandKey == null)
                return;
            AbstractAIFCommand command = null;
            if(actionName.equals("designateDisciplineAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            else
            if(actionName.equals("designateDisciplineAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application, application.getSession()
                });
            // Execution is skipped when no command was built.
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
