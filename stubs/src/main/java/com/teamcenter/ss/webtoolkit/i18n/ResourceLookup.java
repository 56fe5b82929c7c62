package com.teamcenter.ss.webtoolkit.i18n;

import com.teamcenter.ss.webtoolkit.context.ApplicationContext;

/**
 * Stand-in for ResourceLookup of the server's client library, outside code.
 */
public class ResourceLookup
{
    public static Throwable getText(ApplicationContext applicationContext, String string, Object object, String string3)
    {
        return null;
    }
}
