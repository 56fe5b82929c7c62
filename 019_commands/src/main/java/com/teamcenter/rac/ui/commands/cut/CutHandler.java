/*
 * Handles the cut command by pairing the current selection with the active session in a
 * CutDataBean and scheduling a CutJob. The cut itself then runs in the background, not inside this
 * handler.
 */
package com.teamcenter.rac.ui.commands.cut;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCSession;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class CutHandler extends AbstractHandler {
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = getSelection(event);
		// Selections that are missing or not structured are ignored. The handler returns null on
		// every path.
		if ((selection == null) || (!(selection instanceof StructuredSelection))) {
			return null;
		}
		try {
			TCSession session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
			CutDataBean cutDataBean = new CutDataBean(session, selection);
			CutJob job = new CutJob(cutDataBean);
			job.schedule();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected ISelection getSelection(ExecutionEvent event) {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		return selection;
	}


}
