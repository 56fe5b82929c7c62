/*
 * Launches the assignments command for the action named AssignmentsAction: the command key is
 * looked up, and the inherited registry builds the command from the session, which is then
 * executed modally. Lookup, construction and execution all sit in one try, so any exception ends
 * up in a single message box.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class AssignmentsAction extends AbstractAIFAction
{

    /**
     * Registry for this class, holding the assignments message and title shown on failure.
     */
    Registry r;

    public AssignmentsAction(AbstractAIFUIApplication application, String actionName)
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
            // The comparison is case-sensitive, so the capitalised name must match exactly.
            if(actionName.equals("AssignmentsAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            else
            if(actionName.equals("AssignmentsAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application, application.getSession()
                });
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(r.getString("assignments.MSG"), exception, r.getString("assignments.TITLE"), 1);
        }
    }
}
