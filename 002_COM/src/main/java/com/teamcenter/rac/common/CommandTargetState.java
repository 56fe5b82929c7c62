package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;

/**
 * The state of one target of a command run on several targets: the target, the operation that
 * works on it, whether the operation is done with it, and the exception it failed with (null when
 * it did not fail).
 */
public class CommandTargetState
{
    private final AIFComponentContext m_context;

    private final AbstractAIFOperation m_operation;

    private boolean m_done;

    private Exception m_caughtException;

    public CommandTargetState(AIFComponentContext context, AbstractAIFOperation operation)
    {
        m_context = context;
        m_operation = operation;
    }

    public AIFComponentContext getAIFContext()
    {
        return m_context;
    }

    public AbstractAIFOperation getOperation()
    {
        return m_operation;
    }

    public boolean isDone()
    {
        return m_done;
    }

    public void setDone(boolean done)
    {
        m_done = done;
    }

    /**
     * The exception the target failed with; null when it did not fail.
     */
    public Exception getCaughtException()
    {
        return m_caughtException;
    }

    /**
     * Records the exception the target failed with (the target is then done with, failed).
     */
    public void setCaughtException(Exception exception)
    {
        m_caughtException = exception;
        if (exception != null)
        {
            m_done = true;
        }
    }

    public boolean hasFailed()
    {
        return m_caughtException != null;
    }

    @Override
    public String toString()
    {
        return String.valueOf(m_context != null ? m_context.getComponent() : null);
    }
}
