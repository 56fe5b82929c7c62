/*
 * Handles the export command by gathering the components in the current workbench selection and
 * opening an ExportDialog on them in the active window's shell.
 */
package com.teamcenter.rac.imm.export.ansys.handlers;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.imm.export.ansys.view.ExportDialog;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.kernel.TCComponent;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExportToAnsysMatMLFileHandler extends AbstractHandler {
	
	/**
	 * Opens the export dialog for the current selection. Any exception is printed and shown to the user,
	 * and the method always returns null.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// This call sits outside the try, so a missing active window reaches the caller as an
		// ExecutionException rather than an error dialog; the catch block also needs this window's
		// shell.
		IWorkbenchWindow laIwbWindow = HandlerUtil.getActiveWorkbenchWindowChecked(event);

		try {
			
			// The cast throws ClassCastException for any other selection type, and the catch shows
			// that in an error dialog.
			StructuredSelection laStructuredSelection = (StructuredSelection) HandlerUtil.getCurrentSelection(event); 
			Object[] seletion = HDSMdsUtility.getSelection(laStructuredSelection, InterfaceAIFComponent.class, true);
			
			// The array has the same length as the selection so indices line up; entries that are
			// not TCComponent stay null and are passed to the dialog that way.
			TCComponent[] selectedComponents = new TCComponent[seletion.length];
			
			for (int i = 0; i < seletion.length; i++) {
				if (seletion[i] instanceof TCComponent) {
					selectedComponents[i] = (TCComponent) seletion[i];
				}
			}
			
			ExportDialog loExportDialog = new ExportDialog(laIwbWindow.getShell(), SWT.NONE, selectedComponents);
			loExportDialog.open();
			
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(laIwbWindow.getShell(), "Export", e.toString());
		}
		
		return null;
	}

}
