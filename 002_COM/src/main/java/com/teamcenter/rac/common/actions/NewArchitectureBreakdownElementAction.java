/*
 * Opens the new architecture-breakdown-element command after checking the selection contexts. When
 * contexts exist, the first must wrap a BOM line and there must be exactly one; a failed check
 * posts a message, with built-in default text when the registry lacks the key, and returns. A null
 * context array skips both checks. The command is then built from the parent frame and the
 * application, not the selection, and run modally, with exceptions posted.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class NewArchitectureBreakdownElementAction extends
        com.teamcenter.rac.aif.common.actions.AbstractAIFAction {

    public NewArchitectureBreakdownElementAction(AbstractAIFApplication app,
            Frame frame, String s) {
        super(app, frame, s);
    }

    public NewArchitectureBreakdownElementAction(AbstractAIFUIApplication app,
            String s) {
        super(app, s);
    }

    public void run() {

        boolean notBOMLine = false, notSingle = false;

        // getTargetContexts is called outside the try, so an exception from it escapes run instead
        // of being posted.
        AIFComponentContext context[] = getTargetContexts();
        if (context != null) {
            if (context.length > 0
                    && !(context[0].getComponent() instanceof TCComponentBOMLine)) {
                notBOMLine = true;
            }
            // An empty array sets notSingle but not notBOMLine, so it gets the select-one message,
            // as do several contexts whose first is a BOM line.
            if (context.length != 1) {
                notSingle = true;
            }
            if (notBOMLine) {
                MessageBox.post(
                        registry.getString("selectionNotABOMLine", "Selection is not a BOMLine"),
                        registry.getString("newArchitectureBreakdownElementAction.TITLE",
                                "NewArchitectureBreakdownElementAction"), 1);
                return;
            } else if (notSingle) {
                MessageBox.post(registry.getString("selectABOMLine", "Please selecte one BOMLine"),
                        registry.getString("newArchitectureBreakdownElementAction.TITLE",
                                "NewArchitectureBreakdownElementAction"), 1);
                return;
            }
        }
        try {
            String commandKey = getCommandKey();
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor(
                            commandKey, new Object[] { parent, getApplication() });
            command.executeModal();
        } catch (Exception ex) {
            MessageBox.post(parent, ex);
        }
    }
}
