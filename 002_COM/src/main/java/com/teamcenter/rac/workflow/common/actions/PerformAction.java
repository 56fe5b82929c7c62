/*
 * Performs the target workflow tasks and then opens, for each one, the command registered for its
 * task type. Targets are either the single component given to the four-argument constructor or the
 * application's current selection. Each target is adapted to a task, performed and refreshed;
 * review and acknowledge tasks are then redirected to a signoff subtask. Command lookup falls back
 * from a type-specific key to a form-task key and then to a task properties key, and problems with
 * one target are shown before the loop moves on.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.InterfaceExceptionStack;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IViewPart;

public class PerformAction extends AbstractAIFAction
{

    private static final String NOT_A_TASK_MSG_REG_KEY = "selectedObjectsIsNotTaskMessage";

    private static final String NOTHING_SELECTED_MSG_REG_KEY = "noObjectsSelected";

    private static final String PERFORM_NO_SELECTION_MSG_REG_KEY = "performNoSelection";
    
    /**
     * Component to act on instead of the application's selection; null unless set by the
     * four-argument constructor.
     */
    private TCComponent tcComp = null;


    public PerformAction(AbstractAIFUIApplication application, String cmdKey)
    {
        super(application, cmdKey);
    }
    
    public PerformAction(AbstractAIFUIApplication application, Registry reg, String cmdKey)
    {
        super(application, reg, cmdKey);
    }

    public PerformAction(AbstractAIFUIApplication application, Registry reg,
            String cmdKey, TCComponent inputComp)
    {
        super(application, reg, cmdKey);
        tcComp = inputComp;
    }
    
    public void run() 
    {
        try
        {
            TCComponentTask task = null;
            InterfaceAIFComponent targetComps[] = null;
            int targetLen = 0;
            String cmdKey = null;
            
            if (tcComp != null)
            {
                targetComps = new InterfaceAIFComponent[1];
                targetComps[0] = tcComp;
                targetLen = 1;
            }
            else
            {
                targetComps = application.getTargetComponents();
                // The assignment inside the condition records the target count; a null or empty
                // selection shows the no-selection message with its title and ends run.
                if (targetComps == null || ((targetLen=targetComps.length) < 1))
                {
                    MessageBox msgBox = new MessageBox(registry
                            .getString(NOTHING_SELECTED_MSG_REG_KEY), registry.getString(PERFORM_NO_SELECTION_MSG_REG_KEY
        					+ ".TITLE"), 4);
                    msgBox.setModal(true);
                    msgBox.setVisible(true);
                    return;
                }
            }
            
            int[] result = null;
            cmdKey = getCommandKey();
 
            // Each target is handled on its own, so a failure or a non-task target skips only that
            // entry.
            for (int index = 0  ; index < targetLen  ; index++)
            {
                task = AdapterUtil.getAdapter(
                        targetComps[index], TCComponentTask.class);
                // see if user asked for perform task from Process Summary View
                if (task == null)
                {
                    // A target that is not itself a task falls back to the task behind the target
                    // context's parent component.
                    task = AdapterUtil.getAdapter(
                            application.getTargetContext().getParentComponent(), TCComponentTask.class);
                    IViewPart part = PlatformHelper.getCurrentViewPart();
                    // The fallback is accepted only when the current view's title equals the
                    // registry's summary.TITLE string; otherwise the not-a-task message names the
                    // target and the loop continues with the next one.
                    if (task == null || !part.getTitle().equals(registry.getString("summary.TITLE")))
                    {
                        MessageBox msgBox = new MessageBox(registry
                                .getString(NOT_A_TASK_MSG_REG_KEY)
                                 + ": " + targetComps[index].toString(), "", 4);
                        msgBox.setModal(true);
                        msgBox.setVisible(true);
                        continue;
                    }
                }
                try {
                    // A failed perform is shown, and the target is skipped unless the first error
                    // code of the exception stack is 33086, in which case processing of this task
                    // goes on.
                    task.performAction(100, "");
                } catch (Exception e) {
                    MessageBox msgBox = new MessageBox(e);
                    msgBox.setModal(true);
                    msgBox.setVisible(true);
                    result = ((InterfaceExceptionStack) e)
                            .getErrorCodes();
                    if ((result == null ? 0 : result[0]) != 33086)
                        continue;
                }
                
                // load property which may change value.
                String[] properties = new String[] { 
                        "process_stage_list", "release_status_list",
                        task.getToStringProperty(), 
                        "object_name", "job_name", "iconKey",
                        "late_flag", "task_type", "wait_for_all_reviewers", 
                        "late_flag", "due_date",
                        "object_desc", "viewed_by_me"
                };

                String[] tcProperties = new String[] { 
                        "comments", "task_template",
                        "root_task", "state", "task_result",
                        "signoff_quorum", "parent_process"
                };

                // Batch-loads the listed display and workflow properties, which may have changed
                // after the perform; any failure here is ignored so the command still opens.
                try
                {
                    List<TCComponentTask> list = new ArrayList<TCComponentTask>(1);
                    list.add(task);
                    TCComponentType.getPropertiesSet(list, properties);
                    TCComponentType.getTCPropertiesSet(list, tcProperties);
                }
                catch (Exception exception)
                {}

                // Set when a review or acknowledge task with subtasks is swapped for one of them;
                // that subtask is then performed itself before its command opens.
                boolean isSubTask = false;
                String taskType = task.getTaskType();
                // For review and acknowledge tasks, act on the select-signoff subtask while
                // it is still open, otherwise on the perform-signoff subtask.
                if (taskType.equals("EPMReviewTask")
                        || taskType.equals("EPMAcknowledgeTask"))
                {
                    TCComponentTask[] subtasks = task.getSubtasks();
                    if (subtasks != null && subtasks.length > 0)
                    {
                        isSubTask = true;
                        TCComponentTask selectTask = null;
                        TCComponentTask signoffTask = null;

                        for (int i = 0 ; i < subtasks.length ; i++)
                        {
                            taskType = subtasks[i].getTaskType();
                            if (taskType.equals("EPMSelectSignoffTask"))
                                selectTask = subtasks[i];
                            else if (taskType.equals("EPMPerformSignoffTask"))
                                signoffTask = subtasks[i];
                        }

                        // The select-signoff subtask is kept while its state is STARTED, PENDING
                        // or UNASSIGNED; in any other state the perform-signoff subtask is used. A
                        // review task with a STARTED select subtask thus resolves to type
                        // EPMSelectSignoffTask.
                        TCTaskState state = selectTask.getState();
                        if (state != TCTaskState.STARTED &&
                            state != TCTaskState.PENDING &&
                            state != TCTaskState.UNASSIGNED)
                            task = signoffTask;
                        else
                            task = selectTask;
                        taskType = task.getTaskType();     
                    }
                }

                // The key is the base command key plus the resolved task type, so a review task
                // redirected to its perform-signoff subtask looks up the base key followed by
                // _EPMPerformSignoffTask.
                cmdKey = getCommandKey() + "_" + taskType;
                AbstractAIFCommand cmd = (AbstractAIFCommand) registry
                        .newInstanceFor(cmdKey, new Object[] {
                                parent, task
                        });
                // With no type-specific command, a task that has a form tries
                // performCommand_EPMFormTask; the form is refreshed first so the command sees its
                // current values.
                if (cmd == null)
                {
                    // look for registered EPMFormTask specific
                    TCComponentForm form = task.getTaskForm();
                    if (form != null)
                    {
                        form.refresh();
                        cmd = (AbstractAIFCommand) registry
                                .newInstanceFor(cmdKey = "performCommand_EPMFormTask", 
                                                new Object[] { 
                                                    parent, task 
                                                });
                    }
                }
                // The last fallback opens the task properties command; if that is also missing,
                // nothing opens for this target.
                if (cmd == null)
                {
                    cmd = (AbstractAIFCommand) registry
                            .newInstanceFor(cmdKey = "taskPropertiesCommand", new Object[] {
                                    parent, task
                            });
                }

                if (cmd != null)
                {
                    if (isSubTask)
                    {
                        try
                        {
                            // For a swapped-in subtask, the subtask is performed and refreshed
                            // before its dialog. A failure is shown and skips the target unless
                            // the first error code is 33086.
                            triggerPerformAction(task);
                        }
                        catch (Exception exception)
                        {
                            result = null;
                            MessageBox msgBox = new MessageBox(exception);
                            msgBox.setModal(true);
                            msgBox.setVisible(true);
                            result = ((InterfaceExceptionStack) exception)
                                    .getErrorCodes();
                            if ((result == null ? 0 : result[0]) != 33086)
                                continue;
                        }
                    }
                    cmd.executeModal();
                    cmd = null;
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception escaping the per-target handling, such as from the selection, subtask
            // lookup or command creation, ends the whole run and is posted.
            MessageBox.post(ex);
        }
    }
    
    /**
     * Performs the given task and refreshes the same properties that run refreshes after its own
     * perform, so the subtask's dialog shows current values.
     */
    private void triggerPerformAction(TCComponentTask task) throws Exception
    {
        try {
            task.performAction(100, "");
        } catch (Exception e) {
            // Perform failures reach the caller unchanged, which decides from their error codes
            // whether to continue; refresh failures below are ignored.
            throw (e);
        }
        // load property which may change value.
        String[] properties = new String[] { 
            "process_stage_list", "release_status_list", 
            task.getToStringProperty(),
            "object_name", "job_name", "iconKey",
            "late_flag", "task_type", "wait_for_all_reviewers",
            "late_flag", "due_date", "object_desc",
            "viewed_by_me"
        };

        String[] tcProperties = new String[] { 
            "comments", "task_template",
            "root_task", "state", "task_result",
            "signoff_quorum", "parent_process" 
        };

        try
        {
            List<TCComponentTask> list = new ArrayList<TCComponentTask>(1);
            list.add(task);
            TCComponentType.getPropertiesSet(list, properties);
            TCComponentType.getTCPropertiesSet(list, tcProperties);
        }
        catch (Exception exception)
        {}
    } 
}
