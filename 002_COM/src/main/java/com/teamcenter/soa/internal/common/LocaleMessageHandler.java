package com.teamcenter.soa.internal.common;

import com.teamcenter.soa.client.ErrorCodes;

import java.text.MessageFormat;

/**
 * The texts of the client library's own errors, with their parameters filled in.
 */
public final class LocaleMessageHandler
{
    private LocaleMessageHandler()
    {
    }

    public static String getMessage(ErrorCodes error)
    {
        return getMessage(error, new String[0]);
    }

    public static String getMessage(ErrorCodes error, String[] params)
    {
        return MessageFormat.format(error.getMessage().replace("'", "''"), (Object[]) (params == null ? new String[0] : params));
    }
}
