/*
 * Executes the baseline-task command for the action named baselineTaskAction: the command key
 * picks the class, the inherited registry constructs it with the session, and executeModal runs
 * it. The catch covers the whole sequence and reports through this class's registry strings.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class BaselineTaskAction extends AbstractAIFAction
{

    /**
     * Separate from the inherited registry; used here only to read the baselinetask message and
     * title.
     */
    Registry r;

    public BaselineTaskAction(AbstractAIFUIApplication application, String actionName)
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
            if(actionName.equals("baselineTaskAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application.getSession()
                });
            else
            if(actionName.equals("baselineTaskAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application, application.getSession()
                });
            // Guards against the null left when the action name does not match.
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(r.getString("baselinetask.MSG"), exception, r.getString("baselinetask.TITLE"), 1);
        }
    }
}
