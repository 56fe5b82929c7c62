/*
 * Opens the assign-to-task command: run resolves the command key, has the inherited registry
 * instantiate the command with the application's session, and runs it with executeModal. Errors
 * from any of these steps are caught and posted with text from this class's registry.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class AssignToTaskAction extends AbstractAIFAction
{

    /**
     * Set in the constructor from Registry.getRegistry(this) and used only for error strings.
     */
    Registry r;

    public AssignToTaskAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
        r = Registry.getRegistry(this);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            if(commandKey == null)
                return;
            AbstractAIFCommand command = null;
            if(actionName.equals("assignToTaskAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            else
            if(actionName.equals("assignToTaskAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application, application.getSession()
                });
            // Command stays null when the action name is not assignToTaskAction.
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(r.getString("assigntotask.MSG"), exception, r.getString("assigntotask.TITLE"), 1);
        }
    }
}
