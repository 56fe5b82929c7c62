/*
 * Opens the new-architecture command with the parent frame and the application as constructor
 * arguments, runs it modally, and posts any exception as an error message; no selection check is
 * made.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class NewArchitectureAction extends
        com.teamcenter.rac.aif.common.actions.AbstractAIFAction {
    public NewArchitectureAction(AbstractAIFApplication app, Frame frame,
            String sActionName) {
        super(app, frame, sActionName);
    }

    public NewArchitectureAction(AbstractAIFUIApplication app, String sActionName) {
        super(app, sActionName);
    }

    public void run() {
        try {
            String commandKey = getCommandKey();
            // If the registry returned null, executeModal would throw and the catch would report
            // it like any other failure.
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor(commandKey, new Object[] { parent,
                            application });
            command.executeModal();
        } catch (Exception exception) {
            MessageBox.post(parent, exception);
        }
    }
}
