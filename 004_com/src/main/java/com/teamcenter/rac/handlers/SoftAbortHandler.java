/*
 * Looks up the session service by its class name, takes its default session and stops that
 * session's operation manager. A missing service or missing session turns the command into a
 * no-op.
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
 * Stops the operation manager of the default session.
 */
public class SoftAbortHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent pEvent) throws ExecutionException {
		ISessionService svc = (ISessionService) OSGIUtil.getService(AifrcpPlugin.getDefault(), ISessionService.class.getName());
		if (svc != null) {
			AbstractAIFSession session = svc.getDefaultSession();
			if (session != null) {
				session.stopOperationManager();
			}
		}
		return null;
	}

	/**
	 * This repeats execute's lookup but without the null checks, so callers need the session
	 * service to be registered.
	 */
	protected AbstractAIFSession getSession() {
		ISessionService svc = (ISessionService) OSGIUtil.getService(AifrcpPlugin.getDefault(), ISessionService.class.getName());
		return svc.getDefaultSession();
	}
}
