/*
 * Runs the baseline-schedule command modally; unlike the session-based actions, its command is
 * built with the parent frame as the only constructor argument. A missing command key or a
 * different action name leaves nothing to run, and exceptions are posted with strings from this
 * class's registry.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class BaselineScheduleAction extends AbstractAIFAction
{

    /**
     * Supplies baselineschedule.MSG and baselineschedule.TITLE for the error box.
     */
    Registry r;

    public BaselineScheduleAction(AbstractAIFUIApplication application, String actionName)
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
            if(actionName.equals("baselineScheduleAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    parent
                });
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(r.getString("baselineschedule.MSG"), exception, r.getString("baselineschedule.TITLE"), 1);
        }
    }
}
