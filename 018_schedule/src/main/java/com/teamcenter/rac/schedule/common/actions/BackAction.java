/*
 * Runs the back command modally when the action is named backAction, building it through the
 * inherited registry with the current session as its sole constructor argument; any failure is
 * posted using this class's back message and title.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class BackAction extends AbstractAIFAction
{

    /**
     * Looked up once per action in the constructor and read only when run catches an exception.
     */
    Registry r;

    public BackAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
        r = Registry.getRegistry(this);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            // Returning here skips the message box as well as the command.
            if(commandKey == null)
                return;
            AbstractAIFCommand command = null;
            if(actionName.equals("backAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            else
            if(actionName.equals("backAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application, application.getSession()
                });
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(r.getString("back.MSG"), exception, r.getString("back.TITLE"), 1);
        }
    }
}
