/*
 * Menu action that builds the command registered under its command key from the PSE application
 * and runs it modelessly. Errors are shown in a message box built on the application's desktop.
 */
package com.teamcenter.rac.mechatronics.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.util.MessageBox;

public class ShowProcessVariableAction extends AbstractAIFAction
{
    public ShowProcessVariableAction(AbstractPSEApplication app, String cmdId)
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
                    new Object[] { pseApp });
            if (cmd != null)
            {
                cmd.executeModeless();
            }
        }
        catch (Exception ex)
        {
            // Builds the box itself instead of calling MessageBox.post.
            MessageBox box = new MessageBox(pseApp.getDesktop(), ex);
            // Modality is set before setVisible, so the box opens as modal.
            box.setModal(true);
            box.setVisible(true);
        }
    }

    /**
     * Declared after the methods, but set in the constructor before run can use it.
     */
    private AbstractPSEApplication pseApp;
}
