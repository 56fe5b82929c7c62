/*
 * Collects the application's selected components, keeps those that adapt to workflow tasks, and
 * passes them as one array to a command that the registry builds under this action's command key.
 * Every point where it cannot go on shows a modal warning instead: nothing selected, a component
 * that is not a task, no command for the key, or any exception. A rejected component is reported
 * on its own and does not stop the remaining tasks from being passed on.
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

public class ResumeAction
        extends AbstractAIFAction
{
    /**
     * Registry keys for message text. The dialog title for an empty selection is looked up by
     * appending ".TITLE" to the perform-no-selection key.
     */
    private static final String NO_COMMAND_MSG_REG_KEY            = "noCommandMessage";
    private static final String NOT_A_TASK_MSG_REG_KEY            = "selectedObjectsIsNotTaskMessage";
    private static final String NOTHING_SELECTED_MSG_REG_KEY      = "noObjectsSelected";
    private static final String PERFORM_NO_SELECTION_MSG_REG_KEY = "performNoSelection";

    public ResumeAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public ResumeAction(AbstractAIFUIApplication application, Registry registry, String sActionName)
    {
        super(application, registry, sActionName);
    }

    public void run()
    {

        try
        {
            InterfaceAIFComponent[] targets = application.getTargetComponents();
            // A null or empty target array shows the warning and returns before any command is
            // created.
            if (targets == null || targets.length < 1)
            {
                MessageBox messagebox1 = new MessageBox(registry.getString(NOTHING_SELECTED_MSG_REG_KEY),
                        registry.getString(PERFORM_NO_SELECTION_MSG_REG_KEY + ".TITLE"), MessageBox.WARNING);
                messagebox1.setModal(true);
                messagebox1.setVisible(true);
                return;
            }
            Vector vector = new Vector(targets.length);
            for (int i = 0; i < targets.length; i++)
            {
                // A null adapter result is treated as "not a task". The component is named in a
                // warning, and the loop moves on to the next target.
                TCComponentTask task = AdapterUtil.getAdapter(targets[i], TCComponentTask.class);
                if (task != null)
                    vector.addElement(task);
                else
                {
                    MessageBox messagebox = new MessageBox(registry.getString("selectedObjectsIsNotTaskMessage") + ": " + targets[i].toString(),
                            "", MessageBox.WARNING);
                    messagebox.setModal(true);
                    messagebox.setVisible(true);
                }
            }

            vector.trimToSize();
            // If every selected component was rejected, return quietly, because each rejection has
            // already shown its own warning.
            if (vector.size() < 1)
                return;
            TCComponentTask tasks[] = new TCComponentTask[vector.size()];
            vector.copyInto(tasks);
            String commandKey = getCommandKey();
            // The registry builds the command with the parent frame and the task array as
            // constructor arguments. A null result means nothing was created for the key.
            AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor(commandKey,
                    new Object[] { parent, tasks });
            if (command == null)
            {
                MessageBox messagebox2 = new MessageBox(registry.getString("noCommandMessage"), "", MessageBox.WARNING);
                messagebox2.setModal(true);
                messagebox2.setVisible(true);
            }
            else
                command.executeModal();
        }
        catch (Exception exception)
        {
            // Exceptions from the target lookup, the adaptation or the command itself end up here
            // and are shown against the parent frame.
            MessageBox messagebox3 = new MessageBox(parent, exception);
            messagebox3.setModal(true);
            messagebox3.setVisible(true);
        }
    }

}
