package com.teamcenter.applauncher.common;

import com.teamcenter.applauncher.util.AppLauncherError;
import com.teamcenter.applauncher.util.FileHandler;
import com.teamcenter.applauncher.util.RequestHandler;

/**
 * Stand-in for AppLauncher of the server's client library, outside code.
 */
public class AppLauncher
{
    public static AppLauncher createAppLauncher()
    {
        return null;
    }

    public static AppLauncher createAppLauncher(FileHandler fileHandler)
    {
        return null;
    }

    public boolean launchApplication(String string, AppLauncherError appLauncherError)
    {
        return false;
    }

    public String launchApplication(String string, Object object, RequestHandler requestHandler, AppLauncherError appLauncherError)
    {
        return null;
    }
}
