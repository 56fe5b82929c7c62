/*
 * Runs the collapse-all command for the action named collapseAllAction: the command key is
 * resolved, the inherited registry creates the command with the session, and the command executes
 * modally. An unknown action name or an absent key ends run quietly; exceptions are posted with
 * collapseall strings.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class CollapseAllAction extends AbstractAIFAction
{

    /**
     * Registry for this class, used just for the error message and title.
     */
    Registry r;

    public CollapseAllAction(AbstractAIFUIApplication application, String actionName)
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
            if(actionName.equals("collapseAllAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            else
            if(actionName.equals("collapseAllAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application, application.getSession()
                });
            // Null here means the action name did not match.
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(r.getString("collapseall.MSG"), exception, r.getString("collapseall.TITLE"), 1);
        }
    }
}
