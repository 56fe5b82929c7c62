/*
 * Runs the refresh command: run builds it from the inherited registry with the session as argument
 * and executes it modally. Failures are only printed as a stack trace.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;

public class ReloadAction extends AbstractAIFAction
{

    public ReloadAction(AbstractAIFUIApplication application, String sActionName)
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
            // The name checked is "refreshAction", so the action must be registered under that
            // name for anything to happen.
            if(actionName.equals("refreshAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
