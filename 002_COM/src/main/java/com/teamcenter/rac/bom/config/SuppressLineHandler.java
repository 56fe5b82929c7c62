/*
 * Command handler that flips occurrence suppression on the BOM lines selected when the command
 * runs. It wraps the lines in a SuppressLineOperation and queues it on a session. Failures inside
 * the operation are shown through the listener, while failures while queuing are only logged.
 */
package com.teamcenter.rac.bom.config;

import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.ms.util.SelectionUtil;
import com.teamcenter.rac.util.MessageBox;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class SuppressLineHandler extends AbstractHandler {
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		TCComponentBOMLine selectedComps[] = SelectionUtil.getSelectedBOMLines(selection);
		// An absent or empty selection ends the command with nothing queued.
		if (selectedComps == null || selectedComps.length <= 0)
			return null;

		SuppressLineOperation bommsuppresslineoperation = new SuppressLineOperation(selectedComps);
		// Only exceptionThrown acts; the start and end hooks do nothing.
		bommsuppresslineoperation.addOperationListener(new InterfaceAIFOperationExecutionListener() {
			@Override
			public void startOperation(String caption) {
			}

			@Override
			public void endOperation() {
			}

			@Override
			public void exceptionThrown(Exception exception) {
				// Shows the exception when the operation fails
				MessageBox.post(exception);
			}
		});
		try {
			// All lines run through the session of the first selected line.
			selectedComps[0].getSession().queueOperation(bommsuppresslineoperation);
		} catch (Exception ex) {
			// Errors raised by queuing itself are logged, not shown to the user.
			Logger.getLogger(SuppressLineHandler.class).error(ex.getLocalizedMessage(), ex);
		}
		return null;
	}

}
