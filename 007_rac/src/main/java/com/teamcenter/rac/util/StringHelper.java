package com.teamcenter.rac.util;

/**
 * Small string helpers.
 */
public class StringHelper
{
    private StringHelper()
    {
    }

    /**
     * The value, or to when the value equals from (null equals null): swap(s, null, "") turns a
     * missing string into an empty one.
     */
    public static String swap(String value, String from, String to)
    {
        return (value == null ? from == null : value.equals(from)) ? to : value;
    }

    /**
     * The same swap for each element; a null array stays null.
     */
    public static String[] swap(String[] values, String from, String to)
    {
        if (values == null)
            return null;
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++)
            result[i] = swap(values[i], from, to);
        return result;
    }
}
