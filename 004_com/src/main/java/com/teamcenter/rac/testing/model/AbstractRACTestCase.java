package com.teamcenter.rac.testing.model;

import com.teamcenter.rac.gettingstarted.GettingStartedPerspective;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * The base of the client's in-application JUnit test cases: a test describes itself, names the
 * perspective it runs in, may offer wizard pages that fill its TestingCriteria, and reports the
 * test method and step it is at, so that a failure can be placed.
 */
public abstract class AbstractRACTestCase
{
    private static final Logger logger = Logger.getLogger(AbstractRACTestCase.class);

    private final TestingCriteria m_testingCriteria = new TestingCriteria();
    private Method m_currentTestMethod;
    private String m_currentTestStep;

    public abstract String getBriefDescription();

    public abstract String getFullDescription();

    /**
     * The id of the perspective the test runs in.
     */
    public abstract String getHostPluginPerspectiveID();

    /**
     * The pages that let the user set the test's criteria, or null for none.
     */
    public abstract List<IWizardPage> getWizardPages(TestingCriteria criteria);

    /**
     * The perspective a test runs in unless it names another: Getting Started.
     */
    public String getDefaultHostPerspectiveID()
    {
        return GettingStartedPerspective.ID;
    }

    public TestingCriteria getTestingCriteria()
    {
        return m_testingCriteria;
    }

    /**
     * Records the test method now running (a public method of this test without arguments).
     *
     * @throws IllegalArgumentException when the test has no such method
     */
    public void setCurrentTestMethod(String methodName)
    {
        try
        {
            m_currentTestMethod = getClass().getMethod(methodName);
        }
        catch (NoSuchMethodException e)
        {
            throw new IllegalArgumentException(getClass().getName() + " has no test method " + methodName, e);
        }
        m_currentTestStep = null;
        logger.info(getClass().getSimpleName() + "." + methodName);
    }

    public Method getCurrentTestMethod()
    {
        return m_currentTestMethod;
    }

    /**
     * Records the step of the current test method that runs now.
     */
    public void setCurrentTestStep(String step)
    {
        m_currentTestStep = step;
        logger.info((m_currentTestMethod == null ? getClass().getSimpleName() : m_currentTestMethod.getName()) + ": " + step);
    }

    public String getCurrentTestStep()
    {
        return m_currentTestStep;
    }
}
