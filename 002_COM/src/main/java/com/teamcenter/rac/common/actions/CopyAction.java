/*
 * Copies the selected objects by handing their contexts to the command named by the action's
 * command key. run rejects an empty selection and any selection that contains an ICO. It then
 * builds and runs the command modally, posting a message when the registry yields no command. The
 * overridden getTargetContexts wraps the application's selected components when the superclass
 * finds no contexts.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class CopyAction extends AbstractAIFAction {
    public CopyAction(AbstractAIFApplication application,
            Frame frame, String sActionName) {
        super(application, frame, sActionName);
    }

    public CopyAction(AbstractAIFUIApplication application,
            String sActionName) {
        super(application, sActionName);
    }

    public CopyAction(AbstractAIFUIApplication application,
            Registry actionRegistry, String sActionName) {
        super(application, actionRegistry, sActionName);
    }

    public void run() {
        try {
            AIFComponentContext targetContexts[] = getTargetContexts();
            // Both null and a zero-length array count as no selection.
            if (targetContexts == null || targetContexts.length == 0) {
                MessageBox.post(parent,
                        registry.getString("noObjectsSelected"),
                        registry.getString("copyNoSelection.TITLE"), 4);
                return;
            }
            // One ICO anywhere in the selection blocks the whole copy; for example, selecting
            // three objects where the second is an ICO posts the wrong-type message and copies
            // nothing.
            for (int i = 0; i < targetContexts.length; i++) {
                if (targetContexts[i].getComponent() instanceof TCComponentICO) {
                    MessageBox.post(parent, registry.getString("icoCopy"),
                            registry.getString("copyWrongType.TITLE"), 2);
                    return;
                }
            }

            String commandKey = getCommandKey();
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor(commandKey, new Object[] {
                        targetContexts
                    });
            // A null command from the registry is shown as invalid objects instead of being run.
            if (command == null) {
                MessageBox.post(parent,
                        registry.getString("invalidObjects"),
                        registry.getString("copyWrongType.TITLE"), 1);
                return;
            } else {
                command.executeModal();
                return;
            }
        } catch (Exception exception) {
            MessageBox.post(parent, exception);
        }
    }

    /**
     * Only a null from the superclass triggers the fallback; an empty array is returned as is, and
     * run then treats it as no selection.
     */
    protected AIFComponentContext[] getTargetContexts() {
        AIFComponentContext targetContexts[] = super
                .getTargetContexts();
        if (targetContexts == null) {
            // Fall back to the application's selected components
            InterfaceAIFComponent targetComponents[] = application
                    .getTargetComponents();
            // If the application also has nothing selected, null is returned.
            if (targetComponents != null
                    && targetComponents.length > 0) {
                targetContexts = new AIFComponentContext[targetComponents.length];
                for (int i = 0; i < targetComponents.length; i++) {
                    // Each wrapped component gets a null parent and an empty context string.
                    targetContexts[i] = new AIFComponentContext(null,
                            targetComponents[i], "");
                }
            }
        }
        return targetContexts;
    }
}
