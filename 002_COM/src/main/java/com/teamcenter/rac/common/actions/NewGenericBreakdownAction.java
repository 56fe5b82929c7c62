/*
 * Opens the registry command for this action's key modally with the parent frame and the
 * application. The selection is not read here, and any failure is posted against the parent frame.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class NewGenericBreakdownAction extends AbstractAIFAction
{
    public NewGenericBreakdownAction(AbstractAIFApplication application, Frame frame, String id)
    {
        super(application, frame, id);
    }

    public NewGenericBreakdownAction(AbstractAIFUIApplication application, String id)
    {
        super(application, id);
       
    }
    public void run()
    {
        try
        {
            AbstractAIFCommand command = null;
            String commandId = this.getCommandKey();
            // The command gets only the frame and application, so it must find any context it
            // needs through the application.
            command = (AbstractAIFCommand)registry.newInstanceFor(commandId, new Object[] {parent, application});
            command.executeModal();
        }
       
        catch (Exception exception) {
            MessageBox.post(parent, exception);
        }

    }

}
