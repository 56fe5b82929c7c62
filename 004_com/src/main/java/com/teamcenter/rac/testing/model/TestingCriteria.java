package com.teamcenter.rac.testing.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of a test run, as the test's wizard pages collect them: named string values.
 */
public class TestingCriteria
{
    private final Map<String, String> m_values = new HashMap<String, String>();

    public void put(String name, String value)
    {
        m_values.put(name, value);
    }

    /**
     * Stores an integer setting in its string form; getInt reads it back.
     */
    public void put(String name, int value)
    {
        m_values.put(name, Integer.toString(value));
    }

    /**
     * The value, or null when it was not set.
     */
    public String get(String name)
    {
        return m_values.get(name);
    }

    /**
     * The value as an integer.
     *
     * @throws NumberFormatException when it is not set or no integer
     */
    public int getInt(String name)
    {
        return Integer.parseInt(String.valueOf(get(name)).trim());
    }
}
