/*
 * Runs the recalculate-schedule command. run reads the command key, returns if it is null, builds
 * the command from the inherited registry with the parent frame as argument and executes it
 * modally; any exception is posted in a message box whose text comes from this class's registry.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class RecalculateScheduleAction extends AbstractAIFAction
{
    Registry r = Registry.getRegistry(this);

    public RecalculateScheduleAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    @Override
	public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            if(commandKey == null)
                return;
            AbstractAIFCommand command = null;
            // The parent frame, not the session, is passed here; only the name
            // "recalculateScheduleAction" creates a command, and other names leave command null so
            // nothing runs.
            if(actionName.equals("recalculateScheduleAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    parent
                });
            else
            if(actionName.equals("recalculateScheduleAction"))
                command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                    application, application.getSession()
                });
            if(command != null)
                command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(r.getString("recalculateschedule.MSG"), exception, r.getString("recalculateschedule.TITLE"), 1);
        }
    }
}
