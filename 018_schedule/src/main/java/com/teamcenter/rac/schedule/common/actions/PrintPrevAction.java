/*
 * Runs the print-preview command. run builds it from the inherited registry, passing parent and
 * the application, and executes it modally; any exception is posted in a message box titled from
 * this class's registry.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class PrintPrevAction extends AbstractAIFAction
{
    Registry r = Registry.getRegistry(this);

    public PrintPrevAction(AbstractAIFApplication application, Frame frame, String sActionName)
    {
        super(application, frame, sActionName);
    }

    public PrintPrevAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            // Unlike most sibling actions, the key is not checked for null, so a missing key or
            // command ends in the catch block rather than a quiet return.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                parent, application
            });
            command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox.post(r.getString("printPrevAction.MSG"), exception, r.getString("printPrevAction.TITLE"), 1);
        }
    }
}
