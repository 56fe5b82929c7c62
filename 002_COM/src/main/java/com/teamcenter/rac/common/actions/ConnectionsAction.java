/*
 * Builds the command registered under the action's command key from the parent frame, the session
 * and the current target contexts, then runs it modally. Errors are posted without a parent frame.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class ConnectionsAction extends AbstractAIFAction {
    public ConnectionsAction(
            AbstractAIFUIApplication application, String sActionName) {
        super(application, sActionName);
    }

    public ConnectionsAction(AbstractAIFApplication application,
            Frame frame, String sActionName) {
        super(application, frame, sActionName);
    }

    public void run() {
        try {
            String commandKey = getCommandKey();
            // A missing command key ends the action silently, before the selection is read.
            if (commandKey == null) {
                return;
            }
            // The contexts may be null or empty here; they are passed to the command without a
            // check.
            AIFComponentContext targetContexts[] = getTargetContexts();
            AbstractAIFCommand command = (AbstractAIFCommand) getRegistry()
                    .newInstanceFor(commandKey, new Object[] {
                            parent, getSession(), targetContexts

                    });
            // A null result from the registry is skipped without any message.
            if (command != null) {
                command.executeModal();
            }
        } catch (Exception exception) {
            MessageBox.post(exception);
        }
    }
}
