/*
 * Starts an object multisite synchronization for the selected contexts, passing only the parent
 * frame and the selection to the registry command, with no application panel. A null or empty
 * selection shows a modal prompt and returns; any exception is shown in a modal error box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class MultisiteSyncObjectAction extends
        com.teamcenter.rac.aif.common.actions.AbstractAIFAction {

    public MultisiteSyncObjectAction(AbstractAIFApplication app, Frame frame,
            String s) {
        super(app, frame, s);
    }

    public MultisiteSyncObjectAction(AbstractAIFUIApplication app, String s) {
        super(app, s);
    }

    public void run() {
        AIFComponentContext targetContexts[] = null;
        try {
            targetContexts = getTargetContexts();
            if (targetContexts == null || targetContexts.length == 0) {
                MessageBox box = new MessageBox(parent,
                        registry.getString("noObjectsSelected"),
                        registry.getString("syncNoSelection.TITLE"), 4);
                box.setModal(true);
                box.setVisible(true);
                return;
            }
            String commandKey = getCommandKey();
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor(commandKey, new Object[] { parent, targetContexts });
            // A null command from the registry is skipped silently here, whereas the assembly and
            // component sync actions call executeModal without this check.
            if (command != null) {
                command.executeModal();
            }
        } catch (Exception ex) {
            MessageBox box = new MessageBox(parent, ex);
            box.setModal(true);
            box.setVisible(true);
        }
    }
}
