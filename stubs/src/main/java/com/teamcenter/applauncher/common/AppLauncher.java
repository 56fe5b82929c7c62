package com.teamcenter.applauncher.common;

import com.teamcenter.applauncher.util.AppLauncherError;
import com.teamcenter.applauncher.util.FileHandler;
import com.teamcenter.applauncher.util.RequestHandler;

/**
 * Stand-in for the application launcher of the client (outside code). The real launcher starts
 * desktop applications (office programs and others) from a launch definition the server writes,
 * fetching the files through the file handler and answering the application's requests through the
 * request handler. Those applications are host programs outside this build, so this plain stand-in
 * launches nothing: every launch fails and says so in the error object.
 */
public class AppLauncher
{
    private final FileHandler fileHandler;

    private AppLauncher(FileHandler fileHandler)
    {
        this.fileHandler = fileHandler;
    }

    public static AppLauncher createAppLauncher()
    {
        return new AppLauncher(null);
    }

    public static AppLauncher createAppLauncher(FileHandler fileHandler)
    {
        return new AppLauncher(fileHandler);
    }

    /** Fails: no application can be launched; the reason is put into the error. */
    public boolean launchApplication(String launchDefinition, AppLauncherError appLauncherError)
    {
        refuse(launchDefinition, appLauncherError);
        return false;
    }

    /** Fails with no output: no application can be launched; the reason is put into the error. */
    public String launchApplication(String launchDefinition, Object input, RequestHandler requestHandler, AppLauncherError appLauncherError)
    {
        refuse(launchDefinition, appLauncherError);
        return null;
    }

    private void refuse(String launchDefinition, AppLauncherError error)
    {
        String message = "No application launcher is available in this build; the application of the launch definition ("
                + (launchDefinition == null ? 0 : launchDefinition.length()) + " characters"
                + (fileHandler == null ? "" : ", files in " + fileHandler.getFileDirectoryPath()) + ") was not started.";
        if (error != null)
            error.errorMessage = message;
    }
}
