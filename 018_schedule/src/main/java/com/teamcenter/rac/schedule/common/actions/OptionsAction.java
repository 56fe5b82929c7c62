/*
 * Opens the options command when the action runs. run reads the command key, builds the command
 * from the inherited registry with the session as its only argument, and executes it modally; any
 * exception becomes a message box.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class OptionsAction extends AbstractAIFAction
{
    /**
     * Supplies only the error text and title; the command itself comes from the inherited
     * registry.
     */
    Registry r = Registry.getRegistry(this);

    public OptionsAction(AbstractAIFUIApplication application, String sActionName)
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
            // Only the name "optionsAction" creates a command; any other name leaves command null,
            // so run ends without showing anything.
            if(actionName.equals("optionsAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            else
            if(actionName.equals("optionsAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application, application.getSession()
                });
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(r.getString("options.MSG"), exception, r.getString("options.TITLE"), 1);
        }
    }
}
