/*
 * Undoes workflow tasks chosen in the current selection by running a registry-built command on
 * them. run() adapts every target component to TCComponentTask, shows a warning naming each
 * component that yields no task, and gives the parent window and the collected tasks to the
 * command created for this action's command key, which executes modally. An empty selection, a
 * selection without tasks and a command the registry cannot create all stop before anything
 * executes; any exception is displayed modally over the parent.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Vector;

public class UndoAction extends AbstractAIFAction {
    /**
     * Keys into this action's registry for the message texts; the no-selection title is read from
     * "performNoSelection.TITLE".
     */
    private static final String NO_COMMAND_MSG_REG_KEY = "noCommandMessage";
    private static final String NOT_A_TASK_MSG_REG_KEY = "selectedObjectsIsNotTaskMessage";
    private static final String NOTHING_SELECTED_MSG_REG_KEY = "noObjectsSelected";
    private static final String PERFORM_NO_SELECTION_MSG_REG_KEY = "performNoSelection";

    public UndoAction(AbstractAIFUIApplication application, String sActionName) {
        super(application, sActionName);
    }

    public UndoAction(AbstractAIFUIApplication application, Registry registry, String sActionName) {
        super(application, registry, sActionName);
    }

    @Override
    public void run() {
        try {
            InterfaceAIFComponent[] targetComponents = application.getTargetComponents();
            int i = 0;
            // Because of the &&, i receives the length only when the array exists.
            if ((targetComponents != null) && ((i = targetComponents.length) >= 1)) {
                Vector<TCComponentTask> vector = new Vector<TCComponentTask>(i);

                for (int index = 0; index < i; index++) {
                    // The generic getAdapter returns the task type directly; a null result names
                    // the object in a warning and skips it, so four objects with one non-task send
                    // three tasks on.
                    TCComponentTask tcCompTask = AdapterUtil.getAdapter(targetComponents[index], TCComponentTask.class);

                    if (tcCompTask != null) {
                        vector.addElement(tcCompTask);
                    } else {
                        MessageBox msgBox = new MessageBox(registry.getString(NOT_A_TASK_MSG_REG_KEY) + ": " + targetComponents[index].toString(), "", 4);
                        msgBox.setModal(true);
                        msgBox.setVisible(true);
                    }
                }

                vector.trimToSize();

                // Each object already raised its own warning, so the run ends without another
                // message.
                if (vector.size() < 1)
                    return;

                TCComponentTask[] tcCompTaskArray = new TCComponentTask[vector.size()];
                vector.copyInto(tcCompTaskArray);

                String command = getCommandKey();
                AbstractAIFCommand aifCommand = (AbstractAIFCommand) registry.newInstanceFor(command, new Object[]{parent, tcCompTaskArray});

                // A null result means the registry could not create a command for the key.
                if (aifCommand == null) {
                    MessageBox msgBox = new MessageBox(registry.getString(NO_COMMAND_MSG_REG_KEY), "", 4);
                    msgBox.setModal(true);
                    msgBox.setVisible(true);
                } else {
                    aifCommand.executeModal();
                }
            } else {
                MessageBox msgBox = new MessageBox(registry.getString(NOTHING_SELECTED_MSG_REG_KEY), registry.getString(PERFORM_NO_SELECTION_MSG_REG_KEY+".TITLE"), 4);
                msgBox.setModal(true);
                msgBox.setVisible(true);
            }
        } catch (Exception exception) {
            MessageBox msgBox = new MessageBox(parent, exception);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }
}
