/*
 * Creates a derived unit for a selected base unit, together with an alias-name object that points
 * back to it. execute acts only when the first selected component has the type Mat1BaseUnit; it
 * calls createDerivedUnit and then refreshes the unit folder and the home view. createDerivedUnit
 * opens MDSNewDerivedUnitDialog, creates a Mat1DerivedUnit from the dialog's name, symbol, factor,
 * offset and value format, then creates a Mat1UnitAltName named after the symbol and links it to
 * the derived unit. If any step fails, the objects created so far are deleted and the error is
 * shown.
 */
package com.teamcenter.rac.imm.handler.wizard;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.imm.handler.MDSNewDerivedUnitDialog;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSUnitFolder;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

public class NewDerivedUnitHandler extends AbstractHandler {

	/**
	 * Replaced from HDSMdsUtility at the start of every createDerivedUnit call.
	 */
	private TCSession m_session;
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		        
		// Get current selection
        StructuredSelection currentSelection = (StructuredSelection) HandlerUtil.getCurrentSelection(event);
               
        // for multi-selection
        Object[] comps = HDSMdsUtility.getSelection(currentSelection, InterfaceAIFComponent.class, true);
        if (comps != null && comps.length > 0) {
        	Object model_object = comps[0];
        	// The type is compared by exact string; any other selection, or no selection, does
        	// nothing and skips the refreshes.
        	if((model_object instanceof TCComponent) && ((TCComponent) model_object).getType().equals("Mat1BaseUnit")) {
        		createDerivedUnit((TCComponent)model_object);
        		// These refreshes run even when the dialog was cancelled, since createDerivedUnit
        		// returns no result.
        		if(MDSUnitFolder.getInstance() != null) {
    				MDSUnitFolder.getInstance().refresh();
    	    	}
        	    
        	    if(MDSHomeView.home_view != null) {
    				MDSHomeView.home_view.startRefreshFoldersJob();
    	    	}
        	}
        	
        }
		return null;
	}

	public void createDerivedUnit(TCComponent baseUnit) {
		try {
			m_session = HDSMdsUtility.getSession();

			MDSNewDerivedUnitDialog dialog = new MDSNewDerivedUnitDialog(Display.getCurrent()
					.getActiveShell());


			if (dialog.open() == Window.OK) {
				String type = "Mat1DerivedUnit";

				IBOCreateDefinition createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(
								m_session, type);

				CreateInstanceInput createInput = new CreateInstanceInput(createDefinition);
				List<ICreateInstanceInput> createInputs = new ArrayList<ICreateInstanceInput>(1);

				// The derived unit's object_name is the trimmed dialog name; the symbol is stored
				// separately as mat1DerivedUnitSymbol after creation.
				createInput.add("object_name", dialog.name.trim());
				createInputs.add(createInput);

				List<TCComponent> comp = null;
				List<TCComponent> compAliasName = null;
				// comp and compAliasName are declared outside the try block so the catch can tell
				// how far creation got: a null list means that create call never returned.
				try {
					comp = SOAGenericCreateHelper.create(m_session, createDefinition, createInputs);
					// Base unit, symbol, factor, offset and value format are set on the created
					// object one by one, and refresh is called on it before the alias is created.
					comp.get(0).setReferenceProperty("mat1BaseUnit", baseUnit);
					comp.get(0).setProperty("mat1DerivedUnitSymbol", dialog.unit.trim());
					comp.get(0).setDoubleProperty("mat1DerivedUnitFactor", dialog.factor);
					comp.get(0).setDoubleProperty("mat1DerivedUnitOffset", dialog.offset);
					comp.get(0).setProperty("mat1DerivedUnitValueFormat", dialog.valueFormat);
					comp.get(0).refresh();
					
					createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(
									m_session, "Mat1UnitAltName");
	
					createInput = new CreateInstanceInput(createDefinition);
					createInputs = new ArrayList<ICreateInstanceInput>(1);
	
					// The alias object is named with the same trimmed symbol, so the symbol exists
					// both as a property of the derived unit and as an alias object.
					createInput.add("object_name", dialog.unit.trim());
					createInputs.add(createInput);
					compAliasName = SOAGenericCreateHelper.create(m_session, createDefinition, createInputs);
	
	
					
					// The link runs from the alias to the derived unit through mat1DerivedUnit;
					// nothing here sets a reference from the derived unit to the alias.
					compAliasName.get(0).setReferenceProperty("mat1DerivedUnit", comp.get(0));
					compAliasName.get(0).refresh();
					
				} catch (TCException e1) {
					// Errors are printed and shown to the user. Objects created before the failure
					// are deleted again so no derived unit remains without its alias object.
					e1.printStackTrace();
					// The alias is deleted before the derived unit because it references it; a
					// failure while deleting is only printed, and the user still sees the original
					// error message.
					try {
						if (compAliasName != null && !compAliasName.isEmpty()) {
							compAliasName.get(0).delete();
						}
						if (comp != null && !comp.isEmpty()) {
							comp.get(0).delete();
						}
					} catch (TCException e2) {
						e2.printStackTrace();
					}
					MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", e1.getMessage());
				}

			}
		} catch (Exception e) {
			// Any other exception, such as one from the dialog or from the create definition
			// lookup, is only printed and not shown to the user.
			e.printStackTrace();
		}
	}
}
