/*
 * Validates occurrence conditions on the selected BOM lines and shows what failed. execute adapts
 * every selected component to a BOM line, builds one validation operation for the whole set and
 * queues it on the session of the first line. A listener attached before queuing reads the
 * operation's results when it ends. It then posts either a no-error message or a result dialog
 * over the active BOM tree table. The parent frame is captured once, when the extension is
 * initialised, and is used only for the message shown when queuing fails.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.dialogs.ValidateResultDialog;
import com.teamcenter.rac.pse.operations.ValidateOccConditionOperation;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.soa.client.model.ErrorStack;

import java.awt.Frame;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class OnDemandValidateHandler extends AbstractHandler implements IExecutableExtension {
	private static final Logger logger = 
		Logger.getLogger(OnDemandValidateHandler.class);
	/**
	 * Stays null until setInitializationData runs, so the error box in execute depends on that
	 * call having happened first.
	 */
	protected Frame parent = null;

	@Override
	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {
		parent = AIFDesktop.getActiveDesktop();

	}
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final Shell shell = HandlerUtil.getActiveShell(event);
		
		// getCurrentSelectionChecked throws ExecutionException when the event carries no
		// selection, so that case never reaches the length check.
		InterfaceAIFComponent[] selectedComps = SelectionHelper.getTargetComponents(HandlerUtil.getCurrentSelectionChecked(event));
		if(selectedComps.length > 0){
			TCComponentBOMLine[] bomLines = new TCComponentBOMLine[selectedComps.length];
			// The loop is all-or-nothing: one component that cannot be adapted posts the
			// invalid-selection message and returns before any operation is created.
			for(int i = 0; i < bomLines.length; ++i) {
				TCComponentBOMLine model = (TCComponentBOMLine)AdapterUtil.getAdapter(selectedComps[i], TCComponentBOMLine.class);
				if(model != null){
					bomLines[i] = model;
				} else {
					MessageBox.post(shell, Messages.OnDemandValidateHandler_invalidSelectionMessage, Messages.OnDemandValidateHandler_invalidSelectionTitle, 4);
					return null;
				}
			}
			// A single operation covers all selected lines, so the results hold partial errors for
			// the whole selection rather than one result per line.
			final ValidateOccConditionOperation op = new ValidateOccConditionOperation(Messages.OnDemandValidateHandler_validatingMessage, bomLines);
			try {
				op.addOperationListener(new InterfaceAIFOperationListener()
				{

					@Override
					public void endOperation() {
						// When the results are null, nothing is shown, neither the no-error
						// message nor the dialog.
						ServiceData results = op.getValidateResults();
						if (results != null)
						{
							if (results.sizeOfPartialErrors() == 0) {
								MessageBox.post(shell, Messages.OnDemandValidateHandler_noErrorMessage, Messages.OnDemandValidateHandler_title, 2);
								return;
							}
							// The arrays are indexed in step. For example, two partial errors give
							// errorMsg[0] and errorLines[0] for the first error and index 1 for
							// the second.
							int count = results.sizeOfPartialErrors();
							final String[] errorMsg = new String[count];
							final TCComponentBOMLine[] errorLines = new TCComponentBOMLine[count];
							for (int i = 0; i < count; i++) {
								StringBuilder buffer = new StringBuilder();
								
								// append optional string array
								ErrorStack partialError = results.getPartialError(i);
								String[] messages = partialError.getMessages();
								// Each message in a partial error ends with a newline. Messages
								// "A" and "B" give "A\nB\n", and a null message array gives an
								// empty string.
								for (int j = 0; messages != null && j < messages.length; j++) {
									buffer.append(messages[j]).append("\n"); //$NON-NLS-1$
								}
								errorMsg[i] = buffer.toString();
								// The cast assumes each partial error's associated object is a BOM
								// line or null.
								errorLines[i] = (TCComponentBOMLine)partialError.getAssociatedObject();
							}
							// asyncExec runs the dialog creation on the SWT user-interface thread
							// instead of in the listener callback. The final arrays are captured
							// for that later run.
							Display.getDefault().asyncExec(new Runnable() {

								@Override
								public void run() {
									new ValidateResultDialog(shell, errorMsg, errorLines, getTreeTable()).open();
								}
								
							});
						}
					}

					@Override
					public void startOperation(String arg0) {
					}
					
				});
				// The listener is added before the operation is queued so that its end callback is
				// in place when the operation finishes.
				bomLines[0].getSession().queueOperation(op);
			} catch (Exception e) {
				logger.error(e.getClass().getName(), e);
				// Uses the parent frame captured at initialisation rather than the event's shell.
				MessageBox mbox = new MessageBox(parent, e);
				mbox.setModal(true);
				mbox.setVisible(true);
			}
		} else {
			MessageBox.post(shell, Messages.OnDemandValidateHandler_invalidSelectionMessage, Messages.OnDemandValidateHandler_invalidSelectionTitle, 4);
		}
		return null;
	}

	/**
	 * The cast assumes the active desktop's current application is a BOM line viewer. Otherwise a
	 * ClassCastException is thrown inside the dialog's runnable.
	 */
	protected BOMTreeTable getTreeTable()
    {
        return ((AbstractBOMLineViewerApplication)AIFDesktop.getActiveDesktop().getCurrentApplication()).getViewableTreeTable();
    }
}
