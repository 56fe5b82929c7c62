/*
 * Menu action that builds the command registered under its command key from the PSE application
 * alone, then runs it modelessly. Exceptions are shown in a message box attached to the inherited
 * parent field.
 */
package com.teamcenter.rac.mechatronics.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.util.MessageBox;

public class ShowImplementsAction extends AbstractAIFAction {
    private AbstractPSEApplication pseApp;

    public ShowImplementsAction(AbstractPSEApplication app, String cmdId) {
        super(app, app.getDesktop(), cmdId);
        this.pseApp = app;
    }

    @Override
    public void run() {
        try {
            AbstractAIFCommand cmd = (AbstractAIFCommand) registry.newInstanceFor(getCommandKey(), new Object[] { pseApp });
            // A null command is skipped silently.
            if (cmd != null) {
                cmd.executeModeless();
            }
        } catch (Exception ex) {
            // Posting with parent ties the error box to it rather than using a default owner.
            MessageBox.post(parent, ex);
        }
    }
}
