/*
 * Command handler that expands everything below the active part's tree after the user confirms. It
 * adapts the part from the execution event to IExpandable, then posts a confirmation dialog in a
 * later task on the Swing event thread. Only an answer of 2 sets the status, queues expandBelow as
 * a session operation and lets the end listener restore the ready status. execute itself returns
 * before the dialog is answered.
 */
package com.teamcenter.rac.multistructures.expand;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.multistructures.MultiStructuresActivator;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ConfirmationDialog;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExpandBelowHandler extends AbstractHandler implements IHandler {

	/**
	 * Passed as the last argument to ConfirmationDialog.post, together with the title and message.
	 */
	public static final String cookieName = "ExpandBelow"; //$NON-NLS-1$

	private AbstractAIFSession session = null;

	public ExpandBelowHandler() {
		super();
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		final IExpandable expandable = AdapterUtil.getAdapter(HandlerUtil.getActivePart(event),
				IExpandable.class, true);

		if (expandable != null) {
			try {
				session = MultiStructuresActivator.getDefault().getAIFSession();
				if (session != null) {
					// The dialog runs in a later Swing task, so exceptions thrown inside it are
					// not caught by the surrounding try block.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							int answer = ConfirmationDialog.post(AIFUtility.getActiveDesktop().getFrame(),
									Messages.ExpandBelowHandler_Expand_Below,
									Messages.ExpandBelowHandler_Expand_Tree_Msg, false, cookieName);

							// Any other answer leaves the status untouched and queues nothing.
							if (answer == 2) {

								final String statusMessage = Messages.Expand_StatusMsg;
								session.setStatus(statusMessage);
								final AbstractAIFOperation op = new AbstractAIFOperation() {
									public void executeOperation() throws Exception {
										expandable.expandBelow();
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
						}
					});

				}
			} catch (Exception x) {
				// Only failures up to the invokeLater call reach this catch; they are logged with
				// their localized message.
				Logger.getLogger(ExpandBelowHandler.class).error(x.getLocalizedMessage(), x);
			}

		}
		return null;
	}
}
