/*
 * Opens the command registered under this action's command key modally. The command is created
 * from the registry with the session and the parent frame. Any exception in creating or running it
 * is shown in a modal message box over the parent, including the one raised when the registry
 * returns no command.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class RemoteInboxAction extends AbstractAIFAction
{

    public RemoteInboxAction(AbstractAIFApplication app, Frame parent, String cmdKey)
    {
        super(app, parent, cmdKey);
    }
    
    public RemoteInboxAction(AbstractAIFUIApplication app, String cmdKey)
    {
        super(app, cmdKey);
    }

    public void run()
    {
        try
        {            
            String cmdKey = getCommandKey();
            // Constructor arguments go session first, then parent frame, and the session must be a
            // TCSession for the cast.
            AbstractAIFCommand cmd =
                (AbstractAIFCommand) registry.newInstanceFor(cmdKey, new Object[] { (TCSession)application.getSession(), parent });
            cmd.executeModal();
        }
        catch (Exception exception)
        {
            MessageBox msgBox = new MessageBox(parent, exception);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }
}
