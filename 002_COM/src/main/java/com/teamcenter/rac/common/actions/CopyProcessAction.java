/*
 * Copies workflow processes: run sends the target contexts to the command named by the action's
 * command key and runs it modally. The overridden getTargetContexts normalises the selection so
 * that each entry is a process. It swaps a task for its parent process and rejects anything else
 * by returning null, which run then reports as an empty selection.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class CopyProcessAction extends AbstractAIFAction {
    public CopyProcessAction(AbstractAIFApplication application,
            Frame frame, String sActionName) {
        super(application, frame, sActionName);
    }

    public CopyProcessAction(AbstractAIFUIApplication application,
            String sActionName) {
        super(application, sActionName);
    }

    public CopyProcessAction(AbstractAIFUIApplication application,
            Registry actionRegistry, String sActionName) {
        super(application, actionRegistry, sActionName);
    }

    public void run() {
        try {
            AIFComponentContext targetContexts[] = getTargetContexts();
            // Null here also covers a selection that held something other than a task or process,
            // or a task whose parent lookup failed.
            if (targetContexts == null || targetContexts.length == 0) {
                MessageBox.post(parent,
                        registry.getString("noCopyProcessObjectsSelected"),
                        registry.getString("copyProcessNoSelection.TITLE"), 4);
                return;
            }
            String commandKey = getCommandKey();
            // The command receives the contexts array as its only constructor argument.
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor(commandKey, new Object[] {
                        targetContexts
                    });
            command.executeModal();
        } catch (Exception exception) {
            MessageBox.post(parent, exception);
        }
    }

    protected AIFComponentContext[] getTargetContexts() {
        AIFComponentContext targetContexts[] = super
                .getTargetContexts();
        // The array from the superclass is modified in place.
        if (targetContexts != null && targetContexts.length > 0) {
            for (int i = 0; i < targetContexts.length; i++) {
                AIFComponentContext processContexts[] = null;
                InterfaceAIFComponent component = targetContexts[i]
                        .getComponent();
                if (component instanceof TCComponentTask) {
                    // Replace a task with its parent process
                    try {
                        // A failure to read "parent_process" is reported and makes the whole
                        // result null.
                        processContexts = ((TCComponentTask) component)
                                .getRelated(new String[] {
                                    "parent_process"
                                });
                    } catch (TCException tcException) {
                        MessageBox.post(parent, tcException);
                        return null;
                    }
                    // A task with no parent process stays in the array as the task itself.
                    if (processContexts != null
                            && processContexts.length > 0) {
                        targetContexts[i] = processContexts[0];
                    }
                } else if (!(component instanceof TCComponentProcess)) {
                    // Any component that is neither a task nor a process makes the whole result
                    // null; for example, a process, a task and a folder together give null.
                    return null;
                }
            }

            return targetContexts;
        }
        // A null or empty array from the superclass is returned unchanged.
        return targetContexts;
    }
}
