/*
 * Handles the copy command. It takes the current selection, wraps it with the current session in
 * an AIFDataBean and schedules a CopyJob, so the copy runs in the background and execute returns
 * at once.
 */
package com.teamcenter.rac.ui.commands.copy;

import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCSession;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class CopyHandler extends AbstractHandler {
	/** A static reference to the log4j Logger */
	private static Logger logger = Logger.getLogger(CopyHandler.class);

	/**
	 * The constructor.
	 */
	public CopyHandler() {
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		// Only structured selections are copied; anything else returns without action.
		if (selection == null || !(selection instanceof StructuredSelection)) {
			return null;
		}

		// Any failure in the session lookup, bean creation or scheduling is logged under the
		// exception class name and swallowed, so the command never reports an error.
		try {
		    TCSession session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
			AIFDataBean bean = new AIFDataBean(session, selection);
			new CopyJob(bean).schedule();
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
		
		return null;
	}
	
}
