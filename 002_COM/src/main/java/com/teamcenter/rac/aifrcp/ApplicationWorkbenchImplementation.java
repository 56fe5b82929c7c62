/*
 * Makes the workbench create each window as an ApplicationWorkbenchWindow, passing the window
 * number through unchanged.
 */
package com.teamcenter.rac.aifrcp;

import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.internal.tweaklets.Workbench3xImplementation;

/**
 * A {@link Workbench3xImplementation} that creates {@link ApplicationWorkbenchWindow} instances.
 */
@SuppressWarnings("restriction")
public class ApplicationWorkbenchImplementation extends Workbench3xImplementation
{
    @Override
    public WorkbenchWindow createWorkbenchWindow(int newWindowNumber)
    {
        return new ApplicationWorkbenchWindow(newWindowNumber);
    }
}
