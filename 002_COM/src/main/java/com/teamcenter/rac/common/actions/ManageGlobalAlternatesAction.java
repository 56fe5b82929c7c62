/*
 * Opens the global-alternates command for exactly one selected component, read from the
 * application's target components rather than from selection contexts. Three guards run in order:
 * a null or empty selection, more than one selection, and a selection of the wrong type each post
 * an error box and return before any command is built. Only when all pass is the command created
 * from the registry with the parent frame and the single component, then run modally; exceptions
 * end in a modal error box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class ManageGlobalAlternatesAction extends
        com.teamcenter.rac.aif.common.actions.AbstractAIFAction {
    public ManageGlobalAlternatesAction(AbstractAIFApplication app,
            Frame frame, String sActionName) {
        super(app, frame, sActionName);
    }

    public ManageGlobalAlternatesAction(AbstractAIFUIApplication app, String sActionName) {
        super(app, sActionName);
    }

    public void run() {
        try {
            InterfaceAIFComponent targetComponents[] = application
                    .getTargetComponents();
            if (targetComponents == null
                    || targetComponents.length == 0) {
                MessageBox.post(parent, registry
                        .getString("noObjectsSelected"), registry
                        .getString("error.TITLE"), 4);
                return;
            }
            if (targetComponents.length > 1) {
                MessageBox.post(parent, registry.getString("tooManyObjects"),
                        registry.getString("error.TITLE"), 4);
                return;
            }
            // Accepts an item, an item revision or a BOM line, but the trailing instanceof is
            // joined by || after the && chain, so a GDE line is rejected even if it is also one of
            // the accepted types.
            if (!(targetComponents[0] instanceof TCComponentItem)
                    && !(targetComponents[0] instanceof TCComponentItemRevision)
                    && !(targetComponents[0] instanceof TCComponentBOMLine)
                    || targetComponents[0] instanceof TCComponentGDELine) {
                MessageBox.post(parent, registry.getString("invalidObjects"),
                        registry.getString("error.TITLE"), 1);
                return;
            }
            String commandKey = getCommandKey();
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceForEx(commandKey, new Object[] { parent,
                            targetComponents[0] });
            command.executeModal();
        } catch (Exception exception) {
            MessageBox box = new MessageBox(parent, exception);
            box.setModal(true);
            box.setVisible(true);
        }
    }
}
