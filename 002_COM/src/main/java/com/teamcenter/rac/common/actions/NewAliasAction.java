/*
 * Opens the new-alias command with the parent frame and whatever target components the application
 * reports, then runs it modally; any failure is posted as an error message.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class NewAliasAction extends
        com.teamcenter.rac.aif.common.actions.AbstractAIFAction {

    public NewAliasAction(AbstractAIFApplication app, Frame frame,
            String s) {
        super(app, frame, s);
    }

    public NewAliasAction(AbstractAIFUIApplication app, String s) {
        super(app, s);
    }

    public void run() {
        try {
            InterfaceAIFComponent[] targets = application
                    .getTargetComponents();
            String commandKey = getCommandKey();
            // No selection check happens here, so a null or empty targets array reaches the
            // command unchanged.
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor(commandKey, new Object[] { parent, targets });
            command.executeModal();
        } catch (Exception ex) {
            MessageBox.post(parent, ex);
        }
    }

}
