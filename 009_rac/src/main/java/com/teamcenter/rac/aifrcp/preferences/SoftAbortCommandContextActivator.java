/*
 * Holds one shared object that turns the command context com.teamcenter.rac.SoftAbortEnbled on and
 * off through the workbench IContextService. Both methods hand their work to
 * SWTUIUtilities.asyncExec, and the stored activation token records whether the context is
 * currently active.
 */
package com.teamcenter.rac.aifrcp.preferences;

import com.teamcenter.rac.util.SWTUIUtilities;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

/**
 * Activates or deactivates the soft abort command context.
 */
@SuppressWarnings("nls")
public class SoftAbortCommandContextActivator
{
    private static SoftAbortCommandContextActivator instance;

    /**
     * Creates the shared object on the first call and returns that same object afterwards.
     */
    public static SoftAbortCommandContextActivator instance()
    {
        if (instance == null)
        {
            instance = new SoftAbortCommandContextActivator();
        }
        return instance;
    }

    /**
     * This is the token returned by activateContext, and deactivation needs it. Null means this
     * object holds no activation. Only the queued runnables read or write it.
     */
    private IContextActivation m_softAbortDisabledContext;
    private static String      CONTEXT_ID = "com.teamcenter.rac.SoftAbortEnbled";

    public void activateContext()
    {

        SWTUIUtilities.asyncExec(new Runnable() {
            @Override
            public void run()
            {
                // This guard means repeated activation requests add only one activation until the
                // next deactivation. If the service is unavailable, the token stays null and a
                // later call tries again.
                if (m_softAbortDisabledContext == null)
                {
                    IContextService contextService = PlatformUI.getWorkbench().getAdapter(IContextService.class);

                    if (contextService != null)
                    {
                        m_softAbortDisabledContext = contextService.activateContext(CONTEXT_ID);
                    }
                }
            }
        });

    }

    public void deactivateContext()
    {
        SWTUIUtilities.asyncExec(new Runnable() {
            @Override
            public void run()
            {
                if (m_softAbortDisabledContext != null)
                {
                    try
                    {
                        IContextService contextService = PlatformUI.getWorkbench().getAdapter(IContextService.class);

                        if (contextService != null)
                        {
                            contextService.deactivateContext(m_softAbortDisabledContext);
                        }
                    }
                    finally
                    {
                        // The token is cleared in a finally block, so a failing deactivateContext
                        // or a missing service still leaves the object ready to activate again.
                        m_softAbortDisabledContext = null;
                    }
                }
            }
        });

    }

}
