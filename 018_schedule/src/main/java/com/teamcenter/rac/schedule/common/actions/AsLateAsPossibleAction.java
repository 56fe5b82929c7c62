/*
 * Runs the as-late-as-possible action as a modal command: run asks for the action's command key,
 * builds the command through the inherited registry with the session as its argument, and executes
 * it modally; failures are reported in a message box.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class AsLateAsPossibleAction extends AbstractAIFAction
{

    /**
     * Registry for this class, read only in the catch block for the error text and title.
     */
    Registry r;

    public AsLateAsPossibleAction(AbstractAIFUIApplication application, String actionName)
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
            // Only this exact action name builds a command; any other name leaves command null, so
            // run ends without effect.
            if(actionName.equals("as_late_as_possibleAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            else
            if(actionName.equals("as_late_as_possibleAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application, application.getSession()
                });
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(r.getString("aslateaspossible.MSG"), exception, r.getString("aslateaspossible.TITLE"), 1);
        }
    }
}
