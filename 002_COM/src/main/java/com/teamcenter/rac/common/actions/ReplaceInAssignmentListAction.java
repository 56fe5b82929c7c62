/*
 * Builds the registry command for the action's key from the session and the parent frame, then
 * runs it modally. When the registry returns null, an information box is shown instead. Exceptions
 * appear in a message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class ReplaceInAssignmentListAction extends AbstractAIFAction
{

    public ReplaceInAssignmentListAction(AbstractAIFApplication app, Frame frame, String name)
    {
        super(app, frame, name);
    }

    public ReplaceInAssignmentListAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public void run()
    {
        try
        {
            String cmdName = getCommandKey();
            TCSession session = (TCSession)getSession();
            // The argument order here is (session, parent), and it must match the command's
            // constructor.
            AbstractAIFCommand cmd = (AbstractAIFCommand)registry.newInstanceFor(cmdName, new Object[] {
                session, parent
            });
            // A null result is reported in an information box instead of being run.
            if(cmd != null)
            {
                cmd.executeModal();
            } else
            {
                MessageBox msgBox = new MessageBox("This feature will be added in P10.0.0.7", "Information", MessageBox.INFORMATION);
                msgBox.setVisible(true);
                msgBox.setModal(true);
            }
        }
        catch(Exception ex)
        {
            MessageBox msgBox = new MessageBox(parent, ex);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }
}
