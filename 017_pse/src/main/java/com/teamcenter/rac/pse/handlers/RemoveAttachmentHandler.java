/*
 * Removes the attachment lines selected in the workbench by collecting their component contexts
 * and passing them to one RemoveCommand. Each selected element is adapted to a context whose
 * component is cast to a configured attachment line. Lines with no underlying object, or pointing
 * at pseudo folders, are skipped. A release status anywhere in the selection stops the whole
 * removal with a message. The command then runs modally, later, on the Swing event thread.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.commands.RemoveCommand;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class RemoveAttachmentHandler extends AbstractHandler implements
		IHandler {

	private static Logger m_logger = Logger
			.getLogger(RemoveAttachmentHandler.class);

	public RemoveAttachmentHandler() {
	}

	/**
	 * Removes the selected attachment lines. Release statuses cannot be
	 * removed and pseudo folders are skipped.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Iterator iterator;

		// getCurrentSelectionChecked throws ExecutionException when the event carries no
		// selection.
		ISelection selection = HandlerUtil
				.getCurrentSelectionChecked(event);

		if (!(selection instanceof StructuredSelection)) {
			return null;
		}
		StructuredSelection structuredSelection = (StructuredSelection) selection;

		ArrayList contexts = new ArrayList();

		for (iterator = structuredSelection.iterator(); iterator
				.hasNext();) {
			AIFComponentContext context = AdapterUtil.getAdapter(iterator.next(), AIFComponentContext.class);

			try {
				// The cast expects every adapted context to wrap an attachment line. A different
				// component type would raise ClassCastException, which the TCException catch does
				// not cover.
				TCComponentCfgAttachmentLine attachmentLine = (TCComponentCfgAttachmentLine) context
						.getComponent();

				if (attachmentLine == null) {
					continue;
				}
				TCComponent underlyingComponent = attachmentLine
						.getUnderlyingComponent();
				if (underlyingComponent == null) {
					continue;
				}
				// A release status aborts the whole command, including lines already collected.
				// For example, selecting a dataset line and then a release status removes nothing.
				if (underlyingComponent instanceof TCComponentReleaseStatus) {
					Registry registry = Registry.getRegistry(this);
					MessageBox.post(registry
							.getString("removeReleaseStatus.MSG"),
							registry.getString("removeReleaseStatus.TITLE"),
							4);
					return null;
				}

				if (underlyingComponent instanceof TCComponentPseudoFolder) {
					continue;
				}
				contexts.add(context);
			} catch (TCException tcException) {
				// A failure on one line is reported and that line is left out. The loop then
				// continues with the next element.
				MessageBox.post(tcException);
			}
		}

		// If every selected line was skipped or failed, no command is created.
		if (contexts.size() == 0) {
			return null;
		}

		final RemoveCommand cmd = new RemoveCommand((AIFComponentContext[]) contexts
				.toArray(new AIFComponentContext[contexts.size()]),
				AIFUtility.getActiveDesktop());

		// Execution is deferred to the Swing event thread, so execute returns before the removal
		// finishes. Exceptions there are only logged.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					cmd.executeModal();
				} catch (Exception e) {
					m_logger.error(e.getClass().getName(), e);
				}
			}
		});
		return null;
	}
}
