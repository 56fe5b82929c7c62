/*
 * Runs the ID display rule command without inspecting the selection: the registry builds it from
 * the parent frame, the application and the fixed string "ModifyAction", it runs modally, and any
 * failure is posted as an error message.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class ModifyIdDisplayRuleAction extends
        com.teamcenter.rac.aif.common.actions.AbstractAIFAction {
    public ModifyIdDisplayRuleAction(AbstractAIFApplication app, Frame frame,
            String sActionName) {
        super(app, frame, sActionName);
    }

    public ModifyIdDisplayRuleAction(AbstractAIFUIApplication app, String sActionName) {
        super(app, sActionName);
    }

    public void run() {
        try {
            String commandKey = getCommandKey();
            // The order parent, application, string must match a constructor of the class
            // registered under the command key.
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor(commandKey, new Object[] { parent,
                            application, "ModifyAction" });
            command.executeModal();
        } catch (Exception exception) {
            MessageBox.post(parent, exception);
        }
    }
}
