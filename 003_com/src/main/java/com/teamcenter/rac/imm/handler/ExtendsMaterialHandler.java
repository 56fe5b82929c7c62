/*
 * Command handler that makes one material revision inherit from another. The single selected MDS4
 * material revision gets its mat1ExtendsMaterial reference set to the single material revision
 * held on the AIF clipboard. The parameter view then reselects the target.
 */
package com.teamcenter.rac.imm.handler;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.views.parameter.MDSParameterView;

import java.util.Vector;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExtendsMaterialHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent executionEvent)
			throws ExecutionException {

		StructuredSelection selection = (StructuredSelection) HandlerUtil.getCurrentSelection(executionEvent);
		Object[] targets = HDSMdsUtility.getSelection(selection, InterfaceAIFComponent.class, true);

		TCComponentMDS4_MaterialRevision targetMat = null;
		TCComponentMDS4_MaterialRevision extendsMat = null;
		
		// Any selection other than exactly one object is refused before the clipboard is read.
		if (targets == null || targets.length != 1) {
			MessageDialog.openInformation(Display.getDefault().getActiveShell(),"Inheritance", "Select only one material revision");
			return null;
		}
		
		try {

			// A single selected object that is not a material revision falls through silently.
			if( targets.length == 1 && targets[0] instanceof TCComponentMDS4_MaterialRevision ) {
				targetMat = (TCComponentMDS4_MaterialRevision) targets[0];

				AIFClipboard clipboard = AIFPortal.getClipboard();
				@SuppressWarnings("unchecked")
				Vector<Object> vect = clipboard.toVector();
				// The clipboard must hold exactly one object, and it must be a material revision;
				// two copied objects, or one of another type, are refused.
				if( vect.size() == 1 && vect.get(0) instanceof TCComponentMDS4_MaterialRevision ) {
					extendsMat = (TCComponentMDS4_MaterialRevision) vect.get(0);
				}
				else {
					MessageDialog.openInformation(Display.getDefault().getActiveShell(),"Inheritance", "Copy only one material revision to inherit from.");
					return null;
				}
				
				
				// Any exception from this call or from the clipboard lands in the catch, and the
				// view is then not reselected.
				targetMat.setReferenceProperty("mat1ExtendsMaterial", extendsMat);
				
			    // Reselecting makes the parameter view show the target after the reference change.
			    MDSParameterView.selectMaterialRevision(targetMat, false, false);
				
			}

		} catch (Exception e) {
			// Server or clipboard failures are printed and reported to the user.
			e.printStackTrace();
			MessageDialog.openError(Display.getDefault().getActiveShell(), "Inheritance", "The inheritance could not be set: " + e.getMessage());
		}


		return null;
	}
	

}
