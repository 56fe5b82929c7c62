package com.teamcenter.fms.ticket;

import java.util.HashMap;

/**
 * The content types that file transfers answer with, by file extension; "*" is the type of every
 * file whose extension is not listed.
 */
public final class DefaultContentTypes
{
    public static final HashMap<String, String> DEFAULT_TCENG_CONTENT_TYPES = new HashMap<String, String>();

    static
    {
        DEFAULT_TCENG_CONTENT_TYPES.put("*", "application/octet-stream");
    }

    private DefaultContentTypes()
    {
    }
}
