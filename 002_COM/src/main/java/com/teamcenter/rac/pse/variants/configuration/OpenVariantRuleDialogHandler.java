/*
 * Handles a command that opens a variant rule dialog for a BOM line. execute runs three checks in
 * order (the current application type, a resolved line and the line's kind) and stops quietly
 * after any one that fails, since each check posts its own message. The line comes from the first
 * element of the current selection, or else from the top line of the application's BOM window.
 * openDialog then either opens the legacy dialog modally or queues a session operation that builds
 * the option set dialog on the Swing event thread, recording the BOM window in a shared list that
 * stops a second open for the same window.
 */
package com.teamcenter.rac.pse.variants.configuration;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.variants.VariantDialogHelper;
import com.teamcenter.rac.pse.variants.sosvi.SelectedOptionSetDialog;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenVariantRuleDialogHandler extends AbstractHandler {
	/**
	 * Every message this handler posts is looked up by key in this registry.
	 */
	private Registry m_variantRegistry = Registry.getRegistry("com.teamcenter.rac.pse.variants.variants");

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Checked first because getSelectedLine and openDialog both cast the current application
		// to AbstractBOMLineViewerApplication.
		if (!isApplicationValid()) {
			return null;
		}

		// A null result already had its message posted inside getSelectedLine, so execute just
		// returns.
		TCComponentBOMLine bomline = getSelectedLine(event);
		if (bomline == null) {
			return null;
		}

		if (!isBOMLineValid(bomline)) {
			return null;
		}

		openDialog(event, bomline);
		return null;
	}

	/**
	 * Check if current application are available.
	 * 
	 * @return application available or not
	 */
	protected boolean isApplicationValid() {
		if (!(AIFUtility.getCurrentApplication() instanceof AbstractBOMLineViewerApplication)) {
			MessageBox.post(AIFDesktop.getActiveDesktop(), m_variantRegistry.getString("notBOMEditingApplication.MESSAGE"),
					m_variantRegistry.getString("notBOMEditingApplication.TITLE"), 1);
			return false;
		}

		return true;
	}

	/**
	 * Rejects lines of type TCComponentGDELine and posts an error; every other BOM line passes.
	 */
	protected boolean isBOMLineValid(TCComponentBOMLine bomline) {
		if (bomline instanceof TCComponentGDELine) {
			MessageBox.post(m_variantRegistry.getString("notAItemBOMLine"), m_variantRegistry.getString("error.TITLE"), 1);
			return false;
		}

		return true;
	}

	protected TCComponentBOMLine getSelectedLine(ExecutionEvent event) {
		TCComponentBOMLine bomline = null;

		ISelection selection = HandlerUtil.getCurrentSelection(event);
		// Only the first element of a non-empty structured selection is used, so extra selected
		// rows are ignored; an element that does not adapt to a BOM line leaves the result null.
		if (selection != null && !selection.isEmpty() && selection instanceof IStructuredSelection) {
			bomline = AdapterUtil.getAdapter(((StructuredSelection) selection).getFirstElement(), TCComponentBOMLine.class);
		}

		// Fallback when nothing usable is selected: the window's top line is taken, so the whole
		// structure becomes the target. A TCException while reading it is only logged and leaves
		// the result null.
		if (bomline == null) {
			AbstractBOMLineViewerApplication application = (AbstractBOMLineViewerApplication) AIFUtility.getCurrentApplication();
			TCComponentBOMWindow bomWindow = application.getBOMWindow();
			if (bomWindow != null) {
				try {
					TCComponentBOMLine topBOMLine = bomWindow.getTopBOMLine();
					if (topBOMLine != null) {
						bomline = topBOMLine;
					}
				} catch (TCException e) {
					Logger.getLogger(OpenVariantRuleDialogHandler.class).error(e.getLocalizedMessage(), e);
				}
			}
		}

		// Reached only when both the selection and the fallback gave no line; the same registry
		// text serves as both message and title.
		if (bomline == null) {
			MessageBox.post(AIFDesktop.getActiveDesktop(), m_variantRegistry.getString("noObjectsSelected"),
					m_variantRegistry.getString("noObjectsSelected"), 4);
		}

		return bomline;
	}

	protected void openDialog(ExecutionEvent event, TCComponentBOMLine bomline) {
		AbstractBOMLineViewerApplication application = (AbstractBOMLineViewerApplication) AIFUtility.getCurrentApplication();
		TCComponentBOMWindow bomWindow = application.getBOMWindow();
		// The helper decides per BOM window which of the two dialogs is shown.
		if (VariantDialogHelper.isOpenLegacyDialog(bomWindow)) {
			VariantRuleDialog dialog = new VariantRuleDialog(HandlerUtil.getActiveShell(event), bomline);
			// A blocking open means open returns only after the user closes the legacy dialog.
			dialog.setBlockOnOpen(true);
			dialog.open();
		} else {
			// A window already in the shared list returns here, so no second dialog is opened for
			// it.
			if (VariantDialogHelper.getDialogBOMWindowList().contains(bomWindow)) {
				return;
			}

			AbstractAIFOperation runner = new AbstractAIFOperation() {
				@Override
				public void executeOperation() throws Exception {
					final TCComponentBOMLine configBl;
					// When the application limits variant configuration to the root, the dialog
					// gets the top line of the selected line's own window; for example, selecting
					// a child line still configures that window's root.
					if (application.isVariantConfigAtRootOnly()) {
						configBl = bomline.window().getTopBOMLine();
					} else {
						configBl = bomline;
					}

					// The dialog is built on the Swing event thread, not on the thread that runs
					// the queued operation.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							SelectedOptionSetDialog dialog;
							try {
								dialog = new SelectedOptionSetDialog(AIFDesktop.getActiveDesktop(), application, configBl, true);
								// The window is added only after the dialog constructor succeeds,
								// so a TCException leaves the list unchanged and a later call can
								// try again.
								VariantDialogHelper.getDialogBOMWindowList().add(bomWindow);
								dialog.run();
							} catch (TCException e) {
								MessageBox.post(e);
							}
						}
					});
				}
			};

			// The operation is queued through the line's session rather than run directly.
			TCSession session = bomline.getSession();
			session.queueOperation(runner);
		}
	}
}
