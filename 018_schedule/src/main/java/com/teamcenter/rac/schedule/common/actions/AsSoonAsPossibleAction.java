/*
 * Runs the as-soon-as-possible action by building its command from the command key and executing
 * it modally; a missing key or an unmatched action name makes run do nothing, and any exception is
 * shown in a message box.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class AsSoonAsPossibleAction extends AbstractAIFAction
{

    /**
     * Registry found for this class; the catch block reads the assoonaspossible message and title
     * from it, separate from the inherited registry that builds the command.
     */
    Registry r;

    public AsSoonAsPossibleAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
        r = Registry.getRegistry(this);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            // With no command key bound to the action there is nothing to run, and no message is
            // shown.
            if(commandKey == null)
                return;
            AbstractAIFCommand command = null;
            if(actionName.equals("as_soon_as_possibleAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            else
            if(actionName.equals("as_soon_as_possibleAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application, application.getSession()
                });
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(r.getString("assoonaspossible.MSG"), exception, r.getString("assoonaspossible.TITLE"), 1);
        }
    }
}
