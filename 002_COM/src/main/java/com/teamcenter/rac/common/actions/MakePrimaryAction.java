/*
 * Handles a make-primary request by taking the selected contexts from the inherited action base,
 * stopping with a modal prompt when nothing is selected, and otherwise building a command from the
 * registry under this action's command key and running it modally. Any exception raised along the
 * way, including one from the command itself, is shown in a modal error box instead of propagating
 * out of run.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class MakePrimaryAction extends
        com.teamcenter.rac.aif.common.actions.AbstractAIFAction {

    public MakePrimaryAction(AbstractAIFApplication app, Frame frame,
            String s) {
        super(app, frame, s);
    }

    public MakePrimaryAction(AbstractAIFUIApplication app, String s) {
        super(app, s);
    }

    public void run() {
        AIFComponentContext targetContexts[] = null;
        try {
            targetContexts = getTargetContexts();
            String commandKey = getCommandKey();
            // A null or empty selection shows the prompt.
            if (targetContexts == null || targetContexts.length == 0) {
                MessageBox box = new MessageBox(parent, registry.getString("noObjectsSelected"),
                        registry.getString("makePrimaryNoSelection.TITLE"), 4);
                box.setModal(true);
                box.setVisible(true);
                return;
            }
            // The registry builds the command from the parent frame and the whole context array;
            // if it returned null, executeModal would throw and the catch would report it.
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor(commandKey, new Object[] {parent, targetContexts});
            command.executeModal();
        } catch (Exception ex) {
            MessageBox box = new MessageBox(parent, ex);
            box.setModal(true);
            box.setVisible(true);
        }

    }
}
