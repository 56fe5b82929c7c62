package com.teamcenter.rac.common;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

/**
 * The session-wide "DBA privilege" state of the administration applications: an application
 * that finds the user authorized for it enables the workbench context CONTEXT_ID, so that the
 * commands meant for privileged administrators become visible and enabled; it disables it when
 * the user is not (or no longer) authorized. The context is (de)activated on the UI thread.
 * Registered as an OSGi service of this class.
 */
public class DBAPrivilegeContext
{
    /** The workbench context that is active while the user has DBA privileges. */
    public static final String CONTEXT_ID = "com.teamcenter.rac.common.dbaPrivilegeContext";

    private IContextActivation activation;
    private boolean enabled;

    public synchronized boolean isDBAContextEnabled()
    {
        return enabled;
    }

    public synchronized void enableDBAContext()
    {
        if (enabled)
            return;
        enabled = true;
        runInUI(new Runnable()
        {
            public void run()
            {
                activate();
            }
        });
    }

    public synchronized void disableDBAContext()
    {
        if (!enabled)
            return;
        enabled = false;
        runInUI(new Runnable()
        {
            public void run()
            {
                deactivate();
            }
        });
    }

    private static IContextService contextService()
    {
        if (!PlatformUI.isWorkbenchRunning())
            return null;
        return PlatformUI.getWorkbench().getService(IContextService.class);
    }

    private synchronized void activate()
    {
        IContextService service = contextService();
        if (service != null && enabled && activation == null)
            activation = service.activateContext(CONTEXT_ID);
    }

    private synchronized void deactivate()
    {
        IContextService service = contextService();
        if (service != null && !enabled && activation != null)
        {
            service.deactivateContext(activation);
            activation = null;
        }
    }

    private static void runInUI(Runnable task)
    {
        Display display = Display.getCurrent();
        if (display != null)
        {
            task.run();
            return;
        }
        if (PlatformUI.isWorkbenchRunning())
            PlatformUI.getWorkbench().getDisplay().asyncExec(task);
    }
}
