package com.teamcenter.rac.testing.advanced.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCSession;

/**
 * A step of an in-application test that runs as an operation on the session's queue. A failure
 * inside the step is kept as an assertion error, so that the test thread that queued it can
 * check it after the wait.
 */
public abstract class AbstractTestOperation extends AbstractAIFOperation
{
    private volatile AssertionError m_assertionError;

    protected AbstractTestOperation(String name)
    {
        super(name);
    }

    /**
     * The step's work on the session.
     */
    protected abstract void doOperation(TCSession session) throws Exception;

    @Override
    public final void executeOperation()
    {
        try
        {
            doOperation((TCSession) getSession());
        }
        catch (AssertionError e)
        {
            m_assertionError = e;
        }
        catch (Exception e)
        {
            m_assertionError = new AssertionError(e.getLocalizedMessage(), e);
        }
    }

    /**
     * The failure of the step, or null when it succeeded (or has not run).
     */
    public AssertionError getAssertionError()
    {
        return m_assertionError;
    }

    /**
     * Fails the calling test with the step's failure, if there was one.
     */
    public void assertOperationErrors()
    {
        if (m_assertionError != null)
            throw m_assertionError;
    }
}
