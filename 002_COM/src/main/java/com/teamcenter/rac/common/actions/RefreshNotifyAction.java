/*
 * Runs the command registered for this action's key, passing the application and then the parent
 * frame, and reads no selection at all. Any exception from building or executing the command is
 * reported in a modal message box. The three constructors differ only in whether a frame or a
 * registry is handed to the superclass.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class RefreshNotifyAction extends AbstractAIFAction
{

    public RefreshNotifyAction(AbstractAIFApplication application, Frame frame, String sActionName)
    {
        super(application, frame, sActionName);
    }

    public RefreshNotifyAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public RefreshNotifyAction(AbstractAIFUIApplication application, Registry registry, String sActionName)
    {
        super(application, registry, sActionName);
    }

    public void run()
    {
        try
        {
            String commandKey = getCommandKey();
            // No selection check is made here, because the command is given the application
            // itself.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                application, parent
            });
            command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox box = new MessageBox(parent, exception);
            box.setModal(true);
            box.setVisible(true);
        }
    }
}
