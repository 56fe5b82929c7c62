package com.teamcenter.applauncher.util;

/**
 * Stand-in for AppLauncherError of the server's client library, outside code: the failure that the
 * server reports.
 */
public class AppLauncherError extends Exception
{
    public String errorMessage;

    public AppLauncherError()
    {
    }

    public AppLauncherError(String string)
    {
        super(string);
    }
}
