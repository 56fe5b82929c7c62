/*
 * Builds the registry's "completeLinkCommand" from the parent frame and the application's selected
 * components, then runs it modally; any failure is posted as an error message to the parent.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class CompleteLinkAction extends AbstractAIFAction {
    public CompleteLinkAction(AbstractAIFApplication application,
            Frame frame, String sActionName) {
        super(application, frame, sActionName);
    }

    public CompleteLinkAction(AbstractAIFUIApplication application,
            String sActionName) {
        super(application, sActionName);
    }

    public void run() {
        try {
            // The selection is read from the application rather than from the action's target
            // contexts and is passed on unchanged.
            InterfaceAIFComponent targetComponents[] = application
                    .getTargetComponents();
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor("completeLinkCommand", new Object[] {
                            parent, targetComponents });
            command.executeModal();
        } catch (Exception exception) {
            MessageBox.post(parent, exception);
        }
    }
}
