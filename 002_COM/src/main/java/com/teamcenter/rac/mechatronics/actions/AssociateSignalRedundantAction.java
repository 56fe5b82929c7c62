/*
 * Menu action that builds the command registered under its command key from the PSE application
 * and the relation name "redundant", then runs it modelessly. Exceptions are shown in a message
 * box rather than propagating.
 */
package com.teamcenter.rac.mechatronics.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.util.MessageBox;

public class AssociateSignalRedundantAction extends AbstractAIFAction {
    private AbstractPSEApplication pseApp;

    public AssociateSignalRedundantAction(AbstractPSEApplication app, String cmdId) {
        super(app, app.getDesktop(), cmdId);
        pseApp = app;
    }

    @Override
    public void run() {
        try {
            AbstractAIFCommand cmd = (AbstractAIFCommand) registry.newInstanceFor(getCommandKey(),
                                new Object[] { pseApp, "redundant" });
            // A null command is skipped without any message to the user.
            if (cmd != null) {
                cmd.executeModeless();
            }
        } catch (Exception ex) {
            MessageBox.post(ex);
        }
    }

}
