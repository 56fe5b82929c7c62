/*
 * Removes a constraint by running the command that the action's command key names, built with the
 * application session. The command is created only when the action's name is "noconstrainAction".
 * A null key or any other name leaves nothing to run, and exceptions are posted with this class's
 * registry text.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class NoconstrainAction extends AbstractAIFAction
{
    Registry r = Registry.getRegistry(this);

    public NoconstrainAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            // A missing command key returns before the registry is consulted.
            if(commandKey == null)
                return;
            AbstractAIFCommand command = null;
            // This first test decides the command; when it fails, command stays null and the run
            // is skipped.
            if(actionName.equals("noconstrainAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            else if(actionName.equals("noconstrainAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application,application.getSession()
                });
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
    		// Message and title come from the noconstrain keys in the registry held in r.
    		MessageBox.post(r.getString("noconstrain.MSG"), exception,
    				         r.getString("noconstrain.TITLE"), 1);
        }
    }
}
