package com.teamcenter.rac.workflow.commands.failure;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

/**
 * Fails workflow tasks: the user was unable to complete them (result UnableToComplete); the process follows the failure path of the task.
 * The comments are passed along with the action. The operation stops at the first task whose
 * action fails: the error is shown over the desktop and kept as the operation result (the
 * listeners read a null result as success).
 */
public class FailureOperation extends AbstractAIFOperation
{
    private final AIFDesktop m_desktop;

    private final TCComponentTask[] m_tasks;

    private final String m_comments;

    /**
     * @param desktop the desktop the errors are shown over
     * @param tasks the tasks to act on
     * @param comments the comments of the action (its toString), or null
     */
    public FailureOperation(AIFDesktop desktop, TCComponentTask[] tasks, Object comments)
    {
        m_desktop = desktop;
        m_tasks = tasks;
        m_comments = comments == null ? null : comments.toString();
    }

    public TCComponentTask[] getTasks()
    {
        return m_tasks;
    }

    @Override
    public void executeOperation() throws Exception
    {
        if (m_tasks == null)
        {
            return;
        }
        for (TCComponentTask task : m_tasks)
        {
            try
            {
                if (m_comments == null)
                {
                    task.performAction(TCComponentTask.FAIL_ACTION, TCComponentTask.PROP_TASK_RESULT_UNABLE_TO_COMPLETE);
                }
                else
                {
                    task.performAction(TCComponentTask.FAIL_ACTION, TCComponentTask.PROP_TASK_RESULT_UNABLE_TO_COMPLETE, m_comments);
                }
                task.clearCache("state");
                task.fireComponentChangeEvent();
            }
            catch (TCException e)
            {
                storeOperationResult(e);
                MessageBox.post(m_desktop, e);
                throw e;
            }
        }
    }
}
