/*
 * Runs the print command for the parent frame. Both constructors only defer to the base action;
 * run builds the command from the inherited registry with parent as its only argument and executes
 * it modally, posting any exception in a message box.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class PrintAction extends AbstractAIFAction
{
    Registry r = Registry.getRegistry(this);

    public PrintAction(AbstractAIFApplication application, Frame frame, String sActionName)
    {
        super(application, frame, sActionName);
    }

    public PrintAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            // Neither the key nor the result is checked for null, so a missing command ends in the
            // catch block and its message box rather than a silent return.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                parent
            });
            command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(r.getString("printAction.MSG"), exception, r.getString("printAction.TITLE"), 1);
        }
    }
}
