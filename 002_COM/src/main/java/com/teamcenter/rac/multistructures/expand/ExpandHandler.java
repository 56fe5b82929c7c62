/*
 * Command handler that performs a single expand on the current view part. It adapts the part to
 * IExpandable and queues expand on the AIF session as a background operation. The status is set to
 * the expand message before queuing and returned to ready by the end listener once the operation
 * completes.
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

public class ExpandHandler extends AbstractHandler implements IHandler {
	/**
	 * Overwritten on every execute; endOperation reads the field at completion time.
	 */
	private AbstractAIFSession session = null;

	public ExpandHandler() {
		super();
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		final IExpandable expandable = AdapterUtil.getAdapter(PlatformHelper.getCurrentViewPart(),
				IExpandable.class, true);

		if (expandable != null) {
			try {
				session = MultiStructuresActivator.getDefault().getAIFSession();
				// Without a session nothing is queued and the status is left as it was.
				if (session != null) {
					final String statusMessage = Messages.Expand_StatusMsg;
					session.setStatus(statusMessage);
					final AbstractAIFOperation op = new AbstractAIFOperation() {
						public void executeOperation() throws Exception {
							expandable.expand();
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
				// Failures are logged with the exception class name, and the handler returns null
				// either way.
				Logger.getLogger(ExpandHandler.class).error(e.getClass().getName(), e);
			}

		}
		return null;
	}
}
