/*
 * Command handler that adapts the current view part to IExpandable and runs its collapseBelow as a
 * queued AIF session operation. The session status is set to the expand message before queuing and
 * reset to ready by the operation's end listener, so the status covers the whole background run.
 */
package com.teamcenter.rac.multistructures.expand;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.multistructures.MultiStructuresActivator;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.PlatformHelper;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;

public class CollapseHandler extends AbstractHandler implements IHandler {
	/**
	 * Set on each execute; the end listener reads this field, not a local copy, when the operation
	 * finishes.
	 */
	private AbstractAIFSession session = null;

	public CollapseHandler() {
		super();
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		final IExpandable expandable = AdapterUtil.getAdapter(PlatformHelper.getCurrentViewPart(),
				IExpandable.class, true);

		// With no IExpandable adapter for the current view, or no session, nothing is queued and
		// the command just returns null.
		if (expandable != null) {
			try {
				session = MultiStructuresActivator.getDefault().getAIFSession();
				if (session != null) {
					final String statusMessage = Messages.Expand_StatusMsg;
					session.setStatus(statusMessage);
					final AbstractAIFOperation op = new AbstractAIFOperation() {
						public void executeOperation() throws Exception {
							expandable.collapseBelow();
						}
					};
					op.addOperationListener(new InterfaceAIFOperationListener() {

						public void startOperation(String arg0) {
						}

						public void endOperation() {
							session.setReadyStatus();
						}
					});
					session.queueOperation(op);
				}
			} catch (Exception e) {
				// Any failure while getting the session or queuing is logged under the exception's
				// class name and swallowed, so the command still returns null.
				Logger.getLogger(CollapseHandler.class).error(e.getClass().getName(), e);
			}
		}
		return null;
	}
}
