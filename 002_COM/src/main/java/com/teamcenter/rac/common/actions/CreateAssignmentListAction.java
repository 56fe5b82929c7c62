/*
 * Builds the assignment-list creation command registered under the action's command key from the
 * application's session, cast to TCSession, and the parent frame, then runs it modally.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class CreateAssignmentListAction extends AbstractAIFAction {
    public CreateAssignmentListAction(
            AbstractAIFApplication application, Frame frame,
            String s) {
        super(application, frame, s);
    }

    public CreateAssignmentListAction(
            AbstractAIFUIApplication application, String sActionName) {
        super(application, sActionName);
    }

    public void run() {
        try {
            String commandKey = getCommandKey();
            // If the application's session is not a TCSession, the cast throws ClassCastException,
            // which the catch below shows like any other error.
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor(commandKey, new Object[] {
                            (TCSession) application.getSession(), parent });
            command.executeModal();
        } catch (Exception exception) {
            // Errors appear in a modal box that blocks until it is closed.
            MessageBox messageBox = new MessageBox(parent, exception);
            messageBox.setModal(true);
            messageBox.setVisible(true);
        }
    }
}
