/*
 * Handles the delete command by pairing the current selection with the active session in a plain
 * AIFDataBean and opening a confirmation dialog on the active shell. Deletion starts only from
 * that dialog. Selections that are missing or not structured are ignored, and failures while
 * building the dialog are printed, not rethrown.
 */
package com.teamcenter.rac.ui.commands.delete;

import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCSession;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class DeleteHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if ((selection == null) || (!(selection instanceof StructuredSelection))) {
			return null;
		}
		try {
			TCSession session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
			AIFDataBean deleteDataBean = new AIFDataBean(session, selection);
			DeleteSwtDialog dialog = new DeleteSwtDialog(HandlerUtil.getActiveShell(event), deleteDataBean);
			dialog.open();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
