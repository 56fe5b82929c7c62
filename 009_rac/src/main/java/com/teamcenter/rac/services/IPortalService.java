/*
 * Drives client startup: it holds the SWT display, initializes from command-line arguments and a
 * workbench window, logs in for a named application or without one, and runs the portal to get a
 * desktop.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFDesktopManager;

import java.io.IOException;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;

public interface IPortalService
{

    public abstract Display getDisplay();

    public abstract void setDisplay(Display display);

    public abstract AIFDesktop runPortal(String application);

    public abstract boolean isAWTModalDialogListenerEnabled();

    public abstract AIFDesktop runPortal();

    /**
     * Declared to throw IOException, unlike the other methods here.
     */
    public abstract void getNevaLicenseFiles()
        throws IOException;

    public abstract AIFDesktopManager getDesktopManager();

    public abstract boolean login(String application);

    public abstract boolean login();

    public abstract boolean initializeRAC(String args[]);

    public abstract void initializeRACUI(IWorkbenchWindow window);

    public abstract void setCommandLineArgs(Object args);
}
