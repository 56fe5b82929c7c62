/*
 * Runs the outdent-task command: run gets the command key, builds the command from the inherited
 * registry with the session as its argument, and executes it modally, posting any exception in a
 * message box.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class OutdentTaskAction extends AbstractAIFAction
{
    Registry r = Registry.getRegistry(this);

    public OutdentTaskAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            // With no key configured there is nothing to build, so the action does nothing.
            if(commandKey == null)
                return;
            AbstractAIFCommand command = null;
            if(actionName.equals("outdentTaskAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            // Still null when the action name is not "outdentTaskAction".
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(r.getString("outdenttask.MSG"), exception, r.getString("outdenttask.TITLE"), 1);
        }
    }
}
