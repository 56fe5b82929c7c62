/*
 * Makes a selected session-units object active without a dialog. The first selected element must
 * be a TCComponent of type Mat1SessionUnits. Its name is written to the user-scope
 * IMM_ACTIVE_SESSIONUNITS preference. Its mat1SessionUnitCategoryArr entries are then walked to
 * build two parallel comma-separated lists, one of unit category names and one of unit alias
 * names. Those lists are written to site-scope preferences and passed to the shared
 * MDSUnitsCalculator session.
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

public class SetSelectedSessionUnitObject extends AbstractHandler  {


    
	@Override
	public Object execute(ExecutionEvent executionevent) throws ExecutionException {
		TCComponent sessionUnitCompElements = null;
		
		ISelection currentselection = HandlerUtil.getCurrentSelection(executionevent);

		StructuredSelection selection = (StructuredSelection) currentselection;
		Object list[]=HDSMdsUtility.getSelection(selection, InterfaceAIFComponent.class, true);

		Object target = null;
		// A first element that is not a TCComponent is filtered out here, so it reaches the
		// "select only one" message below instead of the type check.
		if(list != null && list.length > 0 && list[0] instanceof TCComponent) {
			target = list[0];
		}
		
		if(target != null) {

			if(target instanceof TCComponent && ((TCComponent)target).getType().equalsIgnoreCase("Mat1SessionUnits")){

				sessionUnitCompElements = (TCComponent) target;
				String selected_object_name = "";

				try {
					// A failure here is only printed; the category lists below are still built and
					// applied.
					selected_object_name = sessionUnitCompElements.getProperty("object_name");

					// 1 = user preference scope
					HDSMdsUtility.setStringPreference(1, "IMM_ACTIVE_SESSIONUNITS", selected_object_name, "IMM_ACTIVE_SESSIONUNITS");
				} catch (TCException e) {
					e.printStackTrace();
				}

				try{
					//logic to set session unit and category
					String newUnitCategoryPrefString = "";
					String newUnitAliasNamesPrefString = "";

					TCComponent[] sessionUnitCategoriesArrAttr = sessionUnitCompElements.getReferenceListProperty("mat1SessionUnitCategoryArr");
					if(sessionUnitCategoriesArrAttr!= null){
						for(TCComponent sessionUnitCategory : sessionUnitCategoriesArrAttr){

							TCComponent unitCategComp = sessionUnitCategory.getReferenceProperty("mat1UnitCategory");
							TCComponent unitAliasComp = sessionUnitCategory.getReferenceProperty("mat1UnitAltName");

							// An entry is skipped unless both references are set. This keeps the
							// two lists the same length, so the nth alias pairs with the nth
							// category.
							if(unitCategComp !=null && unitAliasComp !=null){
								newUnitCategoryPrefString = newUnitCategoryPrefString + unitCategComp.getProperty("object_name")+",";
								String unitAliasName = unitAliasComp.getProperty("object_name");
								newUnitAliasNamesPrefString = newUnitAliasNamesPrefString + unitAliasName+",";
							}
						}

						// Example: categories Length and Mass with aliases mm and kg build
						// "Length,Mass," and "mm,kg,"; cutting at the last comma gives
						// "Length,Mass" and "mm,kg". If no entry qualified, both lists stay empty
						// and nothing is written or applied.
						if(!newUnitCategoryPrefString.isEmpty() && !newUnitAliasNamesPrefString.isEmpty()){
							newUnitCategoryPrefString = newUnitCategoryPrefString.substring(0,newUnitCategoryPrefString.lastIndexOf(","));
							newUnitAliasNamesPrefString = newUnitAliasNamesPrefString.substring(0,newUnitAliasNamesPrefString.lastIndexOf(","));

							try{
								//update session preference (0 = site preference scope)
								HDSMdsUtility.setStringPreference(0, "IMM_SESSION_UNIT_ALIASNAMES", newUnitAliasNamesPrefString, "IMM_SESSION_UNIT_ALIASNAMES");
								HDSMdsUtility.setStringPreference(0, "IMM_SESSION_UNIT_CATEGORIES", newUnitCategoryPrefString, "IMM_SESSION_UNIT_CATEGORIES");

							}catch(Exception ex){
								ex.printStackTrace();
							}
							// The calculator session is set even if the preference writes above
							// throw, because that exception is caught and printed.
							MDSUnitsCalculator.getInstance().setSession(newUnitAliasNamesPrefString,newUnitCategoryPrefString);
						}
					}

				}catch(TCException ex){
					ex.printStackTrace();
				}
			}else {
				MessageDialog.openInformation(Display.getDefault().getActiveShell(), "Set SessionUnits", "Please select one SessionUnits Object");
			}
		}else {
			MessageDialog.openInformation(Display.getDefault().getActiveShell(), "Set SessionUnits", "Please select only one SessionUnits Object");
		}
		return null;
	}
}
