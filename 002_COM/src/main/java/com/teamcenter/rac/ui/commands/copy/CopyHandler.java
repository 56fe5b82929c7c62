/*
 * Handles the copy command: when the current selection is a structured selection, it builds a data
 * bean from the session and the selection and schedules a CopyJob to do the copying in the
 * background. Any failure while building or scheduling the job is logged, and the handler returns
 * null.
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

/**
 * Copy handler that schedules a copy job for the current structured selection
 */
public class CopyHandler extends AbstractHandler
{
	private static Logger logger = Logger.getLogger(CopyHandler.class);

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		// Any other kind of selection, or none at all, does nothing.
		if(selection != null && selection instanceof StructuredSelection)
		{
			try
			{
				// The session is looked up by the TCSession class name.
				TCSession session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
				AIFDataBean databean = new AIFDataBean(session, selection);
				CopyJob copyJob = new CopyJob(databean);
				copyJob.schedule();
			}
			catch(Exception e)
			{
				logger.error(e.getClass().getName(), e);
			}
		}
		return null;
	}

}
