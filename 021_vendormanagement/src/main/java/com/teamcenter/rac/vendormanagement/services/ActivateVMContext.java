/*
 * Handles an OSGi event and, when the workbench post-startup topic arrives, activates a workbench
 * context on the UI thread. The activation is kept in a static field shared by every instance, so
 * once it is set, later events or calls do not activate the context again.
 */
package com.teamcenter.rac.vendormanagement.services;

import com.teamcenter.rac.util.SWTUIUtilities;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class ActivateVMContext implements EventHandler
{
    private static final String VM_CONTEXT_ID = "com.teamcenter.rac.vendormanagement.services.ActivateVMContext";
    /**
     * Stays null until the context service returns an activation, so a later call retries if the
     * service was unavailable.
     */
    private static IContextActivation vmContextActivation = null;

    public void enableVMContext()
    {
        // activate the context asynchronously on the UI thread
        SWTUIUtilities.asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                if (vmContextActivation == null)
                {
                    // The lock and second check keep two queued runnables from both activating the
                    // context.
                    synchronized (ActivateVMContext.class)
                    {
                        if (vmContextActivation == null)
                        {
                            IContextService contextService = PlatformUI.getWorkbench().getAdapter(
                                    IContextService.class);
                            if (contextService != null)
                            {
                                vmContextActivation = contextService.activateContext(VM_CONTEXT_ID);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void handleEvent(Event event)
    {
        // Any other topic delivered to this handler is ignored.
        if (event.getTopic().equals("org/eclipse/ui/Workbench/PostStartup"))
        {
            enableVMContext();
        }
    }
}
