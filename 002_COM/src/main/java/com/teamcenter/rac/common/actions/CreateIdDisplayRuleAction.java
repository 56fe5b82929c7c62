/*
 * Builds the ID display rule command registered under the action's command key and runs it
 * modally, posting any failure to the parent frame.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class CreateIdDisplayRuleAction extends AbstractAIFAction {
    public CreateIdDisplayRuleAction(
            AbstractAIFApplication application, Frame frame,
            String s) {
        super(application, frame, s);
    }

    public CreateIdDisplayRuleAction(
            AbstractAIFUIApplication application, String sActionName) {
        super(application, sActionName);
    }

    public void run() {
        try {
            String commandKey = getCommandKey();
            // The command receives the parent frame, the application and the fixed string
            // "CreateAction", with no selection.
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor(commandKey, new Object[] {
                            parent, application, "CreateAction" });
            command.executeModal();
        } catch (Exception exception) {
            // Exceptions, including one from the registry lookup, are posted rather than rethrown.
            MessageBox.post(parent, exception);
        }
    }
}
