package com.teamcenter.rac.workflow.commands.digitalsign;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.TCCRDecision;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.workflow.commands.newperformsignoff.DecisionDialog;
import com.teamcenter.rac.workflow.commands.newperformsignoff.SignoffDecisionOperation;

import java.awt.Window;

/**
 * Performs a user's action on a workflow task (completing a Do/form/route task, or a signoff
 * decision) in the background, with the comments and the password of a secure task.
 * <p>
 * A task action is sent through {@link TCComponentTask#performTaskAction} (the workflow service
 * that also carries the password); a signoff decision is done by a
 * {@link SignoffDecisionOperation}, which signs the attachments digitally when it approves. The
 * caller runs {@link #executeOperation()} and, as a listener of the operation, reads
 * {@link #getOperation()}'s result when it ends: null when the action succeeded, the exception
 * otherwise.
 */
public class PerformTaskUtil
{
    /** The operation name that fails the task instead of completing it. */
    public static final String FAILURE_OPERATION = "FAILURE_OPERATION";

    /** The operation name that completes the task (the default). */
    public static final String COMPLETE_OPERATION = "COMPLETE_OPERATION";

    private final Window m_window;

    private final TCComponentTask m_task;

    private final String m_comments;

    private final String m_password;

    private final String m_result;

    private final InterfaceAIFOperationListener m_listener;

    private final String m_operationName;

    private final TCComponentSignoff m_signoff;

    private final TCCRDecision m_decision;

    private final DecisionDialog m_decisionDialog;

    private AbstractAIFOperation m_operation;

    /**
     * Completes (or fails) a task.
     *
     * @param window the window errors are shown over
     * @param task the task
     * @param comments the comments of the action
     * @param password the password of a secure task, null or empty otherwise
     * @param result the task result ("Completed", "UnableToComplete", or a condition result)
     * @param listener told when the operation starts and ends, or null
     * @param operationName {@link #FAILURE_OPERATION} to fail the task; null or
     *            {@link #COMPLETE_OPERATION} to complete it
     */
    public PerformTaskUtil(Window window, TCComponentTask task, String comments, String password, String result,
            InterfaceAIFOperationListener listener, String operationName)
    {
        m_window = window;
        m_task = task;
        m_comments = comments;
        m_password = password;
        m_result = result;
        m_listener = listener;
        m_operationName = operationName;
        m_signoff = null;
        m_decision = null;
        m_decisionDialog = null;
    }

    /**
     * Completes a task with no listener.
     */
    public PerformTaskUtil(Window window, TCComponentTask task, String comments, String password, String result)
    {
        this(window, task, comments, password, result, null, null);
    }

    /**
     * Sets the decision of a signoff of a perform-signoff task.
     *
     * @param dialog the decision dialog (errors are shown over it)
     * @param task the perform-signoff task
     * @param signoff the signoff
     * @param decision the decision
     * @param comments the comments
     * @param password the password of a secure task, or null
     * @param listener told when the operation starts and ends, or null
     */
    public PerformTaskUtil(DecisionDialog dialog, TCComponentTask task, TCComponentSignoff signoff, TCCRDecision decision,
            String comments, String password, InterfaceAIFOperationListener listener)
    {
        m_window = dialog;
        m_task = task;
        m_comments = comments;
        m_password = password;
        m_result = decision == null ? null : decision.toString();
        m_listener = listener;
        m_operationName = null;
        m_signoff = signoff;
        m_decision = decision;
        m_decisionDialog = dialog;
    }

    /**
     * Builds the operation and queues it on the session of the task.
     */
    public void executeOperation()
    {
        TCSession session = m_task.getSession();
        m_operation = createOperation(session);
        if (m_listener != null)
        {
            m_operation.addOperationListener(m_listener);
        }
        session.queueOperation(m_operation);
    }

    /**
     * The operation of the last {@link #executeOperation()}, or null before it.
     */
    public AbstractAIFOperation getOperation()
    {
        return m_operation;
    }

    public TCComponentTask getTask()
    {
        return m_task;
    }

    protected AbstractAIFOperation createOperation(TCSession session)
    {
        if (m_signoff != null)
        {
            if (m_password != null)
            {
                return new SignoffDecisionOperation(session, m_decisionDialog, m_task, m_signoff, m_decision, m_comments, m_password);
            }
            return new SignoffDecisionOperation(session, m_decisionDialog, m_task, m_signoff, m_decision, m_comments);
        }
        return new TaskActionOperation();
    }

    /**
     * The action sent for the task: the fail action for {@link #FAILURE_OPERATION}, else the
     * complete action.
     */
    protected int getAction()
    {
        return FAILURE_OPERATION.equals(m_operationName) ? TCComponentTask.FAIL_ACTION : TCComponentTask.COMPLETE_ACTION;
    }

    /**
     * Sends the task action with the comments, the password and the result.
     */
    private class TaskActionOperation extends AbstractAIFOperation
    {
        @Override
        public void executeOperation() throws Exception
        {
            String password = m_password == null || m_password.length() == 0 ? null : m_password;
            try
            {
                m_task.performTaskAction(getAction(), m_comments, password, m_result, null, null, null);
                m_task.clearCache("state");
            }
            catch (TCException e)
            {
                storeOperationResult(e);
                MessageBox.post(m_window, e);
                throw e;
            }
            finally
            {
                m_task.fireComponentChangeEvent();
            }
        }
    }
}
