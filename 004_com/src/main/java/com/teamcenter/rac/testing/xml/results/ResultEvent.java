package com.teamcenter.rac.testing.xml.results;

import java.util.ArrayList;
import java.util.List;

/**
 * An event of a test run's results: its kind, the test method and step it happened in, the time,
 * and the lines that describe it.
 */
public class ResultEvent
{
    public static final String INFO = "info";

    private final String m_type;
    private final String m_testMethod;
    private final String m_testStep;
    private final long m_time = System.currentTimeMillis();
    private final List<ParamLine> m_lines = new ArrayList<ParamLine>();

    public ResultEvent(String type, String testMethod, String testStep)
    {
        m_type = type;
        m_testMethod = testMethod;
        m_testStep = testStep;
    }

    /**
     * The event's lines; callers add to this list.
     */
    public List<ParamLine> getLine()
    {
        return m_lines;
    }

    public String getType()
    {
        return m_type;
    }

    public String getTestMethod()
    {
        return m_testMethod;
    }

    public String getTestStep()
    {
        return m_testStep;
    }

    public long getTime()
    {
        return m_time;
    }
}
