/*
 * Handles a soft-abort command. It gets the session service, takes its default session and tells
 * that session to stop its operation manager. getSession offers the same default-session lookup to
 * subclasses.
 */
package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Command handler for the SoftAbort action.
 * 
 */
public class SoftAbortHandler extends AbstractHandler
{

    /**
     * Stops the operation manager of the default session, if there is one.
     * 
     */
    public Object execute(final ExecutionEvent event)
            throws ExecutionException
    {
        // The service is fetched by its interface name and cast. A null service or a null session
        // makes execute return without stopping anything.
        ISessionService service = (ISessionService) OSGIUtil
                .getService(AifrcpPlugin.getDefault(),
                        ISessionService.class.getName());

        if (service != null)
        {
            AbstractAIFSession session = service.getDefaultSession();
            if (session != null)
                session.stopOperationManager();
        }

        return null;
    }

    /**
     * Repeats the service lookup from execute and returns the default session that the service
     * reports.
     */
    protected AbstractAIFSession getSession()
    {
        ISessionService service = (ISessionService) OSGIUtil
                .getService(AifrcpPlugin.getDefault(),
                        ISessionService.class.getName());
        AbstractAIFSession session = service.getDefaultSession();

        return session;
    }

}
