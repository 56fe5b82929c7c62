package com.teamcenter.rac.common;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens the error dialog of a command run on several targets; run it in the UI thread.
 */
public class LaunchMultiTargetErrorDialogeRunnable implements Runnable
{
    private final MultiTargetControllerJob m_job;

    public LaunchMultiTargetErrorDialogeRunnable(MultiTargetControllerJob job)
    {
        m_job = job;
    }

    public void run()
    {
        Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
        Shell shell = display.getActiveShell();
        new MultiTargetErrorDialog(shell, m_job).open();
    }
}
