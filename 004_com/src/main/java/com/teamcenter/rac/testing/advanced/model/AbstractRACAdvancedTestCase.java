package com.teamcenter.rac.testing.advanced.model;

import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.testing.model.AbstractRACTestCase;
import com.teamcenter.rac.testing.xml.results.ResultEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Before;

/**
 * The base of the in-application tests that work on the logged-in session: they reach the
 * session, record result events at the current method and step, and get set-up and tear-down
 * hooks around every test method.
 */
public abstract class AbstractRACAdvancedTestCase extends AbstractRACTestCase
{
    private static final Logger logger = Logger.getLogger(AbstractRACAdvancedTestCase.class);

    private final List<ResultEvent> m_events = new ArrayList<ResultEvent>();

    /**
     * The session the user is logged in with.
     *
     * @throws IllegalStateException when there is none
     */
    public TCSession getTCSession()
    {
        try
        {
            return (TCSession) KernelPlugin.getDefault().getSession();
        }
        catch (Exception e)
        {
            throw new IllegalStateException("No logged-in session to run " + getClass().getSimpleName() + " in", e);
        }
    }

    /**
     * The name of the test method now running, or the test's class name before one runs.
     */
    public String getName()
    {
        Method method = getCurrentTestMethod();
        return method == null ? getClass().getSimpleName() : method.getName();
    }

    /**
     * Starts a new information event at the current test method and step and records it with the
     * test's results.
     */
    public ResultEvent addInfoEvent()
    {
        ResultEvent event = new ResultEvent(ResultEvent.INFO, getName(), getCurrentTestStep());
        synchronized (m_events)
        {
            m_events.add(event);
        }
        return event;
    }

    @Before
    public final void setUpTestMethod()
    {
        doLocalSetUp();
    }

    @After
    public final void tearDownTestMethod()
    {
        doLocalTearDown(getName());
    }

    /**
     * Runs before each test method; the events of an earlier method are dropped.
     */
    protected void doLocalSetUp()
    {
        synchronized (m_events)
        {
            m_events.clear();
        }
        logger.info("Set up " + getClass().getSimpleName());
    }

    /**
     * Runs after each test method.
     */
    protected void doLocalTearDown(String methodName)
    {
        int count;
        synchronized (m_events)
        {
            count = m_events.size();
        }
        logger.info("Tear down " + getClass().getSimpleName() + "." + methodName + ": " + count + " result event(s)");
    }
}
