/*
 * Runs the filter command modally, constructed with the parent frame as its only argument; both
 * constructors set up this class's registry for the error strings. There is no key or name check
 * here, so any exception from building or running the command is printed as a stack trace and then
 * posted in a message box.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class FilterAction extends AbstractAIFAction
{

    /**
     * Filled by both constructors, so run can read the filterAction strings whichever constructor
     * was used.
     */
    Registry r;

    public FilterAction(AbstractAIFApplication application, Frame parent, String actionName)
    {
        super(application, parent, actionName);
        r = Registry.getRegistry(this);
    }

    public FilterAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
        r = Registry.getRegistry(this);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                parent
            });
            command.executeModal();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            MessageBox.post(r.getString("filterAction.MSG"), exception, r.getString("filterAction.TITLE"), 1);
        }
    }
}
