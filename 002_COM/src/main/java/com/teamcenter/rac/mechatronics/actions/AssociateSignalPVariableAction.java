/*
 * Menu action that, when run, builds the command registered under this action's command key from
 * the PSE application and the relation name "pvariable", then runs it modelessly. Any exception
 * from building or running the command is posted in a message box instead of propagating.
 */
package com.teamcenter.rac.mechatronics.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.util.MessageBox;

public class AssociateSignalPVariableAction extends AbstractAIFAction
{

    private AbstractPSEApplication pseApp;

    public AssociateSignalPVariableAction(AbstractPSEApplication app, String cmdId)
    {
        super(app, app.getDesktop(), cmdId);
        pseApp = app;
    }

    @Override
    public void run()
    {
        try
        {
            AbstractAIFCommand cmd = (AbstractAIFCommand) registry.newInstanceFor(getCommandKey(),
                    new Object[] { pseApp, "pvariable" });
            // A null result means there is no command to run, so the action does nothing.
            if (cmd != null)
            {
                cmd.executeModeless();
            }
        }
        catch (Exception ex)
        {
            MessageBox.post(ex);
        }
    }

}
