/*
 * Pastes clipboard contents onto the selected components as substitutes. run stops with a modal
 * message when the selection is empty, and refuses the whole paste if any selected component is a
 * GDE line. Otherwise it builds the command with the targets, the "substitute" mode string, a
 * false flag and the parent frame, then runs it modally. Errors appear in a modal message box.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class PasteSubstituteAction extends AbstractAIFAction {
    public PasteSubstituteAction(AbstractAIFApplication application, Frame frame, String sActionName) {
        super(application, frame, sActionName);
    }

    public PasteSubstituteAction(AbstractAIFUIApplication application, String sActionName) {
        super(application, sActionName);
    }

    public void run() {
        try {
            // Targets are read from the application's current selection rather than through the
            // action.
            InterfaceAIFComponent targetComponents[] = application.getTargetComponents();
            if (targetComponents == null || targetComponents.length == 0) {
                MessageBox messageBox = new MessageBox(parent, registry.getString("noObjectsSelected"),
                        registry.getString("pasteNoSelection.TITLE"), 4);

                messageBox.setModal(true);
                messageBox.setVisible(true);
                return;
            }
            InterfaceAIFComponent components[] = targetComponents;
            int count = targetComponents.length;
            for (int index = 0; index < count; index++) {
                InterfaceAIFComponent component = components[index];
                // Null entries are skipped, and a single GDE line stops the paste before any
                // command is created.
                if (component != null && (component instanceof TCComponentGDELine)) {
                    // The GDE messages come from this class's own registry, while the no-selection
                    // message uses the inherited registry.
                    Registry localRegistry = Registry.getRegistry(this);
                    MessageBox.post(parent, localRegistry.getString("pasteSubstituteGDELineAction.ERRORMSG"),
                            localRegistry.getString("pasteSubstituteGDELineAction.ERROR"), 4);
                    return;
                }
            }

            String commandKey = getCommandKey();
            // newInstanceForEx receives four arguments here, and the class is still chosen by the
            // command key.
            AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceForEx(commandKey, new Object[]{
                    targetComponents, "substitute", Boolean.FALSE, parent});
            command.executeModal();
        } catch (Exception exception) {
            MessageBox errorBox = new MessageBox(parent, exception);

            errorBox.setModal(true);
            errorBox.setVisible(true);
        }
    }
}
