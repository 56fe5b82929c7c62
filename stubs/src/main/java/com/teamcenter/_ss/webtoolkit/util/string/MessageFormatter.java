package com.teamcenter._ss.webtoolkit.util.string;

/**
 * Stand-in for MessageFormatter of the server's client library, outside code.
 */
public class MessageFormatter
{
    public static String format(String string, Object[] objects)
    {
        return null;
    }

    public static String format(String string, String string1)
    {
        return null;
    }

    public static String format(String string, String string1, String string2)
    {
        return null;
    }

    public static String format(String string, String string1, String string2, String string3)
    {
        return null;
    }

    public static String format(String string, String string1, String string2, String string3, String string4)
    {
        return null;
    }
}
