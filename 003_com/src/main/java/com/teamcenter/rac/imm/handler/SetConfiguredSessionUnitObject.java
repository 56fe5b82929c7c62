/*
 * Lets the user edit a selected session-units object in a dialog and make it the active one. The
 * first selected element must be a TCComponent of type Mat1SessionUnits; otherwise, or with
 * nothing selected, an information message is shown. When the dialog closes with OK or with button
 * id 12345, its alias names and categories are pushed into the shared MDSUnitsCalculator, and the
 * object's name is stored in the IMM_ACTIVE_SESSIONUNITS preference.
 */
package com.teamcenter.rac.imm.handler;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

public class SetConfiguredSessionUnitObject extends AbstractHandler  {

	
	@Override
	public Object execute(ExecutionEvent executionevent) throws ExecutionException {
		TCComponent sessionUnitCompElements = null;
		
		ISelection currentselection = HandlerUtil.getCurrentSelection(executionevent);

		StructuredSelection selection = (StructuredSelection) currentselection;
		Object list[]=HDSMdsUtility.getSelection(selection, InterfaceAIFComponent.class, true);

		Object target = null;
		if(list != null && list.length > 0) {
			target = list[0];
		}
		
		if(target != null) {

			int btnID = -1;

			// equalsIgnoreCase means a type name that differs only in case still counts as a
			// session-units object.
			if(target instanceof TCComponent && ((TCComponent)target).getType().equalsIgnoreCase("Mat1SessionUnits")){

				sessionUnitCompElements = (TCComponent) target;
				
				IMMConfigureSessionUnitObjectDialog dlg = new IMMConfigureSessionUnitObjectDialog (Display.getCurrent().getActiveShell(), sessionUnitCompElements);
				btnID = dlg.open();

				// Any other button id, such as Cancel, leaves both the calculator session and the
				// preference unchanged.
				if(btnID == Window.OK || btnID == 12345) {
					MDSUnitsCalculator.getInstance().setSession(dlg.unitsAliasNames,dlg.unitCategories);
					// The calculator is updated before this write, so if getProperty or the
					// preference write throws a TCException, the new session units stay applied.
					try {
						// 1 = user preference scope
						HDSMdsUtility.setStringPreference(1, "IMM_ACTIVE_SESSIONUNITS", sessionUnitCompElements.getProperty("object_name"), "IMM_ACTIVE_SESSIONUNITS");
					} catch (TCException e) {
						e.printStackTrace();
					}
				}
			}else {
				MessageDialog.openInformation(Display.getDefault().getActiveShell(), "SessionUnits Configuration", "Please select one SessionUnits Object");
			}
		}else {
			MessageDialog.openInformation(Display.getDefault().getActiveShell(), "SessionUnits Configuration", "Please select one SessionUnits Object");
		}
		return null;
	}
}
