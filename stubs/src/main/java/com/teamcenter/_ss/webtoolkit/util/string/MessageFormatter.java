package com.teamcenter._ss.webtoolkit.util.string;

import java.text.MessageFormat;

/**
 * Stand-in for MessageFormatter of the sign-on web toolkit, outside code: fills the {0}, {1} ...
 * placeholders of a text with the given values.
 */
public final class MessageFormatter
{
    private MessageFormatter()
    {
    }

    public static String format(String pattern, Object[] params)
    {
        if (pattern == null)
            return null;
        return MessageFormat.format(pattern, params);
    }

    public static String format(String pattern, String param0)
    {
        return format(pattern, new Object[] { param0 });
    }

    public static String format(String pattern, String param0, String param1)
    {
        return format(pattern, new Object[] { param0, param1 });
    }

    public static String format(String pattern, String param0, String param1, String param2)
    {
        return format(pattern, new Object[] { param0, param1, param2 });
    }

    public static String format(String pattern, String param0, String param1, String param2, String param3)
    {
        return format(pattern, new Object[] { param0, param1, param2, param3 });
    }
}
