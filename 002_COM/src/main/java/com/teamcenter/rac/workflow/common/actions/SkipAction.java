/*
 * Collects the selected components that adapt to workflow tasks and passes them as one array to
 * the command registered under this action's key. Each selected object that is not a task gets its
 * own warning, but the remaining tasks are still passed on. If none adapt, nothing runs. A missing
 * or empty selection, a command the registry cannot create, and any exception each end in a modal
 * message box; the command runs modally only when all steps succeed.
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

/**
 * This class loads and invokes the Skip task command.
 */
public class SkipAction extends AbstractAIFAction {

    private static final String NO_COMMAND_MSG_REG_KEY       = "noCommandMessage";
    private static final String NOT_A_TASK_MSG_REG_KEY       = "selectedObjectsIsNotTaskMessage";
    private static final String NOTHING_SELECTED_MSG_REG_KEY = "noObjectsSelected";
    /**
     * Used only with ".TITLE" appended, to look up the title of the empty-selection warning.
     */
    private static final String PERFORM_NO_SELECTION_MSG_REG_KEY = "performNoSelection";

    /**
     * Constructor to create a Skip Action.
     * 
     * @param app
     *            the parent application of this action
     * @param reg
     *            the registry to load properties from
     * @param name
     *            the user interface name of the action
     */
    public SkipAction(AbstractAIFUIApplication app,
                       Registry reg,
                       String name) {
        super(app, reg, name);
    }

    /**
     * Constructor to create a new action.
     *
     * @param app the parent application of this action
     * @param name the user interface name of the action
     */
    public SkipAction(AbstractAIFUIApplication app, String name) {
        super(app, name);
    }

    /**
     * Opens the Skip Panel.
     */
    public void run() {
        try {
            InterfaceAIFComponent[] targets = application.getTargetComponents();
            int nTasks = 0;
            // nTasks is assigned inside the condition, so it holds the selection size only when
            // targets is non-null; e.g. three selected objects give nTasks 3 and a Vector sized
            // for 3.
            if (targets != null && (nTasks = targets.length) >= 1) {
                Vector allTasks = new Vector(nTasks);
                TCComponentTask task = null;
                for (int index = 0; index < nTasks; index++) {                    
                    // A null adapter marks an object that is not a task; e.g. two tasks and a
                    // folder keep the two tasks and show one warning naming the folder.
                    task = AdapterUtil.getAdapter(targets[index], TCComponentTask.class);
                    if (task != null) {                                                                                  
                        allTasks.addElement(task);
                    } else {
                        MessageBox msg = new MessageBox(registry.getString(NOT_A_TASK_MSG_REG_KEY) + ": " + targets[index].toString(), "", MessageBox.WARNING);
                        msg.setModal(true);
                        msg.setVisible(true);
                    }
                }
                allTasks.trimToSize();
                // Every target was rejected, so the user has already seen one warning per object
                // and no command is created.
                if (allTasks.size() < 1) {
                    return;
                }
                TCComponentTask[] tasks = new TCComponentTask[allTasks.size()];
                allTasks.copyInto(tasks);
                String ID_STR = getCommandKey();
                AbstractAIFCommand command = (AbstractAIFCommand)
                        registry.newInstanceFor(ID_STR, new Object[]{parent, tasks});
                if (command == null) {
                    MessageBox msg = new MessageBox(registry.getString(NO_COMMAND_MSG_REG_KEY), "", MessageBox.WARNING);
                    msg.setModal(true);
                    msg.setVisible(true);
                    return;
                }
                command.executeModal();
            } else {
                MessageBox msg = new MessageBox(registry.getString(NOTHING_SELECTED_MSG_REG_KEY), registry.getString(PERFORM_NO_SELECTION_MSG_REG_KEY + ".TITLE"), MessageBox.WARNING);
                msg.setModal(true);
                msg.setVisible(true);
                return;
            }
        } catch (Exception e) {
            // Errors from adaptation, registry lookup or the command itself all end here and are
            // shown against the parent frame.
            MessageBox msg = new MessageBox(parent, e);
            msg.setModal(true);
            msg.setVisible(true);
        }
    }
}
