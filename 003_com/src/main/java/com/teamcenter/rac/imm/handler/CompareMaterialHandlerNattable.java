/*
 * Command handler that compares the parameters of the selected components. The selection is handed
 * to a new MDSCompareMaterialsParameterDataProvider. If its init rejects the selection, or the
 * materials share no parameter, an information box explains why and the handler stops. Otherwise
 * the parameter-selection dialog works on the same provider, and on OK the comparison view is
 * shown and given that provider. Every path returns null.
 */
package com.teamcenter.rac.imm.handler;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.imm.compare.MDSCompareMaterialsParameterSelectDialog;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsException;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterDataProvider;
import com.teamcenter.rac.imm.compare.nattable.MDSCompareMaterialsParameterViewNattable;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.localization.LocalizationMessages;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class CompareMaterialHandlerNattable extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent executionEvent)
			throws ExecutionException {

		StructuredSelection selection = (StructuredSelection) HandlerUtil.getCurrentSelection(executionEvent);
		Object[] targets = HDSMdsUtility.getSelection(selection, InterfaceAIFComponent.class, true);
		
		MDSCompareMaterialsParameterDataProvider d_data = null;

		/////////////////////////////////////////////
		//
		// Create the Dataprovider for the comparison
		//		
		d_data = new MDSCompareMaterialsParameterDataProvider();
		
		try {
			// An init failure shows the exception's internationalized message and abandons the
			// command.
			d_data.init(targets);
		} catch (MDSCompareMaterialsException e) {

			e.printStackTrace();
			MessageDialog.openInformation(Display.getDefault().getActiveShell(), LocalizationMessages.HDSCompareMaterialRevision_infoTitle, e.getInternationalizedMessage());
			return null;
		}
			
		
		/////////////////////////////////////////////
		//
		// Check if there are parameters for the comparison
		//
		if( !d_data.containsParametersCommonForAllMaterials() ) {
			// The comparison needs at least one parameter present in every selected material;
			// otherwise nothing is opened.
			MessageDialog.openInformation(Display.getDefault().getActiveShell(), LocalizationMessages.HDSCompareMaterialRevision_infoTitle, "There is no common parameter for selected materials");
			return null;
		}

		
		
		/////////////////////////////////////////////
		//
		// Open the dialog for the parameter selection
		//
		MDSCompareMaterialsParameterSelectDialog l_select = null;
		// Display.getCurrent() is non-null only on the UI thread, where command handlers normally
		// execute.
		l_select = new MDSCompareMaterialsParameterSelectDialog( Display.getCurrent().getActiveShell(), d_data);
		
		// Cancelling or closing the dialog drops the provider; the view is touched only after OK.
		if( l_select.open() != IDialogConstants.OK_ID ) {
			return null;
		}

		
		
		/////////////////////////////////////////////
		//
		// Show the parameters view
		//
		try {
			IWorkbenchWindow d_window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			// VIEW_VISIBLE makes the view visible without activating it; an already open view with
			// this id is reused and receives the new provider.
			IViewPart v = d_window.getActivePage().showView("com.teamcenter.rac.imm.compare.nattable.MDSCompareMaterialsParameterViewNattable", null, IWorkbenchPage.VIEW_VISIBLE);

			if( v != null ) {
				// Fill the view with the data
				((MDSCompareMaterialsParameterViewNattable) v).setDataProvider( d_data );
			}
		} catch(PartInitException initException) {
			// A failure to create the view is only printed; the user sees no message.
			initException.printStackTrace();
		}


		
		return null;
	}
	

}
