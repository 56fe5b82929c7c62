/*
 * Cuts the selected objects from their parents. run checks that there is a selection, that every
 * context has a parent component and that none is an ICO. It then passes the contexts to the
 * command named by the action's command key and runs it modally.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class CutAction extends AbstractAIFAction {
    public CutAction(AbstractAIFApplication application, Frame frame,
            String sActionName) {
        super(application, frame, sActionName);
    }

    public CutAction(AbstractAIFUIApplication application,
            String sActionName) {
        super(application, sActionName);
    }

    public void run() {
        try {
            AIFComponentContext targetContexts[] = getTargetContexts();
            // A null or empty selection is warned about before any other check.
            if (targetContexts == null || targetContexts.length == 0) {
                MessageBox.post(parent,
                        registry.getString("noObjectsSelected"),
                        registry.getString("cutNoSelection.TITLE"), 4);
                return;
            }
            // The parent check covers the whole selection before the ICO check runs, so a
            // selection that fails both reports the missing parent.
            for (int i = 0; i < targetContexts.length; i++) {
                if (targetContexts[i].getParentComponent() == null) {
                    MessageBox.post(parent, registry.getString("noParent"),
                            registry.getString("cutNoParent.TITLE"), 2);
                    return;
                }
            }

            for (int j = 0; j < targetContexts.length; j++) {
                if (targetContexts[j].getComponent() instanceof TCComponentICO) {
                    // The ICO case has its own message but reuses the missing-parent title.
                    MessageBox.post(parent,
                            registry.getString("icoCut"),
                            registry.getString("cutNoParent.TITLE"), 2);
                    return;
                }
            }

            String commandKey = getCommandKey();
            // Besides the contexts and the frame, the command receives two Boolean.FALSE
            // arguments.
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor(commandKey, new Object[] {
                            targetContexts, parent, Boolean.FALSE,
                            Boolean.FALSE
                    });
            command.executeModal();
        } catch (Exception exception) {
            MessageBox.post(parent, exception);
        }
    }
}
